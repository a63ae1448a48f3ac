// Stand-in for the shop's web API (which can't be had): replenishment, the stores that supply parts for a car model.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReplenishApi {
    private static final String[] ROW = {"store_id", "store_name", "area_info", "store_address", "store_banner"};

    public static void register(WebApiServer s) {
        s.on("member_supply/index", ReplenishApi::supply);
    }

    /** For a logged-in member: the stores whose brand_ids hold bid (every store when bid is empty); datas is the bare page array. */
    static Object supply(Req r) throws ApiError {
        r.member();
        String bid = r.param("bid");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        synchronized (r.db()) {
            for (Map<String, Object> st : r.db().table("store")) {
                if (!bid.isEmpty() && !("," + st.get("brand_ids") + ",").contains("," + bid + ",")) continue;
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String f : ROW) row.put(f, st.get(f) == null ? "" : st.get(f));
                rows.add(row);
            }
        }
        return Reply.page(r, rows, null);
    }
}
