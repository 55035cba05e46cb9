/*
 * Stand-in for MNUpdateAPK's InstallUtils (com.maning.updatelibrary): installAPK hands the APK file to
 * the system installer (ACTION_VIEW, type application/vnd.android.package-archive; on API 24+ through
 * the app's FileProvider "<package>.fileprovider" with read permission), then reports onSuccess, or
 * onFail with the exception. The app downloads with MyOkHttp, so cancleDownload has nothing to cancel.
 */
package com.maning.updatelibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class InstallUtils {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    public static void installAPK(Context context, String filePath, InstallCallBack callBack) {
        try {
            File apk = new File(filePath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, APK_TYPE);
            context.startActivity(intent);
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFail(e);
            }
            return;
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /** Nothing to cancel: InstallUtils does not download here. */
    public static void cancleDownload() {
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }
}
