// Stand-in for the shop's web API (which can't be had): the voice tab: the member's voice orders, the shops' quotes on them, new-quote polling.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Voice orders are ChatApi's voice_order rows; a shop's quote on one is a voice_quote row (order_sn,
 * store_id, store_member_id, store_name, store_avatar, off_price, freight, good_info,
 * bj_time, unread_count, newest_msg, is_new). A quote is new (is_new "1") until the member opens the
 * quotes from its notification; its messages are unread until the member opens the chat with its shop.
 */
public class VoiceApi {
    private static final String[] QUOTE = {"order_sn", "store_id", "store_member_id", "store_name", "store_avatar",
            "off_price", "freight", "good_info", "bj_time", "unread_count", "newest_msg"};

    public static void register(WebApiServer s) {
        s.on("index/get_new_order", VoiceApi::newOrders);
        s.on("sendmsg/start", VoiceApi::start);
        s.on("voice_order/del_v_order", VoiceApi::delete);
        s.on("voice_order/store_bj_list", VoiceApi::quotes);
        s.on("voice_order/alter_bj_state", VoiceApi::seen);
        s.on("voice_order/check_order", VoiceApi::check);
        s.on("voice_order/_init_chat", VoiceApi::initChat);
        s.on("voice_order/new_bj_count", r -> Collections.singletonMap("new_bj_count", String.valueOf(newQuotes(r).size())));
        s.on("voice_order/unread_data", VoiceApi::unread);
    }

    /** Orders just traded (paid), newest first: [{xlc_name, store_name, store_mobile, order_amount}]. */
    static Object newOrders(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> o : r.db().table("order")) {
                if ("0".equals(o.get("order_state")) || "10".equals(o.get("order_state"))) continue;
                Map<String, Object> buyer = r.db().find("member", "member_id", o.get("member_id"));
                Map<String, Object> store = r.db().find("store", "store_id", o.get("store_id"));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("xlc_name", buyer == null ? "" : buyer.get("store_name"));
                row.put("store_name", o.get("store_name"));
                row.put("store_mobile", store == null ? "" : store.get("store_mobile"));
                row.put("order_amount", o.get("order_amount"));
                out.add(0, row);
            }
        }
        return out;
    }

    /** A confirmed repair shop may start a voice order: "1". */
    static Object start(Req r) throws ApiError {
        if (!"1".equals(r.member().get("is_confirm"))) throw new ApiError("请认证成为修理厂，才能发起语音订货！");
        return "1";
    }

    /** Deletes the member's order and its quotes: "1" ("0" when there is none); one still being quoted is refused. */
    static Object delete(Req r) throws ApiError {
        Map<String, Object> o = order(r, false);
        if (o == null) return "0";
        if ("1".equals(o.get("bj_state"))) throw new ApiError("正在报价的订单不能删除");
        synchronized (r.db()) {
            r.db().table("voice_order").remove(o);
            r.db().delete("voice_quote", "order_sn", o.get("order_sn"));
        }
        return "1";
    }

    /**
     * The quotes on the member's order: {store_bj_list:[…]}; type 0 newest first, 1 nearest to
     * latitude/longitude first (the shop's position in the store table), 2 most collected shop first.
     */
    static Object quotes(Req r) throws ApiError {
        Map<String, Object> o = order(r, true);
        final double lat = num(r.param("latitude")), lon = num(r.param("longitude"));
        final Db db = r.db();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (db) {
            for (Map<String, Object> q : db.findAll("voice_quote", "order_sn", o.get("order_sn"))) rows.add(row(o, q));
        }
        Comparator<Map<String, Object>> by;
        if ("1".equals(r.param("type")) && !Double.isNaN(lat) && !Double.isNaN(lon)) {
            by = Comparator.comparingDouble(q -> {
                Map<String, Object> st = db.find("store", "store_id", q.get("store_id"));
                return st == null ? Double.MAX_VALUE : StoreApi.metres(lat, lon, num(st.get("latitude")), num(st.get("longitude")));
            });
        } else if ("2".equals(r.param("type"))) {
            by = Comparator.comparingDouble(q -> {
                Map<String, Object> st = db.find("store", "store_id", q.get("store_id"));
                return st == null ? 0 : -num(st.get("store_collect"));
            });
        } else {
            by = Comparator.comparingDouble(q -> -num(q.get("bj_time")));
        }
        rows.sort(by);
        return Collections.singletonMap("store_bj_list", rows);
    }

    /** The member opened the quotes of order order_id (from a notification): its new quotes are seen. "1". */
    static Object seen(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        synchronized (r.db()) {
            Map<String, Object> o = r.db().find("voice_order", "voice_order_id", r.param("order_id"));
            if (o == null || !String.valueOf(m.get("member_id")).equals(String.valueOf(o.get("member_id")))) throw new ApiError("订单不存在");
            r.db().update("voice_quote", "order_sn", o.get("order_sn"), Collections.singletonMap("is_new", "0"));
        }
        return "1";
    }

    /** The request of the member's order: {bj_info:[part type, brand, series, category] ("" where empty), content:[{chat_type, content}]}. */
    static Object check(Req r) throws ApiError {
        Map<String, Object> o = order(r, true);
        List<String> info = new ArrayList<String>();
        String[] brand = String.valueOf(o.get("brand")).split("-", 2);
        for (Object v : new Object[] {o.get("pj_type"), brand[0], brand.length > 1 ? brand[1] : "", o.get("category")}) {
            info.add(v == null ? "" : String.valueOf(v));
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("bj_info", info);
        d.put("content", o.get("content") == null ? new ArrayList<Object>() : o.get("content"));
        return d;
    }

    /**
     * The member's group chat with the shop of member store_id (the shop's member id) about its quotes, one
     * voice_chat_group per member and shop (made at the first call):
     * {chat_group:{r_id, buyer_id, seller_member_id, hx_group_id, store_id, store_name}}; its messages are read.
     */
    static Object initChat(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        Map<String, Object> quote = null;
        synchronized (r.db()) {
            for (Map<String, Object> q : r.db().findAll("voice_quote", "store_member_id", r.param("store_id"))) {
                Map<String, Object> o = r.db().find("voice_order", "order_sn", q.get("order_sn"));
                if (o == null || !String.valueOf(m.get("member_id")).equals(String.valueOf(o.get("member_id")))) continue;
                if (quote == null) quote = q;
                q.put("unread_count", "0");
                int unread = 0;
                for (Map<String, Object> other : r.db().findAll("voice_quote", "order_sn", o.get("order_sn"))) unread += (int) num(other.get("unread_count"));
                o.put("unread_count", String.valueOf(unread));
            }
        }
        if (quote == null) throw new ApiError("该商家没有报价");
        Map<String, Object> group = StoreApi.chatGroup(r.db(), "voice_chat_group", m.get("member_id"), r.param("store_id"), "voice_group_");
        Map<String, Object> g = new LinkedHashMap<String, Object>();
        g.put("r_id", group.get("voice_chat_group_id"));
        g.put("buyer_id", m.get("member_id"));
        g.put("seller_member_id", quote.get("store_member_id"));
        g.put("hx_group_id", group.get("hx_group_id"));
        g.put("store_id", quote.get("store_id"));
        g.put("store_name", quote.get("store_name"));
        return Collections.singletonMap("chat_group", g);
    }

    /** The member's new quotes: bare array of {order_id, order_sn, store_id, off_price, freight, …}. */
    static Object unread(Req r) throws ApiError {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> q : newQuotes(r)) out.add(row(r.db().find("voice_order", "order_sn", q.get("order_sn")), q));
        }
        return out;
    }

    private static List<Map<String, Object>> newQuotes(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> o : r.db().findAll("voice_order", "member_id", m.get("member_id"))) {
                for (Map<String, Object> q : r.db().findAll("voice_quote", "order_sn", o.get("order_sn"))) {
                    if ("1".equals(q.get("is_new"))) out.add(q);
                }
            }
        }
        return out;
    }

    /** The member's order by order_sn (null, or ApiError when required). */
    private static Map<String, Object> order(Req r, boolean required) throws ApiError {
        Map<String, Object> m = r.member();
        Map<String, Object> o = r.db().find("voice_order", "order_sn", r.param("order_sn"));
        if (o != null && !String.valueOf(m.get("member_id")).equals(String.valueOf(o.get("member_id")))) o = null;
        if (o == null && required) throw new ApiError("订单不存在");
        return o;
    }

    private static Map<String, Object> row(Map<String, Object> order, Map<String, Object> q) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("order_id", order.get("voice_order_id"));
        for (String f : QUOTE) row.put(f, q.get(f));
        row.put("group_id", q.get("voice_quote_id"));
        return row;
    }

    private static double num(Object s) {
        try { return Double.parseDouble(String.valueOf(s).trim()); } catch (RuntimeException e) { return Double.NaN; }
    }
}
