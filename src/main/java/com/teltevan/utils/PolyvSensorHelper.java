/*
 * Switches an Activity between portrait and landscape by following the orientation sensor. The
 * listener reads switchFlag and isLandscape, which toggle sets, and rotates only when switchFlag
 * is on and isLandscape matches the target; enable starts the readings and disable stops them. The
 * Activity is held through a WeakReference, so the listener does not keep it alive.
 */
package com.teltevan.utils;

import android.app.Activity;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

/**
 * 通过监听方向传感器控制竖屏和横屏
 */
public class PolyvSensorHelper{
    private boolean switchFlag;
    private boolean isLandscape;
    private OrientationEventListener eventListener;

    public PolyvSensorHelper(final Activity activity) {
        final WeakReference<Activity> wr_activity=new WeakReference<Activity>(activity);
        OrientationEventListener orientationEventListener=new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                Activity currentActivity = wr_activity.get();
                if (currentActivity != null) {
                    boolean isPortrait = PolyvScreenUtils.isPortrait(currentActivity);
                    // Readings are degrees 0-359, or -1 when the device lies flat; within 10° of
                    // 0/360 or 180 counts as portrait, within 10° of 90 or 270 as landscape, and
                    // any other angle, such as 45, changes nothing.
                    if (orientation > -1 && orientation <= 10 || orientation >= 350 || orientation <= 190 && orientation >= 170) {//竖屏
                        if (!isPortrait && switchFlag && !isLandscape) {
                            PolyvScreenUtils.setPortrait(currentActivity);
                        }
                        // Once the screen is portrait, isLandscape turns true so the next
                        // landscape reading may rotate.
                        if(isPortrait && !isLandscape){
                            isLandscape = isLandscape ? false : true;;
                        }
                    } else if (orientation <= 100 && orientation >= 80 || orientation <= 280 && orientation >= 260) {//横屏
                        if (isPortrait && switchFlag && isLandscape) {
                            PolyvScreenUtils.setLandscape(currentActivity);
                        }
                        // Once the screen is landscape, isLandscape turns false again, so the
                        // portrait branch may rotate next.
                        if(!isPortrait && isLandscape){
                            isLandscape = isLandscape ? false : true;;
                        }
                    }
                }
            }
        };
        this.eventListener=orientationEventListener;
    }
    /**
     * 开始监听
     */
    public void enable(){
        eventListener.enable();
    }
    /**
     * 停止监听
     */
    public void disable(){
        eventListener.disable();
    }
    /**
     * 改变开关状态的值
     */
    public void toggle(boolean isSwitch,boolean isLand){
        switchFlag = isSwitch;
        isLandscape = isLand;
    }
}
