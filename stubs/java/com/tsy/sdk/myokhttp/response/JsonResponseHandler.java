/*
 * Replacement for MyOkHttp's JSON reply callback (com.tsy.sdk.myokhttp), written for this app. Both
 * methods are called on the main thread; error_msg is never null.
 */
package com.tsy.sdk.myokhttp.response;

import org.json.JSONObject;

public abstract class JsonResponseHandler {

    public abstract void onSuccess(int statusCode, JSONObject response);

    public abstract void onFailure(int statusCode, String error_msg);
}
