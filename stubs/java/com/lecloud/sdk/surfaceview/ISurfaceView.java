/*
 * Stand-in for the LeCloud player SDK (com.lecloud.sdk): the type of a LeCloud video surface.
 */
package com.lecloud.sdk.surfaceview;

public interface ISurfaceView {
}
