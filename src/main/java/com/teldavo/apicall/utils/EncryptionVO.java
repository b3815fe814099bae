package com.teldavo.apicall.utils;

import com.cit.livepreviw.WSAuthVO;

/**
 * Security settings of one web-service call for NetworkUtils: the app's WSAuthVO (data encryption and its key,
 * token and checksum authentication) with the parameter names of the token and the checksum, the full URL of the
 * token service and the token to use until one is stored.
 */
public class EncryptionVO {

    private final WSAuthVO authVO;
    private final String tokenKey;
    private final String checksumKey;
    private final String tokenURL;
    private final String token;

    public EncryptionVO(WSAuthVO authVO, String tokenKey, String checksumKey, String tokenURL, String token) {
        this.authVO = authVO;
        this.tokenKey = tokenKey;
        this.checksumKey = checksumKey;
        this.tokenURL = tokenURL;
        this.token = token;
    }

    public boolean isDataEncryptEnable() {
        return authVO.isDataEncryptEnable();
    }

    public boolean isTokenAuthEnable() {
        return authVO.isTokenAuthEnable();
    }

    public boolean isChecksumAuthEnable() {
        return authVO.isChecksumAuthEnable();
    }

    public String getEncryptionKey() {
        return authVO.getEncryptionKey();
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getChecksumKey() {
        return checksumKey;
    }

    public String getTokenURL() {
        return tokenURL;
    }

    public String getToken() {
        return token;
    }
}
