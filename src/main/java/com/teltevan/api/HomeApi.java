/*
 * Builds server request addresses and parameter maps for the app's course, Q&A, news, teacher,
 * group and school features. String-returning methods join a base address from BaseApi with an
 * "a=" action and name=value pairs. Map-returning methods put the same kind of action key and
 * parameters into a new HashMap and leave the base address and the sending to the caller. Nothing
 * is cached: every method is static and each call builds a new result. The string builders read
 * BaseApi's non-final fields at call time, so reassigning BaseApi.url changes every later address
 * built from it.
 */
package com.teltevan.api;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and stateless, so any method may be called in any order from any thread.
 */
public class HomeApi {

    /**
     * 首页
     */
    public static String getIndex(String a) {
        // The action comes from the caller and no other pair is added; for example
        // getIndex("index") gives url + "a=index".
        String line = BaseApi.url + "a=" + a;
        return line;
    }

    /**
     * 选课首页
     */
    public static String getHuan() {
        // Takes no input, so every call returns the same address built from the current
        // BaseApi.url.
        String line = BaseApi.url + "a=huan";
        return line;
    }

    /**
     * 课程全部列表
     *
     * @param a         接口类型
     * @param teachway  直播录播 1-3
     * @param page
     * @param categroyid
     * @return
     */
    public static String getCourse(String a, String teachway, String page, String categroyid) {

        // Example: getCourse("course", "1", "2", "7") gives url +
        // "a=course&teachway=1&page=2&id=7"; the category argument goes out under the key id.
        String line = BaseApi.url + "a=" + a + "&teachway=" + teachway + "&page=" + page + "&" +
                "id=" + categroyid;
        return line;
    }

    /**
     * 资讯顶部数据
     *
     * @param jsonid 8为资讯
     */
    public static String getInfoTab(String jsonid) {
        // Uri already ends in '?', and the method adds "&jsonid=" after it. getInfoTab("8")
        // therefore yields an address ending in "?&jsonid=8", whose query begins with an empty
        // pair.
        String line = BaseApi.Uri + "&jsonid=" + jsonid;
        return line;
    }

    /**
     * 资讯详情
     */
    public static String getInfoDetail(String id) {
        // The article id is the only parameter, sent with the showcontent action.
        String line = BaseApi.url + "a=showcontent&id=" + id;
        return line;
    }

    /**
     * 网校资讯评论详情
     */
    public static String getInfoChat(String id, String channelid, String page) {
        // The page value pages through the comments of one article, which is picked by id and
        // channelid.
        String line = BaseApi.url + "a=infoview&id=" + id + "&channelid=" + channelid + "&page=" + page;
        return line;
    }

    /**
     * 资讯网校评论
     */
    public static Map<String, String> sendInfoChat(String id, String channelid, String apptoken, String userid, String username, String content) {
        // Every call returns a new seven-entry map with the fixed addcommont action. The caller
        // owns the map and may add entries before sending it.
        Map<String, String> map = new HashMap<>();
        map.put("a", "addcommont");
        map.put("id", id);
        map.put("channelid", channelid);
        map.put("username", username);
        map.put("userid", userid);
        map.put("apptoken", apptoken);
        map.put("content", content);
        return map;
    }

    /**
     * 资讯列表
     */
    public static String getInfoList(String id, String page) {
        // Same infolist action as getInsInfolist, but this one filters by category id instead of
        // schoolid.
        String line = BaseApi.url + "a=infolist&id=" + id + "&page=" + page;
        return line;
    }

    /**
     * 网校资讯搜索
     */
    public static String getInfoSearch(String searchstring) {
        // The page is fixed at 1 and sent under the plural key pages; only the search string
        // varies.
        String line = BaseApi.url + "a=searcharticle&pages=1&searchstring=" + searchstring;
        return line;
    }

    /**
     * 作品列表
     */
    public static String getProductionList(String a, String signal, String page, String categroyid) {
        String line;
        // A null categroyid throws NullPointerException here. The value "-1" drops the id pair, so
        // ("list", "0", "1", "-1") gives url + "a=list&signal=0&page=1", while "5" in place of
        // "-1" appends "&id=5".
        if (categroyid.equals("-1")) {
            line = BaseApi.url + "a=" + a + "&signal=" + signal + "&page=" + page;
        } else {
            line = BaseApi.url + "a=" + a + "&signal=" + signal + "&page=" + page + "&" +
                    "id=" + categroyid;
        }
        return line;
    }

    /**
     * 答疑首页
     */
    public static String getAsk() {
        // Fixed askindex action with no parameters.
        String line = BaseApi.url + "a=askindex";
        return line;
    }

    /**
     * 答疑首页tab
     */
    public static String getAskTab() {
        // Fixed askclass action with no parameters.
        String line = BaseApi.url + "a=askclass";
        return line;
    }

    /**
     * 答疑列表的积分
     */
    public static String getScore(String userid, String username, String apptoken) {
        // The query carries the user's id, name and apptoken, so the whole address identifies the
        // user.
        String line = BaseApi.url + "a=askscore&userid=" + userid + "&username=" + username + "&apptoken=" + apptoken;
        return line;
    }

    ;

    /**
     * 问题列表
     *
     * @param a        接口类型
     * @param issolve  是否解答
     * @param page
     * @param classid  tab分类  0 全部
     * @param username
     * @param userid
     * @param apptoken
     */
    public static Map<String, String> getAskList(String a, String issolve, String page, String classid, String username, String userid, String apptoken) {
        // The action name comes from the caller. All seven values are stored as given, and HashMap
        // accepts null values, so a null argument becomes a null entry rather than an error.
        Map<String, String> map = new HashMap<>();
        map.put("a", a);
        map.put("issolve", issolve);
        map.put("page", page);
        map.put("classid", classid);
        map.put("username", username);
        map.put("userid", userid);
        map.put("apptoken", apptoken);
        return map;
    }

    ;

    /**
     * 问题详情
     *
     * @param a       接口类型
     * @param topicid 问题ID
     * @param page
     * @param username
     * @param userid
     * @param apptoken
     */
    public static Map<String, String> getAskDetail(String a, String topicid, String page, String username, String userid, String apptoken) {
        // Same shape as getAskList, but keyed by topicid instead of issolve and classid.
        Map<String, String> map = new HashMap<>();
        map.put("a", a);
        map.put("topicid", topicid);
        map.put("page", page);
        map.put("username", username);
        map.put("userid", userid);
        map.put("apptoken", apptoken);
        return map;
    }

    ;

    /**
     * 回答问题
     *
     * @param a        接口类型
     * @param topicid  问题ID
     * @param content  回答内容
     * @param username
     * @param userid
     * @param apptoken
     */
    public static Map<String, String> getReply(String a, String topicid, String content, String username, String userid, String apptoken, String defaultpic) {
        // The answer text goes under content and defaultpic is added as a seventh entry. The
        // action again comes from the caller.
        Map<String, String> map = new HashMap<>();
        map.put("a", a);
        map.put("topicid", topicid);
        map.put("content", content);
        map.put("username", username);
        map.put("userid", userid);
        map.put("apptoken", apptoken);
        map.put("defaultpic", defaultpic);
        return map;
    }

    public static Map<String, String> getUpPic(String pic) {
        // Returns a two-entry map whose photo value is whatever string the caller passes, with the
        // fixed appuploadpic action.
        Map<String, String> map = new HashMap<>();
        map.put("a", "appuploadpic");
        map.put("photo", pic);
        return map;
    }

    ;

    /**
     * 提问
     *
     * @param a        接口类型
     * @param classid  分类id
     * @param reward   悬赏分
     * @param content  内容
     * @param username
     * @param userid
     * @param apptoken
     */
    public static Map<String, String> getAskQuest(String a, String classid, String reward, String content, String title, String username, String userid, String apptoken, String ids) {
        // Nine entries, with the ids argument stored under imageids. Title and content are
        // separate keys even though the documentation above lists only content.
        Map<String, String> map = new HashMap<>();
        map.put("a", a);
        map.put("classid", classid);
        map.put("username", username);
        map.put("userid", userid);
        map.put("apptoken", apptoken);
        map.put("title", title);
        map.put("content", content);
        map.put("reward", reward);
        map.put("imageids", ids);
        return map;
    }

    ;

    /**
     * 提问者选择答案
     *
     * @param topicid  问题id
     * @param username
     * @param userid
     * @param apptoken
     * @param postid   答案id
     */
    public static String getSelBest(String topicid, String username, String userid, String apptoken, String postid) {
        // Built as a query string rather than a map, so the credentials and postid all travel in
        // the address itself.
        String line = BaseApi.url + "a=selbest&topicid=" + topicid + "&username=" + username + "&userid=" + userid + "&apptoken=" + apptoken + "&postid=" + postid;
        return line;
    }

    /**
     * 提问者删除问题
     *
     * @param topicid  问题id
     * @param username
     * @param userid
     * @param apptoken
     */
    public static String getDeleteQ(String topicid, String username, String userid, String apptoken) {
        // Deletes by topicid alone; unlike getDeleteA, no postid is sent.
        String line = BaseApi.url + "a=delask&topicid=" + topicid + "&username=" + username + "&userid=" + userid + "&apptoken=" + apptoken;
        return line;
    }

    /**
     * 提问者删除答案
     *
     * @param topicid  问题ID
     * @param username
     * @param userid
     * @param apptoken
     * @param postid   答案id
     */
    public static String getDeleteA(String topicid, String username, String userid, String apptoken, String postid) {
        // Same pairs as getSelBest, but with the deleteAnswer action.
        String line = BaseApi.url + "a=deleteAnswer&topicid=" + topicid + "&username=" + username + "&userid=" + userid + "&apptoken=" + apptoken + "&postid=" + postid;
        return line;
    }

    /**
     * 搜索问题
     *
     * @param key  关键字
     * @param page
     */
    public static String getQaSearch(String key, String page) {
        // Uses the asklist action with key and page. The map from getTeacherqaList uses the same
        // action name but with tcid.
        String line = BaseApi.url + "a=asklist&key=" + key + "&page=" + page;
        return line;
    }

    /**
     * 学习大学栏学科
     */
    public static String getSubject() {
        // Built on BaseApi.uri rather than url, so the request goes to the appexam endpoint.
        String line = BaseApi.uri + "a=getexamclass";
        return line;
    }

    /**
     * 课程首页的课程菜单
     */
    public static String getCSubject(String id) {

        // The id argument is sent under classid.
        String line = BaseApi.url + "a=getcourseclass" + "&classid=" + id;
        return line;
    }

    /**
     * 课程详情
     */
    public static Map<String, String> getCourseDetail(String id, String jsonid, String userid, String username, String apptoken) {
        // Six entries with the fixed course action. The caller supplies jsonid along with the user
        // credentials.
        Map<String, String> map = new HashMap<>();
        map.put("a", "course");
        map.put("id", id);
        map.put("jsonid", jsonid);
        map.put("userid", userid);
        map.put("username", username);
        map.put("apptoken", apptoken);

        return map;
    }

    ;

    /**
     * 课程目录
     *
     * @param courseid 课程id
     */
    public static Map<String, String> getCourseIndex(String courseid, String jsonid, String userid, String username, String apptoken) {
        // The result holds three entries: the fixed getperiod action, courseid and jsonid.
        Map<String, String> map = new HashMap<>();
        map.put("a", "getperiod");
        map.put("courseid", courseid);
        map.put("jsonid", jsonid);
        return map;
    }

    /**
     * 课程资料
     *
     * @param courseid 课程id
     */
    public static Map<String, String> getCourseData(String courseid, String jsonid, String userid, String username, String apptoken) {
        Map<String, String> map = new HashMap<>();
        // Same inputs as getCourseIndex; here all six values go into the map, with the coursezl
        // action.
        map.put("a", "coursezl");
        map.put("courseid", courseid);
        map.put("jsonid", jsonid);
        map.put("userid", userid);
        map.put("username", username);
        map.put("apptoken", apptoken);
        return map;
    }

    /**
     * 选课 弹框
     */
    public static Map<String, String> getShoping(String courseid, String type, String userid, String username, String apptoken) {
        Map<String, String> map = new HashMap<>();
        // The type value is passed through unchanged next to the course id and credentials.
        map.put("a", "shoppingcart");
        map.put("courseid", courseid);
        map.put("type", type);
        map.put("userid", userid);
        map.put("username", username);
        map.put("apptoken", apptoken);
        return map;
    }

    /**
     * 删除购物车
     */
    public static Map<String, String> deleteShoppinng(String cartid, String userid, String username, String apptoken) {
        Map<String, String> map = new HashMap<>();
        // Removes one cart entry, identified by cartid.
        map.put("a", "deletecart");
        map.put("cartid", cartid);
        map.put("userid", userid);
        map.put("username", username);
        map.put("apptoken", apptoken);
        return map;
    }

    /**
     * 获取订单号
     * userid | username | 用户id，用户名
     * apptoken | 用户验证id
     */
    public static Map<String, String> getOrdid(String ids, String userid, String username, String apptoken) {
        Map<String, String> map = new HashMap<>();
        // The ids string is passed as one value; any list format inside it is set by the caller.
        map.put("a", "addorder");
        map.put("ids", ids);
        map.put("userid", userid);
        map.put("username", username);
        map.put("apptoken", apptoken);
        return map;
    }

    /**
     * 购买播放地址
     *
     * @param periodid
     * @param courseid
     * @param ctype    课程类型
     * @param userid
     * @param username
     * @param apptoken
     * @return
     */
    public static Map<String, String> getMovie(String periodid, String courseid, String ctype, String userid, String username, String apptoken) {
        Map<String, String> map = new HashMap<>();
        // Fixed play action with Operation set to quick; the single period id goes under periodid.
        map.put("a", "play");
        map.put("Operation", "quick");
        map.put("periodid", periodid);
        map.put("courseid", courseid);
        map.put("ctype", ctype);
        map.put("userid", userid);
        map.put("username", username);
        map.put("apptoken", apptoken);
        return map;
    }

    /**
     * 下载地址
     *
     * @return
     */
    public static Map<String, String> getDown(String periodid, String courseid, String ctype, String userid, String username, String apptoken) {
        Map<String, String> map = new HashMap<>();
        // Same action, Operation and other keys as getMovie; the one difference is that the period
        // id goes under periodids.
        map.put("a", "play");
        map.put("Operation", "quick");
        map.put("periodids", periodid);
        map.put("courseid", courseid);
        map.put("ctype", ctype);
        map.put("userid", userid);
        map.put("username", username);
        map.put("apptoken", apptoken);
        Log.e("下载接口参数", periodid + "|" + courseid + "|" + ctype + "|" + userid + "|" + username);
        return map;
    }

    ;

    /**
     * 课程讲师页面
     *
     * @param tcid 老师id
     * @param type 0在线课程 1面授课程
     */
    public static Map<String, String> getTeacherDetail(String tcid, String type) {
        Map<String, String> map = new HashMap<>();
        // Two caller values, tcid and type, with the teacherview action and no user credentials.
        map.put("a", "teacherview");
        map.put("tcid", tcid);
        map.put("type", type);
        return map;
    }

    /**
     * 课程讲师页面评价
     */
    public static Map<String, String> sendTeacherEvaluate(String tcid, String content, String score, String username, String userid, String token) {
        Map<String, String> map = new HashMap<>();
        // The score is stored under star and the token under token. sendInsEvaluate uses apptoken
        // for the same value.
        map.put("a", "teacherpjcontent");
        map.put("tcid", tcid);
        map.put("content", content);
        map.put("star", score);
        map.put("username", username);
        map.put("userid", userid);
        map.put("token", token);
        return map;
    }

    ;

    /**
     * 课程讲师页面提问
     */
    public static Map<String, String> sendteacherqa(String tcid, String content, String username, String userid, String token) {
        Map<String, String> map = new HashMap<>();
        // Shares the ask action with sendInsqa; this one targets a teacher through tcid and sends
        // the token under token.
        map.put("a", "ask");
        map.put("tcid", tcid);
        map.put("content", content);
        map.put("username", username);
        map.put("userid", userid);
        map.put("token", token);
        return map;
    }

    ;

    /**
     * 讲师页面答疑中的追问
     *
     * @param topicid  提问id
     * @param content  追问内容
     * @param token    用户验证id
     * @param userid   用户id
     * @param username 用户名
     */
    public static Map<String, String> asksavetopic(String topicid, String content, String token, String userid, String username) {
        Map<String, String> map = new HashMap<>();
        // Follows up on an existing topicid, with the token under token rather than apptoken.
        map.put("a", "asksavetopic");
        map.put("topicid", topicid);
        map.put("content", content);
        map.put("token", token);
        map.put("userid", userid);
        map.put("username", username);
        return map;
    }

    ;

    /**
     * 讲师页面答疑列表
     *
     * @param tcid tcid 老师id
     * @param page
     */
    public static Map<String, String> getTeacherqaList(String tcid, String page) {
        Map<String, String> map = new HashMap<>();
        // Pages through a teacher's questions by tcid and page only; no credentials are sent.
        map.put("a", "asklist");
        map.put("tcid", tcid);
        map.put("page", page);
        return map;
    }

    ;

    /**
     * 讲师页面答疑详情
     *
     * @param topicid
     * @param page
     */
    public static Map<String, String> askcontent(String topicid, String page) {
        Map<String, String> map = new HashMap<>();
        // Pages through the replies of one topicid, with the askcontent action.
        map.put("a", "askcontent");
        map.put("topicid", topicid);
        map.put("page", page);
        return map;
    }

    ;

    /**
     * 讲师页面留言列表
     *
     * @param tcid 讲师id
     * @param page
     */
    public static Map<String, String> getTeacherLwlist(String tcid, String page) {
        Map<String, String> map = new HashMap<>();
        // Lists a teacher's messages; like getTeacherqaList it takes only tcid and page.
        map.put("a", "messagelist");
        map.put("tcid", tcid);
        map.put("page", page);
        return map;
    }

    ;

    /**
     * 讲师页面留言
     */
    public static Map<String, String> sendTeacherlw(String tcid, String content, String username, String userid, String apptoken) {
        Map<String, String> map = new HashMap<>();
        // Posts content to a teacher with the addmessage action, using the apptoken key.
        map.put("a", "addmessage");
        map.put("tcid", tcid);
        map.put("content", content);
        map.put("username", username);
        map.put("userid", userid);
        map.put("apptoken", apptoken);
        return map;
    }

    ;

    /**
     * @param a
     * @param id
     * @param signal   0收藏1取消收藏
     * @param apptoken
     * @param userid
     * @param username
     */
    public static Map<String, String> TcFavCollection(String a, String id, String signal, String apptoken, String userid, String username) {
        // The action comes from the caller, and ctype is always "14". referFav, by contrast, fixes
        // the action to collection and takes ctype from the caller.
        Map<String, String> favorCollection = new HashMap<>();
        favorCollection.put("a", a);
        favorCollection.put("id", id);
        favorCollection.put("signal", signal);
        favorCollection.put("ctype", "14");
        favorCollection.put("username", username);
        favorCollection.put("userid", userid);
        favorCollection.put("apptoken", apptoken);
        return favorCollection;
    }

    ;

    //       ====================大学栏==========================

    /**
     * 选课首页
     */
    public static String getTextIndex(String classid) {
        // Uses BaseApi.testurl, the appExam endpoint, so only classid varies.
        String line = BaseApi.testurl + "a=examindex&classid=" + classid;
        return line;
    }

    /**
     * 课程搜索
     *
     * @param searchstring
     * @param page
     * @param teachway     直播录播传入0不传  直播传1 录播2
     */
    public static Map<String, String> getSearchCourse(String searchstring, String page, String teachway) {
        Map<String, String> map = new HashMap<>();
        map.put("a", "searchcourse");
        map.put("searchstring", searchstring);
        map.put("page", page);
        // TextUtils.isEmpty is true for both null and "", so either value leaves teachway out. For
        // example ("java", "1", "") yields only a, searchstring and page, while "2" adds
        // teachway=2.
        if (!TextUtils.isEmpty(teachway)) {
            map.put("teachway", teachway);
        }
        return map;
    }

    ;

    /**
     * 答疑接口
     *
     * @param page     页码
     * @param apptoken token
     * @param userid
     * @param username
     */
    public static Map<String, String> getCoslearntime(String page, String apptoken, String userid,
                                                      String username) {
        Map<String, String> map = new HashMap<>();
        // Despite the documentation title, the fixed action is coslearntime, paged and sent with
        // the user's credentials.
        map.put("a", "coslearntime");
        map.put("page", page);
        map.put("apptoken", apptoken);
        map.put("userid", userid);
        map.put("username", username);
        return map;
    }

    /**
     * 收藏
     * ctype
     * 1=>课程收藏 | 2=>答疑 | 3=>资讯收藏 | 4=>作品收藏 | 5=>题库收藏 | 14=>老师收藏
     */
    public static Map<String, String> referFav(String ctype, String apptoken, String userid,
                                               String username, String signal, String id) {
        Map<String, String> map = new HashMap<>();
        // The action is always collection. ctype, signal and id are stored exactly as given, so
        // their meaning is set by the caller's values.
        map.put("a", "collection");
        map.put("ctype", ctype);
        map.put("apptoken", apptoken);
        map.put("userid", userid);
        map.put("username", username);
        map.put("signal", signal);//0收藏1取消收藏
        map.put("id", id);//收藏ID
        return map;
    }

    ;

    /**
     * 老师列表
     *
     * @param page
     * @param cid
     * @param sort
     * @param jiangbool
     * @param key
     */
    public static Map<String, String> getTeacherList(String page, String cid, String sort, String jiangbool, String key) {
        Map<String, String> map = new HashMap<>();
        map.put("a", "teacherlist");
        map.put("page", page);
        map.put("id", cid);//老师分类ID
        map.put("sort", sort);//排序1、2、3、4
        map.put("jiangbool", jiangbool);//是否为讲师
        // key must not be null, or equals throws NullPointerException. An empty key omits the key
        // entry, so the list is not filtered by name.
        if (!key.equals(""))
            map.put("key", key);//老师名称
        return map;
    }

    /**
     * 团队
     *
     * @param d     1=>我的团队 3=>组队首页每日精选 4=>分类展示
     * @param page  页数
     * @param cid   分类ID
     * @return
     */
    public static Map<String, String> getTeams(String d, String page, String cid) {
        Map<String, String> map = new HashMap<>();
        // The d argument is sent under the key do, because do is a reserved word in Java and
        // cannot name a parameter.
        map.put("a", "BBSBoard");
        map.put("do", d);//1=>我的团队 3=>组队首页每日精选 4=>分类展示
        map.put("page", page);//页数
        map.put("classid", cid);//分类ID
        return map;
    }

    ;

    /**
     * 团队群组
     *
     * @param id
     * @param page
     * @param d
     * @param key
     * @return
     */
    public static Map<String, String> getTeamGroup(String id, String page, String d, String key) {
        Map<String, String> map = new HashMap<>();
        map.put("a", "bbsboardshow");
        map.put("id", id);
        map.put("page", page);//页数
        map.put("do", d);//3=>浏览用户 1 搜索
        // As in getTeacherList, a null key throws NullPointerException and "" omits the key entry.
        if (!key.equals("")) {
            map.put("key", key);
        }
        return map;
    }

    ;

    /**
     * 加入和退出群组
     *
     * @param boardid 群主id
     * @return
     */
    public static Map<String, String> addTeam(String boardid, String apptoken, String userid,
                                              String username) {
        Map<String, String> map = new HashMap<>();
        // Only the boardid and credentials are sent; nothing in the map says whether this is a
        // join or a leave.
        map.put("a", "addbbsboard");
        map.put("boardid", boardid);
        map.put("apptoken", apptoken);
        map.put("userid", userid);
        map.put("username", username);
        return map;
    }

    /**
     * 发表话题
     *
     * @param boardid  群组id
     * @param content
     * @param ids      多张以,隔开
     * @param apptoken
     * @param userid
     * @param username
     * @return
     */
    public static Map<String, String> sendTopic(String boardid, String content, String ids, String apptoken, String userid,
                                                String username) {
        Map<String, String> map = new HashMap<>();
        // The ids string is stored under imgids as one comma-joined value; the method neither
        // splits nor checks it.
        map.put("a", "addbbstopic");
        map.put("boardid", boardid);
        map.put("content", content);
        map.put("imgids", ids);//多张以,隔开
        map.put("apptoken", apptoken);
        map.put("userid", userid);
        map.put("username", username);
        return map;
    }

    /**
     * 话题详情
     *
     * @param id
     * @param page
     * @return
     */
    public static Map<String, String> getTalkDetail(String id, String page) {
        Map<String, String> map = new HashMap<>();
        // The id argument is sent under topicid.
        map.put("a", "bbstopic");
        map.put("topicid", id);
        map.put("page", page);
        return map;
    }

    ;

    /**
     * 发表回复
     */
    public static Map<String, String> sendTalk(String topicid, String content, String apptoken, String userid,
                                               String username) {
        Map<String, String> map = new HashMap<>();
        // Replies to a topicid with the repbbspost action, in the same credential layout as
        // sendTopic.
        map.put("a", "repbbspost");
        map.put("topicid", topicid);
        map.put("content", content);
        map.put("apptoken", apptoken);
        map.put("userid", userid);
        map.put("username", username);
        return map;
    }

    /**
     * 查询群组
     *
     * @param key
     * @return
     */
    public static Map<String, String> getSearchTeam(String page, String classid, String key) {
        Map<String, String> map = new HashMap<>();
        // Same BBSBoard action as getTeams but without do. key is always included here, even when
        // empty or null.
        map.put("a", "BBSBoard");
        map.put("page", page);
        map.put("classid", classid);
        map.put("key", key);
        return map;
    }

    /**
     * 专属讲师答疑列表
     *
     * @param tcid
     * @param courseid
     * @param page
     * @param apptoken
     * @param userid
     * @param username
     * @return
     */
    public static Map<String, String> getConsultList(String tcid, String chattype, String courseid, String page,
                                                     String apptoken, String userid, String username) {
        Map<String, String> map = new HashMap<>();
        map.put("a", "coursechat");
        // tcid must be non-null; "" leaves it out, so the list is not narrowed to one teacher.
        if (!tcid.equals("")) {
            map.put("tcid", tcid);
        }
        map.put("chattype", chattype);
        map.put("courseid", courseid);
        map.put("page", page);
        map.put("apptoken", apptoken);
        map.put("userid", userid);
        map.put("username", username);
        return map;
    }

    /**
     * 教务答疑发表
     *
     * @param tcid
     * @param chattype
     * @param courseid
     * @param apptoken
     * @param userid
     * @param username
     * @return
     */
    public static Map<String, String> addchat(String tcid, String chattype, String courseid, String content, String imgids,
                                              String apptoken, String userid, String username) {
        Map<String, String> map = new HashMap<>();
        map.put("a", "addchat");
        // Both tcid and imgids must be non-null, and either one is omitted when "". For example an
        // empty imgids sends a text-only post with seven entries instead of eight.
        if (!tcid.equals("")) {
            map.put("tcid", tcid);
        }
        map.put("chattype", chattype);
        map.put("courseid", courseid);
        map.put("content", content);
        if (!imgids.equals("")) {
            map.put("imgids", imgids);
        }
        map.put("apptoken", apptoken);
        map.put("userid", userid);
        map.put("username", username);
        return map;
    }

    /**
     * 网校列表
     *
     * @param key
     * @param page
     * @return
     */
    public static Map<String, String> getSchoollist(String key, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("a", "schoollist");
        // A null key throws NullPointerException; "" leaves the key out, giving an unfiltered
        // school list.
        if (!key.equals("")) {
            map.put("key", key);
        }
        map.put("page", page);
        return map;
    }

    /**
     * 网校老师查询
     *
     * @param page
     * @param cid
     * @param sort
     * @param jiangbool
     * @param key
     * @return
     */
    public static Map<String, String> getInsTclist(String page, String cid, String sort, String jiangbool, String key, String schoolid) {
        // The same teacherlist map as getTeacherList with one extra schoolid entry; the same empty
        // and null rules apply to key.
        Map<String, String> map = new HashMap<>();
        map.put("a", "teacherlist");
        map.put("page", page);
        map.put("id", cid);//老师分类ID
        map.put("sort", sort);//排序1、2、3、4
        map.put("jiangbool", jiangbool);//是否为讲师
        map.put("schoolid", schoolid);//网校id
        if (!key.equals(""))
            map.put("key", key);//老师名称
        return map;
    }

    /**
     * 网校资讯
     *
     * @param schoolid
     * @param page
     * @return
     */
    public static String getInsInfolist(String schoolid, String page) {
        // Same infolist action as getInfoList, but filtered by schoolid instead of a category id.
        String line = BaseApi.url + "a=infolist&" + "schoolid" + "=" + schoolid + "&page=" + page;
        return line;
    }

    /**
     * 网校课程
     *
     * @param teachway
     * @param page
     * @param schoolid
     * @return
     */

    public static String getInsCourse(String teachway, String page, String schoolid) {
        // Every pair is always present, including an empty teachway. getSearchCourse, by contrast,
        // drops an empty teachway.
        String line = BaseApi.url + "a=searchcourse&" + "teachway" + "=" + teachway + "&page=" + page + "&" + "schoolid" + "=" + schoolid;
        return line;
    }

    /**
     * 网校首页
     *
     * @param cid
     * @return
     */
    public static Map<String, String> getInsMain(String cid) {
        Map<String, String> map = new HashMap<>();
        // The action is schoolview with a fixed action=index entry; the cid argument is sent as
        // schoolid.
        map.put("a", "schoolview");
        map.put("schoolid", cid);
        map.put("action", "index");
        return map;
    }

    /**
     * 网校评价
     *
     * @param content
     * @param score
     * @param username
     * @param userid
     * @param token
     * @return
     */
    public static Map<String, String> sendInsEvaluate(String cid, String content, String score, String username, String userid, String token) {
        Map<String, String> map = new HashMap<>();
        // Uses the teacherpj action with schoolid. The score is stored under star and the token
        // under apptoken.
        map.put("a", "teacherpj");
        map.put("schoolid", cid);
        map.put("content", content);
        map.put("star", score);
        map.put("username", username);
        map.put("userid", userid);
        map.put("apptoken", token);
        return map;
    }

    /**
     * 网校问答列表
     *
     * @returm
     */
    public static Map<String, String> getInsqaList(String tcid, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("a", "asklist");
        // The tcid argument is sent under the schoolid key, with the asklist action.
        map.put("schoolid", tcid);
        map.put("page", page);
        return map;
    }

    /**
     * 网校问答详情
     *
     * @returm
     */
    public static Map<String, String> sendInscontent(String topicid, String page) {
        Map<String, String> map = new HashMap<>();
        map.put("a", "askcontent");
        // The topicid argument is sent under the schoolid key along with page.
        map.put("schoolid", topicid);
        map.put("page", page);
        return map;
    }

    /**
     * 网校问答发表
     *
     * @returm
     */
    public static Map<String, String> sendInsqa(String schoolid, String content, String username, String userid, String token) {
        Map<String, String> map = new HashMap<>();
        // Same ask action as sendteacherqa, but addressed by schoolid and sending the token under
        // apptoken.
        map.put("a", "ask");
        map.put("schoolid", schoolid);
        map.put("content", content);
        map.put("username", username);
        map.put("userid", userid);
        map.put("apptoken", token);
        return map;
    }


    /**
     * @param cid  排序方式
     * @param page 当前页
     */
    public static String getclass(String cid, String page, String key, String userid) {

        // The page size is always 10. For example getclass("2", "1", "abc", "5") gives url +
        // "a=getclass&order=2&page=1&pagesize=10&key=abc&userid=5".
        return (new String(BaseApi.url + "a=getclass&order=" + cid + "&page=" + page + "&pagesize=" + 10 + "&key=" + key + "&userid=" + userid));
    }

    /**
     * @param roomid 讲师id
     * @param userid 用户id
     */
    public static String getcosdetail(String roomid, String userid) {

        // Builds the getcosdetail address from the roomid and the userid.
        return (new String(BaseApi.url + "a=getcosdetail&roomid=" + roomid + "&userid=" + userid));
    }

    /**
     * @param roomid 讲师id
     */
    public static String getclasscos(String roomid) {

        // Only the roomid varies, with the getclasscos action.
        return (new String(BaseApi.url + "a=getclasscos&roomid=" + roomid));
    }

    /**
     * @param classid 讲师id
     */
    public static String gethomework(String classid) {

        // The classid argument is sent under the key roomid.
        return (new String(BaseApi.url + "a=gethomework&roomid=" + classid));
    }

    /**
     * @param roomid 讲师id
     */
    public static String getasktopic(String roomid) {
        // Builds the getasktopic address for one roomid.
        return (new String(BaseApi.url + "a=getasktopic&roomid=" + roomid));
    }

    /**
     * Built on BaseApi.webapi and carries no "a=" action. For example ("3", "5", "9", "1") gives
     * webapi + "modelid=3&userid=5&id=9&flag=1".
     */
    public static String getDoCollect(String modelid, String userid, String id,
                                      String flag) {

        return (new String(BaseApi.webapi + "modelid=" + modelid + "&userid=" + userid + "&id=" + id + "&flag=" + flag));
    }
}
