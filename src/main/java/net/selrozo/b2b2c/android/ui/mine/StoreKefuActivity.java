package net.selrozo.b2b2c.android.ui.mine;

import net.selrozo.b2b2c.android.ui.voice.VoiceChartActivity;

/**
 * 店铺客服：即聊天界面，由VoiceChatFragment按传入的参数显示与店铺客服的群聊
 */
public class StoreKefuActivity extends VoiceChartActivity {
}
