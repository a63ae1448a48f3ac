package net.selrozo.b2b2c.android.ui.voice;

/**
 * 语音订货第二步：和客服（support_user）的聊天界面，带第一步的参数（year、vin、pj_type、img1-3）；
 * 说明和语音连同第一步选的内容发给客服，生成语音订单（见VoiceChatFragment）
 */
public class CreateVoiceOrderStep2Activity extends VoiceChartActivity {
}
