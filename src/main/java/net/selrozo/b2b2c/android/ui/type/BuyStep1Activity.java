/*
 * Confirms an order and then submits it. onCreate fills one shared params map from the login key
 * and the intent extras cart_id, ifcart and is_fcode. loadData posts that map to buy_step1 and
 * draws one row per cart item plus the order amount. submit posts the same map to buy_step2, and
 * on success it hands the returned pay_sn to PayPredepositActivity and closes this screen.
 */
package net.selrozo.b2b2c.android.ui.type;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import net.selrozo.b2b2c.android.BaseActivity;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.AddViewHolder;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.CartGoods;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ui.mine.PayPredepositActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 确认订单：cart_id（"商品id|数量"）里的商品和应付金额；提交后服务器生成订单，用它的pay_sn去余额支付
 */
public class BuyStep1Activity extends BaseActivity {

    /**
     * Filled once in onCreate and sent unchanged by both requests, so the preview and the
     * submission describe the same cart.
     */
    private HashMap<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_step1);
        setCommonHeader("确认订单");
        Intent intent = getIntent();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("cart_id", intent.getStringExtra("cart_id"));
        // ifcart defaults to 0 when the extra is absent and is sent as its string form.
        params.put("ifcart", String.valueOf(intent.getIntExtra("ifcart", 0)));
        params.put("is_fcode", intent.getStringExtra("is_fcode"));
        // The button works as soon as the layout is up; submit only needs params, not the preview
        // result.
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Runs after params is filled, since the request sends it.
        loadData();
    }

    private void loadData() {
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step1",
                params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        if (data.getCode() == 200) {
                            // The cart lines are read from the goods_list key of the response.
                            List<CartGoods> list = JsonFormatUtil.toBean(json, "goods_list", new TypeToken<List<CartGoods>>() {
                            }.getType());
                            LinearLayout llGoods = (LinearLayout) findViewById(R.id.llGoods);
                            // Each item gets a newly inflated listview_cart_item row appended to
                            // llGoods; existing rows are not cleared first.
                            for (CartGoods goods : list) {
                                AddViewHolder holder = new AddViewHolder(BuyStep1Activity.this, R.layout.listview_cart_item);
                                holder.setImage(R.id.ivGoodsPic, goods.goods_image_url);
                                holder.setText(R.id.tvGoodsName, goods.goods_name);
                                // Example: goods_price 12.50 and goods_num 2 display as "￥12.50"
                                // and "x2".
                                holder.setText(R.id.tvGoodsPrice, "￥" + goods.goods_price);
                                holder.setText(R.id.tvGoodsNum, "x" + goods.goods_num);
                                llGoods.addView(holder.getCustomView());
                            }
                            ((TextView) findViewById(R.id.tvOrderAmount)).setText("￥" + JsonFormatUtil.toString(json, "order_amount"));
                        } else {
                            ShopHelper.showApiError(BuyStep1Activity.this, json);
                        }
                    }
                });
    }

    private void submit() {
        // The dialog stays up until the callback, which dismisses it before the result is checked
        // on either path.
        showLoadingDialog("正在提交订单，请稍后...");
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_buy&op=buy_step2",
                params, MyShopApplication.getInstance(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        dismissLoadingDialog();
                        // The pay_sn is read only from a 200 response.
                        if (data.getCode() == 200) {
                            Intent intent = new Intent(BuyStep1Activity.this, PayPredepositActivity.class);
                            intent.putExtra("pay_sn", JsonFormatUtil.toString(data.getJson(), "pay_sn"));
                            startActivity(intent);
                            // finish takes this screen off the back stack, so going back from
                            // payment does not return to the confirmation.
                            finish();
                        } else {
                            // On failure the dialog is already gone and the user stays here with
                            // the same params and can submit again.
                            ShopHelper.showApiError(BuyStep1Activity.this, data.getJson());
                        }
                    }
                });
    }
}
