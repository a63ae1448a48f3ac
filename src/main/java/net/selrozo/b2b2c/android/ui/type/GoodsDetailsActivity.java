/*
 * Shows one goods item's name, price, store and picture. onCreate reads goods_id from the intent,
 * and loadData sends a single GET that also carries the login key. On success the goods_info part
 * of the response is parsed into GoodsDetails and written to the views; otherwise the API error is
 * shown.
 */
package net.selrozo.b2b2c.android.ui.type;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.GoodsDetails;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;

/**
 * 商品详情：名称、价格、图片、店铺
 */
public class GoodsDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        setCommonHeader("商品详情");
        // goods_id is the extra that GoodsListFragmentManager puts in when a row is tapped.
        loadData(getIntent().getStringExtra("goods_id"));
    }

    private void loadData(String goodsId) {
        // Both goods_id and the login key travel in the query string.
        String url = "https://www.shop.example/mobile/index.php?act=goods&op=goods_detail&goods_id=" + goodsId
                + "&key=" + MyShopApplication.getInstance().getLoginKey();
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (data.getCode() == 200) {
                    // goods_info is pulled out as a JSON string and passed to
                    // GoodsDetails.newInstanceList, which here returns a single GoodsDetails.
                    GoodsDetails goods = GoodsDetails.newInstanceList(JsonFormatUtil.toString(data.getJson(), "goods_info"));
                    ((TextView) findViewById(R.id.tvGoodsName)).setText(goods.getGoods_name());
                    ((TextView) findViewById(R.id.tvGoodsPrice)).setText("￥" + goods.getGoods_price());
                    ((TextView) findViewById(R.id.tvStoreName)).setText(goods.getStore_name());
                    // The picture is loaded from its remote URL into ivGoodsPic through
                    // LoadImageUtil.
                    LoadImageUtil.loadRemoteImg(GoodsDetailsActivity.this, (ImageView) findViewById(R.id.ivGoodsPic), goods.getGoods_image_url());
                } else {
                    ShopHelper.showApiError(GoodsDetailsActivity.this, data.getJson());
                }
            }
        });
    }
}
