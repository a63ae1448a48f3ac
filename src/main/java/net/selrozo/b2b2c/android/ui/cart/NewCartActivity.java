/*
 * Shows the member's cart. onCreate sets up the list and its empty state, then loadData posts the
 * login key and fills the adapter from the response's cart_list array. The empty view is shown or
 * hidden after each successful load. Tapping a row opens the product details page with that item's
 * goods id.
 */
package net.selrozo.b2b2c.android.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.CartGoods;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车：会员购物车里的商品、价格、数量；点一行看商品详情
 */
public class NewCartActivity extends BaseActivity {

    /**
     * Read again inside the click handler, so it is kept as a field rather than a local.
     */
    private CommonAdapter<CartGoods> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_cart);
        setCommonHeader("购物车");
        // Only registers the empty image and message. Whether they show is switched in loadData.
        setListEmpty(R.drawable.icon_empty, "购物车还是空的", "");
        ListView lvCart = (ListView) findViewById(R.id.lvCart);
        adapter = new CommonAdapter<CartGoods>(this, R.layout.listview_cart_item) {
            @Override
            public void convert(ViewHolder holder, CartGoods item) {
                holder.setImage(R.id.ivGoodsPic, item.goods_image_url);
                holder.setText(R.id.tvGoodsName, item.goods_name);
                // Price and count are shown as the server sent them, with only a prefix added. No
                // formatting or totals are computed here.
                holder.setText(R.id.tvGoodsPrice, "￥" + item.goods_price);
                holder.setText(R.id.tvGoodsNum, "x" + item.goods_num);
            }
        };
        lvCart.setAdapter(adapter);
        lvCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewCartActivity.this, GoodsDetailsActivity.class);
                // The position is used directly as the adapter index, which matches as long as the
                // ListView has no header views.
                intent.putExtra("goods_id", adapter.getItem(position).goods_id);
                startActivity(intent);
            }
        });
        // The cart is loaded once per creation. It is not reloaded when the user comes back from
        // the details page.
        loadData();
    }

    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        // The login key from the application identifies the member to the cart request.
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_cart&op=cart_list",
                params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // A non-200 code leaves the current rows and empty state unchanged and
                        // shows the server's error.
                        if (data.getCode() == 200) {
                            List<CartGoods> list = JsonFormatUtil.toBean(data.getJson(), "cart_list", new TypeToken<List<CartGoods>>() {
                            }.getType());
                            // Replaces the adapter's rows. The count is checked afterwards, so an
                            // empty cart_list shows the empty view.
                            adapter.setmDatas(list);
                            if (adapter.getCount() == 0) {
                                showListEmpty();
                            } else {
                                hideListEmpty();
                            }
                        } else {
                            ShopHelper.showApiError(NewCartActivity.this, data.getJson());
                        }
                    }
                });
    }
}
