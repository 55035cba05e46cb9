/*
 * Stand-in for the Polyv SDK (com.easefun.polyvsdk): the bit-rate choice; the app only asks for
 * "automatic" (ziDong).
 */
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    ziDong(0);

    private final int mNum;

    PolyvBitRate(int num) {
        mNum = num;
    }

    public int getNum() {
        return mNum;
    }
}
