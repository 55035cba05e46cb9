package com.teltevan.evenbus;

/**
 * Carries the new balance after a top-up.
 */
public class MoneyBus {
    private String money;

    public MoneyBus(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }
}
