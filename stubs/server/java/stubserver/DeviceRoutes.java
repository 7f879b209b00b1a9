// Stands in for the app's backend server: health measurements (scales, blood pressure and sugar uploads, bands), answered from the store.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DeviceRoutes {

    private static final String SELF = "2/setSelfcheckingdata_uid/tab:", SCALE = "2/bodyFatScale/tab:",
            BMI = "2/bloodsugarpressuretemperature_backend/api:", BMI_PAGE = "bloodsugarpressuretemperature/controller:bmi-index",
            BAND = "2/api_upload_data/tab:robot", REPORT = "2/selfchecking_report/id:";
    /** Each user's measurements in the order they came: kind (bp, glu, bmi, band, scale) and the fields posted. */
    private static final Map<Store.User, List<Map<String, String>>> RECORDS = new HashMap<>();
    /** Each user's scale members (the first is the user): buserId, fullname, gender, birthday, height. */
    private static final Map<Store.User, List<Map<String, String>>> MEMBERS = new HashMap<>();
    private static JsonObject seed;
    private static int nextId = 1;

    private DeviceRoutes() {
    }

    static boolean handles(String path) {
        return path.startsWith(SELF) || path.startsWith(SCALE) || path.equals(BMI + "bmi_last_one")
                || path.equals(BMI + "bmi_add_for_device_prefill") || path.startsWith(BMI_PAGE)
                || path.equals(BAND) || path.startsWith(REPORT);
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        synchronized (RECORDS) {
            if (seed == null) seed = Store.seed("devices_scale.json").getAsJsonObject();
            Store.User u = store.byId(p.containsKey("uid") ? p.get("uid") : p.get("user_id"));
            if (u == null) u = store.bySession(session);
            if (path.startsWith(SELF)) return selfCheck(u, path.substring(SELF.length()), p);
            if (path.startsWith(REPORT) || path.startsWith(BMI_PAGE)) return page(u, path);
            if (u == null) return StubServer.map("res", 0, "msg", "请先登录", "ResultCode", 0, "ResultDescription", "请先登录");
            if (path.equals(BAND)) {
                keep(u, "band", p, "dbp_value", "sbp_value", "pulse_value", "boxygen_value", "breath_value");
                return StubServer.map("res", 1, "msg", "上传成功");
            }
            if (path.equals(BMI + "bmi_last_one")) return lastBmi(u);
            if (path.equals(BMI + "bmi_add_for_device_prefill")) return addBmi(u, p);
            return scale(u, path.substring(SCALE.length()), p);
        }
    }

    /** tab 100 blood pressure, 200 blood sugar: the check sum must be md5 of the fields, the serial and the device's salt. */
    private static Object selfCheck(Store.User u, String tab, Map<String, String> p) {
        boolean bp = tab.equals("100");
        String serial = v(p, "serial");
        String signed = bp ? v(p, "uid") + v(p, "checkTime") + v(p, "sbp") + v(p, "dbp") + v(p, "pulse")
                : v(p, "uid") + v(p, "condition") + v(p, "checkTime") + v(p, "glu");
        JsonElement salt = seed.getAsJsonObject("salts").get(serial);
        if (u == null) return StubServer.map("statusCode", 0, "statusMsg", "请先登录");
        if (!Store.md5(signed + serial + (salt == null ? "lancare2016" : salt.getAsString())).equals(v(p, "crc"))) {
            return StubServer.map("statusCode", 0, "statusMsg", "数据校验失败");
        }
        Map<String, String> r = bp ? keep(u, "bp", p, "checkTime", "sbp", "dbp", "pulse", "serial")
                : keep(u, "glu", p, "checkTime", "condition", "glu", "serial");
        return StubServer.map("statusCode", 1, "statusMsg", "上传成功", "url", StubServer.address() + REPORT + r.get("id"));
    }

    private static Map<String, Object> lastBmi(Store.User u) {
        Map<String, String> last = null;
        for (Map<String, String> r : records(u)) if (r.get("kind").equals("bmi")) last = r;
        if (last == null) return StubServer.map("ResultCode", 0, "ResultDescription", "暂无数据", "Result", null);
        return StubServer.map("ResultCode", 1, "ResultDescription", "", "Result", last);
    }

    /** Weight in kg and height in cm give the BMI and its grade (seed: bmi_grades). */
    private static Map<String, Object> addBmi(Store.User u, Map<String, String> p) {
        double tall, weight;
        try {
            tall = Double.parseDouble(v(p, "tall"));
            weight = Double.parseDouble(v(p, "weight"));
        } catch (NumberFormatException e) {
            return StubServer.map("ResultCode", 0, "ResultDescription", "身高或体重有误", "Result", null);
        }
        double bmi = Math.round(weight / Math.pow(tall / 100, 2) * 10) / 10.0;
        Map<String, String> r = keep(u, "bmi", p, "tall", "weight", "serial");
        r.put("bmi", String.valueOf(bmi));
        r.put("bmi_status", grade(seed.getAsJsonArray("bmi_grades"), bmi));
        r.put("time_string", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        return StubServer.map("ResultCode", 1, "ResultDescription", "上传成功", "Result",
                StubServer.map("url", StubServer.address() + BMI_PAGE + "/id:" + r.get("id")));
    }

    /** The scale: index (a member's last report and items), userlist, user (add or edit), upload. */
    private static Map<String, Object> scale(Store.User u, String tab, Map<String, String> p) {
        List<Map<String, String>> members = MEMBERS.computeIfAbsent(u, k -> new ArrayList<>());
        if (members.isEmpty()) {
            Map<String, String> self = new HashMap<>();
            self.put("buserId", String.valueOf(nextId++));
            self.put("fullname", u.fullname);
            self.put("gender", u.gender);
            members.add(self);
        }
        Map<String, String> member = members.get(0);
        for (Map<String, String> m : members) if (m.get("buserId").equals(v(p, "buserId"))) member = m;
        switch (tab) {
            case "userlist":
                List<Object> list = new ArrayList<>();
                for (Map<String, String> m : members) list.add(user(m));
                return StubServer.map("res", 1, "msg", "", "data", list);
            case "user":
                if (v(p, "fullname").isEmpty() || v(p, "height").isEmpty()) return StubServer.map("res", 0, "msg", "请填写完整资料", "data", null);
                if (v(p, "buserId").equals("0")) {
                    member = new HashMap<>();
                    member.put("buserId", String.valueOf(nextId++));
                    members.add(member);
                } else if (!member.get("buserId").equals(v(p, "buserId"))) {
                    return StubServer.map("res", 0, "msg", "成员不存在", "data", null);
                }
                for (String k : new String[]{"fullname", "gender", "birthday", "height"}) member.put(k, v(p, k));
                return StubServer.map("res", 1, "msg", "保存成功", "data", member.get("buserId"));
            case "upload":
                p.put("buserId", member.get("buserId"));
                Map<String, String> r = keep(u, "scale", p, "buserId", "weight", "bmi", "body_fat_rate", "visceral_fat");
                return StubServer.map("res", 1, "msg", "上传成功", "data", StubServer.map("url", StubServer.address() + REPORT + r.get("id")));
            default:
                return StubServer.map("res", 1, "msg", "", "data", report(u, member));
        }
    }

    /** ScaleMainBean: the member, the last weighing with its grade, and the seed's three items graded. */
    private static Map<String, Object> report(Store.User u, Map<String, String> member) {
        Map<String, String> last = null;
        for (Map<String, String> r : records(u)) if (r.get("kind").equals("scale") && r.get("buserId").equals(member.get("buserId"))) last = r;
        List<Object> items = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String value = last == null ? "" : v(last, item.get("key").getAsString());
            items.add(StubServer.map("title", item.get("title").getAsString(), "value", value.isEmpty() ? "暂无数据" : value,
                    "level", value.isEmpty() ? "" : grade(item.getAsJsonArray("grades"), Double.parseDouble(value))));
        }
        Map<String, Object> report = StubServer.map("level", last == null ? "" : grade(seed.getAsJsonArray("bmi_grades"), Double.parseDouble(v(last, "bmi"))),
                "weight", last == null ? 0 : Double.parseDouble(v(last, "weight")), "lasttime", last == null ? "" : last.get("time"));
        return StubServer.map("curveUrl", StubServer.address() + BMI_PAGE + "/buserId:" + member.get("buserId"), "user", user(member),
                "report", report, "items", items);
    }

    private static Map<String, Object> user(Map<String, String> m) {
        String birthday = v(m, "birthday");
        int age = birthday.length() < 4 ? 0 : Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        if (birthday.length() >= 10 && new SimpleDateFormat("MM-dd").format(new Date()).compareTo(birthday.substring(5, 10)) < 0) age--; // before this year's birthday
        return StubServer.map("buserId", m.get("buserId"), "fullName", v(m, "fullname"), "avatar", "", "gender", v(m, "gender"),
                "birthday", birthday, "age", String.valueOf(age), "height", Integer.parseInt(v(m, "height").isEmpty() ? "0" : v(m, "height")));
    }

    /** The history page a WebView opens: the user's measurements of the kind of the one named (a member's: the scale's; else BMI). */
    private static StubServer.Reply page(Store.User u, String path) {
        Map<String, String> named = null;
        for (List<Map<String, String>> list : RECORDS.values()) {
            for (Map<String, String> r : list) if (path.equals(REPORT + r.get("id")) || path.endsWith("/id:" + r.get("id"))) named = r;
        }
        if (u == null && named != null) u = owner(named);
        StringBuilder body = new StringBuilder("<ul>");
        String kind = named != null ? named.get("kind") : path.contains("/buserId:") ? "scale" : "bmi";
        for (Map<String, String> r : u == null ? new ArrayList<Map<String, String>>() : records(u)) {
            if (r.get("kind").equals(kind)) body.append("<li>").append(r.get("time")).append(' ').append(reading(r)).append("</li>");
        }
        return StubServer.page("测量记录", body + "</ul>");
    }

    /** A measurement as the user reads it: its values with their names and units. */
    static String reading(Map<String, String> r) {
        switch (r.get("kind")) {
            case "bp":
                return "血压 " + r.get("sbp") + "/" + r.get("dbp") + "mmHg 心率 " + r.get("pulse");
            case "glu":
                return "血糖 " + r.get("glu") + "mmol/L " + ("B".equals(r.get("condition")) ? "餐后" : "餐前");
            case "bmi":
                return "身高 " + r.get("tall") + "cm 体重 " + r.get("weight") + "kg BMI " + r.get("bmi") + " " + r.get("bmi_status");
            case "scale":
                return "体重 " + r.get("weight") + "kg BMI " + r.get("bmi") + " 体脂率 " + r.get("body_fat_rate") + "% 内脏脂肪 " + r.get("visceral_fat");
            default: // band
                return "血压 " + r.get("sbp_value") + "/" + r.get("dbp_value") + "mmHg 心率 " + r.get("pulse_value") + " 血氧 " + r.get("boxygen_value")
                        + "% 呼吸 " + r.get("breath_value");
        }
    }

    private static Store.User owner(Map<String, String> record) {
        for (Map.Entry<Store.User, List<Map<String, String>>> e : RECORDS.entrySet()) if (e.getValue().contains(record)) return e.getKey();
        return null;
    }

    private static Map<String, String> keep(Store.User u, String kind, Map<String, String> p, String... keys) {
        Map<String, String> r = new HashMap<>();
        for (String k : keys) r.put(k, v(p, k));
        r.put("kind", kind);
        r.put("id", String.valueOf(nextId++));
        String t = v(p, "checkTime"); // the time the user chose (seconds, or a date and time), else the upload's
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        r.put("time", t.matches("\\d+") ? minute.format(new Date(Long.parseLong(t) * 1000)) : t.length() >= 16 ? t : minute.format(new Date()));
        records(u).add(r);
        return r;
    }

    static List<Map<String, String>> records(Store.User u) {
        return RECORDS.computeIfAbsent(u, k -> new ArrayList<>());
    }

    /** The first grade whose upper bound is above the value: [[bound, name], ...]. */
    private static String grade(com.google.gson.JsonArray grades, double value) {
        for (JsonElement g : grades) {
            if (value < g.getAsJsonArray().get(0).getAsDouble()) return g.getAsJsonArray().get(1).getAsString();
        }
        return "";
    }

    private static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s.trim();
    }
}
