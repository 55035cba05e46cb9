/*
 * Stand-in for the LeCloud player SDK (com.lecloud.sdk): the state callback of a LeCloud video view
 * (event codes as the app reads them, e.g. 208 = playback may start).
 */
package com.lecloud.sdk.videoview;

import android.os.Bundle;

import java.util.LinkedHashMap;

public interface VideoViewListener {
    void onStateResult(int event, Bundle bundle);

    String onGetVideoRateList(LinkedHashMap<String, String> rateList);
}
