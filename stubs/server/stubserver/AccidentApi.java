// Stand-in for the shop's web API (which can't be had): accident-car orders (by photos or precise), their quotes, the quoting shops and the chats with them.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An accident_order belongs to a member: info_status 0 under review (made from photos), 3 reviewed and
 * waiting for the member to confirm the demand list, 1 quoting (matched to the accident_store shops
 * that deal in its brand). accident_quote rows hold one shop's price and part type per demanded part.
 * A chat with a shop about accident orders is an sgc_chat_group; its messages are the chat_message rows
 * the chat service handed over with to = its hx_group_id.
 */
public class AccidentApi {
    private static final String[] DETAIL = {"order_sn", "b_id", "b_name", "cx_id", "cx_name", "age", "size", "vin",
            "image_info", "info_status", "match_num"};

    public static void register(WebApiServer s) {
        s.on("member_accident/order_list", AccidentApi::orderList);
        s.on("member_accident/add_order2", r -> {
            if (r.param("image_info").replace(",", "").isEmpty()) throw new ApiError("至少上传一张图片");
            Map<String, Object> o = newOrder(r, "0");
            o.put("image_info", r.param("image_info"));
            return Collections.singletonMap("order_sn", o.get("order_sn"));
        });
        s.on("member_accident/add_order", AccidentApi::addOrder);
        s.on("member_accident/update_order", AccidentApi::updateOrder);
        s.on("member_accident/order_detail", r -> {
            Map<String, Object> o = order(r), d = pick(o, DETAIL);
            d.put("supply_info", o.get("supply_info"));
            return Collections.singletonList(d);
        });
        s.on("member_accident/get_quote", AccidentApi::quote);
        s.on("member_accident/get_store_info", AccidentApi::storeInfo);
        s.on("member_sendmsg_sgc/_init_chat", AccidentApi::initChat);
        s.on("member_sendmsg_sgc/get_chat_list", AccidentApi::chatList);
        s.on("member_sendmsg_sgc/del_chat_list", r -> {
            Map<String, Object> m = r.member();
            synchronized (r.db()) {
                Map<String, Object> g = r.db().find("sgc_chat_group", "sgc_chat_group_id", r.param("group_id"));
                if (g == null || !m.get("member_id").equals(g.get("member_id"))) throw new ApiError("删除联系人失败！");
                r.db().table("sgc_chat_group").remove(g);
            }
            return "1";
        });
    }

    /** The member's orders, newest first, with their quote count and the newest quoting shop: bare array. */
    static Object orderList(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> o : r.db().findAll("accident_order", "member_id", m.get("member_id"))) {
                List<Map<String, Object>> quotes = r.db().findAll("accident_quote", "order_sn", o.get("order_sn"));
                Map<String, Object> row = pick(o, new String[] {"order_sn", "info_status", "match_num", "b_name"});
                row.put("bj_count", String.valueOf(quotes.size()));
                Map<String, Object> st = quotes.isEmpty() ? null : store(r.db(), "store_id", quotes.get(quotes.size() - 1).get("store_id"));
                row.put("bj_store", st == null ? "" : st.get("store_name"));
                row.put("newest_store_avatar", st == null ? "" : st.get("store_avatar"));
                rows.add(0, row);
            }
        }
        return Reply.page(r, rows, null);
    }

    /** A precise order: car, VIN or its photo and the demand list; matched to the shops of its brand. */
    static Object addOrder(Req r) throws ApiError {
        if (r.param("b_id").isEmpty() || r.param("cx_id").isEmpty()) throw new ApiError("请选择品牌和车型！");
        Map<String, Object> o;
        synchronized (r.db()) {
            o = newOrder(r, r.param("info_status").isEmpty() ? "1" : r.param("info_status"));
            for (String k : new String[] {"b_id", "b_name", "cx_id", "cx_name", "age", "size", "vin", "image_info"}) o.put(k, r.param(k));
            o.put("supply_info", supply(r.param("supply_info")));
            o.put("match_num", String.valueOf(matches(r.db(), o)));
        }
        return answer(o);
    }

    /** Changes what is sent (photos; VIN, its photo, the demand list, the status) of one of the member's orders. */
    static Object updateOrder(Req r) throws ApiError {
        Map<String, Object> o = order(r);
        synchronized (r.db()) {
            for (String k : new String[] {"vin", "image_info", "info_status"}) if (r.params().containsKey(k)) o.put(k, r.param(k));
            if (r.params().containsKey("supply_info")) o.put("supply_info", supply(r.param("supply_info")));
            if ("1".equals(o.get("info_status"))) o.put("match_num", String.valueOf(matches(r.db(), o)));
        }
        return answer(o);
    }

    /**
     * The quotes table: list_item = the car and the demanded parts (rows); data_item = one column per quoting
     * shop with its price and part type per row, low 1 on the lowest price of that part type in the row.
     */
    @SuppressWarnings("unchecked")
    static Object quote(Req r) throws ApiError {
        Map<String, Object> o = order(r);
        List<String> parts = (List<String>) ((Map<String, Object>) or(o.get("supply_info"), Collections.emptyMap())).get("pj_name");
        if (parts == null) parts = new ArrayList<String>();
        List<Map<String, Object>> columns = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> q : r.db().findAll("accident_quote", "order_sn", o.get("order_sn"))) {
                Map<String, Object> st = store(r.db(), "store_id", q.get("store_id")), title = new LinkedHashMap<String, Object>();
                title.put("seller_name", st.get("store_name"));
                title.put("seller_member_id", st.get("member_id"));
                title.put("store_id", st.get("store_id"));
                List<Map<String, Object>> given = (List<Map<String, Object>>) q.get("items"), items = new ArrayList<Map<String, Object>>();
                for (int i = 0; i < parts.size(); i++) {
                    Map<String, Object> p = new LinkedHashMap<String, Object>();
                    p.put("price", i < given.size() ? given.get(i).get("price") : "");
                    p.put("pj_type", i < given.size() ? given.get(i).get("pj_type") : "");
                    p.put("low", 0);
                    items.add(p);
                }
                Map<String, Object> col = new LinkedHashMap<String, Object>();
                col.put("title", title);
                col.put("item", items);
                columns.add(col);
            }
        }
        for (int i = 0; i < parts.size(); i++) {
            Map<String, Map<String, Object>> lowest = new LinkedHashMap<String, Map<String, Object>>();
            for (Map<String, Object> col : columns) {
                Map<String, Object> p = ((List<Map<String, Object>>) col.get("item")).get(i);
                if (String.valueOf(p.get("price")).isEmpty()) continue;
                Map<String, Object> low = lowest.get(String.valueOf(p.get("pj_type")));
                if (low == null || num(p.get("price")) < num(low.get("price"))) lowest.put(String.valueOf(p.get("pj_type")), p);
            }
            for (Map<String, Object> p : lowest.values()) p.put("low", 1);
        }
        Map<String, Object> car = new LinkedHashMap<String, Object>();
        car.put("name", o.get("b_name") + " " + o.get("cx_name"));
        car.put("age", o.get("age"));
        Map<String, Object> listItem = new LinkedHashMap<String, Object>(), d = new LinkedHashMap<String, Object>();
        listItem.put("title", car);
        listItem.put("item", parts);
        d.put("list_item", listItem);
        d.put("data_item", columns);
        return d;
    }

    /** A quoting shop by its seller's member_id: its page, its deals and whether the member keeps it as a favourite. */
    static Object storeInfo(Req r) throws ApiError {
        Map<String, Object> m = r.member(), st = store(r.db(), "member_id", r.param("member_id"));
        if (st == null) throw new ApiError("店铺不存在");
        Map<String, Object> a = r.db().find("accident_store", "store_id", st.get("store_id"));
        Map<String, Object> d = pick(st, new String[] {"store_id", "store_name", "store_banner", "store_avatar", "member_id", "store_address"});
        d.put("store_phone", or(st.get("store_mobile"), ""));
        d.putAll(pick(a == null ? Collections.<String, Object>emptyMap() : a,
                new String[] {"seller_name", "store_zy", "store_time", "order_month", "order_refund", "order_all"}));
        boolean fav = false;
        for (Map<String, Object> f : r.db().findAll("favorites_store", "member_id", m.get("member_id")))
            fav |= st.get("store_id").equals(f.get("store_id"));
        d.put("is_favorate", fav ? "1" : "0");
        return d;
    }

    /** The member's chat group with seller_id (made at the first call); entering it reads its messages. */
    static Object initChat(Req r) throws ApiError {
        Map<String, Object> m = r.member(), st = store(r.db(), "member_id", r.param("seller_id"));
        if (st == null) throw new ApiError("商家不存在");
        Map<String, Object> g = StoreApi.chatGroup(r.db(), "sgc_chat_group", m.get("member_id"), st.get("member_id"), "sgc_group_");
        synchronized (r.db()) {
            for (Map<String, Object> msg : r.db().findAll("chat_message", "to", g.get("hx_group_id")))
                if (!m.get("hx_pwd").equals(msg.get("from"))) msg.put("is_read", "1");
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("r_id", g.get("sgc_chat_group_id"));
        d.put("buyer_id", m.get("member_id"));
        d.put("seller_member_id", st.get("member_id"));
        d.put("xiaoer_id", "");
        d.put("hx_group_id", g.get("hx_group_id"));
        d.put("store_id", st.get("store_id"));
        d.put("store_name", st.get("store_name"));
        return Collections.singletonMap("chat_group", d);
    }

    /** The member's chats with shops, newest message first, with its last message and the unread count: bare array. */
    static Object chatList(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> g : r.db().findAll("sgc_chat_group", "member_id", m.get("member_id"))) {
                List<Map<String, Object>> msgs = r.db().findAll("chat_message", "to", g.get("hx_group_id"));
                Map<String, Object> st = store(r.db(), "member_id", g.get("seller_member_id"));
                Map<String, Object> last = msgs.isEmpty() ? Collections.<String, Object>emptyMap() : msgs.get(msgs.size() - 1);
                int unread = 0;
                for (Map<String, Object> msg : msgs) if (!m.get("hx_pwd").equals(msg.get("from")) && !"1".equals(msg.get("is_read"))) unread++;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("seller_id", g.get("seller_member_id"));
                row.put("seller_name", st == null ? "" : st.get("store_name"));
                row.put("seller_avatar", st == null ? "" : st.get("store_avatar"));
                row.put("unread_count", String.valueOf(unread));
                row.put("store_id", st == null ? "" : st.get("store_id"));
                row.put("add_time", or(last.get("add_time"), "0"));
                row.put("chat_time", last.isEmpty() ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(last.get("add_time")).longValue() * 1000)));
                row.put("msg_type", or(last.get("msg_type"), ""));
                row.put("chat_type", or(last.get("chat_type"), ""));
                row.put("content", or(last.get("content"), ""));
                row.put("r_id", g.get("sgc_chat_group_id"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Double.compare(num(b.get("add_time")), num(a.get("add_time"))));
        return rows;
    }

    private static Map<String, Object> newOrder(Req r, String status) throws ApiError {
        Map<String, Object> m = r.member(), o = new LinkedHashMap<String, Object>();
        synchronized (r.db()) {
            String id = r.db().nextId("accident_order"), now = String.valueOf(System.currentTimeMillis() / 1000);
            o.put("accident_order_id", id);
            o.put("order_sn", now + id);
            o.put("member_id", m.get("member_id"));
            o.put("info_status", status);
            o.put("match_num", "0");
            o.put("add_time", now);
            r.db().insert("accident_order", o);
        }
        return o;
    }

    /** One of the member's orders by order_sn. */
    private static Map<String, Object> order(Req r) throws ApiError {
        Map<String, Object> m = r.member(), o = r.db().find("accident_order", "order_sn", r.param("order_sn"));
        if (o == null || !m.get("member_id").equals(o.get("member_id"))) throw new ApiError("订单不存在");
        return o;
    }

    private static Map<String, Object> answer(Map<String, Object> o) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("order_sn", o.get("order_sn"));
        d.put("match_num", Integer.parseInt(String.valueOf(o.get("match_num"))));
        return d;
    }

    /** Accident shops whose store deals in the order's brand. */
    private static int matches(Db db, Map<String, Object> order) {
        int n = 0;
        for (Map<String, Object> a : db.table("accident_store")) {
            Map<String, Object> st = store(db, "store_id", a.get("store_id"));
            if (st != null && ("," + st.get("brand_ids") + ",").contains("," + order.get("b_id") + ",")) n++;
        }
        return n;
    }

    private static Object supply(String json) throws ApiError {
        if (json.isEmpty()) return null;
        try {
            return new Gson().fromJson(json, new TypeToken<Map<String, List<String>>>() { }.getType());
        } catch (RuntimeException e) {
            throw new ApiError("需求清单有误");
        }
    }

    private static Map<String, Object> store(Db db, String field, Object value) {
        return db.find("store", field, value);
    }

    private static Map<String, Object> pick(Map<String, Object> rec, String[] fields) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String f : fields) out.put(f, or(rec.get(f), ""));
        return out;
    }

    private static Object or(Object v, Object dflt) { return v == null ? dflt : v; }

    private static Double num(Object v) {
        try { return Double.parseDouble(String.valueOf(v).trim()); } catch (RuntimeException e) { return 0d; }
    }
}
