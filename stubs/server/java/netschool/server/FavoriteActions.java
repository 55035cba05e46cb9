// Part of the backend replacement server (stubs/server): favourites of every kind (collection).
package netschool.server;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.now;
import static netschool.server.Store.str;

/**
 * Table {@code favorites} {userid, ctype, id, adddate}, one row per (user, ctype, id).
 * ctype: 10-13 course (one kind: a course favourited under one of them is found under any other,
 * since the app cancels courses with another ctype than it favours them with), 20 article,
 * 30 institution, 40 test paper.
 * <p>
 * POST a=collection, ctype, apptoken, userid, username, signal, id. signal 1 asks for the state
 * ("已收藏" / "未收藏"); signal 0 toggles it ("收藏成功" / "取消收藏成功"). The callers read the raw
 * reply text only; "success" "True"/"False" with "msg" and "message".
 */
public final class FavoriteActions {
    public static final String FAVORITES = "favorites";

    private static final List<String> CTYPES = Arrays.asList("10", "11", "12", "13", "20", "30", "40");

    private FavoriteActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "collection", FavoriteActions::collection);
    }

    static Object collection(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return AccountActions.fail(AccountActions.EXPIRED);
        }
        String ctype = r.param("ctype").trim();
        String id = r.param("id").trim();
        String signal = r.param("signal").trim();
        if (!CTYPES.contains(ctype) || id.isEmpty()) {
            return AccountActions.fail("参数错误");
        }
        String userid = str(user.get("userid"));
        Map<String, Object> row = find(r.store(), userid, ctype, id);
        if ("1".equals(signal)) {
            return ok(row == null ? "未收藏" : "已收藏");
        }
        if (!"0".equals(signal)) {
            return AccountActions.fail("参数错误");
        }
        if (row != null) {
            r.store().table(FAVORITES).remove(row);
            return ok("取消收藏成功");
        }
        r.store().insert(FAVORITES, map("userid", userid, "ctype", ctype, "id", id,
                "adddate", now()));
        return ok("收藏成功");
    }

    /** The user's favourite of this kind and id, or null. */
    public static Map<String, Object> find(Store store, String userid, String ctype, String id) {
        for (Map<String, Object> row : store.table(FAVORITES)) {
            if (userid.equals(str(row.get("userid"))) && id.equals(str(row.get("id")))
                    && kind(ctype).equals(kind(str(row.get("ctype"))))) {
                return row;
            }
        }
        return null;
    }

    /** Course ctypes 10-13 are one kind. */
    private static String kind(String ctype) {
        return ctype.length() == 2 && ctype.startsWith("1") ? "1" : ctype;
    }

    private static Map<String, Object> ok(String text) {
        return map("success", "True", "msg", text, "message", text);
    }
}
