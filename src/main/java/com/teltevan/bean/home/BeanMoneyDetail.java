/*
 * Holds the account history as a list of Data rows with getters only. Each row holds three pairs
 * of text values (realmoney and currmoney, point and nowpoint, score and nowscore) together with a
 * remark, a paytime and a type, all starting as "".
 */
package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Account history (money, points, score).
 */
public class BeanMoneyDetail {
    private List<Data> data = new ArrayList<Data>();

    public List<Data> getData() {
        return data;
    }

    public class Data {
        /**
         * All amounts are text; Double.parseDouble on the default "" throws NumberFormatException,
         * so check for empty before converting.
         */
        private String realmoney = "";
        private String currmoney = "";
        private String point = "";
        private String nowpoint = "";
        private String score = "";
        private String nowscore = "";
        private String remark = "";
        private String paytime = "";
        /**
         * "1" money in, "2" money out (the amounts themselves are unsigned).
         */
        private String type = "";

        public String getRealmoney() {
            return realmoney;
        }

        public String getCurrmoney() {
            return currmoney;
        }

        public String getPoint() {
            return point;
        }

        public String getNowpoint() {
            return nowpoint;
        }

        public String getScore() {
            return score;
        }

        public String getNowscore() {
            return nowscore;
        }

        public String getRemark() {
            return remark;
        }

        public String getPaytime() {
            return paytime;
        }

        public String getType() {
            return type;
        }
    }
}
