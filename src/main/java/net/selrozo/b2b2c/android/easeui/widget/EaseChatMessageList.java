/*
 * The list of a conversation's messages. type says who the other side is, set by the screen that
 * opens a chat: 0 customer service, 1 a store (its avatar is MyShopApplication's seller avatar).
 */
package net.selrozo.b2b2c.android.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;

import net.selrozo.b2b2c.android.easeui.adapter.EaseMessageAdapter;
import net.selrozo.b2b2c.android.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatMessageList extends ListView {
    public static int type;

    private EaseMessageAdapter messageAdapter;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EMConversation conversation, EaseCustomChatRowProvider provider) {
        messageAdapter = new EaseMessageAdapter(getContext(), conversation, provider);
        setAdapter(messageAdapter);
        setSelection(messageAdapter.getCount() - 1);
    }

    /** Shows the conversation as it is now, scrolled to the newest message. */
    public void refresh() {
        messageAdapter.notifyDataSetChanged();
        setSelection(messageAdapter.getCount() - 1);
    }
}
