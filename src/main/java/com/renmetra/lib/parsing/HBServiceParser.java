/*
 * Runs one web-service request as an AsyncTask and hands the parsed result to a listener.
 * onPreExecute looks for a valid cached response under the built URL and shows a progress
 * indicator only on a miss. doInBackground checks connectivity and opens a GET or POST connection
 * through ServerUtility, which calls back into onConnectionSuccess or onConnectionFailure. Those
 * callbacks parse the body into listResponseData and set isCompleted, and a parsed success is
 * cached. onPostExecute closes the indicator and calls onSuccess or onFailure, so isCompleted,
 * listResponseData and serverRespondedCode carry the state between these phases.
 */
package com.renmetra.lib.parsing;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own connection listener, so ServerUtility reports results into this same instance;
 * the Void type parameters mean every input arrives through the constructor.
 */
public class HBServiceParser extends AsyncTask<Void, Void, Void> implements ServerUtility.IServerConnectionListner {

	private static final String TAG = HBServiceParser.class.getName();
	
	private static final String LOG = HBServiceParser.class.getName();
	
	public static final int HTTP_FORBIDDEN = 403;
	public static final int HTTP_NOT_FOUND = 400;
	public static final int HTTP_INTERNAL_ERROR = 500;
	public static final int HTTP_BAD_GATEWAY = 502;
	/**
	 * Code given to onFailure when no active, connected network is found; it never comes from the
	 * server.
	 */
	public static final int NETWORK_NOT_AVAILABLE = 999;
	public static final int HTTP_CHECKSUM = -100;
	public static final int HTTP_ENCRYPTION = -200;
	private static final String SERVER_RESPODED_CODE = "responseCodeFromServer";
	public static final String SERVICE_RESPONSE_DATA = "serviceResponseData";
	public static final String SERVICE_REQUEST_CODE_INT = "serviceRequestCode";
	/**
	 * Value set as the message's what field for handlerResponse.
	 */
	public static final int SERVER_RESPONSE_CALLBACK_HANDLER = 9999;


	private HBXMLParser clsHbxmlParser;
	private HBJSONParser clsJsonParser;
	
	private IHBParserListner iParserListner;
	private ArrayList<Object> listResponseData;
	private ServerUtility clsServerUtils;

	private LinkedHashMap<String, Object> mapUrlParameters;
	/**
	 * Raw endpoint; the GET query form built from it and the parameters is kept in strUrlKey.
	 */
	private String strUrl;
	private ConfigTags.SERVICE_METHOD eServiceMethod;
	private String strRequestedId;

	private CITControl clsCITControl;
	
	private CachingHandler clsCacheData;

	private CITCoreActivity context;
	private FragmentManager fragmentManager;
	boolean bCacheEnable = false;
	/**
	 * How long a cached entry stays valid; it is passed to the cache on both lookup and save.
	 */
	long longCacheLifeDuration = 0;

	private boolean bShowProgressBar = true;

	private String strProgressBarTitle = "Please Wait...";
	private String strProgressBarMessage = "Loading...";
	private int intProgressBarIcon = 0;
	
	/**
	 * URL built from strUrl and mapUrlParameters; it is the cache key and the GET target.
	 */
	private String strUrlKey = "";
	private ProgressDialog progressDialog;
	private ConfigTags.CONTROL_EVENTS actionsfromEvent;

	/**
	 * True on a cache hit or a parsed success, and it alone decides which listener method
	 * onPostExecute calls.
	 */
	private boolean isCompleted = false;
	/**
	 * Stays 0 unless a failure callback or the offline check sets it.
	 */
	private int serverRespondedCode = 0;
	private Bundle bundleCallbackData = null;
	private Message messageData = null;
	private Handler handlerResponse;
	BaseApplication baseApplication;

	/**
	 * Sets only the context and its application; the other constructors chain through here.
	 */
	HBServiceParser(CITCoreActivity context) {
		this.context=context;
		this.baseApplication = context.getApp();
	}

	HBServiceParser(CITCoreActivity context, FragmentManager fragmentManager, String strUrl, LinkedHashMap<String, Object> mapUrlParameters, ConfigTags.SERVICE_METHOD eServiceMethod, String strRequestedId,
					boolean bCacheEnable, long longCacheLifeDuration, boolean bShowProgressBar, String strProgressBarTitle, String strProgressBarMessage, int intProgressBarIcon, ProgressDialog progressDialog, ConfigTags.CONTROL_EVENTS actionsfromEvent)
			throws UnsupportedEncodingException, HBException {

		this(context);

		this.fragmentManager = fragmentManager;
		this.strUrl = strUrl;
		this.mapUrlParameters = mapUrlParameters;
		this.eServiceMethod = eServiceMethod;
		this.strRequestedId = strRequestedId;
		this.bCacheEnable = bCacheEnable;
		this.longCacheLifeDuration = longCacheLifeDuration;
		this.bShowProgressBar = bShowProgressBar;
		// An empty or null title keeps the default, so passing null leaves "Please Wait...".
		this.strProgressBarTitle = TextUtils.isEmpty(strProgressBarTitle) ? this.strProgressBarTitle : strProgressBarTitle;
		this.strProgressBarMessage = TextUtils.isEmpty(strProgressBarMessage) ? this.strProgressBarMessage : strProgressBarMessage;
		this.intProgressBarIcon = intProgressBarIcon;
		this.progressDialog = progressDialog;
		this.actionsfromEvent = actionsfromEvent;

		// Passes this instance as listener, so the connection outcome lands in the callbacks
		// below.
		this.clsServerUtils = new ServerUtility(context, this);
		// Built once here, so later changes to mapUrlParameters do not change the cache key or the
		// GET URL.
		strUrlKey = clsServerUtils.createURL(this.strUrl, this.mapUrlParameters);
	}

	/**
	 * Public entry point that adds the listener; without one, results are dropped because both
	 * pass methods skip a null listener.
	 */
	public HBServiceParser(CITCoreActivity context, FragmentManager fragmentManager, IHBParserListner iParserListner,
						   String strUrl, LinkedHashMap<String, Object> mapUrlParameters, ConfigTags.SERVICE_METHOD eServiceMethod, String strRequestedId, boolean bCacheEnable, long longCacheLifeDuration,
						   boolean bShowProgressBar, String strProgressBarTitle, String strProgressBarMessage, int intProgressBarIcon, ProgressDialog progressDialog, ConfigTags.CONTROL_EVENTS actionsfromEvent)
			throws UnsupportedEncodingException, HBException {

		this(context, fragmentManager, strUrl, mapUrlParameters, eServiceMethod,
				strRequestedId, bCacheEnable, longCacheLifeDuration,
				bShowProgressBar, strProgressBarTitle, strProgressBarMessage,
				intProgressBarIcon, progressDialog, actionsfromEvent);
		this.iParserListner = iParserListner;
	}

	public CITControl getClsConrolWidget() {
		return clsCITControl;
	}

	public void setClsConrolWidget(CITControl clsConrolWidget) {
		this.clsCITControl = clsConrolWidget;
	}

	/**
	 * If an exception is logged here, isCompleted stays false and onPostExecute reports failure
	 * with whatever serverRespondedCode holds.
	 */
	void doServiceConnection() {

		try {

			switch (eServiceMethod) {
				case GET:

					// With data encryption on, the parameters are sent by POST
					boolean isEncryptionNeeded = false;

					try {
						// Any exception while reading the setting falls back to a plain GET.
						isEncryptionNeeded = context.getApp().getWsAuthVO().isDataEncryptEnable();
					} catch (Exception ex) {
						isEncryptionNeeded = false;
						ex.printStackTrace();
					}

					// With encryption on, the bare strUrl and the parameters go by POST; otherwise
					// the prebuilt strUrlKey is fetched by GET.
					if (isEncryptionNeeded)
						clsServerUtils.createPOSTServiceConnection(strUrl, mapUrlParameters);
					else
						clsServerUtils.createGETServiceConnection(strUrlKey, mapUrlParameters);
					break;
				case POST:
					clsServerUtils.createPOSTServiceConnection(strUrl, mapUrlParameters);
					break;
				// Any other method sends nothing, so the task ends as a failure with code 0.
				default:
					break;
			}

		} catch (HBException hbex) {
			LOGHB.e(LOG + " doServiceConnection ", hbex.getMessage());

		}catch (IOException e) {
			LOGHB.e(LOG + " doServiceConnection ", e.getMessage());
		}

	}
	
	/**
	 * Loading type "1" uses ProgressHUD with the application's colours; any other type opens a new
	 * non-cancelable ProgressDialog in place of one passed in. Errors are only logged, so the
	 * request still runs.
	 */
	void showProgressBar() {

		try {
			if (bShowProgressBar) {
				if("1".equalsIgnoreCase(baseApplication.getLoadingVO().getLoadingType())){
					ProgressHUD.show(context, strProgressBarMessage, true,	false, null, baseApplication.getLoadingVO().getLoadingTextColor(), baseApplication.getLoadingVO().getBgColor());
					ProgressHUD.setProgressTintColor(baseApplication.getLoadingVO().getActivityColor());
				} else {
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage(strProgressBarMessage);
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " showProgressBar ", e.getMessage());
		}
	}

	/**
	 * Repeats the loading-type check so it closes the same kind of indicator showProgressBar
	 * opened.
	 */
	void dismissProgressBar() {
		if("1".equalsIgnoreCase(baseApplication.getLoadingVO().getLoadingType())){
			ProgressHUD.dismisss();
		} else {
			if (progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
		}

	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The cache is read on the UI thread before any background work starts.
		listResponseData = getCacheData(strUrlKey);
		if (listResponseData == null) {
			isCompleted = false;
			showProgressBar();
		} else {
			// Cache hit: no indicator is shown, and doInBackground skips the network.
			isCompleted = true;
		}

	}


	@Override
	protected Void doInBackground(Void... params) {
		try {
			if (!isCompleted) {

				if (isNetworkAvailabel()) {
					if (listResponseData == null) {
						doServiceConnection();
					} else {
						isCompleted = true;
					}
				} else {
					// Offline: onFailure receives code 999 and a null list, since no body was
					// parsed.
					isCompleted = false;
					serverRespondedCode = NETWORK_NOT_AVAILABLE;
				}
			}
		} catch (Exception e) {
			LOGHB.e(TAG + " showProgressBar ", e.getMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		try {
			LOGHB.d("onPostExecute", "");
			// Closed before dispatch so the listener never runs while the indicator is still up.
			dismissProgressBar();
			if (isCompleted) {
				passSuccessResult(listResponseData);
			} else {
				passFailureResult(serverRespondedCode, listResponseData);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " onPostExecute ", e.getMessage());
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	/**
	 * Saves only when caching is on and the key has no still-valid entry, so a fresh entry is not
	 * overwritten before it expires.
	 */
	private void doCaching(String strUrl, Object dataToCache) {
		try {
			if (bCacheEnable) {
				clsCacheData = new CachingHandler(context);
				if (!clsCacheData.isCacheDataValid(strUrl,
						longCacheLifeDuration))
					clsCacheData.saveToCache(strUrl, dataToCache);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " doCaching ", e.getMessage());
		}
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Object> getCacheData(String strUrl) {
		ArrayList<Object> listCacheData = null;
		try {
			if (bCacheEnable) {
				clsCacheData = new CachingHandler(context);
				if (clsCacheData.isCacheDataValid(strUrl, longCacheLifeDuration))
					listCacheData = (ArrayList<Object>) clsCacheData.getCacheData(strUrl);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " getCacheData ", e.getMessage());
		}
		return listCacheData;
	}

	@Override
	public void onConnectionSuccess(ServerUtility.ResponseFormat eResponseFormat,
			int nResponseCode, String strResponse) {
		try {
			LOGHB.w(LOG + "onConnectionSuccess URL", "" + strUrlKey);
			LOGHB.w(LOG + "onConnectionSuccess Response", "" + strResponse);
			// A format other than JSON or XML leaves isCompleted false, and a parse exception
			// stops before isCompleted is set, so both cases end as failures.
			switch (eResponseFormat) {
			case JSON:
				clsJsonParser = new HBJSONParser();
				listResponseData = clsJsonParser.parseData(strResponse);
				isCompleted = true;
				break;

			case XML:
				clsHbxmlParser = new HBXMLParser();
				listResponseData = clsHbxmlParser.parse(strResponse);
				isCompleted = true;
				break;

			default:
				break;
			}
			// Caches whatever list the parse produced under strUrlKey.
			doCaching(strUrlKey, listResponseData);
		} catch (Exception e) {
			LOGHB.d(LOG + " onConnectionSuccess ", e.getMessage());
		}
	}

	@Override
	public void onConnectionFailure(String strFailureMessage, int nServerRespondedCode) {

		try {
			LOGHB.e(LOG + "onConnectionFailure URL", "" + strUrlKey);

			serverRespondedCode = nServerRespondedCode;
			clsJsonParser = new HBJSONParser();
			listResponseData = clsJsonParser.parseData(getConnectionFailuerString(strFailureMessage, serverRespondedCode));
			isCompleted = false;
		} catch (Exception e) {
			LOGHB.e(LOG + "onConnectionFailure ", e.getMessage());
		}
	}

	/**
	 * For message "Timeout" and code 500 it builds settings with success "0", that message and
	 * api_resp_code "500", plus an empty data array; a JSONException yields "".
	 */
	private String getConnectionFailuerString(String strFailureMessage, int nServerRespondedCode) {
		String result = "";
			try {
			JSONObject jObjSettings = new JSONObject();
			jObjSettings.put("success", "0");
			jObjSettings.put("message", strFailureMessage);
			jObjSettings.put("api_resp_code", String.valueOf(nServerRespondedCode));

			JSONObject jObject = new JSONObject();
			jObject.put("settings", jObjSettings);
			jObject.put("data", new JSONArray());

			result = jObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;


	}
	


	/**
	 * True only when an active network exists and reports itself connected; any exception counts
	 * as unavailable.
	 */
	boolean isNetworkAvailabel() {
		boolean isAvailable = false;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected())
				isAvailable = true;
		} catch (Exception e) {
			LOGHB.e(LOG + " isNetworkAvailabel ", e.getMessage());
		}
		return isAvailable;
	}

	/**
	 * With no listener set the result is discarded without error.
	 */
	void passSuccessResult(ArrayList<Object> listData) {
		try {
			if (this.iParserListner != null)
				this.iParserListner.onSuccess(listData, strRequestedId,
						clsCITControl, actionsfromEvent);
		} catch (Exception e) {
			LOGHB.e(LOG + " passSuccessResult ", e.getMessage());
		}
	}

	/**
	 * Calls the listener first, then posts to handlerResponse when one is set.
	 */
	void passFailureResult(int responseCode, ArrayList<Object> listData) {

		try {
			if (this.iParserListner != null)
				this.iParserListner.onFailure(listData, responseCode,
						strRequestedId, clsCITControl, actionsfromEvent);
			if (handlerResponse != null) {
				messageData = new Message();
				bundleCallbackData = new Bundle();

				messageData.what = SERVER_RESPONSE_CALLBACK_HANDLER;
				bundleCallbackData.putString(SERVICE_REQUEST_CODE_INT,
						strRequestedId);
				bundleCallbackData.putInt(SERVER_RESPODED_CODE, responseCode);
				messageData.setData(bundleCallbackData);

				handlerResponse.sendEmptyMessage(responseCode);
			}
		} catch (Exception e) {
			LOGHB.e(LOG + " passFailureResult ", e.getMessage());
		}

	}
}
