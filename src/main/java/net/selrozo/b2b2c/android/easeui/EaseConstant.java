/*
 * Shared keys and codes for the chat screens: intent extra names, chat type codes 1 to 3, and
 * message attribute names for mentions, expressions and call flags. EaseChatRowGoodsInfo reads its
 * product JSON under SEND_GOODS_KEY.
 */
package net.selrozo.b2b2c.android.easeui;

public class EaseConstant {

    public static final String GOODS_INFO_KEY = "goodsInfo";
    public static final String SEND_GOODS_KEY = "OrderMessage";

    public static final String EXTRA_USER_ID = "userId";

    /**
     * 会话类型
     */
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_CHATROOM = 3;


    /**
     * 扩展字段
     */
    public static final String MESSAGE_ATTR_AT_MSG = "em_at_list";
    /**
     * Value of the mention attribute that means everyone.
     */
    public static final String MESSAGE_ATTR_VALUE_AT_MSG_ALL = "ALL";
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";//自定义表情
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";//大表情
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";//视频通话扩展
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";//音频通话扩展
}
