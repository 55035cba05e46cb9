// Part of the backend replacement server (stubs/server): the interest groups (BBS boards), their
// classes, topics and replies, on app.aspx.
package netschool.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.intOf;
import static netschool.server.Store.nowToMinute;
import static netschool.server.Store.page;
import static netschool.server.Store.pageCount;
import static netschool.server.Store.str;

/**
 * Tables (seed/groups.json): {@code bbsclasses} {classid, classname}; {@code bbsboards} {boardid,
 * classid, title, username (the group's owner), photo, intro, boardrules, studentnum};
 * {@code bbsmembers} {boardid, userid}; {@code bbstopics} {topicid, boardid, userid, username,
 * userface, title, content, imgids (list of paths or URLs), istop, digg, hits, adddate};
 * {@code bbsposts} {postid, topicid, userid, username, userface, content, adddate}.
 * Lists are paged by {@link #PAGE_SIZE}. Tab "0" (推荐) lists pinned topics first, then by hits;
 * tab "1" (话题) lists the newest first. Writes need the caller's apptoken and answer in "msg".
 */
public final class GroupActions {
    public static final String CLASSES = "bbsclasses";
    public static final String BOARDS = "bbsboards";
    public static final String MEMBERS = "bbsmembers";
    public static final String TOPICS = "bbstopics";
    public static final String POSTS = "bbsposts";
    static final int PAGE_SIZE = 10;

    private GroupActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "bbsclass", GroupActions::bbsclass);
        actions.add(Page.APP, "BBSBoard", GroupActions::bbsBoard);
        actions.add(Page.APP, "bbsboardshow", GroupActions::bbsboardshow);
        actions.add(Page.APP, "addbbsboard", GroupActions::addbbsboard);
        actions.add(Page.APP, "addbbstopic", GroupActions::addbbstopic);
        actions.add(Page.APP, "bbstopic", GroupActions::bbstopic);
        actions.add(Page.APP, "repbbspost", GroupActions::repbbspost);
    }

    /** GET: the group classes. */
    static Object bbsclass(Request r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : r.store().table(CLASSES)) {
            data.add(map("classid", str(c.get("classid")), "classname", str(c.get("classname"))));
        }
        return map("data", data);
    }

    /**
     * POST (a) do ("0"/"1"), page, classid: the class's groups, most members first, in "data" and
     * its topics, paged, in "htdata". (b) page, classid, key: the class's groups whose title
     * contains the key, paged, in "data".
     */
    static Object bbsBoard(Request r) {
        Store store = r.store();
        String classid = r.param("classid").trim();
        String key = r.param("key").trim();
        int page = Math.max(1, r.intParam("page", 1));
        List<Map<String, Object>> boards = new ArrayList<>();
        for (Map<String, Object> b : store.table(BOARDS)) {
            if ((classid.isEmpty() || classid.equals(str(b.get("classid"))))
                    && str(b.get("title")).contains(key)) {
                boards.add(b);
            }
        }
        boards.sort(Comparator.comparingInt((Map<String, Object> b) -> intOf(b.get("studentnum"))).reversed());
        if (r.has("key")) {
            List<Object> data = new ArrayList<>();
            for (Map<String, Object> b : page(boards, page, PAGE_SIZE)) {
                data.add(boardRow(r, b));
            }
            return map("pagecount", String.valueOf(pageCount(boards.size(), PAGE_SIZE)), "data", data, "htdata", new ArrayList<>());
        }
        List<Object> data = new ArrayList<>();
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> b : boards) {
            data.add(boardRow(r, b));
            topics.addAll(store.findAll(TOPICS, "boardid", b.get("boardid")));
        }
        sortTopics(topics, r.param("do"));
        return map("pagecount", String.valueOf(pageCount(topics.size(), PAGE_SIZE)), "data", data, "htdata", topicRows(r, page(topics, page, PAGE_SIZE)));
    }

    /** POST id, page, do ("0"/"1"), [key]: the group's header and its topics (matching the key), paged. */
    static Object bbsboardshow(Request r) {
        Store store = r.store();
        Map<String, Object> board = store.find(BOARDS, "boardid", r.param("id"));
        if (board == null) {
            return map("msg", "小组不存在", "pagecount", "0", "data", new ArrayList<>());
        }
        String key = r.param("key").trim();
        List<Map<String, Object>> all = store.findAll(TOPICS, "boardid", board.get("boardid"));
        List<Map<String, Object>> topics = new ArrayList<>();
        for (Map<String, Object> t : all) {
            if (str(t.get("title")).contains(key) || str(t.get("content")).contains(key)) {
                topics.add(t);
            }
        }
        sortTopics(topics, r.param("do"));
        Map<String, Object> reply = map("msg", "", "pagecount", String.valueOf(pageCount(topics.size(), PAGE_SIZE)),
                "boardid", str(board.get("boardid")), "title", str(board.get("title")),
                "username", str(board.get("username")), "studentnum", str(board.get("studentnum")),
                "topicnum", String.valueOf(all.size()), "photo", r.absUrl(str(board.get("photo"))),
                "intro", str(board.get("intro")), "classname", className(store, board),
                "boardrules", str(board.get("boardrules")));
        reply.put("data", topicRows(r, page(topics, Math.max(1, r.intParam("page", 1)), PAGE_SIZE)));
        return reply;
    }

    /** POST boardid, apptoken, userid, username: joins the group (msg "true"), or leaves it when already a member. */
    static Object addbbsboard(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("msg", AccountActions.EXPIRED);
        }
        Store store = r.store();
        Map<String, Object> board = store.find(BOARDS, "boardid", r.param("boardid"));
        if (board == null) {
            return map("msg", "小组不存在");
        }
        String boardid = str(board.get("boardid"));
        String userid = str(user.get("userid"));
        boolean removed = store.table(MEMBERS).removeIf(
                m -> boardid.equals(str(m.get("boardid"))) && userid.equals(str(m.get("userid"))));
        if (removed) {
            board.put("studentnum", String.valueOf(Math.max(0, intOf(board.get("studentnum")) - 1)));
            return map("msg", "已退出小组");
        }
        store.insert(MEMBERS, map("boardid", boardid, "userid", userid));
        board.put("studentnum", String.valueOf(intOf(board.get("studentnum")) + 1));
        return map("msg", "true");
    }

    /**
     * POST boardid, content, imgids (comma list of uploaded picture URLs), apptoken, userid,
     * username: a new topic in the group. The app sends its title box as content, so the text is
     * the topic's title and content.
     */
    static Object addbbstopic(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("msg", AccountActions.EXPIRED);
        }
        Store store = r.store();
        Map<String, Object> board = store.find(BOARDS, "boardid", r.param("boardid"));
        if (board == null) {
            return map("msg", "小组不存在");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return map("msg", "请输入话题内容");
        }
        List<Object> imgids = new ArrayList<>();
        for (String url : r.param("imgids").split(",")) {
            if (!url.trim().isEmpty()) {
                imgids.add(url.trim());
            }
        }
        store.insert(TOPICS, map("topicid", store.nextId(TOPICS, "topicid"), "boardid", board.get("boardid"),
                "userid", str(user.get("userid")), "username", displayName(user), "userface", str(user.get("userface")),
                "title", content, "content", content, "imgids", imgids, "istop", "0", "digg", "0", "hits", "0",
                "adddate", nowToMinute()));
        return map("msg", "话题发表成功");
    }

    /** POST topicid, page: the topic (its hits counted on page 1) and its replies, newest first, paged. */
    static Object bbstopic(Request r) {
        Store store = r.store();
        Map<String, Object> topic = store.find(TOPICS, "topicid", r.param("topicid"));
        if (topic == null) {
            return map("msg", "话题不存在", "pagecount", "0", "imgids", new ArrayList<>(), "data", new ArrayList<>());
        }
        int page = Math.max(1, r.intParam("page", 1));
        if (page == 1) {
            topic.put("hits", String.valueOf(intOf(topic.get("hits")) + 1));
        }
        List<Map<String, Object>> posts = store.findAll(POSTS, "topicid", topic.get("topicid"));
        posts.sort(Comparator.comparingInt((Map<String, Object> p) -> intOf(p.get("postid"))).reversed());
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> p : page(posts, page, PAGE_SIZE)) {
            data.add(map("username", str(p.get("username")), "userface", r.absUrl(str(p.get("userface"))),
                    "title", str(p.get("content")), "adddate", str(p.get("adddate"))));
        }
        List<Object> imgids = new ArrayList<>();
        if (topic.get("imgids") instanceof List) {
            for (Object url : (List<?>) topic.get("imgids")) {
                imgids.add(r.absUrl(str(url)));
            }
        }
        Map<String, Object> board = store.find(BOARDS, "boardid", topic.get("boardid"));
        Map<String, Object> reply = map("msg", "", "pagecount", String.valueOf(pageCount(posts.size(), PAGE_SIZE)), "topicid", str(topic.get("topicid")),
                "title", str(topic.get("title")), "classname", board == null ? "" : className(store, board),
                "hits", str(topic.get("hits")), "adddate", str(topic.get("adddate")),
                "content", str(topic.get("content")), "postnum", String.valueOf(posts.size()), "imgids", imgids);
        reply.put("data", data);
        return reply;
    }

    /** POST topicid, content, apptoken, userid, username: a reply to the topic. */
    static Object repbbspost(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("msg", AccountActions.EXPIRED);
        }
        Store store = r.store();
        Map<String, Object> topic = store.find(TOPICS, "topicid", r.param("topicid"));
        if (topic == null) {
            return map("msg", "话题不存在");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return map("msg", "请输入回复内容");
        }
        store.insert(POSTS, map("postid", store.nextId(POSTS, "postid"), "topicid", str(topic.get("topicid")),
                "userid", str(user.get("userid")), "username", displayName(user),
                "userface", str(user.get("userface")), "content", content, "adddate", nowToMinute()));
        return map("msg", "恭喜，回复成功！");
    }

    private static Map<String, Object> boardRow(Request r, Map<String, Object> b) {
        return map("boardid", str(b.get("boardid")), "title", str(b.get("title")),
                "photo", r.absUrl(str(b.get("photo"))), "studentnum", str(b.get("studentnum")));
    }

    private static List<Object> topicRows(Request r, List<Map<String, Object>> topics) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> t : topics) {
            rows.add(map("topicid", str(t.get("topicid")), "username", str(t.get("username")),
                    "userface", r.absUrl(str(t.get("userface"))), "content", str(t.get("content")),
                    "istop", str(t.get("istop")), "digg", str(t.get("digg")), "hits", str(t.get("hits")),
                    "postnum", String.valueOf(r.store().findAll(POSTS, "topicid", t.get("topicid")).size()),
                    "adddate", str(t.get("adddate"))));
        }
        return rows;
    }

    /** Tab "1": newest first. Otherwise (推荐): pinned first, then most hits, then newest. */
    private static void sortTopics(List<Map<String, Object>> topics, String tab) {
        Comparator<Map<String, Object>> newest =
                Comparator.comparingInt((Map<String, Object> t) -> intOf(t.get("topicid"))).reversed();
        if ("1".equals(tab)) {
            topics.sort(newest);
        } else {
            topics.sort(Comparator.comparingInt((Map<String, Object> t) -> "1".equals(str(t.get("istop"))) ? 0 : 1)
                    .thenComparing(Comparator.comparingInt((Map<String, Object> t) -> intOf(t.get("hits"))).reversed())
                    .thenComparing(newest));
        }
    }

    private static String className(Store store, Map<String, Object> board) {
        Map<String, Object> c = store.find(CLASSES, "classid", board.get("classid"));
        return c == null ? "" : str(c.get("classname"));
    }

    private static String displayName(Map<String, Object> user) {
        String name = str(user.get("realname"));
        return name.isEmpty() ? str(user.get("username")) : name;
    }
}
