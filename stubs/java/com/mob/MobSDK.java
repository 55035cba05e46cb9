/*
 * Stand-in for MobSDK (com.mob): there is no Mob service behind it, so init() only keeps the
 * application context.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
