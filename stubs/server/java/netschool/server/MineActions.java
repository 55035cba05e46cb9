// Part of the backend replacement server (stubs/server): the account centre's actions: money, coin
// and points ledgers (json.aspx jsonid 6895 / 6892 / 6896), favourites list (collectlist), my
// courses (mycourselist), my orders (getorderlist, deleteorder, addorder signal 1), study cards
// (cardlist, learncards) and payments (recharge, payorder).
package netschool.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static netschool.server.Reply.map;
import static netschool.server.Store.now;
import static netschool.server.Store.page;
import static netschool.server.Store.pageCount;
import static netschool.server.Store.str;

/**
 * Tables (seed/mine.json):
 * <ul>
 * <li>{@code ledger} {userid, kind ("money" / "point" / "score", the users' balance fields),
 * type ("1" in, "2" out), amount (unsigned), balance (after), remark, paytime}: written only by
 * {@link #ledger}, which also moves the balance. Every area that moves a balance calls it.</li>
 * <li>{@code orders} {orderid, userid, ispay ("YES" / "NO"), totalprice, time, paytime,
 * lines [{courseid, jsonid, name, photourl, price_member, coursecount}]}: written by the Course
 * area's cart (shoppingcart / addorder with ids); paid here by payorder.</li>
 * <li>{@code purchases} {userid, courseid, jsonid, paytime, done, total}: bought courses and
 * learning progress (done of total lessons).</li>
 * <li>{@code cards} {cardnum, password, money, userid ("" = unused), usedate}: study cards.</li>
 * <li>{@code courses} (the Home/Course areas' table) {courseid, jsonid, name, photourl,
 * price_member, teachway, countpid}; test papers are read from {@code testpapers}
 * {testpaperid, title}; articles from {@link NewsActions#ARTICLES}.</li>
 * </ul>
 * Alipay and WeChat (platid "1" / "2") are billing services the server can't reach: their stand-in
 * answers unpaid and no balance moves. Paying an order from the balance (platid "0") is the
 * server's own logic.
 */
public final class MineActions {
    public static final String LEDGER = "ledger";
    public static final String ORDERS = "orders";
    public static final String PURCHASES = "purchases";
    public static final String CARDS = "cards";
    public static final String COURSES = "courses";
    public static final String PAPERS = "testpapers";

    /** Ledger kinds: the users' balance fields 余额, 金币, 积分. */
    public static final String MONEY = "money";
    public static final String POINT = "point";
    public static final String SCORE = "score";

    static final int PAGE_SIZE = 10;
    static final String PLAT_ALIPAY = "1";
    static final String PLAT_WECHAT = "2";

    private MineActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.JSON, "6895", r -> history(r, MONEY));
        actions.add(Page.JSON, "6892", r -> history(r, POINT));
        actions.add(Page.JSON, "6896", r -> history(r, SCORE));
        actions.add(Page.APP, "collectlist", MineActions::collectlist);
        actions.add(Page.APP, "mycourselist", MineActions::mycourselist);
        actions.add(Page.APP, "getorderlist", MineActions::getorderlist);
        actions.add(Page.APP, "deleteorder", MineActions::deleteorder);
        // The cart form of addorder (ids) is the Course area's: its action takes signal 1 here.
        actions.add(Page.APP, "cardlist", MineActions::cardlist);
        actions.add(Page.APP, "learncards", MineActions::learncards);
        actions.add(Page.APP, "recharge", MineActions::recharge);
    }

    /**
     * Moves the user's balance of {@code kind} (MONEY, POINT, SCORE) by {@code amount} (negative
     * to take) and writes the ledger row. Returns the new balance as stored ("70.00" for money,
     * "55" for the others), or null, changing nothing, when the user is unknown or the balance
     * would go below zero. Call it while holding the store (actions always do).
     */
    public static String ledger(Store store, Object userid, String kind, BigDecimal amount, String remark) {
        Map<String, Object> user = store.find(AccountActions.USERS, "userid", userid);
        if (user == null) {
            return null;
        }
        int scale = MONEY.equals(kind) ? 2 : 0;
        BigDecimal after = decimal(user.get(kind)).add(amount).setScale(scale, RoundingMode.HALF_UP);
        if (after.signum() < 0) {
            return null;
        }
        String balance = after.toPlainString();
        user.put(kind, balance);
        store.insert(LEDGER, map("userid", str(user.get("userid")), "kind", kind,
                "type", amount.signum() < 0 ? "2" : "1",
                "amount", amount.abs().setScale(scale, RoundingMode.HALF_UP).toPlainString(),
                "balance", balance, "remark", remark, "paytime", now()));
        return balance;
    }

    /**
     * json.aspx POST jsonid, id (userid), username: the user's ledger of that kind, newest first,
     * in data[{realmoney, currmoney} / {point, nowpoint} / {score, nowscore}, type, remark, paytime].
     */
    static Object history(Request r, String kind) {
        Map<String, Object> user = r.store().find(AccountActions.USERS, "userid", r.param("id").trim());
        List<Object> data = new ArrayList<>();
        if (user == null || !r.param("username").equals(str(user.get("username")))) {
            return map("data", data);
        }
        String amountKey = MONEY.equals(kind) ? "realmoney" : kind;
        String balanceKey = MONEY.equals(kind) ? "currmoney" : "now" + kind;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : r.store().findAll(LEDGER, "userid", user.get("userid"))) {
            if (kind.equals(str(row.get("kind")))) {
                rows.add(row);
            }
        }
        // The table is in time order: newest first is the reverse (also for rows of one second).
        Collections.reverse(rows);
        for (Map<String, Object> row : rows) {
            data.add(map(amountKey, str(row.get("amount")), balanceKey, str(row.get("balance")),
                    "type", str(row.get("type")), "remark", str(row.get("remark")),
                    "paytime", str(row.get("paytime"))));
        }
        return map("success", "true", "data", data);
    }

    /**
     * GET apptoken, ctype (10 courses of every kind, 20 articles, 40 test papers), userid,
     * username, page: the user's favourites of that kind, newest first, with pagecount.
     */
    static Object collectlist(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return listFail(AccountActions.EXPIRED);
        }
        String ctype = r.param("ctype").trim();
        boolean course = ctype.length() == 2 && ctype.charAt(0) == '1' && "0123".indexOf(ctype.charAt(1)) >= 0;
        if (!course && !"20".equals(ctype) && !"40".equals(ctype)) {
            return listFail("参数错误");
        }
        Store store = r.store();
        List<Object> found = new ArrayList<>();
        List<Map<String, Object>> favorites = store.findAll(FavoriteActions.FAVORITES, "userid", user.get("userid"));
        Collections.reverse(favorites);
        for (Map<String, Object> fav : favorites) {
            String type = str(fav.get("ctype"));
            String id = str(fav.get("id"));
            if (course && type.length() == 2 && type.charAt(0) == '1') {
                Map<String, Object> c = store.find(COURSES, "courseid", id);
                if (c != null) {
                    found.add(map("courseid", id, "jsonid", str(c.get("jsonid")), "name", str(c.get("name")),
                            "photourl", r.absUrl(str(c.get("photourl"))),
                            "price_member", str(c.get("price_member")), "teachway", str(c.get("teachway"))));
                }
            } else if ("20".equals(ctype) && "20".equals(type)) {
                Map<String, Object> a = store.find(NewsActions.ARTICLES, "infoid", id);
                if (a != null) {
                    found.add(map("infoid", id, "channelid", str(a.get("channelid")), "title", str(a.get("title")),
                            "defaultpic", r.absUrl(str(a.get("defaultpic")))));
                }
            } else if ("40".equals(ctype) && "40".equals(type)) {
                Map<String, Object> p = store.find(PAPERS, "testpaperid", id);
                if (p != null) {
                    found.add(map("id", id, "title", str(p.get("title"))));
                }
            }
        }
        return map("success", "true", "msg", "", "pagecount", String.valueOf(pageCount(found.size(), PAGE_SIZE)),
                "data", new ArrayList<>(page(found, Math.max(1, r.intParam("page", 1)), PAGE_SIZE)));
    }

    /**
     * POST apptoken, ctype (11 / 12 / 13 = jsonid 5384 / 5385 / 5386), page, userid, username:
     * the user's bought courses of that kind, newest first, with schedule "done#total".
     */
    static Object mycourselist(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("success", "False", "msg", AccountActions.EXPIRED, "data", new ArrayList<>());
        }
        String jsonid = jsonid(r.param("ctype").trim());
        List<Object> found = new ArrayList<>();
        List<Map<String, Object>> bought = r.store().findAll(PURCHASES, "userid", user.get("userid"));
        Collections.reverse(bought);
        for (Map<String, Object> p : bought) {
            Map<String, Object> c = r.store().find(COURSES, "courseid", p.get("courseid"));
            if (c == null || !str(p.get("jsonid")).equals(jsonid)) {
                continue;
            }
            found.add(map("courseid", str(p.get("courseid")), "jsonid", jsonid, "name", str(c.get("name")),
                    "photourl", r.absUrl(str(c.get("photourl"))), "paytime", day(p.get("paytime")),
                    "schedule", str(p.get("done")) + "#" + str(p.get("total"))));
        }
        return map("success", "True", "msg", "", "recordcount", String.valueOf(found.size()),
                "pagecount", String.valueOf(pageCount(found.size(), PAGE_SIZE)), "data", new ArrayList<>(page(found, Math.max(1, r.intParam("page", 1)), PAGE_SIZE)));
    }

    /**
     * POST apptoken, page, status (0 all, 1 unpaid, 2 paid), userid, username: the user's orders,
     * newest first, each with its lines in orderdata.
     */
    static Object getorderlist(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return listFail(AccountActions.EXPIRED);
        }
        String status = r.param("status").trim();
        List<Object> found = new ArrayList<>();
        List<Map<String, Object>> orders = r.store().findAll(ORDERS, "userid", user.get("userid"));
        Collections.reverse(orders);
        for (Map<String, Object> o : orders) {
            boolean paid = "YES".equals(str(o.get("ispay")));
            if (("1".equals(status) && paid) || ("2".equals(status) && !paid)) {
                continue;
            }
            List<Object> lines = new ArrayList<>();
            for (Map<String, Object> line : lines(o)) {
                lines.add(map("courseid", str(line.get("courseid")), "jsonid", str(line.get("jsonid")),
                        "name", str(line.get("name")), "photourl", r.absUrl(str(line.get("photourl"))),
                        "price_member", str(line.get("price_member")), "coursecount", str(line.get("coursecount"))));
            }
            found.add(map("orderid", str(o.get("orderid")), "totalprice", str(o.get("totalprice")),
                    "time", str(o.get("time")), "ispay", paid ? "YES" : "NO", "orderdata", lines));
        }
        return map("success", "true", "msg", "", "pagecount", String.valueOf(pageCount(found.size(), PAGE_SIZE)),
                "data", new ArrayList<>(page(found, Math.max(1, r.intParam("page", 1)), PAGE_SIZE)));
    }

    /** POST apptoken, orderid, userid, username: deletes the user's own unpaid order. */
    static Object deleteorder(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return flagFail(AccountActions.EXPIRED);
        }
        Map<String, Object> order = order(r.store(), r.param("orderid").trim(), user);
        if (order == null) {
            return flagFail("订单不存在");
        }
        if ("YES".equals(str(order.get("ispay")))) {
            return flagFail("已付款的订单不能删除");
        }
        r.store().table(ORDERS).remove(order);
        return map("success", "true", "msg", "删除成功");
    }

    /** POST apptoken, userid, username: the study cards the user has put into the account. */
    static Object cardlist(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return listFail(AccountActions.EXPIRED);
        }
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> card : r.store().findAll(CARDS, "userid", user.get("userid"))) {
            data.add(map("cardnum", str(card.get("cardnum")), "money", str(card.get("money")),
                    "adddate", str(card.get("usedate"))));
        }
        return map("success", "true", "msg", "", "data", data);
    }

    /**
     * POST CouponNum, PassWord, apptoken, userid, username: checks the card's number and password,
     * credits its value to the balance once and marks it used. Replies success "true" / "false",
     * msg and money (the balance).
     */
    static Object learncards(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return flagFail(AccountActions.EXPIRED);
        }
        Map<String, Object> card = r.store().find(CARDS, "cardnum", r.param("CouponNum").trim());
        if (card == null || !str(card.get("password")).equals(r.param("PassWord").trim())) {
            return flagFail("学习卡卡号或密码错误", user);
        }
        if (!str(card.get("userid")).isEmpty()) {
            return flagFail("该学习卡已被使用", user);
        }
        String balance = ledger(r.store(), user.get("userid"), MONEY, decimal(card.get("money")),
                "学习卡充值：" + str(card.get("cardnum")));
        card.put("userid", str(user.get("userid")));
        card.put("usedate", now());
        return map("success", "true", "msg", "充值成功，已存入" + str(card.get("money")) + "元", "money", balance);
    }

    /**
     * POST apptoken, platid ("1" Alipay, "2" WeChat), money, ordertype, userid, username: a
     * recharge goes through a billing platform, whose stand-in answers unpaid: the balance stays.
     */
    static Object recharge(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return flagFail(AccountActions.EXPIRED);
        }
        String platid = r.param("platid").trim();
        if (!PLAT_ALIPAY.equals(platid) && !PLAT_WECHAT.equals(platid)) {
            return flagFail("请选择支付方式", user);
        }
        if (decimal(r.param("money")).signum() <= 0) {
            return flagFail("请输入充值金额", user);
        }
        return flagFail(unpaid(platid), user);
    }

    private static String unpaid(String platid) {
        return (PLAT_WECHAT.equals(platid) ? "微信" : "支付宝") + "支付未完成，余额未变动";
    }

    /** The user's own order with this id, or null. */
    private static Map<String, Object> order(Store store, String orderid, Map<String, Object> user) {
        for (Map<String, Object> o : store.findAll(ORDERS, "orderid", orderid)) {
            if (str(o.get("userid")).equals(str(user.get("userid")))) {
                return o;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> order) {
        Object lines = order.get("lines");
        return lines instanceof List ? (List<Map<String, Object>>) lines : new ArrayList<>();
    }

    /** ctype 11 / 12 / 13 to the course kind 5384 / 5385 / 5386; "" for any other. */
    private static String jsonid(String ctype) {
        switch (ctype) {
            case "11":
                return "5384";
            case "12":
                return "5385";
            case "13":
                return "5386";
            default:
                return "";
        }
    }

    private static Map<String, Object> listFail(String text) {
        return map("success", "false", "msg", text, "pagecount", "0", "data", new ArrayList<>());
    }

    private static Map<String, Object> flagFail(String text) {
        return map("success", "false", "msg", text, "message", text, "money", "");
    }

    /** A refusal that also tells the unchanged balance. */
    private static Map<String, Object> flagFail(String text, Map<String, Object> user) {
        Map<String, Object> reply = flagFail(text);
        reply.put("money", str(user.get(MONEY)));
        return reply;
    }

    private static BigDecimal decimal(Object value) {
        try {
            return new BigDecimal(str(value).trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** "yyyy-MM-dd" of a stored time. */
    private static String day(Object time) {
        String t = str(time);
        return t.length() > 10 ? t.substring(0, 10) : t;
    }
}
