/*
 * Shows a store's contact details and its three credit ratings. onCreate reads store_id from the
 * intent and starts two independent GETs on the store endpoint. store_info fills name, phone and
 * address, and store_credit fills the description, service and delivery scores. The callbacks may
 * finish in either order, since each writes only its own views.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.os.Bundle;
import android.widget.TextView;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺介绍：店铺信息与信用评分
 */
public class StoreIntroduceActivity extends BaseActivity {

    /**
     * Shared base for both requests; each one appends its own op and store_id.
     */
    private static final String URL = "https://www.shop.example/mobile/index.php?act=store";
    private String store_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_introduce);
        setCommonHeader("店铺介绍");
        store_id = getIntent().getStringExtra("store_id");
        // Only the store_info request carries the login key.
        RemoteDataHandler.asyncDataStringGet(URL + "&op=store_info&store_id=" + store_id + "&key=" + MyShopApplication.getInstance().getLoginKey(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // A failed store_info request shows the API error, while a failed store_credit
                // request below returns silently.
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(StoreIntroduceActivity.this, data.getJson());
                    return;
                }
                try {
                    // optString returns "" for missing fields, so a missing value shows as blank
                    // text; only a missing store_info object throws and leaves all three views
                    // unchanged.
                    JSONObject info = new JSONObject(data.getJson()).getJSONObject("store_info");
                    setText(R.id.tvStoreName, info.optString("store_name"));
                    setText(R.id.tvStorePhone, "电话：" + info.optString("store_mobile"));
                    // area_info and store_address are joined with no separator between them.
                    setText(R.id.tvStoreAddress, "地址：" + info.optString("area_info") + info.optString("store_address"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        RemoteDataHandler.asyncDataStringGet(URL + "&op=store_credit&store_id=" + store_id, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() != 200) {
                    return;
                }
                try {
                    // Each rating is read from store_credit.<kind>.credit; if one kind object is
                    // missing, getJSONObject throws, and that rating and any later ones keep their
                    // previous text.
                    JSONObject credit = new JSONObject(data.getJson()).getJSONObject("store_credit");
                    setText(R.id.tvDescCredit, "描述相符：" + credit.getJSONObject("store_desccredit").optString("credit"));
                    setText(R.id.tvServiceCredit, "服务态度：" + credit.getJSONObject("store_servicecredit").optString("credit"));
                    setText(R.id.tvDeliveryCredit, "发货速度：" + credit.getJSONObject("store_deliverycredit").optString("credit"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The view is cast to TextView, so every id passed here must belong to a TextView in
     * activity_store_introduce.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
