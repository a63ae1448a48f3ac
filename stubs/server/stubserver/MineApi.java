// Stand-in for the shop's web API (which can't be had): the mine tab, balance and withdrawals, top-up,
// system messages, SMS codes and the VIN service.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MineApi {
    private static final Random RANDOM = new Random();

    public static void register(WebApiServer s) {
        s.on("member_index/index", MineApi::memberIndex);
        s.on("member_index/avatar_upload", MineApi::avatarUpload);
        s.on("member_index/my_asset", r -> map("predepoit", r.member().get("predeposit")));
        s.on("member_fund/pdcashlist", r -> Reply.page(r, newestFirst(r, "pd_cash"), "list"));
        s.on("member_fund/predepositlog", r -> Reply.page(r, newestFirst(r, "pd_log"), "list"));
        s.on("bank/get_bank_list", r -> map("bank_list", r.db().table("bank")));
        s.on("member_account/pdc_bank_list", MineApi::usedAccounts);
        s.on("member_account/get_mobile_info", MineApi::mobileInfo);
        s.on("connect/get_sms_captcha_seller", MineApi::sendCaptcha);
        s.on("member_account/bind_mobile", MineApi::bindMobile);
        s.on("member_account/pd_cash", MineApi::pdCash);
        s.on("member_payment/recharge_add", MineApi::rechargeAdd);
        s.on("member_index/system_message", r -> Reply.page(r, newestFirst(r, "system_message"), null));
        s.on("member_index/system_message_detail", MineApi::systemMessage);
        s.on("/expandapi/vin.php", MineApi::vin);
    }

    /** The member's name and avatar, the counts of its cart lines and complaints, and its authentication state. */
    static Object memberIndex(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        Object id = m.get("member_id");
        return map("user_name", m.get("username"), "avatar", m.get("avatar"),
                "cart_count", String.valueOf(r.db().findAll("cart", "member_id", id).size()),
                "complain_count", String.valueOf(r.db().findAll("complain", "accuser_id", id).size()),
                "is_confirm", m.get("is_confirm"), "confirm_msg", AuthComplainApi.rzMessage(r, m));
    }

    /** Multipart file "file": kept and made the member's avatar. */
    static Object avatarUpload(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        byte[] bytes = r.file("file");
        if (bytes == null || bytes.length == 0) throw new ApiError("请选择图片");
        String url = "http://www.shop.example" + r.db().saveFile("shop/avatar", r.fileName("file"), bytes);
        synchronized (r.db()) { m.put("avatar", url); }
        return map("avatar", url);
    }

    static List<Map<String, Object>> newestFirst(Req r, String table) throws ApiError {
        String field = table.equals("system_message") ? "to_member_id" : "member_id";
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(r.db().findAll(table, field, r.member().get("member_id")));
        Collections.reverse(rows);
        return rows;
    }

    /** The member's earlier withdrawal accounts at a bank, once each. */
    static Object usedAccounts(Req r) throws ApiError {
        Map<String, Map<String, Object>> byNo = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> c : r.db().findAll("pd_cash", "member_id", r.member().get("member_id")))
            if (r.param("bank_name").equals(c.get("pdc_bank_name")))
                byNo.put(String.valueOf(c.get("pdc_bank_no")), map("pdc_bank_no", c.get("pdc_bank_no"),
                        "pdc_bank_user", c.get("pdc_bank_user"), "pdc_zhbank_name", c.get("pdc_zhbank_name")));
        return new ArrayList<Object>(byNo.values());
    }

    static Object mobileInfo(Req r) throws ApiError {
        String mobile = String.valueOf(r.member().get("mobile"));
        return map("state", !mobile.isEmpty(), "member_mobile", mobile);
    }

    /** A new six-digit code for the phone (what the SMS would carry), kept to check it later. */
    static Object sendCaptcha(Req r) throws ApiError {
        if (!r.param("phone").matches("1\\d{10}")) throw new ApiError("手机号码不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        synchronized (r.db()) {
            r.db().delete("sms_captcha", "phone", r.param("phone"));
            r.db().insert("sms_captcha", map("phone", r.param("phone"), "code", code));
        }
        return "1";
    }

    static void checkCaptcha(Req r, String phone) throws ApiError {
        Map<String, Object> c = r.db().find("sms_captcha", "phone", phone);
        if (c == null || r.param("verifycode").isEmpty() || !r.param("verifycode").equals(c.get("code")))
            throw new ApiError("验证码错误");
        r.db().delete("sms_captcha", "phone", phone);
    }

    static Object bindMobile(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        checkCaptcha(r, r.param("mobile"));
        synchronized (r.db()) { m.put("mobile", r.param("mobile")); }
        return "1";
    }

    /** A withdrawal request: checks the SMS code to the bound mobile and the balance, then freezes the amount. */
    static Object pdCash(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        BigDecimal amount = money(r.param("pdc_amount"));
        synchronized (r.db()) {
            BigDecimal balance = new BigDecimal(String.valueOf(m.get("predeposit")));
            if (amount.compareTo(balance) > 0) throw new ApiError("提现金额不能大于可用余额");
            if (r.param("pdc_bank_no").isEmpty() || r.param("pdc_bank_user").isEmpty()) throw new ApiError("请填写收款账户");
            checkCaptcha(r, String.valueOf(m.get("mobile")));
            m.put("predeposit", balance.subtract(amount).setScale(2).toPlainString());
            String sn = "PDC" + System.currentTimeMillis();
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            r.db().insert("pd_cash", map("pdc_sn", sn, "member_id", m.get("member_id"), "pdc_amount", amount.toPlainString(),
                    "pdc_bank_name", r.param("pdc_bank_name"), "pdc_bank_no", r.param("pdc_bank_no"),
                    "pdc_bank_user", r.param("pdc_bank_user"), "pdc_zhbank_name", r.param("pdc_zhbank_name"),
                    "pdc_add_time", now, "pdc_payment_state", "0"));
            r.db().insert("pd_log", map("member_id", m.get("member_id"), "lg_desc", "申请提现，冻结预存款",
                    "lg_av_amount", "-" + amount.toPlainString(), "lg_add_time", now));
            return map("pdc_sn", sn);
        }
    }

    /** A top-up order, unpaid until Alipay reports it paid (which the billing stand-in never does). */
    static Object rechargeAdd(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        BigDecimal amount = money(r.param("pdr_amount"));
        String sn = "PDR" + System.currentTimeMillis();
        r.db().insert("pd_recharge", map("pdr_sn", sn, "member_id", m.get("member_id"), "pdr_amount", amount.toPlainString(),
                "pdr_payment_code", r.param("payment_code"), "pdr_payment_state", "0",
                "pdr_add_time", String.valueOf(System.currentTimeMillis() / 1000)));
        String sign = "out_trade_no=\"" + sn + "\"&subject=\"预存款充值\"&total_fee=\"" + amount.toPlainString() + "\"&sign_type=\"RSA\"";
        return map("signStr", sign, "pdr_sn", sn);
    }

    static Object systemMessage(Req r) throws ApiError {
        Object id = r.member().get("member_id");
        Map<String, Object> msg = r.db().find("system_message", "message_id", r.param("message_id"));
        if (msg == null || !String.valueOf(id).equals(msg.get("to_member_id"))) throw new ApiError("消息不存在");
        synchronized (r.db()) { msg.put("message_open", "1"); }
        return msg;
    }

    /** The VIN service: {"item":[…]} for the frame number (empty when unknown). */
    static Object vin(Req r) {
        List<Object> items = new ArrayList<Object>();
        for (Map<String, Object> v : r.db().table("vin"))
            if (String.valueOf(v.get("vin")).equalsIgnoreCase(r.param("vin").trim())) items.add(v);
        return map("item", items);
    }

    static BigDecimal money(String s) throws ApiError {
        try {
            BigDecimal v = new BigDecimal(s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
            if (v.signum() > 0) return v;
        } catch (NumberFormatException ignored) { }
        throw new ApiError("请输入正确的金额");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }
}
