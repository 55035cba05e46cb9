/*
 * Replacement for MyOkHttp's download builder (com.tsy.sdk.myokhttp), written for this app: url,
 * target file path and tag, then enqueue; the body is streamed into the file.
 */
package com.tsy.sdk.myokhttp.builder;

import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.DownloadResponseHandler;

public class DownloadBuilder {
    private final MyOkHttp mMyOkHttp;
    private String mUrl;
    private String mFilePath;
    private Object mTag;

    public DownloadBuilder(MyOkHttp myOkHttp) {
        mMyOkHttp = myOkHttp;
    }

    public DownloadBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadBuilder filePath(String filePath) {
        mFilePath = filePath;
        return this;
    }

    public DownloadBuilder tag(Object tag) {
        mTag = tag;
        return this;
    }

    public void enqueue(DownloadResponseHandler handler) {
        mMyOkHttp.enqueueDownload(mUrl, mFilePath, mTag, handler);
    }
}
