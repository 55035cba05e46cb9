/*
 * Holds a two-level tree. The top list gives chapters, each with a title, totals, answer text,
 * class id and its own list of sections; each section gives a title, total and num.
 */
package com.teltevan.bean.test;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapters and sections of a subject.
 */
public class BeanTestSection {
    /**
     * Both levels hold their counts (num, total) as text, so a caller must parse them, and an
     * empty value does not parse.
     */
    private String num = "";
    private List<Chapter> data = new ArrayList<Chapter>();

    public String getNum() {
        return num;
    }

    public List<Chapter> getData() {
        return data;
    }

    /**
     * Chapter and Section are inner classes, so every instance is bound to a BeanTestSection.
     */
    public class Chapter {
        private String title = "";
        private String total = "";
        private String num = "";
        private String answer = "";
        private String sjclassid = "";
        private List<Section> data = new ArrayList<Section>();

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }

        public String getNum() {
            return num;
        }

        public String getAnswer() {
            return answer;
        }

        public String getSjclassid() {
            return sjclassid;
        }

        public List<Section> getData() {
            return data;
        }
    }

    public class Section {
        private String title = "";
        private String total = "";
        private String num = "";

        public String getTitle() {
            return title;
        }

        public String getTotal() {
            return total;
        }

        public String getNum() {
            return num;
        }
    }
}
