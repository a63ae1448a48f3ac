/*
 * Reads a keyword from the search box and, if it is not empty after trimming, opens
 * StoreSearchListActivity with it as the "keyword" extra.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.ShopHelper;

/**
 * 搜索店铺：输入关键词打开店铺搜索结果
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setCommonHeader("搜索");
        final EditText etSearch = (EditText) findViewById(R.id.etSearch);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = etSearch.getText().toString().trim();
                // Input of only spaces is trimmed to empty here, so it gets the prompt instead of
                // starting a search.
                if (ShopHelper.isEmpty(keyword)) {
                    ShopHelper.showMessage(SearchActivity.this, "请输入搜索关键词");
                    return;
                }
                Intent intent = new Intent(SearchActivity.this, StoreSearchListActivity.class);
                intent.putExtra("keyword", keyword);
                startActivity(intent);
                // The search screen closes after it starts the results screen, so Back from the
                // results skips it.
                finish();
            }
        });
    }
}
