/*
 * Shows one web page in a full-size WebView that the fragment builds in code inside a
 * RelativeLayout. onCreateView reads the "URL" argument and builds the views. onViewCreated then
 * adds a missing scheme, attaches a WebViewClient that shows a loading dialog while a page loads,
 * and starts loading.
 */
package com.teldavo.screennavigation;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.teldavo.navigation.CITFragment;
import com.renmetra.lib.config.exception.LOGHB;

public class CITWebViewFragment extends CITFragment {
	private static final String LOG = CITWebViewFragment.class.getName();
	private RelativeLayout layout;
	private String browserLink = "";
	private WebView webView;
	ProgressDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// getArguments must be non-null, since containsKey is called on it; without a "URL" key
		// browserLink stays empty.
		if (bundle.containsKey("URL"))
			browserLink = bundle.getString("URL");
		return initBrowser();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!TextUtils.isEmpty(browserLink)
				&& (!browserLink.startsWith("http://") && !browserLink
						.startsWith("https://")))
			browserLink = "http://" + browserLink;
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returns the default, so links load inside this WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// A new dialog is made on each page start, and pd keeps only the latest one, which
				// onPageFinished dismisses.
				pd = new ProgressDialog(getActivity());
				pd.setMessage("Loading...");
				pd.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(pd !=null)
					pd.dismiss();
			}
		});
		if (webView != null)
			webView.loadUrl(browserLink);
	}

	private RelativeLayout.LayoutParams getRelativeParams() {

		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	private RelativeLayout.LayoutParams getRelativeWrapParams() {

		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Errors are logged, not thrown. The returned layout is whatever was built before the failure,
	 * or null if the RelativeLayout itself could not be made.
	 */
	private RelativeLayout initBrowser() {
		try {

			layout = new RelativeLayout(getActivity());
			layout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			layout.setBackgroundColor(Color.RED);

			webView = new WebView(getActivity());
			RelativeLayout.LayoutParams params = getRelativeParams();
			webView.setLayoutParams(params);
			layout.addView(webView);

		} catch (Exception e) {
			LOGHB.e(LOG + " initBrowser ", e.getMessage());

		}
		return layout;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
