package com.dalvafen.http.pojo.base;

/**
 * The base of every server reply. A failed request carries error and error_description.
 * toString() gives the raw reply JSON, which callers parse themselves.
 */
public class BaseInfo {

    private int error;
    private String error_description;

    private transient String rawJson;

    public int getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    /** Set by the http layer with the reply body this object was read from. */
    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    @Override
    public String toString() {
        return rawJson;
    }
}
