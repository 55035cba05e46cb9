/*
 * The Toast and the application context it was made with are kept in static fields; the Toast is
 * rebuilt only when that context changes or after toastCancle.
 */
package com.teltevan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * One Toast is kept and reused, so a new message replaces the one on screen.
 */
public class ToastUtil {

    private static Toast toast;
    private static Context toastContext;

    public static void showToast(Context context, String text) {
        Context appContext = context.getApplicationContext();
        // Comparing application contexts means a call from another activity of the same app still
        // reuses the Toast.
        if (toast == null || toastContext != appContext) {
            toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
            toastContext = appContext;
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getResources().getString(resId));
    }

    public static void toastCancle() {
        if (toast != null) {
            toast.cancel();
            // Clearing the fields makes the next showToast build a new Toast instead of reusing
            // the cancelled one.
            toast = null;
            toastContext = null;
        }
    }
}
