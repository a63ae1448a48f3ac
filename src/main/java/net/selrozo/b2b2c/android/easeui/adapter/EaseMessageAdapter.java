/*
 * The rows of one conversation: the provider's custom rows first (goods cards), else a text, voice or
 * picture row, sent or received. notifyDataSetChanged reloads the messages from the conversation.
 */
package net.selrozo.b2b2c.android.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.List;

import net.selrozo.b2b2c.android.easeui.widget.chatrow.EaseChatRow;
import net.selrozo.b2b2c.android.easeui.widget.chatrow.EaseChatRowImage;
import net.selrozo.b2b2c.android.easeui.widget.chatrow.EaseChatRowText;
import net.selrozo.b2b2c.android.easeui.widget.chatrow.EaseChatRowVoice;
import net.selrozo.b2b2c.android.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseMessageAdapter extends BaseAdapter {
    /** text, picture and voice, each sent and received */
    private static final int ROW_TYPES = 6;

    private final Context context;
    private final EMConversation conversation;
    private final EaseCustomChatRowProvider provider;
    /**
     * Replaced in the constructor and in notifyDataSetChanged; getCount, getItem and the row types
     * all read it.
     */
    private List<EMMessage> messages;

    public EaseMessageAdapter(Context context, EMConversation conversation, EaseCustomChatRowProvider provider) {
        this.context = context;
        this.conversation = conversation;
        this.provider = provider;
        messages = conversation.getAllMessages();
    }

    @Override
    public void notifyDataSetChanged() {
        // Reloads before notifying, so getCount and getItem already see the new list when the
        // ListView asks again.
        messages = conversation.getAllMessages();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs the total of built-in and custom types, and every value from
        // getItemViewType must be below this number.
        return ROW_TYPES + provider.getCustomChatRowTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = getItem(position);
        int custom = provider.getCustomChatRowType(message);
        // The provider numbers its custom types from 1, and 0 or below means no custom row; custom
        // type 1 becomes view type 6 and type 2 becomes 7.
        if (custom > 0) {
            return ROW_TYPES + custom - 1;
        }
        // Each message type gets two slots, even for sent and odd for received; for example, a
        // received message whose type ordinal is 1 gives 1 * 2 + 1 = 3.
        return message.getType().ordinal() * 2 + (message.direct() == EMMessage.Direct.SEND ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EMMessage message = getItem(position);
        // ListView hands back a recycled view only to a position with the same view type, so an
        // existing row is refilled, not rebuilt.
        EaseChatRow row = (EaseChatRow) convertView;
        if (row == null) {
            // The provider decides first for a new row; null means it has no custom row for this
            // message.
            row = provider.getCustomChatRow(message, position, this);
        }
        // Any message that is neither voice nor image gets a text row.
        if (row == null) {
            if (message.getType() == EMMessage.Type.VOICE) {
                row = new EaseChatRowVoice(context, message, position, this);
            } else if (message.getType() == EMMessage.Type.IMAGE) {
                row = new EaseChatRowImage(context, message, position, this);
            } else {
                row = new EaseChatRowText(context, message, position, this);
            }
        }
        // New and recycled rows are both refilled here, since a recycled row still holds an
        // earlier message.
        row.setUpView(message, position);
        return row;
    }
}
