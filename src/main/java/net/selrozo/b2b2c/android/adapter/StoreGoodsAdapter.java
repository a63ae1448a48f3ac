/*
 * Binds goods records to rows of a recycler list, showing image, name, slogan, price, sales count,
 * one promotion badge, a gift marker and either an own-shop label or a store-name button. Tapping
 * the store-name button reveals a per-row store panel and fills it from an asynchronous
 * store-credit request, whose three ratings are drawn by setStoreCredit. Tapping the panel hides
 * it again. Tapping the store name opens the store screen, and tapping the row or its image opens
 * the goods detail screen. The image loader, display options and fade listener are shared by every
 * row the adapter binds.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.RRecyclerAdapter;
import net.selrozo.b2b2c.android.baseadapter.RecyclerHolder;
import net.selrozo.b2b2c.android.bean.GoodsList;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ui.store.newStoreInFoActivity;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreGoodsAdapter extends RRecyclerAdapter<GoodsList> {

    /**
     * Shared by every bound row, so images for all rows go through the same loader with the same
     * options and first-display listener.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Every row is inflated from the same goods-item layout, so all view ids used in convert must
     * exist in it.
     */
    public StoreGoodsAdapter(Context context) {
        super(context, R.layout.listivew_goods_item);
    }
    /**
     * Called once per bound row. The goods and store ids are copied into finals so that the click
     * listeners and the network callback created here can capture them.
     */
    @Override
    public void convert(final RecyclerHolder holder, GoodsList bean) {
        final String goodsId = bean.getGoods_id();
        final String storeId = bean.getStore_id();
        // The store panel starts hidden on every bind, so a reused row does not open showing panel
        // state from the item it displayed before.
        holder.setVisible(R.id.llStoreInfo,false);
        ImageView imageGoodsPic = (ImageView) holder.getView(R.id.imageGoodsPic);
        imageLoader.displayImage(bean.getGoods_image_url(),
                imageGoodsPic, options, animateFirstListener);
        holder.setText(R.id.textGoodsName,bean.getGoods_name());
        // The slogan is written only when non-empty; otherwise the view is cleared, so a reused
        // row does not keep the slogan of the item it displayed before.
        if (!ShopHelper.isEmpty(bean.getGoods_jingle()))
        holder.setText(R.id.textGoodsJingle,bean.getGoods_jingle());
        else holder.setText(R.id.textGoodsJingle,"");
        holder.setText(R.id.textGoodsPrice,"￥" + bean.getGoods_price());
        holder.setText(R.id.tvGoodsSalenum,"销量:" + bean.getGoods_salenum());
        // Only the first matching badge is shown, in this priority: mobile price, group buy,
        // limited time, appointment, F-code, presell, virtual. For example, an item with
        // group_flag "true" and is_presell "1" gets the group-buy badge. Boolean.valueOf is true
        // only for the text "true" in any case, so a flag of "1" or null counts as false here.
        if (Boolean.valueOf(bean.getSole_flag())){
            holder.setText(R.id.textGoodsType,"");
            holder.setVisible(R.id.textGoodsType,true);
            // The mobile-price badge carries no text, only the drawable background, so the text is
            // cleared to avoid leftovers from a reused row.
            holder.setBackgroundRes(R.id.textGoodsType,R.drawable.nc_icon_mobile_price);
        } else if(Boolean.valueOf(bean.getGroup_flag())){
            holder.setText(R.id.textGoodsType,context.getString(R.string.text_groupbuy));
            holder.setVisible(R.id.textGoodsType,true);
            holder.setBackgroundRes(R.id.textGoodsType, R.color.text_tuangou);
        } else if (Boolean.valueOf(bean.getXianshi_flag())){
            holder.setText(R.id.textGoodsType,context.getString(R.string.text_xianshi));
            holder.setVisible(R.id.textGoodsType,true);
            holder.setBackgroundRes(R.id.textGoodsType, R.color.text_xianshi);
        } else if (bean.getIs_appoint().equals("1")){
            holder.setText(R.id.textGoodsType,context.getString(R.string.text_appoint));
            holder.setVisible(R.id.textGoodsType,true);
            holder.setBackgroundRes(R.id.textGoodsType, R.color.text_yuyue);
        } else if (bean.getIs_fcode().equals("1")){
            holder.setText(R.id.textGoodsType,context.getString(R.string.text_fcode));
            holder.setVisible(R.id.textGoodsType,true);
            holder.setBackgroundRes(R.id.textGoodsType, R.color.text_Fcode);
        } else if (bean.getIs_presell().equals("1")){
            holder.setText(R.id.textGoodsType,context.getString(R.string.text_presell));
            holder.setVisible(R.id.textGoodsType,true);
            holder.setBackgroundRes(R.id.textGoodsType, R.color.text_yushou);
        } else if (bean.getIs_virtual().equals("1")) {
            holder.setText(R.id.textGoodsType,context.getString(R.string.text_virtual));
            holder.setVisible(R.id.textGoodsType,true);
            holder.setBackgroundRes(R.id.textGoodsType, R.color.text_xuni);
        } else {
            holder.setVisible(R.id.textGoodsType,false);
        }
        // The gift marker is set explicitly both ways, so a reused row never keeps the marker of
        // its previous item.
        if (bean.getHave_gift().equals("1")) {
           holder.setVisible(R.id.textZengPin,true);
        }
        else {
        holder.setVisible(R.id.textZengPin,false);
        }
        // Own-shop items show only the label and have no store-name button, so their rows get no
        // way to open the credit panel.
        if (bean.getIs_own_shop().equals("1")) {
            holder.setVisible(R.id.tvOwnShop,true);
            holder.setVisible(R.id.btnStoreName,false);
        }
        else {
            final Button btnStoreName = (Button) holder.getView(R.id.btnStoreName);
            final TextView tvStoreDescPoint = (TextView)holder.getView(R.id.tvStoreDescPoint);
            final TextView tvStoreDescText = (TextView)holder.getView(R.id.tvStoreDescText);
            final TextView tvStoreServicePoint = (TextView)holder.getView(R.id.tvStoreServicePoint);
            final TextView tvStoreDeliveryPoint = (TextView)holder.getView(R.id.tvStoreDeliveryPoint);
            final TextView tvStoreServiceText = (TextView)holder.getView(R.id.tvStoreServiceText);
            final TextView tvStoreDeliveryText = (TextView)holder.getView(R.id.tvStoreDeliveryText);
            holder.setVisible(R.id.tvOwnShop,false);
            holder.setVisible(R.id.btnStoreName,true);
            holder.setText(R.id.btnStoreName,bean.getStore_name());
            // The adapter position is stored on the button as its tag; nothing in this file reads
            // it back.
            btnStoreName.setTag(holder.getPosition());
            btnStoreName.setTag(R.id.btnStoreName, storeId);
            btnStoreName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The panel is made visible before the request starts, so it appears at once
                    // and its rating views fill in when the response arrives.
                    holder.setVisible(R.id.llStoreInfo,true);
                    RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mobile/index.php?act=store&op=store_credit&store_id="
                            + storeId, new RemoteDataHandler.Callback() {
                        @Override
                        public void dataLoaded(ResponseData data) {
                            // A reply for a store the row no longer shows is dropped.
                            if (!storeId.equals(btnStoreName.getTag(R.id.btnStoreName))) return;
                            // A non-200 code hides the panel and shows the API error. A 200 with
                            // an empty body does neither, so the panel stays open with whatever
                            // its rating views held.
                            if (data.getCode() == 200) {
                                String json = data.getJson();
                                if (!ShopHelper.isStrEmpty(json)) {
                                    try {
                                        // store_credit and each rating entry are read as strings
                                        // and parsed again as JSON objects. Every entry must hold
                                        // both credit and text; any missing key jumps to the
                                        // catch, which hides the panel, though ratings already
                                        // written stay in their views.
                                        String objString = new JSONObject(json).getString("store_credit");
                                        JSONObject obj = new JSONObject(objString);
                                        String desc = obj.getString("store_desccredit");
                                        JSONObject objDesc = new JSONObject(desc);
                                        setStoreCredit(objDesc.getString("credit"),objDesc.getString("text"),tvStoreDescPoint,tvStoreDescText);

                                        String service = obj.getString("store_servicecredit");
                                        JSONObject objService = new JSONObject(service);
                                        setStoreCredit(objService.getString("credit"),objService.getString("text"),tvStoreServicePoint,tvStoreServiceText);

                                        String delivery = obj.getString("store_deliverycredit");
                                        JSONObject objDelivery = new JSONObject(delivery);
                                        setStoreCredit(objDelivery.getString("credit"),objDelivery.getString("text"),tvStoreDeliveryPoint,tvStoreDeliveryText);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        holder.setVisible(R.id.llStoreInfo,false);
                                    }

                                }
                            } else {
                                holder.setVisible(R.id.llStoreInfo,false);
                                ShopHelper.showApiError(context, data.getJson());
                            }
                        }
                    });
                }
            });
        }
        holder.setText(R.id.tvStoreName,bean.getStore_name());
        // The store-name text view opens the store screen with the store id for every item,
        // own-shop or not.
        holder.setOnClickListener(R.id.tvStoreName, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,newStoreInFoActivity.class);
                intent.putExtra("store_id", storeId);
                context.startActivity(intent);
            }
        });
        // Tapping the evaluation area closes the panel opened by the store-name button. No request
        // is cancelled, so a reply that arrives later still writes into the hidden views.
        holder.setOnClickListener(R.id.llStoreEval, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.setVisible(R.id.llStoreInfo,false);
            }
        });
        // The row and its image both open the goods detail screen with the same goods id.
        holder.setOnClickListener(R.id.llGoodsItem, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,GoodsDetailsActivity.class);
                intent.putExtra("goods_id",goodsId);
                context.startActivity(intent);
            }
        });
        holder.setOnClickListener(R.id.imageGoodsPic,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,GoodsDetailsActivity.class);
                intent.putExtra("goods_id",goodsId);
                context.startActivity(intent);
            }
        });

    }
    /**
     * Writes the score and colours a short label by rating: "low" gives green, while "equal" and
     * "high" give red with different labels. Any other type leaves the label text and both colours
     * as they were, so a reused view can keep an earlier rating's look.
     */
    private void setStoreCredit(String credit, String type, TextView tvPoint, TextView tvText) {
        tvPoint.setText(credit);
        if (type.equals("low")) {
            tvPoint.setTextColor(context.getResources().getColor(R.color.nc_green));
            tvText.setText("低");
            tvText.setBackgroundColor(context.getResources().getColor(R.color.nc_green));
        }
        if (type.equals("equal")) {
            tvPoint.setTextColor(context.getResources().getColor(R.color.nc_red));
            tvText.setText("平");
            tvText.setBackgroundColor(context.getResources().getColor(R.color.nc_red));
        }
        if (type.equals("high")) {
            tvPoint.setTextColor(context.getResources().getColor(R.color.nc_red));
            tvText.setText("高");
            tvText.setBackgroundColor(context.getResources().getColor(R.color.nc_red));
        }
    }
}
