/*
 * Reuses the VoiceChartActivity chat screen for a store's customer service and adds a chat-history
 * button on top of it. Tapping the button opens ChatHistoryActivity for the same seller and chat
 * group, and both values are copied from this activity's own intent extras.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.ui.chat.ChatHistoryActivity;
import net.selrozo.b2b2c.android.ui.voice.VoiceChartActivity;

/**
 * 店铺客服：即聊天界面，由VoiceChatFragment按传入的参数显示与店铺客服的群聊；右上角打开与该店铺的聊天记录
 */
public class StoreKefuActivity extends VoiceChartActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating into the content root attaches the button layout next to what the superclass
        // placed there instead of replacing it.
        getLayoutInflater().inflate(R.layout.store_kefu_history, (ViewGroup) findViewById(android.R.id.content));
        findViewById(R.id.tvChatHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreKefuActivity.this, ChatHistoryActivity.class);
                // The seller's member id from this intent is forwarded under the name t_id,
                // together with the unchanged chat_group.
                intent.putExtra("t_id", getIntent().getStringExtra("seller_member_id"));
                intent.putExtra("chat_group", getIntent().getStringExtra("chat_group"));
                startActivity(intent);
            }
        });
    }
}
