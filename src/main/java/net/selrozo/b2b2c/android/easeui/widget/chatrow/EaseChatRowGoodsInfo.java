/*
 * Shows a product card in a chat conversation, built from JSON carried in the message's
 * OrderMessage attribute. The row picks its layout by message direction, looks up its views, and
 * then on setup fills in the sender's avatar and nickname and renders the product's name, image,
 * price and freight. It wires three click targets: the card top and the detail strip both open the
 * goods detail screen, and the pay strip starts checkout for that one item. Hosted inside
 * CreateVoiceOrderStep2Activity, it also attaches a popup to the card top.
 */
package net.selrozo.b2b2c.android.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.bean.ChatGoods;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.PopListHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;
import net.selrozo.b2b2c.android.easeui.EaseConstant;
import net.selrozo.b2b2c.android.easeui.adapter.EaseMessageAdapter;
import net.selrozo.b2b2c.android.ui.type.BuyStep1Activity;
import net.selrozo.b2b2c.android.ui.type.GoodsDetailsActivity;
import net.selrozo.b2b2c.android.ui.voice.CreateVoiceOrderStep2Activity;

public class EaseChatRowGoodsInfo extends EaseChatRowText {
    private LinearLayout LLDetail, LLPay;
    private RelativeLayout content, top;
    private ImageView iv_product, iv_userhead;
    private TextView tv_name, tv_userid, tv_price, tv_express_fee;
    /**
     * One image loader and one set of display options serve both the avatar and the product image.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private List<String> popupMenuItemList;

    public EaseChatRowGoodsInfo(Context context, EMMessage message, int position, EaseMessageAdapter adapter) {
        super(context, message, position, adapter);
    }

    private LinearLayout llOneChat;

    @Override
    protected void onInflateView() {
        // Received messages use the "other" layout and everything else uses the "self" layout;
        // both layouts must supply every id looked up in onFindViewById, because onSetUpView calls
        // setters on those views.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.im_view_message_product_other : R.layout
                .im_view_message_product_self, this);
    }

    @Override
    protected void onFindViewById() {
        iv_userhead = (ImageView) findViewById(R.id.iv_userhead);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_userid = (TextView) findViewById(R.id.tv_userid);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_express_fee = (TextView) findViewById(R.id.tv_express_fee);
        iv_product = (ImageView) findViewById(R.id.iv_product);
        content = (RelativeLayout) findViewById(R.id.content);
        llOneChat = (LinearLayout) findViewById(R.id.llOneChat);
        LLDetail = (LinearLayout) findViewById(R.id.LLDetail);
        LLPay = (LinearLayout) findViewById(R.id.LLPay);
        top = (RelativeLayout) findViewById(R.id.top);
    }


    @Override
    public void onSetUpView() {
        // Missing attributes fall back to an empty string rather than null.
        String headimg = message.getStringAttribute("headimg", "");
        String nickname = message.getStringAttribute("nickname", "");
        String msgid = "";
        // msgid is read only when the row is hosted in CreateVoiceOrderStep2Activity; everywhere
        // else it stays empty.
        if (activity instanceof CreateVoiceOrderStep2Activity) {//音频下单聊天使用
            msgid = message.getStringAttribute("msgid", "");
        }
        // An empty avatar URL shows the bundled default avatar; otherwise the loader fetches the
        // image into the view.
        if ("".equals(headimg)) {
            iv_userhead.setImageResource(R.drawable.ease_default_avatar);
        } else {
            imageLoader.displayImage(headimg, iv_userhead, options, animateFirstListener);
        }
        tv_userid.setText(nickname);

        if (activity instanceof CreateVoiceOrderStep2Activity) {//音频下单聊天使用
            // The popup gets the recipient, this message's id and the msgid read above.
            PopListHelper.showPopWindowNoTxtIng(context, top, message.getTo(), message.getMsgId(), adapter, msgid);
        }


        // The goods JSON is parsed into ChatGoods through a Gson TypeToken, and the result is
        // passed straight to showGoodsInfo.
        String goodsJson = message.getStringAttribute(EaseConstant.SEND_GOODS_KEY, "");
        ChatGoods chatGoods = JsonFormatUtil.toBean(goodsJson, new TypeToken<ChatGoods>() {
        }.getType());
        showGoodsInfo(chatGoods);
        handleTextMessage();
    }

    /**
     * goodsBean is final so the click listeners below can capture it, and each tap uses this
     * message's goodsId.
     */
    private void showGoodsInfo(final ChatGoods goodsBean) {
        tv_name.setText(goodsBean.goods_name);
        imageLoader.displayImage(goodsBean.goods_image, iv_product, options, animateFirstListener);
        tv_price.setText(goodsBean.goods_price);
        tv_express_fee.setText(goodsBean.goods_freight);
        //查看详情
        top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        GoodsDetailsActivity.class);
                intent.putExtra("goods_id", goodsBean.goodsId);
                context.startActivity(intent);
            }
        });
        //查看详情
        LLDetail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        GoodsDetailsActivity.class);
                intent.putExtra("goods_id", goodsBean.goodsId);
                context.startActivity(intent);
            }
        });
        //下单去支付
        LLPay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        BuyStep1Activity.class);
                intent.putExtra("is_fcode", "0");
                intent.putExtra("ifcart", 0);
                intent.putExtra("goods_id", goodsBean.goodsId);
                // cart_id joins the goods id and 1 with a bar, so goodsId 123 gives "123|1".
                intent.putExtra("cart_id", goodsBean.goodsId + "|1");
                context.startActivity(intent);
            }
        });
    }
}
