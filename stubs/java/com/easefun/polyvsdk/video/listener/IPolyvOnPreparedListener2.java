/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): called when a PolyvVideoView's source is ready
 * to play.
 */
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
