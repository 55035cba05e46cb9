/*
 * Stand-in for the Aliyun player SDK (com.alivc.player): there is no native player log to switch
 * on, so enableLog() does nothing.
 */
package com.alivc.player;

public class VcPlayerLog {

    public static void enableLog() {
    }
}
