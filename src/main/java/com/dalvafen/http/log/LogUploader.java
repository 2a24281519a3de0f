package com.dalvafen.http.log;

import app.http.HttpConfig;
import app.http.api.JAHttpService;

import com.bravora.commonutils.prefs.UserSession;
import com.dalvafen.http.http.JAHttpManager;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one analytics record (an event name and its fields) to the common server's log API. The
 * answer is not waited for.
 */
public class LogUploader {

    public static void upload(String event, JsonObject fields) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getInstance().getAccessToken());
        params.put("event", event);
        params.put("data", fields.toString());
        JAHttpService.send(JAHttpManager.ClientTag.COMMON, HttpConfig.getCommonServerUrl() + "/log/upload", params,
                BaseInfo.class, null);
    }
}
