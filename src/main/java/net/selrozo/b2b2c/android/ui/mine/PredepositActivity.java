/*
 * Shows the member's predeposit balance log as a list. onCreate sets the title, the empty
 * placeholder and a CommonAdapter that turns each log entry (a string map) into description,
 * amount and formatted time, then calls loadData once. The callback puts the parsed entries into
 * the adapter and shows the placeholder when none came back. Only one page of at most 50 entries
 * is requested, and there is no paging.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.common.DateUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

/**
 * 预存款明细：每一笔余额变动（说明、金额、时间）
 */
public class PredepositActivity extends BaseActivity {

    /**
     * Created in onCreate before loadData runs, so the response callback can always write into it.
     */
    private CommonAdapter<Map<String, String>> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predeposit);
        setCommonHeader("余额明细");
        setListEmpty(R.drawable.common_list_empty, "暂无余额明细", "");
        // Each row reads the server keys lg_desc, lg_av_amount and lg_add_time from its map, and
        // only lg_add_time is reformatted (through DateUtil.timedate).
        adapter = new CommonAdapter<Map<String, String>>(this, R.layout.listview_predeposit_item) {
            @Override
            public void convert(ViewHolder holder, Map<String, String> log) {
                holder.setText(R.id.tvLogDesc, log.get("lg_desc"));
                holder.setText(R.id.tvLogAmount, log.get("lg_av_amount"));
                holder.setText(R.id.tvLogTime, DateUtil.timedate(log.get("lg_add_time")));
            }
        };
        ((ListView) findViewById(R.id.lvPredeposit)).setAdapter(adapter);
        // Has to come after the adapter is assigned, because the callback fills that adapter.
        loadData();
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The login key from the application singleton tells the server which member's log to
        // return.
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        // curpage=1 and page=50 are fixed, so only the first 50 entries can ever appear.
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_fund&op=predepositlog&curpage=1&page=50", params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    List<Map<String, String>> list = JsonFormatUtil.toBean(data.getJson(), "list", new TypeToken<List<Map<String, String>>>() {
                    }.getType());
                    // Replaces whatever the adapter held with the parsed "list" entries.
                    adapter.setmDatas(list);
                    // The placeholder is only ever shown here, never hidden, because the data is
                    // loaded once per screen.
                    if (adapter.getCount() == 0) {
                        showListEmpty();
                    }
                } else {
                    // On any code other than 200 the raw JSON goes to ShopHelper.showApiError and
                    // the list stays as it was.
                    ShopHelper.showApiError(PredepositActivity.this, data.getJson());
                }
            }
        });
    }
}
