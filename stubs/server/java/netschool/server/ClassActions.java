// Part of the backend replacement server (stubs/server): the classes (班级) actions (list, detail,
// courses, homework, questions) and joining a class (shoppingcart type 6), all on app.aspx.
package netschool.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.now;
import static netschool.server.Store.str;

/**
 * Tables (seed/classes.json): {@code classrooms} {roomid, title, defaultpic, intro, price ("" =
 * free, else "1980.00"), pjpoint, adddate}; {@code classcourses} {roomid, courseid}: the class's
 * courses, rows of the shared {@code courses} table {courseid, jsonid, name, photourl,
 * price_member, buycount, teacher (a name), countpid (chapters), ...}; {@code classteachers} {roomid,
 * tcid}: the class's teachers, rows of {@link TeacherActions#TEACHERS}, the first one the head
 * teacher (a teacher's lookcount is that of their courses, coursetotal their coursenum);
 * {@code classcomments} {commentid, roomid, userid, content, lastposttime};
 * {@code classhomework} {hwid, roomid, title, adddate}; {@code classtopics} {topicid, roomid,
 * userid, title, lastposttime, hfcount}.
 * Shared: {@code orders} {orderid, userid, ispay "YES"/"NO", totalprice, time, paytime, lines [{courseid,
 * jsonid ("6" for a class), name, photourl, price_member, coursecount}]} and {@code purchases}
 * {userid, courseid, jsonid, paytime}. A user has joined a class (buystatus, a student) when a
 * purchases row with jsonid "6" and courseid = roomid is theirs; joining a priced class only makes
 * an unpaid order, which payorder (paying it) turns into that row.
 */
public final class ClassActions {
    public static final String ROOMS = "classrooms";
    public static final String ROOM_COURSES = "classcourses";
    public static final String ROOM_TEACHERS = "classteachers";
    public static final String COMMENTS = "classcomments";
    public static final String HOMEWORK = "classhomework";
    public static final String TOPICS = "classtopics";
    public static final String COURSES = TeacherActions.COURSES;
    public static final String ORDERS = "orders";
    public static final String PURCHASES = "purchases";
    /** The jsonid and shoppingcart type of a class. */
    public static final String CLASS_TYPE = "6";

    static final int PAGE_SIZE = 10;

    private ClassActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "getclass", ClassActions::getclass);
        actions.add(Page.APP, "getcosdetail", ClassActions::getcosdetail);
        actions.add(Page.APP, "getclasscos", ClassActions::getclasscos);
        actions.add(Page.APP, "gethomework", ClassActions::gethomework);
        actions.add(Page.APP, "getasktopic", ClassActions::getasktopic);
        actions.add(Page.APP, "shoppingcart", ClassActions::shoppingcart);
    }

    /**
     * POST courseid, type, login. Type 6 joins a class ({@link #joinClass}); the course types
     * (0, 5, 1) are the course actions' cart ({@link CourseActions#shoppingcart}).
     */
    static Object shoppingcart(Request r) {
        if (CLASS_TYPE.equals(r.param("type").trim())) {
            return joinClass(r);
        }
        return CourseActions.shoppingcart(r);
    }

    /**
     * GET order (1 newest, 2 most students, 3 highest price; negative = the other way round),
     * page, pagesize, key (words in the title): one page of classes and pagecount. The userid the
     * app sends is not a filter: the list is the school's classes, each with its join button.
     */
    static Object getclass(Request r) {
        Store store = r.store();
        String key = r.param("key").trim().toLowerCase(Locale.ROOT);
        List<Map<String, Object>> rooms = new ArrayList<>();
        for (Map<String, Object> room : store.table(ROOMS)) {
            if (str(room.get("title")).toLowerCase(Locale.ROOT).contains(key)) {
                rooms.add(room);
            }
        }
        int order = r.intParam("order", 1);
        Comparator<Map<String, Object>> by;
        switch (Math.abs(order)) {
            case 2:
                by = Comparator.comparingInt(room -> students(store, room).size());
                break;
            case 3:
                by = Comparator.comparing(room -> money(str(room.get("price"))));
                break;
            default:
                by = Comparator.comparing(room -> str(room.get("adddate")));
                break;
        }
        rooms.sort(order < 0 ? by : by.reversed());
        int size = Math.max(1, r.intParam("pagesize", PAGE_SIZE));
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> data = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(rooms.size(), page * size); i++) {
            Map<String, Object> room = rooms.get(i);
            List<Map<String, Object>> teachers = teachers(store, room);
            data.add(map("roomid", str(room.get("roomid")), "title", str(room.get("title")),
                    "defaultpic", r.absUrl(str(room.get("defaultpic"))),
                    "teacher", teachers.isEmpty() ? "" : str(teachers.get(0).get("tcname")),
                    "studentcount", String.valueOf(students(store, room).size()),
                    "coursecount", String.valueOf(store.findAll(ROOM_COURSES, "roomid", room.get("roomid")).size()),
                    "price", str(room.get("price"))));
        }
        return map("pagecount", String.valueOf((rooms.size() + size - 1) / size), "data", data);
    }

    /** GET roomid, userid: the class, its teachers, comments and students, and buystatus. */
    static Object getcosdetail(Request r) {
        Store store = r.store();
        Map<String, Object> room = store.find(ROOMS, "roomid", r.param("roomid").trim());
        if (room == null) {
            return map("result", "false", "msg", "班级不存在");
        }
        List<Object> tdata = new ArrayList<>();
        for (Map<String, Object> t : teachers(store, room)) {
            long looks = 0;
            for (Map<String, Object> c : store.findAll(COURSES, "tcid", t.get("tcid"))) {
                looks += money(str(c.get("lookcount"))).longValue();
            }
            tdata.add(map("tcid", str(t.get("tcid")), "tname", str(t.get("tcname")), "tlevel", str(t.get("tlevel")),
                    "photo", r.absUrl(str(t.get("tcimg"))), "lookcount", String.valueOf(looks),
                    "coursetotal", str(t.get("coursenum")), "intro", str(t.get("intro"))));
        }
        List<Map<String, Object>> comments = store.findAll(COMMENTS, "roomid", room.get("roomid"));
        comments.sort(Comparator.comparing((Map<String, Object> c) -> str(c.get("lastposttime"))).reversed());
        List<Object> cdata = new ArrayList<>();
        for (Map<String, Object> c : comments) {
            Map<String, Object> user = userOf(store, c.get("userid"));
            cdata.add(map("username", str(user.get("username")), "photourl", r.absUrl(str(user.get("userface"))),
                    "content", str(c.get("content")), "lastposttime", str(c.get("lastposttime"))));
        }
        List<Map<String, Object>> students = students(store, room);
        List<Object> udata = new ArrayList<>();
        boolean bought = false;
        for (Map<String, Object> p : students) {
            Map<String, Object> user = userOf(store, p.get("userid"));
            udata.add(map("username", str(user.get("username")), "photourl", r.absUrl(str(user.get("userface")))));
            bought |= !r.param("userid").isEmpty() && r.param("userid").equals(str(p.get("userid")));
        }
        return map("result", "true", "title", str(room.get("title")), "photourl", r.absUrl(str(room.get("defaultpic"))),
                "studentcount", String.valueOf(students.size()), "pjpoint", str(room.get("pjpoint")),
                "intro", str(room.get("intro")), "askcount", String.valueOf(comments.size()), "buystatus", bought,
                "tdata", tdata, "cdata", cdata, "udata", udata);
    }

    /** GET roomid: the class's courses. */
    static Object getclasscos(Request r) {
        Store store = r.store();
        Map<String, Object> room = store.find(ROOMS, "roomid", r.param("roomid").trim());
        if (room == null) {
            return map("result", false, "msg", "班级不存在", "data", new ArrayList<>());
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> link : store.findAll(ROOM_COURSES, "roomid", room.get("roomid"))) {
            Map<String, Object> c = store.find(COURSES, "courseid", link.get("courseid"));
            if (c != null) {
                data.add(map("courseid", str(c.get("courseid")), "jsonid", str(c.get("jsonid")),
                        "name", str(c.get("name")), "photourl", r.absUrl(str(c.get("photourl"))),
                        "buycount", str(c.get("buycount")), "teacher", str(c.get("teacher")),
                        "countpid", str(c.get("countpid")), "price_member", str(c.get("price_member"))));
            }
        }
        return map("result", true, "data", data);
    }

    /** GET roomid: the class's homework, newest first. */
    static Object gethomework(Request r) {
        Store store = r.store();
        if (store.find(ROOMS, "roomid", r.param("roomid").trim()) == null) {
            return map("result", false, "msg", "班级不存在", "data", new ArrayList<>());
        }
        List<Map<String, Object>> rows = store.findAll(HOMEWORK, "roomid", r.param("roomid").trim());
        rows.sort(Comparator.comparing((Map<String, Object> h) -> str(h.get("adddate"))).reversed());
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> h : rows) {
            data.add(map("title", str(h.get("title")), "adddate", str(h.get("adddate"))));
        }
        return map("result", true, "data", data);
    }

    /** GET roomid: the class's questions, latest post first. */
    static Object getasktopic(Request r) {
        Store store = r.store();
        if (store.find(ROOMS, "roomid", r.param("roomid").trim()) == null) {
            return map("result", false, "msg", "班级不存在", "data", new ArrayList<>());
        }
        List<Map<String, Object>> rows = store.findAll(TOPICS, "roomid", r.param("roomid").trim());
        rows.sort(Comparator.comparing((Map<String, Object> t) -> str(t.get("lastposttime"))).reversed());
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> t : rows) {
            Map<String, Object> user = userOf(store, t.get("userid"));
            data.add(map("username", str(user.get("username")), "title", str(t.get("title")),
                    "lastposttime", str(t.get("lastposttime")), "hfcount", str(t.get("hfcount")),
                    "photourl", r.absUrl(str(user.get("userface")))));
        }
        return map("result", true, "data", data);
    }

    /**
     * shoppingcart type 6, POST courseid = roomid and the login. A class the user has joined:
     * periodID "1" (already bought). A free class: joined now, periodID "1". A priced one: the
     * user's unpaid order for it, made now if there is none, as periodID "-1" with its orderid and
     * line, to be paid on the pay screen; the class is joined only when that order is paid.
     * A wrong login or an unknown class is refused with the error envelope (an HTTP error), so
     * that the app does not read it as "already bought".
     */
    public static Object joinClass(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return Reply.error(403, AccountActions.EXPIRED);
        }
        Map<String, Object> room = store.find(ROOMS, "roomid", r.param("courseid").trim());
        if (room == null) {
            return Reply.error(404, "班级不存在");
        }
        String userid = str(user.get("userid"));
        String roomid = str(room.get("roomid"));
        for (Map<String, Object> p : students(store, room)) {
            if (userid.equals(str(p.get("userid")))) {
                return map("periodID", "1", "orderid", "-1", "msg", "已购买", "data", new ArrayList<>());
            }
        }
        String price = str(room.get("price")).trim();
        if (money(price).signum() == 0) {
            store.insert(PURCHASES, map("userid", userid, "courseid", roomid, "jsonid", CLASS_TYPE,
                    "paytime", now()));
            return map("periodID", "1", "orderid", "-1", "msg", "已加入班级", "data", new ArrayList<>());
        }
        Map<String, Object> order = unpaidOrder(store, userid, roomid);
        if (order == null) {
            String total = money(price).setScale(2).toPlainString();
            List<Object> lines = new ArrayList<>();
            lines.add(map("courseid", roomid, "jsonid", CLASS_TYPE, "name", str(room.get("title")),
                    "photourl", str(room.get("defaultpic")), "price_member", total,
                    "coursecount", String.valueOf(store.findAll(ROOM_COURSES, "roomid", roomid).size())));
            order = store.insert(ORDERS, map("orderid", store.nextId(ORDERS, "orderid"), "userid", userid,
                    "ispay", "NO", "totalprice", total, "time", now(), "lines", lines));
        }
        List<Object> data = new ArrayList<>();
        for (Object o : (List<?>) order.get("lines")) {
            Map<?, ?> line = (Map<?, ?>) o;
            data.add(map("carid", "", "name", str(line.get("name")), "photourl", r.absUrl(str(line.get("photourl"))),
                    "coursetype", CLASS_TYPE, "price", str(room.get("price")), "price_member", str(line.get("price_member"))));
        }
        return map("periodID", "-1", "orderid", str(order.get("orderid")), "msg", "", "data", data);
    }

    /** The user's unpaid order that holds the class, or null. */
    private static Map<String, Object> unpaidOrder(Store store, String userid, String roomid) {
        for (Map<String, Object> order : store.findAll(ORDERS, "userid", userid)) {
            if (!"NO".equals(str(order.get("ispay"))) || !(order.get("lines") instanceof List)) {
                continue;
            }
            for (Object o : (List<?>) order.get("lines")) {
                Map<?, ?> line = (Map<?, ?>) o;
                if (CLASS_TYPE.equals(str(line.get("jsonid"))) && roomid.equals(str(line.get("courseid")))) {
                    return order;
                }
            }
        }
        return null;
    }

    /** The class's teachers (rows of the teachers table), the head teacher first. */
    private static List<Map<String, Object>> teachers(Store store, Map<String, Object> room) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> link : store.findAll(ROOM_TEACHERS, "roomid", room.get("roomid"))) {
            Map<String, Object> t = store.find(TeacherActions.TEACHERS, "tcid", link.get("tcid"));
            if (t != null) {
                out.add(t);
            }
        }
        return out;
    }

    /** The purchases rows that make users students of the class, in table order. */
    static List<Map<String, Object>> students(Store store, Map<String, Object> room) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : store.findAll(PURCHASES, "courseid", room.get("roomid"))) {
            if (CLASS_TYPE.equals(str(p.get("jsonid")))) {
                out.add(p);
            }
        }
        return out;
    }

    private static Map<String, Object> userOf(Store store, Object userid) {
        Map<String, Object> user = store.find(AccountActions.USERS, "userid", userid);
        return user == null ? map() : user;
    }

    /** A price or count; "" or text that is not a number counts as 0. */
    private static BigDecimal money(String price) {
        try {
            return new BigDecimal(price.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }
}
