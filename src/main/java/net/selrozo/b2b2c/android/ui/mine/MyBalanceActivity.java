/*
 * Shows the logged-in member's prepaid balance, with withdrawal and top-up buttons, above a list
 * of withdrawal records. onCreate binds the views, registers for EventBus events and starts
 * loadAsset. Its response builds the list header through shoeHeadView, which then starts
 * loadPdcash to fill the list adapter. An EBTXBean event whose refresh flag is "1" repeats that
 * chain, and onDestroy unbinds and unregisters what onCreate set up.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.PdcashListViewAdapter;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.bean.PdcashInfo;
import net.selrozo.b2b2c.android.bean.eventbus.EBTXBean;
import net.selrozo.b2b2c.android.common.AppManager;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.NCTXPopupWindow;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBalanceActivity extends Activity {
    @Bind(R.id.LLMx)
    ListView LLMx;
    @Bind(R.id.btnBack)
    ImageButton btnBack;
    @Bind(R.id.LLMore)
    LinearLayout LLMore;
    private ProgressDialog dialog; //加载滚动提示
    PdcashListViewAdapter pdcashListViewAdapter;

    private String canUsermoney = "";
    private NCTXPopupWindow pwSpec;
    private View headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_balance);
        // Binding has to come before loadAsset, because that method uses the LLMx list field right
        // away.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // Registering here lets an EBTXBean event reload the balance while this screen is alive;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        loadAsset();
        initView();
    }

    private void initView() {
        LLMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyBalanceActivity.this, PredepositActivity.class));
            }
        });
        pdcashListViewAdapter = new PdcashListViewAdapter(this);
        LLMx.setAdapter(pdcashListViewAdapter);
    }

    /**
     * 加载提现账户资产
     */
    private void loadAsset() {
        // Each load adds a fresh header in shoeHeadView, so the previous load's header is removed
        // first to keep a single header; before the first response, headView has not yet been
        // assigned.
        LLMx.removeHeaderView(headView);
        dialog = new ProgressDialog(this);
        dialog.setMessage("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
        dialog.show();
        String url = "https://www.shop.example/mobile/index.php?act=member_index&op=my_asset";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                // An empty body skips both branches, but the progress dialog is still dismissed
                // below.
                if (!ShopHelper.isStrEmpty(json)) {
                    if (data.getCode() == 200) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // optString yields an empty string for a missing key, so the header is
                            // still built, just with blank balance text.
                            shoeHeadView(obj.optString("predepoit"), obj.optString("predepoit"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showApiError(MyBalanceActivity.this, json);
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Inflates the balance header, adds it at the top of the list and keeps it in headView so the
     * next reload can remove it. It then starts loading the record list, so records are fetched
     * only after a successful balance response.
     */
    private void shoeHeadView(String banance, String usermoney) {

        AddViewHolder viewHolder = new AddViewHolder(this, R.layout.head_my_balance);

        viewHolder.setText(R.id.tvBalance, banance);
        LLMx.addHeaderView(viewHolder.getCustomView());
        headView = viewHolder.getCustomView();
        final TextView tvBalance = viewHolder.getView(R.id.tvBalance);
        viewHolder.setOnClickListener(R.id.LLTX, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the balance text as displayed at tap time, so it matches the
                // latest header rather than a stored value.
                pwSpec = new NCTXPopupWindow(MyBalanceActivity.this, tvBalance.getText().toString());
                pwSpec.showPopupWindow();
            }
        });
        viewHolder.setOnClickListener(R.id.LLCZ, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyBalanceActivity.this, CZActivity.class));
            }
        });
        loadPdcash();

    }

    @OnClick({R.id.btnBack})
    void setClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * 提现记录
     */
    private void loadPdcash() {
        // Only the first page of ten records is requested; this screen never loads later pages.
        String url = "https://www.shop.example/mobile/index.php?act=member_fund&op=pdcashlist" + "&curpage=1&page=10";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncLoginPostDataString(url, params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                if (!ShopHelper.isStrEmpty(json)) {
                    if (data.getCode() == 200) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            // getString throws when "list" is absent, and the catch then leaves
                            // the adapter's current rows in place.
                            String jsonPdcash = obj.getString("list");
                            ArrayList<PdcashInfo> pdcashInfos = PdcashInfo.newInstanceList(jsonPdcash);
                            // An empty result does not clear the adapter, so rows from an earlier
                            // load stay visible.
                            if (pdcashInfos.size() > 0) {
                                pdcashListViewAdapter.setList(pdcashInfos);
                                pdcashListViewAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShopHelper.showApiError(MyBalanceActivity.this, json);
                    }
                }
            }
        });

    }

    //EventBus
    @Subscribe
    public void onEventMainThread(EBTXBean bean) {
        // Only a refresh flag of "1" triggers a reload, which re-requests the balance, rebuilds
        // the header and reloads the first record page.
        if (bean.getIsRefresh().equals("1")) {
            loadAsset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in onCreate, so no further events reach this
        // finished activity.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
    }
}
