/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): there is no Polyv chat service behind it; it
 * keeps the app id and secret handed over at start-up.
 */
package com.easefun.polyvsdk.live.chat;

public class PolyvChatManager {

    private static String sAppId;
    private static String sAppSecret;

    public static void initConfig(String appId, String appSecret) {
        sAppId = appId;
        sAppSecret = appSecret;
    }
}
