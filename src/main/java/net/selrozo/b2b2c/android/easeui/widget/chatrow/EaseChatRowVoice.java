/* A voice message row: a tap on the bubble plays it and runs the voice animation. */
package net.selrozo.b2b2c.android.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ui.voice.PlayerVoiceHelper;

public class EaseChatRowVoice extends EaseChatRow {
    private ImageView voiceImageView;
    private View bubble;

    public EaseChatRowVoice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // The layout is chosen once by direction, as with the other rows.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.im_row_received_voice
                : R.layout.voice_row_sent_voice, this);
    }

    @Override
    protected void onFindViewById() {
        voiceImageView = (ImageView) findViewById(R.id.iv_voice);
        bubble = findViewById(R.id.bubble);
    }

    @Override
    protected void onSetUpView() {
        setMessageSendStatus();
        // The listener is replaced on each setUpView, so a recycled row plays its current message.
        bubble.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the drawable on each tap starts from a fresh image; the cast on the next
                // line requires both resources to be animation drawables.
                voiceImageView.setImageResource(message.direct() == EMMessage.Direct.RECEIVE
                        ? R.drawable.voice_from_icon : R.drawable.voice_to_icon);
                AnimationDrawable voiceAnimation = (AnimationDrawable) voiceImageView.getDrawable();
                EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
                // Plays from the server once the voice is uploaded, and otherwise from the local
                // file path.
                String url = ShopHelper.isEmpty(body.getRemoteUrl()) ? body.getLocalUrl() : body.getRemoteUrl();
                // A new helper is made for each tap and given the animation to run while it plays.
                new PlayerVoiceHelper(voiceAnimation).playUrl(url);
            }
        });
    }
}
