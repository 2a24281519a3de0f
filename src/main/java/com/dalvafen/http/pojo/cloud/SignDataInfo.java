/*
 * Holds the fields of a signed WeChat payment request for Gson to fill from JSON, with getters
 * only and no setters.
 */
package com.dalvafen.http.pojo.cloud;

import com.google.gson.annotations.SerializedName;

/**
 * A signed WeChat payment payload.
 */
public class SignDataInfo {

    private String appid;
    private String prepayid;
    private String partnerid;
    /**
     * The JSON key is "package", a reserved word in Java, so this annotation makes Gson map that
     * key onto packageName.
     */
    @SerializedName("package")
    private String packageName;
    private String noncestr;
    private long timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
