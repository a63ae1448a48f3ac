// Stand-in for the shop's web API (which can't be had): a success answer with top-level paging fields.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** {"code":200,"datas":datas,"hasmore":…,"page_total":…}; null fields are left out. */
public class Reply {
    public final Object datas;
    public Boolean hasmore;
    public Integer pageTotal;
    /** When set, the whole answer is this page as text/html instead of the JSON envelope. */
    public String html;

    public Reply(Object datas) { this.datas = datas; }

    public static Reply html(String page) { Reply r = new Reply(null); r.html = page; return r; }

    public Reply hasmore(boolean more) { hasmore = more; return this; }

    public Reply pageTotal(int total) { pageTotal = total; return this; }

    /**
     * One page of rows, by params curpage (1-based, default 1) and page (size, default 10):
     * datas = {listName: rows} (or the bare array when listName is null), hasmore, page_total.
     */
    public static Reply page(Req r, List<?> rows, String listName) {
        int size = Math.max(1, toInt(r.param("page"), 10));
        int cur = Math.max(1, toInt(r.param("curpage"), 1));
        int total = (rows.size() + size - 1) / size;
        int from = Math.min(rows.size(), (cur - 1) * size);
        List<Object> part = new ArrayList<Object>(rows.subList(from, Math.min(rows.size(), from + size)));
        Object datas = part;
        if (listName != null) {
            Map<String, Object> m = new LinkedHashMap<String, Object>();
            m.put(listName, part);
            datas = m;
        }
        return new Reply(datas).hasmore(cur < total).pageTotal(total);
    }

    static int toInt(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    static Map<String, Object> error(String msg) { return Collections.<String, Object>singletonMap("error", msg); }
}
