// Part of the backend replacement server (stubs/server): tests and exercises — the exam dashboard,
// papers (types, lists, search, detail, paying and admission tickets), the answer card and the
// questions of a timed exam, practice sets (daily, random, chapter), answers saved and handed in,
// grading from the stored keys, score and rank, the mistakes book and the user's records.
package netschool.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static netschool.server.Reply.map;
import static netschool.server.Store.now;
import static netschool.server.Store.page;
import static netschool.server.Store.pageCount;
import static netschool.server.Store.str;

/**
 * Tables (seed/tests.json; the subject tree is SubjectActions' {@code subjects}):
 * {@code questions} {tmid, classid, sjid (the paper it belongs to) or chapter + section (the
 * practice bank), tmtype 单选题/多选题/判断题/填空题/阅读分析, title, options [{option,
 * optioncontent}], key (choices joined by "|", blanks by "※"), score, dajs, dajsmedia, parentid
 * (the reading question of a sub-question)}; {@code testpapers} {testpaperid, classid, sjtype,
 * title, author, adddate, kssj, money ("0.0"/"" free), realtest ("1" = one sitting only), needcard
 * (an admission ticket is checked), opendate ("" or the first moment it may be sat), groups
 * [{typeid, tmname, typetitle, intro, tmids}]} (MineActions lists favourite papers from it);
 * {@code papertypes}, {@code exammenus}, {@code examlunbo} {classid, photourl} (dashboard banners:
 * a subject's dashboard shows those of it and the subjects below it), {@code chapters} {sjclassid,
 * classid, title, num (questions drawn per practice), sections}, {@code dailysets} {setid, classid,
 * tmids}; {@code admissions} {sjid, userid, cardnum}; {@code paperaccess} {sjid, userid, paid,
 * verified}; {@code mistakes} {userid, tmid, adddate}; {@code attempts} {scoreid, userid, kind
 * ("exam"/"practice"), type (practice: 0 daily, 1 random, 2 chapter), sjid (the paper; for practice
 * the source: "classid@yyyy-MM-dd", the classid or the chapter), classid, title, tmids (practice),
 * answer (the app's answer string), istj ("1" = handed in), hasusetime, adddate}.
 * <p>
 * Answers travel in the app's own format (exam: "typeid↓↑item§№§item" groups joined by "↓◎↑";
 * practice: items only; item "tmid〓answer", a reading question "tmid★★sub〓ans§№§sub〓ans").
 * Scores are always computed from the stored keys, never stored: a single or true/false question
 * is right when its letter equals the key, a multiple choice when the set of letters equals the
 * key's, a fill-in when every blank equals the key's blank; a reading question scores the sum of
 * its sub-questions and counts as right when all of them are. Unanswered is wrong.
 */
public final class TestActions {
    public static final String QUESTIONS = "questions";
    public static final String PAPERS = "testpapers";
    public static final String PAPER_TYPES = "papertypes";
    public static final String MENUS = "exammenus";
    public static final String BANNER = "examlunbo";
    public static final String CHAPTERS = "chapters";
    public static final String DAILY = "dailysets";
    public static final String ADMISSIONS = "admissions";
    public static final String ACCESS = "paperaccess";
    public static final String MISTAKES = "mistakes";
    public static final String ATTEMPTS = "attempts";
    static final String CLASSES = SubjectActions.SUBJECTS;

    static final String READING = "阅读分析";
    static final String PRACTICE_DTFS = "4";
    static final int PAGE_SIZE = 10;
    static final int RECORD_PAGE_SIZE = 20;
    static final int RANDOM_COUNT = 5;
    static final int DASHBOARD_ARTICLES = 3;

    private TestActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.EXAM, "examindex", TestActions::examindex);
        actions.add(Page.EXAM, "getexamtype", TestActions::getexamtype);
        actions.add(Page.APP, "searchdata", TestActions::searchdata);
        actions.add(Page.APP, "paysj", TestActions::paysj);
        actions.add(Page.EXAM, "getcard", TestActions::getcard);
        actions.add(Page.EXAM, "getexam", TestActions::getexam);
        actions.add(Page.EXAM, "saveanswer", TestActions::saveanswer);
        actions.add(Page.EXAM, "dtsubmit", TestActions::dtsubmit);
        actions.add(Page.EXAM, "addtoctb", TestActions::addtoctb);
        actions.add(Page.EXAM, "ctblist", TestActions::ctblist);
        actions.add(Page.EXAM, "delctb", TestActions::delctb);
        actions.add(Page.EXAM, "daily", TestActions::daily);
        actions.add(Page.APP, "getzjlist", TestActions::getzjlist);
        actions.add(Page.EXAM, "scorelist", r -> records(r, "exam"));
        actions.add(Page.EXAM, "taringlist", r -> records(r, "practice"));
        actions.add(Page.EXAM, "deltaring", TestActions::deltaring);
    }

    // ---------------------------------------------------------------- dashboard and paper lists

    /** appExam.aspx GET classid: the subject's dashboard. */
    static Object examindex(Request r) {
        Store store = r.store();
        String classid = r.param("classid").trim();
        List<String> classes = SubjectActions.subtree(store, classid);
        String today = now().substring(0, 10);
        int answeredToday = 0;
        TreeSet<String> users = new TreeSet<>();
        for (Map<String, Object> a : store.table(ATTEMPTS)) {
            if (!classes.contains(str(a.get("classid")))) {
                continue;
            }
            users.add(str(a.get("userid")));
            if (str(a.get("adddate")).startsWith(today)) {
                for (String given : parseAnswers(str(a.get("answer"))).values()) {
                    if (!given.replace("※", "").trim().isEmpty()) {
                        answeredToday++;
                    }
                }
            }
        }
        List<Object> menus = new ArrayList<>();
        for (Map<String, Object> m : store.table(MENUS)) {
            menus.add(map("typeid", str(m.get("typeid")), "typename", str(m.get("typename")),
                    "typeimage", r.absUrl(str(m.get("typeimage"))), "system", str(m.get("system"))));
        }
        List<Object> banner = new ArrayList<>();
        for (Map<String, Object> b : store.table(BANNER)) {
            if (classes.contains(str(b.get("classid")))) {
                banner.add(r.absUrl(str(b.get("photourl"))));
            }
        }
        List<Object> articles = new ArrayList<>();
        String infoclass = infoclass(store, classid);
        List<Map<String, Object>> rows = infoclass.isEmpty() ? new ArrayList<>()
                : store.findAll(NewsActions.ARTICLES, "classid", infoclass);
        rows.sort((a, b) -> str(b.get("adddate")).compareTo(str(a.get("adddate"))));
        for (Map<String, Object> a : rows.subList(0, Math.min(DASHBOARD_ARTICLES, rows.size()))) {
            articles.add(map("zxid", str(a.get("infoid")), "channelid", str(a.get("channelid")),
                    "zxname", str(a.get("title")), "zxAuthor", str(a.get("author")),
                    "zximage", r.absUrl(str(a.get("defaultpic"))), "zxviews", str(a.get("hits")),
                    "zxplnum", String.valueOf(store.findAll(NewsActions.COMMENTS, "infoid", a.get("infoid")).size())));
        }
        return map("success", "true", "todaytime", String.valueOf(answeredToday),
                "usePeoplenum", String.valueOf(users.size()), "menudataarray", menus,
                "sjlunboarray", banner, "zxarray", articles);
    }

    /** GET: the paper types, "全部" among them. */
    static Object getexamtype(Request r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> t : r.store().table(PAPER_TYPES)) {
            data.add(map("typeid", str(t.get("typeid")), "typename", str(t.get("typename"))));
        }
        return map("success", "true", "data", data);
    }

    /**
     * app.aspx GET signal 1: (a) classid, sjtype, page: the class's papers of that type (the type
     * named "全部": every type); (b) searchstring, page: papers whose title holds the words.
     * Signal 3: apptoken, userid, sjid: the paper's detail and the user's entry state. Signal 7
     * (the students' works) is InstitutionActions' (which registers searchdata only when no other
     * area has, so TestActions registers before it).
     */
    static Object searchdata(Request r) {
        String signal = r.param("signal").trim();
        if ("3".equals(signal)) {
            return detail(r);
        }
        if ("7".equals(signal)) {
            return InstitutionActions.searchdata(r);
        }
        if (!"1".equals(signal)) {
            return map("success", "false", "msg", "参数错误", "data", new ArrayList<>());
        }
        Store store = r.store();
        List<Map<String, Object>> found = new ArrayList<>();
        if (r.has("searchstring")) {
            String word = r.param("searchstring").trim().toLowerCase();
            for (Map<String, Object> p : store.table(PAPERS)) {
                if (!word.isEmpty() && str(p.get("title")).toLowerCase().contains(word)) {
                    found.add(p);
                }
            }
        } else {
            List<String> classes = SubjectActions.subtree(store, r.param("classid").trim());
            String type = r.param("sjtype").trim();
            Map<String, Object> typeRow = store.find(PAPER_TYPES, "typeid", type);
            boolean all = typeRow != null && "全部".equals(str(typeRow.get("typename")));
            for (Map<String, Object> p : store.table(PAPERS)) {
                if (classes.contains(str(p.get("classid"))) && (all || type.equals(str(p.get("sjtype"))))) {
                    found.add(p);
                }
            }
        }
        found.sort((a, b) -> str(b.get("adddate")).compareTo(str(a.get("adddate"))));
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : page(found, page, PAGE_SIZE)) {
            String sjid = str(p.get("testpaperid"));
            data.add(map("testpaperid", sjid, "sjid", sjid, "title", str(p.get("title")),
                    "typeid", str(p.get("sjtype")), "classid", str(p.get("classid")),
                    "testhits", String.valueOf(takers(store, sjid)), "score", String.valueOf(fullMarks(store, p))));
        }
        return map("success", "true", "pagecount", String.valueOf(Math.max(1, pageCount(found.size(), PAGE_SIZE))), "data", data);
    }

    /**
     * The detail with status: 0 not logged in, 2 not open yet, 3 a real exam already handed in,
     * 5 an admission ticket to check, 4 priced, unpaid and the balance too low, 1 may enter.
     * "money" is the price, or "0.0" once paid; "usermoney" the whole yuan of the balance.
     */
    static Object detail(Request r) {
        Store store = r.store();
        Map<String, Object> paper = store.find(PAPERS, "testpaperid", r.param("sjid").trim());
        if (paper == null) {
            return map("success", "false", "status", "0", "msg", "试卷不存在", "realtest", "0", "money", "",
                    "usermoney", "0", "title", "", "testhits", "0", "adddate", "", "kssj", "", "score", "0",
                    "username", "", "userface", "");
        }
        Map<String, Object> user = r.user();
        String sjid = str(paper.get("testpaperid"));
        Map<String, Object> access = user == null ? null : access(store, sjid, str(user.get("userid")), false);
        boolean paid = access != null && Boolean.TRUE.equals(access.get("paid"));
        boolean verified = access != null && Boolean.TRUE.equals(access.get("verified"));
        BigDecimal balance = user == null ? BigDecimal.ZERO : money(user.get("money"));
        String status;
        String msg;
        if (user == null) {
            status = "0";
            msg = "请先登录";
        } else if (!open(paper)) {
            status = "2";
            msg = "考试尚未开始，开考时间：" + str(paper.get("opendate"));
        } else if ("1".equals(str(paper.get("realtest"))) && handedIn(store, str(user.get("userid")), sjid)) {
            status = "3";
            msg = "您已参加过本次考试";
        } else if (Boolean.TRUE.equals(paper.get("needcard")) && !verified) {
            status = "5";
            msg = "请输入准考证号";
        } else if (!paid && balance.compareTo(money(paper.get("money"))) < 0) {
            status = "4";
            msg = "余额不足，本试卷需" + str(paper.get("money")) + "元，请先充值";
        } else {
            status = "1";
            msg = "";
        }
        return map("success", "true", "status", status, "msg", msg, "realtest", str(paper.get("realtest")),
                "money", paid ? "0.0" : str(paper.get("money")),
                "usermoney", balance.setScale(0, RoundingMode.DOWN).toPlainString(),
                "title", str(paper.get("title")), "testhits", String.valueOf(takers(store, sjid)),
                "adddate", str(paper.get("adddate")), "kssj", str(paper.get("kssj")),
                "score", String.valueOf(fullMarks(store, paper)), "username", str(paper.get("author")),
                "userface", "");
    }

    /**
     * app.aspx GET apptoken, username, userid, sjid, cardnum: checks the admission ticket (when the
     * paper asks for one) and charges the price from the balance (once); status "1" = may enter.
     */
    static Object paysj(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("status", "0", "msg", AccountActions.EXPIRED);
        }
        Map<String, Object> paper = store.find(PAPERS, "testpaperid", r.param("sjid").trim());
        if (paper == null) {
            return map("status", "0", "msg", "试卷不存在");
        }
        String sjid = str(paper.get("testpaperid"));
        String userid = str(user.get("userid"));
        if (!open(paper)) {
            return map("status", "2", "msg", "考试尚未开始");
        }
        if ("1".equals(str(paper.get("realtest"))) && handedIn(store, userid, sjid)) {
            return map("status", "3", "msg", "您已参加过本次考试");
        }
        Map<String, Object> access = access(store, sjid, userid, true);
        if (Boolean.TRUE.equals(paper.get("needcard")) && !Boolean.TRUE.equals(access.get("verified"))) {
            String card = r.param("cardnum").trim();
            boolean known = false;
            for (Map<String, Object> a : store.findAll(ADMISSIONS, "sjid", sjid)) {
                known |= userid.equals(str(a.get("userid"))) && card.equalsIgnoreCase(str(a.get("cardnum")));
            }
            if (!known) {
                return map("status", "5", "msg", card.isEmpty() ? "请输入准考证号" : "准考证号不正确");
            }
            access.put("verified", true);
        }
        BigDecimal price = money(paper.get("money"));
        if (price.signum() > 0 && !Boolean.TRUE.equals(access.get("paid"))) {
            if (MineActions.ledger(store, userid, MineActions.MONEY, price.negate(), "试卷费用：" + str(paper.get("title"))) == null) {
                return map("status", "4", "msg", "余额不足，请先充值");
            }
            access.put("paid", true);
            return map("status", "1", "msg", "扣费成功");
        }
        return map("status", "1", "msg", "验证成功");
    }

    // ---------------------------------------------------------------- the timed exam

    /** GET apptoken, sjid, userid, username, [scoreid]: the answer card and the saved answers. */
    static Object getcard(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        Map<String, Object> paper = store.find(PAPERS, "testpaperid", r.param("sjid").trim());
        Map<String, Object> attempt;
        if (!r.param("scoreid").trim().isEmpty()) {
            attempt = ownAttempt(store, user, r.param("scoreid").trim(), "exam");
            if (attempt == null || !"1".equals(str(attempt.get("istj")))) {
                return map("success", "false", "msg", "考试记录不存在", "answer", "", "data", new ArrayList<>());
            }
            paper = store.find(PAPERS, "testpaperid", attempt.get("sjid"));
        } else {
            String denied = denial(store, user, paper);
            if (denied != null) {
                return map("success", "false", "msg", denied, "answer", "", "data", new ArrayList<>());
            }
            attempt = unfinished(store, str(user.get("userid")), "exam", "", str(paper.get("testpaperid")));
        }
        List<Object> groups = new ArrayList<>();
        int number = 0;
        for (Map<String, Object> g : maps(paper.get("groups"))) {
            List<Object> items = new ArrayList<>();
            for (Object tmid : list(g.get("tmids"))) {
                number++;
                items.add(map("tmid", str(tmid), "number", String.valueOf(number), "num", String.valueOf(number)));
            }
            groups.add(map("typeid", str(g.get("typeid")), "tmname", str(g.get("tmname")),
                    "typetitle", str(g.get("typetitle")), "data", items));
        }
        return map("success", "true", "sjtitle", str(paper.get("title")), "totaltime", str(paper.get("kssj")),
                "hasusetime", attempt == null ? "" : str(attempt.get("hasusetime")),
                "realtest", str(paper.get("realtest")), "dtfs", "1", "rndtype", "0", "rndst", "0",
                "answer", attempt == null ? "" : str(attempt.get("answer")), "data", groups);
    }

    /**
     * GET (exam) apptoken, sjid, typeid, dtfs, rndtype, isexplain, rndst, [scoreid]: one group of
     * the paper, with the keys only for the analysis of a handed-in attempt (isexplain 1, scoreid).
     * (practice, dtfs 4) apptoken, sjid, type, userid, username, [scoreid]: the user's unfinished
     * set for that source, or a new one; with scoreid, a handed-in set with its keys.
     */
    static Object getexam(Request r) {
        if (PRACTICE_DTFS.equals(r.param("dtfs").trim())) {
            return practice(r);
        }
        Store store = r.store();
        Map<String, Object> user = r.user();
        Map<String, Object> paper = store.find(PAPERS, "testpaperid", r.param("sjid").trim());
        Map<String, String> answers = null;
        if ("1".equals(r.param("isexplain").trim())) {
            Map<String, Object> attempt = ownAttempt(store, user, r.param("scoreid").trim(), "exam");
            if (attempt == null || !"1".equals(str(attempt.get("istj")))) {
                return map("success", "false", "msg", "考试记录不存在", "data", new ArrayList<>());
            }
            paper = store.find(PAPERS, "testpaperid", attempt.get("sjid"));
            answers = parseAnswers(str(attempt.get("answer")));
        } else {
            String denied = denial(store, user, paper);
            if (denied != null) {
                return map("success", "false", "msg", denied, "data", new ArrayList<>());
            }
        }
        Map<String, Object> group = null;
        int number = 0;
        for (Map<String, Object> g : maps(paper.get("groups"))) {
            if (str(g.get("typeid")).equals(r.param("typeid").trim())) {
                group = g;
                break;
            }
            number += list(g.get("tmids")).size();
        }
        if (group == null) {
            return map("success", "false", "msg", "题型不存在", "data", new ArrayList<>());
        }
        String userid = str(user.get("userid"));
        List<Object> data = new ArrayList<>();
        for (Object tmid : list(group.get("tmids"))) {
            data.add(question(r, store.find(QUESTIONS, "tmid", str(tmid)), ++number, answers, userid));
        }
        return map("success", "true", "typename", str(group.get("typetitle")), "typetitle", str(group.get("typetitle")),
                "intro", str(group.get("intro")), "data", data);
    }

    /** The practice side of getexam. */
    static Object practice(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("success", "false", "msg", AccountActions.EXPIRED, "scoreid", "", "answer", "", "data", new ArrayList<>());
        }
        String userid = str(user.get("userid"));
        Map<String, Object> attempt;
        Map<String, String> answers = null;
        if (!r.param("scoreid").trim().isEmpty()) {
            attempt = ownAttempt(store, user, r.param("scoreid").trim(), "practice");
            if (attempt == null || !"1".equals(str(attempt.get("istj")))) {
                return map("success", "false", "msg", "练习记录不存在", "scoreid", "", "answer", "", "data", new ArrayList<>());
            }
            answers = parseAnswers(str(attempt.get("answer")));
        } else {
            String type = r.param("type").trim();
            String source = r.param("sjid").trim();
            attempt = unfinished(store, userid, "practice", type, source);
            if (attempt == null) {
                attempt = newPractice(store, userid, type, source);
                if (attempt == null) {
                    return map("success", "false", "msg", "暂无试题", "scoreid", "", "answer", "", "data", new ArrayList<>());
                }
            }
        }
        List<Object> data = new ArrayList<>();
        int number = 0;
        for (Object tmid : list(attempt.get("tmids"))) {
            data.add(question(r, store.find(QUESTIONS, "tmid", str(tmid)), ++number, answers, userid));
        }
        return map("success", "true", "msg", "", "scoreid", str(attempt.get("scoreid")),
                "istj", str(attempt.get("istj")), "answer", str(attempt.get("answer")), "data", data);
    }

    /** Picks the questions of a new practice set and stores it as an unfinished attempt. */
    static Map<String, Object> newPractice(Store store, String userid, String type, String source) {
        List<String> tmids = new ArrayList<>();
        String classid;
        String title;
        if ("0".equals(type)) {
            int at = source.indexOf('@');
            classid = at < 0 ? "" : source.substring(0, at);
            String date = at < 0 ? "" : source.substring(at + 1);
            Map<String, Object> set = dailySet(store, classid, date);
            if (set != null) {
                for (Object tmid : list(set.get("tmids"))) {
                    tmids.add(str(tmid));
                }
            }
            title = "每日一练 " + date;
        } else if ("1".equals(type)) {
            classid = source;
            List<String> classes = SubjectActions.subtree(store, classid);
            for (Map<String, Object> q : store.table(QUESTIONS)) {
                if (!str(q.get("chapter")).isEmpty() && classes.contains(str(q.get("classid")))) {
                    tmids.add(str(q.get("tmid")));
                }
            }
            Collections.shuffle(tmids);
            tmids = new ArrayList<>(tmids.subList(0, Math.min(RANDOM_COUNT, tmids.size())));
            title = "随机练习 · " + className(store, classid);
        } else if ("2".equals(type)) {
            Map<String, Object> chapter = store.find(CHAPTERS, "sjclassid", source);
            if (chapter == null) {
                return null;
            }
            classid = str(chapter.get("classid"));
            for (Map<String, Object> q : store.findAll(QUESTIONS, "chapter", source)) {
                tmids.add(str(q.get("tmid")));
            }
            Collections.shuffle(tmids);
            int draw = Math.max(0, Integer.parseInt(str(chapter.get("num"))));
            tmids = new ArrayList<>(tmids.subList(0, Math.min(draw, tmids.size())));
            title = "章节练习 · " + str(chapter.get("title"));
        } else {
            return null;
        }
        if (tmids.isEmpty()) {
            return null;
        }
        return store.insert(ATTEMPTS, map("scoreid", store.nextId(ATTEMPTS, "scoreid"), "userid", userid,
                "kind", "practice", "type", type, "sjid", source, "classid", classid, "title", title,
                "tmids", tmids, "answer", "", "istj", "0", "hasusetime", "", "adddate", now()));
    }

    /**
     * GET apptoken, dtfs, hasusetime, istj, noFinishTMS, sjid, totalTMS, userid, username, answer.
     * Exam (dtfs ≠ 4): sjid = the paper, istj 0 hands in, 1 saves. Practice (dtfs 4): sjid = the
     * set's scoreid, istj 1 hands in, 0 saves. Handing in replies with the score and rank.
     */
    static Object saveanswer(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return AccountActions.fail(AccountActions.EXPIRED);
        }
        String userid = str(user.get("userid"));
        boolean practice = PRACTICE_DTFS.equals(r.param("dtfs").trim());
        boolean handIn = (practice ? "1" : "0").equals(r.param("istj").trim());
        Map<String, Object> attempt;
        if (practice) {
            attempt = ownAttempt(store, user, r.param("sjid").trim(), "practice");
            if (attempt == null) {
                return AccountActions.fail("练习记录不存在");
            }
        } else {
            Map<String, Object> paper = store.find(PAPERS, "testpaperid", r.param("sjid").trim());
            String denied = denial(store, user, paper);
            if (denied != null) {
                return AccountActions.fail(denied);
            }
            String sjid = str(paper.get("testpaperid"));
            if ("1".equals(str(paper.get("realtest"))) && handedIn(store, userid, sjid)) {
                return AccountActions.fail("您已参加过本次考试");
            }
            attempt = unfinished(store, userid, "exam", "", sjid);
            if (attempt == null) {
                attempt = store.insert(ATTEMPTS, map("scoreid", store.nextId(ATTEMPTS, "scoreid"), "userid", userid,
                        "kind", "exam", "type", "", "sjid", sjid, "classid", str(paper.get("classid")),
                        "title", str(paper.get("title")), "tmids", new ArrayList<>(), "answer", "", "istj", "0",
                        "hasusetime", "", "adddate", now()));
            }
        }
        if (!"1".equals(str(attempt.get("istj")))) {
            attempt.put("answer", r.param("answer"));
            attempt.put("hasusetime", r.param("hasusetime").trim());
            attempt.put("adddate", now());
            if (handIn) {
                attempt.put("istj", "1");
            }
        }
        if (!"1".equals(str(attempt.get("istj")))) {
            return map("success", "true", "msg", "保存成功", "scoreid", str(attempt.get("scoreid")));
        }
        return score(store, attempt);
    }

    /** The score reply (BeanScore) of a handed-in attempt. */
    static Map<String, Object> score(Store store, Map<String, Object> attempt) {
        int[] mine = result(store, attempt);
        Map<String, Integer> best = new HashMap<>();
        for (Map<String, Object> a : store.table(ATTEMPTS)) {
            if ("1".equals(str(a.get("istj"))) && str(a.get("kind")).equals(str(attempt.get("kind")))
                    && str(a.get("type")).equals(str(attempt.get("type")))
                    && str(a.get("sjid")).equals(str(attempt.get("sjid")))) {
                best.merge(str(a.get("userid")), result(store, a)[0], Math::max);
            }
        }
        int rank = 1;
        for (Map.Entry<String, Integer> e : best.entrySet()) {
            if (!e.getKey().equals(str(attempt.get("userid"))) && e.getValue() > mine[0]) {
                rank++;
            }
        }
        return map("success", "true", "msg", "交卷成功", "scoreid", str(attempt.get("scoreid")),
                "score", String.valueOf(mine[1]), "totalscore", String.valueOf(mine[0]),
                "total", String.valueOf(mine[2]), "kssj", str(attempt.get("hasusetime")),
                "ckrs", String.valueOf(best.size()), "pm", String.valueOf(rank));
    }

    /**
     * {got, full, questions}: for an exam the points earned and the paper's full marks; for a
     * practice set the questions right and the number of questions.
     */
    static int[] result(Store store, Map<String, Object> attempt) {
        Map<String, String> answers = parseAnswers(str(attempt.get("answer")));
        boolean exam = "exam".equals(str(attempt.get("kind")));
        int got = 0;
        int full = 0;
        int count = 0;
        for (Map<String, Object> q : questionsOf(store, attempt)) {
            Mark m = grade(store, q, answers);
            count++;
            got += exam ? m.earned : (m.right ? 1 : 0);
            full += exam ? m.full : 1;
        }
        return new int[] {got, full, count};
    }

    // ---------------------------------------------------------------- checking a question, mistakes

    /**
     * GET apptoken, username, userid, fs, tmid, answer (the question's own answer): the key and the
     * explanation graded against that answer. A real exam's keys stay closed until it is handed in.
     */
    static Object dtsubmit(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        Map<String, Object> q = store.find(QUESTIONS, "tmid", r.param("tmid").trim());
        String refused = user == null ? AccountActions.EXPIRED : q == null ? "试题不存在" : null;
        if (refused == null) {
            Map<String, Object> paper = store.find(PAPERS, "testpaperid", str(q.get("sjid")));
            if (paper != null && "1".equals(str(paper.get("realtest")))
                    && !handedIn(store, str(user.get("userid")), str(paper.get("testpaperid")))) {
                refused = "考试结束后才能查看解析";
            }
        }
        if (refused != null) {
            return map("success", "false", "msg", refused, "key", emptyKey());
        }
        String userid = str(user.get("userid"));
        String given = r.param("answer");
        if (READING.equals(str(q.get("tmtype")))) {
            Map<String, String> answers = parseAnswers(given);
            List<Object> keys = new ArrayList<>();
            for (Map<String, Object> sub : subs(store, q)) {
                keys.add(map("key", key(r, sub, answers, userid)));
            }
            return map("success", "true", "dajs", str(q.get("dajs")), "dajsmedia", media(r, q), "key", keys);
        }
        Map<String, String> answers = new HashMap<>();
        answers.put(str(q.get("tmid")), given);
        return map("success", "true", "key", key(r, q, answers, userid));
    }

    /** GET apptoken, username, userid, tmid: puts the question into the user's mistakes book. */
    static Object addtoctb(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return AccountActions.fail(AccountActions.EXPIRED);
        }
        Map<String, Object> q = store.find(QUESTIONS, "tmid", r.param("tmid").trim());
        if (q == null || !str(q.get("parentid")).isEmpty()) {
            return AccountActions.fail("试题不存在");
        }
        String userid = str(user.get("userid"));
        if (!inBook(store, userid, str(q.get("tmid")))) {
            store.insert(MISTAKES, map("userid", userid, "tmid", str(q.get("tmid")), "adddate", now()));
        }
        return map("success", "true", "msg", "加入错题本成功");
    }

    /** GET page, apptoken, userid, username: the mistakes book, newest first, with the keys. */
    static Object ctblist(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("success", "false", "msg", AccountActions.EXPIRED, "answer", "", "data", new ArrayList<>());
        }
        String userid = str(user.get("userid"));
        List<Map<String, Object>> rows = store.findAll(MISTAKES, "userid", userid);
        Collections.reverse(rows);
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> data = new ArrayList<>();
        int number = (page - 1) * RECORD_PAGE_SIZE;
        for (Map<String, Object> m : page(rows, page, RECORD_PAGE_SIZE)) {
            data.add(question(r, store.find(QUESTIONS, "tmid", m.get("tmid")), ++number, new HashMap<>(), userid));
        }
        return map("success", "true", "msg", "", "scoreid", "", "answer", "",
                "pagecount", String.valueOf(Math.max(1, pageCount(rows.size(), RECORD_PAGE_SIZE))), "data", data);
    }

    /** GET ids (tmids, comma separated), apptoken, userid, username: takes them out of the book. */
    static Object delctb(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return AccountActions.fail(AccountActions.EXPIRED);
        }
        List<String> ids = ids(r.param("ids"));
        String userid = str(user.get("userid"));
        r.store().table(MISTAKES).removeIf(m -> userid.equals(str(m.get("userid"))) && ids.contains(str(m.get("tmid"))));
        return map("success", "true", "msg", "删除成功");
    }

    // ---------------------------------------------------------------- daily, chapters, records

    /**
     * GET classid, datetime (yyyy-MM-dd), apptoken, userid, username: the day's set (sjid "0" when
     * the class has none) and the user's state: code "1" not done yet; "0" handed in, with the
     * number of questions, the number answered and the scoreid.
     */
    static Object daily(Request r) {
        Store store = r.store();
        String classid = r.param("classid").trim();
        String date = r.param("datetime").trim();
        Map<String, Object> set = dailySet(store, classid, date);
        if (set == null) {
            return map("success", "true", "code", "1", "sjid", "0", "totaltms", "0", "answertotal", "0", "scoreid", "");
        }
        String sjid = classid + "@" + date;
        Map<String, Object> user = r.user();
        Map<String, Object> done = null;
        if (user != null) {
            for (Map<String, Object> a : store.findAll(ATTEMPTS, "userid", user.get("userid"))) {
                if ("practice".equals(str(a.get("kind"))) && "0".equals(str(a.get("type")))
                        && sjid.equals(str(a.get("sjid"))) && "1".equals(str(a.get("istj")))) {
                    done = a;
                }
            }
        }
        if (done == null) {
            return map("success", "true", "code", "1", "sjid", sjid,
                    "totaltms", String.valueOf(list(set.get("tmids")).size()), "answertotal", "0", "scoreid", "");
        }
        Map<String, String> answers = parseAnswers(str(done.get("answer")));
        int answered = 0;
        List<Map<String, Object>> questions = questionsOf(store, done);
        for (Map<String, Object> q : questions) {
            answered += grade(store, q, answers).answered ? 1 : 0;
        }
        return map("success", "true", "code", "0", "sjid", sjid, "totaltms", String.valueOf(questions.size()),
                "answertotal", String.valueOf(answered), "scoreid", str(done.get("scoreid")));
    }

    /**
     * app.aspx GET classid, page: the class's chapters {title, total, num (drawn per practice),
     * answer (questions the user has answered, when the request names a user), sjclassid,
     * sections}.
     */
    static Object getzjlist(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : store.findAll(CHAPTERS, "classid", r.param("classid").trim())) {
            List<Map<String, Object>> questions = store.findAll(QUESTIONS, "chapter", c.get("sjclassid"));
            int draw = Integer.parseInt(str(c.get("num")));
            List<Object> sections = new ArrayList<>();
            List<Object> names = list(c.get("sections"));
            for (int i = 0; i < names.size(); i++) {
                int total = 0;
                for (Map<String, Object> q : questions) {
                    total += String.valueOf(i).equals(str(q.get("section"))) ? 1 : 0;
                }
                sections.add(map("title", str(names.get(i)), "total", String.valueOf(total),
                        "num", String.valueOf(Math.min(draw, total))));
            }
            int answered = 0;
            if (user != null) {
                TreeSet<String> seen = new TreeSet<>();
                for (Map<String, Object> a : store.findAll(ATTEMPTS, "userid", user.get("userid"))) {
                    Map<String, String> answers = parseAnswers(str(a.get("answer")));
                    for (Map<String, Object> q : questions) {
                        if (grade(store, q, answers).answered) {
                            seen.add(str(q.get("tmid")));
                        }
                    }
                }
                answered = seen.size();
            }
            data.add(map("title", str(c.get("title")), "total", String.valueOf(questions.size()),
                    "num", String.valueOf(draw), "answer", String.valueOf(answered),
                    "sjclassid", str(c.get("sjclassid")), "data", sections));
        }
        return map("success", "true", "num", String.valueOf(data.size()), "data", data);
    }

    /** scorelist / taringlist: the user's handed-in exams / practice sets, newest first. */
    static Object records(Request r, String kind) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("success", "false", "msg", AccountActions.EXPIRED, "data", new ArrayList<>());
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> a : r.store().findAll(ATTEMPTS, "userid", user.get("userid"))) {
            if (kind.equals(str(a.get("kind"))) && "1".equals(str(a.get("istj")))) {
                rows.add(a);
            }
        }
        rows.sort((a, b) -> str(b.get("adddate")).compareTo(str(a.get("adddate"))));
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> a : page(rows, page, RECORD_PAGE_SIZE)) {
            data.add(map("scoreid", str(a.get("scoreid")), "title", str(a.get("title")), "adddate", str(a.get("adddate"))));
        }
        return map("success", "true", "msg", "", "pagecount", String.valueOf(Math.max(1, pageCount(rows.size(), RECORD_PAGE_SIZE))),
                "data", data);
    }

    /** GET apptoken, userid, username, scoreids (comma separated): deletes the user's own records. */
    static Object deltaring(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return AccountActions.fail(AccountActions.EXPIRED);
        }
        List<String> ids = ids(r.param("scoreids"));
        String userid = str(user.get("userid"));
        r.store().table(ATTEMPTS).removeIf(a -> userid.equals(str(a.get("userid"))) && ids.contains(str(a.get("scoreid"))));
        return map("success", "true", "msg", "删除成功");
    }

    // ---------------------------------------------------------------- answers and grading

    /** One question's grade against a set of answers. */
    static final class Mark {
        int earned;
        int full;
        boolean right;
        boolean answered;
    }

    /**
     * tmid → answer from the app's answer strings: exam "typeid↓↑items" groups joined by "↓◎↑",
     * practice items alone; items joined by "§№§", each "tmid〓answer"; a reading question
     * "tmid★★sub〓ans§№§sub〓ans" (practice: "tmid〓★★sub〓ans…"). Empty or "#@#" means none.
     */
    static Map<String, String> parseAnswers(String text) {
        Map<String, String> out = new HashMap<>();
        if (text == null || text.isEmpty() || text.contains("#@#")) {
            return out;
        }
        for (String group : text.split("↓◎↑")) {
            int head = group.indexOf("↓↑");
            String body = head < 0 ? group : group.substring(head + 2);
            for (String piece : body.split("§№§")) {
                int star = piece.indexOf("★★");
                if (star >= 0) {
                    String id = piece.substring(0, star);
                    id = id.endsWith("〓") ? id.substring(0, id.length() - 1) : id;
                    out.put(id.trim(), "");
                    piece = piece.substring(star + 2);
                }
                int eq = piece.indexOf('〓');
                if (eq >= 0) {
                    out.put(piece.substring(0, eq).trim(), piece.substring(eq + 1));
                } else if (!piece.trim().isEmpty()) {
                    out.putIfAbsent(piece.trim(), "");
                }
            }
        }
        return out;
    }

    static Mark grade(Store store, Map<String, Object> q, Map<String, String> answers) {
        Mark m = new Mark();
        if (READING.equals(str(q.get("tmtype")))) {
            List<Map<String, Object>> subs = subs(store, q);
            m.right = !subs.isEmpty();
            for (Map<String, Object> sub : subs) {
                Mark s = grade(store, sub, answers);
                m.earned += s.earned;
                m.full += s.full;
                m.right &= s.right;
                m.answered |= s.answered;
            }
            return m;
        }
        String given = answers.getOrDefault(str(q.get("tmid")), "");
        m.full = Integer.parseInt(str(q.get("score")));
        m.answered = !given.replace("※", "").replace("|", "").trim().isEmpty();
        m.right = m.answered && matches(str(q.get("tmtype")), str(q.get("key")), given);
        m.earned = m.right ? m.full : 0;
        return m;
    }

    static boolean matches(String type, String key, String given) {
        if ("多选题".equals(type)) {
            return letters(key).equals(letters(given));
        }
        if ("填空题".equals(type) || "主观题".equals(type)) {
            String[] want = key.split("※", -1);
            String[] got = given.split("※", -1);
            if (want.length != got.length) {
                return false;
            }
            for (int i = 0; i < want.length; i++) {
                if (got[i].trim().isEmpty() || !want[i].trim().equals(got[i].trim())) {
                    return false;
                }
            }
            return true;
        }
        return key.trim().equals(given.trim());
    }

    private static TreeSet<String> letters(String answer) {
        TreeSet<String> set = new TreeSet<>();
        for (String part : answer.split("\\|")) {
            if (!part.trim().isEmpty()) {
                set.add(part.trim());
            }
        }
        return set;
    }

    /** A question as the app reads it (BeanTm / BeanTmYuedu / BeanExercise rows). */
    static Map<String, Object> question(Request r, Map<String, Object> q, int number,
                                        Map<String, String> answers, String userid) {
        Store store = r.store();
        boolean reading = READING.equals(str(q.get("tmtype")));
        List<Object> data = new ArrayList<>();
        if (reading) {
            for (Map<String, Object> sub : subs(store, q)) {
                Map<String, Object> row = question(r, sub, number, answers, userid);
                row.remove("num");
                data.add(row);
            }
        } else {
            for (Map<String, Object> o : maps(q.get("options"))) {
                data.add(map("option", str(o.get("option")), "optioncontent", str(o.get("optioncontent")), "answer", ""));
            }
        }
        boolean fill = "填空题".equals(str(q.get("tmtype"))) || "主观题".equals(str(q.get("tmtype")));
        int optionnum = fill ? str(q.get("key")).split("※", -1).length : data.size();
        Map<String, Object> key;
        if (answers == null) {
            key = emptyKey();
        } else if (reading) {
            key = map("ctb", inBook(store, userid, str(q.get("tmid"))) ? "1" : "0", "dajs", str(q.get("dajs")),
                    "dajsmedia", media(r, q), "data", new ArrayList<>());
        } else {
            key = key(r, q, answers, userid);
        }
        return map("tmid", str(q.get("tmid")), "tmtype", str(q.get("tmtype")), "num", String.valueOf(number),
                "title", str(q.get("title")), "tmnr", str(q.get("title")), "optionnum", String.valueOf(optionnum),
                "data", data, "key", key);
    }

    /** The key of a (sub-)question graded against the answers (KeData). */
    static Map<String, Object> key(Request r, Map<String, Object> q, Map<String, String> answers, String userid) {
        Mark m = grade(r.store(), q, answers);
        String given = answers.getOrDefault(str(q.get("tmid")), "");
        List<Object> data = new ArrayList<>();
        data.add(map("userAnswer", shown(q, given), "answer", shown(q, str(q.get("key"))),
                "mydf", String.valueOf(m.earned)));
        return map("ctb", inBook(r.store(), userid, str(q.get("tmid"))) ? "1" : "0", "dajs", str(q.get("dajs")),
                "dajsmedia", media(r, q), "data", data);
    }

    static Map<String, Object> emptyKey() {
        return map("ctb", "", "dajs", "", "dajsmedia", "", "data", new ArrayList<>());
    }

    /** An answer as a reader sees it: true/false as its option text, letters together, blanks by "；". */
    static String shown(Map<String, Object> q, String answer) {
        if ("判断题".equals(str(q.get("tmtype")))) {
            for (Map<String, Object> o : maps(q.get("options"))) {
                if (str(o.get("option")).equals(answer.trim())) {
                    return str(o.get("optioncontent"));
                }
            }
        }
        return answer.replace("|", "").replace("※", "；");
    }

    /**
     * The explanation video's address on this server. No video can be had, so a small stand-in
     * file (not a playable video) is stored at that path the first time it is named.
     */
    static String media(Request r, Map<String, Object> q) {
        String path = str(q.get("dajsmedia"));
        if (path.startsWith("/") && r.store().file(path) == null) {
            r.store().putFile(path, ("netschool explanation video stand-in for question " + str(q.get("tmid")) + "\n")
                    .getBytes(StandardCharsets.UTF_8), "video/mp4");
        }
        return r.absUrl(path);
    }

    // ---------------------------------------------------------------- helpers

    /** Why the user may not sit the paper now, or null when they may. */
    static String denial(Store store, Map<String, Object> user, Map<String, Object> paper) {
        if (user == null) {
            return AccountActions.EXPIRED;
        }
        if (paper == null) {
            return "试卷不存在";
        }
        if (!open(paper)) {
            return "考试尚未开始";
        }
        Map<String, Object> access = access(store, str(paper.get("testpaperid")), str(user.get("userid")), false);
        if (Boolean.TRUE.equals(paper.get("needcard")) && (access == null || !Boolean.TRUE.equals(access.get("verified")))) {
            return "请先验证准考证号";
        }
        if (money(paper.get("money")).signum() > 0 && (access == null || !Boolean.TRUE.equals(access.get("paid")))) {
            return "请先购买试卷";
        }
        return null;
    }

    static boolean open(Map<String, Object> paper) {
        String opens = str(paper.get("opendate"));
        return opens.isEmpty() || opens.compareTo(now()) <= 0;
    }

    static Map<String, Object> access(Store store, String sjid, String userid, boolean create) {
        for (Map<String, Object> a : store.findAll(ACCESS, "sjid", sjid)) {
            if (userid.equals(str(a.get("userid")))) {
                return a;
            }
        }
        return create ? store.insert(ACCESS, map("sjid", sjid, "userid", userid, "paid", false, "verified", false)) : null;
    }

    static boolean handedIn(Store store, String userid, String sjid) {
        for (Map<String, Object> a : store.findAll(ATTEMPTS, "userid", userid)) {
            if ("exam".equals(str(a.get("kind"))) && sjid.equals(str(a.get("sjid"))) && "1".equals(str(a.get("istj")))) {
                return true;
            }
        }
        return false;
    }

    static int takers(Store store, String sjid) {
        int n = 0;
        for (Map<String, Object> a : store.findAll(ATTEMPTS, "sjid", sjid)) {
            n += "exam".equals(str(a.get("kind"))) && "1".equals(str(a.get("istj"))) ? 1 : 0;
        }
        return n;
    }

    static int fullMarks(Store store, Map<String, Object> paper) {
        int full = 0;
        for (Map<String, Object> q : questionsOf(store, map("kind", "exam", "sjid", paper.get("testpaperid")))) {
            full += grade(store, q, new HashMap<>()).full;
        }
        return full;
    }

    /** The user's own attempt of that kind, or null. */
    static Map<String, Object> ownAttempt(Store store, Map<String, Object> user, String scoreid, String kind) {
        Map<String, Object> a = user == null ? null : store.find(ATTEMPTS, "scoreid", scoreid);
        return a != null && str(a.get("userid")).equals(str(user.get("userid"))) && kind.equals(str(a.get("kind"))) ? a : null;
    }

    /** The user's latest attempt not handed in yet for that kind, type and source, or null. */
    static Map<String, Object> unfinished(Store store, String userid, String kind, String type, String sjid) {
        Map<String, Object> found = null;
        for (Map<String, Object> a : store.findAll(ATTEMPTS, "userid", userid)) {
            if (kind.equals(str(a.get("kind"))) && type.equals(str(a.get("type"))) && sjid.equals(str(a.get("sjid")))
                    && !"1".equals(str(a.get("istj")))) {
                found = a;
            }
        }
        return found;
    }

    /** The top-level questions of an attempt: the paper's, in order, or the practice set's. */
    static List<Map<String, Object>> questionsOf(Store store, Map<String, Object> attempt) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<Object> tmids = new ArrayList<>();
        if ("exam".equals(str(attempt.get("kind")))) {
            Map<String, Object> paper = store.find(PAPERS, "testpaperid", attempt.get("sjid"));
            for (Map<String, Object> g : paper == null ? new ArrayList<Map<String, Object>>() : maps(paper.get("groups"))) {
                tmids.addAll(list(g.get("tmids")));
            }
        } else {
            tmids.addAll(list(attempt.get("tmids")));
        }
        for (Object tmid : tmids) {
            Map<String, Object> q = store.find(QUESTIONS, "tmid", str(tmid));
            if (q != null) {
                out.add(q);
            }
        }
        return out;
    }

    static List<Map<String, Object>> subs(Store store, Map<String, Object> q) {
        return store.findAll(QUESTIONS, "parentid", q.get("tmid"));
    }

    static boolean inBook(Store store, String userid, String tmid) {
        for (Map<String, Object> m : store.findAll(MISTAKES, "userid", userid)) {
            if (tmid.equals(str(m.get("tmid")))) {
                return true;
            }
        }
        return false;
    }

    /** The class's set for the day (the sets of a class take turns by day), or null. */
    static Map<String, Object> dailySet(Store store, String classid, String date) {
        List<Map<String, Object>> sets = store.findAll(DAILY, "classid", classid);
        if (sets.isEmpty()) {
            return null;
        }
        try {
            return sets.get((int) Math.floorMod(LocalDate.parse(date).toEpochDay(), (long) sets.size()));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The news category of the class, from the nearest ancestor that names one, or "". */
    static String infoclass(Store store, String classid) {
        Map<String, Object> row = store.find(CLASSES, "classid", classid);
        for (int depth = 0; row != null && depth < 20; depth++) {
            if (!str(row.get("infoclassid")).isEmpty()) {
                return str(row.get("infoclassid"));
            }
            row = store.find(CLASSES, "classid", row.get("parentid"));
        }
        return "";
    }

    static String className(Store store, String classid) {
        Map<String, Object> row = store.find(CLASSES, "classid", classid);
        return row == null ? "" : str(row.get("classname"));
    }

    static BigDecimal money(Object value) {
        try {
            return new BigDecimal(str(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(value)) {
            if (o instanceof Map) {
                out.add((Map<String, Object>) o);
            }
        }
        return out;
    }
}
