// Part of the backend replacement server (stubs/server): the home feed (index, huan), the course
// list by teaching way, category, words or school (searchcourse) and the course categories
// (getcourseclass), all on app.aspx.
package netschool.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static netschool.server.Reply.map;
import static netschool.server.Store.longOf;
import static netschool.server.Store.page;
import static netschool.server.Store.pageCount;
import static netschool.server.Store.str;

/**
 * Tables (seed/home.json, and the shared catalogue of the other areas):
 * {@code courses} {courseid, jsonid (5384/5385/5386), teachway (0 recorded, 5 live, 1 face-to-face),
 * name, photourl, price, price_member ("0.00" = free), buycount, lookcount, zbtype ("1" live now,
 * "2" ended, else not started), zbtime, bantype, classid, schoolid, tcid};
 * {@code courseclasses} {classid, classname, parentid ("0" = top level), firstimg};
 * {@code homepics} {place ("banner" / "papers"), title, photourl, date, url ("" = no link)}: the
 * banner pages in table order, and the picture above the papers;
 * {@code testpapers} (the Tests area's papers {testpaperid, title, adddate}): the papers of the home feed;
 * {@code homestate} {name, value}: which batch of recorded courses "换一拨" showed last.
 * <p>
 * searchcourse (a) and (b) give zbtype as the text the course tab compares ("直播中" / "已结束" /
 * "未开始"); (c), by school, gives the codes and adds "schooldata".
 */
public final class HomeActions {
    public static final String COURSES = "courses";
    public static final String CLASSES = "courseclasses";
    public static final String PICS = "homepics";
    public static final String PAPERS = "testpapers";
    public static final String STATE = "homestate";
    static final String SCHOOLS = "schools";

    static final int PAGE_SIZE = 8;
    /** Rows of the live grid and of one batch of the course grid on the home feed. */
    static final int HOME_ROWS = 4;
    static final int FACE_ROWS = 6;
    static final int PAPER_ROWS = 5;

    private HomeActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "index", HomeActions::index);
        actions.add(Page.APP, "huan", HomeActions::huan);
        actions.add(Page.APP, "searchcourse", HomeActions::searchcourse);
        actions.add(Page.APP, "getcourseclass", HomeActions::getcourseclass);
    }

    /** GET: banners, the most bought live, recorded and face-to-face courses, the latest papers. */
    static Object index(Request r) {
        Store store = r.store();
        List<Object> banners = new ArrayList<>();
        String papersPic = "";
        for (Map<String, Object> p : store.table(PICS)) {
            if ("banner".equals(str(p.get("place")))) {
                banners.add(map("title", str(p.get("title")), "photourl", r.absUrl(str(p.get("photourl"))),
                        "date", str(p.get("date")), "url", str(p.get("url"))));
            } else if ("papers".equals(str(p.get("place"))) && papersPic.isEmpty()) {
                papersPic = r.absUrl(str(p.get("photourl")));
            }
        }
        List<Object> live = new ArrayList<>();
        for (Map<String, Object> c : page(mostBought(store.findAll(COURSES, "teachway", "5")), 1, HOME_ROWS)) {
            live.add(map("courseid", str(c.get("courseid")), "name", str(c.get("name")),
                    "photourl", r.absUrl(str(c.get("photourl"))), "zbtype", str(c.get("zbtype")),
                    "zbtime", str(c.get("zbtime")), "buycount", String.valueOf(longOf(c.get("buycount")))));
        }
        List<Object> face = new ArrayList<>();
        for (Map<String, Object> c : page(mostBought(store.findAll(COURSES, "teachway", "1")), 1, FACE_ROWS)) {
            face.add(map("courseid", str(c.get("courseid")), "name", str(c.get("name")),
                    "photourl", r.absUrl(str(c.get("photourl"))), "bantype", str(c.get("bantype")),
                    "buycount", String.valueOf(longOf(c.get("buycount")))));
        }
        setState(store, "huan", 0);
        return map("success", "true", "lbdata", banners, "livedata", live, "coursedata", batch(r, 0),
                "facedata", face, "sjphotourl", papersPic, "sjdata", papers(store));
    }

    /** GET: the next batch of recorded courses after the one shown last, wrapping to the first. */
    static Object huan(Request r) {
        Store store = r.store();
        int batches = Math.max(1, (store.findAll(COURSES, "teachway", "0").size() + HOME_ROWS - 1) / HOME_ROWS);
        int next = (state(store, "huan") + 1) % batches;
        setState(store, "huan", next);
        return map("success", "true", "coursedata", batch(r, next));
    }

    /**
     * (a) GET teachway, page, id (course category, "0" = all; with its sub-categories);
     * (b) POST searchstring, page, [teachway]; (c) GET teachway, page, schoolid. Newest first.
     */
    static Object searchcourse(Request r) {
        Store store = r.store();
        boolean bySchool = r.has("schoolid");
        String schoolid = r.param("schoolid").trim();
        if (bySchool && store.find(SCHOOLS, "id", schoolid) == null) {
            return map("success", "False", "msg", "机构不存在");
        }
        String teachway = r.param("teachway").trim();
        String word = r.param("searchstring").trim().toLowerCase();
        String classid = r.param("id").trim();
        Set<String> classes = classid.isEmpty() || "0".equals(classid) ? null : withSubclasses(store, classid);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : store.table(COURSES)) {
            if ((teachway.isEmpty() || teachway.equals(str(c.get("teachway"))))
                    && (!bySchool || schoolid.equals(str(c.get("schoolid"))))
                    && (classes == null || classes.contains(str(c.get("classid"))))
                    && str(c.get("name")).toLowerCase().contains(word)) {
                found.add(c);
            }
        }
        found.sort(Comparator.comparingLong((Map<String, Object> c) -> longOf(c.get("courseid"))).reversed());
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : page(found, Math.max(1, r.intParam("page", 1)), PAGE_SIZE)) {
            data.add(courseRow(r, c, !bySchool));
        }
        Map<String, Object> reply = map("success", "True", "msg", "",
                "pagecount", String.valueOf(pageCount(found.size(), PAGE_SIZE)), "coursedata", data);
        if (bySchool) {
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> c : page(mostBought(store.findAll(COURSES, "schoolid", schoolid)), 1, PAGE_SIZE)) {
                all.add(courseRow(r, c, false));
            }
            reply.put("schooldata", all);
        }
        return reply;
    }

    /**
     * GET classid ("" = the top level): the children of the category, each with its own children,
     * childnum (how many children) and totalnum (how many courses, sub-categories included).
     */
    static Object getcourseclass(Request r) {
        Store store = r.store();
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : children(store, r.param("classid").trim())) {
            String id = str(c.get("classid"));
            List<Object> sub = new ArrayList<>();
            for (Map<String, Object> s : children(store, id)) {
                String subId = str(s.get("classid"));
                sub.add(map("classid", subId, "classname", str(s.get("classname")),
                        "childnum", String.valueOf(children(store, subId).size()),
                        "totalnum", String.valueOf(courseCount(store, subId)), "parentid", id));
            }
            data.add(map("classid", id, "classname", str(c.get("classname")),
                    "firstimg", r.absUrl(str(c.get("firstimg"))), "childnum", String.valueOf(sub.size()),
                    "totalnum", String.valueOf(courseCount(store, id)), "parentid", str(c.get("parentid")),
                    "data", sub));
        }
        return map("success", "true", "data", data);
    }

    /** Batch {@code n} of the recorded courses, most bought first, as the home course grid reads it. */
    private static List<Object> batch(Request r, int n) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : page(mostBought(r.store().findAll(COURSES, "teachway", "0")), n + 1, HOME_ROWS)) {
            out.add(map("courseid", str(c.get("courseid")), "teachWay", str(c.get("teachway")),
                    "name", str(c.get("name")), "photourl", r.absUrl(str(c.get("photourl"))),
                    "price", str(c.get("price")), "buycount", String.valueOf(longOf(c.get("buycount")))));
        }
        return out;
    }

    /** The newest papers of the Tests area. */
    private static List<Object> papers(Store store) {
        List<Object> out = new ArrayList<>();
        List<Map<String, Object>> papers = new ArrayList<>(store.table(PAPERS));
        papers.sort(Comparator.comparing((Map<String, Object> p) -> str(p.get("adddate")))
                .thenComparingLong(p -> longOf(p.get("testpaperid"))).reversed());
        for (Map<String, Object> p : page(papers, 1, PAPER_ROWS)) {
            out.add(map("id", str(p.get("testpaperid")), "title", str(p.get("title"))));
        }
        return out;
    }

    /** A course as the lists read it; zbtype as a code, or as the text the course tab compares. */
    static Map<String, Object> courseRow(Request r, Map<String, Object> c, boolean zbtypeText) {
        String zbtype = str(c.get("zbtype"));
        if (zbtypeText) {
            zbtype = "1".equals(zbtype) ? "直播中" : "2".equals(zbtype) ? "已结束" : "未开始";
        }
        return map("courseid", str(c.get("courseid")), "jsonid", str(c.get("jsonid")),
                "teachway", str(c.get("teachway")), "name", str(c.get("name")),
                "photourl", r.absUrl(str(c.get("photourl"))), "price", str(c.get("price")),
                "price_member", str(c.get("price_member")), "buycount", String.valueOf(longOf(c.get("buycount"))),
                "lookcount", String.valueOf(longOf(c.get("lookcount"))), "zbtype", zbtype,
                "zbtime", str(c.get("zbtime")), "bantype", str(c.get("bantype")));
    }

    /** The categories directly below {@code classid} ("" or "0" = the top level). */
    private static List<Map<String, Object>> children(Store store, String classid) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> c : store.table(CLASSES)) {
            String parent = str(c.get("parentid"));
            if (classid.isEmpty() || "0".equals(classid) ? parent.isEmpty() || "0".equals(parent) : classid.equals(parent)) {
                found.add(c);
            }
        }
        return found;
    }

    /** The category and every category below it. */
    private static Set<String> withSubclasses(Store store, String classid) {
        Set<String> found = new HashSet<>();
        List<String> todo = new ArrayList<>();
        todo.add(classid);
        while (!todo.isEmpty()) {
            String id = todo.remove(todo.size() - 1);
            if (found.add(id)) {
                for (Map<String, Object> c : store.findAll(CLASSES, "parentid", id)) {
                    todo.add(str(c.get("classid")));
                }
            }
        }
        return found;
    }

    private static int courseCount(Store store, String classid) {
        Set<String> classes = withSubclasses(store, classid);
        int n = 0;
        for (Map<String, Object> c : store.table(COURSES)) {
            if (classes.contains(str(c.get("classid")))) {
                n++;
            }
        }
        return n;
    }

    /** The courses, most bought first (then by courseid). */
    static List<Map<String, Object>> mostBought(List<Map<String, Object>> courses) {
        courses.sort(Comparator.comparingLong((Map<String, Object> c) -> longOf(c.get("buycount"))).reversed()
                .thenComparingLong(c -> longOf(c.get("courseid"))));
        return courses;
    }

    private static int state(Store store, String name) {
        Map<String, Object> row = store.find(STATE, "name", name);
        return row == null ? 0 : (int) longOf(row.get("value"));
    }

    private static void setState(Store store, String name, int value) {
        Map<String, Object> row = store.find(STATE, "name", name);
        if (row == null) {
            store.insert(STATE, map("name", name, "value", String.valueOf(value)));
        } else {
            row.put("value", String.valueOf(value));
        }
    }
}
