package com.teldavo.phoneutils;

// MIME type of the body of an e-mail sent through EmailUtility.
public enum MIMEType {
    text("text/plain");

    private final String mimeType;

    MIMEType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
