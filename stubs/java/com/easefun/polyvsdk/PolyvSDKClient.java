/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): there is no Polyv service behind it. It keeps
 * the account settings and the download directories the app hands over at start-up.
 */
package com.easefun.polyvsdk;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class PolyvSDKClient {

    private static PolyvSDKClient sInstance;

    private String mConfig;
    private String mAesKey;
    private String mIv;
    private File mDownloadDir;
    private ArrayList<File> mSubDirList = new ArrayList<File>();

    private PolyvSDKClient() {
    }

    public static synchronized PolyvSDKClient getInstance() {
        if (sInstance == null) {
            sInstance = new PolyvSDKClient();
        }
        return sInstance;
    }

    public void setConfig(String config, String aesKey, String iv, Context context) {
        mConfig = config;
        mAesKey = aesKey;
        mIv = iv;
    }

    /** Nothing to start: the stand-in has no client service. */
    public void initSetting(Context context) {
    }

    public void setDownloadDir(File downloadDir) {
        mDownloadDir = downloadDir;
    }

    public void setSubDirList(ArrayList<File> subDirList) {
        mSubDirList = subDirList;
    }
}
