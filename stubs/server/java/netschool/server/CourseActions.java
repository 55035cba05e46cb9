// Part of the backend replacement server (stubs/server): course detail and learning (course,
// getperiod, play and its download batch, coursezl, coursechat, addchat) and buying courses
// (shoppingcart, deletecart, addorder, payorder), all on app.aspx.
package netschool.server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.now;
import static netschool.server.Store.str;

/**
 * Tables (seed/courses.json): {@code courses} {courseid, jsonid, teachway, name, photourl, price,
 * price_member ("0.00" = free), buycount, lookcount, zbtype, zbtime, bantype, classid, schoolid,
 * tcid (one id or several joined by ","), Intro, pf, shixian, target}; {@code periods} {periodid,
 * courseid, addtype ("0" chapter, "2" section, "1"/"4" lesson), periodname, timecount, type,
 * isfree ("1" = trial), isexample (the player) and its source fields vid, playauth, uid, liveid,
 * liveurl, uuid, vuid, file (the downloadable copy's path)}; {@code materials} {zlid, courseid,
 * title, adddate, zlsize, doctype, zlurl}; {@code reviews} {reviewid, courseid, userid, username,
 * coscontent, cosnumber, adddate}; {@code coursechats} {chatid, courseid, chattype, tcid, userid,
 * username, content, adddate}; teachers from {@code teachers} {tcid, tcname, tcimg, tlevel}.
 * <p>
 * Buying: {@code cart} {carid, userid, courseid, adddate}; {@code orders} {orderid, userid, ispay
 * ("YES"/"NO"), totalprice, time, lines [{courseid, jsonid, name, photourl, price, price_member,
 * coursecount}]}; {@code purchases} {userid, courseid, jsonid, paytime, done, total (lessons)}.
 * A lesson plays when it is a trial, its course is free, or the user bought the course. Orders are
 * paid from the balance kept in users.money; Alipay and WeChat answer unpaid and change nothing.
 */
public final class CourseActions {
    public static final String COURSES = "courses";
    public static final String PERIODS = "periods";
    public static final String MATERIALS = "materials";
    public static final String REVIEWS = "reviews";
    public static final String CHATS = "coursechats";
    public static final String TEACHERS = "teachers";
    public static final String CART = "cart";
    public static final String ORDERS = "orders";
    public static final String PURCHASES = "purchases";

    static final int CHAT_PAGE_SIZE = 10;
    static final int MAX_CHAT = 200;

    private CourseActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "course", CourseActions::course);
        actions.add(Page.APP, "getperiod", CourseActions::getperiod);
        actions.add(Page.APP, "play", CourseActions::play);
        actions.add(Page.APP, "coursezl", CourseActions::coursezl);
        // shoppingcart is registered by ClassActions, which hands the course types to shoppingcart below.
        actions.add(Page.APP, "deletecart", CourseActions::deletecart);
        actions.add(Page.APP, "addorder", CourseActions::addorder);
        actions.add(Page.APP, "payorder", CourseActions::payorder);
        actions.add(Page.APP, "coursechat", CourseActions::coursechat);
        actions.add(Page.APP, "addchat", CourseActions::addchat);
    }

    /**
     * POST id, jsonid, [userid, username, apptoken]: the course's detail, "buy" "isbuy" when the
     * caller bought it, the buyers' avatars, its teachers and its reviews (newest first).
     */
    static Object course(Request r) {
        Store store = r.store();
        Map<String, Object> course = store.find(COURSES, "courseid", r.param("id").trim());
        if (course == null) {
            return map("success", "false", "msg", "课程不存在");
        }
        String courseid = str(course.get("courseid"));
        Map<String, Object> user = r.user();
        List<Object> faces = new ArrayList<>();
        for (Map<String, Object> p : store.findAll(PURCHASES, "courseid", courseid)) {
            Map<String, Object> buyer = store.find(AccountActions.USERS, "userid", p.get("userid"));
            faces.add(map("userface", buyer == null ? "" : r.absUrl(str(buyer.get("userface")))));
        }
        List<Object> teachers = new ArrayList<>();
        for (String tcid : str(course.get("tcid")).split(",")) {
            Map<String, Object> t = store.find(TEACHERS, "tcid", tcid.trim());
            if (t != null) {
                teachers.add(map("teachername", first(t, "tcname", "teachername"), "tcid", str(t.get("tcid")),
                        "pic", r.absUrl(first(t, "tcimg", "pic")), "Tlevel", first(t, "tlevel", "Tlevel")));
            }
        }
        List<Map<String, Object>> reviews = store.findAll(REVIEWS, "courseid", courseid);
        reviews.sort(Comparator.comparing((Map<String, Object> v) -> str(v.get("adddate"))).reversed());
        List<Object> pj = new ArrayList<>();
        for (Map<String, Object> v : reviews) {
            Map<String, Object> author = store.find(AccountActions.USERS, "userid", v.get("userid"));
            pj.add(map("username", str(v.get("username")),
                    "userface", author == null ? "" : r.absUrl(str(author.get("userface"))),
                    "coscontent", str(v.get("coscontent")), "cosnumber", str(v.get("cosnumber")),
                    "adddate", str(v.get("adddate"))));
        }
        boolean bought = user != null && bought(store, str(user.get("userid")), courseid);
        return map("success", "true", "msg", "", "name", str(course.get("name")),
                "photourl", r.absUrl(str(course.get("photourl"))), "price", str(course.get("price")),
                "price_member", str(course.get("price_member")), "Intro", str(course.get("Intro")),
                "CountPid", String.valueOf(lessons(store, courseid).size()),
                "buycount", str(course.get("buycount")), "pf", str(course.get("pf")),
                "shixian", str(course.get("shixian")), "target", str(course.get("target")),
                "buy", bought ? "isbuy" : "", "downloadbool", "", "userface", faces, "teacher", teachers,
                "pjcontent", pj);
    }

    /** POST courseid, jsonid: the outline in display order. */
    static Object getperiod(Request r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : r.store().findAll(PERIODS, "courseid", r.param("courseid").trim())) {
            data.add(map("periodid", str(p.get("periodid")), "addtype", str(p.get("addtype")),
                    "periodname", str(p.get("periodname")), "timecount", str(p.get("timecount")),
                    "type", str(p.get("type"))));
        }
        return map("success", "true", "msg", "", "data", data);
    }

    /**
     * POST Operation=quick, courseid, ctype, userid, username, apptoken and (a) periodid: the
     * lesson's player (isexample) and source, or a msg when it is locked; (b) periodids (ids joined
     * by ","): the downloadable copies of those lessons (DowningBean), for a user who may play them.
     */
    static Object play(Request r) {
        Store store = r.store();
        Map<String, Object> course = store.find(COURSES, "courseid", r.param("courseid").trim());
        if (r.has("periodids")) {
            return downloads(r, course);
        }
        Map<String, Object> period = lesson(store, course, r.param("periodid").trim());
        if (period == null) {
            return map("success", "false", "msg", "课时不存在");
        }
        String lock = lock(r, course, period);
        if (lock != null) {
            return map("success", "false", "msg", lock);
        }
        String kind = str(period.get("isexample"));
        return map("success", "true", "msg", "", "isexample", kind,
                "periodname", str(period.get("periodname")), "isfree", str(period.get("isfree")),
                "Url", str(period.get("vid")), "aliplayauth", str(period.get("playauth")),
                "uid", str(period.get("uid")), "liveid", str(period.get("liveid")),
                "liveurl", r.absUrl(str(period.get("liveurl"))),
                "uuid", str(period.get("uuid")), "vuid", str(period.get("vuid")));
    }

    private static Object downloads(Request r, Map<String, Object> course) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("success", "false", "msg", AccountActions.EXPIRED, "data", new ArrayList<>());
        }
        List<Object> data = new ArrayList<>();
        for (String id : r.param("periodids").split(",")) {
            Map<String, Object> period = lesson(r.store(), course, id.trim());
            if (period == null || str(period.get("file")).isEmpty()) {
                continue;
            }
            String lock = lock(r, course, period);
            if (lock != null) {
                return map("success", "false", "msg", lock, "data", new ArrayList<>());
            }
            String file = str(period.get("file"));
            if (r.store().file(file) == null) {
                // The stand-in copy: a small file naming the lesson, not a video.
                r.store().putFile(file, ("netschool lesson " + str(period.get("periodid")) + ": "
                        + str(period.get("periodname")) + "\n").getBytes(StandardCharsets.UTF_8), "video/mp4");
            }
            data.add(map("courseid", str(course.get("courseid")), "periodid", str(period.get("periodid")),
                    "pname", str(period.get("periodname")), "purl", r.absUrl(file),
                    "isexample", str(period.get("isexample")), "ms", str(period.get("timecount"))));
        }
        return map("success", "true", "msg", "", "alivid", "", "data", data);
    }

    /** POST courseid, jsonid: the course's materials, each with its file's URL on this server. */
    static Object coursezl(Request r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> m : r.store().findAll(MATERIALS, "courseid", r.param("courseid").trim())) {
            data.add(map("title", str(m.get("title")), "adddate", str(m.get("adddate")),
                    "zlsize", str(m.get("zlsize")), "doctype", str(m.get("doctype")),
                    "zlurl", r.absUrl(str(m.get("zlurl")))));
        }
        return map("success", "true", "msg", "", "pagecount", "1", "recordcount", String.valueOf(data.size()),
                "data", data);
    }

    /**
     * POST courseid, type (0/5/1), userid, username, apptoken. Bought or free: periodID "1". In an
     * unpaid order of the user: periodID "-1" with that order. Else the course goes into the cart:
     * periodID "0" with the whole cart.
     */
    static Object shoppingcart(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return buyFail(AccountActions.EXPIRED);
        }
        Store store = r.store();
        String userid = str(user.get("userid"));
        Map<String, Object> course = store.find(COURSES, "courseid", r.param("courseid").trim());
        if (course == null) {
            return buyFail("课程不存在");
        }
        String courseid = str(course.get("courseid"));
        if (bought(store, userid, courseid) || isFree(course)) {
            return map("success", "true", "msg", "已购买", "periodID", "1", "orderid", "-1", "data", new ArrayList<>());
        }
        for (Map<String, Object> order : store.findAll(ORDERS, "userid", userid)) {
            if (!"YES".equals(str(order.get("ispay"))) && lineOf(order, courseid) != null) {
                return orderReply(order, "该课程已在未付款的订单中");
            }
        }
        if (cartRow(store, userid, courseid) == null) {
            store.insert(CART, map("carid", store.nextId(CART, "carid"), "userid", userid, "courseid", courseid,
                    "adddate", now()));
        }
        return cartReply(store, userid, "已加入购物车");
    }

    /** POST cartid (carids joined by ","), userid, username, apptoken: drops the user's rows. */
    static Object deletecart(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return buyFail(AccountActions.EXPIRED);
        }
        String userid = str(user.get("userid"));
        List<String> ids = ids(r.param("cartid"));
        r.store().table(CART).removeIf(row -> userid.equals(str(row.get("userid")))
                && ids.contains(str(row.get("carid"))));
        return cartReply(r.store(), userid, "删除成功");
    }

    /**
     * POST (a) ids (carids joined by ","): makes an unpaid order of those cart rows (courses already
     * bought are left out) and takes them out of the cart; (b) orderid, signal=1: the user's unpaid
     * order again. Both reply periodID "-1" with the orderid and the order's lines.
     */
    static Object addorder(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return buyFail(AccountActions.EXPIRED);
        }
        Store store = r.store();
        String userid = str(user.get("userid"));
        if (r.has("orderid")) {
            Map<String, Object> order = order(store, userid, r.param("orderid").trim());
            if (order == null) {
                return buyFail("订单不存在");
            }
            if ("YES".equals(str(order.get("ispay")))) {
                return buyFail("订单已支付");
            }
            return orderReply(order, "");
        }
        List<String> ids = ids(r.param("ids"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store.findAll(CART, "userid", userid)) {
            if (ids.contains(str(row.get("carid")))) {
                rows.add(row);
            }
        }
        List<Object> lines = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> row : rows) {
            Map<String, Object> course = store.find(COURSES, "courseid", row.get("courseid"));
            if (course == null || bought(store, userid, str(course.get("courseid")))) {
                continue;
            }
            String courseid = str(course.get("courseid"));
            lines.add(map("courseid", courseid, "jsonid", str(course.get("jsonid")),
                    "name", str(course.get("name")), "photourl", str(course.get("photourl")),
                    "price", str(course.get("price")), "price_member", str(course.get("price_member")),
                    "coursecount", String.valueOf(lessons(store, courseid).size())));
            total = total.add(money(course.get("price_member")));
        }
        store.table(CART).removeAll(rows);
        if (lines.isEmpty()) {
            return buyFail("请先选购一个课程");
        }
        Map<String, Object> order = store.insert(ORDERS, map("orderid", store.nextId(ORDERS, "orderid"),
                "userid", userid, "ispay", "NO", "totalprice", total.toPlainString(), "time", now(),
                "lines", lines));
        return orderReply(order, "订单已生成");
    }

    /**
     * POST apptoken, userid, username, orderid, money, ordertype "1", platid ("0" balance, "1"
     * Alipay, "2" WeChat). From the balance: the order's total is charged to users.money, the order
     * is marked paid and its courses bought; reply success "true", msg and money (the balance after).
     * Alipay and WeChat answer unpaid. Other replies: success "false" with msg.
     */
    static Object payorder(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return payFail(AccountActions.EXPIRED);
        }
        Store store = r.store();
        String userid = str(user.get("userid"));
        if (!"1".equals(r.param("ordertype"))) {
            return payFail("参数错误");
        }
        Map<String, Object> order = order(store, userid, r.param("orderid").trim());
        if (order == null) {
            return payFail("订单不存在");
        }
        if ("YES".equals(str(order.get("ispay")))) {
            return payFail("订单已支付");
        }
        BigDecimal total = money(order.get("totalprice"));
        BigDecimal sent;
        try {
            sent = new BigDecimal(r.param("money").trim());
        } catch (NumberFormatException e) {
            sent = null;
        }
        if (sent == null || sent.compareTo(total) != 0) {
            return payFail("支付金额与订单不符");
        }
        switch (r.param("platid")) {
            case "0":
                break;
            case "1":
                return payFail("支付宝未确认付款，订单仍未支付");
            case "2":
                return payFail("微信支付未确认付款，订单仍未支付");
            default:
                return payFail("请选择支付方式");
        }
        String after = MineActions.ledger(store, userid, MineActions.MONEY, total.negate(),
                "支付订单：" + str(order.get("orderid")));
        if (after == null) {
            return payFail("余额不足，请先充值");
        }
        String time = now();
        order.put("ispay", "YES");
        order.put("paytime", time);
        for (Object o : (List<?>) order.get("lines")) {
            Map<?, ?> line = (Map<?, ?>) o;
            String courseid = str(line.get("courseid"));
            if (bought(store, userid, courseid)) {
                continue;
            }
            store.insert(PURCHASES, map("userid", userid, "courseid", courseid, "jsonid", str(line.get("jsonid")),
                    "paytime", time, "done", "0", "total", String.valueOf(lessons(store, courseid).size())));
            Map<String, Object> course = store.find(COURSES, "courseid", courseid);
            if (course != null) {
                course.put("buycount", String.valueOf(money(course.get("buycount")).intValue() + 1));
            }
        }
        return map("success", "true", "msg", "支付成功", "money", after);
    }

    /** POST chattype, courseid, page, [tcid]: the course's messages, newest first (BeanInfoChat). */
    static Object coursechat(Request r) {
        Store store = r.store();
        List<Map<String, Object>> rows = chats(store, r.param("courseid").trim(), r.param("chattype").trim(),
                r.param("tcid").trim());
        rows.sort(Comparator.comparing((Map<String, Object> c) -> str(c.get("adddate")))
                .thenComparingLong(c -> money(c.get("chatid")).longValue()).reversed());
        int page = Math.max(1, r.intParam("page", 1));
        int from = (int) Math.min(rows.size(), (long) (page - 1) * CHAT_PAGE_SIZE);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : rows.subList(from, Math.min(rows.size(), from + CHAT_PAGE_SIZE))) {
            Map<String, Object> author = store.find(AccountActions.USERS, "userid", c.get("userid"));
            data.add(map("userface", author == null ? "" : r.absUrl(str(author.get("userface"))),
                    "username", str(c.get("username")), "adddate", str(c.get("adddate")),
                    "content", str(c.get("content"))));
        }
        return map("success", "true", "msg", "",
                "pagecount", String.valueOf((rows.size() + CHAT_PAGE_SIZE - 1) / CHAT_PAGE_SIZE), "data", data);
    }

    /** POST chattype, courseid, content, [tcid], [imgids], apptoken, userid, username: stores a message. */
    static Object addchat(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return payFail(AccountActions.EXPIRED);
        }
        Store store = r.store();
        Map<String, Object> course = store.find(COURSES, "courseid", r.param("courseid").trim());
        if (course == null) {
            return payFail("课程不存在");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return payFail("请输入内容");
        }
        if (content.length() > MAX_CHAT) {
            return payFail("不能超过" + MAX_CHAT + "字");
        }
        store.insert(CHATS, map("chatid", store.nextId(CHATS, "chatid"), "courseid", str(course.get("courseid")),
                "chattype", r.param("chattype").trim(), "tcid", r.param("tcid").trim(),
                "userid", str(user.get("userid")), "username", str(user.get("username")),
                "content", content, "adddate", now()));
        return map("success", "true", "msg", "发表成功");
    }

    /** Whether the user bought the course. */
    public static boolean bought(Store store, String userid, String courseid) {
        for (Map<String, Object> p : store.findAll(PURCHASES, "userid", userid)) {
            if (courseid.equals(str(p.get("courseid")))) {
                return true;
            }
        }
        return false;
    }

    /** The course's lessons (addtype 1 or 4). */
    static List<Map<String, Object>> lessons(Store store, String courseid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : store.findAll(PERIODS, "courseid", courseid)) {
            if (isLesson(p)) {
                out.add(p);
            }
        }
        return out;
    }

    private static boolean isLesson(Map<String, Object> period) {
        String addtype = str(period.get("addtype"));
        return addtype.equals("1") || addtype.equals("4");
    }

    /** The course's lesson of this id, or null. */
    private static Map<String, Object> lesson(Store store, Map<String, Object> course, String periodid) {
        if (course == null) {
            return null;
        }
        Map<String, Object> period = store.find(PERIODS, "periodid", periodid);
        if (period == null || !isLesson(period) || !str(course.get("courseid")).equals(str(period.get("courseid")))) {
            return null;
        }
        return period;
    }

    /** Why the caller may not play the lesson, or null when it may. */
    private static String lock(Request r, Map<String, Object> course, Map<String, Object> period) {
        if ("1".equals(str(period.get("isfree"))) || isFree(course)) {
            return null;
        }
        Map<String, Object> user = r.user();
        if (user == null) {
            return "请先登录";
        }
        return bought(r.store(), str(user.get("userid")), str(course.get("courseid"))) ? null : "请先购买该课程";
    }

    private static boolean isFree(Map<String, Object> course) {
        return money(course.get("price_member")).signum() == 0;
    }

    private static Map<String, Object> cartRow(Store store, String userid, String courseid) {
        for (Map<String, Object> row : store.findAll(CART, "userid", userid)) {
            if (courseid.equals(str(row.get("courseid")))) {
                return row;
            }
        }
        return null;
    }

    private static Map<String, Object> order(Store store, String userid, String orderid) {
        Map<String, Object> order = store.find(ORDERS, "orderid", orderid);
        return order != null && userid.equals(str(order.get("userid"))) ? order : null;
    }

    private static Map<?, ?> lineOf(Map<String, Object> order, String courseid) {
        Object lines = order.get("lines");
        if (lines instanceof List) {
            for (Object o : (List<?>) lines) {
                if (o instanceof Map && courseid.equals(str(((Map<?, ?>) o).get("courseid")))) {
                    return (Map<?, ?>) o;
                }
            }
        }
        return null;
    }

    /** The user's cart as BeanCourseApply: periodID "0", rows of carid, name, prices, kind. */
    private static Map<String, Object> cartReply(Store store, String userid, String msg) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : store.findAll(CART, "userid", userid)) {
            Map<String, Object> course = store.find(COURSES, "courseid", row.get("courseid"));
            if (course != null) {
                data.add(map("carid", str(row.get("carid")), "courseid", str(course.get("courseid")),
                        "name", str(course.get("name")), "photourl", str(course.get("photourl")),
                        "coursetype", kind(str(course.get("jsonid"))), "price", str(course.get("price")),
                        "price_member", str(course.get("price_member"))));
            }
        }
        return map("success", "true", "msg", msg, "periodID", "0", "orderid", "-1", "data", data);
    }

    /** An unpaid order as BeanCourseApply: periodID "-1", its orderid and lines. */
    private static Map<String, Object> orderReply(Map<String, Object> order, String msg) {
        List<Object> data = new ArrayList<>();
        for (Object o : (List<?>) order.get("lines")) {
            Map<?, ?> line = (Map<?, ?>) o;
            data.add(map("carid", "", "courseid", str(line.get("courseid")), "name", str(line.get("name")),
                    "photourl", str(line.get("photourl")), "coursetype", kind(str(line.get("jsonid"))),
                    "price", str(line.get("price")), "price_member", str(line.get("price_member"))));
        }
        return map("success", "true", "msg", msg, "periodID", "-1", "orderid", str(order.get("orderid")),
                "totalprice", str(order.get("totalprice")), "data", data);
    }

    private static Map<String, Object> buyFail(String msg) {
        return map("success", "false", "msg", msg, "periodID", "", "orderid", "-1", "data", new ArrayList<>());
    }

    private static Map<String, Object> payFail(String msg) {
        return map("success", "false", "msg", msg);
    }

    private static List<Map<String, Object>> chats(Store store, String courseid, String chattype, String tcid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : store.findAll(CHATS, "courseid", courseid)) {
            if (chattype.equals(str(c.get("chattype"))) && tcid.equals(str(c.get("tcid")))) {
                out.add(c);
            }
        }
        return out;
    }

    private static String kind(String jsonid) {
        switch (jsonid) {
            case "5385":
                return "直播";
            case "5386":
                return "面授";
            default:
                return "点播";
        }
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : Arrays.asList(joined.split(","))) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static String first(Map<String, Object> row, String name, String other) {
        String v = str(row.get(name));
        return v.isEmpty() ? str(row.get(other)) : v;
    }

    /** A price or count as a number; 0 when it is not one. */
    static BigDecimal money(Object value) {
        try {
            return new BigDecimal(str(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
