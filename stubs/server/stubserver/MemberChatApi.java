// Stand-in for the shop's web API (which can't be had): the member's chats with stores: contacts list, chat log and its search, unread count.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A chat group (made by member_chat/_init_chat in StoreApi) joins a member and a seller; its messages
 * are the chat_message rows the chat service handed over with to = its hx_group_id. A message from the
 * other side is unread until the member reads the chat log.
 */
public class MemberChatApi {

    public static void register(WebApiServer s) {
        s.on("member_chat/msg_list", MemberChatApi::msgList);
        s.on("member_chat/del_record", MemberChatApi::delRecord);
        s.on("member_chat/get_chat_log", MemberChatApi::chatLog);
        s.on("member_chat/get_msg_count", MemberChatApi::msgCount);
    }

    /** The member's chats with messages (not removed since their newest), newest first: bare array. */
    static Object msgList(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> g : r.db().findAll("chat_group", "member_id", m.get("member_id"))) {
                List<Map<String, Object>> msgs = messages(r.db(), g);
                if (msgs.isEmpty()) continue;
                Map<String, Object> last = msgs.get(msgs.size() - 1), st = store(r.db(), g);
                if (num(last.get("chat_message_id")) <= num(g.get("del_message_id"))) continue;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("chat_group", g.get("chat_group_id"));
                row.put("seller_member_id", g.get("seller_member_id"));
                row.put("seller_name", st.get("store_name"));
                row.put("store_id", st.get("store_id"));
                row.put("store_avatar", st.get("store_avatar"));
                row.put("unread", String.valueOf(unread(m, msgs)));
                row.put("t_msg_type", last.get("msg_type"));
                row.put("t_msg", last.get("content"));
                row.put("f_identity", mine(m, last) ? "1" : "2");
                row.put("add_time", last.get("add_time"));
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> row) -> num(row.get("add_time"))).reversed());
        return rows;
    }

    /** Removes the chat from the list until a new message comes: "1", or "0" when it is not the member's. */
    static Object delRecord(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        synchronized (r.db()) {
            Map<String, Object> g = r.db().find("chat_group", "chat_group_id", r.param("chat_group"));
            if (g == null || !m.get("member_id").equals(g.get("member_id"))) return "0";
            List<Map<String, Object>> msgs = messages(r.db(), g);
            g.put("del_message_id", msgs.isEmpty() ? "0" : msgs.get(msgs.size() - 1).get("chat_message_id"));
        }
        return "1";
    }

    /**
     * The chat with seller t_id in group chat_group, newest first: {list:[…]}; from time_between (unix
     * seconds) on when given, only texts with the keyword when given. What it returns is read.
     */
    static Object chatLog(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            Map<String, Object> g = r.db().find("chat_group", "chat_group_id", r.param("chat_group"));
            if (g == null || !m.get("member_id").equals(g.get("member_id")) || !r.param("t_id").equals(g.get("seller_member_id")))
                throw new ApiError("参数错误");
            Map<String, Object> st = store(r.db(), g);
            long from = r.param("time_between").isEmpty() ? 0 : num(r.param("time_between"));
            String keyword = r.param("keyword");
            for (Map<String, Object> msg : messages(r.db(), g)) {
                if (num(msg.get("add_time")) < from) continue;
                if (!keyword.isEmpty() && !("1".equals(msg.get("msg_type")) && String.valueOf(msg.get("content")).contains(keyword))) continue;
                boolean mine = mine(m, msg);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("f_identity", mine ? "1" : "2");
                row.put("f_name", mine ? m.get("username") : st.get("store_name"));
                row.put("f_avatar", mine ? m.get("avatar") : st.get("store_avatar"));
                row.put("t_msg_type", msg.get("msg_type"));
                row.put("t_msg", msg.get("content"));
                row.put("add_time", msg.get("add_time"));
                if ("4".equals(msg.get("msg_type"))) row.put("goods_info", goods(msg));
                list.add(0, row);
                msg.put("is_read", "1");
            }
        }
        return Collections.singletonMap("list", list);
    }

    /** Unread messages: those to the member (to_member_id, is_read "0") and those from others in its chats. */
    static Object msgCount(Req r) throws ApiError {
        Map<String, Object> m = r.member();
        int n = 0;
        synchronized (r.db()) {
            for (Map<String, Object> msg : r.db().findAll("chat_message", "to_member_id", m.get("member_id")))
                if ("0".equals(msg.get("is_read"))) n++;
            for (Map<String, Object> g : r.db().findAll("chat_group", "member_id", m.get("member_id")))
                n += unread(m, messages(r.db(), g));
        }
        return String.valueOf(n);
    }

    private static List<Map<String, Object>> messages(Db db, Map<String, Object> group) {
        return db.findAll("chat_message", "to", group.get("hx_group_id"));
    }

    private static Map<String, Object> store(Db db, Map<String, Object> group) {
        Map<String, Object> st = db.find("store", "member_id", group.get("seller_member_id"));
        return st == null ? Collections.<String, Object>emptyMap() : st;
    }

    private static boolean mine(Map<String, Object> member, Map<String, Object> msg) {
        return String.valueOf(member.get("hx_pwd")).equals(msg.get("from"));
    }

    private static int unread(Map<String, Object> member, List<Map<String, Object>> msgs) {
        int n = 0;
        for (Map<String, Object> msg : msgs) if (!mine(member, msg) && !"1".equals(msg.get("is_read"))) n++;
        return n;
    }

    /** The goods card the message carries in its OrderMessage attribute (JSON). */
    @SuppressWarnings("unchecked")
    private static Object goods(Map<String, Object> msg) {
        Object ext = msg.get("ext");
        Object card = ext instanceof Map ? ((Map<String, Object>) ext).get("OrderMessage") : null;
        return card == null ? Collections.emptyMap() : new Gson().fromJson(String.valueOf(card), new TypeToken<Map<String, Object>>() { }.getType());
    }

    private static long num(Object v) {
        try { return Long.parseLong(String.valueOf(v).trim()); } catch (NumberFormatException e) { return 0; }
    }
}
