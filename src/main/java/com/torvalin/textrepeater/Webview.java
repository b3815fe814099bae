/*
 * Shows one of several informational or feedback screens, chosen by the session value stored under
 * "webview" when the screen loads. Depending on that value, it either sets a property on a
 * framework-managed control or shows an embedded WebView that loads a fixed page behind a blocking
 * progress dialog. The inflated root view is cached through getV and setV, so a recreated view
 * hierarchy reuses it after detaching it from its old parent. A tap on the header image and the
 * device back key follow the same rule, driven by the "sidepanel" session flag. Clicks on feedback
 * buttons either toggle their selected state or hide the feature-request area and open a page or
 * show a toast.
 */
package com.torvalin.textrepeater;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Webview extends BaseFragment {
    /**
     * Set by both onAttach overloads and used later for ProgressDialog.show and Toast.makeText, so
     * those paths expect the fragment to be attached.
     */
    private Context mContext;
    View mainView;
    LottieAnimationView lottieAnimationView;
    final String TAG = getClass().getName();
    /**
     * A single field shared by every page-loading branch. Each branch replaces it with a new
     * dialog. The WebViewClient callbacks read the field when they run, so they act on whichever
     * dialog was shown last.
     */
    private ProgressDialog progressBar;
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
    	this.mContext = context;
        }

	@Override
    public void onDestroyView() {
    	// The cached view is fetched before super.onDestroyView runs. removeAllViews clears every
    	// child of the parent container, not only mainView.
    	mainView = getV();
        super.onDestroyView();
        if(mainView != null)
        {
        	ViewGroup parent = (ViewGroup) mainView.getParent();
        	if(parent != null) {
               parent.removeAllViews();
            }
        }
    }

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is ignored; this method returns its own cached or newly
        // inflated view.
        super.onCreateView(inflater,container,savedInstanceState);

        // Holds whatever view was stored earlier through setV, or null the first time.
        mainView = getV();

		if(mainView == null) {
            // attachToRoot is false so the container adds the view itself. setV then caches it for
            // the next onCreateView call.
            mainView = inflater.inflate(R.layout.webview, container, false);
            setV(mainView);
        }
        else
        {
        	// A view can have only one parent, so the reused view is detached first. Returning it
        	// while it is still attached would make adding it to the new container fail with
        	// IllegalStateException.
        	ViewGroup parent = (ViewGroup) mainView.getParent();
        	if(parent != null)
        		parent.removeView(mainView);
        }

        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad ( );

        // The Flurry event carries the raw session "webview" value as "Source", so the log shows
        // which page variant was opened.
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("Source", getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ));

        FlurryAgent.logEvent("Webview - Screen Loaded", articleParams);
        // The header image is found by its string id and its underlying View gets a CITGesture
        // touch listener. Only singleFingerTap is overridden.
        CITControl citControl = findControlByID ( "IMAGE_VIEW2" );
        View view = (View) citControl.getControlAsObject ( );

        view.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                // A "sidepanel" value of "1" (case-insensitive) means the screen was opened from
                // the side panel. The tap then closes back to the center panel instead of going
                // back.
                if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"sidepanel").equalsIgnoreCase("1")){
                    // The flag is reset to "0" before the panel change, so a later back action
                    // falls through to onBack.
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(),"sidepanel","0",true);
                    changeSidePanelProperties ( ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "create", false );
                }
                else
                {
                    onBack("",false,true);
                }
                // Logged in both branches, after the navigation call.
                FlurryAgent.logEvent("Webview - Header Back");
            }
        });

        // Each following if re-reads the session value and compares it case-insensitively. The
        // branches are independent ifs, but their literals differ, so at most one matches. Any
        // other value, including an empty one, leaves webview_1 as the layout defines it.
        if(getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ).equalsIgnoreCase ( "about" )){
            // The "about" case does not use webview_1. It sets the VALUE property of the WEBVIEW1
            // control to the webview_about string resource.
            changeObjectProperty ( R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.webview_about));
        }

        if(getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ).equalsIgnoreCase ( "terms" )){

            // The same sequence repeats in the privacy, credit, feedback, problem, feature and
            // improve branches: find webview_1, make it visible, enable JavaScript, show the
            // dialog, install a client, then load. The client is installed before loadUrl so its
            // callbacks see this first load.
            WebView webView = (WebView) mainView.findViewById(R.id.webview_1);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            // The dialog stays up until one of the client callbacks dismisses it.
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            webView.setWebViewClient (new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link is loaded in this same WebView. Returning true tells WebView the
                    // host handled the navigation, so the page does not open in an outside
                    // browser.
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    // The isShowing guard makes the dismissal idempotent. Both onPageFinished and
                    // onPageCommitVisible can fire for one page, and later navigations fire them
                    // again after the dialog is already gone.
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
                // onPageCommitVisible fires once the new page's content is about to be drawn,
                // usually before onPageFinished, so the dialog can go away as soon as content
                // appears.
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }


                // Empty: a load error triggers no action of its own here.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });

            webView.loadUrl("https://appsite.example/text-repeater-terms-use/");
        }


        // Same setup as the terms branch; only the loaded page differs.
        if(getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ).equalsIgnoreCase ( "privacy" )){

            WebView webView = (WebView) mainView.findViewById(R.id.webview_1);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            webView.setWebViewClient (new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }


                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });

            webView.loadUrl("https://appsite.example/text-repeater-privacy-policy/");


        }


        // Like "about", this case skips webview_1. It hands the same terms-of-use address as the
        // "terms" branch to the WEBVIEW1 control through its HBDATA property.
        if(getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ).equalsIgnoreCase ( "tandc" )){

            changeObjectProperty ( R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.HBDATA, "https://appsite.example/text-repeater-terms-use/");

        }

        // Same setup as the terms branch, loading the credits page.
        if(getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ).equalsIgnoreCase ( "credit" )){

            WebView webView = (WebView) mainView.findViewById(R.id.webview_1);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            webView.setWebViewClient (new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }


                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });

            webView.loadUrl("https://appsite.example/text-repeater-credits/");


        }

        // Unlike most branches, onPageFinished here does not dismiss the dialog; only
        // onPageCommitVisible does.
        if(getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ).equalsIgnoreCase ( "feedback" )){

            WebView webView = (WebView) mainView.findViewById(R.id.webview_1);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            webView.setWebViewClient (new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    // the dialog is dismissed in onPageCommitVisible
                    progressBar.isShowing();

                }
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }


                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });

            // Defaults to the general contact page. For example, a "premium" session value of "1"
            // switches to the premium support page, while "0", an empty value or any other text
            // keeps the contact page.
            String URL = "https://appsite.example/text-repeater-contact-us/";
            if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"premium").equalsIgnoreCase("1"))
                URL = "https://appsite.example/textrepeater-premium-support/";

            webView.loadUrl(URL);


        }

        // Always loads the premium-interest page without checking the premium flag. As in
        // "feedback", only onPageCommitVisible dismisses the dialog.
        if(getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ).equalsIgnoreCase ( "problem" )){

            WebView webView = (WebView) mainView.findViewById(R.id.webview_1);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            webView.setWebViewClient (new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    // the dialog is dismissed in onPageCommitVisible
                    progressBar.isShowing();

                }
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }


                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });

            String URL = "https://appsite.example/textrepeater-premium-interest/";

            webView.loadUrl(URL);


        }

        // Loads the same contact page as the non-premium feedback case, with no premium check.
        if(getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ).equalsIgnoreCase ( "feature" )){

            WebView webView = (WebView) mainView.findViewById(R.id.webview_1);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            webView.setWebViewClient (new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }


                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });


            webView.loadUrl("https://appsite.example/text-repeater-contact-us/");


        }

        // Same as "feature", except the dialog shows a prompt text instead of "Loading...".
        if(getStringValueFromType ( ConfigTags.SOURCE_TYPE.SESSION, "webview" ).equalsIgnoreCase ( "improve" )){

            WebView webView = (WebView) mainView.findViewById(R.id.webview_1);
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Please tell us how to improve this app");
            webView.setWebViewClient (new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }

                }
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }


                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });


            webView.loadUrl("https://appsite.example/text-repeater-contact-us/");


        }


    }


    /**
     * These three appearance hooks only delegate to BaseFragment and add no behaviour of their
     * own.
     */
    @Override
    public void onViewWillAppear(){
        super.onViewWillAppear();
    }

	@Override
    public void onViewDidAppear(){
        super.onViewDidAppear();
    }

	@Override
    public void onViewWillDisAppear(){
        super.onViewWillDisAppear();
    }

	@Override
    public void onClickEvent(CITControl citControl, int controlId, View view, ArrayList<Object> input_params) {
      	// Input params are stored and the soft keyboard is hidden before any control is handled,
      	// for every click including ones no case matches.
      	setInputParams ( input_params );
      	hideSoftKeyboard ( view );

         switch (controlId) {
		 // BUTTON7 through BUTTON20 each flip their own selected flag, looked up afresh from
		 // mainView. That flag is the only record of the choice; the BUTTON16 handler does not
		 // read it.
		 case R.id.BUTTON7:
		 {
		     if(mainView.findViewById(R.id.BUTTON7).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON7).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON7).setSelected(true);
             }
		 }
		     break;

         case R.id.BUTTON8:
         {
             if(mainView.findViewById(R.id.BUTTON8).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON8).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON8).setSelected(true);
             }
         }
            break;

         case R.id.BUTTON9:
         {
             if(mainView.findViewById(R.id.BUTTON9).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON9).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON9).setSelected(true);
                 // Logged only when the button becomes selected, not when it is cleared. BUTTON11,
                 // BUTTON15 and BUTTON18 follow the same rule with their own event names.
                 FlurryAgent.logEvent("Webview - Feedback - Fonts");
             }
         }
         break;

         case R.id.BUTTON10:
         {
             if(mainView.findViewById(R.id.BUTTON10).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON10).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON10).setSelected(true);
             }
         }
            break;

         case R.id.BUTTON11:
         {
             if(mainView.findViewById(R.id.BUTTON11).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON11).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON11).setSelected(true);
                 FlurryAgent.logEvent("Webview - Feedback - Symbols");
             }
         }
         break;

         case R.id.BUTTON12:
         {
             if(mainView.findViewById(R.id.BUTTON12).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON12).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON12).setSelected(true);
             }
         }
         break;

         case R.id.BUTTON13:
         {
             if(mainView.findViewById(R.id.BUTTON13).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON13).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON13).setSelected(true);
             }
         }
         break;

         case R.id.BUTTON14:
         {
             if(mainView.findViewById(R.id.BUTTON14).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON14).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON14).setSelected(true);
             }
         }
            break;

         case R.id.BUTTON20:
         {
             if(mainView.findViewById(R.id.BUTTON20).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON20).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON20).setSelected(true);
             }
         }
             break;

         case R.id.BUTTON15:
         {
             if(mainView.findViewById(R.id.BUTTON15).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON15).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON15).setSelected(true);
                 FlurryAgent.logEvent("Webview - Feedback - How");
             }
         }
         break;

         case R.id.BUTTON18:
         {
             if(mainView.findViewById(R.id.BUTTON18).isSelected())
             {
                 mainView.findViewById(R.id.BUTTON18).setSelected(false);
             }
             else
             {
                 mainView.findViewById(R.id.BUTTON18).setSelected(true);
                 FlurryAgent.logEvent("Webview - Feedback - Not Working");
             }
         }
         break;

         // Hides the Feature_Request area and shows webview_1 with the same loading-dialog and
         // client setup used in onScreenLoad, loading a contact page. The event is logged right
         // after loadUrl, not when the page finishes.
         case R.id.BUTTON19:
         {
             mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
             WebView webView = (WebView) mainView.findViewById(R.id.webview_1);
             webView.setVisibility(View.VISIBLE);
             webView.getSettings().setJavaScriptEnabled(true);
             progressBar = ProgressDialog.show(mContext, "", "Loading...");
             webView.setWebViewClient (new WebViewClient() {
                 @Override
                 public boolean shouldOverrideUrlLoading(WebView view, String url) {
                     view.loadUrl(url);
                     return true;
                 }
                 @Override
                 public void onPageFinished(WebView view, String url) {
                     if (progressBar.isShowing()) {
                         progressBar.dismiss();
                     }
                 }
                 public void onPageCommitVisible(WebView view, String url) {
                     super.onPageCommitVisible(view, url);
                     if (progressBar.isShowing()) {
                         progressBar.dismiss();
                     }
                 }
                 public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                 }
             });
             webView.loadUrl("https://appsite.example/nickname-contact-us/");
             FlurryAgent.logEvent("Webview - Feedback - Other");
         }
         break;

         // Hides the Feature_Request area and shows the feedback_submit string as a long toast. It
         // sends no selection state anywhere; only the Flurry event is logged.
         case R.id.BUTTON16:
         {
             mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
             Toast.makeText(mContext,mContext.getResources().getString(R.string.feedback_submit), Toast.LENGTH_LONG).show();
             FlurryAgent.logEvent("Webview - Feedback - Submit");

         }
         break;
         }
    }



    /**
     * super.onLoad runs first. The control named idName is then looked up and dereferenced without
     * a null check, so callers must pass an id that resolves. Params are stored and the event
     * dispatched only when that control's view is VISIBLE.
     */
    @SuppressWarnings("ConstantConditions")
	@Override
    public void onLoad(String idName, int controlId, ArrayList<Object> input_params) {
    	super.onLoad ( idName, controlId, input_params );
    	if ( ( ( View ) findControlByID ( idName ).getControlAsObject ( ) ).getVisibility ( ) == View.VISIBLE )
        {
    		setInputParams ( input_params );
        	switch(controlId) {
        		// Only MAIN_VIEW_webview is handled. This matches the single id that
        		// isControlLoadEventConfigured reports.
        		case R.id.MAIN_VIEW_webview:
        			handleMainViewLoadevent();
        			break;
        	}
        }
    }

    /**
     * Applies the same side-panel rule as the header tap but logs a separate "Device Back" event.
     * Returns true in both branches.
     */
    @Override
    public boolean onDeviceBack() {

        if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"sidepanel").equalsIgnoreCase("1")){
            CITCoreActivity.saveSessionValue(getCitCoreActivity(),"sidepanel","0",true);
            changeSidePanelProperties ( ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "create", false );
        }
        else
        {
            onBack("",false,true);
        }
        FlurryAgent.logEvent("Webview - Device Back");
        return true;
    }


    /**
     * The match is case-insensitive, so "main_view_webview" also returns true. A null idName
     * returns false, because equalsIgnoreCase(null) is false.
     */
    @Override
    public boolean isControlLoadEventConfigured(String idName) {
    	if("MAIN_VIEW_webview".equalsIgnoreCase(idName)) 
    		return true;
    	return false;
    }

    /**
     * Reached from onLoad for MAIN_VIEW_webview. Its body is empty, so that event's only effect is
     * the setInputParams call made before dispatch.
     */
    public void handleMainViewLoadevent() {
    }


}
