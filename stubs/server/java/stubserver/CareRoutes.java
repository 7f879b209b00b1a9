// Stands in for the app's backend server: care (family-doctor contracts, family space, regions, appointments, nursing, archives), answered from the store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CareRoutes {

    private static final String APPLY = "2/settings/registerapply/member/tab:";
    /** The seed world (regions, hospitals with departments and doctors, sign-up clinics and packages), loaded at first use. */
    private static JsonArray regions;
    private static JsonObject hospitals, signup;
    /** Each user's appointments (registerapply create), newest first. */
    private static final Map<Store.User, List<Map<String, Object>>> APPLIES = new HashMap<>();
    /** The contracts each doctor signed (onlinesign dosign): the members found again by phone or ID. */
    private static final Map<Store.User, List<Map<String, Object>>> CONTRACTS = new HashMap<>();
    /** Each user's family space: its members (the owner first), each with the tree slot (index) its relation takes. */
    private static final Map<Store.User, List<Map<String, Object>>> FAMILY = new HashMap<>();
    /** The household each doctor last submitted for signing (uploadsignture json_arr). */
    private static final Map<Store.User, JsonArray> HOUSEHOLDS = new HashMap<>();
    /** A household member saved with the package switch off (iscontract 0): no package (name, term, price) and nothing to pay. */
    private static final Map<String, Object> NO_PACKAGE = StubServer.map("mealId", "", "name", "", "price", "", "begintime", "", "endtime", "",
            "clinicsName", "", "upgrade_flg", "1", "isCheck", 0, "status", 1, "upgrade_flg_icon", 0, "upgrade_flg_str", "未签约", "upgrade_flg_button", "");
    /** The family invitations sent as system messages: the message id to its helpertype "family", spaceid and the inviter's user_id. */
    private static final Map<String, Map<String, Object>> INVITES = new HashMap<>();
    private static int nextId = 1;

    private CareRoutes() {
    }

    static boolean handles(String path) {
        return path.startsWith("2/onlinefamiliessign") || path.equals("2/onlinefamiliessearch") || path.equals("2/onlinefamiliesupdate2/tab:fupuserdata") || path.startsWith("2/lcfs_api3/") || path.equals("2/family_space/tab:hasFamily") || path.equals("2/family_space/tab:homeownerInfo")
                || path.equals("2/power_addfamilyuser") || path.startsWith("2/family_set_doctor_visit/")
                || path.equals("2/family_addmember/tab:fullname") || path.equals("2/family_has_invited") || path.startsWith("family_addmember/")
                || path.startsWith("registerapply/pay/apply_id:") || path.startsWith("contract/oid:") || path.startsWith("contract/doc:") || path.equals("protocol/prospectus.html")
                || path.equals("protocol/familyexplain.html") || path.startsWith(APPLY) || path.startsWith("2/onlinesign") || path.startsWith("2/settings/registerapply")
                || path.equals("2/get_region.json") || path.equals("2/lcips_deliver_api/tab:street_list")
                || path.equals("2/api_get_coderule") || path.equals("2/onlinefamiliessign2/tab:get_crowd_arr")
                || path.equals("2/getcodenew/tab:mobile/show.json") || path.equals("2/getcode/tab:mobile/show.json")
                || path.equals("2/settings_profile_business/tab:basics") || path.equals("2/mycontracters.json/tab:all_compress") || path.equals("2/realname")
                || path.equals("2/settings_registerapply/member/tab:get_homecare_status") || path.equals("2/timeline")
                || path.equals("settings/healthrecords/act:history/tab:pressure") || archive(path);
    }

    /** The archive pages (ArchiveFrameActivity's tabs, the time line's rows), of the user their id names, else the session's. */
    private static boolean archive(String path) {
        return path.startsWith("settings/healthstate_app/id:") || path.equals("datacurve") || path.startsWith("settings/healthtype/t:app/id:")
                || path.matches("settings/docs/(uid:\\d+/)?currentlist:currentlist") || path.startsWith("lk/docs/tab:visitingrecord/id:");
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static synchronized Object route(Store store, String path, Map<String, String> p, String session) {
        load();
        if (path.equals("2/get_region.json")) return ok(children(regions, str(p, "id")));
        if (path.equals("2/lcips_deliver_api/tab:street_list")) return streets(str(p, "aid"));
        if (path.equals("2/api_get_coderule")) return ok(signup.get("card_types"));
        if (path.equals("2/onlinefamiliessign2/tab:get_crowd_arr")) return ok(signup.get("crowd"));
        if (path.equals("2/settings/registerapply/tab:get_apply_city")) return ok(hospitals.get("cities"));
        if (path.startsWith("2/getcode")) return sendCode(store, str(p, "mobile"));
        if (path.startsWith("family_addmember/")) return doctorCheck(store, path);
        if (path.startsWith("registerapply/pay/apply_id:")) return payPage(store, path.substring(path.lastIndexOf(':') + 1));
        if (path.startsWith("contract/oid:")) return contractOrder(store, path.substring(path.lastIndexOf(':') + 1));
        if (path.equals("protocol/prospectus.html")) return prospectus(); // 使用说明: the packages of the clinics
        if (path.equals("protocol/familyexplain.html")) return familyExplain(); // 家庭签约 说明: who signs with the household, the packages
        if (path.startsWith("contract/doc:")) return household(store.byId(path.substring(path.lastIndexOf(':') + 1)));
        Store.User u = store.byId(p.get("uid"));
        if (u == null) u = store.bySession(session);
        if (archive(path)) return archivePage(path.contains("id:") ? store.byId(path.replaceFirst(".*id:(\\d+).*", "$1")) : u, path);
        if (u == null) return fail("请先登录");
        if (path.startsWith("2/lcfs_api3/") || path.startsWith("2/family_") || path.equals("2/power_addfamilyuser")) {
            return family(store, u, path.endsWith("addfamilyuser") ? "addfamilyuser" : path.substring(path.lastIndexOf(':') + 1), p);
        }
        if (path.startsWith("settings/healthrecords/")) return pressures(u); // the page of the time line's 查看详情 (体检报告, 监测数据)
        switch (path) {
            case "2/onlinesign_getdocinfo/tab:getdocinfo":
                return ok(signup.get("doctor_address"));
            case "2/onlinefamiliessign2/tab:getpackage":
            case "2/onlinesign/tab:getpackage":
                return ok(StubServer.map("clinics", signup.get("clinics"), "vippackages", new JsonArray()));
            case "2/onlinefamiliessign/tab:getrelation":
                return ok(RELATIONS);
            case "2/onlinefamiliessign2/tab:fsignup":
                return familySign(store, u, p);
            case "2/onlinefamiliesupdate2/tab:fupuserdata":
                return familyUpdate(store, u, p);
            case "2/onlinefamiliessign/tab:delfamily":
                return CONTRACTS.getOrDefault(u, new ArrayList<>()).removeIf(c -> str(p, "familyid").equals(c.get("family_id"))
                        && !"户主".equals(c.get("relation"))) ? ok("已解除") : fail("没有这个成员");
            case "2/onlinefamiliessign/tab:uploadsignture": // the household to sign, kept for its contract page contract/doc:ID
                HOUSEHOLDS.put(u, com.google.gson.JsonParser.parseString(p.getOrDefault("json_arr", "[]")).getAsJsonArray());
                return StubServer.map("res", 1, "msg", "提交成功", "url", StubServer.address() + "contract/doc:" + u.id);
            case "2/onlinefamiliessearch":
            case "2/onlinesign/tab:search":
                return ok(withFamilies(u, findContracts(u, str(p, "phone"), str(p, "cardnum"))));
            case "2/onlinesign.json/tab:dosign":
                return sign(store, u, p);
            case "2/onlinesign/tab:onlineservice":
                return StubServer.map("res", 1, "msg", "", "body", s(signup, "protocol_body"), "tipdata", signup.get("protocol_tips"), "paper_url", "");
            case "2/onlinesign/tab:cancelorder":
                return cancelContract(u, str(p, "cid"));
            case "2/realname":
                return ok(StubServer.map("real_name", u.fullname.isEmpty() || u.idCard.isEmpty() ? 1 : 0,
                        "userinfo", StubServer.map("citizen_id_number", u.idCard, "fullname", u.fullname, "mobile", u.mobile)));
            case "2/mycontracters.json/tab:all_compress":
                return ok(contacts(u, str(p, "keyword")));
            case "2/settings_profile_business/tab:basics":
                return completeProfile(store, u, p);
            case "2/settings_registerapply/member/tab:get_homecare_status":
                return StubServer.map("res", 1, "msg", "", "homecare_status", 1); // read beside res
            case "2/timeline":
                return timeline(u, p);
            case "2/settings/registerapply.json/member/tab:get_doctor_detail":
                return doctorSlots(str(p, "hospital_id"), str(p, "doctor_no"), str(p, "register_date"));
            case "2/settings/registerapply.json/tab:get_discount_price":
                return ok(StubServer.map("discount_price", "0"));
            default:
                return apply(store, u, path.substring(path.indexOf("tab:") + 4), p);
        }
    }

    /** The appointment endpoints (settings/registerapply/member/tab:NAME). */
    private static Object apply(Store store, Store.User u, String tab, Map<String, String> p) {
        switch (tab) {
            case "get_hospital":
                return ok(page(hospitalsIn(str(p, "city_id"), str(p, "homecare_status").equals("1")), p));
            case "get_department":
                return departments(str(p, "hospital_id"), str(p, "care_dept").equals("1"));
            case "get_doctor_list":
                return ok(page(doctors(str(p, "hospital_id"), str(p, "dept_no"), str(p, "register_date")), p));
            case "get_family":
                return ok(family(store, u));
            case "create":
                return create(store, u, p);
            case "get_apply_list":
                return ok(page(applies(u, str(p, "status"), str(p, "keyword"), str(p, "homecare_type")), p));
            case "get_apply_detail":
                Map<String, Object> a = applyById(u, str(p, "apply_id"));
                return a == null ? fail("没有这条预约") : ok(timed(a));
            case "cancel_register":
                return changeApply(u, str(p, "apply_id"), "status", 3, "已取消");
            case "check_in":
                Map<String, Object> done = changeApply(u, str(p, "apply_id"), "check_in", 1, "签到成功");
                if (done.get("res").equals(1)) changeApply(u, str(p, "apply_id"), "status", 2, "已就诊"); // checked in: listed under 已就诊
                if (done.get("res").equals(1)) ChatRoutes.evaluate(store, u, applyById(u, str(p, "apply_id"))); // the done service asks for an evaluation
                return done;
            case "medical_insurance_private":
                return applyById(u, str(p, "apply_id")) == null ? fail("没有这条预约") : fail("暂不支持医保支付");
            default:
                return new StubServer.Reply(404, "{\"res\":0,\"msg\":\"no such endpoint\",\"data\":null}");
        }
    }

    // ---- regions ----

    /** The children of the region with this id ("0" or empty: the provinces), as {id, name}. */
    private static List<Map<String, Object>> children(JsonArray level, String id) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonArray found = id.isEmpty() || id.equals("0") ? level : find(level, id);
        if (found == null) return out;
        for (JsonElement e : found) {
            out.add(StubServer.map("id", s(e, "id"), "name", s(e, "name")));
        }
        return out;
    }

    private static String regionName(String id) {
        return nameIn(regions, id);
    }

    private static String nameIn(JsonArray level, String id) {
        for (JsonElement e : level) {
            if (s(e, "id").equals(id)) return s(e, "name");
            JsonObject o = e.getAsJsonObject();
            String deeper = o.has("children") ? nameIn(o.getAsJsonArray("children"), id) : "";
            if (!deeper.isEmpty()) return deeper;
        }
        return "";
    }

    private static JsonArray find(JsonArray level, String id) {
        for (JsonElement e : level) {
            JsonObject o = e.getAsJsonObject();
            JsonArray kids = o.has("children") ? o.getAsJsonArray("children") : new JsonArray();
            if (id.equals(s(o, "id"))) return kids;
            JsonArray deeper = find(kids, id);
            if (deeper != null) return deeper;
        }
        return null;
    }

    private static Map<String, Object> streets(String areaId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : children(regions, areaId)) {
            out.add(StubServer.map("id", r.get("id"), "street", r.get("name")));
        }
        return areaId.isEmpty() ? fail("请先选择区县") : ok(out);
    }

    // ---- family-doctor sign-up ----

    private static Map<String, Object> sendCode(Store store, String mobile) {
        if (mobile.length() != 11) return fail("请输入正确手机号");
        store.sendCode(mobile);
        return ok(StubServer.map("msg", "验证码已发送至" + mobile));
    }

    /** The doctor who signed the user up (a contract with the user's mobile or ID), with the fields of home's doctor card; null if none. */
    static synchronized Map<String, Object> familyDoctor(Store.User u) {
        load();
        for (Store.User doctor : CONTRACTS.keySet()) {
            List<Map<String, Object>> found = findContracts(doctor, u.mobile, u.idCard);
            if (found.isEmpty()) continue;
            String office = "";
            for (JsonElement c : signup.getAsJsonArray("clinics")) {
                if (s(c, "id").equals(found.get(0).get("clinicsId"))) office = s(c, "title");
            }
            Map<String, Object> card = StubServer.map("id", doctor.id, "fullname", doctor.fullname, "avatar", doctor.avatar, "link", "",
                    "office", office, "code", doctor.id, "doctor_qrcode_describe", "扫码添加" + doctor.fullname + "医生");
            for (Map.Entry<String, JsonElement> e : signup.getAsJsonObject("doctor_card").entrySet()) card.put(e.getKey(), e.getValue().getAsString());
            return card;
        }
        return null;
    }

    private static List<Map<String, Object>> findContracts(Store.User doctor, String phone, String card) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : CONTRACTS.getOrDefault(doctor, new ArrayList<>())) {
            if ((!phone.isEmpty() && phone.equals(c.get("mobile_full"))) || (!card.isEmpty() && card.equalsIgnoreCase((String) c.get("citizen_id_number_full")))) {
                out.add(c);
            }
        }
        return out;
    }

    /** Each contract found with its household (families: the members it heads), which the household form adds when it picks the head. */
    private static List<Map<String, Object>> withFamilies(Store.User doctor, List<Map<String, Object>> found) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : found) {
            List<Map<String, Object>> families = new ArrayList<>();
            for (Map<String, Object> m : CONTRACTS.get(doctor)) {
                if (m != c && c.get("id").equals(m.get("homeowner_id"))) families.add(m);
            }
            Map<String, Object> copy = new LinkedHashMap<>(c);
            copy.put("families", families);
            out.add(copy);
        }
        return out;
    }

    /** Signs the member up with the package of the clinic chosen; a new member's mobile needs its SMS code (hid_nocode_flg 1). */
    private static Map<String, Object> sign(Store store, Store.User doctor, Map<String, String> p) {
        if (str(p, "step").equals("3")) return signContract(doctor, p);
        String mobile = str(p, "mobile"), card = str(p, "citizen_id_number");
        JsonObject pack = pack(str(p, "groupId"), str(p, "packageid"));
        if (pack == null) return fail("请选择套餐类型");
        if (str(p, "hid_nocode_flg").equals("1") && !store.useCode(mobile, str(p, "mobilecode"))) return fail("验证码错误");
        for (Map<String, Object> c : findContracts(doctor, mobile, card)) {
            // isall 1 (都不是): a new member takes the number, the old one keeps the contract without it
            if (str(p, "isall").equals("1") && mobile.equals(c.get("mobile_full"))) c.putAll(StubServer.map("mobile", "", "mobile_full", ""));
            else if (c.get("mealId").equals(s(pack, "id")) && c.get("status").equals(0)) return StubServer.map("res", 3, "msg", c.get("fullname") + " 有未支付的" + s(pack, "name") + "订单", "cid", c.get("cid"));
            else if (c.get("mealId").equals(s(pack, "id"))) return StubServer.map("res", 4, "msg", c.get("fullname") + " 已签约" + s(pack, "name"), "data", null);
        }
        String id = String.valueOf(nextId++);
        Map<String, Object> c = StubServer.map("id", str(p, "userId").isEmpty() ? id : str(p, "userId"), "cid", id,
                "fullname", str(p, "fullname"), "mobile", mobile, "mobile_full", mobile,
                "citizen_id_number", card, "citizen_id_number_full", card, "idtype", str(p, "idtype"), "gender", str(p, "gender"),
                "provinceid", str(p, "provinceid"), "cityid", str(p, "cityid"), "areaid", str(p, "areaid"), "streetid", str(p, "streetid"),
                "villageid", str(p, "villageid"), "communityid", str(p, "communityid"), "mylocation", str(p, "mylocation"),
                "provincename", regionName(str(p, "provinceid")), "cityname", regionName(str(p, "cityid")), "areaname", regionName(str(p, "areaid")),
                "streetname", regionName(str(p, "streetid")), "villagename", regionName(str(p, "villageid")), "communityname", regionName(str(p, "communityid")),
                "telephone", str(p, "telephone"), "user_crowd", split(str(p, "user_crowd")),
                "avatar", "", "fulllocation", regionName(str(p, "provinceid")) + regionName(str(p, "cityid")) + regionName(str(p, "areaid"))
                        + regionName(str(p, "streetid")) + str(p, "mylocation"));
        c.putAll(packageFields(pack, str(p, "groupId"), str(p, "bagin_time")));
        CONTRACTS.computeIfAbsent(doctor, k -> new ArrayList<>()).add(c);
        // a package to pay opens its order page (contract/oid:N); the payment stays unpaid
        int orderId = s(pack, "ispay").equals("1") ? Integer.parseInt(id) : 0;
        return StubServer.map("res", 1, "msg", "签约成功", "data", null, "orderId", orderId, "userId", c.get("id"));
    }

    /** The package packId of the clinic clinicId, with the clinic's title as "clinic"; null when the clinic has none such. */
    private static JsonObject pack(String clinicId, String packId) {
        for (JsonElement c : signup.getAsJsonArray("clinics")) {
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("vippackages")) {
                if (s(c, "id").equals(clinicId) && s(m, "id").equals(packId)) {
                    JsonObject pack = m.getAsJsonObject().deepCopy();
                    pack.addProperty("clinic", s(c, "title"));
                    return pack;
                }
            }
        }
        return null;
    }

    /** A contract's package: the package of the clinic, begun on begin; one to pay waits for its payment (status 0, 待支付). */
    private static Map<String, Object> packageFields(JsonObject pack, String clinicId, String begin) {
        boolean pay = s(pack, "ispay").equals("1");
        return StubServer.map("mealId", s(pack, "id"), "name", s(pack, "name") + s(pack, "name_other"), "price", s(pack, "price"),
                "clinicsId", clinicId, "clinicsName", s(pack, "clinic"), "begintime", begin, "endtime", endOf(pack, begin),
                "upgrade_flg", "0", "isCheck", 1, "status", pay ? 0 : 1, "upgrade_flg_icon", pay ? 1 : 0,
                "upgrade_flg_str", pay ? "待支付" : "已签约", "upgrade_flg_button", s(pack, "name"));
    }

    /** The end of a package begun on this day, as the forms show it: the package's own end from its begin day, else its months later (a fraction at 30 days a month). */
    private static String endOf(JsonObject pack, String begin) {
        if (begin.isEmpty() || begin.equals(s(pack, "begintime"))) return s(pack, "endtime");
        double months = pack.get("month").getAsDouble();
        java.time.LocalDate from = java.time.LocalDate.parse(begin);
        return (months % 1 == 0 ? from.plusMonths((long) months) : from.plusDays((long) (months * 30))).toString();
    }

    /** The signed contract (ContractActivity, step 3): both signatures; a package to pay opens its order (contract/oid:N), which stays unpaid. */
    private static Map<String, Object> signContract(Store.User doctor, Map<String, String> p) {
        if (str(p, "img").isEmpty()) return fail("请用户签名!");
        for (Map<String, Object> c : CONTRACTS.getOrDefault(doctor, new ArrayList<>())) {
            if (c.get("id").equals(str(p, "userId")) && c.get("mealId").equals(str(p, "packageid"))) {
                c.put("signed", 1);
                c.put("protocols_1_79", str(p, "protocols_1_79"));
                int orderId = c.get("status").equals(0) ? toInt((String) c.get("cid")) : 0;
                return StubServer.map("res", 1, "msg", "签约成功", "data", null, "orderId", orderId, "userId", c.get("id"));
            }
        }
        return fail("没有这份待签的合同");
    }

    /** A household member (fsignup): kept as a contract under the head of the household; with iscontract 1 it takes the package. */
    private static Map<String, Object> familySign(Store store, Store.User doctor, Map<String, String> p) {
        if (str(p, "fullname").isEmpty()) return fail("请输入签约者姓名");
        if (str(p, "hid_nocode_flg").equals("1") && !store.useCode(str(p, "mobile"), str(p, "mobilecode"))) return fail("验证码错误");
        Map<String, String> q = new HashMap<>(p);
        q.put("packageid", str(p, "meal_id"));
        q.put("bagin_time", str(p, "begin_time"));
        Map<String, Object> signed = sign(store, doctor, q);
        if (!signed.get("res").equals(1)) return signed;
        List<Map<String, Object>> all = CONTRACTS.get(doctor);
        Map<String, Object> c = all.get(all.size() - 1);
        String head = str(p, "ishomeowner").equals("1") ? (String) c.get("id") : str(p, "homeowner_id");
        c.put("family_id", c.get("cid"));
        c.put("relation", str(p, "relation"));
        c.put("homeowner_id", head);
        if (!str(p, "iscontract").equals("1")) c.putAll(NO_PACKAGE);
        return ok(c);
    }

    /** A household member edited (fupuserdata, the member by familyid): a new mobile needs its SMS code (hid_nocode_flg 1). */
    private static Map<String, Object> familyUpdate(Store store, Store.User doctor, Map<String, String> p) {
        if (str(p, "fullname").isEmpty()) return fail("请输入签约者姓名");
        for (Map<String, Object> c : CONTRACTS.getOrDefault(doctor, new ArrayList<>())) {
            if (!str(p, "familyid").equals(c.get("family_id"))) continue;
            if (str(p, "hid_nocode_flg").equals("1") && !store.useCode(str(p, "mobile"), str(p, "mobilecode"))) return fail("验证码错误");
            String card = str(p, "citizen_id_number");
            if (!str(p, "iscontract").equals("1")) c.putAll(NO_PACKAGE);
            else { // the package switched on: the posted package, clinic and begin time, as sign takes them
                JsonObject pack = pack(str(p, "groupId"), str(p, "meal_id"));
                if (pack == null) return fail("请选择套餐类型");
                c.putAll(packageFields(pack, str(p, "groupId"), str(p, "begin_time")));
            }
            c.putAll(StubServer.map("fullname", str(p, "fullname"), "mobile", str(p, "mobile"), "mobile_full", str(p, "mobile"),
                    "citizen_id_number", card, "citizen_id_number_full", card, "gender", str(p, "gender"), "relation", str(p, "relation"),
                    "telephone", str(p, "telephone"), "user_crowd", split(str(p, "user_crowd")), "mylocation", str(p, "mylocation")));
            return ok(c);
        }
        return fail("没有这个成员");
    }

    private static Map<String, Object> cancelContract(Store.User doctor, String cid) {
        List<Map<String, Object>> all = CONTRACTS.getOrDefault(doctor, new ArrayList<>());
        return all.removeIf(c -> c.get("cid").equals(cid)) ? StubServer.map("res", 1, "msg", "订单已取消", "data", null) : fail("没有这个订单");
    }

    /** ConsummateActivity: the real name and ID; a new mobile needs its SMS code. */
    private static Map<String, Object> completeProfile(Store store, Store.User u, Map<String, String> p) {
        String mobile = str(p, "mobile");
        if (!mobile.equals(u.mobile) && !store.useCode(mobile, str(p, "mobile_code"))) return fail("验证码错误");
        if (str(p, "fullname").isEmpty() || str(p, "citizen_id_number").isEmpty()) return fail("请填写真实姓名和身份证号");
        u.fullname = str(p, "fullname");
        u.idCard = str(p, "citizen_id_number");
        u.mobile = mobile;
        return StubServer.map("res", 1, "msg", "资料已完善", "data", null);
    }

    // ---- family space ----

    /** The family space endpoints, by their tab: the space is made when its owner first opens it. */
    private static Map<String, Object> family(Store store, Store.User u, String tab, Map<String, String> p) {
        if (tab.equals("needtoagree") || tab.equals("agree") || tab.equals("cancel")) return answer(store, u, tab, str(p, "id"));
        List<Map<String, Object>> members = spaceOf(store, u);
        if (tab.equals("hasFamily")) return members == null ? fail("您还没有家庭空间") : ok(null);
        if (members == null) {
            members = new ArrayList<>();
            members.add(member(u.id, u.fullname, u.mobile, u.idCard, "户主", "1"));
            members.get(0).put("ishomeowner", 1);
            FAMILY.put(u, members);
        }
        boolean owner = members == FAMILY.get(u);
        Map<String, Object> me = members.get(0);
        List<Map<String, Object>> seen = new ArrayList<>(); // as this user sees them: isme marks the user
        for (Map<String, Object> x : members) {
            Map<String, Object> copy = new LinkedHashMap<>(x);
            copy.put("isme", String.valueOf(x.get("id")).equals(u.id) ? 1 : 2);
            copy.put("space_id", toInt(String.valueOf(members.get(0).get("id"))));
            seen.add(copy);
            if (copy.get("isme").equals(1)) me = x;
        }
        int spaceId = toInt(String.valueOf(members.get(0).get("id")));
        switch (tab) {
            case "genealogynew":
                return ok(StubServer.map("spaceinfo", StubServer.map("spaceid", spaceId, "title", members.get(0).get("fullname") + "的家", "ishomeowner", owner ? 1 : 2),
                        "users", seen));
            case "getfamilylist":
                return ok(seen);
            case "addfamilyuser":
                return ok(StubServer.map("power", 1, "content", "", "leftBtn", "取消", "rightBtn", "继续"));
            case "homeownerInfo":
                return ok(StubServer.map("fullname", u.fullname, "idcard", u.idCard));
            case "getrelationmap":
                return ok(StubServer.map("homeowner", relations("父母", "配偶", "子女", "其他"), "spouse", relations("父母")));
            case "20200324": // searchuser: a registered user by mobile or ID number, or by user ID (type 1: a scanned member code)
                String key = str(p, "keyword");
                Store.User found = str(p, "type").equals("1") ? store.byId(key) : store.byMobile(key);
                if (found == null) found = store.byIdCard(null, key);
                if (found == null || found == u) return fail("没有找到该用户");
                List<Map<String, Object>> hit = new ArrayList<>();
                hit.add(member(found.id, mask(found.fullname, 0, 1), mask(found.mobile, 3, 4), mask(found.idCard, 6, 4), "", "1"));
                hit.get(0).put("fullmobile", found.mobile); // shown masked; the SMS check sends the whole number
                return ok(hit);
            case "fullname": // 核对信息: the member's full name proves the link (family_addmember, userId / memberId)
                Store.User named = store.byId(str(p, "memberId"));
                if (named == null) return fail("没有找到该用户");
                if (!named.fullname.equals(str(p, "name"))) return fail("姓名与该成员不符");
                members.add(member(named.id, named.fullname, named.mobile, named.idCard, str(p, "relation"), str(p, "relationtype")));
                return StubServer.map("res", 1, "msg", "添加成功", "data", null);
            case "2/family_has_invited": // 家庭医生核实: the member's family doctor confirms the link on the page family_addmember/…
                Store.User patient = store.byId(str(p, "mid"));
                if (patient == null) return fail("没有找到该用户");
                if (familyDoctor(patient) == null) return fail("该成员尚未签约家庭医生，无法由医生核实");
                return StubServer.map("res", 1, "msg", "", "spaceid", spaceId, "data", null);
            case "createinvite": // the invited user is listed, marked as asked (apply 1), until they answer
                Store.User invited = store.byId(str(p, "mid"));
                if (invited == null) return fail("没有找到该用户");
                Map<String, Object> asked = member(invited.id, invited.fullname, invited.mobile, invited.idCard, str(p, "relation"), str(p, "relationtype"));
                asked.put("apply", 1);
                members.add(asked);
                store.notify(invited, Store.MSG_SYSTEM, u.fullname + "邀请您以" + str(p, "relation") + "身份加入" + members.get(0).get("fullname") + "的家庭空间");
                INVITES.put(invited.messages.get(0).id, StubServer.map("helpertype", "family", "spaceid", String.valueOf(spaceId), "user_id", u.id));
                return StubServer.map("res", 1, "msg", "邀请已发送", "spaceid", spaceId, "data", null);
            case "checktype": // a registered user proves the link by an SMS code to their mobile
            case "checkbymobile":
                Store.User other = store.byId(str(p, "mid"));
                if (other == null) return fail("没有找到该用户");
                if (tab.equals("checktype")) {
                    return StubServer.map("res", 1, "msg", "", "checktype", 1, "data", member(other.id, other.fullname, other.mobile, other.idCard, "", "1"));
                }
                if (str(p, "op").equals("send")) {
                    store.sendCode(other.mobile);
                    return StubServer.map("res", 1, "msg", "验证码已发送", "data", null);
                }
                if (!store.useCode(other.mobile, str(p, "code"))) return fail("验证码错误");
                members.add(member(other.id, other.fullname, other.mobile, other.idCard, str(p, "relation"), str(p, "relationtype")));
                return StubServer.map("res", 1, "msg", "添加成功", "data", null);
            case "createuser":
                if (str(p, "fullname").isEmpty()) return fail("请输入姓名");
                for (Map<String, Object> m : members) {
                    if (!str(p, "citizen_id_number").isEmpty() && str(p, "citizen_id_number").equals(m.get("citizen_id_number"))) return fail("该成员已在家庭空间中");
                }
                Map<String, Object> m = member(String.valueOf(nextId++), str(p, "fullname"), str(p, "mobile"), str(p, "citizen_id_number"),
                        str(p, "relation"), str(p, "relationtype"));
                m.put("iscreateuser", 1);
                members.add(m);
                return StubServer.map("res", 1, "msg", "添加成功", "data", m);
            case "getauth":
                Map<String, Object> auth = new LinkedHashMap<>();
                for (int i = 0; i < AUTH.length; i++) auth.put(AUTH[i], me.getOrDefault(AUTH[i], 1));
                auth.put("ishomeowner", owner ? 1 : 2);
                auth.put("seeDoc", owner ? 1 : 2); // the owner's row to the doctor-visit switches
                return ok(auth);
            case "setauth":
                int type = java.util.Arrays.asList(AUTH_TYPES).indexOf(str(p, "type"));
                if (type < 0) return fail("没有这项权限");
                me.put(AUTH[type], toInt(str(p, "value")));
                return StubServer.map("res", 1, "msg", "设置成功", "data", null);
            case "get_list": // doctor visits: which members the family doctor may see
                List<Map<String, Object>> visits = new ArrayList<>();
                for (Map<String, Object> x : members.subList(1, members.size())) {
                    visits.add(StubServer.map("user_id", String.valueOf(x.get("id")), "avatar", "", "fullname", x.get("fullname"),
                            "relation", x.get("relation"), "doctor_visit_power", x.getOrDefault("doctor_visit_power", 1)));
                }
                return StubServer.map("res", 1, "msg", "", "main_switch", members.get(0).getOrDefault("doctor_visit_all", 1), "data", visits);
            case "set_all":
                members.get(0).put("doctor_visit_all", toInt(str(p, "power")));
                for (Map<String, Object> x : members) x.put("doctor_visit_power", toInt(str(p, "power")));
                return StubServer.map("res", 1, "msg", "设置成功", "data", null);
            case "set_one":
                for (Map<String, Object> x : members) {
                    if (String.valueOf(x.get("id")).equals(str(p, "user_id"))) x.put("doctor_visit_power", toInt(str(p, "power")));
                }
                return StubServer.map("res", 1, "msg", "设置成功", "main_switch", members.get(0).getOrDefault("doctor_visit_all", 1), "data", null);
            case "familyuserinfo":
            case "updateuser":
                for (int i = 0; i < members.size(); i++) {
                    Map<String, Object> x = members.get(i);
                    if (!String.valueOf(x.get("id")).equals(str(p, "mid"))) continue;
                    if (tab.equals("updateuser")) {
                        for (String k : new String[]{"fullname", "citizen_id_number", "mobile", "relation"}) {
                            if (p.containsKey(k)) x.put(k, str(p, k));
                        }
                    }
                    // the detail screen shows the masked fields (…TM); the owner, or the member themself, may edit
                    Map<String, Object> shown = new LinkedHashMap<>(x);
                    shown.put("isme", seen.get(i).get("isme"));
                    shown.putAll(StubServer.map("fullnameTM", mask(str(x, "fullname"), 0, 1), "mobileTM", mask(str(x, "mobile"), 3, 4),
                            "citizen_id_numberTM", mask(str(x, "citizen_id_number"), 6, 4), "showEdit", owner || shown.get("isme").equals(1) ? 1 : 2,
                            "modify", owner || shown.get("isme").equals(1) ? 1 : 2));
                    return StubServer.map("res", 1, "msg", tab.equals("updateuser") ? "修改成功" : "", "data", shown);
                }
                return fail("没有这个成员");
            case "rmuser":
                String mid = str(p, "mid").isEmpty() ? u.id : str(p, "mid"); // no member named: the user leaves
                Map<String, Object> head = members.get(0);
                return members.removeIf(x -> x != head && x.get("id").toString().equals(mid)) ? StubServer.map("res", 1, "msg", "已删除", "data", null)
                        : fail(owner && mid.equals(u.id) ? "户主不能退出，请解散家庭空间" : "不能删除该成员");
            case "rmfamily": // the owner dissolves the space
                if (!owner) return fail("只有户主可以解散家庭空间");
                FAMILY.remove(u);
                return StubServer.map("res", 1, "msg", "家庭空间已解散", "data", null);
            default:
                return fail("暂不支持");
        }
    }

    /** The fields a system message takes when it is a family invitation (helpertype, spaceid, user_id); none for others. */
    static synchronized Map<String, Object> invitation(String messageId) {
        return INVITES.getOrDefault(messageId, new HashMap<>());
    }

    /** The invitee answers the invitation of message id: needtoagree asks (res 2) while it is open, agree joins the space, cancel refuses it. */
    private static Map<String, Object> answer(Store store, Store.User u, String tab, String messageId) {
        Map<String, Object> invite = INVITES.get(messageId);
        Store.User owner = invite == null ? null : store.byId((String) invite.get("spaceid"));
        List<Map<String, Object>> members = owner == null ? null : FAMILY.get(owner);
        Map<String, Object> asked = null;
        for (Map<String, Object> m : members == null ? new ArrayList<Map<String, Object>>() : members) {
            if (String.valueOf(m.get("id")).equals(u.id)) asked = m;
        }
        if (asked == null) return StubServer.map("res", 1, "msg", "该邀请已失效", "data", null);
        if (!Integer.valueOf(1).equals(asked.get("apply"))) return StubServer.map("res", 1, "msg", "您已加入该家庭空间", "data", null);
        if (tab.equals("needtoagree")) return StubServer.map("res", 2, "msg", "", "data", null);
        if (tab.equals("cancel")) {
            members.remove(asked);
            return StubServer.map("res", 1, "msg", "已拒绝邀请", "data", null);
        }
        asked.remove("apply");
        return StubServer.map("res", 1, "msg", "已加入家庭空间", "data", null);
    }

    /** The page family_addmember/uid:U/mid:M/relationtype:T/spaceid:S/relation:R: asks the member's family doctor to confirm; till then the member is listed as asked (apply 1). */
    private static StubServer.Reply doctorCheck(Store store, String path) {
        Map<String, String> q = new HashMap<>();
        for (String part : path.substring(path.indexOf('/') + 1).split("/")) {
            if (part.contains(":")) q.put(part.substring(0, part.indexOf(':')), part.substring(part.indexOf(':') + 1));
        }
        Store.User u = store.byId(q.get("uid")), patient = store.byId(q.get("mid"));
        List<Map<String, Object>> members = u == null ? null : spaceOf(store, u);
        Map<String, Object> doctor = patient == null ? null : familyDoctor(patient);
        String text = "没有找到该成员或其家庭医生";
        if (members != null && doctor != null) {
            members.removeIf(x -> String.valueOf(x.get("id")).equals(patient.id) && Integer.valueOf(1).equals(x.get("apply")));
            Map<String, Object> asked = member(patient.id, patient.fullname, patient.mobile, patient.idCard, str(q, "relation"), str(q, "relationtype"));
            asked.put("apply", 1);
            members.add(asked);
            text = "已请家庭医生 " + doctor.get("fullname") + " 核实 " + patient.fullname + " 与您的关系（" + str(q, "relation") + "），核实后即加入家庭空间";
        }
        return page("家庭医生核实", text);
    }

    /** The space the user is in: their own, or the one they were added to (not one they are only invited to); null if none. */
    private static List<Map<String, Object>> spaceOf(Store store, Store.User u) {
        if (FAMILY.containsKey(u)) return FAMILY.get(u);
        for (Map.Entry<Store.User, List<Map<String, Object>>> space : FAMILY.entrySet()) {
            if (store.byId(space.getKey().id) != space.getKey()) continue; // another server's store
            for (Map<String, Object> m : space.getValue()) {
                if (String.valueOf(m.get("id")).equals(u.id) && !Integer.valueOf(1).equals(m.get("apply"))) return space.getValue();
            }
        }
        return null;
    }

    /** The text with all but its first `first` and last `last` characters starred (a one-part text: its last one), as search results show a stranger's name, mobile and ID. */
    private static String mask(String text, int first, int last) {
        if (text.length() <= first + last) return text.isEmpty() ? "" : "*" + text.substring(text.length() - 1);
        return text.substring(0, first) + text.substring(first, text.length() - last).replaceAll(".", "*") + text.substring(text.length() - last);
    }

    /** The seven family permissions (PermissionSettingActivity's switches send types 2, 4, 6 to 10). */
    private static final String[] AUTH = {"visit_power", "register_power", "modify_power", "inocu_power", "referral_power", "view_report", "chs_power"};
    private static final String[] AUTH_TYPES = {"2", "4", "6", "7", "8", "9", "10"};

    private static Map<String, Object> member(String id, String name, String mobile, String card, String relation, String relationType) {
        int index = relation.equals("户主") ? 1 : relation.equals("配偶") ? 2 : relation.equals("父母") ? (relationType.equals("2") ? 6 : 3)
                : relation.equals("子女") ? 5 : 7;
        return StubServer.map("id", toInt(id), "userid", toInt(id), "fullname", name, "mobile", mobile, "fullmobile", mobile, "phone", mobile,
                "citizen_id_number", card, "relation", relation, "relationtype", toInt(relationType), "index", index, "isme", 0,
                "ishomeowner", 0, "iscreateuser", 0, "avatar", "", "gender", "", "age", "", "space_id", 0);
    }

    private static List<Map<String, Object>> relations(String... names) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String n : names) out.add(StubServer.map("name", n, "relationtype", 1));
        return out;
    }

    // ---- appointments and nursing ----

    /** The hospitals of the city; for nursing (homecare) those that send nurses home. */
    private static List<JsonElement> hospitalsIn(String cityId, boolean homecare) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement h : hospitals.getAsJsonArray("hospitals")) {
            if ((cityId.isEmpty() || cityId.equals(s(h, "city_id"))) && (!homecare || s(h, "homecare").equals("1"))) {
                JsonObject copy = h.getAsJsonObject().deepCopy();
                copy.remove("departments");
                copy.remove("doctors");
                out.add(copy);
            }
        }
        return out;
    }

    /** Nursing departments (service_type 2) for care_dept 1, the others for appointments. */
    private static Map<String, Object> departments(String hospitalId, boolean nursing) {
        JsonObject h = hospital(hospitalId);
        if (h == null) return fail("没有这家医院");
        JsonArray out = new JsonArray();
        for (JsonElement d : h.getAsJsonArray("departments")) {
            if (s(d, "service_type").equals("2") == nursing) out.add(d);
        }
        return ok(out);
    }

    private static JsonObject hospital(String id) {
        for (JsonElement h : hospitals.getAsJsonArray("hospitals")) {
            if (s(h, "id").equals(id)) return h.getAsJsonObject();
        }
        return null;
    }

    /** The doctors of the department on that day, with how many of their places are taken. */
    private static List<Map<String, Object>> doctors(String hospitalId, String deptNo, String date) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonObject h = hospital(hospitalId);
        if (h == null) return out;
        for (JsonElement d : h.getAsJsonArray("doctors")) {
            if (!s(d, "dept_no").equals(deptNo)) continue;
            int limit = 0;
            for (JsonElement slot : d.getAsJsonObject().getAsJsonArray("slots")) limit += slot.getAsJsonObject().get("amount").getAsInt();
            out.add(StubServer.map("id", s(d, "id"), "hospital_id", hospitalId, "hospital_name", s(h, "hospital_name"),
                    "doctor_no", s(d, "doctor_no"), "doctor_name", s(d, "doctor_name"), "dept_no", deptNo, "dept_name", s(d, "dept_name"),
                    "doctor_type", s(d, "doctor_type"), "clinic_type", s(d, "clinic_type"), "about", s(d, "about"),
                    "register_fee", s(d, "register_fee"), "register_date", date, "time_desc", date,
                    "appointment_limits", limit, "appointment_num", booked(s(d, "doctor_no"), date, null)));
        }
        return out;
    }

    private static Map<String, Object> doctorSlots(String hospitalId, String doctorNo, String date) {
        JsonObject h = hospital(hospitalId);
        if (h == null) return fail("没有这家医院");
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement d : h.getAsJsonArray("doctors")) {
            if (!s(d, "doctor_no").equals(doctorNo)) continue;
            JsonArray slots = d.getAsJsonObject().getAsJsonArray("slots");
            for (int i = 0; i < slots.size(); i++) {
                JsonObject slot = slots.get(i).getAsJsonObject();
                String detail = doctorNo + "-" + date + "-" + i;
                out.add(StubServer.map("register_detail_id", detail, "register_date", date, "hour_start", s(slot, "hour_start"),
                        "hour_end", s(slot, "hour_end"), "time_desc", s(slot, "time_desc"), "register_fee", s(d, "register_fee"),
                        "clinic_fee", s(slot, "clinic_fee"), "other_fee", s(slot, "other_fee"), "dept_no", s(d, "dept_no"),
                        "dept_name", s(d, "dept_name"), "doctor_no", doctorNo,
                        "used_amount", Math.max(0, slot.get("amount").getAsInt() - booked(doctorNo, date, detail))));
            }
        }
        return ok(out);
    }

    /** Places taken (not cancelled) for the doctor on that day, or for one time slot. */
    private static int booked(String doctorNo, String date, String detail) {
        int n = 0;
        for (List<Map<String, Object>> list : APPLIES.values()) {
            for (Map<String, Object> a : list) {
                if (doctorNo.equals(a.get("doctor_no")) && date.equals(a.get("register_date")) && !a.get("status").equals(3)
                        && (detail == null || detail.equals(a.get("register_detail_id")))) n++;
            }
        }
        return n;
    }

    /** Who may be booked for: the user, then the members of the user's family space (space_id: the space's, 0 without one);
     *  power 0 for a member who turned off bookings (register_power). */
    private static List<Map<String, Object>> family(Store store, Store.User u) {
        List<Map<String, Object>> out = new ArrayList<>(), members = spaceOf(store, u);
        int spaceId = members == null ? 0 : toInt(String.valueOf(members.get(0).get("id")));
        out.add(StubServer.map("user_id", u.id, "user_name", u.fullname.isEmpty() ? u.mobile : u.fullname, "space_id", spaceId, "power", 1));
        for (Map<String, Object> m : members == null ? new ArrayList<Map<String, Object>>() : members) {
            if (String.valueOf(m.get("id")).equals(u.id) || Integer.valueOf(1).equals(m.get("apply"))) continue;
            out.add(StubServer.map("user_id", String.valueOf(m.get("id")), "user_name", m.get("fullname"), "space_id", spaceId,
                    "power", m.getOrDefault("register_power", 1)));
        }
        return out;
    }

    /** The people a user books for (MineMemberListActivity): the user and the members the user signed, by name or mobile. */
    private static List<Map<String, Object>> contacts(Store.User u, String keyword) {
        List<Map<String, Object>> all = new ArrayList<>();
        all.add(StubServer.map("id", u.id, "fullname", u.fullname, "name", u.fullname, "mobile", u.mobile, "mobile_full", u.mobile,
                "idCard", u.idCard, "citizen_id_number", u.idCard, "citizen_id_number_full", u.idCard, "avatar", u.avatar));
        for (Map<String, Object> c : CONTRACTS.getOrDefault(u, new ArrayList<>())) {
            Map<String, Object> m = new LinkedHashMap<>(c);
            m.put("idCard", c.get("citizen_id_number_full"));
            all.add(m);
        }
        all.removeIf(c -> !(c.get("fullname") + " " + c.get("mobile")).contains(keyword));
        return all;
    }

    /** Books a slot: the patient must have a name and ID (res 999 asks to complete them), and the slot must have a place left. */
    private static Map<String, Object> create(Store store, Store.User u, Map<String, String> p) {
        Map<String, Object> patient = null;
        for (Map<String, Object> c : contacts(u, "")) {
            if (c.get("id").equals(str(p, "user_id"))) patient = c;
        }
        List<Map<String, Object>> members = spaceOf(store, u);
        for (Map<String, Object> m : patient != null || members == null ? new ArrayList<Map<String, Object>>() : members) {
            // a member of the user's family space: completed on the member's screen (status no)
            if (String.valueOf(m.get("id")).equals(str(p, "user_id")) && !Integer.valueOf(1).equals(m.get("apply"))) {
                patient = StubServer.map("fullname", m.get("fullname"), "idCard", m.get("citizen_id_number"), "mobile", m.get("mobile"), "status", "no");
            }
        }
        if (patient == null) return fail("请选择就诊人");
        if ("".equals(patient.get("fullname")) || "".equals(patient.get("idCard"))) {
            return StubServer.map("res", 999, "msg", "请完善资料", "data", StubServer.map("citizen_id_number", patient.get("idCard"),
                    "fullname", patient.get("fullname"), "mobile", patient.get("mobile"), "status", patient.getOrDefault("status", "yes")));
        }
        String detail = str(p, "register_detail_id"), doctorNo = str(p, "doctor_no"), date = str(p, "register_date");
        Integer left = null;
        String start = "";
        Map<String, Object> slots = doctorSlots(str(p, "hospital_id"), doctorNo, date);
        for (Object o : (List<?>) slots.getOrDefault("data", new ArrayList<>())) {
            Map<?, ?> slot = (Map<?, ?>) o;
            if (detail.equals(slot.get("register_detail_id"))) {
                left = (Integer) slot.get("used_amount");
                start = date + " " + slot.get("hour_start");
            }
        }
        if (left == null) return fail("没有这个号源");
        if (start.compareTo(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())) < 0) return fail("该时段已过，请选择其他时段");
        if (left == 0) return fail("该时段号源已约满");
        JsonObject h = hospital(str(p, "hospital_id"));
        String id = String.valueOf(nextId++);
        Map<String, Object> a = new LinkedHashMap<>();
        for (String k : new String[]{"user_id", "register_date", "time_desc", "hour_start", "hour_end", "register_detail_id", "dept_no",
                "dept_name", "doctor_no", "doctor_name", "hospital_id", "register_fee", "clinic_fee", "other_fee", "pay_name", "clinic_type"}) {
            a.put(k, str(p, k));
        }
        a.put("id", id);
        a.put("pay_type", toInt(str(p, "pay_type")));
        a.put("user_name", patient.get("fullname"));
        a.put("hospital_name", h == null ? "" : s(h, "hospital_name"));
        a.put("status", 1);
        a.put("url_type", 1);
        a.put("status_msg", "预约成功");
        a.put("check_in", 0);
        a.put("service_type", "1");
        for (JsonElement d : h == null ? new JsonArray() : h.getAsJsonArray("departments")) {
            if (s(d, "dept_no").equals(str(p, "dept_no"))) a.put("service_type", s(d, "service_type")); // 2: nursing
        }
        a.put("insert_time", String.valueOf(System.currentTimeMillis() / 1000));
        a.put("cancel_flag", 1);
        a.put("pay_flag", a.get("pay_type").equals(2) ? 1 : 0); // 线上支付: an order to pay, kept unpaid (the payment stand-in pays nothing)
        a.put("orders_id", a.get("pay_type").equals(2) ? toInt(id) : 0);
        a.put("pay_url", StubServer.address() + "registerapply/pay/apply_id:" + id);
        a.put("icon_color", "#2b8ff7");
        a.put("service_description", "请于就诊当日凭身份证到" + a.get("hospital_name") + "取号就诊");
        APPLIES.computeIfAbsent(u, k -> new ArrayList<>()).add(0, a);
        return ok(StubServer.map("apply_id", id, "doctor_id", "", "url_type", 1, "url_address", ""));
    }

    /** The user's appointments with this status (1 booked, 2 done, 3 cancelled), the keyword in hospital, department or doctor; homecare_type 1 bookings, 2 nursing. */
    static List<Map<String, Object>> applies(Store.User u, String status, String keyword, String homecare) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : APPLIES.getOrDefault(u, new ArrayList<>())) {
            String text = a.get("hospital_name") + " " + a.get("dept_name") + " " + a.get("doctor_name");
            String kind = "2".equals(a.get("service_type")) ? "2" : "1";
            if ((status.isEmpty() || status.equals(String.valueOf(a.get("status")))) && text.contains(keyword)
                    && (homecare.isEmpty() || homecare.equals(kind))) out.add(a);
        }
        return out;
    }

    /** The booking with its clocks: count_down, the seconds left to pay an online order (15 minutes); current_time, the seconds
     *  to the slot's start; check_time, the check-in window before it (24 hours). */
    private static Map<String, Object> timed(Map<String, Object> a) {
        Map<String, Object> out = new LinkedHashMap<>(a);
        long now = System.currentTimeMillis() / 1000, start = now;
        try {
            start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(a.get("register_date") + " " + a.get("hour_start")).getTime() / 1000;
        } catch (java.text.ParseException e) {
            // no time: the slot starts now
        }
        out.put("count_down", Math.max(0, 900 - (now - Long.parseLong((String) a.get("insert_time")))));
        out.put("current_time", start - now);
        out.put("check_time", 24 * 3600);
        return out;
    }

    /** The page pay_url names: the booking's order, as the payment stand-in leaves it (unpaid). */
    private static StubServer.Reply payPage(Store store, String id) {
        String text = "没有这条预约";
        for (Map.Entry<Store.User, List<Map<String, Object>>> e : APPLIES.entrySet()) {
            Map<String, Object> a = store.byId(e.getKey().id) == e.getKey() ? applyById(e.getKey(), id) : null;
            if (a != null) text = "预约挂号 " + a.get("hospital_name") + " " + a.get("doctor_name") + " " + a.get("register_date") + "，挂号费 "
                    + a.get("register_fee") + " 元：未支付";
        }
        return page("支付", text);
    }

    /** The page contract/oid:N: the contract's package order, as the payment stand-in leaves it (unpaid). */
    private static StubServer.Reply contractOrder(Store store, String cid) {
        String text = "没有这个订单";
        for (Map.Entry<Store.User, List<Map<String, Object>>> e : CONTRACTS.entrySet()) {
            for (Map<String, Object> c : store.byId(e.getKey().id) == e.getKey() ? e.getValue() : new ArrayList<Map<String, Object>>()) {
                if (c.get("cid").equals(cid)) text = "家庭医生签约 " + c.get("fullname") + " " + c.get("upgrade_flg_button") + "，" + c.get("price") + " 元："
                        + (c.get("status").equals(0) ? "未支付" : "无需支付");
            }
        }
        return page("签约订单", text);
    }

    private static StubServer.Reply prospectus() {
        return page("服务包说明", packages());
    }

    /** The clinics' packages with their prices, one a line. */
    private static String packages() {
        StringBuilder text = new StringBuilder();
        for (JsonElement c : signup.getAsJsonArray("clinics")) {
            for (JsonElement m : c.getAsJsonObject().getAsJsonArray("vippackages")) text.append(s(c, "title")).append("：").append(s(m, "name")).append(" ").append(s(m, "price")).append(" 元<br>");
        }
        return text.toString();
    }

    /** The household's relations (getrelation), the head first. */
    private static final String[] RELATIONS = {"户主", "配偶", "子女", "父母", "其他"};

    private static StubServer.Reply familyExplain() {
        return page("家庭签约说明", RELATIONS[0] + "先签约，" + String.join("、", java.util.Arrays.asList(RELATIONS).subList(1, RELATIONS.length))
                + "随" + RELATIONS[0] + "一同签约，每位成员可选服务包：<br>" + packages());
    }

    /** The page contract/doc:ID: the household the doctor submitted, each member with their relation, to sign. */
    private static StubServer.Reply household(Store.User doctor) {
        StringBuilder text = new StringBuilder("家庭签约：");
        for (JsonElement m : HOUSEHOLDS.getOrDefault(doctor, new JsonArray())) text.append(s(m, "fullname")).append("（").append(s(m, "relation")).append("） ");
        return page("家庭签约", text + "请签名确认");
    }

    private static StubServer.Reply page(String title, String text) {
        return StubServer.page(title, "<p>" + text + "</p>");
    }

    private static Map<String, Object> applyById(Store.User u, String id) {
        for (Map<String, Object> a : APPLIES.getOrDefault(u, new ArrayList<>())) {
            if (a.get("id").equals(id)) return a;
        }
        return null;
    }

    private static Map<String, Object> changeApply(Store.User u, String id, String field, int value, String msg) {
        Map<String, Object> a = applyById(u, id);
        if (a == null) return fail("没有这条预约");
        if (!a.get("status").equals(1)) return fail("该预约已不能操作");
        a.put(field, value);
        if (field.equals("status")) {
            a.put("status_msg", msg);
            a.put("cancel_flag", 0);
            a.put("icon_color", "#999999");
        }
        return StubServer.map("res", 1, "msg", msg, "data", null);
    }

    // ---- archives ----

    /** The time line: the seed records, each appointment and each measurement of the user, newest first; type and time filter, key searches titles. */
    private static Map<String, Object> timeline(Store.User u, Map<String, String> p) {
        List<String[]> rows = new ArrayList<>();
        for (JsonElement e : Store.seed("care_timeline.json").getAsJsonArray()) {
            rows.add(new String[]{s(e, "date"), s(e, "title"), s(e, "type"), s(e, "url")});
        }
        for (Map<String, Object> a : APPLIES.getOrDefault(u, new ArrayList<>())) {
            rows.add(new String[]{a.get("register_date") + " " + a.get("hour_start"), "就诊预约：" + a.get("hospital_name") + " "
                    + a.get("dept_name") + " " + a.get("doctor_name") + (a.get("status").equals(3) ? "（已取消）" : ""), "2", "lk/docs/tab:visitingrecord/id:" + u.id});
        }
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (Map<String, String> m : DeviceRoutes.records(u)) { // 监测数据 (type 4): blood pressure and sugar measured or entered (录入血压)
            if (!m.get("kind").equals("bp") && !m.get("kind").equals("glu")) continue;
            String t = m.get("checkTime"), when = t.matches("\\d+") ? minute.format(new Date(Long.parseLong(t) * 1000)) : t.length() >= 16 ? t : m.get("time");
            rows.add(new String[]{when, DeviceRoutes.reading(m), "4", "2/selfchecking_report/id:" + m.get("id")});
        }
        rows.sort((x, y) -> y[0].compareTo(x[0]));
        List<Map<String, Object>> out = new ArrayList<>();
        String type = str(p, "type"), key = str(p, "key");
        int days = new int[]{0, 7, 30, 365}[Math.max(0, Math.min(3, toInt(str(p, "time"))))]; // 全部, 近一周, 近一月, 近一年
        String since = days == 0 ? "" : minute.format(new Date(System.currentTimeMillis() - days * 86400000L));
        for (String[] r : rows) {
            if ((!type.isEmpty() && !type.equals("0") && !type.equals(r[2])) || !r[1].contains(key) || r[0].compareTo(since) < 0) continue;
            out.add(StubServer.map("year", r[0].substring(0, 4), "month", r[0].substring(5, 7), "day", r[0].substring(8, 10),
                    "hour", r[0].substring(11, 13), "minute", r[0].substring(14, 16), "title", r[1], "type", toInt(r[2]),
                    "url", StubServer.address() + r[3])); // the app opens it as it stands: the server's own address
        }
        Map<String, String> paging = new HashMap<>();
        paging.put("page_size", str(p, "pgn"));
        paging.put("current_page", str(p, "pg"));
        return ok(page(out, paging));
    }

    /** The user's blood pressures (measured or entered), newest first, as a page. */
    private static StubServer.Reply pressures(Store.User u) {
        StringBuilder body = new StringBuilder("<ul>");
        Map<String, String> ask = new HashMap<>();
        ask.put("key", "血压");
        for (Object o : (List<?>) timeline(u, ask).get("data")) {
            Map<?, ?> r = (Map<?, ?>) o;
            body.append("<li>").append(r.get("year")).append('-').append(r.get("month")).append('-').append(r.get("day")).append(' ')
                    .append(r.get("hour")).append(':').append(r.get("minute")).append(' ').append(r.get("title")).append("</li>");
        }
        return StubServer.page("血压记录", body + "</ul>");
    }

    /** An archive page of the user: health state (the last readings), data curve (each reading), health types (the contracts' crowd),
     *  the archive itself (健康档案建立), the visits (the appointments). */
    private static StubServer.Reply archivePage(Store.User u, String path) {
        if (u == null) return page("健康档案", "请先登录");
        List<String> rows = new ArrayList<>();
        String title;
        List<String> crowd = new ArrayList<>(), packs = new ArrayList<>();
        for (Store.User doctor : CONTRACTS.keySet()) {
            for (Map<String, Object> c : findContracts(doctor, u.mobile, u.idCard)) {
                for (Object t : (List<?>) c.get("user_crowd")) if (!crowd.contains(t.toString())) crowd.add(t.toString());
                packs.add(c.get("upgrade_flg_button") + "（" + c.get("upgrade_flg_str") + "）");
            }
        }
        if (path.startsWith("settings/healthstate_app/") || path.equals("datacurve")) {
            boolean last = path.startsWith("settings/healthstate_app/");
            title = last ? "健康状况" : "数据曲线";
            for (String kind : new String[]{"bp", "glu"}) {
                List<String> seen = new ArrayList<>();
                for (Map<String, String> m : DeviceRoutes.records(u)) {
                    if (m.get("kind").equals(kind)) seen.add(m.get("time") + " " + DeviceRoutes.reading(m));
                }
                if (last && !seen.isEmpty()) seen = seen.subList(seen.size() - 1, seen.size());
                rows.addAll(seen.isEmpty() ? java.util.Collections.singletonList(kind.equals("bp") ? "暂无血压记录" : "暂无血糖记录") : seen);
            }
        } else if (path.startsWith("settings/healthtype/")) {
            title = "健康类型";
            rows.addAll(crowd.isEmpty() ? java.util.Collections.singletonList("暂未标记健康类型") : crowd);
        } else if (path.startsWith("settings/docs/")) {
            title = "健康档案";
            Map<String, Object> doctor = familyDoctor(u);
            rows.addAll(java.util.Arrays.asList("姓名 " + u.fullname, "性别 " + u.gender, "身份证号 " + mask(u.idCard, 6, 4), "手机 " + mask(u.mobile, 3, 4),
                    "家庭医生 " + (doctor == null ? "暂未签约" : doctor.get("fullname")), "服务包 " + (packs.isEmpty() ? "无" : String.join("，", packs))));
        } else {
            title = "就诊记录";
            for (Map<String, Object> a : APPLIES.getOrDefault(u, new ArrayList<>())) {
                rows.add(a.get("register_date") + " " + a.get("hour_start") + " " + a.get("hospital_name") + " " + a.get("dept_name") + " "
                        + a.get("doctor_name") + " " + a.get("user_name") + " " + a.get("status_msg"));
            }
            if (rows.isEmpty()) rows.add("暂无就诊记录");
        }
        return StubServer.page(title, "<ul><li>" + String.join("</li><li>", rows) + "</li></ul>");
    }

    // ---- helpers ----

    private static void load() {
        if (regions != null) return;
        regions = Store.seed("care_regions.json").getAsJsonArray();
        hospitals = Store.seed("care_hospitals.json").getAsJsonObject();
        signup = Store.seed("care_signup.json").getAsJsonObject();
    }

    /** One page (page_size, current_page from 1) of a list; no paging asked: all of it. */
    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int size = toInt(str(p, "page_size")), page = Math.max(1, toInt(str(p, "current_page")));
        if (size <= 0) return all;
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static Map<String, Object> ok(Object data) {
        return StubServer.map("res", 1, "msg", "", "data", data);
    }

    private static Map<String, Object> fail(String msg) {
        return StubServer.map("res", 0, "msg", msg, "data", null);
    }

    private static String str(Map<String, ?> p, String k) {
        Object v = p.get(k);
        return v == null ? "" : v.toString().trim();
    }

    private static String s(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) out.add(s.trim());
        }
        return out;
    }
}
