/*
 * Collects a URL and two parameter maps through chained setters, then build() turns them into an
 * OkHttp Request. Values of any type are sent as their String.valueOf text, so a null value goes
 * out as "null".
 */
package com.dalvafen.http.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Builds one server request: urlParams go into the query string, params into a form body (the
 * request is a POST when there are params, a GET otherwise).
 */
public class RequestBuilder {

    private String url;
    private Map<String, Object> params;
    private Map<String, Object> urlParams;

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public RequestBuilder setUrlParams(Map<String, Object> urlParams) {
        this.urlParams = urlParams;
        return this;
    }

    public Request build() {
        // setUrl must have been given a well-formed http or https URL before build(); otherwise
        // HttpUrl.get throws IllegalArgumentException.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (urlParams != null) {
            for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        // An empty params map counts the same as null: no body is added, so the request stays a
        // GET. Example: params {a=1} gives a POST with form body a=1, while {} gives a GET.
        if (params != null && !params.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            builder.post(form.build());
        }
        return builder.build();
    }
}
