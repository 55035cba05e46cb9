// Part of the backend replacement server (stubs/server): the Q&A actions (home, tabs, lists and
// search, a question with its answers, asking with a reward, answering, accepting and deleting, the
// user's points, my questions and answers), all on app.aspx.
package netschool.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.intOf;
import static netschool.server.Store.nowToMinute;
import static netschool.server.Store.page;
import static netschool.server.Store.pageCount;
import static netschool.server.Store.str;
import static netschool.server.TeacherActions.fail;

/**
 * Tables (seed/qa.json): {@code askclass} {classid, classname}: the list screen's tabs, whose
 * classids are the list filters the app sends as issolve (-1 latest, 0 unsolved, 1 solved,
 * 3 high reward); {@code asklubo} {defaultpic}: the home banner; {@code asktopics} {topicid,
 * classid (a class of {@link SubjectActions#SUBJECTS}), userid, title, content, reward, issolve
 * ("0"/"1"), imageids (list of up to 3 picture paths or URLs), adddate, tcid (the teacher asked,
 * "" or absent for the public Q&A)}; {@code askanswers} {postid, topicid, userid, content,
 * defaultpic, isbest ("0"/"1"), adddate, tcid (only on a teacher's answer, whose userid is "")}.
 * A question's reward is taken from the asker's {@code score} (users table, through {@link MineActions#ledger}) when it is asked and
 * paid to the answerer whose answer the asker accepts.
 * Teacher variants (tcid / token) use the same tables: asklist with tcid lists a teacher's
 * questions with their latest answer, ask with tcid stores a question to that teacher.
 */
public final class QaActions {
    public static final String CLASSES = "askclass";
    public static final String BANNER = "asklubo";
    public static final String TOPICS = "asktopics";
    public static final String ANSWERS = "askanswers";
    /** The message of a stored question or answer; the app looks for this text. */
    public static final String SUBMITTED = "问答提交成功";

    static final int PAGE_SIZE = 5;

    private QaActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "askindex", QaActions::askindex);
        actions.add(Page.APP, "askclass", QaActions::askclass);
        actions.add(Page.APP, "asklist", QaActions::asklist);
        actions.add(Page.APP, "askcontent", QaActions::askcontent);
        actions.add(Page.APP, "askscore", QaActions::askscore);
        actions.add(Page.APP, "ask", QaActions::ask);
        actions.add(Page.APP, "asksavetopic", QaActions::asksavetopic);
        actions.add(Page.APP, "selbest", QaActions::selbest);
        actions.add(Page.APP, "deleteAnswer", QaActions::deleteAnswer);
        actions.add(Page.APP, "delask", QaActions::delask);
        actions.add(Page.APP, "myasklist", QaActions::myasklist);
        actions.add(Page.APP, "myanswerlist", QaActions::myanswerlist);
    }

    /** GET: the banner, the unsolved and high-reward counts and the latest questions. */
    static Object askindex(Request r) {
        List<Object> banner = new ArrayList<>();
        for (Map<String, Object> row : r.store().table(BANNER)) {
            banner.add(map("defaultpic", r.absUrl(str(row.get("defaultpic")))));
        }
        List<Map<String, Object>> latest = filtered(r.store(), "-1", "0");
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> topic : page(latest, 1, PAGE_SIZE)) {
            data.add(topicRow(r, topic));
        }
        return map("success", "true", "msg", "", "lubodata", banner,
                "futurenum", String.valueOf(filtered(r.store(), "0", "0").size()),
                "rewardnum", String.valueOf(filtered(r.store(), "3", "0").size()), "data", data);
    }

    /** GET: the list screen's tabs. */
    static Object askclass(Request r) {
        List<Object> tabs = new ArrayList<>();
        for (Map<String, Object> row : r.store().table(CLASSES)) {
            tabs.add(map("classid", str(row.get("classid")), "classname", str(row.get("classname"))));
        }
        return map("typedata", tabs);
    }

    /**
     * (a) POST issolve (-1 latest, 0 unsolved, 1 solved, 3 high reward), classid ("0" all), page;
     * (b) GET key, page: questions whose title or content holds the key, "false" when none does;
     * (c) POST tcid, page: a teacher's questions with their latest answer.
     */
    static Object asklist(Request r) {
        Store store = r.store();
        int page = Math.max(1, r.intParam("page", 1));
        List<Map<String, Object>> topics;
        if (r.has("key")) {
            String key = r.param("key").trim().toLowerCase(Locale.ROOT);
            if (key.isEmpty()) {
                return map("success", "false", "msg", "请输入关键字", "pagecount", "0", "data", new ArrayList<>());
            }
            topics = new ArrayList<>();
            for (Map<String, Object> topic : filtered(store, "-1", "0")) {
                if (str(topic.get("title")).toLowerCase(Locale.ROOT).contains(key)
                        || str(topic.get("content")).toLowerCase(Locale.ROOT).contains(key)) {
                    topics.add(topic);
                }
            }
            if (topics.isEmpty()) {
                return map("success", "false", "msg", "没有找到相关问题", "pagecount", "0", "data", new ArrayList<>());
            }
        } else if (r.has("tcid")) {
            topics = newestFirst(store.findAll(TOPICS, "tcid", r.param("tcid")));
        } else {
            String classid = r.param("classid").trim();
            topics = filtered(store, r.param("issolve").trim(), classid.isEmpty() ? "0" : classid);
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> topic : page(topics, page, PAGE_SIZE)) {
            Map<String, Object> row = topicRow(r, topic);
            if (r.has("tcid")) {
                List<Map<String, Object>> answers = store.findAll(ANSWERS, "topicid", topic.get("topicid"));
                Map<String, Object> last = answers.isEmpty() ? null : answers.get(answers.size() - 1);
                row.put("askusername", last == null ? null : str(userOf(store, last).get("username")));
                row.put("askcontent", last == null ? null : str(last.get("content")));
            }
            data.add(row);
        }
        return map("success", "true", "msg", "", "pagecount", String.valueOf(Math.max(1, pageCount(topics.size(), PAGE_SIZE))), "data", data);
    }

    /** POST topicid, page: the question, its pictures and a page of its answers. */
    static Object askcontent(Request r) {
        Store store = r.store();
        Map<String, Object> topic = store.find(TOPICS, "topicid", r.param("topicid"));
        if (topic == null) {
            return map("success", "false", "msg", "问题不存在");
        }
        Map<String, Object> asker = userOf(store, topic);
        List<Object> images = new ArrayList<>();
        Object ids = topic.get("imageids");
        if (ids instanceof List) {
            for (Object id : (List<?>) ids) {
                images.add(r.absUrl(str(id)));
            }
        }
        List<Map<String, Object>> answers = store.findAll(ANSWERS, "topicid", topic.get("topicid"));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> answer : page(answers, Math.max(1, r.intParam("page", 1)), PAGE_SIZE)) {
            Map<String, Object> user = userOf(store, answer);
            data.add(map("postid", str(answer.get("postid")), "userid", str(answer.get("userid")),
                    "username", str(user.get("username")), "userimage", r.absUrl(str(user.get("userface"))),
                    "content", str(answer.get("content")), "defaultpic", r.absUrl(str(answer.get("defaultpic"))),
                    "isbest", "1".equals(str(answer.get("isbest"))) ? "1" : "0",
                    "adddate", str(answer.get("adddate"))));
        }
        return map("success", "true", "msg", "", "pagecount", String.valueOf(Math.max(1, pageCount(answers.size(), PAGE_SIZE))),
                "recordcount", String.valueOf(answers.size()), "topicid", str(topic.get("topicid")),
                "userid", str(topic.get("userid")), "title", str(topic.get("title")),
                "content", str(topic.get("content")), "reward", rewardOf(topic),
                "adddate", str(topic.get("adddate")), "username", str(asker.get("username")),
                "userimage", r.absUrl(str(asker.get("userface"))), "imageids", images, "data", data);
    }

    /** GET userid, username, apptoken: the user's points in score ("0" when not logged in). */
    static Object askscore(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("success", "false", "msg", AccountActions.EXPIRED, "score", "0");
        }
        return map("success", "true", "msg", "", "score", str(user.get("score")));
    }

    /**
     * (a) POST classid, title, content, reward, imageids (comma list of uploaded picture URLs),
     * apptoken, userid, username: stores the question and takes the reward from the asker's score;
     * (b) POST tcid, content, token, userid, username: stores a question to the teacher.
     */
    static Object ask(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        boolean teacher = r.has("tcid");
        String title = r.param("title").trim();
        String content = r.param("content").trim();
        int reward = r.intParam("reward", teacher ? 0 : -1);
        if (teacher) {
            if (store.find(TeacherActions.TEACHERS, "tcid", r.param("tcid").trim()) == null) {
                return fail("请选择老师");
            }
            if (content.isEmpty()) {
                return fail("请输入问题");
            }
        } else {
            if (store.find(SubjectActions.SUBJECTS, "classid", r.param("classid")) == null) {
                return fail("请选择分类");
            }
            if (title.isEmpty()) {
                return fail("请输入问题");
            }
            if (reward < 0) {
                return fail("悬赏积分无效");
            }
        }
        int score = intOf(user.get("score"));
        if (reward > score) {
            return fail("积分不足");
        }
        List<Object> images = new ArrayList<>();
        for (String url : r.param("imageids").split(",")) {
            String path = url.trim().startsWith(r.baseUrl() + "/") ? url.trim().substring(r.baseUrl().length()) : url.trim();
            if (!path.isEmpty() && images.size() < 3) {
                images.add(path);
            }
        }
        reward(store, user.get("userid"), -reward, "提问悬赏：" + title);
        String topicid = store.nextId(TOPICS, "topicid");
        store.insert(TOPICS, map("topicid", topicid, "classid", r.param("classid"), "userid", str(user.get("userid")),
                "title", title, "content", content, "reward", String.valueOf(reward), "issolve", "0",
                "imageids", images, "adddate", nowToMinute(), "tcid", r.param("tcid").trim()));
        return map("success", "true", "msg", SUBMITTED, "message", SUBMITTED, "topicid", topicid);
    }

    /** POST topicid, content, defaultpic, apptoken (or token), userid, username: stores an answer. */
    static Object asksavetopic(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        Map<String, Object> topic = store.find(TOPICS, "topicid", r.param("topicid"));
        if (topic == null) {
            return fail("问题不存在");
        }
        if (r.param("content").trim().isEmpty()) {
            return fail("请输入回答内容");
        }
        store.insert(ANSWERS, map("postid", store.nextId(ANSWERS, "postid"), "topicid", str(topic.get("topicid")),
                "userid", str(user.get("userid")), "content", r.param("content").trim(),
                "defaultpic", r.param("defaultpic"), "isbest", "0", "adddate", nowToMinute()));
        return map("success", "true", "msg", SUBMITTED, "message", SUBMITTED);
    }

    /** GET topicid, postid and the login: the asker accepts the answer, which earns the reward. */
    static Object selbest(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        Map<String, Object> topic = store.find(TOPICS, "topicid", r.param("topicid"));
        Map<String, Object> answer = answerOf(store, topic, r.param("postid"));
        if (answer == null) {
            return fail("回答不存在");
        }
        if (!str(topic.get("userid")).equals(str(user.get("userid")))) {
            return fail("只有提问者才能采纳回答");
        }
        if ("1".equals(str(topic.get("issolve")))) {
            return fail("该问题已采纳过回答");
        }
        answer.put("isbest", "1");
        topic.put("issolve", "1");
        reward(store, answer.get("userid"), intOf(topic.get("reward")), "回答被采纳：" + str(topic.get("title")));
        return map("success", "true", "msg", "采纳成功");
    }

    /** Moves the user's points by a question's reward through the ledger; no reward moves nothing. */
    private static void reward(Store store, Object userid, int amount, String remark) {
        if (amount != 0) {
            MineActions.ledger(store, userid, MineActions.SCORE, BigDecimal.valueOf(amount), remark);
        }
    }

    /** GET topicid, postid and the login: the asker or the answerer deletes an unaccepted answer. */
    static Object deleteAnswer(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        Map<String, Object> topic = store.find(TOPICS, "topicid", r.param("topicid"));
        Map<String, Object> answer = answerOf(store, topic, r.param("postid"));
        if (answer == null) {
            return fail("回答不存在");
        }
        String me = str(user.get("userid"));
        if (!me.equals(str(topic.get("userid"))) && !me.equals(str(answer.get("userid")))) {
            return fail("无权删除该回答");
        }
        if ("1".equals(str(answer.get("isbest")))) {
            return fail("已采纳的回答不能删除");
        }
        store.table(ANSWERS).remove(answer);
        return map("success", "true", "msg", "删除成功");
    }

    /** GET topicid and the login: the asker deletes a question with no accepted answer (reward back). */
    static Object delask(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        Map<String, Object> topic = store.find(TOPICS, "topicid", r.param("topicid"));
        if (topic == null) {
            return fail("问题不存在");
        }
        if (!str(topic.get("userid")).equals(str(user.get("userid")))) {
            return fail("只能删除自己的问题");
        }
        if ("1".equals(str(topic.get("issolve")))) {
            return fail("已采纳回答的问题不能删除");
        }
        store.table(ANSWERS).removeAll(store.findAll(ANSWERS, "topicid", topic.get("topicid")));
        store.table(TOPICS).remove(topic);
        reward(store, user.get("userid"), intOf(topic.get("reward")), "删除提问退还悬赏：" + str(topic.get("title")));
        return map("success", "true", "msg", "删除成功");
    }

    /** GET page and the login: the questions the user asked, newest first. */
    static Object myasklist(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        List<Map<String, Object>> topics = newestFirst(store.findAll(TOPICS, "userid", user.get("userid")));
        List<Object> data = new ArrayList<>();
        // MyQAActivity never asks past page 1, so the whole list comes on it.
        for (Map<String, Object> topic : page(topics, Math.max(1, r.intParam("page", 1)), Math.max(1, topics.size()))) {
            Map<String, Object> row = topicRow(r, topic);
            // MyQAActivity reads the question from content (its bean has no title); one asked of a teacher has only content.
            String title = str(topic.get("title"));
            row.put("content", title.isEmpty() ? str(topic.get("content")) : title);
            data.add(row);
        }
        return map("success", "true", "msg", "", "pagecount", "1", "data", data);
    }

    /** GET page and the login: the answers the user gave, newest first. */
    static Object myanswerlist(Request r) {
        Store store = r.store();
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(AccountActions.EXPIRED);
        }
        List<Map<String, Object>> answers = store.findAll(ANSWERS, "userid", user.get("userid"));
        answers.sort(Comparator.comparingLong((Map<String, Object> a) -> intOf(a.get("postid"))).reversed());
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> answer : page(answers, Math.max(1, r.intParam("page", 1)), Math.max(1, answers.size()))) {
            data.add(map("topicid", str(answer.get("topicid")), "postid", str(answer.get("postid")),
                    "content", str(answer.get("content")), "username", str(user.get("username")),
                    "userimage", r.absUrl(str(user.get("userface"))), "adddate", str(answer.get("adddate")),
                    "isbest", "1".equals(str(answer.get("isbest"))) ? "1" : "0"));
        }
        return map("success", "true", "msg", "", "pagecount", "1", "data", data);
    }

    /**
     * The public questions (no tcid) of a list filter, newest first: "0" unsolved, "1" solved,
     * "3" unsolved with a reward (highest first), anything else all; classid "0" means every class.
     */
    static List<Map<String, Object>> filtered(Store store, String issolve, String classid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> topic : store.table(TOPICS)) {
            String solved = "1".equals(str(topic.get("issolve"))) ? "1" : "0";
            if (!str(topic.get("tcid")).isEmpty()
                    || (!"0".equals(classid) && !classid.equals(str(topic.get("classid"))))
                    || (("0".equals(issolve) || "1".equals(issolve)) && !issolve.equals(solved))
                    || ("3".equals(issolve) && (solved.equals("1") || intOf(topic.get("reward")) <= 0))) {
                continue;
            }
            out.add(topic);
        }
        newestFirst(out);
        if ("3".equals(issolve)) {
            out.sort(Comparator.comparingLong((Map<String, Object> t) -> intOf(t.get("reward"))).reversed());
        }
        return out;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> topics) {
        topics.sort(Comparator.comparingLong((Map<String, Object> t) -> intOf(t.get("topicid"))).reversed());
        return topics;
    }

    /** A question as the lists show it; defaultpic is its first picture. */
    private static Map<String, Object> topicRow(Request r, Map<String, Object> topic) {
        Map<String, Object> user = userOf(r.store(), topic);
        Object ids = topic.get("imageids");
        String pic = ids instanceof List && !((List<?>) ids).isEmpty() ? str(((List<?>) ids).get(0)) : "";
        return map("topicid", str(topic.get("topicid")), "title", str(topic.get("title")),
                "content", str(topic.get("content")), "username", str(user.get("username")),
                "userimage", r.absUrl(str(user.get("userface"))), "defaultpic", r.absUrl(pic),
                "reward", rewardOf(topic), "adddate", str(topic.get("adddate")),
                "postnum", String.valueOf(r.store().findAll(ANSWERS, "topicid", topic.get("topicid")).size()));
    }

    /** The answer postid of the question, or null when either is unknown. */
    private static Map<String, Object> answerOf(Store store, Map<String, Object> topic, String postid) {
        Map<String, Object> answer = topic == null ? null : store.find(ANSWERS, "postid", postid);
        return answer != null && str(answer.get("topicid")).equals(str(topic.get("topicid"))) ? answer : null;
    }

    /**
     * The user row of a question or answer (an empty map when the user is gone); a teacher's answer
     * (userid "", tcid set) gives the teacher's name and face.
     */
    private static Map<String, Object> userOf(Store store, Map<String, Object> row) {
        Map<String, Object> user = str(row.get("userid")).isEmpty() ? TeacherActions.asUser(store, row.get("tcid"))
                : store.find(AccountActions.USERS, "userid", row.get("userid"));
        return user == null ? map() : user;
    }

    private static String rewardOf(Map<String, Object> topic) {
        return String.valueOf(intOf(topic.get("reward")));
    }
}
