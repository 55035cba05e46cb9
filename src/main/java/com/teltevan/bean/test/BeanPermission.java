package com.teltevan.bean.test;

/**
 * Reply to the paper permission check. status "1" means the paper may be opened; msg says why not.
 */
public class BeanPermission {
    private String status = "";
    private String msg = "";

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
