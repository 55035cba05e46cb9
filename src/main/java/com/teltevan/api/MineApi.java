/*
 * Builds the request parameters for the account side of the app: login, registration, third-party
 * binding, scores, messages, favorites, password reset, payment, orders, courses and learning
 * cards. Results take one of two forms. Some methods return a map of form fields, usually with an
 * "a" entry naming the action. Others return a full query URL made by appending "key=value" pairs
 * to BaseApi.url or BaseApi.uri. Every method is static, keeps no state and returns a new HashMap
 * or String, so callers may add entries freely; getResetPwEms is the one method that builds on
 * another.
 */
package com.teltevan.api;

import java.util.HashMap;
import java.util.Map;

public class MineApi {

    //    我的账号密码登录
    public static Map<String, String> getLogin(String username, String password) {
        // Form fields for a plain username/password login, with "applogin" as the action; the same
        // action name is reused by getBind.
        Map<String, String> getlogin = new HashMap<>();
        getlogin.put("a", "applogin");
        getlogin.put("password", password);
        getlogin.put("username", username);
        return getlogin;
    }

    //    注册登录
    public static Map<String, String> getRegitLogin(String password, String username, String userid, String userface, String token, String nickname, String port) {
        Map<String, String> mapRegistLog = new HashMap<>();
        mapRegistLog.put("a", "appreg");
        mapRegistLog.put("password", password);
        mapRegistLog.put("username", username);
        mapRegistLog.put("model", "userreg");
        // Port "1" files the third-party id under "openid" and any other port under "unionid"; for
        // example, port "2" stores userid as "unionid". Port must be non-null because equals is
        // called on it.
        if (port.equals("1")) {
            mapRegistLog.put("openid", userid);
        } else {
            mapRegistLog.put("unionid", userid);
        }
        mapRegistLog.put("userface", userface);
        mapRegistLog.put("token", token);
        mapRegistLog.put("nickname", nickname);
        mapRegistLog.put("port", port);
        return mapRegistLog;
    }

    //    绑定登录
    public static Map<String, String> getBind(String password, String nickname, String port, String token, String userid, String userface, String username) {
        Map<String, String> mapGetLogin = new HashMap<>();
        mapGetLogin.put("a", "applogin");
        mapGetLogin.put("password", password);
        mapGetLogin.put("nickname", nickname);
        mapGetLogin.put("port", port);
        mapGetLogin.put("token", token);
        // Same openid/unionid rule as getRegitLogin, but this map has no "model" entry and uses
        // the login action instead of "appreg".
        if (port.equals("1")) {
            mapGetLogin.put("openid", userid);
        } else {
            mapGetLogin.put("unionid", userid);
        }
        mapGetLogin.put("userface", userface);
        mapGetLogin.put("username", username);
        return mapGetLogin;
    }

    //    检查登录状态
    public static String getUserInfo(String apptoken, String username) {
        // The query text starts with "a=" and is appended directly after BaseApi.url, with no "?"
        // or "&" added here, so any separator has to be part of that base value.
        String getinfo = BaseApi.url + "a=checkappIslogin&apptoken=" + apptoken + "&username=" + username;
        return getinfo;
    }

    //    第一次绑定
    public static String getIdBind(String nickname, String userid, String port, String token, String userface) {
        String portBind;
        // The two branches differ only in the name of the id parameter; all other pairs and their
        // order are the same.
        if (port.equals("1")) {//port为1用openid，其他都用unionid
            portBind = BaseApi.url + "a=portbind&nickname=" + nickname + "&openid=" + userid + "&port=" + port + "&token=" + token + "&userface=" + userface;
        } else {
            portBind = BaseApi.url + "a=portbind&nickname=" + nickname + "&unionid=" + userid + "&port=" + port + "&token=" + token + "&userface=" + userface;
        }
        return portBind;
    }


    /**
     * =============================我的成绩==============================
     *
     * @param a         0为我的成绩，1为我的测试记录
     * @param apptoken
     * @param userid
     * @param username
     * @param page
     */
    public static String getTestRecord(int a, String apptoken, String userid, String username, String page) {
        // Maps the numeric selector to an action name: 0 gives "scorelist" and 1 gives
        // "taringlist". Any other value leaves signal empty, producing "a=&apptoken=...".
        String signal = "";
        switch (a) {
            case 0:
                signal = "scorelist";
                break;
            case 1:
                signal = "taringlist";
                break;
        }
        // Unlike the login and message URLs, this one is built on BaseApi.uri rather than
        // BaseApi.url.
        String myScore = BaseApi.uri + "a=" + signal + "&apptoken=" + apptoken + "&userid=" + userid + "&username=" + username + "&page=" + page;
        return myScore;
    }

    /**
     * =============================删除我的测试成绩==============================
     *
     * @param apptoken
     * @param userid
     * @param username
     * @param scoreids
     */
    public static String getDelete(String apptoken, String userid, String username, String scoreids) {
        // scoreids is placed into the URL as one string exactly as the caller formats it, so
        // several ids must already be joined by the caller.
        String delete = BaseApi.uri + "a=deltaring&apptoken=" + apptoken + "&userid=" + userid + "&username=" + username + "&scoreids=" + scoreids;
        return delete;
    }

    /**
     * =============================发验证码==============================
     */

    public static String getCode(String phone) {
        // The phone number is sent under the "username" parameter, the same key the login and
        // registration maps use for the account name.
        String codepN = BaseApi.url + "a=smscode&username=" + phone;
        return codepN;

    }

    /**
     * =============================注册账号==============================
     */

    public static Map<String, String> getRegister(String appreg, String code, String model, String password, String username) {
        // Unlike getLogin and getRegitLogin, the action name and model here come from the caller
        // rather than being fixed.
        Map<String, String> map = new HashMap<>();
        map.put("a", appreg);
        map.put("code", code);
        map.put("model", model);
        map.put("password", password);
        map.put("username", username);
        return map;
    }

    /**
     * =============================账号明细==============================
     *
     * @param jsonid
     * @param id
     * @param username
     */

    public static Map<String, String> getMoneyDetail(String jsonid, String id, String username) {
        // This is the only map in this class with no "a" entry; it holds just the three values it
        // is given.
        Map<String, String> mapgetmy = new HashMap<>();
        mapgetmy.put("jsonid", jsonid);
        mapgetmy.put("id", id);
        mapgetmy.put("username", username);
        return mapgetmy;
    }

    /**
     * =============================其他==============================
     *
     * @param apptoken
     * @param answerstate
     * @param userid
     * @param page
     * @param username
     */
    //我的留言
    public static String getLeaveWords(String apptoken, String answerstate, String page, String userid, String username) {
        // Values are concatenated as given, so a null argument becomes the text "null" in the URL.
        String leavewords = BaseApi.url + "a=mymessagelist&apptoken=" + apptoken + "&answerstate=" + answerstate + "&page=" + page + "&userid=" + userid + "&username=" + username;
        return leavewords;
    }

    //我的收藏
    public static String getFaverite(String apptoken, String ctype, String userid, String username, String page) {
        String favriteurl = BaseApi.url + "a=collectlist&apptoken=" + apptoken + "&ctype=" + ctype + "&userid=" + userid + "&username=" + username + "&page=" + page;
        return favriteurl;
    }

    //收藏取消
    public static String getCancelFav(String apptoken, String ctype, String userid, String username, String id) {
        // The int 0 is concatenated as "&signal=0", which marks this collection call as a cancel
        // request.
        String cancelfav = BaseApi.url + "a=collection&apptoken=" + apptoken + "&ctype=" + ctype + "&userid=" + userid + "&username=" + username + "&id=" + id + "&signal=" + 0;
        return cancelfav;
    }

    //试题纠错、投诉建议
    public static String getQa(String a, String apptoken, String userid, String username, String page) {
        // The caller supplies the action, so one builder serves both the error-report list and the
        // suggestion list.
        String qaurl = BaseApi.url + "a=" + a + "&apptoken=" + apptoken + "&page=" + page + "&userid=" + userid + "&username=" + username;
        return qaurl;
    }

    //忘记密码
    public static Map<String, String> getResetPw(String username, String password, String repassword, String type){
        Map<String, String> resetpw = new HashMap<>();
        // type is passed through unchanged; getResetPwEms depends on this method and fixes type to
        // "0".
        resetpw.put("a", "getPassword");
        resetpw.put("username", username);
        resetpw.put("password", password);
        resetpw.put("repassword", repassword);
        resetpw.put("type", type);
        return resetpw;
    }

    //ems重置密码
    public static Map<String, String> getResetPwEms(String username,String code,String password,String repassword){
        // Starts from the reset-password map with type "0", then adds the verification code.
        // getResetPw creates a new HashMap on every call, so adding "code" here does not affect
        // any other caller.
        Map<String, String> emspw = getResetPw(username, password, repassword, "0");
        emspw.put("code", code);
        return emspw;

    }


    /**
     * =============================充值==============================
     *
     * @param a
     * @param apptoken
     * @param platid
     * @param money
     * @param orderid
     * @param ordertype
     * @param userid
     * @param username
     */
    //支付宝微信充值
    public static Map<String, String> getPaymoney(String a, String apptoken, String platid, String money, String orderid, String ordertype, String userid, String username) {
        Map<String, String> payali = new HashMap<>();
        payali.put("a", a);
        payali.put("apptoken", apptoken);
        payali.put("platid", platid);
        payali.put("money", money);
        // An empty orderid leaves the "orderid" key out entirely rather than sending an empty
        // value. orderid must be non-null because equals is called on it.
        if (!orderid.equals("")) {
            payali.put("orderid", orderid);
        }
        payali.put("ordertype", ordertype);
        payali.put("userid", userid);
        payali.put("username", username);

        return payali;
    }


    /**
     * 我的课程订单列表
     */
    public static Map<String, String> getcourseOrder(String apptoken, String page, String status, String userid, String username) {
        Map<String, String> courseOrder = new HashMap<>();
        // The status value is passed straight through to select which orders are listed. The
        // action is fixed to "getorderlist".
        courseOrder.put("a", "getorderlist");
        courseOrder.put("apptoken", apptoken);
        courseOrder.put("page", page);
        courseOrder.put("status", status);
        courseOrder.put("userid", userid);
        courseOrder.put("username", username);
        return courseOrder;
    }

    /**
     * 我的订单--》删除订单
     */
    public static Map<String, String> deleteOrder(String apptoken, String orderid, String userid, String username) {
        Map<String, String> deleteOrder = new HashMap<>();
        // The order to remove is identified by orderid, and the user is identified by token, id
        // and name.
        deleteOrder.put("a", "deleteorder");
        deleteOrder.put("apptoken", apptoken);
        deleteOrder.put("orderid", orderid);
        deleteOrder.put("userid", userid);
        deleteOrder.put("username", username);
        return deleteOrder;
    }

    /**
     * 我的 提交订单
     *
     * @param orderid
     * @param signal
     * @param apptoken
     * @param userid
     * @param username
     */
    public static Map<String, String> getOrderInmine(String orderid, String signal, String apptoken, String userid, String username) {
        Map<String, String> orderCourse = new HashMap<>();
        // signal is passed alongside orderid under the fixed action "addorder".
        orderCourse.put("a", "addorder");
        orderCourse.put("apptoken", apptoken);
        orderCourse.put("orderid", orderid);
        orderCourse.put("signal", signal);
        orderCourse.put("userid", userid);
        orderCourse.put("username", username);
        return orderCourse;
    }

    /**
     * 我的课程里面  的 视频 笔记 题库的列表
     * @param ctype
     * @param page
     * @param apptoken
     * @param userid
     * @param username
     * @return
     */
    public static Map<String, String> getMyCourse(String ctype, String page, String apptoken, String userid, String username) {
        Map<String, String> contentCourse = new HashMap<>();
        // ctype selects which kind of purchased content is listed, such as video, notes or
        // question bank, and page selects which page of that list.
        contentCourse.put("a", "mycourselist");
        contentCourse.put("apptoken", apptoken);
        contentCourse.put("ctype", ctype);
        contentCourse.put("page", page);
        contentCourse.put("userid", userid);
        contentCourse.put("username", username);

        return contentCourse;
    }

    public static Map<String, String> getcardlist(String apptoken, String userid, String username, String page){
        Map<String, String> cardlist = new HashMap<>();
        cardlist.put("a", "cardlist");
        cardlist.put("apptoken", apptoken);
        cardlist.put("userid", userid);
        cardlist.put("username", username);
        return cardlist;
    }

    public static Map<String, String> getlearncards(String CouponNum,String PassWord,String apptoken, String userid, String username){
        Map<String, String> learncards = new HashMap<>();
        // The "CouponNum" and "PassWord" keys keep this exact capitalization, unlike the
        // lower-case "password" key used by the login maps.
        learncards.put("a", "learncards");
        learncards.put("CouponNum", CouponNum);
        learncards.put("PassWord", PassWord);
        learncards.put("apptoken", apptoken);
        learncards.put("userid", userid);
        learncards.put("username", username);
        return learncards;
    }




}
