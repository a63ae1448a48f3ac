/*
 * One row of a chat conversation: the subclass inflates its layout (by the message's direction) and
 * finds its views; setUpView fills the time (first message, or a minute after the one before), the
 * avatar and the nickname, then the subclass's content.
 */
package net.selrozo.b2b2c.android.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.DateUtil;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.easeui.widget.EaseChatMessageList;

public abstract class EaseChatRow extends LinearLayout {
    protected LayoutInflater inflater;
    protected Context context;
    protected Activity activity;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;

    private TextView timeStampView;
    private ImageView userAvatarView;
    private TextView usernickView;

    /**
     * Order matters here. onInflateView runs inside this base constructor, before any subclass
     * field initialisers run, so subclasses may only use what is set above it, such as inflater
     * and message. The shared views are looked up after inflation because they live in the
     * subclass's layout.
     */
    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        // The context must be an Activity; any other kind throws ClassCastException here.
        this.activity = (Activity) context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflateView();
        timeStampView = (TextView) findViewById(R.id.timestamp);
        userAvatarView = (ImageView) findViewById(R.id.iv_userhead);
        usernickView = (TextView) findViewById(R.id.tv_userid);
        onFindViewById();
    }

    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        // Position 0 has no earlier message, so the first row always shows its time.
        EMMessage before = position == 0 ? null : (EMMessage) adapter.getItem(position - 1);
        // Times are in milliseconds and the test is strictly greater than 60,000. For example,
        // 12:00:00 then 12:00:45 hides the time, an exact 60 s gap also hides it, and 12:00:00
        // then 12:01:30 shows it.
        if (before == null || message.getMsgTime() - before.getMsgTime() > 60 * 1000) {
            // DateUtil.getTime is given seconds, hence the division by 1000.
            timeStampView.setText(DateUtil.getTime(message.getMsgTime() / 1000));
            timeStampView.setVisibility(View.VISIBLE);
        } else {
            timeStampView.setVisibility(View.GONE);
        }
        MyShopApplication app = MyShopApplication.getInstance();
        // 自己的头像；对方：和商家聊天（type 1）时是商家头像，客服为默认头像
        String avatar = message.direct() == EMMessage.Direct.SEND ? app.getMemberAvatar()
                : EaseChatMessageList.type == 1 ? app.getSellerHXAdatar() : "";
        // An empty avatar URL gets the bundled default; this covers every received message when
        // type is not 1.
        if (ShopHelper.isEmpty(avatar)) {
            userAvatarView.setImageResource(R.drawable.ease_default_avatar);
        } else {
            LoadImageUtil.loadRemoteImg(context, userAvatarView, avatar);
        }
        // The nickname comes from the message's custom "nickname" attribute, and is blank when the
        // attribute is missing.
        usernickView.setText(message.getStringAttribute("nickname", ""));
        // The subclass fills its content last, after the shared parts.
        onSetUpView();
    }

    /** A message of mine shows dimmed while it is being sent, and stays so when sending failed. */
    protected void setMessageSendStatus() {
        // The dimmed alpha is 0.5 against 1; received messages are never dimmed.
        setAlpha(message.direct() == EMMessage.Direct.SEND && message.status() != EMMessage.Status.SUCCESS ? 0.5f : 1f);
    }

    /**
     * Must inflate into this row, and the layout must contain the ids timestamp, iv_userhead and
     * tv_userid.
     */
    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    /**
     * Called at the end of every setUpView, for new and recycled rows alike.
     */
    protected abstract void onSetUpView();
}
