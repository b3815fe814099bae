/*
 * Checks the generator's Copy and Share buttons from end to end. With English preset in the
 * session, the app opens on the generator; a name is typed, Generate is clicked, and the nickname
 * is read back from the result view. Copy is then checked through the system clipboard and the
 * latest toast. Share is checked through the chooser intent the activity started, whose wrapped
 * send intent must carry the nickname followed by the store link.
 */
package com.torvalin.textrepeater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Copy puts the generated nickname on the clipboard and toasts; Share sends it with the Play Store link. */
@RunWith(RobolectricTestRunner.class)
public class CopyShareTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void languageChosen() throws Exception {
        FreshSession.reset();
        // The language is saved after the reset, which would otherwise clear it. Having it set
        // before launch skips the Language screen, so the generator is the centre screen.
        CITCoreActivity.saveSessionValue(app, "language", "EN", false);
    }

    @After
    public void clearSession() {
        // Blanking the language returns the session to the no-language first-run state for
        // whatever test runs next.
        CITCoreActivity.saveSessionValue(app, "language", "", false);
    }

    @Test
    public void copyPutsTheResultOnTheClipboardAndShareSendsItWithThePlayLink() throws Exception {
        Activity activity = Phone.launch().get();
        ((EditText) activity.findViewById(R.id.YourName)).setText("Kai");
        activity.findViewById(R.id.BUTTON_Generate).performClick();
        // 100 ms of looper time lets the click's posted work finish before the result view is
        // read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        String nickname = ((TextView) activity.findViewById(R.id.welcome_text3)).getText().toString();
        // Only containment is checked, because the displayed nickname wraps the typed name in a
        // prefix and a suffix.
        assertTrue(nickname, nickname.contains("Kai"));

        activity.findViewById(R.id.BUTTON_Copy).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the displayed nickname, and the toast is the fixed label
        // followed by that same nickname.
        assertEquals(nickname, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Nickname Copied- " + nickname, ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.BUTTON_Share).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Share starts a chooser rather than the send intent itself, so the send intent is taken
        // from the chooser's EXTRA_INTENT extra.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must begin with the nickname and end with a space and the store link.
        // Whatever lies between them is not pinned.
        assertTrue(text, text.startsWith(nickname));
        assertTrue(text, text.endsWith(" https://play.google.com/store/apps/details?id=com.torvalin.textrepeater"));
    }
}
