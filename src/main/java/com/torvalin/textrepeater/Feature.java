/*
 * Runs a feedback screen with a feature-request panel and a problem-report panel of toggle
 * buttons, plus a draggable sticker image. onCreateView inflates or reuses the root view in
 * mainView. onScreenLoad picks the panel from a session value and wires touch handlers.
 * onClickEvent dispatches on control id to toggle a button, submit a panel, push the webview
 * screen or save a screenshot. Turning a toggle on logs a Flurry event and, for most feedback
 * toggles, an Amplitude event. Saving needs both storage permissions; without them the click
 * requests them and onRequestPermissionsResult finishes the save.
 */
package com.torvalin.textrepeater;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Feature extends BaseFragment {
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    final String TAG = getClass().getName();
    private final String TAG1 = Feature.class.getSimpleName();
    /**
     * Set only in _onAttach and used for toasts, string resources and permission checks, so any
     * method that reads it must run after the fragment is attached.
     */
    private Context mContext;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDate;
    /**
     * The same array drives both the check in allPermissionsGranted and the request in
     * onClickEvent, so adding a permission here keeps the two in step.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Root of the inflated layout, shared by every method that looks up a child view. It is kept
     * across view re-creation through getV/setV instead of being inflated each time.
     */
    View mainView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads route to _onAttach so mContext is filled whichever one the
        // platform calls. If both run, the second call just assigns it again.
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    private InterstitialAd interstitialAd;
    private LinearLayout adView;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private MediaView nativeAdMedia;

    @Override
    public void onDestroyView() {
        // The cached view is read before the base teardown runs, so the container it sits in can
        // still be found afterwards.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            // removeAllViews clears every child of that container, not only mainView. This leaves
            // mainView without a parent so onCreateView can return it again.
            if (parent != null)
                parent.removeAllViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A view already cached from an earlier creation is reused instead of inflating the layout
        // again.
        mainView = getV();
        if (mainView == null) {

            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            setV(mainView = inflater.inflate(R.layout.feature, container, false));
        } else {
            // A view can have only one parent, so a reused view still inside an old container is
            // removed first. Returning it while attached would make Android throw
            // IllegalStateException when it is added again.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }

        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Feature -Screen Loaded");
        Log.d(TAG, "Feature - Screen Loaded");
        // The lookup keyed "webview" is compared case-insensitively with "problem"; "Problem" also
        // matches. Any other value, including the "feature" written by BUTTON19 and BUTTON191,
        // keeps the layout's default visibility for both panels.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview").equalsIgnoreCase("problem")) {
            mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
            mainView.findViewById(R.id.Problem).setVisibility(View.VISIBLE);
            // The header label is rewritten so the title fits the problem panel instead of the
            // feature-request panel.
            changeObjectProperty(R.id.LABEL14, ConfigTags.PROPERTY_TYPE.VALUE, mContext.getResources().getString(R.string.sidepanel_label6_text));

        }

        // Stored in a field because the touch listener below moves this same view on every drag
        // event.
        imageView = ((ImageView) mainView.findViewById(R.id.IMAGE_VIEW_Sticker));

        mScaleDetector = new ScaleGestureDetector(
                mContext,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // Each scale event multiplies in the gesture's relative change, and the
                        // product is then clamped to the range 0.1 to 5.0. For example, 4.0 × 1.5
                        // = 6.0 is stored as 5.0, and 0.2 × 0.4 = 0.08 is stored as 0.1.
                        mScaleFactor *= detector.getScaleFactor();
                        mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));

                        return true;
                    }
                });

        // Drags the sticker image with the finger
        imageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getActionMasked strips the pointer index, so a second finger's down or up
                // arrives as ACTION_POINTER_DOWN or ACTION_POINTER_UP. Neither case matches here,
                // and both are ignored.
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:

                        // The touch point is stored in the image's own coordinates, meaning where
                        // on the image the finger landed, not where it is on screen.
                        xDown = event.getX();
                        yDown = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Event coordinates are relative to the view, which moves with each step,
                        // so the offset from the stored down point is exactly the distance still
                        // needed to bring that spot under the finger. For example, down at local x
                        // 20 with the image at x 100, then a move reported at local x 25: the
                        // image goes to 105 and the finger is again at local 20.
                        imageView.setX(imageView.getX() + event.getX() - xDown);
                        imageView.setY(imageView.getY() + event.getY() - yDown);
                        break;
                }
                // The event is consumed on every action because a listener that returns false on
                // ACTION_DOWN receives no later ACTION_MOVE events for that gesture.
                return true;
            }

        });
        // The back icon is looked up through the control registry by its string id rather than
        // through mainView.
        View backIcon = (View) findControlByID("IMAGE_VIEW2").getControlAsObject();
        // Only a single-finger tap triggers navigation. The icon's touches go to the CITGesture
        // listener instead of a click listener.
        backIcon.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View view) {

                // The back navigation runs before the analytics event is logged.
                onBack("", false, true);
                FlurryAgent.logEvent("Feature - Back");

            }
        });

    }

    /**
     * xDown and yDown hold the last ACTION_DOWN point in the sticker's local coordinates.
     * mScaleFactor starts at 1 and is kept within 0.1 to 5.0 by the scale listener.
     */
    private float xDown = 0, yDown = 0, mScaleFactor = 1;
    private ImageView imageView;
    private ScaleGestureDetector mScaleDetector;

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Feature -Screen Viewed");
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
    public void onLoad(String id, int type, ArrayList<Object> inputParams) {
        super.onLoad(id, type, inputParams);
        // Input parameters are stored only when the control that fired the load is visible. A load
        // from a hidden control leaves the previous parameters in place.
        if (((View) findControlByID(id).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
        }
    }

    @Override
    public void onClickEvent(CITControl control, int id, View sourceRef, ArrayList<Object> inputParams) {
        // Parameters are stored and the soft keyboard hidden on every click, before the id is
        // dispatched.
        setInputParams(inputParams);
        hideSoftKeyboard(sourceRef);
        // A new map is built for each click, so each logged Flurry event carries only the single
        // Feedback entry its case adds.
        Map<String, String> articleParams = new HashMap<>();
        com.amplitude.api.AmplitudeClient amplitude = com.amplitude.api.Amplitude.getInstance();


        switch (id) {
            // Submitting the feature-request panel hides it and reveals BUTTON22 by setting its
            // HIDDEN property to "0". BUTTON22 then offers the way back.
            case R.id.BUTTON16:
                mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
                changeObjectProperty(R.id.BUTTON22, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                Toast.makeText(mContext, mContext.getResources().getString(R.string.feedback_submit), Toast.LENGTH_LONG).show();
                FlurryAgent.logEvent("Webview - Feedback - Submit");
                break;
            // Same submit flow as BUTTON16, but it hides the problem panel and logs a problem
            // event instead.
            case R.id.BUTTON21:
                mainView.findViewById(R.id.Problem).setVisibility(View.GONE);
                changeObjectProperty(R.id.BUTTON22, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                Toast.makeText(mContext, mContext.getResources().getString(R.string.feedback_submit), Toast.LENGTH_LONG).show();
                FlurryAgent.logEvent("Webview - Problem - Submit");
                break;
            case R.id.BUTTON22:
                onBack("", false, true);
                FlurryAgent.logEvent("Feature - Go Back");
                break;

            // Both of the "other" buttons write the same session values, "feature" under "webview"
            // and "0" under "language1", before pushing the webview screen. Only the logged event
            // name tells them apart.
            case R.id.BUTTON191:
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                FlurryAgent.logEvent("Webview - Problem - Other");
                break;


            case R.id.BUTTON19:
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "0", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                FlurryAgent.logEvent("Webview - Feedback - Other");
                break;
            case R.id.BUTTON7:
                // Toggle pattern used by most buttons below: the view's selected state flips on
                // each click. An event is logged only when the button turns on, never when it
                // turns off.
                if (mainView.findViewById(R.id.BUTTON7).isSelected()) {
                    mainView.findViewById(R.id.BUTTON7).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON7).setSelected(true);
                    // The same label goes to Flurry as a map entry and to Amplitude as a JSON
                    // property, so the two dashboards share one event name and key.
                    articleParams.put("Feedback", "Sticker");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    // org.json declares JSONException as checked, so the put must sit in a try
                    // block. A failure only prints to stderr, and the Amplitude event is still
                    // sent, with empty properties.
                    try {
                        eventProperties.put("Feedback", "Sticker");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);
                }


                break;
            // Problem-panel toggles log one fixed Flurry event per button and send nothing to
            // Amplitude.
            case R.id.BUTTON26:
                if (mainView.findViewById(R.id.BUTTON26).isSelected()) {
                    mainView.findViewById(R.id.BUTTON26).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON26).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - Keyboard");
                }

                break;
            case R.id.BUTTON71:
                if (mainView.findViewById(R.id.BUTTON71).isSelected()) {
                    mainView.findViewById(R.id.BUTTON71).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON71).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - MoreGreetings");
                }

                break;

            // Same toggle-and-log pattern as BUTTON7, with "Jokes" as the label.
            case R.id.BUTTON10:

                if (mainView.findViewById(R.id.BUTTON10).isSelected()) {
                    mainView.findViewById(R.id.BUTTON10).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON10).setSelected(true);
                    articleParams.put("Feedback", "Jokes");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Feedback", "Jokes");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);
                }

                break;


            // Same toggle-and-log pattern as BUTTON7, with "Fonts" as the label.
            case R.id.BUTTON14:
                if (mainView.findViewById(R.id.BUTTON14).isSelected()) {
                    mainView.findViewById(R.id.BUTTON14).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON14).setSelected(true);
                    articleParams.put("Feedback", "Fonts");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Feedback", "Fonts");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);
                }

                break;

            case R.id.BUTTON91:
                if (mainView.findViewById(R.id.BUTTON91).isSelected()) {
                    mainView.findViewById(R.id.BUTTON91).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON91).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - MoreFont");
                }

                break;
            // Same toggle-and-log pattern as BUTTON7, with "BigEmoji" as the label.
            case R.id.BUTTON18:
                if (mainView.findViewById(R.id.BUTTON18).isSelected()) {
                    mainView.findViewById(R.id.BUTTON18).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON18).setSelected(true);
                    articleParams.put("Feedback", "BigEmoji");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Feedback", "BigEmoji");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);
                }

                break;
            case R.id.BUTTON8:
                if (mainView.findViewById(R.id.BUTTON8).isSelected()) {
                    mainView.findViewById(R.id.BUTTON8).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON8).setSelected(true);
                    articleParams.put("Feedback", "Upside Down");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Feedback", "Upside Down");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);
                }

                break;
            case R.id.BUTTON12:
                if (mainView.findViewById(R.id.BUTTON12).isSelected()) {
                    mainView.findViewById(R.id.BUTTON12).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON12).setSelected(true);
                    articleParams.put("Feedback", "Personality");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Feedback", "Personality");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);
                }

                break;
            case R.id.BUTTON28:
                // The screenshot is taken only when both storage permissions are already granted.
                // Otherwise this click only triggers the request, and the capture waits for
                // onRequestPermissionsResult.
                if (allPermissionsGranted()) {
                    Bitmap bitmap = screenShot(mainView.findViewById(R.id.Feature_Request));
                    // The file name is fixed, so each save overwrites the previous test.png in the
                    // same folder.
                    store(bitmap, "test.png");

                } else {
                    // Request code 1 is the value onRequestPermissionsResult checks to resume the
                    // capture.
                    requestPermissions(REQUIRED_PERMISSIONS, 1);
                }
                break;
            case R.id.BUTTON181:
                if (mainView.findViewById(R.id.BUTTON181).isSelected()) {
                    mainView.findViewById(R.id.BUTTON181).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON181).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - Stylish Art");
                }

                break;

            case R.id.BUTTON9:
                if (mainView.findViewById(R.id.BUTTON9).isSelected()) {
                    mainView.findViewById(R.id.BUTTON9).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON9).setSelected(true);
                    articleParams.put("Feedback", "Message");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Feedback", "Message");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);
                }

                break;
            case R.id.BUTTON151:
                if (mainView.findViewById(R.id.BUTTON151).isSelected()) {
                    mainView.findViewById(R.id.BUTTON151).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON151).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - TextOnPhoto");
                }

                break;
            // This feedback toggle logs one fixed Flurry event name with no parameters and no
            // Amplitude event.
            case R.id.BUTTON20:
                if (mainView.findViewById(R.id.BUTTON20).isSelected()) {
                    mainView.findViewById(R.id.BUTTON20).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON20).setSelected(true);
                    FlurryAgent.logEvent("Webview - Feedback - Cat");
                }

                break;
            case R.id.BUTTON17:

                if (mainView.findViewById(R.id.BUTTON17).isSelected()) {
                    mainView.findViewById(R.id.BUTTON17).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON17).setSelected(true);
                    articleParams.put("Feedback", "Reverse");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Feedback", "Reverse");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);
                }

                break;
            case R.id.BUTTON141:
                if (mainView.findViewById(R.id.BUTTON141).isSelected()) {
                    mainView.findViewById(R.id.BUTTON141).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON141).setSelected(true);
                    FlurryAgent.logEvent("Webview - Problem - MoreSymbol");
                }

                break;
            case R.id.BUTTON13:
                if (mainView.findViewById(R.id.BUTTON13).isSelected()) {
                    mainView.findViewById(R.id.BUTTON13).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON13).setSelected(true);
                    articleParams.put("Feedback", "Affirmations");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Feedback", "Affiermations");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);

                }
                break;
            case R.id.BUTTON15:
                if (mainView.findViewById(R.id.BUTTON15).isSelected()) {
                    mainView.findViewById(R.id.BUTTON15).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON15).setSelected(true);
                    articleParams.put("Feedback", "Quotes");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Feedback", "Quotes");

                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    amplitude.logEvent("Webview - Feedback", eventProperties);
                }

                break;
            // This toggle adds "Weird" to the map and logs it to Flurry only.
            case R.id.BUTTON11:

                if (mainView.findViewById(R.id.BUTTON11).isSelected()) {
                    mainView.findViewById(R.id.BUTTON11).setSelected(false);
                } else {
                    mainView.findViewById(R.id.BUTTON11).setSelected(true);
                    articleParams.put("Feedback", "Weird");
                    FlurryAgent.logEvent("Webview - Feedback", articleParams);
                }
                break;

        }

    }

    private Bitmap screenShot(View view) {

        // The bitmap uses the view's current laid-out size. A width or height of 0 makes
        // Bitmap.createBitmap throw IllegalArgumentException, so the view must have been measured
        // and laid out first.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw renders the view and its children into the bitmap off screen, whether or not the
        // view is currently visible.
        view.draw(canvas);
        return bitmap;
    }

    private void share(Bitmap bitmap) {
        String pathofBmp = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bitmap, "title", null);
        Uri uri = Uri.parse("");
        try {
            uri = Uri.parse(pathofBmp);

        } catch (Exception exception) {
            exception.printStackTrace();
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Star App");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        mContext.startActivity(Intent.createChooser(intent, "hello hello"));
    }

    /**
     * Writes the bitmap as a PNG into a fixed folder on shared external storage. Errors are logged
     * and swallowed, so the caller gets no sign of whether the file was written.
     */
    public static void store(Bitmap bm, String fileName) {

        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "StylishFonts/Screenshots";
        File dir = new File(extStorageDirectory);
        // Missing parent folders are created on demand, so the first save works on a device that
        // has no such folder yet.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(extStorageDirectory, fileName);
        Log.d("Store", extStorageDirectory);

        try {
            // FileOutputStream truncates an existing file, so saving under a name already in the
            // folder replaces it.
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, and Bitmap.compress ignores the quality argument for it, so the 85
            // has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
            out.close();
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.d("Store", String.valueOf(exception));

        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String objid) {

        // Only the control id "MAIN_VIEW_home" reports a configured load event, compared
        // case-insensitively. Every other id returns false.
        if ("MAIN_VIEW_home".equalsIgnoreCase(objid)) {
            return true;
        }
        return false;

    }

    public void handleMainViewLoadevent() {

    }

    /**
     * Returns true only when every entry in REQUIRED_PERMISSIONS is granted. It stops at the first
     * one that is missing.
     */
    private boolean allPermissionsGranted() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one BUTTON28 uses, is handled. Results for any other code are
        // ignored.
        if (requestCode == 1) {
            // The current grant state is rechecked with allPermissionsGranted instead of reading
            // grantResults, so the save runs only if both permissions are held.
            if (allPermissionsGranted()) {

                Bitmap bitmap = screenShot(mainView.findViewById(R.id.Feature_Request));
                // Captures the same panel as the BUTTON28 path, but the file name here is "test",
                // without the .png suffix.
                store(bitmap, "test");
            } else {
                // On denial the event goes to both Flurry and Amplitude before a short toast is
                // shown. Nothing else is retried.
                FlurryAgent.logEvent("Home - Permission Denied");
                Amplitude.getInstance().logEvent("Home - Permission Denied");
                Toast.makeText(mContext, getResources().getString(R.string.permission_not_given), Toast.LENGTH_SHORT).show();
            }
        }
    }

    TranslateAnimation animate, animate1, animate2;
    LottieAnimationView lottieAnimationView;
}
