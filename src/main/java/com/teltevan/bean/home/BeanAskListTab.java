package com.teltevan.bean.home;

import java.util.ArrayList;
import java.util.List;

/**
 * Category tabs of the question list.
 */
public class BeanAskListTab {
    private List<Typedata> typedata = new ArrayList<Typedata>();

    public List<Typedata> getTypedata() {
        return typedata;
    }

    /**
     * Same fields as BeanTeamClass.Data: classid, classname.
     */
    public class Typedata extends BeanTeamClass.Data {
    }
}
