package net.selrozo.b2b2c.android.ui.voice;

/**
 * 已报价：和报价商家的群聊（userId为群号，showName为店名，另有groupID、order_sn、store_id），商家的商品报价显示为商品消息
 */
public class AlreadyBaiJIaActivity extends VoiceChartActivity {
}
