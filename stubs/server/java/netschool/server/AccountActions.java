// Part of the backend replacement server (stubs/server): the account actions (register, log in,
// third-party binding, passwords, profile, avatar) and the app update check, all on app.aspx.
package netschool.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import static netschool.server.Reply.map;
import static netschool.server.Store.str;

/**
 * Tables (seed/account.json): {@code users} {userid, username (the phone), password, apptoken,
 * realname, sex ("" / "0" / "1"), email, address, userface (a path on this server or a full URL),
 * money, point, score}; {@code bindings} {port ("1" QQ, "4" WeChat), thirdid, userid};
 * {@code smscodes} {phone, code, expires (ms)}; {@code appversions} {version, appurl}.
 * Login and register replies use "success" "True"/"False" with "message"; checkappIslogin uses
 * "msg"; getPassword type 1 uses "true"/"false".
 */
public final class AccountActions {
    public static final String USERS = "users";
    public static final String BINDINGS = "bindings";
    public static final String SMSCODES = "smscodes";
    public static final String VERSIONS = "appversions";
    /** The text for a missing, wrong or replaced apptoken. */
    public static final String EXPIRED = "登录已过期，请重新登录";

    static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final List<String> EDITABLE = Arrays.asList("realname", "sex", "email", "address");

    private AccountActions() {
    }

    public static void register(Actions actions) {
        actions.add(Page.APP, "updateapp", AccountActions::updateapp);
        actions.add(Page.APP, "smscode", AccountActions::smscode);
        actions.add(Page.APP, "appreg", AccountActions::appreg);
        actions.add(Page.APP, "applogin", AccountActions::applogin);
        actions.add(Page.APP, "portbind", AccountActions::portbind);
        actions.add(Page.APP, "getPassword", AccountActions::getPassword);
        actions.add(Page.APP, "checkappIslogin", AccountActions::checkappIslogin);
        actions.add(Page.APP, "appup", AccountActions::appup);
        actions.add(Page.APP, "update", AccountActions::update);
    }

    /** GET version: result true and appurl when a release newer than the caller's is stored. */
    static Object updateapp(Request r) {
        Store store = r.store();
        int version = r.intParam("version", 0);
        Map<String, Object> latest = null;
        long latestVersion = Long.MIN_VALUE;
        for (Map<String, Object> row : store.table(VERSIONS)) {
            long v = Long.parseLong(str(row.get("version")));
            if (v > latestVersion) {
                latestVersion = v;
                latest = row;
            }
        }
        if (latest == null || latestVersion <= version) {
            return map("result", false, "appurl", "", "msg", "已是最新版本");
        }
        String appurl = str(latest.get("appurl"));
        if (appurl.startsWith("/") && store.file(appurl) == null) {
            // The stand-in package: a small file, not an installable build.
            store.putFile(appurl, ("netschool update package, version " + latestVersion + "\n")
                    .getBytes(StandardCharsets.UTF_8), SchoolServer.contentType(appurl));
        }
        return map("result", true, "appurl", r.absUrl(appurl), "version", String.valueOf(latestVersion),
                "msg", "发现新版本");
    }

    /** GET username (phone): issues a 6-digit code, stores it and returns it in "code". */
    static Object smscode(Request r) {
        String phone = r.param("username").trim();
        if (!PHONE.matcher(phone).matches()) {
            return map("success", "False", "message", "请输入正确的手机号", "msg", "请输入正确的手机号", "code", "");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        Store store = r.store();
        store.table(SMSCODES).removeIf(row -> phone.equals(str(row.get("phone"))));
        store.insert(SMSCODES, map("phone", phone, "code", code,
                "expires", System.currentTimeMillis() + CODE_LIFETIME_MS));
        return map("success", "True", "message", "验证码已发送，请注意查收", "msg", "验证码已发送，请注意查收",
                "code", code);
    }

    /**
     * POST (a) username (phone), code, password: checks the code and creates the user;
     * (b) username, password, port, openid (port 1) or unionid, userface, nickname, token:
     * creates the user and binds the third-party id. Replies like a login.
     */
    static Object appreg(Request r) {
        Store store = r.store();
        String phone = r.param("username").trim();
        String password = r.param("password");
        boolean bind = r.has("port") || r.has("openid") || r.has("unionid");
        String port = r.param("port");
        String thirdId = thirdId(r);
        if (!PHONE.matcher(phone).matches()) {
            return fail("请输入正确的手机号");
        }
        if (password.isEmpty()) {
            return fail("请输入密码");
        }
        if (store.find(USERS, "username", phone) != null) {
            return fail("该手机号已注册");
        }
        if (bind) {
            if (thirdId.isEmpty()) {
                return fail("第三方账号信息缺失");
            }
            if (binding(store, port, thirdId) != null) {
                return fail("该第三方账号已绑定其他账号");
            }
        } else {
            String error = useCode(store, phone, r.param("code"));
            if (error != null) {
                return fail(error);
            }
        }
        Map<String, Object> user = map("userid", store.nextId(USERS, "userid"), "username", phone,
                "password", password, "apptoken", "", "realname", "", "sex", "", "email", "", "address", "",
                "userface", bind ? r.param("userface") : "", "money", "0.00", "point", "0", "score", "0");
        store.insert(USERS, user);
        if (bind) {
            store.insert(BINDINGS, map("port", port, "thirdid", thirdId, "userid", user.get("userid")));
            return loginReply(user, "注册并绑定成功");
        }
        return loginReply(user, "注册成功");
    }

    /**
     * (login) GET username, password. (bind) POST the same plus port, openid/unionid, nickname,
     * userface, token: binds the third-party id to this account. Both check the stored password and
     * hand out a fresh apptoken.
     */
    static Object applogin(Request r) {
        Store store = r.store();
        String username = r.param("username").trim();
        String password = r.param("password");
        if (username.isEmpty() || password.isEmpty()) {
            return fail("请输入账号和密码");
        }
        Map<String, Object> user = store.find(USERS, "username", username);
        if (user == null || !password.equals(str(user.get("password")))) {
            return fail("账号或密码错误");
        }
        if (r.has("port")) {
            String port = r.param("port");
            String thirdId = thirdId(r);
            if (thirdId.isEmpty()) {
                return fail("第三方账号信息缺失");
            }
            Map<String, Object> bound = binding(store, port, thirdId);
            if (bound != null && !str(bound.get("userid")).equals(str(user.get("userid")))) {
                return fail("该第三方账号已绑定其他账号");
            }
            if (bound == null) {
                store.insert(BINDINGS, map("port", port, "thirdid", thirdId, "userid", user.get("userid")));
            }
            return loginReply(user, "绑定成功");
        }
        return loginReply(user, "登录成功");
    }

    /** GET port, openid/unionid: isapi "0" when unbound, else a login of the bound user. */
    static Object portbind(Request r) {
        Store store = r.store();
        String thirdId = thirdId(r);
        Map<String, Object> bound = thirdId.isEmpty() ? null : binding(store, r.param("port"), thirdId);
        Map<String, Object> user = bound == null ? null : store.find(USERS, "userid", bound.get("userid"));
        if (user == null) {
            return map("success", "True", "isapi", "0", "message", "该账号尚未绑定", "msg", "该账号尚未绑定");
        }
        return loginReply(user, "登录成功");
    }

    /**
     * GET type 0: username, code, password, repassword: resets the password with an SMS code
     * ("True"/"False"). Type 1: username, password (the old one), repassword (the new one):
     * changes it ("true"/"false").
     */
    static Object getPassword(Request r) {
        Store store = r.store();
        String type = r.param("type");
        String username = r.param("username").trim();
        Map<String, Object> user = store.find(USERS, "username", username);
        if ("1".equals(type)) {
            if (user == null || !r.param("password").equals(str(user.get("password")))) {
                return map("success", "false", "message", "原密码错误", "msg", "原密码错误");
            }
            if (r.param("repassword").isEmpty()) {
                return map("success", "false", "message", "新密码不能为空", "msg", "新密码不能为空");
            }
            user.put("password", r.param("repassword"));
            return map("success", "true", "message", "密码修改成功", "msg", "密码修改成功");
        }
        if (!"0".equals(type)) {
            return fail("参数错误");
        }
        String password = r.param("password");
        if (password.isEmpty()) {
            return fail("请输入新密码");
        }
        if (!password.equals(r.param("repassword"))) {
            return fail("两次输入的密码不一致");
        }
        if (user == null) {
            return fail("该手机号未注册");
        }
        String error = useCode(store, username, r.param("code"));
        if (error != null) {
            return fail(error);
        }
        user.put("password", password);
        return map("success", "True", "message", "密码重置成功，请重新登录", "msg", "密码重置成功，请重新登录");
    }

    /** GET apptoken, username: the profile and balances, or "False" with msg. */
    static Object checkappIslogin(Request r) {
        Map<String, Object> user = r.user();
        if (user == null || !r.param("username").equals(str(user.get("username")))) {
            return map("success", "False", "msg", EXPIRED, "message", EXPIRED);
        }
        Map<String, Object> reply = map("success", "True", "msg", "", "message", "",
                "userid", str(user.get("userid")), "username", str(user.get("username")),
                "userface", r.absUrl(str(user.get("userface"))));
        for (String field : Arrays.asList("score", "money", "point", "realname", "email", "address", "sex")) {
            reply.put(field, str(user.get(field)));
        }
        return reply;
    }

    /** POST apptoken, userid, username, photo (base64 JPEG with line breaks): stores the avatar. */
    static Object appup(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return map("success", "False", "message", EXPIRED, "msg", EXPIRED, "url", "");
        }
        byte[] data = UploadActions.photo(r);
        if (data.length == 0) {
            return map("success", "False", "message", "图片数据无效", "msg", "图片数据无效",
                    "url", r.absUrl(str(user.get("userface"))));
        }
        String path = "/upload/face-" + str(user.get("userid")) + "-" + newToken().substring(0, 8) + ".jpg";
        r.store().putFile(path, data, "image/jpeg");
        user.put("userface", path);
        return map("success", "True", "message", "上传成功", "msg", "上传成功", "url", r.absUrl(path));
    }

    /**
     * POST apptoken, userid, username, table=ks_user, fieldname="field|value",
     * indexfieldName=userid, indexFieldValue=userid: sets one of realname, sex (0/1), email,
     * address on the caller's own row.
     */
    static Object update(Request r) {
        Map<String, Object> user = r.user();
        if (user == null) {
            return fail(EXPIRED);
        }
        if (!"ks_user".equalsIgnoreCase(r.param("table"))) {
            return fail("不允许修改该表");
        }
        if (!r.param("indexfieldName").isEmpty() && !"userid".equalsIgnoreCase(r.param("indexfieldName"))) {
            return fail("不允许修改该记录");
        }
        if (!r.param("indexFieldValue").isEmpty() && !r.param("indexFieldValue").equals(str(user.get("userid")))) {
            return fail("只能修改自己的资料");
        }
        String fieldname = r.param("fieldname");
        int bar = fieldname.indexOf('|');
        String field = bar < 0 ? "" : fieldname.substring(0, bar);
        String value = bar < 0 ? "" : fieldname.substring(bar + 1);
        if (!EDITABLE.contains(field)) {
            return fail("不允许修改该字段");
        }
        if (field.equals("sex") && !value.equals("0") && !value.equals("1")) {
            return fail("性别参数错误");
        }
        user.put(field, value);
        return map("success", "True", "message", "修改成功", "msg", "修改成功");
    }

    /** "success" "False" with the text in "message" and "msg". */
    public static Map<String, Object> fail(String text) {
        return map("success", "False", "message", text, "msg", text);
    }

    /** A fresh apptoken for the user (replacing the old one) and the login fields. */
    private static Map<String, Object> loginReply(Map<String, Object> user, String message) {
        String token = newToken();
        user.put("apptoken", token);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", "True");
        reply.put("message", message);
        reply.put("msg", message);
        reply.put("isapi", "1");
        reply.put("userid", str(user.get("userid")));
        reply.put("username", str(user.get("username")));
        reply.put("apptoken", token);
        return reply;
    }

    /** openid for port "1" (QQ), unionid for the others; the other one when that is missing. */
    private static String thirdId(Request r) {
        String first = "1".equals(r.param("port")) ? "openid" : "unionid";
        String second = "1".equals(r.param("port")) ? "unionid" : "openid";
        return r.param(first).isEmpty() ? r.param(second).trim() : r.param(first).trim();
    }

    private static Map<String, Object> binding(Store store, String port, String thirdId) {
        for (Map<String, Object> row : store.table(BINDINGS)) {
            if (port.equals(str(row.get("port"))) && thirdId.equals(str(row.get("thirdid")))) {
                return row;
            }
        }
        return null;
    }

    /** Checks and uses up the phone's SMS code; returns the error text, or null when it matches. */
    private static String useCode(Store store, String phone, String code) {
        Iterator<Map<String, Object>> it = store.table(SMSCODES).iterator();
        while (it.hasNext()) {
            Map<String, Object> row = it.next();
            if (!phone.equals(str(row.get("phone")))) {
                continue;
            }
            if (Long.parseLong(str(row.get("expires"))) < System.currentTimeMillis()) {
                it.remove();
                return "验证码已过期，请重新获取";
            }
            if (!str(row.get("code")).equals(code.trim())) {
                return "验证码错误";
            }
            it.remove();
            return null;
        }
        return "请先获取验证码";
    }

    private static String newToken() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
