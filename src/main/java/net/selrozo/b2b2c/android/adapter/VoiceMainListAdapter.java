/*
 * Shows a list of the user's voice orders, one row per VoiceList, with the user's request as the
 * title, a formatted time, the newest store picture, an unread-message badge and a quote status
 * with a line about merchant replies. The list is handed in through setlist, and getView reuses
 * rows through a ViewHolder kept in each row's tag so views are looked up once per inflated row.
 * The quote state decides both the status text and the reply line, and the reply count changes the
 * reply line's wording and colour.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.bean.VoiceList;
import net.selrozo.b2b2c.android.common.AnimateFirstDisplayListener;
import net.selrozo.b2b2c.android.common.DateUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.common.SystemHelper;

public class VoiceMainListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<VoiceList> list;
    private Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public VoiceMainListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Reports zero rows until setlist has supplied a list, so the view can be attached before
        // the data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<VoiceList> getlist() {
        return list;
    }

    /**
     * Only swaps the list reference; nothing here refreshes the view, so the caller has to trigger
     * a redraw after setting new data.
     */
    public void setlist(ArrayList<VoiceList> list) {
        this.list = list;
    }

    /**
     * Caches one row's child views so that findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        ImageView login_img_photo;
        TextView shopName;
        TextView voiceTime;
        TextView voiceHide;
        RelativeLayout llVoiceOrder;
        TextView msgNumID;
        TextView voiceStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: it is inflated, its views are cached in a new holder
        // and the holder is stored as the tag. Otherwise the holder from the tag is reused as it
        // is.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_voice_order, null);
            holder = new ViewHolder();
            holder.login_img_photo = (ImageView) convertView.findViewById(R.id.login_img_photo);
            holder.shopName = (TextView) convertView.findViewById(R.id.shopName);
            holder.voiceHide = (TextView) convertView.findViewById(R.id.voiceHide);
            holder.voiceTime = (TextView) convertView.findViewById(R.id.voiceTime);
            holder.llVoiceOrder = (RelativeLayout) convertView.findViewById(R.id.llVoiceOrder);
            holder.msgNumID = (TextView) convertView.findViewById(R.id.msgNumID);//消息条数
            holder.voiceStatus = (TextView) convertView.findViewById(R.id.voiceStatus);//报价状态

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VoiceList bean = list.get(position);
        holder.shopName.setText(bean.getUser_need());
        holder.voiceTime.setText(DateUtil.getDate(bean.getTime()));

        imageLoader.displayImage(bean.getNewest_store_pic(), holder.login_img_photo, options, animateFirstListener);

        // An empty unread count or "0" hides the badge, and any other value is shown as the count.
        if (!ShopHelper.isEmpty(bean.getUnread_count())){
            if (bean.getUnread_count().equals("0")){
            holder.msgNumID.setVisibility(View.GONE);
        }
            else {
                holder.msgNumID.setVisibility(View.VISIBLE);
                holder.msgNumID.setText(bean.getUnread_count());
            }
        }
        else holder.msgNumID.setVisibility(View.GONE);
        // State "1" is an ongoing quote, "2" is ended and "3" is unquoted. A reply count other
        // than empty or "0" gives a red line with the count, for example count "3" reads as three
        // merchant replies. Otherwise the line falls back to a waiting or no-quote message in dark
        // text. Any other state leaves both texts as the reused row had them.
        if (bean.getBj_state().equals("1")) {
            //进行中
            holder.voiceStatus.setText("正在报价...");
            holder.voiceStatus.setTextColor(context.getResources().getColor(R.color.nc_red));
            if (!ShopHelper.isEmpty(bean.getCount()) && !bean.getCount().equals("0")) {
                holder.voiceHide.setText("收到" + bean.getCount() + "家商家回复");
                holder.voiceHide.setTextColor(context.getResources().getColor(R.color.nc_red));
            } else {
                holder.voiceHide.setText("等待商家报价...");
                holder.voiceHide.setTextColor(context.getResources().getColor(R.color.nc_text_dark));
            }

        } else if (bean.getBj_state().equals("2")) {
            //已结束
            holder.voiceStatus.setText("已结束");
            holder.voiceStatus.setTextColor(context.getResources().getColor(R.color.nc_text_dark));
            if (!ShopHelper.isEmpty(bean.getCount()) && !bean.getCount().equals("0")) {
                holder.voiceHide.setText("收到" + bean.getCount() + "家商家回复");
                holder.voiceHide.setTextColor(context.getResources().getColor(R.color.nc_red));
            } else {
                holder.voiceHide.setText("此次订货未收到商家报价");
                holder.voiceHide.setTextColor(context.getResources().getColor(R.color.nc_text_dark));
            }

        } else if (bean.getBj_state().equals("3")) {
            //未报价
            holder.voiceStatus.setText("未报价");
            holder.voiceStatus.setTextColor(context.getResources().getColor(R.color.nc_text_dark));
            holder.voiceHide.setText("此次订货未收到商家报价");
            holder.voiceHide.setTextColor(context.getResources().getColor(R.color.nc_text_dark));
        }
        return convertView;
    }

}
