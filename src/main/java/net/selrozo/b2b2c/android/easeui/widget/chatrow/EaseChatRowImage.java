/* A picture message row: a tap shows the picture big once it is on the server. */
package net.selrozo.b2b2c.android.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.LoadImageUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ui.voice.ShowBigImgActivity;

public class EaseChatRowImage extends EaseChatRow {
    private ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The layout is chosen once, at construction; a recycled row keeps it, which works because
        // the adapter gives sent and received rows different view types.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.im_row_received_picture
                : R.layout.voice_row_sent_picture, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onSetUpView() {
        // The picture row is dimmed while its message is not yet sent.
        setMessageSendStatus();
        final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        LoadImageUtil.loadRemoteImg(context, imageView,
                ShopHelper.isEmpty(body.getRemoteUrl()) ? "file://" + body.getLocalUrl() : body.getRemoteUrl());
        // The listener is replaced on every setUpView, so a recycled row opens the picture of its
        // current message.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing until the picture has a remote URL, because
                // ShowBigImgActivity receives only that URL, as the bigImg extra.
                if (!ShopHelper.isEmpty(body.getRemoteUrl())) {
                    Intent intent = new Intent(context, ShowBigImgActivity.class);
                    intent.putExtra("bigImg", body.getRemoteUrl());
                    context.startActivity(intent);
                }
            }
        });
    }
}
