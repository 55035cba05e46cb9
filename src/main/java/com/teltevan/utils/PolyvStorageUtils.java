package com.teltevan.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class PolyvStorageUtils {

    /**
     * The app's external files directories on every mounted storage; empty when there is none.
     */
    public static ArrayList<File> getExternalFilesDirs(Context context) {
        ArrayList<File> dirs = new ArrayList<>();
        File[] files = context.getExternalFilesDirs(null);
        if (files != null) {
            for (File file : files) {
                if (file != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(file))) {
                    dirs.add(file);
                }
            }
        }
        return dirs;
    }
}
