/*
 * Holds one type entry: name and id strings, a selection flag, and two further strings.
 */
package com.teltevan.bean.test;

//试卷实体
public class Sjtype {
    private String typename="";
    private String typeid="";
    /**
     * ischoose starts false, and because its getter is isIschoose, bean tooling sees the property
     * as ischoose.
     */
    private boolean ischoose=false;
    /**
     * Unlike typename and typeid, system and typeimage have no default and stay null until set.
     */
    private String system;
    private String typeimage;

    public String getTypeimage() {
        return typeimage;
    }

    public void setTypeimage(String typeimage) {
        this.typeimage = typeimage;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public boolean isIschoose() {
        return ischoose;
    }

    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
