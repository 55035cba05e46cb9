/*
 * Replacement for MyOkHttp's download callback (com.tsy.sdk.myokhttp), written for this app: onStart
 * (content length, or -1 if unknown), onProgress per chunk written, then onFinish or onFailure.
 * All are called on the main thread.
 */
package com.tsy.sdk.myokhttp.response;

import java.io.File;

public abstract class DownloadResponseHandler {

    public abstract void onStart(long totalBytes);

    public abstract void onProgress(long currentBytes, long totalBytes);

    public abstract void onFinish(File downloadFile);

    public abstract void onFailure(String error_msg);
}
