package net.selrozo.b2b2c.android.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Custom chat row provider
 *
 */

public interface EaseCustomChatRowProvider {
    /**
     * get the number of item type 这里是几种聊天对话框 不仅仅包含的显示样式 
     * @return
     */
    int getCustomChatRowTypeCount();

    /**
     * 消息类型
     * @param message
     * @return
     */
    int getCustomChatRowType(EMMessage message);
    
    /**
     * get EaseChatRow instance to show chat information on UI
     * 获取EaseChatRow聊天显示样式
     * @param message
     * @param position
     * @param adapter
     */
    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);

}
