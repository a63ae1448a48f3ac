/*
 * Binds a MessageList conversation to a friend-list row. It shows the avatar, seller name,
 * add_time formatted by DateUtil.timedate, an unread badge and a one-line preview. The preview
 * depends on the message type t_msg_type and, for voice and goods messages, on the sender identity
 * f_identity.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.MessageList;
import net.selrozo.b2b2c.android.common.DateUtil;

public class MessageAdapter extends CommonAdapter<MessageList> {
    public Context context;

    public MessageAdapter(Context context) {
        super(context, R.layout.listview_friends_child_item);
    }

    @Override
    public void convert(ViewHolder holder, final MessageList messageList) {

        holder.setImage(R.id.imageGoodsPic, messageList.store_avatar);
        holder.setText(R.id.nameID, messageList.seller_name);
        holder.setText(R.id.time, DateUtil.timedate(messageList.add_time));
        // The badge is hidden only when unread is exactly "0"; any other value is shown as the
        // badge text.
        if (messageList.unread.equals("0")) {
            holder.setVisible(R.id.msgNumID, false);

        } else {
            holder.setVisible(R.id.msgNumID, true);
            holder.setText(R.id.msgNumID, messageList.unread);

        }

        // Type "1" shows the text itself, and type "2" hides the text and loads t_msg into the
        // image view as an image source. Types "3" and "4" show a fixed sentence.
        if (messageList.t_msg_type.equals("1")) {
            holder.setVisible(R.id.msg, true);
            holder.setText(R.id.msg, messageList.t_msg);
            holder.setVisible(R.id.image, false);

        } else if (messageList.t_msg_type.equals("2")) {
            holder.setVisible(R.id.msg, false);
            holder.setVisible(R.id.image, true);
            holder.setImage(R.id.image, messageList.t_msg);
        } else if (messageList.t_msg_type.equals("3")) {
            holder.setVisible(R.id.msg, true);
            // Identity "1" selects the "sent" wording, while "2" and "3" both select the
            // "received" wording. Any other identity leaves the msg text and image visibility
            // untouched.
            if (messageList.f_identity.equals("2")) {
                holder.setText(R.id.msg, "收到一条语音信息");
                holder.setVisible(R.id.image, false);

            } else if (messageList.f_identity.equals("1")) {
                holder.setText(R.id.msg, "发出一条语音信息");
                holder.setVisible(R.id.image, false);

            } else if (messageList.f_identity.equals("3")) {
                holder.setText(R.id.msg, "收到一条语音信息");
                holder.setVisible(R.id.image, false);

            }

        } else if (messageList.t_msg_type.equals("4")) {
            holder.setVisible(R.id.msg, true);
            // Same identity rule as for voice: "1" uses the "sent" wording and "2" or "3" the
            // "received" wording for a goods link.
            if (messageList.f_identity.equals("2")) {
                holder.setText(R.id.msg, "收到一个商品链接");
                holder.setVisible(R.id.image, false);

            } else if (messageList.f_identity.equals("1")) {
                holder.setText(R.id.msg, "发出一个商品链接");
                holder.setVisible(R.id.image, false);
                
            } else if (messageList.f_identity.equals("3")) {
                holder.setText(R.id.msg, "收到一个商品链接");
                holder.setVisible(R.id.image, false);

            }

        }
    }

}
