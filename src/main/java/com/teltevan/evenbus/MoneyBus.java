package com.teltevan.evenbus;

/**
 * Carries the amount a top-up added to the balance, in whole yuan (e.g. "50"):
 * TestPaperDetailActivity adds it to the balance it shows.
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
