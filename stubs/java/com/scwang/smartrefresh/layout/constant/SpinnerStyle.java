/*
 * Replacement for SmartRefreshLayout's SpinnerStyle (com.scwang.smartrefresh), written for this app:
 * how the footer enters the screen. The app only uses Scale (the footer grows in place).
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Scale
}
