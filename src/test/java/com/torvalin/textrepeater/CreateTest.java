/*
 * Exercises the nickname generator, opened directly because English is preset. First, an empty
 * name must raise the input layout's error and keep the result hidden. Then a name confirmed with
 * the keyboard's done action clears the error and fills the style picker with 18 variants. The
 * result text is built from the values of the prefix, style and suffix pickers. turn imitates a
 * user scroll so each picker's change listener recomputes the result and its length label.
 */
package com.torvalin.textrepeater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.teldavo.FreshSession;
import com.teldavo.Phone;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The nickname generator (the centre panel Create once a language is set): name -> 18 styles, prefix + style + suffix. */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void languageChosen() throws Exception {
        FreshSession.reset();
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
    }

    @After
    public void clearSession() {
        // Each key is blanked twice, once with each flag value, so neither setting of that flag
        // leaves a language or rating answer behind.
        for (String key : new String[]{"language", "apprating"}) {
            CITCoreActivity.saveSessionValue(app, key, "", true);
            CITCoreActivity.saveSessionValue(app, key, "", false);
        }
    }

    @Test
    public void typedNameGivesEighteenStylesAndThePickersCombinePrefixStyleSuffix() throws Exception {
        Activity activity = Phone.launch().get();
        EditText name = activity.findViewById(R.id.YourName);
        TextView result = activity.findViewById(R.id.welcome_text3);

        activity.findViewById(R.id.BUTTON_Generate).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // With the name still empty, Generate sets the error on the outlined field and leaves the
        // result view gone.
        assertEquals("Enter name", String.valueOf(((TextInputLayout) activity.findViewById(R.id.outlinedTextField)).getError()));
        assertEquals(View.GONE, result.getVisibility());

        name.setText("Bdpq");
        // Here the keyboard's done action, not the Generate button, triggers generation, and the
        // next assertion shows it also clears the earlier error.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertNull(((TextInputLayout) activity.findViewById(R.id.outlinedTextField)).getError());

        NumberPicker styles = activity.findViewById(R.id.spinner_name);
        String[] variants = styles.getDisplayedValues();
        assertEquals(18, variants.length);
        // Index 0 is the name exactly as typed.
        assertEquals("Bdpq", variants[0]);
        assertEquals("\u24b7\u24d3\u24df\u24e0", variants[1]);
        // Using b, d, p and q separates mirroring from plain reversal: reversing "Bdpq" gives
        // "qpdB", while the mirrored style gives "dbqp".
        assertEquals("mirrored b<->d, p<->q", "dbqp", variants[2]);

        String[] prefix = activity.getResources().getStringArray(R.array.prefix);
        String[] suffix = activity.getResources().getStringArray(R.array.suffix);
        assertEquals(View.VISIBLE, result.getVisibility());
        // With every picker at 0, the result is prefix[0] + name + suffix[0]. The arrays are read
        // from resources so the test does not pin their contents.
        assertEquals(prefix[0] + "Bdpq" + suffix[0], result.getText().toString());

        turn(activity.findViewById(R.id.spinner_prefix), 3);
        turn(activity.findViewById(R.id.spinner_suffix), 5);
        turn(styles, 1);
        // Prefix 3, suffix 5 and style 1 give prefix[3] + variants[1] + suffix[5]. The style is
        // turned last, yet the result reflects all three, so each change recomputes from every
        // picker's current value.
        String expected = prefix[3] + variants[1] + suffix[5];
        assertEquals(expected, result.getText().toString());
        // The label uses Java String length, which counts UTF-16 units, so a character outside the
        // basic plane counts as two.
        assertEquals("Length: " + expected.length(), ((TextView) activity.findViewById(R.id.welcome_text4)).getText().toString());
    }

    /** What a user's scroll of a picker does: the value moves and the picker tells its listener. */
    private static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        // setValue does not notify the listener, so the listener stored on the shadow is called by
        // hand with the old and new values, as a scroll would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }
}
