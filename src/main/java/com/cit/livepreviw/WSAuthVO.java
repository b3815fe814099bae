package com.cit.livepreviw;

import com.renmetra.lib.utils.common.CommonUtils;

/**
 * Web-service security settings of the app: data encryption (with its key), token and checksum authentication,
 * and the path of the service that creates the token.
 */
public class WSAuthVO {

    private boolean dataEncryptEnable;
    private boolean tokenAuthEnable;
    private boolean checksumAuthEnable;
    private String wsCreateToken;
    private String encryptionKey;

    /**
     * Flags are configuration values such as "YES"/"NO", "1"/"0" or "true"/"false".
     */
    public static WSAuthVO getAuthVO(String dataEncrypt, String tokenAuth, String checksumAuth, String wsCreateToken, String encryptionKey) {
        WSAuthVO wsAuthVO = new WSAuthVO();
        wsAuthVO.dataEncryptEnable = CommonUtils.getBooleanValue(dataEncrypt);
        wsAuthVO.tokenAuthEnable = CommonUtils.getBooleanValue(tokenAuth);
        wsAuthVO.checksumAuthEnable = CommonUtils.getBooleanValue(checksumAuth);
        wsAuthVO.wsCreateToken = wsCreateToken == null ? "" : wsCreateToken;
        wsAuthVO.encryptionKey = encryptionKey == null ? "" : encryptionKey;
        return wsAuthVO;
    }

    /**
     * No encryption and no authentication: the setting used until the app configures its own.
     */
    public void init() {
        dataEncryptEnable = false;
        tokenAuthEnable = false;
        checksumAuthEnable = false;
        wsCreateToken = "";
        encryptionKey = "";
    }

    public boolean isDataEncryptEnable() {
        return dataEncryptEnable;
    }

    public boolean isTokenAuthEnable() {
        return tokenAuthEnable;
    }

    public boolean isChecksumAuthEnable() {
        return checksumAuthEnable;
    }

    public String getWsCreateToken() {
        return wsCreateToken;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }
}
