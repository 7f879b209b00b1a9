// Stands in for the app's backend server: the wallet, payments and the mall (finance, scan to pay, recharge orders, goods), answered from the store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class WalletRoutes {

    private static final String PAY = "payment/zhenhou/";
    /** A code as a QR picture (?code=TEXT): what a payee's phone shows or a merchant prints, for the scanner to read. */
    static final String CODE_IMAGE = "qrcode_payment/image";
    private static final String SYNC_ADDRESS = "zalvevo/device/common/api/v1.0/sync_address";
    /** Seed data ({MAIN_URL} names this server): opening balance, second-password prompt, merchants' pay codes, WeChat ids. */
    private static JsonObject seed;

    /** The area's state, kept in the server's Store (Store.wallet): each user's wallet and every payment order. */
    static final class State {
        final Map<Store.User, Wallet> wallets = new HashMap<>();
        /** Every payment order (scan-to-pay, recharge, a page's WeChat pay), in the order they came; the payment stand-ins never pay one. */
        final List<Map<String, Object>> orders = new ArrayList<>();
        int nextOrder = 1;
    }

    /** A user's wallet: amounts in cents, the second (payment) password, the trading records newest first. */
    static final class Wallet {
        long amount, allmoney;
        String secpwd = "";
        final List<Map<String, Object>> records = new ArrayList<>();
        /** Bank cards for withdrawals ("bank 尾号1234"). */
        final List<String> cards = new ArrayList<>();
        /** How often the mall asked to take over the shop's addresses. */
        int addressSyncs;
        /** The cart (shopcat): goods id to count, in the order they were added. */
        final Map<String, Integer> cart = new java.util.LinkedHashMap<>();
    }

    private WalletRoutes() {
    }

    static boolean handles(String path) {
        return path.equals("2/minefinance") || path.startsWith("2/user_secpwd") || path.equals("user_secpwd")
                || path.equals("2/mycoupon") || path.equals("2/pay_code") || path.equals("2/qrcode_payment/tab:pay")
                || path.startsWith(PAY) || path.equals(SYNC_ADDRESS) || path.equals("settings/finance")
                || path.startsWith("settings/score") || path.startsWith("scoretocash_cardlist")
                || path.equals("2/qrcode_payment/tab:get_qrcode") || path.equals(CODE_IMAGE) || path.startsWith("qrcode/scan/url:")
                || path.equals("settings/profile") || path.startsWith("goods/show/id:") || path.startsWith("shopcat") || path.equals("goods");
    }

    /** The answer to a path handles() took: a StubServer.Reply, or an object sent as JSON. */
    static Object route(Store store, String path, Map<String, String> p, String session) {
        if (path.equals(CODE_IMAGE)) return codeImage(p.get("code"));
        if (path.startsWith("qrcode/scan/url:")) return scanPage(store, path.substring("qrcode/scan/url:".length()));
        if (path.equals("goods")) return goodsPage();
        if (path.startsWith("goods/show/id:")) return goodsPage(path.substring("goods/show/id:".length()));
        Store.User u = store.byId(p.get("uid"));
        if (u == null) u = store.bySession(session);
        if (u == null) return result(0, "请先登录", null);
        State state = store.wallet;
        synchronized (state) {
            Wallet w = wallet(state, u);
            switch (path) {
                case "2/minefinance":
                    return result(1, "", StubServer.map("allmoney", yuan(w.allmoney), "amount", yuan(w.amount)));
                case "2/user_secpwd/tab:hassec":
                    JsonObject prompt = seed().getAsJsonObject("secpwd_prompt");
                    return w.secpwd.isEmpty() ? result(0, prompt.get("msg").getAsString(), prompt) : result(1, "已设置支付密码", null);
                case "2/user_secpwd/tab:set":
                    return setSecondPassword(w, p);
                case "user_secpwd":
                    return StubServer.page("设置支付密码", "<form method=\"post\" action=\"2/user_secpwd/tab:set\">"
                            + "<input type=\"password\" name=\"secpwd\" maxlength=\"6\"><button>保存</button></form>");
                case "2/mycoupon":
                    return result(1, "", w.records);
                case "2/pay_code":
                    return merchantOrder(p.get("code"));
                case "2/qrcode_payment/tab:get_qrcode":
                    return receivingCode(u, p);
                case "2/qrcode_payment/tab:pay":
                    return pay(store, state, u, w, p);
                case PAY + "app/pay/prepay":
                    return order(state, u, "scan", p);
                case PAY + "score/recharge":
                    return order(state, u, "recharge", p);
                case PAY + "score/rechargeSelect":
                    return rechargeState(state, u);
                case "settings/profile":
                    return StubServer.page("个人信息", "<h3>" + name(u) + "</h3><ul><li>用户名 " + u.username + "</li><li>手机号 " + u.mobile
                            + "</li><li>性别 " + u.gender + "</li><li>身份证号 " + u.idCard + "</li></ul>");
                case "shopcat/tab:add":
                    String id = String.valueOf(p.get("id"));
                    if (goods(id) == null) return StubServer.page("购物车", "<p>没有这件商品</p>");
                    w.cart.merge(id, 1, Integer::sum);
                    // fall through: the cart with the goods added
                case "shopcat":
                    return cart(w);
                case "settings/finance":
                    StringBuilder rows = new StringBuilder();
                    for (Map<String, Object> r : w.records) {
                        rows.append("<li>").append(r.get("title")).append(" ").append(r.get("amount")).append(" ").append(r.get("time")).append("</li>");
                    }
                    return StubServer.page("现金余额", "<h3>现金余额 ￥" + yuan(w.amount) + "</h3><ul>" + rows + "</ul>");
                case "settings/score":
                case "settings/score/tab:payscore":
                    return StubServer.page(path.endsWith("payscore") ? "积分余额" : "健康积分", "<h3>" + name(u) + "</h3><p>积分: " + u.points + "</p>");
                case "scoretocash_cardlist/tab:add":
                    String card = p.get("cardno") == null ? "" : p.get("cardno").replaceAll("\\s", "");
                    if (!card.matches("\\d{12,19}") || p.get("bank") == null || p.get("bank").trim().isEmpty()) {
                        return StubServer.page("提现银行卡", "<p>请填写开户银行和正确的银行卡号</p>");
                    }
                    w.cards.add(p.get("bank").trim() + " 尾号" + card.substring(card.length() - 4));
                    // fall through: the list with the new card
                case "scoretocash_cardlist":
                    StringBuilder cards = new StringBuilder();
                    for (String c : w.cards) cards.append("<li>").append(c).append("</li>");
                    return StubServer.page("提现银行卡", (w.cards.isEmpty() ? "<p>暂无银行卡</p>" : "<ul>" + cards + "</ul>")
                            + "<form method=\"post\" action=\"scoretocash_cardlist/tab:add\"><input name=\"bank\"><input name=\"cardno\"><button>添加银行卡</button></form>");
                case SYNC_ADDRESS:
                    w.addressSyncs++;
                    return result(1, "", w.addressSyncs);
                default:
                    return new StubServer.Reply(404, "{\"res\":0,\"msg\":\"no such endpoint\"}");
            }
        }
    }

    /** The goods that the home page shows (2/first data.goods). */
    static List<Object> goods() {
        List<Object> goods = new ArrayList<>();
        for (JsonElement g : JsonParser.parseString(Store.seed("wallet_goods.json").toString().replace("{MAIN_URL}", StubServer.address())).getAsJsonArray()) {
            goods.add(g);
        }
        return goods;
    }

    private static JsonObject goods(String id) {
        for (Object g : goods()) {
            if (((JsonObject) g).get("id").getAsString().equals(id)) return (JsonObject) g;
        }
        return null;
    }

    /** 查看更多: every goods with its link (the mall's own page, or this server's goods page). */
    private static Object goodsPage() {
        StringBuilder rows = new StringBuilder();
        for (Object g : goods()) {
            JsonObject o = (JsonObject) g;
            rows.append("<li><a href=\"").append(o.get("link").getAsString()).append("\">").append(o.get("goods_name").getAsString())
                    .append(" ￥").append(o.get("price").getAsString()).append("</a></li>");
        }
        return StubServer.page("商品", "<ul>" + rows + "</ul>");
    }

    /** A goods page: name, price and the form that puts it in the cart. */
    private static Object goodsPage(String id) {
        JsonObject g = goods(id);
        if (g == null) return new StubServer.Reply(404, "{\"res\":0,\"msg\":\"没有这件商品\"}");
        return StubServer.page(g.get("goods_name").getAsString(), "<h3>" + g.get("goods_name").getAsString() + "</h3><p>￥" + g.get("price").getAsString()
                + "</p><form method=\"post\" action=\"" + StubServer.address() + "shopcat/tab:add\"><input type=\"hidden\" name=\"id\" value=\"" + id
                + "\"><button>加入购物车</button></form>");
    }

    /** The user's cart: each goods with its count and amount, and the total. */
    private static Object cart(Wallet w) {
        StringBuilder rows = new StringBuilder();
        long total = 0;
        for (Map.Entry<String, Integer> e : w.cart.entrySet()) {
            JsonObject g = goods(e.getKey());
            long cents = cents(g.get("price").getAsString()) * e.getValue();
            total += cents;
            rows.append("<li>").append(g.get("goods_name").getAsString()).append(" ×").append(e.getValue()).append(" ￥").append(yuan(cents)).append("</li>");
        }
        return StubServer.page("购物车", w.cart.isEmpty() ? "<p>购物车是空的</p>" : "<ul>" + rows + "</ul><p>合计 ￥" + yuan(total) + "</p>");
    }

    /** The page of a scanned code: a user's receiving code (qrcode1_) or a doctor's (doctor:ID) names them; any other code is shown as read. */
    private static Object scanPage(Store store, String code) {
        code = code.replace(' ', '+'); // the path's decoding read Base64's + as a space
        String name = null, about = "";
        if (code.startsWith("qrcode1_")) {
            try {
                JsonObject c = JsonParser.parseString(new String(Base64.getDecoder().decode(code.substring(8)), StandardCharsets.UTF_8)).getAsJsonObject();
                Store.User u = store.byId(c.get("uid").getAsString());
                if (u != null) {
                    name = name(u);
                    about = "1".equals(c.get("type").getAsString()) ? "收款 ￥" + c.get("amount").getAsString() : "收款码";
                }
            } catch (RuntimeException e) {
                name = null; // not a code of this server
            }
        } else if (code.startsWith("doctor:")) {
            JsonObject d = ChatRoutes.world(store).doctors.get(code.substring(7));
            if (d != null) {
                name = d.get("fullname").getAsString();
                about = d.get("doctor_organization_prefix").getAsString() + " " + d.get("doctor_department").getAsString() + " " + d.get("doctor_positional").getAsString();
            }
        }
        if (name == null) return StubServer.page("扫一扫", "<p>无法识别的二维码</p><p>" + code.replace("&", "&amp;").replace("<", "&lt;") + "</p>");
        return StubServer.page("扫一扫", "<h3>" + name + "</h3><p>" + about + "</p>");
    }

    private static Wallet wallet(State state, Store.User u) {
        Wallet w = state.wallets.get(u);
        if (w == null) {
            w = new Wallet();
            JsonObject opening = seed().getAsJsonObject("opening");
            record(w, opening.get("title").getAsString(), cents(opening.get("amount").getAsString()), "");
            state.wallets.put(u, w);
        }
        return w;
    }

    /** Books an amount (negative: spent) on the wallet and keeps it as a trading record. */
    private static void record(Wallet w, String title, long cents, String orderno) {
        w.amount += cents;
        if (cents > 0) w.allmoney += cents;
        w.records.add(0, StubServer.map("title", title, "amount", (cents > 0 ? "+" : "") + yuan(cents),
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()), "orderno", orderno));
    }

    private static Object setSecondPassword(Wallet w, Map<String, String> p) {
        String pwd = p.get("secpwd") == null ? "" : p.get("secpwd");
        if (!pwd.matches("\\d{6}")) return result(0, "支付密码为6位数字", null);
        w.secpwd = Store.sha256(pwd);
        return result(1, "支付密码已设置", null);
    }

    /** A merchant's pay code (scanned) names an order: its number, amount and title. */
    private static Object merchantOrder(String code) {
        for (JsonElement m : seed().getAsJsonArray("merchants")) {
            JsonObject o = m.getAsJsonObject();
            if (o.get("code").getAsString().equals(code)) {
                return result(1, "", StubServer.map("orderno", "SP" + code.split("_")[3], "amount", o.get("amount").getAsString(),
                        "title", o.get("title").getAsString()));
            }
        }
        return result(0, "付款码无效", null);
    }

    /** Pays another user from the balance (a scanned user code): the payer's and the payee's balances and records change. */
    private static Object pay(Store store, State state, Store.User u, Wallet w, Map<String, String> p) {
        Store.User payee = store.byId(p.get("receiver_id"));
        long cents = cents(p.get("amount"));
        if (payee == null || payee == u) return result(0, "收款人不存在", null);
        if (cents <= 0) return result(0, "金额不能为0", null);
        if (cents > w.amount) return result(0, "余额不足", null);
        String orderno = "QR" + (state.nextOrder++);
        record(w, "付款给" + name(payee), -cents, orderno);
        record(wallet(state, payee), "收到" + name(u) + "的付款", cents, orderno);
        return result(1, "支付成功", null);
    }

    /** The user's receiving code: qrcode1_ + Base64 of {uid, uname, type (0 any amount, 1 set), amount}, as a picture's address. */
    private static Object receivingCode(Store.User u, Map<String, String> p) {
        String type = "1".equals(p.get("type")) ? "1" : "0";
        String json = new Gson().toJson(StubServer.map("uid", u.id, "uname", name(u), "type", type,
                "amount", type.equals("1") ? cents(p.get("amount")) / 100.0 : 0));
        String code = "qrcode1_" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        try {
            return result(1, "", StubServer.map("imageurl", StubServer.address() + CODE_IMAGE + "?code=" + URLEncoder.encode(code, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object codeImage(String code) {
        if (code == null || code.isEmpty()) return new StubServer.Reply(404, "{\"res\":0,\"msg\":\"no code\"}");
        try {
            // ECC M, one bit a module with the quiet zone, each module 8 px: what a scanner's reader takes back
            BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 0, 0,
                    java.util.Collections.singletonMap(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M));
            int size = m.getWidth() * 8;
            BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) img.setRGB(x, y, m.get(x / 8, y / 8) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return new StubServer.Reply(png.toByteArray(), "image/png");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps an unpaid order and answers what the payment app needs: WeChat's prepay JSON, UnionPay's tn, or Alipay's order string.
     * A page's WeChat pay (WXPayUtil, to the page's notify_url) posts out_trade_no, total_fee (yuan) and body instead.
     */
    private static Object order(State state, Store.User u, String kind, Map<String, String> p) {
        boolean page = p.containsKey("out_trade_no");
        long cents = cents(page ? p.get("total_fee") : p.get("amount"));
        if (cents <= 0) return result(0, "请输入金额", null);
        String paytype = page ? "wxpay" : "wxpay".equals(p.get("paytype")) || "unionpay".equals(p.get("paytype")) ? p.get("paytype") : "alipay";
        String orderno = (kind.equals("recharge") ? "RC" : "PO") + (state.nextOrder++);
        String of = page ? p.get("out_trade_no") : p.get("orderno");
        state.orders.add(StubServer.map("orderno", orderno, "user", u.id, "kind", kind, "amount", yuan(cents), "paytype", paytype,
                "for", of == null ? "" : of, "state", "未支付",
                "insertdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        if (paytype.equals("unionpay")) {
            return result(1, "", String.valueOf(100000000000L + state.nextOrder)); // the UnionPay plugin's tn
        }
        if (paytype.equals("alipay")) {
            return result(1, "", "out_trade_no=" + orderno + "&total_amount=" + yuan(cents) + "&subject=" + kind);
        }
        JsonObject wx = seed().getAsJsonObject("wxpay");
        return result(1, "", StubServer.map("appid", wx.get("appid").getAsString(), "partnerid", wx.get("partnerid").getAsString(),
                "prepayid", "wx" + orderno, "package", "Sign=WXPay", "noncestr", Store.md5(orderno).substring(0, 16),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Store.md5(orderno + u.id)));
    }

    /** The user's last recharge order, as RechargeResultActivity reads it. */
    private static Object rechargeState(State state, Store.User u) {
        for (int i = state.orders.size() - 1; i >= 0; i--) {
            Map<String, Object> o = state.orders.get(i);
            if (o.get("user").equals(u.id) && o.get("kind").equals("recharge")) {
                boolean paid = !"未支付".equals(o.get("state"));
                return result(1, "", StubServer.map("state", o.get("state"), "actual_payment", o.get("amount"),
                        "arrivemount", paid ? o.get("amount") : "", "give_pay", "0.00", "paydate", paid ? o.get("insertdate") : ""));
            }
        }
        return result(0, "没有充值记录", null);
    }

    private static String name(Store.User u) {
        return u.fullname.isEmpty() ? u.mobile : u.fullname;
    }

    private static long cents(String yuan) {
        try {
            return Math.round(Double.parseDouble(yuan) * 100);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String yuan(long cents) {
        return String.format("%.2f", cents / 100.0);
    }

    private static Map<String, Object> result(int res, String msg, Object data) {
        return StubServer.map("res", res, "msg", msg, "data", data);
    }

    private static synchronized JsonObject seed() {
        if (seed == null) seed = JsonParser.parseString(Store.seed("wallet_accounts.json").toString().replace("{MAIN_URL}", StubServer.address())).getAsJsonObject();
        return seed;
    }
}
