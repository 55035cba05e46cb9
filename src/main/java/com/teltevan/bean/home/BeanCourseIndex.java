package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Lessons of a course. data is never null, also for new BeanCourseIndex().
 */
public class BeanCourseIndex {
    private List<Data> data = new ArrayList<Data>();
    /**
     * Local flag: the list is in download mode.
     */
    private boolean down = false;

    public List<Data> getData() {
        return data;
    }

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    /**
     * addtype "1" or "4" is a lesson. isplayChoose and isdownChoose are local flags
     * (the lesson playing, the lesson picked for download).
     */
    public class Data {
        private String addtype = "";
        private String periodname = "";
        private String timecount = "";
        private String type = "";
        private String periodid = "";
        private boolean isplayChoose = false;
        private boolean isdownChoose = false;

        public String getAddtype() {
            return addtype;
        }

        public String getPeriodname() {
            return periodname;
        }

        public String getTimecount() {
            return timecount;
        }

        public String getType() {
            return type;
        }

        public String getPeriodid() {
            return periodid;
        }

        public boolean isplayChoose() {
            return isplayChoose;
        }

        public void setIsplayChoose(boolean isplayChoose) {
            this.isplayChoose = isplayChoose;
        }

        public boolean isdownChoose() {
            return isdownChoose;
        }

        public void setIsdownChoose(boolean isdownChoose) {
            this.isdownChoose = isdownChoose;
        }
    }
}
