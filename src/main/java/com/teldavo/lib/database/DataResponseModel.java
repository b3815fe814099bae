package com.teldavo.lib.database;

import java.util.ArrayList;

/**
 * Result of a local database operation: success ("1" or "0"), a message and the rows read.
 */
public class DataResponseModel {

    private String success;
    private String message;
    private ArrayList<Object> data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<Object> getData() {
        return data;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }
}
