package com.dalvafen.http.bucket.bean;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * The server's reply to an STS token request: the token under data.
 */
public class IOTStsTokenInfo extends BaseInfo {

    private IOTStsToken data;

    public IOTStsToken getData() {
        return data;
    }
}
