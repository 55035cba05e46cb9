/*
 * Event object carrying one flag, true until setIspay changes it.
 */
package com.teltevan.evenbus;

public class PayBus {
    private boolean ispay=true;

    public boolean ispay() {
        return ispay;
    }

    public void setIspay(boolean ispay) {
        this.ispay = ispay;
    }
}
