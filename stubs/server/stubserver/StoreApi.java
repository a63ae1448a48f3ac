// Stand-in for the shop's web API (which can't be had): stores (nearby, search, store page, favourites, vouchers, store chat).
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StoreApi {
    private static final String[] ROW = {"store_id", "store_name", "area_info", "store_address", "store_collect", "store_banner", "longitude", "latitude"};
    private static final String[] INFO = {"store_id", "store_name", "member_id", "store_avatar", "mb_title_img", "store_mobile", "area_info", "store_address"};
    private static final String[] FLAGS = {"sole_flag", "group_flag", "xianshi_flag", "is_appoint", "is_fcode", "is_presell", "is_virtual", "have_gift", "is_own_shop"};

    public static void register(WebApiServer s) {
        s.on("brand/nearbystore", StoreApi::nearby);
        s.on("store/search_store", StoreApi::search);
        s.on("store/store_info", StoreApi::info);
        s.on("store/store_goods_rank", StoreApi::rank);
        s.on("store/get_store_index_info", r -> {
            Map<String, Object> st = store(r), d = new LinkedHashMap<String, Object>();
            d.put("top_img", or(st.get("diy_top_img"), ""));
            d.put("content_img", or(st.get("diy_content_img"), ""));
            d.put("item_list", or(st.get("diy_items"), new ArrayList<Object>()));
            return d;
        });
        s.on("store/store_brand_class", r -> or(store(r).get("brand_class"), new ArrayList<Object>()));
        s.on("store/store_parts_list", r -> or(store(r).get("parts"), new ArrayList<Object>()));
        s.on("store/store_credit", StoreApi::credit);
        s.on("store/store_goods", r -> {
            store(r);
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : goods(r)) if (String.valueOf(g.get("goods_name")).contains(r.param("keyword"))) out.add(g);
            return out;
        });
        s.on("store/store_new_goods", r -> {
            store(r);
            List<Map<String, Object>> out = goods(r);
            out.sort(Comparator.comparing((Map<String, Object> g) -> String.valueOf(g.get("goods_addtime"))).reversed());
            return out;
        });
        s.on("member_favorites_store/favorites_add", StoreApi::favoritesAdd);
        s.on("member_favorites_store/favorites_del", StoreApi::favoritesDel);
        s.on("voucher/voucher_tpl_list", r -> Collections.singletonMap("voucher_list", r.db().findAll("voucher_template", "store_id", r.param("store_id"))));
        s.on("member_chat/_init_chat", StoreApi::initChat);
    }

    /** type 0 as listed, 1 nearest first, 2 most collected first; filtered by sc_id, bid, cxid (store lists) and zone (city). */
    static Object nearby(Req r) {
        double lat = num(r.param("lat")), lon = num(r.param("lon"));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> st : r.db().table("store")) {
                if (!in(r.param("sc_id"), st.get("sc_ids")) || !in(r.param("bid"), st.get("brand_ids"))
                        || !in(r.param("cxid"), st.get("brand_ids"))) continue;
                if (!r.param("zone").isEmpty() && !r.param("zone").equals(st.get("city"))) continue;
                Map<String, Object> row = pick(st, ROW);
                double d = metres(lat, lon, num(String.valueOf(st.get("latitude"))), num(String.valueOf(st.get("longitude"))));
                row.put("distant", Double.isNaN(d) ? 0 : Math.round(d));
                rows.add(row);
            }
        }
        if ("1".equals(r.param("type"))) rows.sort(Comparator.comparingLong(m -> ((Number) m.get("distant")).longValue()));
        if ("2".equals(r.param("type"))) rows.sort(Comparator.comparing((Map<String, Object> m) -> (int) num(String.valueOf(m.get("store_collect")))).reversed());
        return Reply.page(r, rows, "store_list");
    }

    /** Stores whose name has the keyword; datas is the bare page array. */
    static Object search(Req r) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> st : r.db().table("store"))
                if (String.valueOf(st.get("store_name")).contains(r.param("keyword"))) rows.add(pick(st, ROW));
        }
        return Reply.page(r, rows, null);
    }

    /** store_info (is_favorate for the member of an optional key), rec_goods_list, store_diy. */
    static Object info(Req r) throws ApiError {
        Map<String, Object> st = store(r);
        Map<String, Object> m = r.param("key").isEmpty() ? null : r.db().find("member", "key", r.param("key"));
        Map<String, Object> info = pick(st, INFO);
        info.put("is_favorate", String.valueOf(m != null && favorite(r, m) != null));
        info.put("mb_sliders", or(st.get("mb_sliders"), new ArrayList<Object>()));
        List<Map<String, Object>> rec = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : goods(r)) if ("1".equals(g.get("is_rec"))) rec.add(g);
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("store_info", info);
        d.put("rec_goods_list", rec);
        d.put("store_diy", or(st.get("store_diy"), ""));
        return d;
    }

    /** The store's num goods with the most collects (collectdesc) or sales (salenumdesc). */
    static Object rank(Req r) throws ApiError {
        store(r);
        String field = "salenumdesc".equals(r.param("ordertype")) ? "goods_salenum" : "goods_collect";
        List<Map<String, Object>> list = goods(r);
        list.sort(Comparator.comparing((Map<String, Object> g) -> num(String.valueOf(g.get(field)))).reversed());
        int n = Math.min(list.size(), Reply.toInt(r.param("num"), 3));
        return Collections.singletonMap("goods_list", new ArrayList<Object>(list.subList(0, n)));
    }

    /** Each score with its text against the average of that score over all stores: high, equal or low. */
    static Object credit(Req r) throws ApiError {
        Map<String, Object> st = store(r), c = new LinkedHashMap<String, Object>();
        for (String k : new String[] {"store_desccredit", "store_servicecredit", "store_deliverycredit"}) {
            BigDecimal sum = BigDecimal.ZERO;
            int n;
            synchronized (r.db()) {
                for (Map<String, Object> other : r.db().table("store")) sum = sum.add(new BigDecimal(String.valueOf(or(other.get(k), "5.0"))));
                n = r.db().table("store").size();
            }
            Map<String, Object> one = new LinkedHashMap<String, Object>();
            one.put("credit", or(st.get(k), "5.0"));
            int vs = new BigDecimal(String.valueOf(one.get("credit"))).multiply(BigDecimal.valueOf(n)).compareTo(sum);
            one.put("text", vs > 0 ? "high" : vs == 0 ? "equal" : "low");
            c.put(k, one);
        }
        return Collections.singletonMap("store_credit", c);
    }

    static Object favoritesAdd(Req r) throws ApiError {
        Map<String, Object> m = r.member(), st = store(r);
        synchronized (r.db()) {
            if (favorite(r, m) != null) throw new ApiError("您已经收藏了该店铺");
            Map<String, Object> f = new LinkedHashMap<String, Object>();
            f.put("member_id", m.get("member_id"));
            f.put("store_id", st.get("store_id"));
            r.db().insert("favorites_store", f);
            st.put("store_collect", String.valueOf((int) num(String.valueOf(st.get("store_collect"))) + 1));
        }
        return "1";
    }

    static Object favoritesDel(Req r) throws ApiError {
        Map<String, Object> m = r.member(), st = store(r);
        synchronized (r.db()) {
            Map<String, Object> f = favorite(r, m);
            if (f == null) throw new ApiError("您没有收藏该店铺");
            r.db().table("favorites_store").remove(f);
            st.put("store_collect", String.valueOf(Math.max(0, (int) num(String.valueOf(st.get("store_collect"))) - 1)));
        }
        return "1";
    }

    /** The member's chat group with a seller (made at the first call): {chat_group:{hx_group_id, r_id}}. */
    static Object initChat(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        String seller = r.param("seller_member_id");
        if (seller.isEmpty()) throw new ApiError("参数错误");
        Map<String, Object> g = chatGroup(r.db(), "chat_group", m.get("member_id"), seller, "group_");
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("hx_group_id", g.get("hx_group_id"));
        d.put("r_id", g.get("chat_group_id"));
        return Collections.singletonMap("chat_group", d);
    }

    /**
     * The member's chat group with a seller (the seller's member id) in table, made at the first call with
     * hx_group_id = prefix + its id; of several, the last.
     */
    static Map<String, Object> chatGroup(Db db, String table, Object memberId, Object seller, String prefix) {
        synchronized (db) {
            Map<String, Object> g = null;
            for (Map<String, Object> c : db.findAll(table, "member_id", memberId))
                if (seller.equals(c.get("seller_member_id"))) g = c;
            if (g == null) {
                g = new LinkedHashMap<String, Object>();
                g.put("member_id", memberId);
                g.put("seller_member_id", seller);
                db.insert(table, g);
                g.put("hx_group_id", prefix + g.get(table + "_id"));
            }
            return g;
        }
    }

    private static Map<String, Object> store(Req r) throws ApiError {
        Map<String, Object> st = r.db().find("store", "store_id", r.param("store_id"));
        if (st == null) throw new ApiError("店铺不存在");
        return st;
    }

    /** A store's goods as its lists answer them: the promotion and shop flags the rows read are "false"/"0" unless set. */
    private static List<Map<String, Object>> goods(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> g : r.db().findAll("goods", "store_id", r.param("store_id"))) {
            Map<String, Object> row = new LinkedHashMap<String, Object>(g);
            for (String f : FLAGS) row.putIfAbsent(f, f.endsWith("_flag") ? "false" : "0");
            out.add(row);
        }
        return out;
    }

    private static Map<String, Object> favorite(Req r, Map<String, Object> m) {
        for (Map<String, Object> f : r.db().findAll("favorites_store", "member_id", m.get("member_id")))
            if (r.param("store_id").equals(f.get("store_id"))) return f;
        return null;
    }

    /** An empty filter passes; else the value is one of the comma-separated list. */
    private static boolean in(String value, Object list) {
        return value.isEmpty() || ("," + list + ",").contains("," + value + ",");
    }

    private static Map<String, Object> pick(Map<String, Object> rec, String[] fields) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String f : fields) out.put(f, or(rec.get(f), ""));
        return out;
    }

    private static Object or(Object v, Object dflt) { return v == null ? dflt : v; }

    private static double num(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    /** Great-circle distance in metres (NaN when a coordinate is missing). */
    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
