// Stand-in for the shop's web API (which can't be had): what the chat service hands the shop's server, and the voice orders made from it.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatApi {
    private static final String[] SUMMARY = {"order_sn", "count", "time", "newest_store_name", "newest_store_pic",
            "match_num", "state", "unread_count", "user_need", "bj_state"};
    private static final String[] STEP1 = {"brand", "brand_one_id", "brand_two_id", "category", "category_id",
            "year", "vin", "pj_type", "img1", "img2", "img3"};

    public static void register(WebApiServer s) {
        s.on("chat/callback", ChatApi::callback);
        s.on("chat/pull", ChatApi::pull);
        s.on("voice_order/order_list_new", ChatApi::orderListNew);
    }

    /**
     * The chat service hands over each message sent (multipart: msg_id, from, to, chat_type, type
     * TXT/IMAGE/VOICE, body or the file part "file", length, ext = the attributes as JSON): it is kept
     * in chat_message (msg_type 1 text, 2 picture, 3 voice, 4 goods); a file is stored and its address
     * answered as url. A message to support_user with a request_id makes (or adds to) that voice order.
     */
    static Object callback(Req r) throws ApiError {
        Db db = r.db();
        Map<String, Object> ext = new Gson().fromJson(r.param("ext").isEmpty() ? "{}" : r.param("ext"),
                new TypeToken<Map<String, Object>>() { }.getType());
        String type = r.param("type"), url = "";
        if (r.file("file") != null) url = "http://www.shop.example" + db.saveFile("chat", r.fileName("file"), r.file("file"));
        Map<String, Object> msg = new LinkedHashMap<String, Object>();
        msg.put("msg_id", r.param("msg_id"));
        msg.put("from", r.param("from"));
        msg.put("to", r.param("to"));
        msg.put("chat_type", r.param("chat_type"));
        msg.put("type", type);
        msg.put("msg_type", "IMAGE".equals(type) ? "2" : "VOICE".equals(type) ? "3" : ext.containsKey("OrderMessage") ? "4" : "1");
        msg.put("content", url.isEmpty() ? r.param("body") : url);
        msg.put("length", r.param("length"));
        msg.put("ext", ext);
        msg.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        synchronized (db) {
            db.insert("chat_message", msg);
            Map<String, Object> member = db.find("member", "hx_pwd", msg.get("from"));
            if ("support_user".equals(msg.get("to")) && member != null && ext.get("request_id") != null) {
                addToVoiceOrder(db, member, ext, msg);
            }
        }
        return Collections.singletonMap("url", url);
    }

    /**
     * One voice order per request: made by its first message with the step-1 data, matched to the
     * voice shops of its brand (bj_state 1 quoting, or 3 when no shop matches); each message's
     * content is added, and the first text becomes user_need.
     */
    @SuppressWarnings("unchecked")
    private static void addToVoiceOrder(Db db, Map<String, Object> member, Map<String, Object> ext, Map<String, Object> msg) {
        Map<String, Object> order = db.find("voice_order", "request_id", ext.get("request_id"));
        if (order == null) {
            order = new LinkedHashMap<String, Object>();
            String id = db.nextId("voice_order");
            order.put("voice_order_id", id);
            order.put("order_sn", msg.get("add_time") + id);
            order.put("member_id", member.get("member_id"));
            order.put("request_id", ext.get("request_id"));
            order.put("time", msg.get("add_time"));
            for (String k : STEP1) order.put(k, ext.containsKey(k) ? ext.get(k) : "");
            List<String> stores = new ArrayList<String>();
            for (Map<String, Object> shop : db.findAll("voice_shop", "brand_id", order.get("brand_one_id"))) {
                stores.add(String.valueOf(shop.get("store_id")));
            }
            order.put("match_store_ids", stores);
            order.put("match_num", String.valueOf(stores.size()));
            order.put("bj_state", stores.isEmpty() ? "3" : "1");
            order.put("state", "1");
            order.put("count", "0");
            order.put("unread_count", "0");
            order.put("newest_store_name", "");
            order.put("newest_store_pic", "");
            order.put("user_need", "");
            order.put("content", new ArrayList<Map<String, Object>>());
            db.insert("voice_order", order);
        }
        Map<String, Object> content = new LinkedHashMap<String, Object>();
        content.put("chat_type", msg.get("msg_type"));
        content.put("content", msg.get("content"));
        ((List<Map<String, Object>>) order.get("content")).add(content);
        if ("".equals(order.get("user_need")) && "1".equals(msg.get("msg_type"))) order.put("user_need", msg.get("content"));
    }

    /** GET conversation, user: what others sent to that group, or to the user from that member, oldest first. */
    static Object pull(Req r) {
        String conversation = r.param("conversation"), user = r.param("user");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> m : r.db().table("chat_message")) {
                if (user.equals(m.get("from"))) continue;
                if (conversation.equals(m.get("to")) || (conversation.equals(m.get("from")) && user.equals(m.get("to")))) out.add(m);
            }
        }
        return out;
    }

    /** POST key: the member's voice orders, newest first, paged (bare array, top-level hasmore). */
    static Object orderListNew(Req r) throws ApiError {
        Map<String, Object> member = r.member();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> o : r.db().findAll("voice_order", "member_id", member.get("member_id"))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String k : SUMMARY) row.put(k, o.get(k));
                rows.add(0, row);
            }
        }
        return Reply.page(r, rows, null);
    }
}
