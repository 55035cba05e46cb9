package com.teltevan.api;

public class TestApi {
    public static String url = BaseApi.url;
    public static String uri = BaseApi.uri;
    /**
     * =============================学习足迹==============================
     */
    //    获取所有科目列表
    public static String getAllSubject(String a) {
        String allSubject = url + "a=" + a;
        return allSubject;
    }

    //    获取所有科目的id
    public static String getAllSubjec() {
        String subjecid = uri;
        return subjecid;
    }

    /**
     * 获取试卷列表
     *
     * @param a
     * @param classid
     * @param signal
     * @return
     */
    public static String getpager(String a, String classid, String signal) {
        String api = url + "a=" + a + "&classid=" + classid+"&signal="+signal;
        return api;
    }

    /**
     * 获取试卷类型
     *
     * @return
     */
    public static String getpagerHlist(){
        String api =uri + "a=getexamtype" ;
        return api;
    }

    /**
     * 获取地区列表
     * @return
     */
    public static String getRegion() {

        return uri+ "a=getarea";
    }

    /**
     *
     * @param a
     * @param classid
     * @param page
     * @param signal
     * @param sjtype
     * @return
     */
    public static String getTestPager(String a,String classid,int page,String signal,String sjtype){
        String api =url+"a="+a+"&classid="+classid+"&page="+page+"&signal="+signal+"&sjtype="+sjtype;
        return api;
    }

    public static String getTestPagerDetail(String a,String apptoken,String userid,String sjid){
        String api =url+"a="+a+"&apptoken="+apptoken+"&signal="+3+"&sjid="+sjid+"&userid="+userid;

        return api;
    }

    /**
     * 获取试题权限
     * @param a
     * @param apptoken
     * @param username
     * @param userid
     * @param sjid
     * @param cardnum
     * @return
     */
    public static String getTestPermissions(String a,String apptoken,String username,String userid,String sjid,String cardnum){
        String api=url+"a="+a+"&apptoken="+apptoken+"&username="+username+"&userid="+userid+"&sjid="+sjid+"&cardnum="+cardnum;
        return api;
    }

    /**
     * 获取试卷卡片
     * @param a
     * @param apptoken
     * @param sjid
     * @param userid
     * @param username
     * @param scoreid
     * @return
     */
    public static String getTestCard(String a,String apptoken,String sjid,String userid,String username,String scoreid){
        String api="";
        if(scoreid.equals("")){
           api= uri+"a="+a+"&apptoken="+apptoken+"&sjid="+sjid+"&userid="+userid+"&username="+username;
        }else {
            api= uri+"a="+a+"&apptoken="+apptoken+"&sjid="+sjid+"&userid="+userid+"&username="+username+"&scoreid="+scoreid;
        }
        return api;
    }

    /**
     * 获取试题内容
     * @return
     */
    public static String getTestTm(String a, String apptoken, String sjid, String typeid, String dtfs,
                                   String rndtype, String isexplain, String rndst, String scoreid){
        String api="";
        if(scoreid.equals("")){
            api=uri + "a=" + a+"&apptoken="+apptoken+"&sjid="+sjid+"&typeid="+typeid+"&dtfs="+dtfs+"&rndtype="+rndtype+ "&isexplain="+isexplain+
                    "&rndst=" +rndst;
        }else{

            api=uri + "a=" + a+"&apptoken="+apptoken+"&sjid="+sjid+"&typeid="+typeid+"&dtfs="+dtfs+"&rndtype="+rndtype+ "&isexplain="+isexplain+
                    "&rndst=" +rndst+"&scoreid="+scoreid;
        }
        return api;
    }

    /**
     * 提交试题答案
     * @param a
     * @param apptoken
     * @param dtfs
     * @param hasusetime
     * @param istj
     * @param noFinishTMS
     * @param sjid
     * @param totalTMS
     * @param userid
     * @param username
     * @param answer
     * @return
     */

    public static String getCommit(String a,String apptoken,String dtfs,String hasusetime,
                                   String istj,String noFinishTMS,String sjid,String totalTMS,String userid,
    String username,String answer){
        String api=uri+"a="+a+"&apptoken="+apptoken+"&dtfs="+dtfs+"&hasusetime="+hasusetime+"&istj="+istj+
                "&noFinishTMS="+noFinishTMS+"&sjid="+sjid+"&totalTMS="+totalTMS+"&userid="+userid+"&username="+username
                +"&answer="+answer;

        return api;
    }

    /**
     *获取试题解析
     * @param a
     * @param apptoken
     * @param username
     * @param userid
     * @param fs
     * @param tmid
     * @param answer
     * @return
     */
    public static String getAnalysis(String a,String apptoken,String username,String userid,String fs,String tmid,String answer){
        String api=uri+"a="+a+"&apptoken="+apptoken+"&username="+username+"&userid="+userid+"&fs="+fs+"&tmid="+tmid+"&answer="+answer;
        return api;
    }

    /**
     * 加入答错题库
     * @param a
     * @param apptoken
     * @param username
     * @param userid
     * @param tmid
     * @return
     */
    public static String getAddtoctb(String a,String apptoken,String username,String userid,String tmid){
        String api =uri+"a="+a+"&apptoken="+apptoken+"&username="+username+"&userid="+userid+"&tmid="+tmid;
        return api;
    }



    /**
     * =============================错题本==============================
     *
     * 获取每日一练列表
     *
     * @param a
     * @param classid
     * @param datetime
     * @param apptoken
     * @param userid
     * @param username
     * @return
     */
    public static String getDailysb(String a, String classid, String datetime, String apptoken, String userid, String username) {
        String dailysb = uri + "a=" + a + "&classid=" + classid + "&datetime=" + datetime + "&apptoken=" + apptoken + "&userid=" + userid + "&username=" + username;
        return dailysb;
    }

    /**
     * 获取章节列表
     *
     * @param a
     * @param classid
     * @param page
     * @return
     */
    public static String getSection(String a, String classid, String page) {
        String section = url + "a=" + a + "&classid=" + classid + "&page=" + page;

        return section;
    }
    /**
     * 获取随机列表
     * @param a
     * @param classid
     * @param page
     * @param signal
     * @return
     */
    public static String getRandom(String a, String classid, String page, String signal) {
        String randomurl = url + "a=" + a + "&classid=" + classid + "&page=" + page + "&signal=" + signal;
        return randomurl;
    }

    /**
     * 获取随机试题，试卷，每日一练的内容   试卷列表里面也可以调用
     *
     * @param a
     * @param apptoken
     * @param dtfs
     * @param rndtype
     * @param sjid
     * @param type
     * @param userid
     * @param username
     * @param scoreid  为空时不传scoreid
     * @return
     */
    public static String getExercise(String a, String apptoken, String dtfs, String rndtype, String sjid, String type, String userid, String username, String scoreid) {
        String exerciseurl;
        if (scoreid.equals("")) {
            exerciseurl = uri + "a=" + a + "&apptoken=" + apptoken + "&dtfs=" + dtfs + "&rndtype=" + rndtype + "&sjid=" + sjid + "&type=" + type + "&userid=" + userid + "&username=" + username;
        } else {
            exerciseurl = uri + "a=" + a + "&apptoken=" + apptoken + "&dtfs=" + dtfs + "&rndtype=" + rndtype + "&sjid=" + sjid + "&type=" + type + "&userid=" + userid + "&username=" + username + "&scoreid=" + scoreid;

        }

        return exerciseurl;
    }

    /**
     * 获取错题列表
     *
     * @param a
     * @param page
     * @param apptoken
     * @param userid
     * @param username
     * @return
     */
    public static String getMistakes(String a, String page, String apptoken, String userid, String username) {
        String mistakes = uri + "a=" + a + "&page=" + page + "&apptoken=" + apptoken + "&userid=" + userid + "&username=" + username;
        return mistakes;
    }

    /**
     * 删除错题
     *
     * @param a
     * @param ids
     * @param apptoken
     * @param userid
     * @param username
     * @return
     */
    public static String getDelete(String a, String ids, String apptoken, String userid, String username) {
        String delete = uri + "a=" + a + "&ids=" + ids + "&apptoken=" + apptoken + "&userid=" + userid + "&username=" + username;
        return delete;
    }

    /**
     * ===============搜索==============
     * @param a
     * @param page
     * @param signal
     * @param searchstring
     * @param areaid
     * @return
     */

    public static String getSearch(String a, String page, String signal, String searchstring, String areaid) {
        String search=url+"a="+a+"&page="+page+"&signal="+signal+"&searchstring="+searchstring+"&areaid="+areaid;
        return search;
    }
}
