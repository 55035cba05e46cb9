/*
 * Stand-in for the LeCloud player SDK (com.lecloud.sdk): the calls the app makes on a LeCloud video
 * view.
 */
package com.lecloud.sdk.videoview;

import android.os.Bundle;

public interface IMediaDataVideoView {
    void resetPlayer();

    void setDataSource(Bundle bundle);

    void setVideoViewListener(VideoViewListener listener);

    void onStart();

    void onResume();

    void onPause();

    void onDestroy();
}
