package net.selrozo.b2b2c.android.ui.sgc;

import net.selrozo.b2b2c.android.ui.voice.VoiceChartActivity;

/**
 * 事故车：和报价商家的群聊（userId为群号，showName为店名，另有groupID、store_id）
 */
public class SgcChatActivity extends VoiceChartActivity {
}
