/*
 * Stands in for the account side of the app's backend and for its SMS gateway: registration and
 * sign-in (login/*), the user's profile and settings (center/*), companies, ships, addresses,
 * certificates, notices, complaints and reports. A code "sent by SMS" is printed on the console
 * and kept for its phone. Everything is kept in memory for the life of one server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import static stubserver.StubServer.BAD_INPUT;
import static stubserver.StubServer.NOT_FOUND;
import static stubserver.StubServer.NO_LOGIN;

/**
 * Fills the server's shared route table in the constructor; each handler turns a request into a
 * reply object or throws a Refusal with a code and message. Calls made for a user resolve the
 * token through user(), and owned() also refuses any record whose uid differs from the caller's.
 * Registration, password reset and password change need the code that sms last issued for that
 * phone, and checkCode removes it so that it works once. Companies, ships and addresses draw ids
 * from one counter, and mine lists a user's records newest first. Roles, districts, notices,
 * contact and version come from the seed JSON.
 */
final class Accounts {

    private final StubServer s;
    private final Random random = new Random();
    /** uid -> user: the fields the user set, plus pwd and the internal sets below. */
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** phone -> the code that still can be used; lastCode keeps the last one made, for tests. */
    private final Map<String, String> codes = new HashMap<>();
    final Map<String, String> lastCode = new HashMap<>();
    /** companies, ships and addresses: id -> record with its owner's uid. */
    private final Map<String, Map<String, Object>> companies = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> ships = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> addresses = new LinkedHashMap<>();
    private final Map<String, Set<String>> readNotices = new HashMap<>();
    private final Map<String, Set<String>> signDays = new HashMap<>();
    private final List<Map<String, String>> complaints = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final String started = String.valueOf(System.currentTimeMillis() / 1000);
    private int nextId = 1;

    private static final String[] COMPANY = {"company", "operator", "phone", "creditcode", "address", "tel", "fax",
            "bank", "account", "idcard", "content"};
    private static final String[] SHIP = {"ship", "shiptype", "load", "name", "phone", "grossload", "netweight",
            "length", "width", "holds", "capacity", "noload", "fullload", "buildtime", "regport", "fid"};

    Accounts(StubServer server) {
        s = server;
        Map<String, StubServer.Handler> on = s.routes;
        on.put("login/get_reg_code", r -> sms(r, false));
        on.put("login/get_find_code", r -> sms(r, true));
        on.put("login/get_edit_code", r -> sms(r, true));
        on.put("login/reg", this::register);
        on.put("login/pwd_login", this::login);
        on.put("login/find", this::find);
        on.put("login/edit", this::editPassword);
        on.put("login/uinfo", r -> shown(known(users, r.p("uid"), "用户不存在")));
        on.put("center/index", r -> one("uinfo", shown(user(r))));
        on.put("center/my", r -> shown(user(r)));
        on.put("center/person_status", r -> one("flag", user(r).get("flag")));
        for (String field : new String[]{"uname", "age", "sex", "nickname", "role"}) {
            on.put("center/edit_" + field, r -> {
                Map<String, Object> u = user(r);
                u.put(field, need(r, field, "请填写要修改的内容"));
                return "修改成功";
            });
        }
        on.put("center/role_list", r -> s.seed.get("roles"));
        on.put("center/certificate", this::certificate);
        on.put("center/get_certificate_info", this::certificateInfo);
        on.put("center/sign", this::sign);
        on.put("center/complain", r -> {
            Map<String, Object> u = user(r);
            complaints.add(note(u, "content", need(r, "content", "请填写投诉内容")));
            return "投诉已提交";
        });
        on.put("info/report", r -> {
            Map<String, Object> u = user(r);
            if (r.p("res").isEmpty() && r.p("content").isEmpty()) {
                throw new Refusal(BAD_INPUT, "请选择或填写举报原因");
            }
            Map<String, String> report = note(u, "content", r.p("content"));
            for (String k : new String[]{"res", "ruid", "cid", "mid"}) {
                report.put(k, r.p(k));
            }
            reports.add(report);
            return "举报已提交";
        });
        on.put("center/contact", r -> one("phone", s.seed.get("contact").getAsString()));
        on.put("center/version", r -> s.seed.get("version"));
        on.put("center/upload", this::avatar);

        on.put("center/create_company", r -> create(companies, r, COMPANY, "1"));
        on.put("center/edit_company", r -> change(companies, r, COMPANY));
        on.put("center/del_company", r -> remove(companies, r));
        on.put("center/company_list", r -> StubServer.page(mine(companies, user(r)), r));
        on.put("center/certificate_company", r -> certify(companies, r, "photo"));
        on.put("center/create_ship", r -> create(ships, r, SHIP, "1"));
        on.put("center/edit_ship", r -> change(ships, r, SHIP));
        on.put("center/del_ship", r -> {
            remove(ships, r);
            return StubServer.page(mine(ships, user(r)), r);
        });
        on.put("center/ship_list", r -> StubServer.page(mine(ships, user(r)), r));
        on.put("center/certificate_ship", r -> certify(ships, r, "page4", "photo"));

        on.put("address/create_address", this::createAddress);
        on.put("address/edit_address", r -> {
            Map<String, Object> a = owned(addresses, r);
            fillAddress(a, r);
            return shown(user(r));
        });
        on.put("address/address_info", r -> shownAddress(owned(addresses, r)));
        on.put("address/del_address", r -> {
            Map<String, Object> a = owned(addresses, r);
            addresses.remove(a.get("id"));
            if ("1".equals(a.get("is_default"))) {
                List<Map<String, Object>> rest = mine(addresses, user(r));
                if (!rest.isEmpty()) {
                    addresses.get(rest.get(rest.size() - 1).get("id")).put("is_default", "1");
                }
            }
            return "删除成功";
        });
        on.put("address/set_default_address", r -> {
            Map<String, Object> a = owned(addresses, r);
            for (Map<String, Object> other : addresses.values()) {
                if (other.get("uid").equals(a.get("uid"))) {
                    other.put("is_default", other == a ? "1" : "0");
                }
            }
            return "设置成功";
        });
        on.put("address/address_list", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : mine(addresses, user(r))) {
                list.add(shownAddress(a));
            }
            return StubServer.page(list, r);
        });

        on.put("search/get_notice_list", r -> StubServer.page(notices(user(r)), r));
        on.put("search/notice_info", r -> {
            Map<String, Object> u = user(r);
            for (Map<String, Object> n : notices(u)) {
                if (n.get("id").equals(r.p("id"))) {
                    readNotices.get(u.get("uid")).add(r.p("id"));
                    n.put("status", "1");
                    n.put("is_read", "1");
                    return n;
                }
            }
            throw new Refusal(NOT_FOUND, "通知不存在");
        });
        on.put("search/notice_num", r -> {
            int unread = 0;
            for (Map<String, Object> n : notices(user(r))) {
                unread += "0".equals(n.get("status")) ? 1 : 0;
            }
            return String.valueOf(unread);
        });
    }

    // ---- helpers used by the other files ----

    /** The user named by the call's token; refuses a missing or unknown token. */
    Map<String, Object> user(Req r) throws Refusal {
        String token = r.p("token");
        if (token.isEmpty()) {
            throw new Refusal(NO_LOGIN, "请先登录");
        }
        String uid = tokens.get(token);
        if (uid == null) {
            throw new Refusal(NO_LOGIN, "登录已失效，请重新登录");
        }
        return users.get(uid);
    }

    /** The asking user's uid, or null when the call names no known user (lists allow that). */
    String uidOrNull(Req r) {
        return tokens.get(r.p("token"));
    }

    /** An address of the address book as the app shows it: region names and the detail. */
    String addressText(String id) {
        Map<String, Object> a = addresses.get(id);
        return a == null ? null : shownAddress(a).get("addr") + String.valueOf(a.get("info"));
    }

    /** Whether the address lies in the district of the code: its province, city or area. */
    boolean inDistrict(String id, String code) {
        Map<String, Object> a = addresses.get(id);
        return a != null && (code.equals(a.get("province")) || code.equals(a.get("city")) || code.equals(a.get("area")));
    }

    String shipName(String id) {
        Map<String, Object> ship = ships.get(id);
        return ship == null ? null : (String) ship.get("ship");
    }

    // ---- accounts ----

    private Object sms(Req r, boolean mustExist) throws Refusal {
        String phone = need(r, "phone", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw new Refusal(BAD_INPUT, "手机号码格式不正确");
        }
        boolean exists = byPhone(phone) != null;
        if (exists && !mustExist) {
            throw new Refusal(BAD_INPUT, "该手机号已注册");
        }
        if (!exists && mustExist) {
            throw new Refusal(BAD_INPUT, "该手机号尚未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCode.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return "验证码已发送";
    }

    private void checkCode(String phone, Req r) throws Refusal {
        String code = need(r, "code", "请输入验证码");
        if (!code.equals(codes.get(phone))) {
            throw new Refusal(BAD_INPUT, "验证码错误");
        }
        codes.remove(phone);
    }

    private static void checkPasswords(Req r) throws Refusal {
        need(r, "pwd", "请输入密码");
        if (!r.p("pwd").equals(r.p("re_pwd"))) {
            throw new Refusal(BAD_INPUT, "两次输入的密码不一致");
        }
    }

    private Object register(Req r) throws Refusal {
        String phone = need(r, "phone", "请输入手机号码");
        if (byPhone(phone) != null) {
            throw new Refusal(BAD_INPUT, "该手机号已注册");
        }
        checkPasswords(r);
        need(r, "role", "请选择您的角色");
        checkCode(phone, r);
        Map<String, Object> u = new LinkedHashMap<>();
        String uid = String.valueOf(users.size() + 1);
        u.put("uid", uid);
        u.put("phone", phone);
        u.put("pwd", r.p("pwd"));
        u.put("role", r.p("role"));
        u.put("uname", "");
        u.put("nickname", "");
        u.put("age", "");
        u.put("sex", "");
        u.put("photo", null);
        u.put("flag", "1");
        u.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        users.put(uid, u);
        return signIn(u, r);
    }

    private Object login(Req r) throws Refusal {
        Map<String, Object> u = byPhone(need(r, "phone", "请输入手机号码"));
        if (u == null) {
            throw new Refusal(BAD_INPUT, "该手机号尚未注册");
        }
        if (!u.get("pwd").equals(r.p("pwd"))) {
            throw new Refusal(BAD_INPUT, "密码错误");
        }
        return signIn(u, r);
    }

    private Map<String, Object> signIn(Map<String, Object> u, Req r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, (String) u.get("uid"));
        u.put("device", r.p("MobileDevice"));
        Map<String, Object> login = shown(u);
        login.put("token", token);
        return login;
    }

    private Object find(Req r) throws Refusal {
        String phone = need(r, "phone", "请输入手机号码");
        Map<String, Object> u = byPhone(phone);
        if (u == null) {
            throw new Refusal(BAD_INPUT, "该手机号尚未注册");
        }
        checkPasswords(r);
        checkCode(phone, r);
        u.put("pwd", r.p("pwd"));
        return "密码已重置";
    }

    private Object editPassword(Req r) throws Refusal {
        Map<String, Object> u = user(r);
        if (!u.get("phone").equals(r.p("phone"))) {
            throw new Refusal(BAD_INPUT, "手机号与当前账号不符");
        }
        if (!u.get("pwd").equals(r.p("old_pwd"))) {
            throw new Refusal(BAD_INPUT, "原密码错误");
        }
        checkPasswords(r);
        checkCode(r.p("phone"), r);
        u.put("pwd", r.p("pwd"));
        return "密码修改成功";
    }

    private Map<String, Object> byPhone(String phone) {
        for (Map<String, Object> u : users.values()) {
            if (u.get("phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** A user as the app reads it (UserBean, MyInfo, Loginbean, InfoBean.uinfo): no password. */
    private Map<String, Object> shown(Map<String, Object> u) {
        Map<String, Object> out = new LinkedHashMap<>(u);
        out.remove("pwd");
        out.remove("cert");
        out.put("id", u.get("uid"));
        StringBuilder names = new StringBuilder();
        for (JsonElement role : s.seed.getAsJsonArray("roles")) {
            String id = role.getAsJsonObject().get("id").getAsString();
            if (StubServer.splitIds((String) u.get("role")).contains(id)) {
                names.append(names.length() > 0 ? "," : "").append(role.getAsJsonObject().get("title").getAsString());
            }
        }
        out.put("rolename", names.toString());
        return out;
    }

    private Object sign(Req r) throws Refusal {
        Map<String, Object> u = user(r);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Set<String> days = signDays.computeIfAbsent((String) u.get("uid"), k -> new LinkedHashSet<>());
        if (!days.add(today)) {
            throw new Refusal(BAD_INPUT, "今天已经签到过了");
        }
        return "签到成功";
    }

    private Object avatar(Req r) throws Refusal {
        Map<String, Object> u = user(r);
        String url = s.fileUrl(r.p("id"));
        if (url == null) {
            url = need(r, "url", "请先上传头像");
        }
        u.put("photo", url);
        Map<String, Object> out = one("id", r.p("id"));
        out.put("photo", url);
        return out;
    }

    // ---- certificates: the stand-in has no reviewer, so a complete request is approved ("3") ----

    private Object certificate(Req r) throws Refusal {
        Map<String, Object> u = user(r);
        Map<String, String> cert = new LinkedHashMap<>();
        for (String k : new String[]{"name", "phone", "idcard", "front", "back"}) {
            cert.put(k, need(r, k, "请完善认证信息"));
        }
        u.put("cert", cert);
        u.put("flag", "3");
        return "认证成功";
    }

    @SuppressWarnings("unchecked")
    private Object certificateInfo(Req r) throws Refusal {
        Map<String, Object> u = user(r);
        Map<String, Object> out = new LinkedHashMap<>();
        Map<String, String> cert = (Map<String, String>) u.get("cert");
        if (cert != null) {
            out.putAll(cert);
            out.put("front", s.fileUrl(cert.get("front")));
            out.put("back", s.fileUrl(cert.get("back")));
        }
        out.put("flag", u.get("flag"));
        out.put("status", u.get("flag"));
        return out;
    }

    /** certificate_company / certificate_ship: fills the record and approves it. */
    private Object certify(Map<String, Map<String, Object>> store, Req r, String... photos) throws Refusal {
        Map<String, Object> u = user(r);
        if (!"3".equals(u.get("flag"))) {
            throw new Refusal(BAD_INPUT, "请先完成个人认证");
        }
        Map<String, Object> rec = owned(store, r);
        for (String k : photos) {
            String url = s.fileUrl(r.p(k));
            if (url == null) {
                throw new Refusal(BAD_INPUT, "请上传认证图片");
            }
            rec.put(k, url);
            rec.put(k + "_id", r.p(k));
        }
        for (String k : r.form.keySet()) {
            if (!k.equals("token") && !k.equals("id") && !contains(photos, k)) {
                rec.put(k, Listings.dateField(k) ? Listings.toSeconds(r.p(k)) : r.p(k));
            }
        }
        rec.put("status", "3");
        derive(rec);
        return "认证成功";
    }

    // ---- companies, ships, addresses: records owned by a user ----

    private Object create(Map<String, Map<String, Object>> store, Req r, String[] fields, String status) throws Refusal {
        Map<String, Object> u = user(r);
        Map<String, Object> rec = new LinkedHashMap<>();
        String id = String.valueOf(nextId++);
        rec.put("id", id);
        rec.put("uid", u.get("uid"));
        for (String k : fields) {
            rec.put(k, Listings.dateField(k) ? Listings.toSeconds(r.p(k)) : r.p(k));
        }
        if (String.valueOf(rec.get(fields[0])).isEmpty()) {
            throw new Refusal(BAD_INPUT, "请填写名称");
        }
        rec.put("status", status);
        rec.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        derive(rec);
        store.put(id, rec);
        return id;
    }

    private Object change(Map<String, Map<String, Object>> store, Req r, String[] fields) throws Refusal {
        Map<String, Object> rec = owned(store, r);
        for (String k : fields) {
            if (r.form.containsKey(k)) {
                rec.put(k, Listings.dateField(k) ? Listings.toSeconds(r.p(k)) : r.p(k));
            }
        }
        rec.put("status", "1");
        derive(rec);
        return "修改成功";
    }

    /** Display names of a ship's ids: its type title and its registry port and port group. */
    private void derive(Map<String, Object> rec) {
        if (rec.containsKey("shiptype")) {
            rec.put("type", s.listings.title((String) rec.get("shiptype")));
            rec.put("port", s.listings.title((String) rec.get("regport")));
            rec.put("fport", s.listings.title((String) rec.get("fid")));
        }
    }

    private Object remove(Map<String, Map<String, Object>> store, Req r) throws Refusal {
        store.remove(owned(store, r).get("id"));
        return "删除成功";
    }

    private Map<String, Object> owned(Map<String, Map<String, Object>> store, Req r) throws Refusal {
        Map<String, Object> u = user(r);
        Map<String, Object> rec = store.get(r.p("id"));
        if (rec == null || !rec.get("uid").equals(u.get("uid"))) {
            throw new Refusal(NOT_FOUND, "信息不存在或无权操作");
        }
        return rec;
    }

    private static List<Map<String, Object>> mine(Map<String, Map<String, Object>> store, Map<String, Object> u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> rec : store.values()) {
            if (rec.get("uid").equals(u.get("uid"))) {
                list.add(0, rec);
            }
        }
        return list;
    }

    private Object createAddress(Req r) throws Refusal {
        Map<String, Object> u = user(r);
        Map<String, Object> a = new LinkedHashMap<>();
        String id = String.valueOf(nextId++);
        a.put("id", id);
        a.put("uid", u.get("uid"));
        fillAddress(a, r);
        a.put("is_default", mine(addresses, u).isEmpty() ? "1" : "0");
        addresses.put(id, a);
        return shown(u);
    }

    private static void fillAddress(Map<String, Object> a, Req r) throws Refusal {
        a.put("province", need(r, "province", "请选择所在地区"));
        a.put("city", r.p("city"));
        a.put("area", r.p("area"));
        a.put("info", need(r, "info", "请输入详细地址"));
    }

    /** An address with addr, the names of its province, city and area (from the seed's districts). */
    private Map<String, Object> shownAddress(Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        StringBuilder addr = new StringBuilder();
        String last = "";
        for (String k : new String[]{"province", "city", "area"}) {
            JsonElement name = s.seed.getAsJsonObject("districts").get(String.valueOf(a.get(k)));
            if (name != null && !name.getAsString().equals(last)) {
                last = name.getAsString();
                addr.append(last);
            }
        }
        out.put("addr", addr.toString());
        return out;
    }

    // ---- notices: the seed's notices, for every user, with the user's read state ----

    private List<Map<String, Object>> notices(Map<String, Object> u) {
        Set<String> read = readNotices.computeIfAbsent((String) u.get("uid"), k -> new LinkedHashSet<>());
        List<Map<String, Object>> list = new ArrayList<>();
        JsonArray seed = s.seed.getAsJsonArray("notices");
        for (int i = 0; i < seed.size(); i++) {
            Map<String, Object> n = new LinkedHashMap<>();
            String id = String.valueOf(i + 1);
            n.put("id", id);
            n.put("title", seed.get(i).getAsJsonObject().get("title").getAsString());
            n.put("content", seed.get(i).getAsJsonObject().get("content").getAsString());
            n.put("time", started);
            n.put("status", read.contains(id) ? "1" : "0");
            n.put("is_read", read.contains(id) ? "1" : "0");
            list.add(n);
        }
        return list;
    }

    // ---- small helpers ----

    private static String need(Req r, String key, String msg) throws Refusal {
        if (r.p(key).isEmpty()) {
            throw new Refusal(BAD_INPUT, msg);
        }
        return r.p(key);
    }

    private static Map<String, Object> known(Map<String, Map<String, Object>> store, String id, String msg) throws Refusal {
        Map<String, Object> rec = store.get(id);
        if (rec == null) {
            throw new Refusal(NOT_FOUND, msg);
        }
        return rec;
    }

    private static Map<String, String> note(Map<String, Object> u, String key, String value) {
        Map<String, String> n = new LinkedHashMap<>();
        n.put("uid", (String) u.get("uid"));
        n.put(key, value);
        n.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return n;
    }

    static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static boolean contains(String[] list, String k) {
        for (String s : list) {
            if (s.equals(k)) {
                return true;
            }
        }
        return false;
    }
}
