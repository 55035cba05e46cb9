/*
 * Stand-in for the Aliyun player SDK (com.alivc.player): there is no Aliyun player core to set up,
 * so init() does nothing.
 */
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {

    public static void init(Context context) {
    }
}
