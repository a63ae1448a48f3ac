// Stand-in for the shop's web API (which can't be had): goods, cart, buying, balance payment, orders,
// delivery and complaints.
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoodsApi {
    public static void register(WebApiServer s) {
        s.on("goods/goods_detail", GoodsApi::goodsDetail);
        s.on("goods/goods_list", r -> goodsList(r, r.param("keyword").isEmpty() ? null : "goods_name", r.param("keyword"), "gc_id", r.param("gc_id")));
        s.on("goods/ysj_goods_list", r -> goodsList(r, null, "", "ysj_type", r.param("type")));
        s.on("goods/cars_goods_list", r -> goodsList(r, null, "", "cars_type", r.param("type")));
        s.on("member_cart/cart_list", GoodsApi::cartList);
        s.on("member_buy/buy_step1", GoodsApi::buyStep1);
        s.on("member_buy/buy_step2", GoodsApi::buyStep2);
        s.on("member_buy/get_play_order", GoodsApi::getPlayOrder);
        s.on("member_buy/play_balance", GoodsApi::playBalance);
        s.on("member_order/order_list", GoodsApi::orderList);
        s.on("member_order/search_deliver_list", GoodsApi::deliverList);
        s.on("member_complain/complain_new", GoodsApi::complainNew);
        s.on("member_complain/upload_pic", GoodsApi::uploadPic);
        s.on("member_complain/complain_save", GoodsApi::complainSave);
    }

    static Object goodsDetail(Req r) throws ApiError {
        Map<String, Object> goods = r.db().find("goods", "goods_id", r.param("goods_id"));
        if (goods == null) throw new ApiError("商品不存在");
        return map("goods_info", goods);
    }

    /** Goods whose nameField contains text (when nameField is set) and whose field equals value (when value is set). */
    static Object goodsList(Req r, String nameField, String text, String field, String value) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : r.db().table("goods")) {
            if (nameField != null && !String.valueOf(g.get(nameField)).contains(text)) continue;
            if (!value.isEmpty() && !value.equals(g.get(field))) continue;
            rows.add(g);
        }
        return Reply.page(r, rows, "goods_list");
    }

    static Object cartList(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.db().findAll("cart", "member_id", m.get("member_id"))) {
            Map<String, Object> line = goodsLine(r.db().find("goods", "goods_id", c.get("goods_id")), String.valueOf(c.get("goods_num")));
            line.put("cart_id", c.get("cart_id"));
            lines.add(line);
        }
        return map("cart_list", lines);
    }

    static Object buyStep1(Req r) throws ApiError {
        r.member();
        List<Map<String, Object>> lines = buyLines(r);
        return map("goods_list", lines, "order_amount", money(total(lines)));
    }

    /** One order per store, all with one new pay_sn, unpaid (state 10). */
    static Object buyStep2(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        List<Map<String, Object>> lines = buyLines(r);
        Db db = r.db();
        synchronized (db) {
            String paySn = "8" + System.currentTimeMillis() + db.nextId("order");
            Map<Object, List<Map<String, Object>>> byStore = new LinkedHashMap<Object, List<Map<String, Object>>>();
            for (Map<String, Object> line : lines) {
                if (!byStore.containsKey(line.get("store_id"))) byStore.put(line.get("store_id"), new ArrayList<Map<String, Object>>());
                byStore.get(line.get("store_id")).add(line);
            }
            for (List<Map<String, Object>> storeLines : byStore.values()) {
                Map<String, Object> order = db.insert("order", map("order_sn", "10" + System.currentTimeMillis() + db.nextId("order"),
                        "pay_sn", paySn, "member_id", m.get("member_id"), "store_id", storeLines.get(0).get("store_id"),
                        "store_name", storeLines.get(0).get("store_name"), "order_amount", money(total(storeLines)),
                        "order_state", "10", "add_time", String.valueOf(System.currentTimeMillis() / 1000)));
                for (Map<String, Object> line : storeLines) {
                    Map<String, Object> og = new LinkedHashMap<String, Object>(line);
                    og.remove("store_id");
                    og.remove("store_name");
                    og.put("order_id", order.get("order_id"));
                    db.insert("order_goods", og);
                }
            }
            return map("pay_sn", paySn);
        }
    }

    static Object getPlayOrder(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        List<Map<String, Object>> orders = unpaid(r, m);
        Map<String, Object> pay = r.db().find("member_pay", "member_id", m.get("member_id"));
        return map("order_amount", money(amount(orders)), "available_predeposit", money(dec(m.get("predeposit"))),
                "available_rc_balance", money(pay == null ? BigDecimal.ZERO : dec(pay.get("rc_balance"))));
    }

    /** Pays the pay_sn's unpaid orders: recharge-card balance first (rcb_pay), then predeposit (pd_pay). */
    static Object playBalance(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        Db db = r.db();
        synchronized (db) {
            List<Map<String, Object>> orders = unpaid(r, m);
            Map<String, Object> pay = db.find("member_pay", "member_id", m.get("member_id"));
            if (pay == null || !r.param("password").equals(pay.get("pay_pwd"))) throw new ApiError("支付密码错误");
            boolean rcb = "1".equals(r.param("rcb_pay")), pd = "1".equals(r.param("pd_pay"));
            if (!rcb && !pd) throw new ApiError("请选择支付方式");
            BigDecimal rest = amount(orders);
            BigDecimal rc = dec(pay.get("rc_balance")), pdBalance = dec(m.get("predeposit"));
            BigDecimal useRc = rcb ? rc.min(rest) : BigDecimal.ZERO;
            rest = rest.subtract(useRc);
            BigDecimal usePd = pd ? pdBalance.min(rest) : BigDecimal.ZERO;
            rest = rest.subtract(usePd);
            if (rest.signum() > 0) throw new ApiError("余额不足，请选择其他支付方式");
            pay.put("rc_balance", money(rc.subtract(useRc)));
            m.put("predeposit", money(pdBalance.subtract(usePd)));
            for (Map<String, Object> o : orders) {
                o.put("order_state", "20");
                o.put("payment_time", String.valueOf(System.currentTimeMillis() / 1000));
            }
            return map("payment_state", "支付成功");
        }
    }

    static Object orderList(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        Object state = map("state_new", "10", "state_pay", "20", "state_send", "30", "state_success", "40").get(r.param("state_type"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : r.db().findAll("order", "member_id", m.get("member_id"))) {
            if (state != null && !state.equals(o.get("order_state"))) continue;
            rows.add(map("order_id", o.get("order_id"), "order_sn", o.get("order_sn"), "pay_sn", o.get("pay_sn"),
                    "store_name", o.get("store_name"), "order_state", o.get("order_state"), "state_desc", stateDesc(o),
                    "order_amount", o.get("order_amount"), "extend_order_goods", r.db().findAll("order_goods", "order_id", o.get("order_id"))));
        }
        Collections.reverse(rows);
        return Reply.page(r, rows, "order_list");
    }

    static Object deliverList(Req r) throws ApiError {
        Map<String, Object> o = order(r, r.param("order_id"));
        Object info = o.get("deliver_info") == null ? new ArrayList<Object>() : o.get("deliver_info");
        return map("express_name", text(o.get("express_name")), "shipping_code", text(o.get("shipping_code")),
                "deliver_info", info, "is_type", ((List<?>) info).isEmpty() ? "" : "SC", "state", o.get("order_state"),
                "state_desc", stateDesc(o), "delay_time", text(o.get("delay_time")), "finnshed_time", text(o.get("finnshed_time")));
    }

    static Object complainNew(Req r) throws ApiError {
        Map<String, Object> og = complainable(r, r.param("order_id"), r.param("order_goods_id"));
        return map("order_goods_id", Integer.valueOf(String.valueOf(og.get("order_goods_id"))), "subject_list", r.db().table("complain_subject"));
    }

    static Object uploadPic(Req r) throws ApiError {
        r.member();
        byte[] bytes = r.file("file");
        if (bytes == null || bytes.length == 0) throw new ApiError("请选择图片");
        String path = r.db().saveFile("complain", r.fileName("file"), bytes);
        return map("content", path.substring(path.lastIndexOf('/') + 1), "url", "http://www.shop.example" + path);
    }

    static Object complainSave(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        Db db = r.db();
        synchronized (db) {
            Map<String, Object> og = complainable(r, r.param("input_order_id"), r.param("input_goods_id"));
            String subjectId = r.param("input_complain_subject").split(",")[0];
            Map<String, Object> subject = db.find("complain_subject", "complain_subject_id", subjectId);
            if (subject == null) throw new ApiError("请选择投诉主题");
            if (r.param("input_complain_content").trim().isEmpty()) throw new ApiError("请输入投诉内容");
            Map<String, Object> o = db.find("order", "order_id", og.get("order_id"));
            db.insert("complain", map("accuser_id", m.get("member_id"), "accuser_name", m.get("username"),
                    "accused_id", o.get("store_id"), "accused_name", o.get("store_name"), "order_id", o.get("order_id"),
                    "order_goods_id", og.get("order_goods_id"), "goods_id", og.get("goods_id"),
                    "complain_subject_id", subjectId, "complain_subject_content", subject.get("complain_subject_content"),
                    "complain_content", r.param("input_complain_content"), "complain_pic1", r.param("complain_pic1"),
                    "complain_pic2", r.param("complain_pic2"), "complain_pic3", r.param("complain_pic3"),
                    "complain_datetime", String.valueOf(System.currentTimeMillis() / 1000), "complain_state", "10"));
            return "1";
        }
    }

    /** The member's paid order's goods line that has no complaint yet. */
    static Map<String, Object> complainable(Req r, String orderId, String orderGoodsId) throws ApiError {
        Map<String, Object> o = order(r, orderId);
        Map<String, Object> og = r.db().find("order_goods", "order_goods_id", orderGoodsId);
        if (og == null || !String.valueOf(og.get("order_id")).equals(orderId)) throw new ApiError("订单商品不存在");
        if ("10".equals(o.get("order_state")) || "0".equals(o.get("order_state"))) throw new ApiError("该订单不能投诉");
        if (r.db().find("complain", "order_goods_id", orderGoodsId) != null) throw new ApiError("该商品已经投诉过了");
        return og;
    }

    static Map<String, Object> order(Req r, String orderId) throws ApiError {
        Map<String, Object> m = r.member();
        Map<String, Object> o = r.db().find("order", "order_id", orderId);
        if (o == null || !String.valueOf(o.get("member_id")).equals(String.valueOf(m.get("member_id")))) throw new ApiError("订单不存在");
        return o;
    }

    static List<Map<String, Object>> unpaid(Req r, Map<String, Object> m) throws ApiError {
        List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> o : r.db().findAll("order", "pay_sn", r.param("pay_sn")))
            if ("10".equals(o.get("order_state")) && String.valueOf(m.get("member_id")).equals(String.valueOf(o.get("member_id")))) orders.add(o);
        if (orders.isEmpty()) throw new ApiError("订单不存在或已支付");
        return orders;
    }

    /** cart_id "goodsId|num,goodsId|num" → goods lines with store_id/store_name. */
    static List<Map<String, Object>> buyLines(Req r) throws ApiError {
        List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
        for (String item : r.param("cart_id").split(",")) {
            String[] parts = item.split("\\|");
            Map<String, Object> goods = r.db().find("goods", "goods_id", parts[0]);
            int num = parts.length > 1 ? Reply.toInt(parts[1], 0) : 0;
            if (goods == null || num < 1) throw new ApiError("商品不存在");
            Map<String, Object> line = goodsLine(goods, String.valueOf(num));
            line.put("store_id", goods.get("store_id"));
            line.put("store_name", goods.get("store_name"));
            lines.add(line);
        }
        return lines;
    }

    static Map<String, Object> goodsLine(Map<String, Object> g, String num) {
        return map("goods_id", g.get("goods_id"), "goods_name", g.get("goods_name"), "goods_price", g.get("goods_price"),
                "goods_num", num, "goods_image_url", g.get("goods_image_url"));
    }

    static BigDecimal total(List<Map<String, Object>> lines) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> l : lines) sum = sum.add(dec(l.get("goods_price")).multiply(dec(l.get("goods_num"))));
        return sum;
    }

    static BigDecimal amount(List<Map<String, Object>> orders) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> o : orders) sum = sum.add(dec(o.get("order_amount")));
        return sum;
    }

    static String stateDesc(Map<String, Object> o) {
        Object d = map("0", "已取消", "10", "待付款", "20", "待发货", "30", "已发货", "40", "已完成").get(o.get("order_state"));
        return d == null ? "" : (String) d;
    }

    static BigDecimal dec(Object v) { return v == null || String.valueOf(v).isEmpty() ? BigDecimal.ZERO : new BigDecimal(String.valueOf(v)); }

    static String money(BigDecimal v) { return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(); }

    static String text(Object v) { return v == null ? "" : String.valueOf(v); }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
        return m;
    }
}
