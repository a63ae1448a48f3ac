/*
 * Binds one store's quote conversation (VoiceStore) to a row and opens the group chat when it is
 * tapped. Binding fills the store name, avatar, formatted quote time and unread badge, plus a
 * preview chosen by the newest message's chat type. Type "4" starts an async goods lookup that
 * rewrites the preview with the quoted price. A tap posts unread events, then getGroupID shows a
 * progress dialog and POSTs to initialise the chat. On success gotoChat launches
 * AlreadyBaiJIaActivity if the chat service login holds; otherwise it retries that login and asks
 * the user to try again. The mDialog field is shared between getGroupID and its callback.
 */
package net.selrozo.b2b2c.android.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.squareup.okhttp.Request;

import java.util.HashMap;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.GoodsDetails;
import net.selrozo.b2b2c.android.bean.VoiceHXGroup;
import net.selrozo.b2b2c.android.bean.VoiceStore;
import net.selrozo.b2b2c.android.bean.eventbus.EBReplyShopBean;
import net.selrozo.b2b2c.android.bean.eventbus.EBVoiceBean;
import net.selrozo.b2b2c.android.common.DateUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;
import net.selrozo.b2b2c.android.http.RemoteDataHandler;
import net.selrozo.b2b2c.android.http.ResponseData;
import net.selrozo.b2b2c.android.ui.voice.AlreadyBaiJIaActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MerchantVoiceAdapter extends CommonAdapter<VoiceStore> {

    /**
     * Replaced on every tap by getGroupID and dismissed from its callback, so a second tap before
     * the first reply overwrites the reference to the first dialog.
     */
    private ProgressDialog mDialog;

    public MerchantVoiceAdapter(Context context) {
        super(context, R.layout.listview_merchant_offer);
    }

    @Override
    public void convert(ViewHolder holder, final VoiceStore voiceStore) {
        holder.setText(R.id.shopName, voiceStore.store_name);
        holder.setImage(R.id.ivHead, voiceStore.store_avatar);
        // bj_time is converted by DateUtil.dataTwo and the result must be a numeric string,
        // otherwise Long.parseLong throws NumberFormatException during binding.
        holder.setText(R.id.shopTime, DateUtil.getTime(Long.parseLong(DateUtil.dataTwo(voiceStore.bj_time))));
        // The preview color and tag are reset first because branches "2" to "4" turn the text
        // orange. Clearing the tag also makes any goods lookup still pending for this view discard
        // its result (see the check in goodsDetail).
        holder.setTextColor(R.id.tvPrice, R.color.nc_text);
        holder.getView(R.id.tvPrice).setTag(null);
        // The unread badge shows only for a non-empty count other than "0"; empty and "0" both
        // hide it.
        if (!ShopHelper.isEmpty(voiceStore.unread_count)) {
            if (voiceStore.unread_count.equals("0")) {
                holder.setVisible(R.id.msgNumID, false);
            } else {
                holder.setVisible(R.id.msgNumID, true);
                holder.setText(R.id.msgNumID, voiceStore.unread_count);
            }
        } else {
            holder.setVisible(R.id.msgNumID, false);
        }

        // Chat type selects the preview. Type "1" shows the message text, types "2" and "3" show a
        // fixed orange placeholder, and type "4" shows a goods placeholder that goodsDetail may
        // replace with a price. Every branch hides the product image and name.
        if (voiceStore.newest_msg.getChat_type().equals("1")) {
            holder.setVisible(R.id.tvPrice, true);
            holder.setVisible(R.id.ivProduct, false);
            holder.setVisible(R.id.tvProductName, false);
            holder.setText(R.id.tvPrice, voiceStore.newest_msg.getContent());

        } else if (voiceStore.newest_msg.getChat_type().equals("2")) {
            holder.setVisible(R.id.tvPrice, true);
            holder.setVisible(R.id.ivProduct, false);
            holder.setVisible(R.id.tvProductName, false);
            holder.setText(R.id.tvPrice, "[图片信息]");
            holder.setTextColor(R.id.tvPrice, R.color.orange_700);

        } else if (voiceStore.newest_msg.getChat_type().equals("3")) {
            holder.setVisible(R.id.tvPrice, true);
            holder.setVisible(R.id.ivProduct, false);
            holder.setVisible(R.id.tvProductName, false);
            holder.setText(R.id.tvPrice, "[语音信息]");
            holder.setTextColor(R.id.tvPrice, R.color.orange_700);


        } else if (voiceStore.newest_msg.getChat_type().equals("4")) {
            holder.setVisible(R.id.tvPrice, true);
            holder.setVisible(R.id.ivProduct, false);
            holder.setVisible(R.id.tvProductName, false);
            holder.setTextColor(R.id.tvPrice, R.color.orange_700);
            // The views are held in final locals so the async callback in goodsDetail can update
            // them after convert returns.
            final ImageView ivProduct = holder.getView(R.id.ivProduct);
            final TextView tvProductName = holder.getView(R.id.tvProductName);
            final TextView tvPrice = holder.getView(R.id.tvPrice);
            tvPrice.setText("[商品信息]");
            goodsDetail(voiceStore.good_info,ivProduct, tvProductName, tvPrice);
        }

        // On tap, a non-null unread count other than "0" first posts EBReplyShopBean and
        // EBVoiceBean, then the chat group is fetched whatever the count.
        holder.setOnClickListener(R.id.shop, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                if (voiceStore.unread_count != null) {
                    if (!voiceStore.unread_count.equals("0")) {
                        EventBus.getDefault().post(new EBReplyShopBean("1"));
                        EventBus.getDefault().post(new EBVoiceBean("1"));

                    }
                }
                getGroupID(voiceStore);
            }
        });
    }

    /**
     * Sends the login key and the store's store_member_id (under the "store_id" parameter) to
     * initialise the chat. The progress dialog is dismissed on both the error path and the
     * response path.
     */
    private void getGroupID(final VoiceStore voiceStore) {
        mDialog = new ProgressDialog(mContext);
        mDialog.setMessage("联系客服中，请稍后...");
        mDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("key", MyShopApplication.getInstance().getLoginKey());
        params.put("store_id", voiceStore.store_member_id);

        String url = "https://www.shop.example/mobile/index.php?act=voice_order&op=_init_chat";
        OkHttpUtil.postAsyn(mContext, url, new OkHttpUtil.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                mDialog.dismiss();
            }

            @Override
            public void onResponse(String response) {

                if (!ShopHelper.isEmpty(response)) {
                    if (JsonFormatUtil.toInteger(response, "code") == 200) {
                        // The group is parsed from datas.chat_group only when
                        // ShopHelper.IsGroupEmpty reports it is not empty. Otherwise a retry
                        // message is shown and no chat opens.
                        if (!ShopHelper.IsGroupEmpty(response)) {
                            VoiceHXGroup voiceHXGroup = JsonFormatUtil.toBean(response,
                                    "datas", "chat_group", new TypeToken<VoiceHXGroup>() {
                                    }.getType());
                            gotoChat(voiceStore, voiceHXGroup);
                        } else {
                            ShopHelper.showMessage(mContext, "进入聊天失败，请稍后重试！");
                        }
                    } else {
                        ShopHelper.showError(mContext, response);
                    }
                }
                mDialog.dismiss();
            }
        }, params);
    }

    /**
     * Opening the chat needs both a live chat-service login and a non-empty hx_group_id. An empty
     * group id with a valid login silently does nothing.
     */
    private void gotoChat(VoiceStore voiceStore, VoiceHXGroup voiceHXGroup) {
        if (ShopHelper.isLoginHX()) {
            if (!ShopHelper.isEmpty(voiceHXGroup.hx_group_id)) {
                if (voiceStore.unread_count != null) {
                    if (!voiceStore.unread_count.equals("0")) {
                        EventBus.getDefault().post(new EBVoiceBean("1"));
                    }
                }

                Intent chatIntent = new Intent(mContext, AlreadyBaiJIaActivity.class);
                // The store avatar is stored on the application, and EaseChatMessageList.type is a
                // static field. Both are global settings made before the activity starts.
                MyShopApplication.getInstance().setSellerHXAdatar(voiceStore.store_avatar);
                EaseChatMessageList.type = 1;
                // The chat group id is passed as "userId" with the chat type set to GroupChat. The
                // store's group id, order number and store id travel as separate extras.
                chatIntent.putExtra("userId", voiceHXGroup.hx_group_id);
                chatIntent.putExtra("chatType", EMMessage.ChatType.GroupChat);
                chatIntent.putExtra("showName", voiceStore.store_name);
                chatIntent.putExtra("groupID", voiceStore.group_id);
                chatIntent.putExtra("order_sn", voiceStore.order_sn);
                chatIntent.putExtra("store_id", voiceStore.store_id);
                mContext.startActivity(chatIntent);
            }
        } else {
            // Without a login, a login attempt starts with the stored buyer password and the user
            // is told to retry. This tap does not open the chat even if the login then succeeds.
            ShopHelper.LoginHX(mContext, MyShopApplication.getInstance().getBuyerHXPwd());
            ShopHelper.showMessage(mContext, "服务器连接失败，请稍后重试！");
        }
    }

    /**
     * The product image and name stay hidden on every path; a successful lookup changes only the
     * text of tvPrice. A null or empty goods id skips the request and leaves the "[商品信息]"
     * placeholder.
     */
    private void goodsDetail(String id, final ImageView ivProduct, final TextView tvProductName, final TextView tvPrice) {
        if (id == null || ShopHelper.isStrEmpty(id)) {
            ivProduct.setVisibility(android.view.View.GONE);
            tvProductName.setVisibility(android.view.View.GONE);
        } else {
            ivProduct.setVisibility(android.view.View.GONE);
            tvProductName.setVisibility(android.view.View.GONE);

            String url = "https://www.shop.example/mobile/index.php?act=goods&op=goods_detail&goods_id=" + id
                    + "&key=" + MyShopApplication.getInstance().getLoginKey();
            // Tagging tvPrice with the request URL marks which goods this view is waiting for.
            tvPrice.setTag(url);
            RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    // Discards a response that arrives after the view was rebound. For example, if
                    // the row is bound to goods 5 and then rebound to goods 9 before goods 5
                    // replies, the tag now holds the goods-9 URL, so the goods-5 result returns
                    // here unused.
                    if (!url.equals(tvPrice.getTag())) return;
                    String json = data.getJson();
                    if (!ShopHelper.isStrEmpty(json)) {
                        if (data.getCode() == 200) {
                            try {
                                // The price is read from the "goods_info" object in the response.
                                // A JSONException is only printed, so the placeholder text
                                // remains.
                                JSONObject jobj_info = new JSONObject(json);
                                String goods_info = jobj_info.getString("goods_info");
                                GoodsDetails goodsBean = GoodsDetails.newInstanceList(goods_info);
                                ivProduct.setVisibility(android.view.View.GONE);
                                tvProductName.setVisibility(android.view.View.GONE);
                                // Shows a fixed prefix, the price and a unit suffix. For example,
                                // price 88 becomes "[商品]\t\t已报价：￥88元".
                                tvPrice.setText("[商品]\t\t已报价：￥" + goodsBean.getGoods_price() + "元");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ivProduct.setVisibility(android.view.View.GONE);
                            tvProductName.setVisibility(android.view.View.GONE);
                        }
                    }
                }
            });
        }
    }
}
