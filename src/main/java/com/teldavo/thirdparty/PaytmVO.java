/*
 * Holds one set of Paytm payment gateway settings as final fields, each assigned once by the
 * constructor; the class declares no other members.
 */
package com.teldavo.thirdparty;

/**
 * Paytm payment gateway settings of the app (ThirdPartyVO.initPayTM).
 */
public class PaytmVO {

    private final String merchantId;
    private final String channelId;
    private final String website;
    private final String industryType;
    private final String callBackUrl;
    private final String merchantKey;
    private final boolean staging;

    /**
     * Arguments come in field order, with the boolean staging last.
     */
    public PaytmVO(String merchantId, String channelId, String website, String industryType, String callBackUrl,
                   String merchantKey, boolean staging) {
        this.merchantId = merchantId;
        this.channelId = channelId;
        this.website = website;
        this.industryType = industryType;
        this.callBackUrl = callBackUrl;
        this.merchantKey = merchantKey;
        this.staging = staging;
    }
}
