/*
 * Searches goods inside one store. onCreate takes store_id and store_name from the intent, sets up
 * the list and the search button, and runs search once with whatever the keyword box holds. Each
 * search sends a GET with the trimmed, URL-encoded keyword and replaces the adapter's goods,
 * toggling the empty placeholder to match.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.StoreGoodsMyGridViewListAdapter;
import net.selrozo.b2b2c.android.bean.GoodsList;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 店内搜索：按关键词找店铺的商品（关键词为空时列出全部）
 */
public class StoreSearchActivity extends BaseActivity {

    private String store_id;
    private EditText etKeyword;
    private StoreGoodsMyGridViewListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search);
        store_id = getIntent().getStringExtra("store_id");
        // The store name from the intent becomes the screen title.
        setCommonHeader(getIntent().getStringExtra("store_name"));
        setListEmpty(R.drawable.ic_error_red_600_24dp, "没有找到相关的商品", "");
        etKeyword = (EditText) findViewById(R.id.etKeyword);
        adapter = new StoreGoodsMyGridViewListAdapter(this);
        ((ListView) findViewById(R.id.lvGoods)).setAdapter(adapter);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        // The first search uses the keyword box's starting text, which gives the list of all goods
        // when it is blank.
        search();
    }

    private void search() {
        // Example: input " brake pad " is trimmed and encoded as brake+pad before being appended.
        String url = "https://www.shop.example/mobile/index.php?act=store&op=store_goods&store_id=" + store_id
                + "&keyword=" + URLEncoder.encode(etKeyword.getText().toString().trim());
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    ArrayList<GoodsList> list = GoodsList.newInstanceList(data.getJson());
                    // Each response replaces the whole list rather than appending to it.
                    adapter.setGoodsList(list);
                    // The placeholder is switched both ways so it always matches the most recent
                    // result applied.
                    if (list.isEmpty()) {
                        showListEmpty();
                    } else {
                        hideListEmpty();
                    }
                } else {
                    // On an error code the previous results stay on screen.
                    ShopHelper.showApiError(StoreSearchActivity.this, data.getJson());
                }
            }
        });
    }
}
