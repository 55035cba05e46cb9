// Part of the backend replacement server (stubs/server): institutions (schoollist, schoolview), the
// course list (searchcourse: by category, by keyword, by school), the teacher list (teacherlist) and
// the students' works (searchdata signal 7), all on app.aspx.
package netschool.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static netschool.server.Reply.map;
import static netschool.server.Store.longOf;
import static netschool.server.Store.number;
import static netschool.server.Store.page;
import static netschool.server.Store.pageCount;
import static netschool.server.Store.str;

/**
 * Tables (seed/institutions.json):
 * {@code schools} {id, companyname, logo, introduce, zg / rz ("YES" = badge), zannum, vip (1-8),
 * starpf (0-19, the star image shown), studenttotal, goodpraise, creditscore, adddate, contactman,
 * telephone, address};
 * {@code courses} {courseid, jsonid (5384/5385/5386), teachway (0/5/1), name, photourl, price,
 * price_member, buycount, lookcount, zbtype ("1" live, "2" ended, else not started), zbtime,
 * bantype, classid, schoolid, tcid, intro};
 * {@code teachers} {tcid, tcname, tcimg, tcspecialty, tlevel, intro, schoolid, studentnum, coursenum,
 * pjrate, adddate};
 * {@code schoolinfoclasses} {classid, classname}: the categories of the institutions' own articles
 * (rows of {@link NewsActions#ARTICLES} with their schoolid);
 * {@code works} {workid, title, author, userface, defaultpic, intro, classname, adddate,
 * photo [paths or URLs]}.
 * <p>
 * The course list (searchcourse) and the teacher list (teacherlist) of a school are the home and
 * teachers areas' actions; searchdata signal 7 (the works) is answered here for TestActions.
 */
public final class InstitutionActions {
    public static final String SCHOOLS = "schools";
    public static final String COURSES = "courses";
    public static final String TEACHERS = "teachers";
    public static final String SCHOOL_INFO_CLASSES = "schoolinfoclasses";
    public static final String WORKS = "works";

    static final int SCHOOL_PAGE_SIZE = 5;
    static final int WORK_PAGE_SIZE = 5;
    /** How many teachers, courses and articles the institution's home tab shows. */
    static final int HOME_ROWS = 4;

    private InstitutionActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "schoollist", InstitutionActions::schoollist);
        actions.add(Page.APP, "schoolview", InstitutionActions::schoolview);
    }

    /** POST [key], page: institutions whose name holds the key, in id order, with "pagecount". */
    static Object schoollist(Request r) {
        String key = r.param("key").trim().toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> school : r.store().table(SCHOOLS)) {
            if (str(school.get("companyname")).toLowerCase().contains(key)) {
                found.add(school);
            }
        }
        found.sort(Comparator.comparingLong(s -> longOf(s.get("id"))));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> s : page(found, Math.max(1, r.intParam("page", 1)), SCHOOL_PAGE_SIZE)) {
            String id = str(s.get("id"));
            data.add(map("id", id, "companyname", str(s.get("companyname")), "logo", r.absUrl(str(s.get("logo"))),
                    "introduce", str(s.get("introduce")),
                    "teachertotal", String.valueOf(r.store().findAll(TEACHERS, "schoolid", id).size()),
                    "studentstotal", str(s.get("studenttotal")), "zannum", str(s.get("zannum")),
                    "zg", str(s.get("zg")), "rz", str(s.get("rz"))));
        }
        return map("success", "True", "msg", "", "pagecount", String.valueOf(pageCount(found.size(), SCHOOL_PAGE_SIZE)), "data", data);
    }

    /**
     * POST schoolid, action=index: the institution's profile, with its banner (newest articles),
     * teachers (best rated), courses (most bought), newest articles and article categories.
     */
    static Object schoolview(Request r) {
        Store store = r.store();
        Map<String, Object> school = store.find(SCHOOLS, "id", r.param("schoolid").trim());
        if (school == null) {
            return map("success", "False", "msg", "机构不存在");
        }
        String id = str(school.get("id"));
        Map<String, Object> reply = map("success", "True", "msg", "", "id", id);
        for (String field : new String[]{"companyname", "introduce", "zg", "rz", "zannum", "vip", "starpf",
                "studenttotal", "goodpraise", "creditscore", "adddate", "contactman", "telephone", "address"}) {
            reply.put(field, str(school.get(field)));
        }
        reply.put("logo", r.absUrl(str(school.get("logo"))));

        List<Map<String, Object>> articles = store.findAll(NewsActions.ARTICLES, "schoolid", id);
        articles.sort(Comparator.comparing((Map<String, Object> a) -> str(a.get("adddate")))
                .thenComparingLong(a -> longOf(a.get("infoid"))).reversed());
        List<Object> banner = new ArrayList<>();
        List<Object> news = new ArrayList<>();
        Set<String> classids = new HashSet<>();
        List<Object> newsClasses = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            if (banner.size() < HOME_ROWS) {
                banner.add(map("infoid", str(a.get("infoid")), "title", str(a.get("title")),
                        "defaultpic", r.absUrl(str(a.get("defaultpic")))));
                news.add(map("infoid", str(a.get("infoid")), "classid", str(a.get("classid")),
                        "channelid", str(a.get("channelid")), "title", str(a.get("title")),
                        "defaultpic", r.absUrl(str(a.get("defaultpic"))), "intro", str(a.get("intro")),
                        "hits", String.valueOf(longOf(a.get("hits"))),
                        "commentnum", String.valueOf(store.findAll(NewsActions.COMMENTS, "infoid", a.get("infoid")).size()),
                        "adddate", str(a.get("adddate"))));
            }
            String classid = str(a.get("classid"));
            if (classids.add(classid)) {
                Map<String, Object> c = store.find(SCHOOL_INFO_CLASSES, "classid", classid);
                if (c == null) {
                    c = store.find(NewsActions.CLASSES, "classid", classid);
                }
                newsClasses.add(map("classid", classid, "classname", c == null ? "" : str(c.get("classname"))));
            }
        }
        reply.put("lubodata", banner);
        reply.put("newdata", news);
        reply.put("newclassdata", newsClasses);

        List<Map<String, Object>> teachers = store.findAll(TEACHERS, "schoolid", id);
        teachers.sort(Comparator.comparingDouble((Map<String, Object> t) -> number(t.get("pjrate"))).reversed());
        List<Object> teacherRows = new ArrayList<>();
        for (Map<String, Object> t : page(teachers, 1, HOME_ROWS)) {
            teacherRows.add(teacherRow(r, t));
        }
        reply.put("teacherdata", teacherRows);

        List<Object> courseRows = new ArrayList<>();
        for (Map<String, Object> c : page(HomeActions.mostBought(store.findAll(COURSES, "schoolid", id)), 1, HOME_ROWS)) {
            courseRows.add(HomeActions.courseRow(r, c, false));
        }
        reply.put("coursedata", courseRows);
        return reply;
    }

    /** GET signal=7, page: the students' works, newest first, each with its photo URLs. */
    static Object searchdata(Request r) {
        if (!"7".equals(r.param("signal").trim())) {
            return map("success", "False", "msg", "参数错误");
        }
        List<Map<String, Object>> works = new ArrayList<>(r.store().table(WORKS));
        works.sort(Comparator.comparing((Map<String, Object> w) -> str(w.get("adddate")))
                .thenComparingLong(w -> longOf(w.get("workid"))).reversed());
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> w : page(works, Math.max(1, r.intParam("page", 1)), WORK_PAGE_SIZE)) {
            List<Object> photos = new ArrayList<>();
            if (w.get("photo") instanceof List) {
                for (Object p : (List<?>) w.get("photo")) {
                    photos.add(r.absUrl(str(p)));
                }
            }
            data.add(map("workid", str(w.get("workid")), "title", str(w.get("title")),
                    "author", str(w.get("author")), "userface", r.absUrl(str(w.get("userface"))),
                    "defaultpic", r.absUrl(str(w.get("defaultpic"))), "totalnum", String.valueOf(photos.size()),
                    "intro", str(w.get("intro")), "classname", str(w.get("classname")),
                    "adddate", str(w.get("adddate")), "photo", photos));
        }
        return map("success", "True", "msg", "", "pagecount", String.valueOf(pageCount(works.size(), WORK_PAGE_SIZE)), "data", data);
    }

    private static Map<String, Object> teacherRow(Request r, Map<String, Object> t) {
        return map("tcid", str(t.get("tcid")), "tcname", str(t.get("tcname")),
                "tcimg", r.absUrl(str(t.get("tcimg"))), "tcspecialty", str(t.get("tcspecialty")),
                "studentnum", str(t.get("studentnum")), "coursenum", str(t.get("coursenum")),
                "looknum", String.valueOf(looks(r.store(), t)), "pjrate", str(t.get("pjrate")),
                "adddate", str(t.get("adddate")));
    }

    /** How often the teacher's courses have been watched. */
    private static long looks(Store store, Map<String, Object> teacher) {
        long sum = 0;
        for (Map<String, Object> c : store.findAll(COURSES, "tcid", teacher.get("tcid"))) {
            sum += longOf(c.get("lookcount"));
        }
        return sum;
    }
}
