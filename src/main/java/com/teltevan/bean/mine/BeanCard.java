package com.teltevan.bean.mine;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's study cards (cardlist): success "true" and one row per card put into the account.
 */
public class BeanCard {
    private String success = "";
    private List<Data> data = new ArrayList<Data>();

    public String getSuccess() {
        return success;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One card: its number, the amount it put into the balance and the day it was used.
     */
    public class Data {
        private String cardnum = "";
        private String money = "";
        private String adddate = "";

        public String getCardnum() {
            return cardnum;
        }

        public String getMoney() {
            return money;
        }

        public String getAdddate() {
            return adddate;
        }
    }
}
