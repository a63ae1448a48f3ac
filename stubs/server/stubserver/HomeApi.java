// Stand-in for the shop's web API (which can't be had): the home tab's topic pages (index/special) and the scrap-pieces dealers (ccj/index).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeApi {
    public static void register(WebApiServer s) {
        s.on("index/special", r -> {
            Map<String, Object> sp = r.db().find("special", "special_id", r.param("special_id"));
            if (sp == null) throw new ApiError("专题不存在");
            return "html".equals(r.param("type")) ? Reply.html(page(sp)) : sp.get("list");
        });
        s.on("ccj/index", HomeApi::ccj);
    }

    /** The topic as a web page: its title, then each block's items (picture, then type and data) in order. */
    @SuppressWarnings("unchecked")
    static String page(Map<String, Object> sp) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(sp.get("special_desc")).append("</title></head><body><h1>").append(sp.get("special_desc")).append("</h1>");
        for (Map<String, Object> block : (List<Map<String, Object>>) sp.get("list")) {
            for (Map.Entry<String, Object> kind : block.entrySet()) {
                h.append("<div class=\"").append(kind.getKey()).append("\">");
                for (Map<String, Object> item : (List<Map<String, Object>>) ((Map<String, Object>) kind.getValue()).get("item"))
                    h.append("<p><img src=\"").append(item.get("image")).append("\"> ").append(item.get("type")).append(": ").append(item.get("data")).append("</p>");
                h.append("</div>");
            }
        }
        return h.append("</body></html>").toString();
    }

    /** The dealers whose field of the search type (s_type 1 name, 2 car model, 3 address) has the keyword, paged under ccj_list with top-level hasmore. */
    static Object ccj(Req r) {
        String type = r.param("s_type");
        String field = "2".equals(type) ? "com_zy" : "3".equals(type) ? "com_addr" : "com_name";
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.db().table("ccj")) if (String.valueOf(c.get(field)).contains(r.param("keyword"))) out.add(c);
        return Reply.page(r, out, "ccj_list");
    }
}
