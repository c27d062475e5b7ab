/*
 * Stands in for the listing side of the app's backend: the publish, edit, manage, search,
 * collection and refresh calls of every kind the app publishes (one generic record store per
 * kind), the operator's offers and articles from the seed (insurance, finance, news, guide), the
 * reference data (ports, terms, banners) and the H5 pages the answers link to.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Refusal;
import stubserver.StubServer.Req;

import static stubserver.StubServer.BAD_INPUT;
import static stubserver.StubServer.NOT_FOUND;

/**
 * Keeps listing records in memory under ids taken from a counter, and its constructor reads the
 * server's seed and puts every route it answers into the server's route map, so the seed must be
 * loaded before it is built. Kinds made by listing get publish, edit, manage and collection routes
 * that share fill, add and owned. The search routes run find, which hides goods prices and ship
 * names when asked, then applies the space-separated filter rules through passes. Lists are
 * ordered by a sequence number that add and the refresh routes raise, so a refreshed record comes
 * first. Collections are per-uid sets of ids. The shown method turns a record into the map that
 * lists, searches and the H5 detail page read, looking up term and port ids in titles loaded from
 * the seed.
 */
final class Listings {

    /** A kind of listing: its cid, the home count it adds to, and its display fields. */
    static final class Kind {
        final String name;
        final String cid;
        final String count;
        /** {out, how, from}: out is shown as the title (t), address (a), ship name (s), JSON (j) or
         * port names of a JSON list (p) of the stored field from. */
        final List<String[]> shown = new ArrayList<>();

        Kind(String name, String cid, String count, String shown) {
            this.name = name;
            this.cid = cid;
            this.count = count;
            for (String rule : shown.split(" ")) {
                if (!rule.isEmpty()) {
                    String[] outRest = rule.split("=");
                    String[] howFrom = outRest[1].split(":");
                    this.shown.add(new String[]{outRest[0], howFrom[0], howFrom[1]});
                }
            }
        }
    }

    /** One record: the fields as posted, plus id, cid, uid, time, tel, flag and link. */
    static final class Rec {
        final Kind kind;
        final Map<String, String> f = new LinkedHashMap<>();
        long sort;

        Rec(Kind kind) {
            this.kind = kind;
        }
    }

    interface Pick {
        Kind of(Req r) throws Refusal;
    }

    private static final Set<String> DATES = new HashSet<>(Arrays.asList("shouzai", "emptydate", "zhdate", "kcdate", "buildtime"));

    private final StubServer s;
    private final Map<String, Kind> kinds = new LinkedHashMap<>();
    private final Map<String, Rec> records = new LinkedHashMap<>();
    /** uid -> ids of the records the user collected. */
    private final Map<String, Set<String>> collected = new HashMap<>();
    /** term and port ids -> their titles. */
    private final Map<String, String> titles = new HashMap<>();
    private int nextId = 1;
    private long seq;

    Listings(StubServer server) {
        s = server;
        for (Map.Entry<String, JsonElement> type : s.seed.getAsJsonObject("terms").entrySet()) {
            for (JsonElement term : type.getValue().getAsJsonArray()) {
                titles.put(str(term, "id"), str(term, "title"));
            }
        }
        for (JsonElement group : s.seed.getAsJsonArray("ports")) {
            titles.put(str(group, "id"), str(group, "title"));
            for (JsonElement port : group.getAsJsonObject().getAsJsonArray("more")) {
                titles.put(str(port, "id"), str(port, "title"));
            }
        }

        listing("goods", "1", "goods", "hx=t:airline sport=t:startport sfport=t:sfid eport=t:endport efport=t:efid",
                "goods_publish", "goods_edit", "goods_manage", "goods_list");
        listing("saildate", "2", "saildate", "hx=t:airline port=t:emptyport fport=t:fid ship=s:shipid",
                "saildate_publish", "saildate_edit", "saildate_manage", "sailingdate_list");
        listing("ship_sale", "3", "shiptrade", "leixing=t:shiptype",
                "ship_sale_publish", "ship_sale_edit", "ship_sale_manage", "ship_sale_list");
        listing("ship_buy", "4", "shiptrade", "leixing=t:shiptype",
                "ship_buy_publish", "ship_buy_edit", "ship_buy_manage", "ship_buy_list");
        listing("ship_rent", "5", "shiprent", "leixing=t:shiptype",
                "ship_rent_publish", "ship_rent_edit", "ship_rent_manage", "ship_rent_list");
        listing("ship_let", "6", "shiprent", "leixing=t:shiptype",
                "ship_let_publish", "ship_let_edit", "ship_let_manage", "ship_let_list");
        listing("fittings_sale", "7", "fittings", "leixing=t:ctype",
                "fittings_sale_publish", "fittings_sale_edit", "fittings_sale_manage", "fitting_sale_list");
        listing("fittings_buy", "8", "fittings", "leixing=t:ctype",
                "fittings_buy_publish", "fittings_buy_edit", "fittings_buy_manage", "fitting_buy_list");
        listing("fuel", "9", "fuel", "addr=a:address sport=t:port sfport=t:fid oil=j:oil",
                "fuel_publish", "fuel_edit", "fuel_manage", "fuel_list");
        String crew = "leixing=t:shiptype hangxian=t:airline gangwei=t:post zhengshu=t:require";
        listing("recruit", "10", "recruit", crew, "recruit_publish", "recruit_edit", "recruit_manage", "recruit_list");
        listing("apply", "12", "recruit", crew, "apply_publish", "apply_edit", "apply_manage", "apply_list");
        listing("cartage_goods", "13", "cartage", "car=t:cartype zh=a:zhaddr xh=a:xhaddr",
                "cartage_goods_publish", "cartage_goods_edit", "cartage_goods_manage", "cartage_goods_list");
        listing("cartage_car", "14", "cartage", "car=t:cartype kc=a:kcaddr xh=a:xhaddr",
                "cartage_car_publish", "cartage_car_edit", "cartage_car_manage", "cartage_car_list");
        listing("build", "15", "build", "port=t:servport fport=t:fid area=t:servarea",
                "build_publish", "build_edit", "build_manage", "build_list");
        listing("other", "16", "other", "type=t:servtype port=p:servarea servarea=j:servarea",
                "other_service_publish", "other_service_edit", "other_service_manage", "other_list");
        listing("law", "17", "law", "addr=a:address",
                "law_service_publish", "law_service_edit", "law_service_manage", "law_list");
        // oil / chemical goods (cid 11) and bulk goods (cid 27) share their calls; the cid sent picks
        String oilbulk = "leixing=t:goodstype addr=a:goodsaddr";
        kinds.put("oil", new Kind("oil", "11", "oil", oilbulk));
        kinds.put("bulk", new Kind("bulk", "27", "bulk", oilbulk));
        Pick byCid = r -> {
            for (Kind k : kinds.values()) {
                if ((k.name.equals("oil") || k.name.equals("bulk")) && k.cid.equals(r.p("cid"))) {
                    return k;
                }
            }
            throw new Refusal(BAD_INPUT, "分类不存在");
        };
        s.routes.put("product/oilbulk_sale_publish", r -> publish(byCid.of(r), r, "0"));
        s.routes.put("product/oilbulk_buy_publish", r -> publish(byCid.of(r), r, "1"));
        s.routes.put("manage/oilbulk_sale_edit", r -> edit(byCid.of(r), r));
        s.routes.put("manage/oilbulk_buy_edit", r -> edit(byCid.of(r), r));
        s.routes.put("manage/oilbulk_manage", r -> manage(byCid.of(r), r));
        s.routes.put("collection/oilbulk_list", r -> collection(byCid.of(r), r));

        seeded("insurance", "18", "insurance", "");
        seeded("finance", "19", "finance", "leixing=t:ctype");
        seeded("news", "31", "news", "");
        seeded("guide", "21", null, "");
        s.routes.put("collection/insurance_list", r -> collection(kinds.get("insurance"), r));
        s.routes.put("collection/finance_list", r -> collection(kinds.get("finance"), r));

        search("get_goods_list", "goods", "goods", "type dun airline startport endport");
        search("get_saildate_list", "saildate", "saildate", "type dun:load airline emptyport keyword");
        search("get_shiptrade_list", "ship_sale", "ship_buy", "shiptype dun:load");
        search("get_shiprent_list", "ship_let", "ship_rent", "shiptype dun:load price");
        search("get_fittings_list", "fittings_sale", "fittings_buy", "ctype");
        search("get_fuel_list", "fuel", "fuel", "type port");
        search("get_recruit_list", "recruit", "apply", "post require airline");
        search("get_cartage_list", "cartage_goods", "cartage_car", "dun:load|num zhaddr:zhaddr|kcaddr xhaddr");
        search("get_build_list", "build", "build", "port:servport servarea");
        search("get_other_list", "other", "other", "servtype");
        search("get_law_list", "law", "law", "keyword");
        search("get_finance_list", "finance", "finance", "ctype");
        search("get_insurance_list", "insurance", "insurance", "");
        search("get_news_list", "news", "news", "cid");
        s.routes.put("search/get_oilbulk_list", r -> find(byCid.of(r), r, "type goodstype goodsaddr"));
        s.routes.put("center/guide_list", r -> find(kinds.get("guide"), r, ""));

        s.routes.put("manage/delete", r -> {
            Rec rec = owned(r);
            records.remove(rec.f.get("id"));
            return "删除成功";
        });
        s.routes.put("center/refresh_status", r -> Accounts.one("status", refreshStatus()));
        s.routes.put("center/refresh_one", r -> {
            Rec rec = owned(r);
            refreshable();
            top(rec);
            return "刷新成功";
        });
        s.routes.put("center/refresh_all", r -> {
            String uid = (String) s.accounts.user(r).get("uid");
            refreshable();
            int n = 0;
            for (Rec rec : new ArrayList<>(records.values())) {
                if (rec.f.get("uid").equals(uid) && rec.f.get("cid").equals(r.p("cid"))
                        && (r.p("type").isEmpty() || r.p("type").equals(rec.f.get("type")))) {
                    top(rec);
                    n++;
                }
            }
            if (n == 0) {
                throw new Refusal(NOT_FOUND, "没有可刷新的信息");
            }
            return "刷新成功";
        });
        s.routes.put("search/get_count_an", r -> {
            Map<String, Integer> count = new LinkedHashMap<>();
            for (String k : "goods saildate oil bulk shiptrade shiprent law fittings fuel recruit cartage build other insurance finance news".split(" ")) {
                count.put(k, 0);
            }
            for (Rec rec : records.values()) {
                if (rec.kind.count != null) {
                    count.put(rec.kind.count, count.get(rec.kind.count) + 1);
                }
            }
            return Accounts.one("list", count);
        });

        s.routes.put("collection/create", r -> {
            Rec rec = byCidAndId(r.p("cid"), r.p("mid"));
            if (!mark(r).add(rec.f.get("id"))) {
                throw new Refusal(BAD_INPUT, "您已收藏过该信息");
            }
            return "收藏成功";
        });
        s.routes.put("collection/cancle", r -> {
            if (!mark(r).remove(r.p("mid"))) {
                throw new Refusal(BAD_INPUT, "您尚未收藏该信息");
            }
            return "已取消收藏";
        });
        s.routes.put("collection/del_by_mid", r -> {
            Set<String> mine = mark(r);
            for (String mid : StubServer.splitIds(r.p("mid"))) {
                Rec rec = records.get(mid);
                if (rec == null || r.p("cid").isEmpty() || rec.f.get("cid").equals(r.p("cid"))) {
                    mine.remove(mid);
                }
            }
            return "删除成功";
        });

        s.routes.put("search/get_banners", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement b : s.seed.getAsJsonArray("banners")) {
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("id", str(b, "id"));
                banner.put("title", str(b, "title"));
                banner.put("photo", s.seedUrl(str(b, "photo")));
                banner.put("link", s.seedUrl(str(b, "link")));
                list.add(banner);
            }
            return list;
        });
        s.routes.put("search/get_port", r -> {
            JsonArray groups = new JsonArray();
            int sort = 0;
            for (JsonElement g : s.seed.getAsJsonArray("ports")) {
                JsonObject group = new JsonParser().parse(g.toString()).getAsJsonObject();
                group.addProperty("fid", "0");
                group.addProperty("depth", "1");
                group.addProperty("sort_id", String.valueOf(++sort));
                int inner = 0;
                for (JsonElement port : group.getAsJsonArray("more")) {
                    port.getAsJsonObject().addProperty("fid", str(group, "id"));
                    port.getAsJsonObject().addProperty("depth", "2");
                    port.getAsJsonObject().addProperty("sort_id", String.valueOf(++inner));
                }
                groups.add(group);
            }
            return groups;
        });
        s.routes.put("search/get_terms", r -> {
            JsonElement terms = s.seed.getAsJsonObject("terms").get(r.p("cid").trim());
            return terms == null ? new JsonArray() : terms;
        });
    }

    // ---- the calls of one kind ----

    private void listing(String name, String cid, String count, String shown,
                         String publish, String edit, String manage, String collection) {
        Kind k = new Kind(name, cid, count, shown);
        kinds.put(name, k);
        s.routes.put("product/" + publish, r -> publish(k, r, null));
        s.routes.put("manage/" + edit, r -> edit(k, r));
        s.routes.put("manage/" + manage, r -> manage(k, r));
        s.routes.put("collection/" + collection, r -> collection(k, r));
    }

    private Object publish(Kind k, Req r, String type) throws Refusal {
        Map<String, Object> u = s.accounts.user(r);
        Rec rec = new Rec(k);
        fill(rec, r);
        if (type != null) {
            rec.f.put("type", type);
        }
        rec.f.put("uid", (String) u.get("uid"));
        add(rec, (String) u.get("phone"));
        return rec.f.get("id");
    }

    private Object edit(Kind k, Req r) throws Refusal {
        Rec rec = owned(r);
        if (rec.kind != k) {
            throw new Refusal(NOT_FOUND, "信息不存在或无权操作");
        }
        fill(rec, r);
        rec.f.put("time", now());
        if (rec.f.get("tel").isEmpty()) {
            rec.f.put("tel", (String) s.accounts.user(r).get("phone"));
        }
        return "修改成功";
    }

    /** The form as the record stores it: every field but token and id, dates as unix seconds. */
    private static void fill(Rec rec, Req r) {
        for (Map.Entry<String, String> e : r.form.entrySet()) {
            if (!e.getKey().equals("token") && !e.getKey().equals("id")) {
                rec.f.put(e.getKey(), dateField(e.getKey()) ? toSeconds(e.getValue()) : e.getValue().trim());
            }
        }
    }

    private void add(Rec rec, String phone) {
        String id = String.valueOf(nextId++);
        rec.f.put("id", id);
        rec.f.putIfAbsent("cid", rec.kind.cid);
        if (rec.f.get("cid").isEmpty()) {
            rec.f.put("cid", rec.kind.cid);
        }
        rec.f.put("time", now());
        rec.f.put("flag", "0");
        String tel = first(rec.f.get("tel"), rec.f.get("phone"), phone);
        rec.f.put("tel", tel);
        rec.f.put("link", s.h5Url() + "detail?cid=" + rec.f.get("cid") + "&id=" + id);
        rec.sort = ++seq;
        records.put(id, rec);
    }

    private Object manage(Kind k, Req r) throws Refusal {
        String uid = (String) s.accounts.user(r).get("uid");
        List<Object> list = new ArrayList<>();
        for (Rec rec : sorted(k)) {
            if (rec.f.get("uid").equals(uid) && typeMatches(rec, r)) {
                list.add(shown(rec, uid));
            }
        }
        return StubServer.page(list, r);
    }

    private Object collection(Kind k, Req r) throws Refusal {
        String uid = (String) s.accounts.user(r).get("uid");
        Set<String> mine = collected.getOrDefault(uid, new HashSet<>());
        List<Object> list = new ArrayList<>();
        for (Rec rec : sorted(k)) {
            if (mine.contains(rec.f.get("id")) && typeMatches(rec, r)) {
                list.add(shown(rec, uid));
            }
        }
        return StubServer.page(list, r);
    }

    private static boolean typeMatches(Rec rec, Req r) {
        return r.p("type").isEmpty() || r.p("type").equals(rec.f.get("type"));
    }

    // ---- search lists ----

    /** A search list: type 0 lists kind0 and type 1 kind1 (the same kind: type filters it). */
    private void search(String path, String kind0, String kind1, String filters) {
        s.routes.put("search/" + path, r -> {
            boolean second = !kind0.equals(kind1) && r.num("type", 0) == 1;
            return find(kinds.get(second ? kind1 : kind0), r, filters);
        });
    }

    /**
     * The records of a kind that pass every filter the call sends; a blank filter passes all.
     * Filters: "dun[:f1|f2]" is the tonnage range mindun-maxdun against the record's
     * mindun/maxdun or else its field f1 or f2; "price" is minprice-maxprice against price;
     * "keyword" is any shown value containing it; "p[:f1|f2]" is the field p (or f1, f2) equal
     * to the value sent, or shown as a text containing it, or an address in the district it names.
     */
    private Object find(Kind k, Req r, String filters) {
        String uid = s.accounts.uidOrNull(r);
        List<Object> list = new ArrayList<>();
        for (Rec rec : sorted(k)) {
            Map<String, Object> shown = shown(rec, uid);
            // the cargo and sailing-date rows carry no hide flag, so a hidden value is masked here
            if (k.name.equals("goods") && "1".equals(rec.f.get("hideprice"))) {
                shown.put("price", "*****");
            }
            if (k.name.equals("saildate") && "1".equals(rec.f.get("hideship"))) {
                shown.put("ship", "*****");
            }
            boolean pass = true;
            for (String filter : filters.split(" ")) {
                if (!filter.isEmpty() && !passes(rec, shown, filter, r)) {
                    pass = false;
                }
            }
            if (pass) {
                list.add(shown);
            }
        }
        return StubServer.page(list, r);
    }

    private boolean passes(Rec rec, Map<String, Object> shown, String filter, Req r) {
        String[] pf = filter.split(":");
        String param = pf[0];
        String[] fields = pf.length > 1 ? pf[1].split("\\|") : new String[]{param};
        if (param.equals("dun") || param.equals("price")) {
            Double min = number(r.p(param.equals("dun") ? "mindun" : "minprice"));
            Double max = number(r.p(param.equals("dun") ? "maxdun" : "maxprice"));
            if (min == null && max == null) {
                return true;
            }
            Double low = param.equals("dun") ? number(rec.f.get("mindun")) : number(rec.f.get("price"));
            Double high = param.equals("dun") ? number(rec.f.get("maxdun")) : low;
            for (int i = 0; param.equals("dun") && i < fields.length && pf.length > 1; i++) {
                Double one = number(rec.f.get(fields[i]));
                if (low == null && high == null && one != null) {
                    low = one;
                    high = one;
                }
            }
            low = low == null ? high : low;
            high = high == null ? low : high;
            return low != null && (max == null || low <= max) && (min == null || high >= min);
        }
        String value = r.p(param);
        if (value.isEmpty()) {
            return true;
        }
        if (param.equals("keyword")) {
            for (Object v : shown.values()) {
                if (v instanceof String && ((String) v).contains(value)) {
                    return true;
                }
            }
            return false;
        }
        for (String field : fields) {
            if (value.equals(rec.f.get(field))) {
                return true;
            }
            for (String[] rule : rec.kind.shown) {
                Object text = shown.get(rule[0]);
                if (rule[2].equals(field) && text instanceof String && ((String) text).contains(value)) {
                    return true;
                }
                if (rule[2].equals(field) && rule[1].equals("a") && s.accounts.inDistrict(rec.f.get(field), value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<Rec> sorted(Kind k) {
        List<Rec> list = new ArrayList<>();
        for (Rec rec : records.values()) {
            if (rec.kind == k) {
                list.add(rec);
            }
        }
        list.sort((a, b) -> Long.compare(b.sort, a.sort));
        return list;
    }

    /** A record as the list beans read it: its fields, photos and photo_ids, display names, collect. */
    private Map<String, Object> shown(Rec rec, String uid) {
        Map<String, Object> out = new LinkedHashMap<>(rec.f);
        out.put("photo_ids", StubServer.splitIds(rec.f.get("photos")));
        out.put("photos", s.fileUrls(rec.f.get("photos")));
        for (String[] rule : rec.kind.shown) {
            String raw = rec.f.get(rule[2]);
            raw = raw == null ? "" : raw;
            Object value;
            switch (rule[1]) {
                case "t":
                    value = title(raw);
                    break;
                case "a":
                    value = first(s.accounts.addressText(raw), "");
                    break;
                case "s":
                    value = first(s.accounts.shipName(raw), "");
                    break;
                case "j":
                    value = json(raw);
                    break;
                default:
                    StringBuilder names = new StringBuilder();
                    for (JsonElement port : json(raw)) {
                        String name = port.isJsonObject() ? first(str(port, "port"), str(port, "title"), str(port, "name")) : "";
                        names.append(names.length() > 0 ? "," : "").append(name);
                    }
                    value = names.toString();
            }
            out.put(rule[0], value);
        }
        boolean mine = uid != null && collected.getOrDefault(uid, new HashSet<>()).contains(rec.f.get("id"));
        out.put("collect", mine ? 1 : 0);
        return out;
    }

    /** A term's or a port's title, "" when the id names none. */
    String title(String id) {
        String title = id == null ? null : titles.get(id);
        return title == null ? "" : title;
    }

    // ---- ownership, refresh, collection ----

    private Rec owned(Req r) throws Refusal {
        String uid = (String) s.accounts.user(r).get("uid");
        Rec rec = records.get(r.p("id"));
        if (rec == null || !rec.f.get("uid").equals(uid)
                || (!r.p("cid").isEmpty() && !rec.f.get("cid").equals(r.p("cid")))) {
            throw new Refusal(NOT_FOUND, "信息不存在或无权操作");
        }
        return rec;
    }

    private String refreshStatus() {
        return s.seed.get("refresh_status").getAsString();
    }

    private void refreshable() throws Refusal {
        if (!refreshStatus().equals("0")) {
            throw new Refusal(BAD_INPUT, "暂不能刷新");
        }
    }

    private void top(Rec rec) {
        rec.sort = ++seq;
        rec.f.put("time", now());
    }

    private Rec byCidAndId(String cid, String id) throws Refusal {
        Rec rec = records.get(id);
        if (rec == null || !rec.f.get("cid").equals(cid)) {
            throw new Refusal(NOT_FOUND, "信息不存在");
        }
        return rec;
    }

    private Set<String> mark(Req r) throws Refusal {
        String uid = (String) s.accounts.user(r).get("uid");
        return collected.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    // ---- seed offers and articles ----

    private void seeded(String name, String cid, String count, String shown) {
        Kind k = new Kind(name, cid, count, shown);
        kinds.put(name, k);
        for (JsonElement item : s.seed.getAsJsonArray(name)) {
            Rec rec = new Rec(k);
            for (Map.Entry<String, JsonElement> e : item.getAsJsonObject().entrySet()) {
                String v = e.getValue().getAsString();
                rec.f.put(e.getKey(), e.getKey().equals("photo") ? s.seedUrl(v) : v);
            }
            rec.f.put("uid", "0");
            add(rec, s.seed.get("contact").getAsString());
        }
    }

    // ---- H5 pages ----

    /** The page at h5/name, or null: detail?cid=..&id=.. for a record, news.html?type=.. from the seed. */
    String page(String name, Map<String, String> q) {
        StringBuilder body = new StringBuilder();
        String title;
        if (name.equals("detail")) {
            Rec rec = records.get(q.get("id"));
            if (rec == null || !rec.f.get("cid").equals(q.get("cid"))) {
                return null;
            }
            Map<String, Object> shown = shown(rec, null);
            title = first((String) shown.get("title"), (String) shown.get("leixing"), rec.kind.name);
            body.append("<table>");
            for (Map.Entry<String, Object> e : shown.entrySet()) {
                if (!Arrays.asList("id", "cid", "uid", "link", "flag", "collect", "photo_ids").contains(e.getKey())) {
                    body.append("<tr><th>").append(html(e.getKey())).append("</th><td>")
                            .append(html(String.valueOf(e.getValue()))).append("</td></tr>");
                }
            }
            body.append("</table>");
        } else if (name.equals("news.html")) {
            JsonElement page = s.seed.getAsJsonObject("pages").get(String.valueOf(q.get("type")));
            if (page == null) {
                return null;
            }
            title = str(page, "title");
            body.append("<p>").append(html(str(page, "content"))).append("</p>");
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h3>"
                + html(title) + "</h3>" + body + "</body></html>";
    }

    // ---- small helpers ----

    static boolean dateField(String key) {
        return DATES.contains(key);
    }

    /** A date the app sends as text ("2024-05-01") as unix seconds, which the app parses back; "0" when there is none. */
    static String toSeconds(String value) {
        String v = value == null ? "" : value.trim();
        if (v.matches("\\d{9,}")) {
            return v;
        }
        for (String format : new String[]{"yyyy-MM-dd", "yyyy/MM/dd", "yyyy年MM月dd日", "yyyy.MM.dd"}) {
            try {
                return String.valueOf(new SimpleDateFormat(format).parse(v).getTime() / 1000);
            } catch (ParseException e) {
                // try the next format
            }
        }
        return "0";
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static Double number(String v) {
        try {
            return v == null || v.trim().isEmpty() ? null : Double.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonArray json(String raw) {
        try {
            JsonElement e = new JsonParser().parse(raw);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String first(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
