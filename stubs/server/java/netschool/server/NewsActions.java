// Part of the backend replacement server (stubs/server): news articles, their categories and
// comments (json.aspx jsonid 9946, infolist, searcharticle, infoview, showcontent, addcommont) and
// the article pages behind the share links (/Info/<id>.aspx).
package netschool.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.longOf;
import static netschool.server.Store.now;
import static netschool.server.Store.page;
import static netschool.server.Store.pageCount;
import static netschool.server.Store.str;

/**
 * Tables (seed/news.json): {@code infoclasses} {classid, classname}; {@code articles} {infoid,
 * classid, channelid, schoolid ("0" = the platform's own news, else the institution's id), title,
 * defaultpic, intro, content (HTML), hits, adddate "yyyy-MM-dd HH:mm:ss"}; {@code infocomments}
 * {commentid, infoid, userid, username, content, adddate}. Lists are newest first; commentnum is
 * counted from infocomments. List replies use "success" "true"/"false" with "msg".
 */
public final class NewsActions {
    public static final String CLASSES = "infoclasses";
    public static final String ARTICLES = "articles";
    public static final String COMMENTS = "infocomments";

    static final int PAGE_SIZE = 5;
    static final int COMMENT_PAGE_SIZE = 10;
    static final int SEARCH_PAGE_SIZE = 20;
    static final int MAX_COMMENT = 120;

    private NewsActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.JSON, "9946", NewsActions::classes);
        actions.add(Page.APP, "infolist", NewsActions::infolist);
        actions.add(Page.APP, "searcharticle", NewsActions::searcharticle);
        actions.add(Page.APP, "infoview", NewsActions::infoview);
        actions.add(Page.APP, "showcontent", NewsActions::showcontent);
        actions.add(Page.INFO, "page", NewsActions::showcontent);
        actions.add(Page.APP, "addcommont", NewsActions::addcommont);
    }

    /** json.aspx jsonid=9946: the categories, data[{classid, classname}]. */
    static Object classes(Request r) {
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> row : r.store().table(CLASSES)) {
            data.add(map("classid", str(row.get("classid")), "classname", str(row.get("classname"))));
        }
        return map("data", data);
    }

    /** GET (a) id = classid, page; (b) schoolid, page: one page of articles and "pagecout". */
    static Object infolist(Request r) {
        String field = r.has("schoolid") ? "schoolid" : "classid";
        String value = r.has("schoolid") ? r.param("schoolid") : r.param("id");
        List<Map<String, Object>> rows = newestFirst(r.store().findAll(ARTICLES, field, value.trim()));
        int page = Math.max(1, r.intParam("page", 1));
        return map("success", "true", "msg", "", "pagecout", String.valueOf(pageCount(rows.size(), PAGE_SIZE)),
                "data", rows(r, page(rows, page, PAGE_SIZE)));
    }

    /** GET pages, searchstring: articles whose title or intro holds the words, in "infodata". */
    static Object searcharticle(Request r) {
        String word = r.param("searchstring").trim().toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        if (!word.isEmpty()) {
            for (Map<String, Object> row : r.store().table(ARTICLES)) {
                if (str(row.get("title")).toLowerCase().contains(word)
                        || str(row.get("intro")).toLowerCase().contains(word)) {
                    found.add(row);
                }
            }
        }
        found = newestFirst(found);
        int page = Math.max(1, r.intParam("pages", 1));
        return map("success", "true", "msg", "", "pagecout", String.valueOf(pageCount(found.size(), SEARCH_PAGE_SIZE)),
                "infodata", rows(r, page(found, page, SEARCH_PAGE_SIZE)));
    }

    /**
     * GET id, channelid (ignored; it may be "null"), page: the article's header and one page of
     * its comments. Opening it (page 1) counts a view.
     */
    static Object infoview(Request r) {
        Store store = r.store();
        Map<String, Object> article = store.find(ARTICLES, "infoid", r.param("id").trim());
        if (article == null) {
            return map("success", "false", "msg", "文章不存在");
        }
        int page = Math.max(1, r.intParam("page", 1));
        if (page == 1) {
            article.put("hits", String.valueOf(longOf(article.get("hits")) + 1));
        }
        List<Map<String, Object>> comments = comments(store, str(article.get("infoid")));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> c : page(comments, page, COMMENT_PAGE_SIZE)) {
            Map<String, Object> user = store.find(AccountActions.USERS, "userid", c.get("userid"));
            data.add(map("username", str(c.get("username")),
                    "userface", user == null ? "" : r.absUrl(str(user.get("userface"))),
                    "adddate", str(c.get("adddate")), "content", str(c.get("content"))));
        }
        Map<String, Object> category = store.find(CLASSES, "classid", article.get("classid"));
        return map("success", "true", "msg", "", "pagecount", String.valueOf(pageCount(comments.size(), COMMENT_PAGE_SIZE)),
                "title", str(article.get("title")),
                "classname", category == null ? "" : str(category.get("classname")),
                "commentnum", String.valueOf(comments.size()), "adddate", str(article.get("adddate")),
                "data", data);
    }

    /** GET id: the article as an HTML page (the web view, and /Info/&lt;id&gt;.aspx). */
    static Object showcontent(Request r) {
        Map<String, Object> article = r.store().find(ARTICLES, "infoid", r.param("id").trim());
        if (article == null) {
            return Reply.error(404, "文章不存在");
        }
        String title = escape(str(article.get("title")));
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + "<p>" + escape(str(article.get("adddate"))) + "</p>"
                + str(article.get("content")) + "</body></html>");
    }

    /** POST id, channelid, username, userid, apptoken, content: stores the comment ("评论成功"). */
    static Object addcommont(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("success", "false", "msg", AccountActions.EXPIRED);
        }
        Store store = r.store();
        Map<String, Object> article = store.find(ARTICLES, "infoid", r.param("id").trim());
        if (article == null) {
            return map("success", "false", "msg", "文章不存在");
        }
        String content = r.param("content").trim();
        if (content.isEmpty()) {
            return map("success", "false", "msg", "请输入内容");
        }
        if (content.length() > MAX_COMMENT) {
            return map("success", "false", "msg", "不能超过" + MAX_COMMENT + "字");
        }
        store.insert(COMMENTS, map("commentid", store.nextId(COMMENTS, "commentid"),
                "infoid", str(article.get("infoid")), "userid", str(user.get("userid")),
                "username", str(user.get("username")), "content", content,
                "adddate", now()));
        return map("success", "true", "msg", "评论成功");
    }

    /** The list fields of articles: infoid, classid, channelid, title, defaultpic, intro, hits, commentnum, adddate. */
    private static List<Object> rows(Request r, List<Map<String, Object>> articles) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : articles) {
            out.add(map("infoid", str(a.get("infoid")), "classid", str(a.get("classid")),
                    "channelid", str(a.get("channelid")), "title", str(a.get("title")),
                    "defaultpic", r.absUrl(str(a.get("defaultpic"))), "intro", str(a.get("intro")),
                    "hits", String.valueOf(longOf(a.get("hits"))),
                    "commentnum", String.valueOf(comments(r.store(), str(a.get("infoid"))).size()),
                    "adddate", str(a.get("adddate"))));
        }
        return out;
    }

    /** The article's comments, newest first. */
    private static List<Map<String, Object>> comments(Store store, String infoid) {
        List<Map<String, Object>> found = store.findAll(COMMENTS, "infoid", infoid);
        found.sort(Comparator.comparing((Map<String, Object> c) -> str(c.get("adddate")))
                .thenComparingLong(c -> longOf(c.get("commentid"))).reversed());
        return found;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparing((Map<String, Object> a) -> str(a.get("adddate")))
                .thenComparingLong(a -> longOf(a.get("infoid"))).reversed());
        return rows;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
