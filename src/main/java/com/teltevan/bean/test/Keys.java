/*
 * Wraps a single KeData, created up front so getKey() is non-null until setKey(null).
 */
package com.teltevan.bean.test;

public class Keys {
    private KeData key = new KeData();

    public KeData getKey() {
        return key;
    }

    public void setKey(KeData key) {
        this.key = key;
    }
}
