/*
 * Holds one response parameter as four mutable strings: a source type (SESSION or
 * CURRENT_PAGE_SOURCE), a control id or session key, a value and a wsParamKey. All four can be
 * read and replaced through plain getters and setters.
 */
package com.teldavo.utils;

import androidx.annotation.StringDef;

public class ResponseParamsDetails {

    /**
     * Lint checks strings annotated with this against the two constants below. Only
     * setResponseParamType carries the annotation, so the constructor accepts any string.
     */
    @StringDef({SESSION, CURRENT_PAGE_SOURCE})
    public @interface ResponseParamType {

    }
    public static final String SESSION = "session";
    public static final String CURRENT_PAGE_SOURCE = "currentpage";

    private String responseParamType;

    private String controlIdORSessionKey;

    private String wsParamKey;

    private String value;


    /**
     * The argument order differs from the field order: value comes before wsParamKey.
     */
    public ResponseParamsDetails(String responseParamType, String controlIdORSessionKey, String value, String wsParamKey) {
        this.wsParamKey = wsParamKey;
        this.controlIdORSessionKey = controlIdORSessionKey;
        this.responseParamType = responseParamType;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getWsParamKey() {
        return wsParamKey;
    }

    public void setWsParamKey(String wsParamKey) {
        this.wsParamKey = wsParamKey;
    }

    public String getControlIdORSessionKey() {
        return controlIdORSessionKey;
    }

    public void setControlIdORSessionKey(String controlIdORSessionKey) {
        this.controlIdORSessionKey = controlIdORSessionKey;
    }

    public String getResponseParamType() {
        return responseParamType;
    }

    public void setResponseParamType(@ResponseParamType String responseParamType) {
        this.responseParamType = responseParamType;
    }
}
