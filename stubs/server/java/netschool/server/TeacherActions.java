// Part of the backend replacement server (stubs/server): the teacher actions (list, sort and
// search, a teacher's profile with their courses, ratings, the teacher's guestbook and the user's
// own messages to teachers), all on app.aspx. Questions to a teacher are in QaActions.
package netschool.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.nowToMinute;
import static netschool.server.Store.number;
import static netschool.server.Store.page;
import static netschool.server.Store.pageCount;
import static netschool.server.Store.str;

/**
 * Tables (seed/teachers.json): {@code teachers} {tcid, tcname, tcimg, tcspecialty, tlevel, intro,
 * schoolid ("0" = the platform's own), studentnum, coursenum, pjrate (average star, one decimal),
 * pjnum (reviews), adddate, userface}; {@code teacherpj} {pjid, tcid, userid, star (1-5), content,
 * adddate}: the reviews; {@code teachermessages} {msgid, tcid, userid, content, adddate,
 * answercontent (null until the teacher replies), answerdate}. A teacher's courses are the rows of
 * {@link #COURSES} with their tcid, by teachway (0 recorded, 1 face to face, 5 live), which is the
 * type teacherview is asked for. The user actions take the login as {@code apptoken} or
 * {@code token} (see {@link Request#user()}).
 */
public final class TeacherActions {
    public static final String TEACHERS = "teachers";
    public static final String COURSES = "courses";
    public static final String RATINGS = "teacherpj";
    public static final String MESSAGES = "teachermessages";
    /** The message of a stored guestbook message; the app looks for this text. */
    public static final String MESSAGE_SAVED = "留言提交成功";

    static final int PAGE_SIZE = 10;

    private TeacherActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "teacherlist", TeacherActions::teacherlist);
        actions.add(Page.APP, "teacherview", TeacherActions::teacherview);
        actions.add(Page.APP, "teacherpjcontent", TeacherActions::teacherpjcontent);
        actions.add(Page.APP, "messagelist", TeacherActions::messagelist);
        actions.add(Page.APP, "addmessage", TeacherActions::addmessage);
        actions.add(Page.APP, "mymessagelist", TeacherActions::mymessagelist);
    }

    /**
     * POST page, id (a teacher category; the app sends ""), sort (pjrate / coursetotal / lookcount /
     * adddate), jiangbool ("1" descending, else ascending), [key] (in the name), [schoolid].
     */
    static Object teacherlist(Request r) {
        final Store store = r.store();
        String key = r.param("key").trim().toLowerCase(Locale.ROOT);
        String schoolid = r.param("schoolid").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> t : store.table(TEACHERS)) {
            if (str(t.get("tcname")).toLowerCase(Locale.ROOT).contains(key)
                    && (schoolid.isEmpty() || schoolid.equals(str(t.get("schoolid"))))) {
                found.add(t);
            }
        }
        Comparator<Map<String, Object>> order;
        switch (r.param("sort").trim()) {
            case "coursetotal":
                order = Comparator.comparingDouble(t -> number(t.get("coursenum")));
                break;
            case "lookcount":
                order = Comparator.comparingLong(t -> looks(store, t));
                break;
            case "adddate":
                order = Comparator.comparing(t -> str(t.get("adddate")));
                break;
            default:
                order = Comparator.comparingDouble(t -> number(t.get("pjrate")));
                break;
        }
        if ("1".equals(r.param("jiangbool").trim())) {
            order = order.reversed();
        }
        found.sort(order.thenComparingDouble(t -> number(t.get("tcid"))));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> t : page(found, Math.max(1, r.intParam("page", 1)), PAGE_SIZE)) {
            data.add(map("tcid", str(t.get("tcid")), "tcname", str(t.get("tcname")),
                    "tcimg", r.absUrl(str(t.get("tcimg"))), "tcspecialty", str(t.get("tcspecialty")),
                    "studentnum", str(t.get("studentnum")), "coursenum", str(t.get("coursenum")),
                    "looknum", String.valueOf(looks(store, t)), "pjrate", str(t.get("pjrate")),
                    "adddate", str(t.get("adddate"))));
        }
        return map("success", "True", "msg", "", "pagecount", String.valueOf(Math.max(1, pageCount(found.size(), PAGE_SIZE))), "data", data);
    }

    /** POST tcid, type (0 recorded, 1 face to face, 5 live): the profile and those courses. */
    static Object teacherview(Request r) {
        Store store = r.store();
        Map<String, Object> t = store.find(TEACHERS, "tcid", r.param("tcid").trim());
        if (t == null) {
            return fail("讲师不存在");
        }
        String type = r.param("type").trim();
        List<Object> courses = new ArrayList<>();
        for (Map<String, Object> c : store.findAll(COURSES, "tcid", t.get("tcid"))) {
            if (type.equals(str(c.get("teachway")))) {
                courses.add(map("courseid", str(c.get("courseid")), "name", str(c.get("name")),
                        "photourl", r.absUrl(str(c.get("photourl"))), "buycount", str(c.get("buycount")),
                        "lookcount", str(c.get("lookcount")), "price_member", str(c.get("price_member")),
                        "zbtype", str(c.get("zbtype")), "zbtime", str(c.get("zbtime"))));
            }
        }
        return map("success", "true", "msg", "", "tcid", str(t.get("tcid")), "tname", str(t.get("tcname")),
                "userface", r.absUrl(str(t.get("userface"))), "tlevel", str(t.get("tlevel")),
                "pjnum", str(t.get("pjnum")), "intro", str(t.get("intro")),
                "coursedata", "0".equals(type) ? courses : new ArrayList<>(),
                "facedata", "1".equals(type) ? courses : new ArrayList<>(),
                "livedata", "5".equals(type) ? courses : new ArrayList<>());
    }

    /** POST tcid, content, star (1-5) and the login (token): stores a review, updates pjnum and pjrate. */
    static Object teacherpjcontent(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        Map<String, Object> t = store.find(TEACHERS, "tcid", r.param("tcid").trim());
        if (t == null) {
            return fail("讲师不存在");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return fail("请填写评价内容");
        }
        int star = r.intParam("star", 0);
        if (star < 1 || star > 5) {
            return fail("评分无效");
        }
        store.insert(RATINGS, map("pjid", store.nextId(RATINGS, "pjid"), "tcid", str(t.get("tcid")),
                "userid", str(user.get("userid")), "star", String.valueOf(star), "content", content,
                "adddate", nowToMinute()));
        double num = number(t.get("pjnum"));
        t.put("pjrate", String.format(Locale.ROOT, "%.1f", (number(t.get("pjrate")) * num + star) / (num + 1)));
        t.put("pjnum", String.valueOf((long) num + 1));
        return map("success", "true", "msg", "评价成功");
    }

    /** POST tcid, page: the teacher's guestbook, newest first, each reply in a row after its message. */
    static Object messagelist(Request r) {
        Store store = r.store();
        Map<String, Object> t = store.find(TEACHERS, "tcid", r.param("tcid").trim());
        if (t == null) {
            return map("success", "false", "msg", "讲师不存在", "pagecount", "0", "data", new ArrayList<>());
        }
        List<Map<String, Object>> messages = newestFirst(store.findAll(MESSAGES, "tcid", t.get("tcid")));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> m : page(messages, Math.max(1, r.intParam("page", 1)), PAGE_SIZE)) {
            Map<String, Object> user = store.find(AccountActions.USERS, "userid", m.get("userid"));
            data.add(map("username", user == null ? "" : str(user.get("username")),
                    "userface", user == null ? "" : r.absUrl(str(user.get("userface"))),
                    "adddate", str(m.get("adddate")), "content", str(m.get("content"))));
            if (m.get("answercontent") != null) {
                data.add(map("username", str(t.get("tcname")), "userface", r.absUrl(str(t.get("userface"))),
                        "adddate", str(m.get("answerdate")), "content", str(m.get("answercontent"))));
            }
        }
        return map("success", "true", "msg", "", "pagecount", String.valueOf(Math.max(1, pageCount(messages.size(), PAGE_SIZE))), "data", data);
    }

    /** POST tcid, content and the login: stores a message to the teacher. */
    static Object addmessage(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        Map<String, Object> t = store.find(TEACHERS, "tcid", r.param("tcid").trim());
        if (t == null) {
            return fail("讲师不存在");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return fail("请输入留言内容");
        }
        store.insert(MESSAGES, map("msgid", store.nextId(MESSAGES, "msgid"), "tcid", str(t.get("tcid")),
                "userid", str(user.get("userid")), "content", content, "adddate", nowToMinute(),
                "answercontent", null, "answerdate", ""));
        return map("success", "true", "msg", MESSAGE_SAVED);
    }

    /** GET answerstate (0 unanswered, 1 answered, 2 all), page and the login: the user's messages. */
    static Object mymessagelist(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        String state = r.param("answerstate").trim();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> m : store.findAll(MESSAGES, "userid", user.get("userid"))) {
            boolean answered = m.get("answercontent") != null;
            if (("0".equals(state) && answered) || ("1".equals(state) && !answered)) {
                continue;
            }
            mine.add(m);
        }
        newestFirst(mine);
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> m : page(mine, Math.max(1, r.intParam("page", 1)), PAGE_SIZE)) {
            Map<String, Object> t = store.find(TEACHERS, "tcid", m.get("tcid"));
            data.add(map("msgid", str(m.get("msgid")), "tcid", str(m.get("tcid")),
                    "username", t == null ? "" : str(t.get("tcname")), "content", str(m.get("content")),
                    "adddate", str(m.get("adddate")),
                    "answercontent", m.get("answercontent") == null ? null : str(m.get("answercontent")),
                    "answerdate", str(m.get("answerdate"))));
        }
        return map("success", "true", "msg", "", "pagecount", String.valueOf(Math.max(1, pageCount(mine.size(), PAGE_SIZE))), "data", data);
    }

    /** A teacher as the author of an answer ({username, userface}), or null when there is none. */
    static Map<String, Object> asUser(Store store, Object tcid) {
        Map<String, Object> t = store.find(TEACHERS, "tcid", tcid);
        return t == null ? null : map("username", str(t.get("tcname")), "userface", str(t.get("userface")));
    }

    /** How often the teacher's courses have been watched. */
    private static long looks(Store store, Map<String, Object> teacher) {
        long sum = 0;
        for (Map<String, Object> c : store.findAll(COURSES, "tcid", teacher.get("tcid"))) {
            sum += (long) number(c.get("lookcount"));
        }
        return sum;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> messages) {
        messages.sort(Comparator.comparingDouble((Map<String, Object> m) -> number(m.get("msgid"))).reversed());
        return messages;
    }

    /** "success" "false" with the text in "msg" and "message" (the questions area answers so too). */
    static Map<String, Object> fail(String text) {
        return map("success", "false", "msg", text, "message", text);
    }
}
