/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): the playback parameters of a live replay. The
 * app only passes it along (PolyvPlayBackEvenBus, CourseAc), so it carries nothing.
 */
package com.easefun.polyvsdk.live.video;

public class PolyvPlaybackParam {
}
