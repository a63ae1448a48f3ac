package net.selrozo.b2b2c.android.ui.chat;

import net.selrozo.b2b2c.android.ui.voice.VoiceChartActivity;

/**
 * 在线客服：即聊天界面，由VoiceChatFragment按传入的参数（userId为客服）显示与客服的单聊
 */
public class BuyerChatTestActivity extends VoiceChartActivity {
}
