/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): reports the device's storage from Android itself.
 * init() calls the callback on the main thread; the internal path is the primary external storage,
 * the external path is a removable card's root if the device has one, else "".
 */
package com.easefun.polyvsdk;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class PolyvDevMountInfo {

    private static PolyvDevMountInfo sInstance;

    private Context mContext;

    private PolyvDevMountInfo() {
    }

    public static synchronized PolyvDevMountInfo getInstance() {
        if (sInstance == null) {
            sInstance = new PolyvDevMountInfo();
        }
        return sInstance;
    }

    public void init(Context context, final OnLoadCallback callback, boolean isAsync) {
        mContext = context.getApplicationContext();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.callback();
                }
            });
        }
    }

    public boolean isSDCardAvaiable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public String getInternalSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getExternalSDCardPath() {
        if (mContext == null) {
            return "";
        }
        File[] dirs = mContext.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            int cut = path.indexOf("/Android/data/");
            return cut > 0 ? path.substring(0, cut) : path;
        }
        return "";
    }

    public interface OnLoadCallback {
        void callback();
    }
}
