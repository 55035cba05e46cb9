/*
 * Holds the server base addresses that the request builders extend; those ending in '?' take
 * "a=<action>" and further name=value pairs appended directly. Fields without final can be
 * reassigned at run time, and builders read them on every call.
 */
package com.teltevan.api;

/**
 * 接口地址，主要是URL
 */
public class BaseApi {
    public static final String testurl = "http://v.school.example/plus/appExam.aspx?";
    public static final String wxpay_url = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    public static String url = "http://v.school.example/plus/app.aspx?";
    public static String uri = "http://v.school.example/plus/appexam.aspx?";
    public static String Uri = "http://v.school.example/plus/json.aspx?";
    public static String Rri = "http://v.school.example/index.aspx?";
    public static String webapi = "http://v.school.example/webapi/Collect/DoCollect?";

    public static String infourl = "http://v.school.example/Info/";

    public static String updateapp(int version) {
        // Example: updateapp(12) returns url followed by "a=updateapp&version=12"; the int is
        // turned into its decimal text by string concatenation.
        return url + "a=updateapp&version=" + version;
    }

    ;

}
