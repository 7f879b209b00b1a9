// Stands in for the app's backend server: the pharmacy (lcip/lcips) and data statistics, answered from the store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitano.lancareweb.natives.home.UsersActionStatisticsEnum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class PharmacyRoutes {

    /** The pharmacy's world (goods, shops, categories) and the statistics' records: seed data, loaded at first use. */
    private static JsonObject goods, stats;
    /** Each user's cart: goods id to count. */
    private static final Map<Store.User, Map<Integer, Integer>> CARTS = new HashMap<>();
    /** The city each user last asked the pharmacy about (lcip_home_api's citycode): 去药房 lists its shops. */
    private static final Map<Store.User, String> CITIES = new HashMap<>();
    private static final int HELP_PAGE = 6, STATS_PAGE = 20, THIRD_PAGE = 10;
    private static final long DAY = 24L * 3600 * 1000;

    private PharmacyRoutes() {
    }

    static boolean handles(String path) {
        return path.startsWith("2/lcips_") && !path.equals("2/lcips_deliver_api/tab:addr_change")
                && !path.equals("2/lcips_deliver_api/tab:street_list") || path.startsWith("2/lcip_") || path.equals("2/api_order_refund_applies")
                || path.startsWith("2/app_statistics") || path.startsWith("2/settings/third-count") || path.startsWith("otc/")
                || path.equals("otc_znyf_select") || path.equals("settings/orders/tab:goods/pay_status:2") || path.startsWith("pharmacy/")
                || path.equals("settings/orders") || path.equals("settings/prescription") || path.equals("prescription/apply");
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static synchronized Object route(Store store, String path, Map<String, String> p, String session) {
        if (goods == null) {
            goods = Store.seed("pharmacy_goods.json").getAsJsonObject();
            stats = Store.seed("pharmacy_stats.json").getAsJsonObject();
        }
        Store.User u = store.byId(p.get("uid"));
        if (u == null) u = store.bySession(session);
        String tab = path.substring(path.lastIndexOf(':') + 1);
        if (path.startsWith("2/app_statistics")) return statistics(store, tab, p);
        if (path.startsWith("2/settings/third-count")) return third(store, p);
        if (path.equals("otc/goods")) return page(good(toInt(p.get("id"))));
        if (path.startsWith("pharmacy/") && path.endsWith(".png")) return picture(path);
        if (!path.startsWith("2/")) return pages(store, u, path, p);
        switch (path) {
            case "2/lcip_home_api/tab:home": // the pharmacy is open where it has shops: the city's code, or a district's under it
                if (u != null) CITIES.put(u, p.getOrDefault("citycode", ""));
                JsonArray open = new JsonArray();
                for (JsonElement e : goods.getAsJsonArray("shops")) {
                    if (p.getOrDefault("citycode", "").startsWith(str(e.getAsJsonObject(), "city").replaceFirst("0+$", ""))) open.add(e);
                }
                return open.size() == 0 ? result(0, "当前城市暂未开通药房", null) : result(1, "", open);
            case "2/lcips_index_api/tab:home":
                return result(1, "", StubServer.map("slidelist", linked(goods.get("slidelist")), "drugcate", linked(goods.get("drugcate")),
                        "activitylist", find(g -> g.get("rush").getAsBoolean(), "", ""), "helpdruglist", helpPage(0),
                        "shop_notice", str(goods, "shop_notice")));
            case "2/lcips_index_api/tab:helpdruglist":
                return result(1, "", helpPage(toInt(p.get("page"))));
            case "2/lcip_activity_api/tab:activity":
                List<JsonObject> rush = find(g -> g.get("rush").getAsBoolean() && g.get("stock").getAsInt() > 0, "", "");
                if (rush.isEmpty()) return result(0, "暂无活动", null);
                JsonObject a = goods.getAsJsonObject("activity");
                return result(1, "", StubServer.map("typeurl", link(str(a, "typeurl")), "dateurl", link(str(a, "dateurl")), "goods", rush));
            case "2/lcip_activity_api/tab:good_num":
                JsonObject g = good(toInt(p.get("gid")));
                return g != null && g.get("stock").getAsInt() > 0 ? result(1, "有货", g.get("stock")) : result(0, "已售罄", null);
            case "2/lcips_api/tab:searchtop":
                List<Object> hot = new ArrayList<>();
                for (JsonElement k : goods.getAsJsonArray("hot")) hot.add(StubServer.map("keywords", k.getAsString()));
                return result(1, "", hot);
            case "2/lcips_api/tab:typelist":
                return result(1, "", linked(goods.get("diseases")));
            case "2/lcips_api/tab:searchbykey":
            case "2/lcips_api/tab:searchbykey_new":
                return result(1, "", search(p));
            case "2/lcips_api/tab:getdrugs": // 药品名搜索: the goods' names only, each name the app joins with "_"
                String[] names = p.getOrDefault("keyword", "").split("_");
                return shops(m -> {
                    for (String name : names) if (!name.isEmpty() && str(m, "name").contains(name)) return true;
                    return false;
                }, false, u);
            case "2/lcips_api/tab:barcode":
            case "2/lcips_api/tab:keytodrugs":
            case "2/lcips_api/tab:jsontodrugs":
            case "2/lcips_api/tab:jsontodrugs_new":
                boolean barcode = p.containsKey("barcode");
                String q = barcode ? p.get("barcode") : p.get("keyword") != null ? p.get("keyword") : p.getOrDefault("text", "") + p.getOrDefault("jsons", "");
                return shops(m -> barcode ? q.equals(str(m, "barcode")) : matches(m, q), barcode, u);
            case "2/lcip_doctor_api/tab:family_doctor":
                return u == null ? result(0, "请先登录", null) : result(1, "", goods.get("family_doctor"));
            case "2/lcips_api/tab:messagelog":
                return result(1, "已记录", null);
        }
        if (u == null) return result(0, "请先登录", null);
        switch (path) {
            case "2/lcips_api/tab:carsnum":
                int n = 0;
                for (int c : cart(u).values()) n += c;
                return StubServer.map("res", 1, "msg", "", "num", n);
            case "2/lcips_api/tab:addcar":
                JsonObject g = good(toInt(p.get("gid")));
                if (g == null) return result(0, "商品不存在", null);
                if (g.get("stock").getAsInt() <= cart(u).getOrDefault(g.get("id").getAsInt(), 0)) return result(0, "库存不足", null);
                cart(u).merge(g.get("id").getAsInt(), 1, Integer::sum);
                return result(1, "已加入购物车", null);
            case "2/lcips_api/tab:getcartgids":
                List<String> ids = new ArrayList<>();
                for (int id : cart(u).keySet()) ids.add(String.valueOf(id));
                return result(1, "", ids);
            case "2/api_order_refund_applies":
                return StubServer.map("res", 1, "num", 0, "msg", "");
            default:
                return address(u, path, p);
        }
    }

    // ---- goods ----

    private interface Test {
        boolean ok(JsonObject g);
    }

    /** The goods that pass, each with the fields MedicineBean reads; sorted by price or sales if asked. */
    private static List<JsonObject> find(Test test, String sort, String order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : goods.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!test.ok(g)) continue;
            JsonObject m = g.deepCopy();
            m.addProperty("imgurl", "");
            m.addProperty("links", link("otc/goods?id=" + g.get("id").getAsInt()));
            m.addProperty("total_sales", g.get("sales").getAsInt());
            m.addProperty("goods_number", g.get("stock").getAsInt());
            m.addProperty("is_sell_out", g.get("stock").getAsInt() > 0 ? 0 : 1);
            m.addProperty("activity_type", g.get("rush").getAsBoolean() ? 1 : 0);
            m.addProperty("activity_text", g.get("rush").getAsBoolean() ? "限时抢购" : "");
            m.addProperty("is_cart", "0");
            list.add(m);
        }
        if (!sort.isEmpty()) {
            Comparator<JsonObject> by = Comparator.comparingDouble(m -> m.get(sort.equals("price") ? "price" : "sales").getAsDouble());
            list.sort("desc".equals(order) ? by.reversed() : by);
        }
        return list;
    }

    /** A server path as the full address the app opens (DisplayActivity loads it as it is). */
    private static String link(String path) {
        return path.matches("^[a-z]+://.*") ? path : StubServer.address() + path;
    }

    /** A copy of seed data with its links (link, links) and pictures (img) resolved against the server. */
    private static JsonElement linked(JsonElement e) {
        JsonElement copy = e.deepCopy();
        if (copy.isJsonArray()) {
            for (int i = 0; i < copy.getAsJsonArray().size(); i++) copy.getAsJsonArray().set(i, linked(copy.getAsJsonArray().get(i)));
        } else if (copy.isJsonObject()) {
            for (String k : new ArrayList<>(copy.getAsJsonObject().keySet())) {
                JsonElement v = copy.getAsJsonObject().get(k);
                copy.getAsJsonObject().add(k, (k.startsWith("link") || k.equals("img")) && v.isJsonPrimitive() ? new com.google.gson.JsonPrimitive(link(v.getAsString())) : linked(v));
            }
        }
        return copy;
    }

    /** The goods page (otc/goods?id=N): what the goods are, their price and whether they are in stock. */
    private static StubServer.Reply page(JsonObject g) {
        if (g == null) return new StubServer.Reply(404, "{\"res\":0,\"msg\":\"商品不存在\",\"data\":null}");
        return StubServer.page(str(g, "name"), "<h3>" + str(g, "name") + "</h3><p>" + str(g, "spec") + " " + str(g, "factory") + "</p><p>¥"
                + str(g, "price") + "</p><p>" + str(g, "mainfunc") + "</p><p>" + (g.get("stock").getAsInt() > 0 ? "库存 " + g.get("stock") : "已售罄") + "</p>");
    }

    /**
     * The pharmacy's other pages: a slide's topic (otc/topic), a category's goods or, for a city, every category of its
     * shops (otc_znyf_select, 全部分类), a disease's goods (otc/disease), the user's cart (otc/favor_list) and refunds; 我的处方's
     * rows and buttons: the shops of the user's city (pharmacy/near), the user's orders, prescriptions and the doctor to apply to.
     */
    private static StubServer.Reply pages(Store store, Store.User u, String path, Map<String, String> p) {
        if (u == null && !path.startsWith("otc")) return StubServer.page("提示", "<p>请先登录</p>");
        switch (path) {
            case "otc/topic":
                JsonObject slide = byId(goods.getAsJsonArray("slidelist"), p.get("id"));
                if (slide == null) break;
                return StubServer.page(str(slide, "title"), "<h3>" + str(slide, "title") + "</h3>" + goodsList(find(g -> slide.getAsJsonArray("goods").contains(g.get("id")), "", "")));
            case "otc_znyf_select":
                StringBuilder body = new StringBuilder();
                for (JsonElement e : goods.getAsJsonArray("drugcate")) {
                    JsonObject cate = e.getAsJsonObject();
                    if (p.containsKey("cate") && !str(cate, "id").equals(p.get("cate"))) continue;
                    List<JsonObject> in = find(g -> str(g, "cate").equals(str(cate, "id")) && (p.containsKey("cate") || inCity(str(g, "shop"), p.get("cityID"))), "", "");
                    if (!in.isEmpty() || p.containsKey("cate")) body.append("<h3>").append(str(cate, "name")).append("</h3>").append(goodsList(in));
                }
                if (body.length() == 0) return p.containsKey("cate") ? notFound() : StubServer.page("全部分类", "<p>当前城市暂未开通药房</p>");
                return StubServer.page(p.containsKey("cate") ? str(byId(goods.getAsJsonArray("drugcate"), p.get("cate")), "name") : "全部分类", body.toString());
            case "otc/disease":
                for (JsonElement e : goods.getAsJsonArray("diseases")) {
                    JsonObject disease = byId(e.getAsJsonObject().getAsJsonArray("sonlist"), p.get("id"));
                    if (disease != null) return StubServer.page(str(disease, "name"), "<h3>" + str(disease, "name") + "</h3>" + goodsList(find(g -> matches(g, str(disease, "name")), "", "")));
                }
                break;
            case "otc/favor_list":
                if (u == null) return StubServer.page("购物车", "<p>请先登录</p>");
                StringBuilder rows = new StringBuilder();
                double total = 0;
                for (Map.Entry<Integer, Integer> c : cart(u).entrySet()) {
                    JsonObject g = good(c.getKey());
                    rows.append("<p>").append(str(g, "name")).append(" ¥").append(str(g, "price")).append(" ×").append(c.getValue()).append("</p>");
                    total += g.get("price").getAsDouble() * c.getValue();
                }
                return StubServer.page("购物车", rows.length() == 0 ? "<p>购物车是空的</p>" : rows + String.format("<p>合计 ¥%.2f</p>", total));
            case "settings/orders/tab:goods/pay_status:2": // 退款: the pharmacy keeps no orders (api_order_refund_applies num 0)
                return StubServer.page("退款/售后", "<p>暂无退款订单</p>");
            case "pharmacy/near":
                StringBuilder near = new StringBuilder();
                for (JsonElement e : goods.getAsJsonArray("shops")) {
                    JsonObject s = e.getAsJsonObject();
                    if (inCity(str(s, "id"), CITIES.get(u))) near.append("<p>").append(str(s, "title")).append(" ").append(str(s, "shop_addr")).append("</p>");
                }
                return StubServer.page("附近药房", near.length() == 0 ? "<p>当前城市暂未开通药房</p>" : near.toString());
            case "settings/orders": // the orders that the store keeps for the user (WalletRoutes' payment orders)
                StringBuilder orders = new StringBuilder();
                synchronized (store.wallet) {
                    for (Map<String, Object> o : store.wallet.orders) {
                        if (o.get("user").equals(u.id)) orders.append("<p>").append(o.get("orderno")).append(" ¥").append(o.get("amount")).append(" ")
                                .append(o.get("state")).append(" ").append(o.get("insertdate")).append("</p>");
                    }
                }
                return StubServer.page("我的订单", orders.length() == 0 ? "<p>暂无订单</p>" : orders.toString());
            case "settings/prescription": // the store keeps no prescriptions
                return StubServer.page("我的处方", "<p>暂无处方</p>");
            case "prescription/apply":
                Map<String, Object> d = HomeRoutes.familyDoctor(store, u);
                return StubServer.page("申请开药", d == null ? "<p>您当前未签约家庭医生，签约后可向家庭医生申请开药</p>"
                        : "<p>向您的家庭医生" + d.get("fullname") + "（" + d.get("office") + "）申请续方</p><p>暂无可续的处方</p>");
        }
        return notFound();
    }

    /** Goods as the rows of a page, each linking to its goods page. */
    private static String goodsList(List<JsonObject> list) {
        if (list.isEmpty()) return "<p>暂无相关药品</p>";
        StringBuilder s = new StringBuilder();
        for (JsonObject g : list) {
            s.append("<p><a href=\"").append(str(g, "links")).append("\">").append(str(g, "name")).append("</a> ").append(str(g, "spec"))
                    .append(" ¥").append(str(g, "price")).append(g.get("stock").getAsInt() > 0 ? "" : " 已售罄").append("</p>");
        }
        return s.toString();
    }

    /** Whether the shop is in the city (its code, or a district's under it), as lcip_home_api tells it. */
    private static boolean inCity(String shop, String city) {
        JsonObject s = byId(goods.getAsJsonArray("shops"), shop);
        return s != null && city != null && city.startsWith(str(s, "city").replaceFirst("0+$", ""));
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static StubServer.Reply notFound() {
        return new StubServer.Reply(404, "{\"res\":0,\"msg\":\"页面不存在\",\"data\":null}");
    }

    /** A picture the seed names (the activity's typeurl and dateurl, the slides' img): a plain solid-colour placeholder. */
    private static StubServer.Reply picture(String path) {
        if (!(goods.get("activity").toString() + goods.get("slidelist")).contains("\"" + path + "\"")) return new StubServer.Reply(404, "");
        return StubServer.solidPicture(path, 600, 120);
    }

    private static boolean matches(JsonObject g, String q) {
        if (q == null || q.trim().isEmpty()) return false;
        if (g.get("name").getAsString().contains(q) || q.contains(g.get("name").getAsString()) || q.equals(str(g, "barcode"))) return true;
        for (JsonElement k : g.getAsJsonArray("keys")) {
            if (q.contains(k.getAsString())) return true;
        }
        return false;
    }

    private static List<JsonObject> helpPage(int page) {
        List<JsonObject> all = find(g -> g.get("help").getAsBoolean(), "", "");
        return new ArrayList<>(all.subList(Math.min(page * HELP_PAGE, all.size()), Math.min((page + 1) * HELP_PAGE, all.size())));
    }

    /** isotc: 0 all, 1 prescription (is_otc "0"), 2 over the counter ("1"), 3 other. */
    private static List<JsonObject> search(Map<String, String> p) {
        String kind = p.getOrDefault("isotc", "0");
        return find(g -> matches(g, p.get("keyword")) && (kind.equals("0") || kind.equals("1") && str(g, "is_otc").equals("0")
                || kind.equals("2") && str(g, "is_otc").equals("1") || kind.equals("3") && !"01".contains(str(g, "is_otc"))),
                p.getOrDefault("sort", ""), p.getOrDefault("order", ""));
    }

    /** Shops (Pharmacy) holding goods that pass (what was spoken or scanned), nearest first. */
    private static Object shops(Test test, boolean barcode, Store.User u) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : goods.getAsJsonArray("shops")) {
            JsonObject shop = e.getAsJsonObject().deepCopy();
            List<JsonObject> found = find(g -> g.get("shop").getAsString().equals(str(shop, "id")) && test.ok(g), "", "");
            if (found.isEmpty()) continue;
            for (JsonObject g : found) if (u != null && cart(u).containsKey(g.get("id").getAsInt())) g.addProperty("is_cart", "1");
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : shop.keySet()) m.put(k, shop.get(k));
            m.put("goods", found);
            list.add(m);
        }
        return list.isEmpty() ? result(0, barcode ? "没有找到该条码的药品" : "抱歉，没有找到相关的药品", null) : result(1, "", list);
    }

    private static JsonObject good(int id) {
        for (JsonElement e : goods.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private static Map<Integer, Integer> cart(Store.User u) {
        return CARTS.computeIfAbsent(u, k -> new LinkedHashMap<>());
    }

    // ---- delivery addresses ----

    private static Object address(Store.User u, String path, Map<String, String> p) {
        switch (path) {
            case "2/lcips_deliver_api/tab:addr_save": // the user's one list of delivery addresses (2/deliver_address)
                Map<String, String> save = new HashMap<>(p);
                save.put("tab", "save");
                if (save.getOrDefault("id", "").isEmpty()) save.remove("id");
                @SuppressWarnings("unchecked")
                Map<String, Object> saved = (Map<String, Object>) MineRoutes.address(u, save);
                if (saved.get("data") instanceof Map) saved.put("data", String.valueOf(((Map<?, ?>) saved.get("data")).get("id"))); // HttpResult<String>: its id
                return saved;
            case "2/lcips_deliver_api/tab:shop_list":
                List<Object> shops = new ArrayList<>();
                for (JsonElement e : goods.getAsJsonArray("shops")) {
                    JsonObject s = e.getAsJsonObject();
                    shops.add(StubServer.map("id", str(s, "id"), "name", str(s, "title"), "map_x", str(s, "map_x"), "map_y", str(s, "map_y"),
                            "deliver_distance", "3000", "deliver_type", "1"));
                }
                return result(1, "", shops);
            default:
                return new StubServer.Reply(404, "{\"res\":0,\"msg\":\"no such endpoint: /" + path + "\",\"data\":null}");
        }
    }

    // ---- statistics ----

    /** Records of a kind in the window [from, to): the seed's (days_ago counted back from now) and the store's (at, in ms). */
    private static List<JsonObject> records(Store store, String name, long from, long to, Test test) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray all = stats.getAsJsonArray(name).deepCopy();
        all.addAll(held(store, name));
        for (JsonElement e : all) {
            JsonObject r = e.getAsJsonObject();
            long at = r.has("at") ? r.get("at").getAsLong() : System.currentTimeMillis() - r.get("days_ago").getAsInt() * DAY;
            if (at >= from && at < to && test.ok(r)) list.add(r);
        }
        return list;
    }

    /**
     * What the store holds, as records: a family doctor signed (qy, of today: the server keeps no time for it), each
     * booking (mz, nursing fw) at its hospital; each consult a member asked a doctor (voice), read and replied once the
     * doctor answered, in the minutes until then.
     */
    private static JsonArray held(Store store, String name) {
        JsonArray list = new JsonArray();
        long today = period("day", System.currentTimeMillis())[0];
        for (Store.User u : store.users()) {
            if (name.equals("records")) {
                Map<String, Object> d = HomeRoutes.familyDoctor(store, u);
                if (d != null) list.add(record("clinic", d.getOrDefault("clinic_name", d.get("fullname")), "kind", "qy",
                        "name", HomeRoutes.membership(d).get("mealtitle"), "at", today));
                for (Map<String, Object> a : CareRoutes.applies(u, "", "", "")) {
                    list.add(record("clinic", a.get("hospital_name"), "kind", "2".equals(a.get("service_type")) ? "fw" : "mz",
                            "name", a.get("dept_name"), "at", toLong(String.valueOf(a.get("insert_time"))) * 1000));
                }
            } else if (name.equals("voice")) {
                for (Map.Entry<String, JsonObject> d : ChatRoutes.world(store).doctors.entrySet()) {
                    Map<String, String> ask = new HashMap<>();
                    ask.put("uid", u.id);
                    ask.put("ruid", d.getKey());
                    Object answer = ((Map<?, ?>) MineRoutes.route(store, "2/messageconsultdisplay", ask, "")).get("data");
                    List<?> talk = answer instanceof List ? (List<?>) answer : new ArrayList<>();
                    for (int i = 0; i < talk.size(); i++) {
                        Map<?, ?> asked = (Map<?, ?>) talk.get(i);
                        if (String.valueOf(asked.get("fullname")).equals(str(d.getValue(), "fullname"))) continue; // the doctor's own answer
                        Map<?, ?> reply = null;
                        for (int j = i + 1; j < talk.size() && reply == null; j++) {
                            if (String.valueOf(((Map<?, ?>) talk.get(j)).get("fullname")).equals(str(d.getValue(), "fullname"))) reply = (Map<?, ?>) talk.get(j);
                        }
                        list.add(record("doctor", str(d.getValue(), "fullname"), "hospital", str(d.getValue(), "doctor_organization_prefix"),
                                "at", minute(asked), "read", reply != null, "replied", reply != null, "seconds", reply == null ? 0 : (minute(reply) - minute(asked)) / 1000));
                    }
                }
            }
        }
        return list;
    }

    private static JsonObject record(Object... kv) {
        return com.google.gson.JsonParser.parseString(new com.google.gson.Gson().toJson(StubServer.map(kv))).getAsJsonObject();
    }

    /** A message's addtime (yyyy-MM-dd HH:mm) in ms. */
    private static long minute(Map<?, ?> message) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(String.valueOf(message.get("addtime"))).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    /** The period (day/week/month/year, or gbdays…) that holds time t: its start and end in ms. */
    private static long[] period(String type, long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t < 100000000000L ? t * 1000 : t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int field = Calendar.DATE;
        if (type.contains("week")) {
            c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
            field = Calendar.WEEK_OF_YEAR;
        } else if (type.contains("month")) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            field = Calendar.MONTH;
        } else if (type.contains("year")) {
            c.set(Calendar.DAY_OF_YEAR, 1);
            field = Calendar.YEAR;
        }
        long from = c.getTimeInMillis();
        c.add(field, 1);
        return new long[]{from, c.getTimeInMillis()};
    }

    /** A date range of yyyy-MM-dd days, both days in. */
    private static long[] days(String begin, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return new long[]{f.parse(begin).getTime(), f.parse(end).getTime() + DAY};
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    private static Object statistics(Store store, String tab, Map<String, String> p) {
        long now = System.currentTimeMillis();
        long time = p.containsKey("query_time") ? Long.parseLong(p.get("query_time")) : now;
        long[] w = period(p.getOrDefault("type", "gbdays"), time);
        switch (tab) {
            case "total":
                List<Object> qy = clinics(records(store, "records", w[0], w[1], r -> str(r, "kind").equals("qy")));
                List<Object> mz = clinics(records(store, "records", w[0], w[1], r -> str(r, "kind").equals("mz")));
                return result(1, "", StubServer.map("totalqy", sum(qy), "totalmz", sum(mz), "qianyue", qy, "menzhen", mz));
            case "search":
                List<Object> found = new ArrayList<>();
                String q = p.getOrDefault("keyword", "");
                for (JsonElement e : stats.getAsJsonArray("clinics")) {
                    if (!q.isEmpty() && str(e.getAsJsonObject(), "name").contains(q)) found.add(e);
                }
                return result(1, "", found);
            case "detail":
                long[] d = days(p.get("starttime"), p.get("endtime"));
                if (d == null) return result(0, "请选择日期", null);
                String clinic = p.getOrDefault("groupid", "");
                Map<String, Object> data = new LinkedHashMap<>();
                String[][] kinds = {{"mz", "门诊"}, {"fw", "服务"}, {"qy", "签约"}};
                for (String[] k : kinds) {
                    List<Object> lists = counts(records(store, "records", d[0], d[1], r -> str(r, "clinic").equals(clinic) && str(r, "kind").equals(k[0])));
                    data.put(k[0].equals("qy") ? "lkwhyd" : k[0], StubServer.map("name", k[1], "lists", lists));
                }
                return result(1, "", data);
            case "active":
                List<Map<String, Object>> mods = modules(actions(store, w[0], w[1], ""));
                return result(1, "", StubServer.map("total_visit", sumVisits(mods), "list", page(mods, p)));
            case "active_detail":
                long[] ad = days(p.get("begin_time"), p.get("end_time"));
                if (ad == null) return result(0, "请选择日期", null);
                return result(1, "", modules(actions(store, ad[0], ad[1], p.getOrDefault("module_name", ""))));
            case "voice":
                List<Map<String, Object>> docs = doctors(records(store, "voice", w[0], w[1], r -> true));
                int asks = 0;
                for (Map<String, Object> m : docs) asks += (Integer) m.get("total_ask");
                return result(1, "", StubServer.map("total_ask", asks, "list", page(docs, p)));
            case "voice_detail":
                long[] vd = days(p.get("begin_time"), p.get("end_time"));
                if (vd == null) return result(0, "请选择日期", null);
                return result(1, "", doctors(records(store, "voice", vd[0], vd[1], r -> str(r, "doctor").equals(p.get("doctor_name")))));
            default:
                return result(0, "未知的统计", null);
        }
    }

    /** Names with how often each came: SignBean/OutPatientBean/StatisticsFunDetialBean {id, name, num}. */
    private static List<Object> counts(List<JsonObject> records) {
        Map<String, Integer> n = new LinkedHashMap<>();
        for (JsonObject r : records) n.merge(str(r, "name"), 1, Integer::sum);
        List<Object> list = new ArrayList<>();
        int i = 1;
        for (Map.Entry<String, Integer> e : n.entrySet()) list.add(StubServer.map("id", String.valueOf(i++), "name", e.getKey(), "num", String.valueOf(e.getValue())));
        return list;
    }

    /** Clinics with how many records each has (SignBean/OutPatientBean: id is the clinic's, for its detail). */
    private static List<Object> clinics(List<JsonObject> records) {
        Map<String, Integer> n = new LinkedHashMap<>();
        for (JsonObject r : records) n.merge(str(r, "clinic"), 1, Integer::sum);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : n.entrySet()) list.add(StubServer.map("id", e.getKey(), "name", clinicName(e.getKey()), "num", String.valueOf(e.getValue())));
        return list;
    }

    private static int sum(List<Object> counts) {
        int s = 0;
        for (Object o : counts) s += Integer.parseInt((String) ((Map<?, ?>) o).get("num"));
        return s;
    }

    /** App actions: seed ones and those TabRoutes recorded (all of today, from the app). {module, user, source}. */
    private static List<String[]> actions(Store store, long from, long to, String title) {
        List<String[]> list = new ArrayList<>();
        for (JsonObject r : records(store, "actions", from, to, r -> true)) list.add(new String[]{str(r, "module"), str(r, "user"), str(r, "source")});
        long today = period("day", System.currentTimeMillis())[0];
        if (today >= from && today < to) {
            synchronized (TabRoutes.ACTIONS) {
                for (Map.Entry<Store.User, List<String>> e : TabRoutes.ACTIONS.entrySet()) {
                    for (String m : e.getValue()) list.add(new String[]{m, e.getKey().id, "android"});
                }
            }
        }
        list.removeIf(a -> !title.isEmpty() && !title.equals(moduleName(a[0])));
        return list;
    }

    private static String moduleName(String key) {
        for (UsersActionStatisticsEnum m : UsersActionStatisticsEnum.values()) {
            if (m.getKey().equals(key)) return m.getName();
        }
        return key;
    }

    /** Actions grouped by module, most visited first: AppActiveBean and AppFunctionBean fields. */
    private static List<Map<String, Object>> modules(List<String[]> actions) {
        Map<String, List<String[]>> by = new LinkedHashMap<>();
        Set<String> everyone = new HashSet<>();
        for (String[] a : actions) {
            by.computeIfAbsent(a[0], k -> new ArrayList<>()).add(a);
            everyone.add(a[1]);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<String[]>> e : by.entrySet()) {
            Set<String> users = new HashSet<>();
            int[] source = new int[3];
            for (String[] a : e.getValue()) {
                users.add(a[1]);
                source[a[2].equals("ios") ? 1 : a[2].equals("wap") ? 2 : 0]++;
            }
            list.add(StubServer.map("title", moduleName(e.getKey()), "class_name", e.getKey(), "total_visit", String.valueOf(e.getValue().size()),
                    "user_count", String.valueOf(users.size()), "user_scale", users.size() * 100 / everyone.size() + "%",
                    "android_visit_count", String.valueOf(source[0]), "ios_visit_count", String.valueOf(source[1]),
                    "wap_visit_count", String.valueOf(source[2])));
        }
        list.sort(Comparator.comparingInt(m -> -Integer.parseInt((String) m.get("total_visit"))));
        return list;
    }

    private static int sumVisits(List<Map<String, Object>> mods) {
        int s = 0;
        for (Map<String, Object> m : mods) s += Integer.parseInt((String) m.get("total_visit"));
        return s;
    }

    /** Voice consults per doctor: VoiceBean and VoiceDetial fields (counts as numbers; the beans take them as text). */
    private static List<Map<String, Object>> doctors(List<JsonObject> records) {
        Map<String, Map<String, Object>> by = new LinkedHashMap<>();
        for (JsonObject r : records) {
            Map<String, Object> m = by.computeIfAbsent(str(r, "doctor"), k -> StubServer.map("doctor_name", k, "hospital", str(r, "hospital"),
                    "total_ask", 0, "total_read", 0, "total_reponse", 0, "avtime", "0", "seconds", 0));
            m.put("total_ask", (Integer) m.get("total_ask") + 1);
            if (r.get("read").getAsBoolean()) m.put("total_read", (Integer) m.get("total_read") + 1);
            if (r.get("replied").getAsBoolean()) {
                m.put("total_reponse", (Integer) m.get("total_reponse") + 1);
                m.put("seconds", (Integer) m.get("seconds") + r.get("seconds").getAsInt());
                m.put("avtime", (Integer) m.get("seconds") / (Integer) m.get("total_reponse") + "秒");
            }
        }
        for (Map<String, Object> m : by.values()) m.remove("seconds");
        return new ArrayList<>(by.values());
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, toInt(p.get("page")));
        return new ArrayList<>(all.subList(Math.min((page - 1) * STATS_PAGE, all.size()), Math.min(page * STATS_PAGE, all.size())));
    }

    /** 2/settings/third-count?tab=…: one kind of third-party business per clinic in a period, paged; search_data: one clinic, every kind. */
    private static Object third(Store store, Map<String, String> p) {
        String tab = p.getOrDefault("tab", "");
        JsonObject names = stats.getAsJsonObject("third_tabs");
        Map<String, Map<String, Object>> by = new LinkedHashMap<>();
        List<JsonObject> found;
        if (tab.equals("search_data")) {
            long from = toLong(p.get("start")) * 1000, to = toLong(p.get("end")) * 1000;
            found = records(store, "third", from, to == from ? from + DAY : to + 1000, r -> str(r, "clinic").equals(p.get("group_id")));
        } else {
            if (!names.has(tab)) return StubServer.map("res", 0, "msg", "未知的业务", "data", null);
            long[] w = period(p.getOrDefault("type", "day"), toLong(p.get("time")));
            found = records(store, "third", w[0], w[1], r -> str(r, "tab").equals(tab));
        }
        int num = 0;
        double price = 0;
        for (JsonObject r : found) {
            String key = tab.equals("search_data") ? str(r, "tab") : str(r, "clinic");
            Map<String, Object> row = by.computeIfAbsent(key, k -> StubServer.map("title", tab.equals("search_data") ? str(names, k) : clinicName(k),
                    "group_id", str(r, "clinic"), "num", "0", "price", "0"));
            row.put("num", String.valueOf(Integer.parseInt((String) row.get("num")) + 1));
            row.put("price", String.valueOf(Double.parseDouble((String) row.get("price")) + r.get("price").getAsDouble()));
            num++;
            price += r.get("price").getAsDouble();
        }
        List<Map<String, Object>> rows = new ArrayList<>(by.values());
        int page = Math.max(1, toInt(p.get("current_page")));
        List<Map<String, Object>> shown = tab.equals("search_data") ? rows
                : rows.subList(Math.min((page - 1) * THIRD_PAGE, rows.size()), Math.min(page * THIRD_PAGE, rows.size()));
        return StubServer.map("res", 1, "msg", "", "title", tab.equals("search_data") ? "" : str(names, tab), "total_num", String.valueOf(num),
                "total_price", String.valueOf(price), "total_page", (rows.size() + THIRD_PAGE - 1) / THIRD_PAGE, "data", new ArrayList<>(shown));
    }

    private static String clinicName(String id) {
        for (JsonElement e : stats.getAsJsonArray("clinics")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return str(e.getAsJsonObject(), "name");
        }
        return id;
    }

    // ---- helpers ----

    private static Map<String, Object> result(int res, String msg, Object data) {
        return StubServer.map("res", res, "msg", msg, "data", data);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return System.currentTimeMillis() / 1000;
        }
    }
}
