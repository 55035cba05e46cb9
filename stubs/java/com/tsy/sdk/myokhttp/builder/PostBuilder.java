/*
 * Replacement for MyOkHttp's POST builder (com.tsy.sdk.myokhttp), written for this app: url, tag and
 * params, then enqueue; the params go as an application/x-www-form-urlencoded body (null values
 * are sent as "").
 */
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostBuilder {
    private final MyOkHttp mMyOkHttp;
    private String mUrl;
    private Object mTag;
    private Map<String, String> mParams;

    public PostBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    public PostBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public PostBuilder params(Map<String, String> params) {
        mParams = params;
        return this;
    }

    public void enqueue(JsonResponseHandler handler) {
        FormBody.Builder form = new FormBody.Builder();
        if (mParams != null) {
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                if (e.getKey() != null) {
                    form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
        }
        mMyOkHttp.enqueueJson(new Request.Builder().post(form.build()), mUrl, mTag, handler);
    }
}
