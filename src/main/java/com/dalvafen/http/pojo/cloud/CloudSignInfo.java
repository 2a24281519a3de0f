package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * The cloud server's signed payment payload: ack "200" when signed, the payload under data.
 */
public class CloudSignInfo extends BaseInfo {

    private String ack;
    private SignDataInfo data;

    public String getAck() {
        return ack;
    }

    public SignDataInfo getData() {
        return data;
    }
}
