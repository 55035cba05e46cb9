/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): there is no Polyv downloader behind it; it keeps
 * the queue size the app sets.
 */
package com.easefun.polyvsdk;

public class PolyvDownloaderManager {

    private static int sQueueCount;

    public static void setDownloadQueueCount(int count) {
        sQueueCount = count;
    }
}
