// Stand-in for the shop's web API (which can't be had): what voice-order step 1 asks for (car brands and models, the goods class tree; photos go to sns_album/file_upload_shop of AuthComplainApi).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VoiceStep1Api {
    private static final String[] BRAND = {"brand_id", "brand_name", "brand_pic"};
    private static final String[] CLASS = {"gc_id", "gc_name"};

    public static void register(WebApiServer s) {
        s.on("brand/index", VoiceStep1Api::brands);
        s.on("brand/show_pjbrand", r -> list("brand_list", r.db().findAll("brand", "parent_id", r.param("bid")), BRAND));
        s.on("brand/search_tips", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> b : r.db().table("brand")) if (name(b, "brand_name").contains(r.param("keyword"))) out.add(b);
            return list("brand_list", out, BRAND);
        });
        s.on("goods_class/index", r -> classes(r, "0"));
        s.on("goods_class/get_match_child_all", r -> classes(r, r.param("gc_id")));
        s.on("goods_class/get_child_all", r -> classes(r, r.param("gc_id")));
        s.on("goods_class/search_tips", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : r.db().table("goods_class")) if (name(c, "gc_name").contains(r.param("keyword"))) out.add(c);
            return list("class_list", out, CLASS);
        });
    }

    /** First-level brands (sort 1: the recommended ones only) whose name, or one of whose models' names, has the keyword. */
    static Object brands(Req r) {
        String kw = r.param("keyword");
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : r.db().findAll("brand", "parent_id", "0")) {
            if ("1".equals(r.param("sort")) && !"1".equals(b.get("brand_recommend"))) continue;
            boolean hit = name(b, "brand_name").contains(kw);
            for (Map<String, Object> m : r.db().findAll("brand", "parent_id", b.get("brand_id"))) hit |= name(m, "brand_name").contains(kw);
            if (hit) out.add(b);
        }
        return list("brand_list", out, BRAND);
    }

    /** The children of a class that match the keyword: its own name, an ancestor's or a descendant's has it. */
    static Object classes(Req r, String parent) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.db().findAll("goods_class", "gc_parent_id", parent))
            if (inPath(r.db(), c, r.param("keyword")) || below(r.db(), c, r.param("keyword"))) out.add(c);
        return list("class_list", out, CLASS);
    }

    private static boolean inPath(Db db, Map<String, Object> c, String kw) {
        for (; c != null; c = db.find("goods_class", "gc_id", c.get("gc_parent_id"))) if (name(c, "gc_name").contains(kw)) return true;
        return false;
    }

    private static boolean below(Db db, Map<String, Object> c, String kw) {
        for (Map<String, Object> child : db.findAll("goods_class", "gc_parent_id", c.get("gc_id")))
            if (name(child, "gc_name").contains(kw) || below(db, child, kw)) return true;
        return false;
    }

    private static String name(Map<String, Object> rec, String field) {
        return String.valueOf(rec.get(field));
    }

    private static Map<String, Object> list(String listName, List<Map<String, Object>> rows, String[] fields) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            for (String f : fields) m.put(f, row.get(f));
            out.add(m);
        }
        return Collections.<String, Object>singletonMap(listName, out);
    }
}
