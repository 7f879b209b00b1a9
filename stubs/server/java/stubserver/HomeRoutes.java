// Stands in for the app's backend server: the home and messages tabs (home page sections, menus, headlines, coupons, clinics, archives lists), answered from the store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {

    private static final Gson GSON = new Gson();
    /** Menu entries (seed home_menus.json), loaded at first use; each: id, name, link, alias, img, icons, order, group, home, more. */
    private static List<Map<String, Object>> menus;
    /** The home page's world (seed home_first.json) and the headlines (home_stories.json), loaded at first use. */
    private static Map<String, Object> first, stories;
    /** Keys whose values are addresses: a server path is resolved against the server. */
    private static final java.util.Set<String> LINKS = new java.util.HashSet<>(java.util.Arrays.asList(
            "link", "url", "jumpurl", "moreUrl", "show_more_url", "selfcontract_url", "href_url", "linkurl", "href"));
    /** What each user did on home: signed family doctor, main doctor of the team, points offer taken or seen. */
    private static final Map<Store.User, Home> HOMES = new java.util.HashMap<>();

    static final class Home {
        String familyDoctor = "", mainDoctor = "";
        boolean scoreOffered;
        /** Campaign parts already shown to the user (ad, activity, selfcontract, group, each with the city). */
        final java.util.Set<String> seen = new java.util.HashSet<>();
        /** The user's runs (seed home_runs.json): daystr (yyyy-MM-dd), starttime, distance (km), duration. */
        final List<Map<String, Object>> runs = new ArrayList<>();
        /** The user's coupons: id to op (0 unused, 1 used). */
        final Map<String, Integer> coupons = new LinkedHashMap<>();
        /** Archive photos the user uploaded: name, file. */
        final List<Map<String, Object>> archives = new ArrayList<>();
        /** The last position the app reported (record_position). */
        Map<String, Object> position;

        Home() { // the seed's runs, dated days_ago back from today within this year
            java.time.LocalDate today = java.time.LocalDate.now();
            for (Map<String, Object> r : load("home_runs.json", "runs")) {
                java.time.LocalDate day = today.minusDays(((Number) r.remove("days_ago")).longValue());
                r.put("daystr", (day.getYear() == today.getYear() ? day : today.withDayOfYear(1)).toString());
                runs.add(r);
            }
        }
    }

    private HomeRoutes() {
    }

    static boolean handles(String path) {
        switch (path) {
            case "2/first":
            case "2/nine_gridv2":
            case "2/api_asks/tab:asks":
            case "2/api_asks/tab:read":
            case "2/asks_home":
            case "2/api_user_contract":
            case "2/api_user_contract/tab:signing":
            case "2/api_user_contract/tab:cancel":
            case "2/active_score_return/tab:home_scorereturn":
            case "2/headlines_list/tab:columns":
            case "2/headlines_list/tab:list":
            case "2/record_position/tab:save/from:ajax":
            case "2/appads/tab:popup":
            case "2/member_home_custom":
            case "2/processus":
            case "2/processus_look":
            case "2/clinics/show.json":
            case "2/hospitals/show.json":
            case "2/upload_archives":
            case "2/menulist.json":
            case "2/lcyp_api/tab:getrecords":
            case "2/api_doctor_register/tab:history_tab":
            case "2/api_doctor_register/tab:history":
            case "2/coupons_piazza":
            case "2/mycoupons":
            case "2/coupons_rob_look":
            case "2/coupons_rob":
            case "2/active_score_return/tab:coupons_scorereturn":
            case "2/my_coupons_look":
                return true;
            case "healthtip":
            case "doctors":
            case "articles":
            case "package":
            case "ask/pay":
            case "contract/self":
                return true;
            default:
                return path.startsWith("doctor_team/tab:check/doctor_id:") || path.startsWith("doctor_team/tab:team/team_id:") || path.startsWith("i/adverts/") || path.startsWith("settings/user-docs")
                        || path.matches("(healthtip|headlines|ask|processus|clinics|hospitals|articles)/show/id:\\d+");
        }
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        Store.User u = store.byId(p.get("uid"));
        if (u == null) u = store.byId(p.get("userId"));
        if (u == null) u = store.bySession(session);
        switch (path) {
            case "2/api_asks/tab:asks":
                return messages(store, u, p);
            case "2/api_asks/tab:read":
                boolean done = u != null && store.markRead(u, param(p, "id"));
                return StubServer.map("statusCode", done ? 1 : 0, "res", done ? 1 : 0, "msg", done ? "已读" : "消息不存在");
            default:
                break;
        }
        if (path.endsWith("/show.json")) return nearby(path.startsWith("2/clinics") ? "clinics" : "hospitals", p);
        if (!path.startsWith("2/") && !path.startsWith("doctor_team/tab:check/")) return page(store, u, path);
        if (u == null) return result(0, "登录已过期，请重新登录", null);
        Home h;
        synchronized (HOMES) {
            h = HOMES.computeIfAbsent(u, k -> new Home());
        }
        switch (path) {
            case "2/nine_gridv2":
                return result(1, "", more(store, u));
            case "2/asks_home":
                return result(1, "", square(store));
            case "2/api_user_contract":
                return contractDoctors(store);
            case "2/api_user_contract/tab:signing":
                if (doctor(param(p, "doctor_id")) == null) return result(0, "医生不存在", null);
                h.familyDoctor = h.mainDoctor = param(p, "doctor_id");
                store.notify(u, Store.MSG_SYSTEM, "您已与" + doctor(h.familyDoctor).get("fullname") + "医生签约家庭医生服务。");
                return result(1, "签约成功", null);
            case "2/api_user_contract/tab:cancel":
                h.familyDoctor = h.mainDoctor = "";
                return result(1, "已解约", null);
            case "2/active_score_return/tab:home_scorereturn":
                if (!h.scoreOffered) return result(0, "暂无可领取的积分", null);
                int score = ((Number) world("active_score_return")).intValue();
                u.points += score;
                h.scoreOffered = false;
                return result(1, "领取成功，获得" + score + "积分", null);
            case "2/appads/tab:popup": {
                Map<String, Object> c = campaign(param(p, "city_id"));
                return c == null || !h.seen.add("ad" + c.get("city")) ? result(0, "暂无弹窗", null) : result(1, "", resolve(store, c.get("ad")));
            }
            case "2/member_home_custom": {
                Map<String, Object> c = campaign(param(p, "city_id_change"));
                boolean join = c != null && h.seen.add("group" + c.get("city"));
                if (join) ChatRoutes.changeGroup(store, "joingroup", u.id, (String) ((Map<String, Object>) c.get("member_group")).get("gid"));
                return result(1, "", StubServer.map("autoim", join ? 1 : 0, "iminfo", join ? c.get("member_group") : null));
            }
            case "2/processus_look": {
                int fresh = 0;
                for (Map<String, Object> a : world("activities", "")) {
                    if (((Number) a.get("status")).intValue() == 1 && !h.seen.contains("processus" + a.get("id"))) fresh++;
                }
                return result(1, "", fresh);
            }
            case "2/processus": {
                List<Map<String, Object>> all = world("activities", "");
                int from = Math.max(0, (toInt(param(p, "pg"), 1) - 1) * 10);
                List<Map<String, Object>> page = new ArrayList<>();
                for (Map<String, Object> a : all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size()))) {
                    h.seen.add("processus" + a.get("id"));
                    Map<String, Object> copy = new LinkedHashMap<>(a);
                    copy.put("status", ((Number) a.get("status")).intValue());
                    page.add(copy);
                }
                return result(1, "", resolve(store, page));
            }
            case "2/coupons_piazza":
            case "2/mycoupons":
                return result(1, "", coupons(h, path.equals("2/mycoupons")));
            case "2/coupons_rob_look":
                return result(1, "", null);
            case "2/my_coupons_look": // the wallet's red dot: coupons claimed and not used yet
                return result(1, "", java.util.Collections.frequency(h.coupons.values(), 0));
            case "2/coupons_rob": {
                Map<String, Object> c = coupon(param(p, "id"));
                if (c == null) return result(0, "券不存在", null);
                if (h.coupons.containsKey(c.get("id"))) return result(0, "您已领取过该券", null);
                synchronized (HomeRoutes.class) {
                    int left = toInt((String) c.get("quantity"), 0);
                    if (left < 1) return result(0, "已抢光", null);
                    c.put("quantity", String.valueOf(left - 1));
                }
                h.coupons.put((String) c.get("id"), 0);
                return result(1, "领取成功", null);
            }
            case "2/active_score_return/tab:coupons_scorereturn": {
                Map<String, Object> c = coupon(param(p, "asrId"));
                Integer op = c == null ? null : h.coupons.get(c.get("id"));
                if (op == null || op != 0 || !"1".equals(c.get("is_active"))) return result(0, "该券不可使用", null);
                int back = ((Number) c.get("points")).intValue();
                u.points += back;
                h.coupons.put((String) c.get("id"), 1);
                return result(1, "使用成功，获得" + back + "积分", null);
            }
            case "2/lcyp_api/tab:getrecords":
                return runs(h, param(p, "year"), param(p, "month"));
            case "2/api_doctor_register/tab:history_tab":
                return result(1, "", world("register_tabs"));
            case "2/api_doctor_register/tab:history": { // the user's appointments (预约挂号) of the tab's status, 10 a page
                String type = param(p, "type");
                List<Map<String, Object>> all = CareRoutes.applies(u, type.equals("0") ? "" : type, "", "1"), page = new ArrayList<>();
                for (int i = (toInt(param(p, "page"), 1) - 1) * 10; i >= 0 && i < all.size() && page.size() < 10; i++) {
                    Map<String, Object> a = all.get(i);
                    page.add(StubServer.map("hospital_name", a.get("hospital_name"), "dept_name", a.get("dept_name"), "register_date", a.get("register_date"),
                            "time_desc", a.get("time_desc"), "status_desc", a.get("status_msg"), "user_name", a.get("user_name")));
                }
                return result(1, "", page);
            }
            case "2/upload_archives": {
                int nums = 0;
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!e.getKey().endsWith(":filename")) continue;
                    h.archives.add(StubServer.map("name", e.getValue(), "file", p.get(e.getKey().replace(":filename", ""))));
                    nums++;
                }
                return nums == 0 ? StubServer.map("res", 0, "msg", "请选择上传的照片", "nums", 0)
                        : StubServer.map("res", 1, "msg", "上传成功", "nums", nums);
            }
            case "2/menulist.json": {
                List<Map<String, Object>> rows = resolve(store, (List<Map<String, Object>>) ((Map<String, Object>) world("menulist")).get(param(p, "type")));
                if (rows == null) return result(0, "菜单类型不存在", null);
                for (Map<String, Object> r : rows) r.put("content", String.valueOf(r.get("content")).replace("{archives}", String.valueOf(h.archives.size())));
                return result(1, "", rows);
            }
            case "2/record_position/tab:save/from:ajax":
                h.position = StubServer.map("city", param(p, "city"), "addrstr", param(p, "addrstr"), "latitude", param(p, "latitude"),
                        "longitude", param(p, "longitude"));
                return result(1, "", null);
            case "2/headlines_list/tab:columns":
                return StubServer.map("res", 1, "msg", "", "data", stories().get("columns"), "img_url", stories().get("img_url"));
            case "2/headlines_list/tab:list":
                return result(1, "", stories(store, param(p, "column_id"), param(p, "keywords"), toInt(param(p, "pg"), 1)));
            default:
                break;
        }
        if (path.startsWith("doctor_team/")) {
            String id = path.substring(path.lastIndexOf(':') + 1);
            Map<String, Object> d = doctor(id), mine = doctor(h.familyDoctor);
            if (d == null || mine == null || !d.get("team").equals(mine.get("team"))) {
                return StubServer.map("code", 1, "msg", "该医生不在您的签约团队中");
            }
            h.mainDoctor = id;
            return StubServer.map("code", 0, "msg", "已设为主要医生: " + d.get("fullname"));
        }
        return result(1, "", home(store, u, h, param(p, "city"), param(p, "city_id_change")));
    }

    // ---- home page ----

    /** The home page: the seed world (banners of the user's city first), the user's family doctor and team (signed with api_user_contract), menus, points on offer. */
    private static Map<String, Object> home(Store store, Store.User u, Home h, String city, String cityCode) {
        Map<String, Object> family = familyDoctor(store, u); // signed on home, or by a care sign-up
        int score = ((Number) world("active_score_return")).intValue();
        boolean offer = !h.scoreOffered && score > 0 && u.points == 0 && !u.idCard.isEmpty(); // once: a reward for a completed profile
        if (offer) h.scoreOffered = true;
        Map<String, Object> userinfo = StubServer.map("id", u.id, "fullname", u.fullname, "userName", u.username, "mobile", u.mobile,
                "gender", u.gender, "avatar", u.avatar, "cityName", city, "role", family == null ? "0" : "1", "level", familyDoctor(store, u) == null ? "普通会员" : "金卡会员", // as the login's
                "active_score_return", offer ? score : 0);
        userinfo.putAll(membership(familyDoctor(store, u)));
        List<Map<String, Object>> team = new ArrayList<>();
        for (Map<String, Object> d : world("doctors", "")) {
            if (family == null || !d.get("team").equals(family.get("team"))) continue;
            Map<String, Object> copy = new LinkedHashMap<>(d);
            copy.put("onTop", d.get("id").equals(h.mainDoctor) ? 1 : 0);
            team.add(copy);
        }
        if (!team.isEmpty()) team.add((Map<String, Object>) world("doctor_tile")); // the carousel's link tile
        Map<String, Object> c = campaign(cityCode);
        boolean activity = c != null && h.seen.add("activity" + cityCode), self = c != null && family == null && h.seen.add("selfcontract" + cityCode);
        Map<String, Object> data = StubServer.map("userinfo", userinfo, "familyDoctor", family, "doctorlist", StubServer.map("list", team),
                "unsigned_user", 0, "menu", menu(store, u, "home"), "is_selfcontract", self ? 1 : 0,
                "selfcontract_text", self ? c.get("selfcontract_text") : "", "selfcontract_url", self ? c.get("selfcontract_url") : "",
                "is_activity", activity ? 1 : 0, "activitylist", activity ? c.get("activitylist") : new ArrayList<>());
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Map<String, Object> b : world("banner", "")) {
            if (b.get("city").equals(cityCode)) banners.add(0, b);
            else if (b.get("city").equals("")) banners.add(b);
        }
        data.put("banner", banners);
        for (String k : new String[]{"serviceUrl", "knowledges", "articles", "show_more_url"}) {
            data.put(k, world(k));
        }
        data.put("consult", square(store));
        data.put("hall", ChatRoutes.hall(store, u.id)); // the outpatient halls: the chat area's groups
        data.put("goods", WalletRoutes.goods()); // the shop's goods: the wallet area's seed
        @SuppressWarnings("unchecked")
        Map<String, Object> headline = new LinkedHashMap<>((Map<String, Object>) world("headline"));
        headline.put("list", stories(store, "1", "", 1).subList(0, 2));
        data.put("headline", headline);
        return resolve(store, data);
    }

    /** The doctors a user may sign with (ContractDoctorBean). */
    private static Map<String, Object> contractDoctors(Store store) {
        @SuppressWarnings("unchecked")
        Map<String, Object> contract = (Map<String, Object>) world("contract");
        List<Map<String, Object>> doctors = new ArrayList<>();
        for (Map<String, Object> d : world("doctors", "")) {
            doctors.add(StubServer.map("doctor_id", d.get("id"), "doctor_name", d.get("fullname"), "avatar", d.get("avatar"),
                    "clinic_name", d.get("clinic_name")));
        }
        return result(1, "", resolve(store, StubServer.map("title", contract.get("title"), "second_title", contract.get("second_title"),
                "doctors", doctors)));
    }

    /** The clinics or hospitals of the city (whose names hold the keyword, tab search), nearest first, each with its distance from the position sent. */
    private static Map<String, Object> nearby(String kind, Map<String, String> p) {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> seed;
        synchronized (HomeRoutes.class) {
            seed = load("home_clinics.json", kind);
        }
        double lat = toDouble(param(p, "latitude")), lng = toDouble(param(p, "longitude"));
        for (Map<String, Object> c : seed) {
            if (!c.get("city").equals(param(p, "cityid")) || !((String) c.get("title")).contains(param(p, "keyword"))) continue;
            double dy = (toDouble((String) c.get("map_y")) - lat) * 111.2;
            double dx = (toDouble((String) c.get("map_x")) - lng) * 111.2 * Math.cos(Math.toRadians(lat));
            Map<String, Object> copy = new LinkedHashMap<>(c);
            copy.put("km", Math.sqrt(dx * dx + dy * dy));
            copy.put("new_distance", String.format("%.1fkm", (Double) copy.get("km")));
            copy.put("type", ((Number) c.get("type")).intValue());
            copy.put("support", new ArrayList<>());
            list.add(copy);
        }
        list.sort((a, b) -> Double.compare((Double) a.get("km"), (Double) b.get("km")));
        return result(1, "", list);
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The month's runs (AboutRunActivity's calendar): the days with runs, each day's total, the month's total. */
    private static Map<String, Object> runs(Home h, String year, String month) {
        String prefix = year + "-" + (month.length() == 1 ? "0" + month : month) + "-";
        Map<String, Map<String, Object>> days = new java.util.TreeMap<>();
        double total = 0;
        for (Map<String, Object> r : h.runs) {
            String day = (String) r.get("daystr");
            if (!day.startsWith(prefix)) continue;
            Map<String, Object> d = days.computeIfAbsent(day, k -> StubServer.map("daystr", k, "records", new ArrayList<>(), "totaldistance", "0"));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> records = (List<Map<String, Object>>) d.get("records");
            records.add(r);
            double km = toDouble((String) r.get("distance"));
            d.put("totaldistance", String.format("%.2f", toDouble((String) d.get("totaldistance")) + km));
            total += km;
        }
        return result(1, "", StubServer.map("calendar", new ArrayList<>(days.values()), "monthtotaldistance", String.format("%.2f", total)));
    }

    /** The coupon centre (each with rob 1 once the user claimed it) or the user's own coupons. */
    private static List<Map<String, Object>> coupons(Home h, boolean mine) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> c : couponSeed()) {
            Integer op = h.coupons.get(c.get("id"));
            if (mine && op == null) continue;
            Map<String, Object> copy = new LinkedHashMap<>(c);
            copy.remove("points");
            copy.put("rob", op == null ? "0" : "1");
            copy.put("op", op == null ? 0 : op);
            copy.put("limituser", ((Number) c.get("limituser")).intValue());
            list.add(copy);
        }
        return list;
    }

    private static Map<String, Object> coupon(String id) {
        for (Map<String, Object> c : couponSeed()) {
            if (c.get("id").equals(id)) return c;
        }
        return null;
    }

    private static List<Map<String, Object>> coupons;

    private static synchronized List<Map<String, Object>> couponSeed() {
        if (coupons == null) coupons = load("home_coupons.json", "coupons");
        return coupons;
    }

    /** The campaign of a city, or null. */
    private static Map<String, Object> campaign(String cityCode) {
        for (Map<String, Object> c : world("campaigns", "")) {
            if (c.get("city").equals(cityCode)) return c;
        }
        return null;
    }

    /** The login answer's family doctor: the one signed on home, else the one whose care sign-up holds the user; null if none. */
    static Map<String, Object> familyDoctor(Store store, Store.User u) {
        Home h;
        synchronized (HOMES) {
            h = HOMES.get(u);
        }
        Map<String, Object> d = h == null ? null : doctor(h.familyDoctor);
        d = d == null ? CareRoutes.familyDoctor(u) : resolve(store, d);
        if (d == null) return null;
        d.put("doctor_qrcode", qrcode((String) d.get("code")));
        return d;
    }

    /** A doctor's QR card: the doctor's code drawn as the wallet's codes are (also the chat's doctors' cards). */
    static String qrcode(String code) {
        try {
            return StubServer.address() + WalletRoutes.CODE_IMAGE + "?code=" + java.net.URLEncoder.encode(code, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rank and package: a user with a family doctor (signed on home or by a care sign-up) is a "member" with the contract's package; others are rank "1" with none. */
    static Map<String, Object> membership(Map<String, Object> familyDoctor) {
        @SuppressWarnings("unchecked")
        Map<String, Object> contract = (Map<String, Object>) world("contract");
        return familyDoctor == null ? StubServer.map("rank", "1", "mealtitle", "", "mealleftday", "0")
                : StubServer.map("rank", "member", "mealtitle", contract.get("mealtitle"), "mealleftday", contract.get("mealleftday"));
    }

    static Map<String, Object> doctor(String id) {
        for (Map<String, Object> d : world("doctors", "")) {
            if (d.get("id").equals(id)) return d;
        }
        return null;
    }

    // ---- consult square ----

    /** The consult square (ConsultEntity): the asks, each with the count of its answers and its page. */
    private static List<Map<String, Object>> square(Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> a : asks(store)) {
            list.add(StubServer.map("content", a.get("content"), "insertdate", ((String) a.get("insertdate")).split(" ")[0], "link", "ask/show/id:" + a.get("id"),
                    "num_reply", String.valueOf(((List<?>) a.get("replies")).size())));
        }
        return resolve(store, list);
    }

    /** The asks: each member's message to a doctor (MineRoutes consults) with the doctor's answers after it, newest first, then the seed's. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> asks(Store store) {
        List<Map<String, Object>> asks = new ArrayList<>();
        ChatRoutes.World w = ChatRoutes.world(store);
        synchronized (MineRoutes.class) {
            for (List<Map<String, Object>> talk : MineRoutes.CONSULTS.values()) {
                Map<Object, Map<String, Object>> last = new java.util.HashMap<>(); // the member's last ask to each doctor
                for (Map<String, Object> m : talk) {
                    if (!m.get("fullname").equals(ChatRoutes.name(store, w, (String) m.get("doctor")))) {
                        last.put(m.get("doctor"), StubServer.map("id", m.get("id"), "fullname", m.get("fullname"), "content", m.get("content"),
                                "insertdate", m.get("addtime"), "replies", new ArrayList<>()));
                        asks.add(last.get(m.get("doctor")));
                    } else if (last.containsKey(m.get("doctor"))) {
                        ((List<Object>) last.get(m.get("doctor")).get("replies")).add(StubServer.map("fullname", m.get("fullname"), "content", m.get("content")));
                    }
                }
            }
        }
        asks.sort((a, b) -> Integer.compare(toInt((String) b.get("id"), 0), toInt((String) a.get("id"), 0)));
        asks.addAll(world("consult", ""));
        return asks;
    }

    // ---- pages the app links to ----

    /** A page made from the seed or store item that the path names (a tip, a story, an ask, an activity, a clinic), a list (tips, doctors, the user's archive photos), or a banner's picture. */
    @SuppressWarnings("unchecked")
    private static Object page(Store store, Store.User u, String path) {
        String id = path.substring(path.lastIndexOf(':') + 1);
        if (path.startsWith("i/adverts/")) return banner(path.substring("i/adverts/".length()));
        if (path.startsWith("settings/user-docs")) return archives(u, path);
        if (path.equals("package") || path.equals("ask/pay")) return show(find(world("serviceUrl", ""), "url", path), "title", "price"); // the home's cards
        if (path.equals("contract/self")) { // the city's offer to sign online, over the doctors to sign
            Map<String, Object> c = find(world("campaigns", ""), "selfcontract_url", path);
            if (c == null) return show(null);
            StringBuilder body = new StringBuilder("<h3>" + c.get("selfcontract_text") + "</h3>");
            for (Map<String, Object> d : world("doctors", "")) body.append("<p>").append(d.get("fullname")).append(" ").append(d.get("doctor_positional")).append(" ").append(d.get("clinic_name")).append("</p>");
            return StubServer.page("在线签约", body.toString());
        }
        if (path.startsWith("articles")) { // 健康讲堂: its list, or one of its articles
            List<Map<String, Object>> list = (List<Map<String, Object>>) ((Map<String, Object>) world("articles")).get("list");
            if (!path.equals("articles")) return show(find(list, "link", path), "title", "department", "createdate", "guidance");
            StringBuilder body = new StringBuilder();
            for (Map<String, Object> a : list) body.append("<p><a href=\"").append(a.get("link")).append("\">").append(a.get("title")).append("</a> ").append(a.get("guidance")).append("</p>");
            return StubServer.page("健康讲堂", body.toString());
        }
        if (path.equals("healthtip") || path.equals("doctors") || path.startsWith("doctor_team/tab:team/team_id:")) {
            StringBuilder body = new StringBuilder();
            for (Map<String, Object> k : world(path.equals("healthtip") ? "knowledges" : "doctors", "")) {
                if (path.startsWith("doctor_team/") && !k.get("team").equals(id)) continue; // the team's doctors
                body.append(!path.equals("healthtip") ? "<p>" + k.get("fullname") + " " + k.get("doctor_positional") + " " + k.get("doctor_department") + " " + k.get("clinic_name") + "</p>"
                        : "<p><a href=\"" + k.get("link") + "\">" + k.get("title") + "</a> " + k.get("guidance") + "</p>");
            }
            if (body.length() == 0 && path.startsWith("doctor_team/")) return show(null); // no such team
            return StubServer.page(path.equals("healthtip") ? "健康贴士" : path.equals("doctors") ? "医生" : "医生团队", body.toString());
        }
        switch (path.substring(0, path.indexOf('/'))) {
            case "healthtip":
                return show(find(world("knowledges", ""), "link", path), "title", "department", "createdate", "guidance");
            case "headlines":
                return show(find((List<Map<String, Object>>) stories().get("stories"), "id", id), "title", "tags");
            case "processus":
                return show(find(world("activities", ""), "id", id), "title", "start_time", "end_time");
            case "ask": {
                Map<String, Object> a = find(asks(store), "id", id);
                if (a == null) return show(null);
                StringBuilder body = new StringBuilder("<h3>" + a.get("content") + "</h3><p>" + a.get("insertdate") + "</p>");
                for (Map<String, Object> r : (List<Map<String, Object>>) a.get("replies")) body.append("<p>").append(r.get("fullname")).append(": ").append(r.get("content")).append("</p>");
                return StubServer.page("咨询", body.toString());
            }
            default:
                synchronized (HomeRoutes.class) {
                    return show(find(load("home_clinics.json", path.substring(0, path.indexOf('/'))), "id", id), "title", "address", "status_text");
                }
        }
    }

    /** The item of the list whose key holds this value, or null. */
    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        for (Map<String, Object> item : items) {
            if (value.equals(item.get(key))) return item;
        }
        return null;
    }

    /** A plain page of an item: the first field its title, each other field a line; 404 when there is none. */
    private static StubServer.Reply show(Map<String, Object> item, String... fields) {
        if (item == null) return new StubServer.Reply(404, "");
        StringBuilder body = new StringBuilder("<h3>" + item.get(fields[0]) + "</h3>");
        for (int i = 1; i < fields.length; i++) body.append("<p>").append(item.get(fields[i])).append("</p>");
        return StubServer.page(String.valueOf(item.get(fields[0])), body.toString());
    }

    /** The user's archive photos (我的上传档案): the page lists them, settings/user-docs/N is photo N. */
    private static StubServer.Reply archives(Store.User u, String path) {
        if (u == null) return StubServer.page("我的上传档案", "<p>请先登录</p>");
        List<Map<String, Object>> photos;
        synchronized (HOMES) {
            photos = HOMES.computeIfAbsent(u, k -> new Home()).archives;
        }
        if (path.equals("settings/user-docs")) {
            StringBuilder body = new StringBuilder("<p>共" + photos.size() + "张</p>");
            for (int i = 0; i < photos.size(); i++) body.append("<p><img src=\"user-docs/").append(i + 1).append("\">").append(photos.get(i).get("name")).append("</p>");
            return StubServer.page("我的上传档案", body.toString());
        }
        int n = toInt(path.substring(path.lastIndexOf('/') + 1), 0);
        try {
            return n < 1 || n > photos.size() ? new StubServer.Reply(404, "")
                    : new StubServer.Reply(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get((String) photos.get(n - 1).get("file"))), "image/jpeg");
        } catch (java.io.IOException e) {
            return new StubServer.Reply(404, "");
        }
    }

    /** A seed banner's picture: a plain solid-colour placeholder of the banner's shape (64:22). */
    private static StubServer.Reply banner(String name) {
        if (find(world("banner", ""), "img", name) == null) return new StubServer.Reply(404, "");
        return StubServer.solidPicture(name, 640, 220);
    }

    // ---- headlines ----

    /** A page (10) of a column's stories (column 1, or none, holds all), newest first, whose titles hold the keywords. */
    private static List<Map<String, Object>> stories(Store store, String column, String keywords, int page) {
        List<Map<String, Object>> all = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> seed = (List<Map<String, Object>>) stories().get("stories");
        for (int i = seed.size() - 1; i >= 0; i--) {
            Map<String, Object> st = seed.get(i);
            if ((column.isEmpty() || column.equals("1") || column.equals(st.get("column_id"))) && ((String) st.get("title")).contains(keywords)) {
                Map<String, Object> copy = new LinkedHashMap<>(st);
                copy.put("layoutId", ((Number) st.get("layoutId")).intValue());
                all.add(resolve(store, copy));
            }
        }
        int from = Math.max(0, (page - 1) * 10);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + 10, all.size())));
    }

    private static synchronized Map<String, Object> stories() {
        if (stories == null) stories = GSON.fromJson(Store.seed("home_stories.json"), new TypeToken<Map<String, Object>>() {
        }.getType());
        return stories;
    }

    /** A member of the home world (seed home_first.json). */
    private static synchronized Object world(String key) {
        if (first == null) first = GSON.fromJson(Store.seed("home_first.json"), new TypeToken<Map<String, Object>>() {
        }.getType());
        return first.get(key);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> world(String key, String unused) {
        return (List<Map<String, Object>>) world(key);
    }

    /** A server path (no scheme, plain characters), as against a full address or a name the app dispatches on (蓝卡头条, 更多). */
    private static boolean isPath(String v) {
        return v.matches("^[A-Za-z0-9_][\\w./#:?=&%-]*$") && !v.matches("^[a-z]+://.*");
    }

    /** A copy with every address (LINKS keys, at any depth) that has no scheme resolved against the server. */
    @SuppressWarnings("unchecked")
    private static <T> T resolve(Store store, T value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                Object v = e.getValue();
                if (LINKS.contains(e.getKey()) && v instanceof String && isPath((String) v)) v = StubServer.address() + v;
                copy.put(e.getKey(), resolve(store, v));
            }
            return (T) copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) value) copy.add(resolve(store, o));
            return (T) copy;
        }
        return value;
    }

    /** The more-menus (MoreBean): the entries flagged more, one group for each group name, in seed order. */
    private static List<Map<String, Object>> more(Store store, Store.User u) {
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (Map<String, Object> m : menu(store, u, "more")) {
            groups.computeIfAbsent((String) m.get("group"), k -> new ArrayList<>()).add(m);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            list.add(StubServer.map("cname", g.getKey(), "list", g.getValue()));
        }
        return list;
    }

    /** The menu entries flagged on (home or more), links with a path resolved against the server, perfect for this user. */
    private static List<Map<String, Object>> menu(Store store, Store.User u, String on) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (HomeRoutes.class) {
            if (menus == null) menus = load("home_menus.json", "menu");
            for (Map<String, Object> m : menus) {
                if (!Boolean.TRUE.equals(m.get(on))) continue;
                Map<String, Object> entry = new LinkedHashMap<>(m);
                if (isPath((String) m.get("link"))) entry.put("link", StubServer.address() + m.get("link"));
                entry.put("order", ((Number) m.get("order")).intValue());
                entry.put("perfect", u.fullname.isEmpty() || u.idCard.isEmpty() ? "0" : "1");
                list.add(entry);
            }
        }
        return list;
    }

    // ---- messages tab ----

    /** statusCode 1, data = the page of messages of appType (1 consult, 2 service, 3 system), unreadnum = all unread (with 1:1 chats). */
    private static Map<String, Object> messages(Store store, Store.User u, Map<String, String> p) {
        if (u == null) return StubServer.map("statusCode", 0, "msg", "用户不存在", "data", new ArrayList<>(), "unreadnum", 0);
        int type = toInt(param(p, "appType"), Store.MSG_SYSTEM);
        if (type == Store.MSG_CONSULT) return MineRoutes.consults(store, u, toInt(param(p, "pageIndex"), 1), toInt(param(p, "pageCount"), 10)); // one row a doctor
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Message m : store.messages(u, type, toInt(param(p, "pageIndex"), 1), toInt(param(p, "pageCount"), 10))) {
            list.add(StubServer.map("id", m.id, "content", m.content, "addtime", m.addtime, "isread", m.isread, "helpertype", "alert",
                    "fullname", type == Store.MSG_CONSULT ? "咨询回复" : type == Store.MSG_SERVICE ? "服务评价" : "系统通知", "avatar", "", "urlwap", "", "user_id", u.id, "new_num", 0, "data", 0, "spaceid", ""));
            list.get(list.size() - 1).putAll(CareRoutes.invitation(m.id)); // a family invitation: helpertype family, spaceid, user_id
        }
        ChatRoutes.evaluationPages(store, list); // a service evaluation's row opens its page
        return StubServer.map("statusCode", 1, "msg", "", "data", list, "unreadnum", store.unread(u) + ChatRoutes.unread(store, u.id));
    }

    // ---- helpers ----

    /** A list of objects from a seed file's member. */
    private static List<Map<String, Object>> load(String file, String member) {
        JsonElement seed = Store.seed(file).getAsJsonObject().get(member);
        return GSON.fromJson(seed, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    private static Map<String, Object> result(int res, String msg, Object data) {
        return StubServer.map("res", res, "msg", msg, "data", data);
    }

    private static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
