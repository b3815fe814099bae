package com.teldavo.twitter;

/**
 * Keys of the app registered with a social network (Twitter, LinkedIn) and its OAuth callback url.
 */
public class SocialApplicationDetails {

    private final String consumerKey;
    private final String consumerSecret;
    private final String callbackUrl;

    public SocialApplicationDetails(String consumerKey, String consumerSecret, String callbackUrl) {
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
        this.callbackUrl = callbackUrl;
    }

}
