/*
 * Turns a typed name into eighteen text variants and lets the user build a nickname from three
 * NumberPickers: a prefix, one variant and a suffix. The Generate click in onClickEvent builds
 * every variant with chains of letter-by-letter replacements and stores them in styledNames. It
 * then sets up the pickers and shows the composed name and its length. Each picker's value-change
 * listener rebuilds the same prefix + variant + suffix string from the shared fields, and touching
 * the name field hides the result controls until Generate runs again. Copy and Share use the
 * composed name, and a rating panel is driven by the session key apprating; the inflated view is
 * kept across view destruction through getV and setV.
 */
package com.torvalin.textrepeater;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Objects;

public class Create extends BaseFragment {
    /**
     * Root of the inflated layout. It is cached through getV/setV so the same view tree is
     * returned every time onCreateView runs. Every findViewById in this class searches this tree.
     */
    View mainView;
    LottieAnimationView lottieAnimationView;
    NumberPicker numberPicker;
    NumberPicker numberPicker_prefix;
    NumberPicker numberPicker_suffix;
    /**
     * Holds the eighteen strings the name picker displays, indexed by picker value. It stays null
     * until the first successful Generate, so the picker listeners depend on the pickers only
     * becoming visible in that branch.
     */
    String[] styledNames;
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    private Context mContext;
    /**
     * Last composed nickname (prefix + variant + suffix). Both the Generate branch and every
     * picker change rewrite it. The Copy toast and the Share text read it, so it must be set
     * before those buttons are shown.
     */
    String name;
    /**
     * Latest styled forms of the typed name. Each Generate recomputes all of them from the current
     * text. Outside the Generate branch they are read only through styledNames, so they matter
     * only once that array is built.
     */
    String Mirrored, Circled, Parenthesized, Criss, Wiggly, Japanese, Greek, Glitch, Cjk, Rock, Stroked, Superscript, Subscript, Stingy, Wisdom, Chess, Fancee;
    /**
     * Full runtime class name. It is computed for each instance when the object is constructed.
     */
    final String TAG = getClass().getName();

    /**
     * Deprecated Activity overload of the attach callback. It shares _onAttach with the Context
     * overload, so mContext is set whichever overload the platform calls. If both are called, the
     * same context is stored twice with no harm.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    /**
     * Context overload of the attach callback. It stores the context through the same helper as
     * the Activity overload.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * Keeps the attaching context for later resource lookups. The BUTTON3_2 branch reads its alert
     * strings through mContext, so that branch needs the fragment to have been attached first.
     */
    private void _onAttach(Context context) {
        mContext = context;
    }

    /**
     * Reads the cached root before super tears down the view. After that, the root's current
     * parent has all of its views removed, which detaches the cached tree. A later onCreateView
     * can then return the same view without it still belonging to the old container.
     */
    @Override
    public void onDestroyView() {
        // Taken from the base class's cache rather than from the field, so the field matches
        // whatever setV last stored.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            // A root with no parent has nothing to detach, so the null check skips the removal for
            // it.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
    }


    /**
     * Inflates the layout only once per fragment instance. On later calls it reuses the cached
     * root and removes it from any old parent first. This matters because Android throws when a
     * view that already has a parent is added to another container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = getV();
        if (mainView == null) {
            // attachToRoot is false because the fragment machinery adds the returned view to the
            // container itself.
            mainView = inflater.inflate(R.layout.create, container, false);

            // Stores the new root in the base class so getV returns it on later view creations and
            // in onDestroyView.
            setV(mainView);
        } else {
            // Reuse path: the cached root may still be attached to the previous container and must
            // be removed before it is returned.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }

        return mainView;
    }


    /**
     * Wires every listener once the screen content is loaded. It covers the name-field touch, the
     * three pickers, the back and help images, and the keyboard Done action. It also consumes a
     * nickname passed through the session and generates its variants straight away.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        // Logged each time the screen loads, separately from the per-appearance event in
        // onViewWillAppear.
        FlurryAgent.logEvent("Create - Screen Loaded");

        // Any touch on the name field treats the shown result as stale. It hides the Copy and
        // Share controls, the result text and the length text, and shows Generate again along with
        // the waiting animation. The three pickers are set to GONE, so no picker listener can fire
        // against old values until Generate runs.
        mainView.findViewById(R.id.YourName).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is requested explicitly so the field becomes active on the first touch.
                mainView.findViewById(R.id.YourName).requestFocus();
                // For changeObjectProperty's HIDDEN property, "1" hides and "0" shows. This reset
                // mirrors the reveal in the Generate branch.
                changeObjectProperty(R.id.BUTTON_Copy, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.BUTTON_Share,ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
                changeObjectProperty(R.id.IMAGE_VIEW_Copy2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
               changeObjectProperty(R.id.IMAGE_VIEW_Share2,ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
                changeObjectProperty(R.id.welcome_text3,ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
                changeObjectProperty(R.id.welcome_text4,ConfigTags.PROPERTY_TYPE.HIDDEN,"1");
                changeObjectProperty(R.id.BUTTON_Generate,ConfigTags.PROPERTY_TYPE.HIDDEN,"0");
                mainView.findViewById(R.id.animation_view4).setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.spinner_name).setVisibility(View.GONE);
                mainView.findViewById(R.id.spinner_prefix).setVisibility(View.GONE);
                mainView.findViewById(R.id.spinner_suffix).setVisibility(View.GONE);
                // The listener runs for every motion event of a gesture (down, moves, up), so one
                // tap can log this event more than once.
                FlurryAgent.logEvent("Create - Edit Name");

                // Returning false leaves the event unconsumed, so the EditText still handles it
                // and can place the cursor and open the keyboard.
                return false;
            }
        });


        // Picker over styledNames. Its value is the index into that array, so 0 means the typed
        // name with no styling.
        numberPicker = (NumberPicker) mainView.findViewById(R.id.spinner_name);
        // Rebuilds the nickname when the variant changes, using newVal for the variant and the
        // other two pickers' current values. The lambda reads numberPicker_prefix and
        // numberPicker_suffix when it runs, not when it is registered. By the time a change fires,
        // all three fields have been assigned further down this method.
        numberPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {

                    // Worked example: prefix picker 2, variant picker 1, suffix picker 0 gives
                    // prefix[2] + Circled + suffix[0]. The prefix and suffix arrays are reloaded
                    // from resources on each change.
                    name = getResources().getStringArray(R.array.prefix)[numberPicker_prefix.getValue()] + styledNames[newVal] + getResources().getStringArray(R.array.suffix)[numberPicker_suffix.getValue()];
                    changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.VALUE, name);
                    // The length is the String length in UTF-16 units. Every variant keeps one
                    // unit per input character, so this equals prefix length + typed length +
                    // suffix length. For example, "Sam" with a 2-unit prefix and a 1-unit suffix
                    // shows 6.
                    changeObjectProperty(R.id.welcome_text4,ConfigTags.PROPERTY_TYPE.VALUE,"Length: " + name.length());

                });

        // Picker over the suffix resource array. Its value indexes that array directly.
        numberPicker_suffix = (NumberPicker) mainView.findViewById(R.id.spinner_suffix);
        // Same recomposition as the variant picker, but newVal selects the suffix and the variant
        // comes from numberPicker's current value.
        numberPicker_suffix.setOnValueChangedListener((picker, oldVal, newVal) -> {


                    // Index lookups into styledNames assume Generate has already filled the array.
                    // The picker only becomes visible in that branch.
                    name = getResources().getStringArray(R.array.prefix)[numberPicker_prefix.getValue()] + styledNames[numberPicker.getValue()] + getResources().getStringArray(R.array.suffix)[newVal];
                    changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.VALUE, name);
                    changeObjectProperty(R.id.welcome_text4,ConfigTags.PROPERTY_TYPE.VALUE,"Length: " + name.length());

                });

        // Picker over the prefix resource array. Its value indexes that array directly.
        numberPicker_prefix = (NumberPicker) mainView.findViewById(R.id.spinner_prefix);
        // Same recomposition as the other pickers, with newVal choosing the prefix entry.
        numberPicker_prefix.setOnValueChangedListener((picker, oldVal, newVal) -> {


                    // All three listeners build the string in the same order, prefix then variant
                    // then suffix, so the result is the same whichever picker moved last.
                    name = getResources().getStringArray(R.array.prefix)[newVal] + styledNames[numberPicker.getValue()] + getResources().getStringArray(R.array.suffix)[numberPicker_suffix.getValue()];
                    changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.VALUE, name);
                    changeObjectProperty(R.id.welcome_text4,ConfigTags.PROPERTY_TYPE.VALUE,"Length: " + name.length());

                });


        ((View) findControlByID("IMAGE_VIEW").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            // A single tap on the header image leaves the screen through the base class's onBack
            // with the same arguments the device back key uses.
            @Override
            public void singleFingerTap(View view) {
                onBack("", false, true);

                FlurryAgent.logEvent("Create - Header Back");

            }
        });

        ((View) findControlByID("IMAGE_VIEW_Help").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            // Help opens the shared webview screen. The two session values are written before
            // redirect so the webview screen can read them when it loads. The same sequence is
            // used for the feedback answer in alertButtonClicked.
            @Override
            public void singleFingerTap(View view) {

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
                // Pushes the webview fragment found by layout name on top of this screen.
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);

                FlurryAgent.logEvent("Create - Help");

            }
        });


        // A nickname passed in through the session key nick is placed into the name field and
        // processed immediately.
        if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "nick"))) {

            ((EditText) mainView.findViewById(R.id.YourName)).setText(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "nick"), TextView.BufferType.EDITABLE);
            // The session value is cleared right after it is read, so the prefill happens once and
            // not on every later load.
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "nick", "", true);
            // performClick runs the Generate button's click handling as if it had been tapped, so
            // the variants and pickers are filled without user input.
            mainView.findViewById(R.id.BUTTON_Generate).performClick();
            FlurryAgent.logEvent("Create - Random Edit");
        }


        ((EditText) mainView.findViewById(R.id.YourName)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action triggers Generate. Other editor actions fall through
                // unchanged.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    mainView.findViewById(R.id.BUTTON_Generate).performClick();

                }
                // Returning false leaves the action to the editor's default handling after
                // Generate has run.
                return false;
            }
        });

    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Create - Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();

    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();

    }

    @Override
    public boolean onDeviceBack() {
        onBack("", false, true);

        FlurryAgent.logEvent("Create - Device Back");

        // Returns true to report the back press as handled by this fragment.
        return true;
    }

    //-------------------------------------------------Control EventListeners-----------------------------------------------//
    @Override
    public void onLoad(String controlName, int tag, ArrayList<Object> inputParams) {
        // Acts only when the named control is currently visible. It stores the input parameters
        // and then dispatches by view id. The only handled id is the main view, and its handler
        // has an empty body.
        super.onLoad(controlName, tag, inputParams);

        // A hidden control's load event is ignored entirely, including setInputParams.
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            switch (tag) {
                case R.id.MAIN_VIEW_create:
                    handleMainViewLoadevent();
                    break;
                default:
                    break;
            }


        }
    }


    /**
     * Central click handler for every configured control, dispatched by view id. The input
     * parameters are stored and the keyboard is hidden before any branch runs, so each branch sees
     * the parameters of this click.
     */
    @Override
    public void onClickEvent(CITControl citControl, int tag, View sender, ArrayList<Object> inputParams) {
        //Code to handle button click events is written here
        setInputParams(inputParams);

        // Hide the keyboard on every click
        hideSoftKeyboard(sender);
        switch (tag) {
            case R.id.BUTTON_Generate:


                // The layout wraps the name EditText in a TextInputLayout. Its error line is used
                // for validation feedback.
                TextInputLayout simpleTextInputLayout = (TextInputLayout) mainView.findViewById(R.id.outlinedTextField);
                // Only an empty field is rejected. The text is not trimmed, so a name made only of
                // spaces passes and produces variants made of spaces.
                if (TextUtils.isEmpty(simpleTextInputLayout.getEditText().getText().toString())) {

                    simpleTextInputLayout.setError("Enter name");
                    FlurryAgent.logEvent("Create - Error - Enter Name");
                } else {

                    // Clears an error left from an earlier empty attempt.
                    simpleTextInputLayout.setError(null);


                    // Each variant below starts from this same string on its own, so a variant's
                    // output never feeds into another variant. Within one chain, each replaceAll
                    // sees the output of the ones before it. A mapping stays correct only while no
                    // later pattern in the same chain matches an earlier output. Characters
                    // outside A–Z and a–z (digits, spaces, accented letters) pass through every
                    // chain unchanged.
                    String typedName = Objects.requireNonNull(simpleTextInputLayout.getEditText()).getText().toString();

                    Circled = typedName
                            .replaceAll("A", "\u24b6")
                            .replaceAll("a", "\u24d0")
                            .replaceAll("B", "\u24b7")
                            .replaceAll("b", "\u24d1")
                            .replaceAll("C", "\u24b8")
                            .replaceAll("c", "\u24d2")
                            .replaceAll("D", "\u24b9")
                            .replaceAll("d", "\u24d3")
                            .replaceAll("E", "\u24ba")
                            .replaceAll("e", "\u24d4")
                            .replaceAll("F", "\u24bb")
                            .replaceAll("f", "\u24d5")
                            .replaceAll("G", "\u24bc")
                            .replaceAll("g", "\u24d6")
                            .replaceAll("H", "\u24bd")
                            .replaceAll("h", "\u24d7")
                            .replaceAll("I", "\u24be")
                            .replaceAll("i", "\u24d8")
                            .replaceAll("J", "\u24bf")
                            .replaceAll("j", "\u24d9")
                            .replaceAll("K", "\u24c0")
                            .replaceAll("k", "\u24da")
                            .replaceAll("L", "\u24c1")
                            .replaceAll("l", "\u24db")
                            .replaceAll("M", "\u24c2")
                            .replaceAll("m", "\u24dc")
                            .replaceAll("N", "\u24c3")
                            .replaceAll("n", "\u24dd")
                            .replaceAll("O", "\u24c4")
                            .replaceAll("o", "\u24de")
                            .replaceAll("P", "\u24c5")
                            .replaceAll("p", "\u24df")
                            .replaceAll("Q", "\u24c6")
                            .replaceAll("q", "\u24e0")
                            .replaceAll("R", "\u24c7")
                            .replaceAll("r", "\u24e1")
                            .replaceAll("S", "\u24c8")
                            .replaceAll("s", "\u24e2")
                            .replaceAll("T", "\u24c9")
                            .replaceAll("t", "\u24e3")
                            .replaceAll("U", "\u24ca")
                            .replaceAll("u", "\u24e4")
                            .replaceAll("V", "\u24cb")
                            .replaceAll("v", "\u24e5")
                            .replaceAll("W", "\u24cc")
                            .replaceAll("w", "\u24e6")
                            .replaceAll("X", "\u24cd")
                            .replaceAll("x", "\u24e7")
                            .replaceAll("Y", "\u24ce")
                            .replaceAll("y", "\u24e8")
                            .replaceAll("Z", "\u24cf")
                            .replaceAll("z", "\u24e9");

                    // Case-sensitive mapping in which J/j and Q/q map to themselves, so those
                    // letters appear unchanged. Every other letter becomes one non-ASCII
                    // character, so "Quiz" keeps its Q and changes the other three.
                    Rock = typedName
                            .replaceAll("A", "\u00c4")
                            .replaceAll("a", "\u00e4")
                            .replaceAll("B", "\u1e04")
                            .replaceAll("b", "\u1e05")
                            .replaceAll("C", "\u010a")
                            .replaceAll("c", "\u010b")
                            .replaceAll("D", "\u1e0a")
                            .replaceAll("d", "\u1e0b")
                            .replaceAll("E", "\u0401")
                            .replaceAll("e", "\u00eb")
                            .replaceAll("F", "\u1e1e")
                            .replaceAll("f", "\u1e1f")
                            .replaceAll("G", "\u0120")
                            .replaceAll("g", "\u0121")
                            .replaceAll("H", "\u1e26")
                            .replaceAll("h", "\u1e27")
                            .replaceAll("I", "\u0407")
                            .replaceAll("i", "\u00ef")
                            .replaceAll("J", "J")
                            .replaceAll("j", "j")
                            .replaceAll("K", "\u1e32")
                            .replaceAll("k", "\u1e33")
                            .replaceAll("L", "\u1e36")
                            .replaceAll("l", "\u1e37")
                            .replaceAll("M", "\u1e40")
                            .replaceAll("m", "\u1e41")
                            .replaceAll("N", "\u1e44")
                            .replaceAll("n", "\u1e45")
                            .replaceAll("O", "\u00d6")
                            .replaceAll("o", "\u00f6")
                            .replaceAll("P", "\u1e56")
                            .replaceAll("p", "\u1e57")
                            .replaceAll("Q", "Q")
                            .replaceAll("q", "q")
                            .replaceAll("R", "\u1e5a")
                            .replaceAll("r", "\u1e5b")
                            .replaceAll("S", "\u1e60")
                            .replaceAll("s", "\u1e61")
                            .replaceAll("T", "\u1e6a")
                            .replaceAll("t", "\u1e97")
                            .replaceAll("U", "\u00dc")
                            .replaceAll("u", "\u00fc")
                            .replaceAll("V", "\u1e7e")
                            .replaceAll("v", "\u1e7f")
                            .replaceAll("W", "\u1e84")
                            .replaceAll("w", "\u1e85")
                            .replaceAll("X", "\u1e8c")
                            .replaceAll("x", "\u1e8d")
                            .replaceAll("Y", "\u0178")
                            .replaceAll("y", "\u00ff")
                            .replaceAll("Z", "\u017b")
                            .replaceAll("z", "\u017c");

                    Stroked = typedName
                            .replaceAll("A", "\u023a")
                            .replaceAll("a", "\u023a")
                            .replaceAll("B", "\u0243")
                            .replaceAll("b", "\u0180")
                            .replaceAll("C", "\u023b")
                            .replaceAll("c", "\u023c")
                            .replaceAll("D", "\u0110")
                            .replaceAll("d", "\u0111")
                            .replaceAll("E", "\u0246")
                            .replaceAll("e", "\u0247")
                            .replaceAll("F", "F")
                            .replaceAll("f", "f")
                            .replaceAll("G", "\u01e4")
                            .replaceAll("g", "\u01e5")
                            .replaceAll("H", "\u0126")
                            .replaceAll("h", "\u0127")
                            .replaceAll("I", "\u0197")
                            .replaceAll("i", "\u0268")
                            .replaceAll("J", "\u0248")
                            .replaceAll("j", "\u0249")
                            .replaceAll("K", "\ua740")
                            .replaceAll("k", "\ua741")
                            .replaceAll("L", "\u0141")
                            .replaceAll("l", "\u0142")
                            .replaceAll("M", "M")
                            .replaceAll("m", "m")
                            .replaceAll("N", "N")
                            .replaceAll("n", "n")
                            .replaceAll("O", "\u00d8")
                            .replaceAll("o", "\u00f8")
                            .replaceAll("P", "\u2c63")
                            .replaceAll("p", "\u1d7d")
                            .replaceAll("Q", "\ua756")
                            .replaceAll("q", "\ua757")
                            .replaceAll("R", "\u024c")
                            .replaceAll("r", "\u024d")
                            .replaceAll("S", "S")
                            .replaceAll("s", "s")
                            .replaceAll("T", "\u0166")
                            .replaceAll("t", "\u0167")
                            .replaceAll("U", "\u1d7e")
                            .replaceAll("u", "\u1d7e")
                            .replaceAll("V", "V")
                            .replaceAll("v", "v")
                            .replaceAll("W", "W")
                            .replaceAll("w", "w")
                            .replaceAll("X", "X")
                            .replaceAll("x", "x")
                            .replaceAll("Y", "\u024e")
                            .replaceAll("y", "\u024f")
                            .replaceAll("Z", "\u01b5")
                            .replaceAll("z", "\u01b6");

                    // Several letter pairs share one output regardless of case: C/c, F/f, S/s,
                    // X/x, Y/y and Z/z. Q and q stay unchanged. Every other letter has separate
                    // upper and lower outputs.
                    Superscript = typedName
                            .replaceAll("A", "\u1d2c")
                            .replaceAll("a", "\u1d43")
                            .replaceAll("B", "\u1d2e")
                            .replaceAll("b", "\u1d47")
                            .replaceAll("C", "\u1d9c")
                            .replaceAll("c", "\u1d9c")
                            .replaceAll("D", "\u1d30")
                            .replaceAll("d", "\u1d48")
                            .replaceAll("E", "\u1d31")
                            .replaceAll("e", "\u1d49")
                            .replaceAll("F", "\u1da0")
                            .replaceAll("f", "\u1da0")
                            .replaceAll("G", "\u1d33")
                            .replaceAll("g", "\u1d4d")
                            .replaceAll("H", "\u1d34")
                            .replaceAll("h", "\u02b0")
                            .replaceAll("I", "\u1d35")
                            .replaceAll("i", "\u2071")
                            .replaceAll("J", "\u1d36")
                            .replaceAll("j", "\u02b2")
                            .replaceAll("K", "\u1d37")
                            .replaceAll("k", "\u1d4f")
                            .replaceAll("L", "\u1d38")
                            .replaceAll("l", "\u02e1")
                            .replaceAll("M", "\u1d39")
                            .replaceAll("m", "\u1d50")
                            .replaceAll("N", "\u1d3a")
                            .replaceAll("n", "\u207f")
                            .replaceAll("O", "\u1d3c")
                            .replaceAll("o", "\u1d52")
                            .replaceAll("P", "\u1d3e")
                            .replaceAll("p", "\u1d56")
                            .replaceAll("Q", "Q")
                            .replaceAll("q", "q")
                            .replaceAll("R", "\u1d3f")
                            .replaceAll("r", "\u02b3")
                            .replaceAll("S", "\u02e2")
                            .replaceAll("s", "\u02e2")
                            .replaceAll("T", "\u1d40")
                            .replaceAll("t", "\u1d57")
                            .replaceAll("U", "\u1d41")
                            .replaceAll("u", "\u1d58")
                            .replaceAll("V", "\u2c7d")
                            .replaceAll("v", "\u1d5b")
                            .replaceAll("W", "\u1d42")
                            .replaceAll("w", "\u02b7")
                            .replaceAll("X", "\u02e3")
                            .replaceAll("x", "\u02e3")
                            .replaceAll("Y", "\u02b8")
                            .replaceAll("y", "\u02b8")
                            .replaceAll("Z", "\u1dbb")
                            .replaceAll("z", "\u1dbb");

                    // Both cases of a letter give the same output, so the variant does not keep
                    // the typed case for mapped letters. B, C, D, F, G, Q, W, Y and Z in either
                    // case stay as typed.
                    Subscript = typedName
                            .replaceAll("A", "\u2090")
                            .replaceAll("a", "\u2090")
                            .replaceAll("B", "B")
                            .replaceAll("b", "b")
                            .replaceAll("C", "C")
                            .replaceAll("c", "c")
                            .replaceAll("D", "D")
                            .replaceAll("d", "d")
                            .replaceAll("E", "\u2091")
                            .replaceAll("e", "\u2091")
                            .replaceAll("F", "F")
                            .replaceAll("f", "f")
                            .replaceAll("G", "G")
                            .replaceAll("g", "g")
                            .replaceAll("H", "\u2095")
                            .replaceAll("h", "\u2095")
                            .replaceAll("I", "\u1d62")
                            .replaceAll("i", "\u1d62")
                            .replaceAll("J", "\u2c7c")
                            .replaceAll("j", "\u2c7c")
                            .replaceAll("K", "\u2096")
                            .replaceAll("k", "\u2096")
                            .replaceAll("L", "\u2097")
                            .replaceAll("l", "\u2097")
                            .replaceAll("M", "\u2098")
                            .replaceAll("m", "\u2098")
                            .replaceAll("N", "\u2099")
                            .replaceAll("n", "\u2099")
                            .replaceAll("O", "\u2092")
                            .replaceAll("o", "\u2092")
                            .replaceAll("P", "\u209a")
                            .replaceAll("p", "\u209a")
                            .replaceAll("Q", "Q")
                            .replaceAll("q", "q")
                            .replaceAll("R", "\u1d63")
                            .replaceAll("r", "\u1d63")
                            .replaceAll("S", "\u209b")
                            .replaceAll("s", "\u209b")
                            .replaceAll("T", "\u209c")
                            .replaceAll("t", "\u209c")
                            .replaceAll("U", "\u1d64")
                            .replaceAll("u", "\u1d64")
                            .replaceAll("V", "\u1d65")
                            .replaceAll("v", "\u1d65")
                            .replaceAll("W", "W")
                            .replaceAll("w", "w")
                            .replaceAll("X", "\u2093")
                            .replaceAll("x", "\u2093")
                            .replaceAll("Y", "Y")
                            .replaceAll("y", "y")
                            .replaceAll("Z", "Z")
                            .replaceAll("z", "z");

                    Mirrored = typedName
                            .replaceAll("A", "A")
                            .replaceAll("a", "A")
                            .replaceAll("B", "\uE000")
                            .replaceAll("b", "\uE000")
                            .replaceAll("C", "\u2183")
                            .replaceAll("c", "\u2184")
                            .replaceAll("D", "b")
                            .replaceAll("d", "b")
                            .replaceAll("E", "\u018e")
                            .replaceAll("e", "\u0258")
                            .replaceAll("F", "\ua7fb")
                            .replaceAll("f", "\ua7fb")
                            .replaceAll("G", "G")
                            .replaceAll("g", "g")
                            .replaceAll("H", "H")
                            .replaceAll("h", "H")
                            .replaceAll("I", "I")
                            .replaceAll("i", "i")
                            .replaceAll("J", "J")
                            .replaceAll("j", "j")
                            .replaceAll("K", "K")
                            .replaceAll("k", "k")
                            .replaceAll("L", "\u2143")
                            .replaceAll("l", "l")
                            .replaceAll("M", "M")
                            .replaceAll("m", "m")
                            .replaceAll("N", "\u1d0e")
                            .replaceAll("n", "\u1d0e")
                            .replaceAll("O", "O")
                            .replaceAll("o", "o")
                            .replaceAll("P", "\ua7fc")
                            .replaceAll("p", "\uE001")
                            .replaceAll("Q", "p")
                            .replaceAll("q", "p")
                            .replaceAll("R", "\u1d19")
                            .replaceAll("r", "\u1d19")
                            .replaceAll("S", "\ua644")
                            .replaceAll("s", "\ua645")
                            .replaceAll("T", "T")
                            .replaceAll("t", "T")
                            .replaceAll("U", "U")
                            .replaceAll("u", "U")
                            .replaceAll("V", "V")
                            .replaceAll("v", "v")
                            .replaceAll("W", "W")
                            .replaceAll("w", "w")
                            .replaceAll("X", "X")
                            .replaceAll("x", "x")
                            .replaceAll("Y", "Y")
                            .replaceAll("y", "Y")
                            .replaceAll("Z", "Z")
                            .replaceAll("z", "z")
                            .replace('\uE000', 'd').replace('\uE001', 'q'); // placeholders: B/b and p must not be remapped by the d/q lines

                    Parenthesized = typedName
                            .replaceAll("A", "\u249c")
                            .replaceAll("a", "\u249c")
                            .replaceAll("B", "\u249d")
                            .replaceAll("b", "\u249d")
                            .replaceAll("C", "\u249e")
                            .replaceAll("c", "\u249e")
                            .replaceAll("D", "\u249f")
                            .replaceAll("d", "\u249f")
                            .replaceAll("E", "\u24a0")
                            .replaceAll("e", "\u24a0")
                            .replaceAll("F", "\u24a1")
                            .replaceAll("f", "\u24a1")
                            .replaceAll("G", "\u24a2")
                            .replaceAll("g", "\u24a2")
                            .replaceAll("H", "\u24a3")
                            .replaceAll("h", "\u24a3")
                            .replaceAll("I", "\u24a4")
                            .replaceAll("i", "\u24a4")
                            .replaceAll("J", "\u24a5")
                            .replaceAll("j", "\u24a5")
                            .replaceAll("K", "\u24a6")
                            .replaceAll("k", "\u24a6")
                            .replaceAll("L", "\u24a7")
                            .replaceAll("l", "\u24a7")
                            .replaceAll("M", "\u24a8")
                            .replaceAll("m", "\u24a8")
                            .replaceAll("N", "\u24a9")
                            .replaceAll("n", "\u24a9")
                            .replaceAll("O", "\u24aa")
                            .replaceAll("o", "\u24aa")
                            .replaceAll("P", "\u24ab")
                            .replaceAll("p", "\u24ab")
                            .replaceAll("Q", "\u24ac")
                            .replaceAll("q", "\u24ac")
                            .replaceAll("R", "\u24ad")
                            .replaceAll("r", "\u24ad")
                            .replaceAll("S", "\u24ae")
                            .replaceAll("s", "\u24ae")
                            .replaceAll("T", "\u24af")
                            .replaceAll("t", "\u24af")
                            .replaceAll("U", "\u24b0")
                            .replaceAll("u", "\u24b0")
                            .replaceAll("V", "\u24b1")
                            .replaceAll("v", "\u24b1")
                            .replaceAll("W", "\u24b2")
                            .replaceAll("w", "\u24b2")
                            .replaceAll("X", "\u24b3")
                            .replaceAll("x", "\u24b3")
                            .replaceAll("Y", "\u24b4")
                            .replaceAll("y", "\u24b4")
                            .replaceAll("Z", "\u24b5")
                            .replaceAll("z", "\u24b5");

                    // Case-folded mapping. B/b gives "b" and O/o gives "o", so those letters come
                    // out lowercase ASCII. Every other letter becomes one non-ASCII character
                    // shared by both cases.
                    Chess = typedName
                            .replaceAll("A", "\u265d")
                            .replaceAll("a", "\u265d")
                            .replaceAll("B", "b")
                            .replaceAll("b", "b")
                            .replaceAll("C", "\u04ab")
                            .replaceAll("c", "\u04ab")
                            .replaceAll("D", "\u20ab")
                            .replaceAll("d", "\u20ab")
                            .replaceAll("E", "\u04bc")
                            .replaceAll("e", "\u04bc")
                            .replaceAll("F", "\u0492")
                            .replaceAll("f", "\u0492")
                            .replaceAll("G", "\u13e9")
                            .replaceAll("g", "\u13e9")
                            .replaceAll("H", "\u04c8")
                            .replaceAll("h", "\u04c8")
                            .replaceAll("I", "\u2659")
                            .replaceAll("i", "\u2659")
                            .replaceAll("J", "\u13e7")
                            .replaceAll("j", "\u13e7")
                            .replaceAll("K", "\u04a0")
                            .replaceAll("k", "\u04a0")
                            .replaceAll("L", "\u04c0")
                            .replaceAll("l", "\u04c0")
                            .replaceAll("M", "\u20a5")
                            .replaceAll("m", "\u20a5")
                            .replaceAll("N", "\u04e3")
                            .replaceAll("n", "\u04e3")
                            .replaceAll("O", "o")
                            .replaceAll("o", "o")
                            .replaceAll("P", "\u048e")
                            .replaceAll("p", "\u048e")
                            .replaceAll("Q", "\u0563")
                            .replaceAll("q", "\u0563")
                            .replaceAll("R", "\u053b")
                            .replaceAll("r", "\u053b")
                            .replaceAll("S", "\u0586")
                            .replaceAll("s", "\u0586")
                            .replaceAll("T", "\u04ad")
                            .replaceAll("t", "\u04ad")
                            .replaceAll("U", "\u0574")
                            .replaceAll("u", "\u0574")
                            .replaceAll("V", "\u2228")
                            .replaceAll("v", "\u2228")
                            .replaceAll("W", "\u0d22")
                            .replaceAll("w", "\u0d22")
                            .replaceAll("X", "\u04b2")
                            .replaceAll("x", "\u04b2")
                            .replaceAll("Y", "\u04b1")
                            .replaceAll("y", "\u04b1")
                            .replaceAll("Z", "\u2124")
                            .replaceAll("z", "\u2124");

                    // Case-folded mapping in which every letter, in either case, becomes one
                    // non-ASCII character, so no ASCII letters remain in the output.
                    Fancee = typedName
                            .replaceAll("A", "\u0aa8")
                            .replaceAll("a", "\u0aa8")
                            .replaceAll("B", "\u042a")
                            .replaceAll("b", "\u042a")
                            .replaceAll("C", "\u0aee")
                            .replaceAll("c", "\u0aee")
                            .replaceAll("D", "\u0501")
                            .replaceAll("d", "\u0501")
                            .replaceAll("E", "\u0aef")
                            .replaceAll("e", "\u0aef")
                            .replaceAll("F", "\u0532")
                            .replaceAll("f", "\u0532")
                            .replaceAll("G", "\u0581")
                            .replaceAll("g", "\u0581")
                            .replaceAll("H", "\u0ab8")
                            .replaceAll("h", "\u0ab8")
                            .replaceAll("I", "\u0456")
                            .replaceAll("i", "\u0456")
                            .replaceAll("J", "\u0699")
                            .replaceAll("j", "\u0699")
                            .replaceAll("K", "\u049b")
                            .replaceAll("k", "\u049b")
                            .replaceAll("L", "\u053c")
                            .replaceAll("l", "\u053c")
                            .replaceAll("M", "\u0bb1")
                            .replaceAll("m", "\u0bb1")
                            .replaceAll("N", "\u05d4")
                            .replaceAll("n", "\u05d4")
                            .replaceAll("O", "\u0b07")
                            .replaceAll("o", "\u0b07")
                            .replaceAll("P", "\u03f7")
                            .replaceAll("p", "\u03f7")
                            .replaceAll("Q", "\u0ae7")
                            .replaceAll("q", "\u0ae7")
                            .replaceAll("R", "\u042f")
                            .replaceAll("r", "\u042f")
                            .replaceAll("S", "\u0aec")
                            .replaceAll("s", "\u0aec")
                            .replaceAll("T", "\u04ac")
                            .replaceAll("t", "\u04ac")
                            .replaceAll("U", "\u03bc")
                            .replaceAll("u", "\u03bc")
                            .replaceAll("V", "\u03bd")
                            .replaceAll("v", "\u03bd")
                            .replaceAll("W", "\u0baf")
                            .replaceAll("w", "\u0baf")
                            .replaceAll("X", "\u03f0")
                            .replaceAll("x", "\u03f0")
                            .replaceAll("Y", "\u03d3")
                            .replaceAll("y", "\u03d3")
                            .replaceAll("Z", "\uff5a")
                            .replaceAll("z", "\uff5a");

                    // Case-folded mapping. Letters without a special form map to their uppercase
                    // ASCII form (B, D, F, G, I, J, K, M, P, Q, V, X, Y, Z). Worked example: "bob"
                    // becomes "B" + the O output + "B". The uppercase results are safe because
                    // their own steps have already run.
                    Greek = typedName
                            .replaceAll("A", "\u039b")
                            .replaceAll("a", "\u039b")
                            .replaceAll("B", "B")
                            .replaceAll("b", "B")
                            .replaceAll("C", "\u1455")
                            .replaceAll("c", "\u1455")
                            .replaceAll("D", "D")
                            .replaceAll("d", "D")
                            .replaceAll("E", "\u03a3")
                            .replaceAll("e", "\u03a3")
                            .replaceAll("F", "F")
                            .replaceAll("f", "F")
                            .replaceAll("G", "G")
                            .replaceAll("g", "G")
                            .replaceAll("H", "\u0389")
                            .replaceAll("h", "\u0389")
                            .replaceAll("I", "I")
                            .replaceAll("i", "I")
                            .replaceAll("J", "J")
                            .replaceAll("j", "J")
                            .replaceAll("K", "K")
                            .replaceAll("k", "K")
                            .replaceAll("L", "\u14aa")
                            .replaceAll("l", "\u14aa")
                            .replaceAll("M", "M")
                            .replaceAll("m", "M")
                            .replaceAll("N", "\u041f")
                            .replaceAll("n", "\u041f")
                            .replaceAll("O", "\u04e8")
                            .replaceAll("o", "\u04e8")
                            .replaceAll("P", "P")
                            .replaceAll("p", "P")
                            .replaceAll("Q", "Q")
                            .replaceAll("q", "Q")
                            .replaceAll("R", "\u042f")
                            .replaceAll("r", "\u042f")
                            .replaceAll("S", "\u01a7")
                            .replaceAll("s", "\u01a7")
                            .replaceAll("T", "\u01ac")
                            .replaceAll("t", "\u01ac")
                            .replaceAll("U", "\u0426")
                            .replaceAll("u", "\u0426")
                            .replaceAll("V", "V")
                            .replaceAll("v", "V")
                            .replaceAll("W", "\u0429")
                            .replaceAll("w", "\u0429")
                            .replaceAll("X", "X")
                            .replaceAll("x", "X")
                            .replaceAll("Y", "Y")
                            .replaceAll("y", "Y")
                            .replaceAll("Z", "Z")
                            .replaceAll("z", "Z");

                    // Case-folded mapping. F, H, I, K, L, P, R, T and X come out as lowercase
                    // ASCII in either case. Each lowercase step comes right after its uppercase
                    // step, so an uppercase input ends up lowercase and is not matched again.
                    Wiggly = typedName
                            .replaceAll("A", "\u0e04")
                            .replaceAll("a", "\u0e04")
                            .replaceAll("B", "\u0e56")
                            .replaceAll("b", "\u0e56")
                            .replaceAll("C", "\u00a2")
                            .replaceAll("c", "\u00a2")
                            .replaceAll("D", "\u0ed3")
                            .replaceAll("d", "\u0ed3")
                            .replaceAll("E", "\u0113")
                            .replaceAll("e", "\u0113")
                            .replaceAll("F", "f")
                            .replaceAll("f", "f")
                            .replaceAll("G", "\u0e87")
                            .replaceAll("g", "\u0e87")
                            .replaceAll("H", "h")
                            .replaceAll("h", "h")
                            .replaceAll("I", "i")
                            .replaceAll("i", "i")
                            .replaceAll("J", "\u0e27")
                            .replaceAll("j", "\u0e27")
                            .replaceAll("K", "k")
                            .replaceAll("k", "k")
                            .replaceAll("L", "l")
                            .replaceAll("l", "l")
                            .replaceAll("M", "\u0e53")
                            .replaceAll("m", "\u0e53")
                            .replaceAll("N", "\u0e96")
                            .replaceAll("n", "\u0e96")
                            .replaceAll("O", "\u0ed0")
                            .replaceAll("o", "\u0ed0")
                            .replaceAll("P", "p")
                            .replaceAll("p", "p")
                            .replaceAll("Q", "\u0e51")
                            .replaceAll("q", "\u0e51")
                            .replaceAll("R", "r")
                            .replaceAll("r", "r")
                            .replaceAll("S", "\u015e")
                            .replaceAll("s", "\u015e")
                            .replaceAll("T", "t")
                            .replaceAll("t", "t")
                            .replaceAll("U", "\u0e19")
                            .replaceAll("u", "\u0e19")
                            .replaceAll("V", "\u0e07")
                            .replaceAll("v", "\u0e07")
                            .replaceAll("W", "\u0e9f")
                            .replaceAll("w", "\u0e9f")
                            .replaceAll("X", "x")
                            .replaceAll("x", "x")
                            .replaceAll("Y", "\u0e2f")
                            .replaceAll("y", "\u0e2f")
                            .replaceAll("Z", "\u0e8a")
                            .replaceAll("z", "\u0e8a");

                    // Case-folded mapping. J, Q and V come out as uppercase ASCII in either case.
                    // Every other letter becomes one non-ASCII character shared by both cases.
                    Criss = typedName
                            .replaceAll("A", "\u20b3")
                            .replaceAll("a", "\u20b3")
                            .replaceAll("B", "\u0e3f")
                            .replaceAll("b", "\u0e3f")
                            .replaceAll("C", "\u20b5")
                            .replaceAll("c", "\u20b5")
                            .replaceAll("D", "\u0110")
                            .replaceAll("d", "\u0110")
                            .replaceAll("E", "\u0246")
                            .replaceAll("e", "\u0246")
                            .replaceAll("F", "\u20a3")
                            .replaceAll("f", "\u20a3")
                            .replaceAll("G", "\u20b2")
                            .replaceAll("g", "\u20b2")
                            .replaceAll("H", "\u2c67")
                            .replaceAll("h", "\u2c67")
                            .replaceAll("I", "\u0142")
                            .replaceAll("i", "\u0142")
                            .replaceAll("J", "J")
                            .replaceAll("j", "J")
                            .replaceAll("K", "\u20ad")
                            .replaceAll("k", "\u20ad")
                            .replaceAll("L", "\u2c60")
                            .replaceAll("l", "\u2c60")
                            .replaceAll("M", "\u20a5")
                            .replaceAll("m", "\u20a5")
                            .replaceAll("N", "\u20a6")
                            .replaceAll("n", "\u20a6")
                            .replaceAll("O", "\u00d8")
                            .replaceAll("o", "\u00d8")
                            .replaceAll("P", "\u20b1")
                            .replaceAll("p", "\u20b1")
                            .replaceAll("Q", "Q")
                            .replaceAll("q", "Q")
                            .replaceAll("R", "\u2c64")
                            .replaceAll("r", "\u2c64")
                            .replaceAll("S", "\u20b4")
                            .replaceAll("s", "\u20b4")
                            .replaceAll("T", "\u20ae")
                            .replaceAll("t", "\u20ae")
                            .replaceAll("U", "\u0244")
                            .replaceAll("u", "\u0244")
                            .replaceAll("V", "V")
                            .replaceAll("v", "V")
                            .replaceAll("W", "\u20a9")
                            .replaceAll("w", "\u20a9")
                            .replaceAll("X", "\u04fe")
                            .replaceAll("x", "\u04fe")
                            .replaceAll("Y", "\u024e")
                            .replaceAll("y", "\u024e")
                            .replaceAll("Z", "\u2c6b")
                            .replaceAll("z", "\u2c6b");

                    // Case-folded mapping in which every letter becomes one non-ASCII character.
                    // Some outputs are reused by the Cjk chain below (for B, E, R, S and Z), so
                    // those letters look the same in both variants.
                    Japanese = typedName
                            .replaceAll("A", "\u5342")
                            .replaceAll("a", "\u5342")
                            .replaceAll("B", "\u4e43")
                            .replaceAll("b", "\u4e43")
                            .replaceAll("C", "\u531a")
                            .replaceAll("c", "\u531a")
                            .replaceAll("D", "\u15ea")
                            .replaceAll("d", "\u15ea")
                            .replaceAll("E", "\u4e47")
                            .replaceAll("e", "\u4e47")
                            .replaceAll("F", "\u5343")
                            .replaceAll("f", "\u5343")
                            .replaceAll("G", "\u13b6")
                            .replaceAll("g", "\u13b6")
                            .replaceAll("H", "\u5344")
                            .replaceAll("h", "\u5344")
                            .replaceAll("I", "\u4e28")
                            .replaceAll("i", "\u4e28")
                            .replaceAll("J", "\uff8c")
                            .replaceAll("j", "\uff8c")
                            .replaceAll("K", "\u049c")
                            .replaceAll("k", "\u049c")
                            .replaceAll("L", "\u3125")
                            .replaceAll("l", "\u3125")
                            .replaceAll("M", "\u722a")
                            .replaceAll("m", "\u722a")
                            .replaceAll("N", "\u51e0")
                            .replaceAll("n", "\u51e0")
                            .replaceAll("O", "\u3116")
                            .replaceAll("o", "\u3116")
                            .replaceAll("P", "\u5369")
                            .replaceAll("p", "\u5369")
                            .replaceAll("Q", "\u024a")
                            .replaceAll("q", "\u024a")
                            .replaceAll("R", "\u5c3a")
                            .replaceAll("r", "\u5c3a")
                            .replaceAll("S", "\u4e02")
                            .replaceAll("s", "\u4e02")
                            .replaceAll("T", "\u3112")
                            .replaceAll("t", "\u3112")
                            .replaceAll("U", "\u3129")
                            .replaceAll("u", "\u3129")
                            .replaceAll("V", "\u142f")
                            .replaceAll("v", "\u142f")
                            .replaceAll("W", "\u5c71")
                            .replaceAll("w", "\u5c71")
                            .replaceAll("X", "\u4e42")
                            .replaceAll("x", "\u4e42")
                            .replaceAll("Y", "\u311a")
                            .replaceAll("y", "\u311a")
                            .replaceAll("Z", "\u4e59")
                            .replaceAll("z", "\u4e59");

                    // Case-sensitive mapping. a, D/d, E, G/g, I, j, M, t, U/u and Z/z map to
                    // themselves and stay as typed. Other letters get separate upper and lower
                    // outputs.
                    Glitch = typedName
                            .replaceAll("A", "\uab7f")
                            .replaceAll("a", "a")
                            .replaceAll("B", "\ua7b4")
                            .replaceAll("b", "\ua7b5")
                            .replaceAll("C", "\ua792")
                            .replaceAll("c", "\ua793")
                            .replaceAll("D", "D")
                            .replaceAll("d", "d")
                            .replaceAll("E", "E")
                            .replaceAll("e", "\uab32")
                            .replaceAll("F", "\ua7fb")
                            .replaceAll("f", "\ua76d")
                            .replaceAll("G", "G")
                            .replaceAll("g", "g")
                            .replaceAll("H", "\ua7aa")
                            .replaceAll("h", "\ua727")
                            .replaceAll("I", "I")
                            .replaceAll("i", "\uab75")
                            .replaceAll("J", "\ua7b2")
                            .replaceAll("j", "j")
                            .replaceAll("K", "\ua7a2")
                            .replaceAll("k", "\ua7a3")
                            .replaceAll("L", "\ua746")
                            .replaceAll("l", "\ua747")
                            .replaceAll("M", "M")
                            .replaceAll("m", "\ua773")
                            .replaceAll("N", "\ua790")
                            .replaceAll("n", "\ua774")
                            .replaceAll("O", "\ua74a")
                            .replaceAll("o", "\uab74")
                            .replaceAll("P", "\ua754")
                            .replaceAll("p", "\ua753")
                            .replaceAll("Q", "\ua756")
                            .replaceAll("q", "\ua759")
                            .replaceAll("R", "\uaba2")
                            .replaceAll("r", "\ua7a7")
                            .replaceAll("S", "\ua7a8")
                            .replaceAll("s", "\ua7a9")
                            .replaceAll("T", "\uaba6")
                            .replaceAll("t", "t")
                            .replaceAll("U", "U")
                            .replaceAll("u", "u")
                            .replaceAll("V", "\ua75e")
                            .replaceAll("v", "\ua75f")
                            .replaceAll("W", "\ua760")
                            .replaceAll("w", "\ua761")
                            .replaceAll("X", "\uab53")
                            .replaceAll("x", "\uab57")
                            .replaceAll("Y", "\ua768")
                            .replaceAll("y", "\ua769")
                            .replaceAll("Z", "Z")
                            .replaceAll("z", "z");

                    // Case-folded mapping. C, D, G, O, Q, U and W come out as lowercase ASCII. The
                    // lowercase step follows its uppercase step, so "Cd" becomes "cd".
                    Cjk = typedName
                            .replaceAll("A", "\uff91")
                            .replaceAll("a", "\uff91")
                            .replaceAll("B", "\u4e43")
                            .replaceAll("b", "\u4e43")
                            .replaceAll("C", "c")
                            .replaceAll("c", "c")
                            .replaceAll("D", "d")
                            .replaceAll("d", "d")
                            .replaceAll("E", "\u4e47")
                            .replaceAll("e", "\u4e47")
                            .replaceAll("F", "\uff77")
                            .replaceAll("f", "\uff77")
                            .replaceAll("G", "g")
                            .replaceAll("g", "g")
                            .replaceAll("H", "\u3093")
                            .replaceAll("h", "\u3093")
                            .replaceAll("I", "\uff89")
                            .replaceAll("i", "\uff89")
                            .replaceAll("J", "\uff8c")
                            .replaceAll("j", "\uff8c")
                            .replaceAll("K", "\u30ba")
                            .replaceAll("k", "\u30ba")
                            .replaceAll("L", "\uff9a")
                            .replaceAll("l", "\uff9a")
                            .replaceAll("M", "\uffb6")
                            .replaceAll("m", "\uffb6")
                            .replaceAll("N", "\u5200")
                            .replaceAll("n", "\u5200")
                            .replaceAll("O", "o")
                            .replaceAll("o", "o")
                            .replaceAll("P", "\uff71")
                            .replaceAll("p", "\uff71")
                            .replaceAll("Q", "q")
                            .replaceAll("q", "q")
                            .replaceAll("R", "\u5c3a")
                            .replaceAll("r", "\u5c3a")
                            .replaceAll("S", "\u4e02")
                            .replaceAll("s", "\u4e02")
                            .replaceAll("T", "\uff72")
                            .replaceAll("t", "\uff72")
                            .replaceAll("U", "u")
                            .replaceAll("u", "u")
                            .replaceAll("V", "\u221a")
                            .replaceAll("v", "\u221a")
                            .replaceAll("W", "w")
                            .replaceAll("w", "w")
                            .replaceAll("X", "\uff92")
                            .replaceAll("x", "\uff92")
                            .replaceAll("Y", "\uff98")
                            .replaceAll("y", "\uff98")
                            .replaceAll("Z", "\u4e59")
                            .replaceAll("z", "\u4e59");

                    // Case-folded mapping in which every letter becomes one non-ASCII character,
                    // so the output has no ASCII letters.
                    Stingy = typedName
                            .replaceAll("A", "\ua072")
                            .replaceAll("a", "\ua072")
                            .replaceAll("B", "\ua2f0")
                            .replaceAll("b", "\ua2f0")
                            .replaceAll("C", "\ua02f")
                            .replaceAll("c", "\ua02f")
                            .replaceAll("D", "\ua0a0")
                            .replaceAll("d", "\ua0a0")
                            .replaceAll("E", "\ua23c")
                            .replaceAll("e", "\ua23c")
                            .replaceAll("F", "\ua11e")
                            .replaceAll("f", "\ua11e")
                            .replaceAll("G", "\ua045")
                            .replaceAll("g", "\ua045")
                            .replaceAll("H", "\ua369")
                            .replaceAll("h", "\ua369")
                            .replaceAll("I", "\ua091")
                            .replaceAll("i", "\ua091")
                            .replaceAll("J", "\ua4bb")
                            .replaceAll("j", "\ua4bb")
                            .replaceAll("K", "\ua017")
                            .replaceAll("k", "\ua017")
                            .replaceAll("L", "\ua492")
                            .replaceAll("l", "\ua492")
                            .replaceAll("M", "\ua0b5")
                            .replaceAll("m", "\ua0b5")
                            .replaceAll("N", "\ua2ca")
                            .replaceAll("n", "\ua2ca")
                            .replaceAll("O", "\ua0a6")
                            .replaceAll("o", "\ua0a6")
                            .replaceAll("P", "\ua263")
                            .replaceAll("p", "\ua263")
                            .replaceAll("Q", "\ua077")
                            .replaceAll("q", "\ua077")
                            .replaceAll("R", "\ua305")
                            .replaceAll("r", "\ua305")
                            .replaceAll("S", "\ua31a")
                            .replaceAll("s", "\ua31a")
                            .replaceAll("T", "\ua2d6")
                            .replaceAll("t", "\ua2d6")
                            .replaceAll("U", "\ua407")
                            .replaceAll("u", "\ua407")
                            .replaceAll("V", "\ua030")
                            .replaceAll("v", "\ua030")
                            .replaceAll("W", "\ua14f")
                            .replaceAll("w", "\ua14f")
                            .replaceAll("X", "\ua1d2")
                            .replaceAll("x", "\ua1d2")
                            .replaceAll("Y", "\ua41e")
                            .replaceAll("y", "\ua41e")
                            .replaceAll("Z", "\ua074")
                            .replaceAll("z", "\ua074");

                    // Case-folded mapping in which every letter becomes one non-ASCII character.
                    // V/v gives the same character as in the Fancee chain, so that letter matches
                    // across both variants.
                    Wisdom = typedName
                            .replaceAll("A", "\u03bb")
                            .replaceAll("a", "\u03bb")
                            .replaceAll("B", "\u00df")
                            .replaceAll("b", "\u00df")
                            .replaceAll("C", "\u023b")
                            .replaceAll("c", "\u023b")
                            .replaceAll("D", "\u0256")
                            .replaceAll("d", "\u0256")
                            .replaceAll("E", "\u03b5")
                            .replaceAll("e", "\u03b5")
                            .replaceAll("F", "\u0283")
                            .replaceAll("f", "\u0283")
                            .replaceAll("G", "\u0122")
                            .replaceAll("g", "\u0122")
                            .replaceAll("H", "\u0127")
                            .replaceAll("h", "\u0127")
                            .replaceAll("I", "\u03af")
                            .replaceAll("i", "\u03af")
                            .replaceAll("J", "\u0135")
                            .replaceAll("j", "\u0135")
                            .replaceAll("K", "\u03ba")
                            .replaceAll("k", "\u03ba")
                            .replaceAll("L", "\u03b9")
                            .replaceAll("l", "\u03b9")
                            .replaceAll("M", "\u0271")
                            .replaceAll("m", "\u0271")
                            .replaceAll("N", "\u0274")
                            .replaceAll("n", "\u0274")
                            .replaceAll("O", "\u0398")
                            .replaceAll("o", "\u0398")
                            .replaceAll("P", "\u03c1")
                            .replaceAll("p", "\u03c1")
                            .replaceAll("Q", "\u01a3")
                            .replaceAll("q", "\u01a3")
                            .replaceAll("R", "\u0ab0")
                            .replaceAll("r", "\u0ab0")
                            .replaceAll("S", "\u0218")
                            .replaceAll("s", "\u0218")
                            .replaceAll("T", "\u03c4")
                            .replaceAll("t", "\u03c4")
                            .replaceAll("U", "\u01b2")
                            .replaceAll("u", "\u01b2")
                            .replaceAll("V", "\u03bd")
                            .replaceAll("v", "\u03bd")
                            .replaceAll("W", "\u03ce")
                            .replaceAll("w", "\u03ce")
                            .replaceAll("X", "\u03a7")
                            .replaceAll("x", "\u03a7")
                            .replaceAll("Y", "\u03d3")
                            .replaceAll("y", "\u03d3")
                            .replaceAll("Z", "\u0540")
                            .replaceAll("z", "\u0540");

                    // Order here fixes what each name-picker value means: 0 is the unstyled name,
                    // 1 is Circled, 2 is Mirrored, and so on up to 17 for Fancee. It differs from
                    // the field declaration order. Adding or removing a variant means changing
                    // both this array and the picker's maximum.
                    styledNames = new String[]{typedName, Circled, Mirrored, Greek, Parenthesized, Wiggly, Criss, Japanese, Glitch, Cjk, Rock, Stroked, Superscript, Subscript, Stingy, Wisdom, Chess, Fancee};

                    // The range 0..17 covers exactly the 18 entries of styledNames, so every
                    // picker value is a valid index for the listeners and the composition below.
                    // Because the range is set before the labels, the label array always has at
                    // least as many entries as the range.
                    numberPicker.setMinValue(0);
                    numberPicker.setMaxValue(17);
                    // Labels are replaced on every Generate, so the picker shows the variants of
                    // the name just typed. The current value is kept, so the chosen style carries
                    // over to the new name.
                    numberPicker.setDisplayedValues(styledNames);

                    numberPicker_suffix.setMinValue(0);
                    // The range 0..63 needs the suffix resource array to hold at least 64 entries.
                    // Otherwise the index lookups in the listeners and below would go out of
                    // bounds.
                    numberPicker_suffix.setMaxValue(63);
                    numberPicker_suffix.setDisplayedValues(getResources().getStringArray(R.array.suffix));

                    numberPicker_prefix.setMinValue(0);
                    // The prefix resource array needs at least 64 entries for the same reason as
                    // the suffix array.
                    numberPicker_prefix.setMaxValue(63);
                    numberPicker_prefix.setDisplayedValues(getResources().getStringArray(R.array.prefix));


                    // Shows the Copy and Share buttons, their images, the result text and the
                    // length text. This reverses the hiding done by the name-field touch listener.
                    changeObjectProperty(R.id.BUTTON_Copy, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.BUTTON_Share, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.IMAGE_VIEW_Copy2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.IMAGE_VIEW_Share2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.welcome_text4, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                    // Initial composition using whatever values the pickers already hold. On the
                    // first Generate all three are 0, giving prefix[0] + typed name + suffix[0].
                    // After a regenerate, the earlier choices are kept.
                    name = getResources().getStringArray(R.array.prefix)[numberPicker_prefix.getValue()] +
                            styledNames[numberPicker.getValue()] +
                            getResources().getStringArray(R.array.suffix)[numberPicker_suffix.getValue()];
                    changeObjectProperty(R.id.welcome_text3, ConfigTags.PROPERTY_TYPE.VALUE, name);
                    // Uses the same length rule as the picker listeners: prefix length + typed
                    // length + suffix length in UTF-16 units.
                    changeObjectProperty(R.id.welcome_text4,ConfigTags.PROPERTY_TYPE.VALUE,"Length: " + name.length());

                    // Generate is hidden while a result is shown. The name-field touch listener
                    // brings it back together with the animation.
                    changeObjectProperty(R.id.BUTTON_Generate, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    mainView.findViewById(R.id.animation_view4).setVisibility(View.GONE);
                    mainView.findViewById(R.id.spinner_name).setVisibility(View.VISIBLE);
                    mainView.findViewById(R.id.spinner_prefix).setVisibility(View.VISIBLE);
                    mainView.findViewById(R.id.spinner_suffix).setVisibility(View.VISIBLE);

                    // The feedback panel appears after each Generate until some rating branch has
                    // stored "1" under apprating. The comparison ignores case.
                    if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1")) {
                        mainView.findViewById(R.id.Feedback_2).setVisibility(View.VISIBLE);
                    }



                    FlurryAgent.logEvent("Create - Generate");


                }


                break;

            // Copies the text currently shown in welcome_text3, read from the page. The toast
            // shows the name field instead. Both hold the same value after Generate or any picker
            // change.
            case R.id.BUTTON_Copy:

                copyToClipBoard(getStringValueFromType(ConfigTags.SOURCE_TYPE.CURRENTPAGE, "welcome_text3"));

                FlurryAgent.logEvent("Create - Copy");
                FlurryAgent.logEvent("Create - Success");
                FlurryAgent.logEvent("Success");
                // Copy is also reported to a second analytics service under its own event name.
                Amplitude.getInstance().logEvent("Nickname - Copy");

                Toast.makeText(getContext(), "Nickname Copied- " + name, Toast.LENGTH_LONG).show();
                break;

            case R.id.BUTTON_Share:
                // Share text is the nickname followed by three line breaks and " via- ". The store
                // link is passed as a separate argument.
                openShareActivity(R.id.BUTTON_Share, name + "\n" + "\n" + "\n" + " via- ", "https://play.google.com/store/apps/details?id=com.torvalin.textrepeater", "");
                FlurryAgent.logEvent("Create - Share");
                FlurryAgent.logEvent("Create - Success");
                FlurryAgent.logEvent("Success");
                Amplitude.getInstance().logEvent("Nickname - Share");
                break;

            // Positive answer to the feedback panel. apprating is reset and set to "1" so the
            // panel stops appearing, then the rating panel is shown and animated. The follow-up
            // controls are revealed later.
            case R.id.BUTTON_2:

                // The old session value is removed before the new one is written, so the key ends
                // with exactly the value "1".
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");


                FlurryAgent.logEvent("Create - LikeTheApp");

                // Animates the RATING control's height between the two given frames, using the
                // input parameters stored at the start of this click.
                onAddAnimation(R.id.BUTTON_2, "0.4", "RATING", "height", "40,420,240,300", "40,60,240,300", "", "top", "", getInputParams());
                // Handler() is bound to the current thread's looper. The click runs on the main
                // thread, so the delayed block also runs there and may touch views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Swaps the thank-you image for the rating text and the two choice
                        // buttons, and then starts the second animation.
                        changeObjectProperty(R.id.ThankYouImage, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                        changeObjectProperty(R.id.RatingText, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.GoToPlayStore, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.Later, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        mainView.findViewById(R.id.animation_view5).setVisibility(View.VISIBLE);
                        // The animation view is looked up after it is made visible and stored in
                        // the field, which no other shown code reads.
                        lottieAnimationView = mainView.findViewById(R.id.animation_view5);
                        lottieAnimationView.playAnimation();

                    }
                }, 750);


                break;
            // Negative answer to the feedback panel. apprating is set to "1" so the panel stops
            // appearing, the rating image stays hidden, and an alert offers a way to send
            // feedback. The save flag is false here, unlike the BUTTON_2 branch.
            case R.id.BUTTON3_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.GONE);
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                FlurryAgent.logEvent("Create - DoesNotLikeTheApp");
                // The alert's title is empty. Its message and button labels come from string
                // resources read through mContext, so this branch needs the fragment to have been
                // attached. The choice is handled in alertButtonClicked.
                showAlert(R.id.BUTTON3_2, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;



            // Closes the rating panel and records apprating as "1" without clearing the key first.
            // The feedback panel then stays hidden on later Generates.
            case R.id.Later:

                FlurryAgent.logEvent("Create - Later");

                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);

                break;

            // Closes the rating panel, records apprating as "1" and opens the app's store page
            // outside the app. The save flag is false, as in the negative-answer branch.
            case R.id.GoToPlayStore:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.RATING, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                FlurryAgent.logEvent("Create - Go To Play Store");

                // The "EXTERNAL" mode passes the link to another app rather than the in-app
                // webview.
                openURL("https://play.google.com/store/apps/details?id=com.torvalin.textrepeater", "EXTERNAL");
                break;

            default:
                break;
        }
    }

    /**
     * Handles answers to alerts by alert id. Only the alert with id "BUTTON3_2" has a branch, and
     * the input parameters are stored before it runs.
     */
    @Override
    public void alertButtonClicked(CITControl citControl, String alertId, String buttonTitle, int clickedButtonIndex, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        switch (alertId) {
            case "BUTTON3_2":
                // The choice is read from the stored response under selectedButtonIndex, not from
                // the clickedButtonIndex argument. Only the value "1" opens the feedback page; any
                // other value closes the alert with no further action.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    // Uses the same session values and redirect as the Help image, so both paths
                    // open the webview in the same state.
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                    FlurryAgent.logEvent("Create - Give Feedback");

                }
                break;


            default:
                break;
        }
    }

    /**
     * Tells the base class that only MAIN_VIEW_create has a load event here. The name match
     * ignores case. This is the same control that onLoad dispatches to handleMainViewLoadevent.
     */
    @Override
    public boolean isControlLoadEventConfigured(String controlToLoadData) {
        if ("MAIN_VIEW_create".equalsIgnoreCase(controlToLoadData)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Target of the MAIN_VIEW_create load event dispatched from onLoad. Its body is empty, so a
     * visible main view's load event only stores its input parameters.
     */
    public void handleMainViewLoadevent() {
    }
}
