/*
 * Lists the member's complaints from one request for page 1 with up to 50 entries, and shows the
 * empty view when none come back. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy. When an EBComplain event carries isRefresh "1", it reloads the whole list.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.ComplaintAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.ComplaintList;
import net.selrozo.b2b2c.android.bean.eventbus.EBComplain;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的投诉：投诉列表（取消投诉后重新加载），详情见ComplaintDetailActivity
 */
public class ComplaintListActivity extends BaseActivity {

    private ComplaintAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_list);
        setCommonHeader("我的投诉");
        setListEmpty(R.drawable.common_list_empty, "您还没有投诉记录", "");
        adapter = new ComplaintAdapter(this);
        ((ListView) findViewById(R.id.lvComplaint)).setAdapter(adapter);
        EventBus.getDefault().register(this);
        loadData();
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        // Only the first page is fetched, with a page size of 50. There is no paging here.
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_complain&op=index&curpage=1&page=50", params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    List<ComplaintList> list = JsonFormatUtil.toBean(data.getJson(), "complain_list", new TypeToken<List<ComplaintList>>() {
                    }.getType());
                    // Replaces the adapter's data with the new list, so a reload after an event
                    // does not add duplicates. The empty check then reads the adapter's count.
                    adapter.setmDatas(list);
                    if (adapter.getCount() == 0) {
                        showListEmpty();
                    } else {
                        hideListEmpty();
                    }
                } else {
                    ShopHelper.showApiError(ComplaintListActivity.this, data.getJson());
                }
            }
        });
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(EBComplain event) {
        // Any other isRefresh value, null included, is ignored. The constant comes first in
        // equals, so a null value does not throw.
        if ("1".equals(event.getIsRefresh())) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }
}
