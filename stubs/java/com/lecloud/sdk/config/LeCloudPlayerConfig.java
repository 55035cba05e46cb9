/*
 * Stand-in for the LeCloud player SDK (com.lecloud.sdk): there is no LeCloud CDE service behind it.
 * init() reports through the registered listener that the CDE did not start.
 */
package com.lecloud.sdk.config;

import android.content.Context;

import com.lecloud.sdk.listener.OnInitCmfListener;

import java.util.LinkedHashMap;

public class LeCloudPlayerConfig {

    private static OnInitCmfListener sListener;

    public static void setmInitCmfListener(OnInitCmfListener listener) {
        sListener = listener;
    }

    public static void init(Context context, LinkedHashMap<String, String> params) {
        if (sListener != null) {
            sListener.onCdeStartFail();
        }
    }
}
