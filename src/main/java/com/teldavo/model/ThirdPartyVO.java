/*
 * Process-wide holder of configuration for outside services: PayPal and Paytm payment settings,
 * Twitter, Instagram and LinkedIn keys and callback URLs, GCM and FCM flags, a GCM project id and
 * an AdMob key. getInstance lazily creates the one static instance, so a value set through it is
 * seen by every later caller in the same process. Each init method fills one service's whole group
 * of fields in a single call. initPayPal also turns a mode name into the short mode string given
 * to the PayPal details object. Plain getters and setters read or replace single fields.
 */
package com.teldavo.model;

import android.text.TextUtils;

import com.teldavo.paypal.PayPalReceiverDetails;
import com.teldavo.thirdparty.PaytmVO;
import com.renmetra.lib.utils.common.CommonUtils;

public class ThirdPartyVO {
    private PayPalReceiverDetails payPalReceiverDetails;
    /**
     * The project id and AdMob key start as empty strings, not null, so readers get "" before any
     * configuration.
     */
    private String gcmProjectId = "";
    /**
     * GCM starts enabled while the FCM flag below starts false; nothing here makes the two
     * exclusive.
     */
    private boolean isGcmEnable = true;
    private String adMobKey = "";
    private boolean googlePlusApp = false;
    /**
     * Holds the sole instance once getInstance has created it; it stays null until the first call.
     */
    private static ThirdPartyVO thirdPartyVO;
    //Paytm
    private PaytmVO paytmVO;
    //TwitterAPI
    private String twitterConsumerKey;
    private String twitterConsumerSecret;
    private String twitterCallBackUrl;
    //instagram
    private String instaGramClientApi;
    private String instaGramClientApiSecrete;
    private String instaGramCallbackUrl;
    //linkedIn
    private String linkedInCallBackURL;
    private String linkedInConsumerKey;
    private String linkedInConsumerSecret;
    private boolean isFCMEnable;

    /**
     * Private so that instances come only from getInstance.
     */
    private ThirdPartyVO() {

    }

    /**
     * Creates the instance on the first call only; every later call returns that same object with
     * whatever values were set on it.
     */
    public static ThirdPartyVO getInstance() {
        if (thirdPartyVO == null) {
            thirdPartyVO = new ThirdPartyVO();
        }
        return thirdPartyVO;
    }

    public PayPalReceiverDetails getPayPalReceiverDetails() {
        return payPalReceiverDetails;
    }

    public void setPayPalReceiverDetails(
            PayPalReceiverDetails payPalReceiverDetails) {
        this.payPalReceiverDetails = payPalReceiverDetails;
    }

    public String getGcmProjectId() {
        return gcmProjectId;
    }

    public void setGcmProjectId(String gcmProjectId) {
        this.gcmProjectId = gcmProjectId;
    }

    public boolean isGcmEnable() {
        return isGcmEnable;
    }

    public void setGcmEnable(boolean isGcmEnable) {
        this.isGcmEnable = isGcmEnable;
    }

    public String getTwitterConsumerKey() {
        return twitterConsumerKey;
    }

    public void setTwitterConsumerKey(String twitterConsumerKey) {
        this.twitterConsumerKey = twitterConsumerKey;
    }

    public String getTwitterCallBackUrl() {
        return twitterCallBackUrl;
    }

    public void setTwitterCallBackUrl(String twitterCallBackUrl) {
        this.twitterCallBackUrl = twitterCallBackUrl;
    }

    public String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }

    public void setTwitterConsumerSecret(String twitterConsumerSecret) {
        this.twitterConsumerSecret = twitterConsumerSecret;
    }

    public String getInstaGramClientApi() {
        return instaGramClientApi;
    }

    public void setInstaGramClientApi(String instaGramClientApi) {
        this.instaGramClientApi = instaGramClientApi;
    }

    public String getInstaGramClientApiSecrete() {
        return instaGramClientApiSecrete;
    }

    public void setInstaGramClientApiSecrete(String instaGramClientApiSecrete) {
        this.instaGramClientApiSecrete = instaGramClientApiSecrete;
    }

    public String getInstaGramCallbackUrl() {
        return instaGramCallbackUrl;
    }

    public void setInstaGramCallbackUrl(String instaGramCallbackUrl) {
        this.instaGramCallbackUrl = instaGramCallbackUrl;
    }

    public String getLinkedInConsumerKey() {
        return linkedInConsumerKey;
    }

    public void setLinkedInConsumerKey(String linkedInConsumerKey) {
        this.linkedInConsumerKey = linkedInConsumerKey;
    }

    public String getLinkedInConsumerSecret() {
        return linkedInConsumerSecret;
    }

    public void setLinkedInConsumerSecret(String linkedInConsumerSecret) {
        this.linkedInConsumerSecret = linkedInConsumerSecret;
    }

    public String getLinkedInCallBackURL() {
        return linkedInCallBackURL;
    }

    public void setLinkedInCallBackURL(String linkedInCallBackURL) {
        this.linkedInCallBackURL = linkedInCallBackURL;
    }

    public String getAdMobKey() {
        return adMobKey;
    }

    public void setAdMobKey(String adMobKey) {
        this.adMobKey = adMobKey;
    }

    public boolean isGooglePlusApp() {
        return googlePlusApp;
    }

    public void setGooglePlusApp(boolean googlePlusApp) {
        this.googlePlusApp = googlePlusApp;
    }

    /**
     * Each call builds a fresh PayPalReceiverDetails, replacing any earlier one set here or
     * through setPayPalReceiverDetails.
     */
    public void initPayPal(String acceptCardOption, String paypalMode,
                               String paymentIntent, String productionClientId,
                               String defaultEmailId, String sandboxClientId) {
        payPalReceiverDetails = new PayPalReceiverDetails();
        // TextUtils.isEmpty accepts null, so a null or empty option is turned into "" before it
        // reaches CommonUtils.getBooleanValue.
        payPalReceiverDetails
                .setAcceptCardOptionEnable(CommonUtils.getBooleanValue(TextUtils
                        .isEmpty(acceptCardOption) ? "" : acceptCardOption));
        // The mode is matched without regard to case, with the literal first so a null mode is
        // simply no match. For example, "sandbox" maps to sandbox, "NoNetwork" to mock and
        // "PRODUCTION" to live. Any other value leaves setPaypalMode uncalled, so the new object
        // keeps its own default.
        if ("NoNetwork".equalsIgnoreCase(paypalMode)) {
            payPalReceiverDetails.setPaypalMode("mock");
        } else if ("Sandbox".equalsIgnoreCase(paypalMode)) {
            payPalReceiverDetails.setPaypalMode("sandbox");
        } else if ("Production".equalsIgnoreCase(paypalMode)) {
            payPalReceiverDetails.setPaypalMode("live");
        } 

        // The remaining four values are passed through unchanged, with no empty or null check.
        payPalReceiverDetails.setPaymentIntent(paymentIntent);
        payPalReceiverDetails.setProductionClientId(productionClientId);
        payPalReceiverDetails.setDefaultEmailId(defaultEmailId);
        payPalReceiverDetails.setSandboxClientId(sandboxClientId);
    }

    /**
     * Initialize paytm configuration.
     * @param merchdantId The merchdantId.
     * @param website The paytm payment gateway website provided by paytm.
     * @param industryType The paytm industry type associated with.
     * @param channelId The channel id provided by paytm payment gateway.
     * @param callBackUrl The callback url.
     * @param merchdantKey The merchant key.
     * @param staging The staging flag.
     */
    public void initPayTM(String merchdantId, String website,
                          String industryType, String channelId, String callBackUrl,
                          String merchdantKey, boolean staging) {
        // PaytmVO receives channelId second, ahead of website and industryType, so its argument
        // order differs from this method's parameter order.
        paytmVO = new PaytmVO(merchdantId, channelId, website, industryType,
                callBackUrl, merchdantKey, staging);
    }

    /**
     * Initialize twitter configuration.
     * @param consumerKey The Customer key provided by twitter.
     * @param consumerSecretKey The consumer secret key provided by twitter.
     * @param callBackUrl The callback url.
     */
    public void initTwitter(String consumerKey, String consumerSecretKey,
                            String callBackUrl) {
        // Overwrites all three Twitter fields together; this has the same effect as calling the
        // three setters.
        twitterConsumerKey = consumerKey;
        twitterConsumerSecret = consumerSecretKey;
        twitterCallBackUrl = callBackUrl;
    }

    /**
     * Initialize instagram configuration.
     * @param secret The secret key provided by instagram.
     * @param apiKey The API key provided by instagram.
     * @param callBackUrl The callback url.
     */
    public void initInstagram(String secret, String apiKey, String callBackUrl) {
        // The secret comes first in this method's parameters but the API key is stored in
        // instaGramClientApi, so callers must mind the order.
        instaGramClientApiSecrete = secret;
        instaGramClientApi = apiKey;
        instaGramCallbackUrl = callBackUrl;
    }

    /**
     * Initialize LinkedIn configuration.
     * @param consumerKey The Customer key provided by linked in.
     * @param consumerSecretKey The consumer secret key provided by linked in.
     * @param callBackUrl The callback url.
     */
    public void initLinkedIn(String consumerKey, String consumerSecretKey,
                             String callBackUrl) {
        // Overwrites all three LinkedIn fields together, including a null callBackUrl if one is
        // passed.
        linkedInConsumerKey = consumerKey;
        linkedInConsumerSecret = consumerSecretKey;
        linkedInCallBackURL = callBackUrl;
    }

    public PaytmVO getPaytmVO() {
        return paytmVO;
    }
    /**
     * Can replace, or set to null, the object that initPayTM built.
     */
    public void setPaytmVO(PaytmVO paytmVO) {
        this.paytmVO = paytmVO;
    }

    public boolean isFcmEnable() {
        return isFCMEnable;
    }

    /**
     * Sets only the FCM flag; the GCM flag and project id are left as they were.
     */
    public void setFcmEnable(boolean fcmEnable) {
        isFCMEnable = fcmEnable;
    }
}
