/*
 * Binds system-message beans into list rows of the message layout, filling the title, the body and
 * a formatted message time.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.ZNMsgBean;
import net.selrozo.b2b2c.android.common.DateUtil;

public class ZNMessageAdapter extends CommonAdapter<ZNMsgBean> {
    public Context context;
    public ZNMessageAdapter(Context context) {
        super(context, R.layout.listview_me_zn_msg_item);
    }

    /**
     * Each row reads the bean's public fields directly, and the raw message_time is turned into
     * display text by DateUtil.timedate.
     */
    @Override
    public void convert(ViewHolder holder, ZNMsgBean messageList) {
        holder.setText(R.id.tv_title,messageList.message_title);
        holder.setText(R.id.tv_content,messageList.message_body);
        holder.setText(R.id.tv_time, DateUtil.timedate(messageList.message_time));
    }
}
