/*
 * Replacement for MyOkHttp's GET builder (com.tsy.sdk.myokhttp), written for this app: url and tag,
 * then enqueue; the query string is already part of the url.
 */
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;

import okhttp3.Request;

public class GetBuilder {
    private final MyOkHttp mMyOkHttp;
    private String mUrl;
    private Object mTag;

    public GetBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public void enqueue(JsonResponseHandler handler) {
        mMyOkHttp.enqueueJson(new Request.Builder().get(), mUrl, mTag, handler);
    }
}
