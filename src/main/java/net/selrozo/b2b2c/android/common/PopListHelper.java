/*
 * Attaches a one-item "删除" popup to a chat message view. A long press on the anchor shows the
 * popup below it. Tapping the item deletes the message from its chat conversation and refreshes
 * the list adapter.
 */
package net.selrozo.b2b2c.android.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * 聊天消息的长按菜单
 */
public class PopListHelper {

    /** 没有"复制"的菜单（商品等非文字消息）：长按anchor弹出"删除"，删除这条消息并刷新列表 */
    public static void showPopWindowNoTxtIng(Context context, View anchor, String to, final String msgId,
                                            final BaseAdapter adapter, String msgid) {
        final TextView tvDelete = new TextView(context);
        tvDelete.setText("删除");
        tvDelete.setPadding(40, 20, 40, 20);
        tvDelete.setTextColor(Color.WHITE);
        // The final true makes the popup focusable; together with the background drawable, this
        // lets a touch outside dismiss it.
        final PopupWindow popupWindow = new PopupWindow(tvDelete, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                EMMessage message = EMClient.getInstance().chatManager().getMessage(msgId);
                if (message != null) {
                    EMClient.getInstance().chatManager().getConversation(message.conversationId()).removeMessage(msgId);
                }
                // The adapter is refreshed even when no message with msgId was found.
                adapter.notifyDataSetChanged();
            }
        });
        // Replaces any long-click listener the anchor already had; returning true consumes the
        // press, so no click follows.
        anchor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popupWindow.showAsDropDown(v);
                return true;
            }
        });
    }
}
