/*
 * Represents one chat entry as public Strings plus a nested VoiceGoods in good_info, which may
 * stay null.
 */
package net.selrozo.b2b2c.android.bean;

public class VoiceChatDetail {
    public String Id;
    public String group_id;
    public String msg_type;
    public String content;
    public String chat_time;
    public String msg_state;
    public String chat_type;
    public String f_avatar;
    public String f_name;
    /**
     * Printed through VoiceGoods.toString when set, or as the bare word null, without quotes, when
     * unset.
     */
    public VoiceGoods good_info;

    @Override
    public String toString() {
        // Fields print in declaration order. A record with Id="5" and nothing else set starts
        // VoiceChatDetail{Id='5', group_id='null'.
        return "VoiceChatDetail{" +
                "Id='" + Id + '\'' +
                ", group_id='" + group_id + '\'' +
                ", msg_type='" + msg_type + '\'' +
                ", content='" + content + '\'' +
                ", chat_time='" + chat_time + '\'' +
                ", msg_state='" + msg_state + '\'' +
                ", chat_type='" + chat_type + '\'' +
                ", f_avatar='" + f_avatar + '\'' +
                ", f_name='" + f_name + '\'' +
                ", good_info=" + good_info +
                '}';
    }
}
