/*
 * Binds an SgcMsgList chat summary to the same friend-list row layout used elsewhere. It shows the
 * seller avatar and name, chat_time as given, an unread badge and a short preview chosen by
 * msg_type.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.SgcMsgList;
import net.selrozo.b2b2c.android.common.ShopHelper;

public class SgcMessageAdapter extends CommonAdapter<SgcMsgList> {
    public Context context;

    public SgcMessageAdapter(Context context) {
        super(context, R.layout.listview_friends_child_item);
    }

    @Override
    public void convert(ViewHolder holder, final SgcMsgList messageList) {

        holder.setImage(R.id.imageGoodsPic, messageList.seller_avatar);
        holder.setText(R.id.nameID, messageList.seller_name);
        holder.setText(R.id.time, messageList.chat_time);
        // The badge is hidden only for an unread count of exactly "0"; any other string is
        // displayed.
        if (messageList.unread_count.equals("0")) {
            holder.setVisible(R.id.msgNumID, false);

        } else {
            holder.setVisible(R.id.msgNumID, true);
            holder.setText(R.id.msgNumID, messageList.unread_count);

        }
        // An empty msg_type skips the preview, so the msg text and image visibility are not set on
        // that bind.
        if (!ShopHelper.isEmpty(messageList.msg_type)){
            // Type "1" shows the content itself; types "2" to "4" show a bracketed placeholder
            // instead. The image view is hidden for every known type.
            if (messageList.msg_type.equals("1")) {
                holder.setText(R.id.msg, messageList.content);
                holder.setVisible(R.id.image, false);

            } else if (messageList.msg_type.equals("2")) {
                holder.setText(R.id.msg, "[图片]");
                holder.setVisible(R.id.image, false);
                
            } else if (messageList.msg_type.equals("3")) {
                holder.setText(R.id.msg, "[语音]");
                holder.setVisible(R.id.image, false);
                
            } else if (messageList.msg_type.equals("4")) {
                holder.setText(R.id.msg, "[商品]");
                holder.setVisible(R.id.image, false);

            }
        }
    }
}
