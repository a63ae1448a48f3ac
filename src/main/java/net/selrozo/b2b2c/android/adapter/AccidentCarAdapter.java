/*
 * Binds each AccidentCarBean into a listview_accident_car row. The row shows the brand name and
 * store avatar, each with a fallback, then a price line, a status text and a count badge chosen by
 * info_status.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.AccidentCarBean;
import net.selrozo.b2b2c.android.common.ShopHelper;

public class AccidentCarAdapter extends CommonAdapter<AccidentCarBean>{
    public AccidentCarAdapter(Context context) {
        super(context, R.layout.listview_accident_car);
    }

    @Override
    public void convert(ViewHolder holder, AccidentCarBean accidentCarBean) {
        // An empty b_name shows a placeholder saying there is no brand information (photo
        // posting).
        if (!ShopHelper.isEmpty(accidentCarBean.b_name)) {
            holder.setText(R.id.shopName, accidentCarBean.b_name);
        } else {
            holder.setText(R.id.shopName, "无品牌信息（照片发布）");
        }


        // A missing avatar falls back to the site's default store avatar URL.
        if (!ShopHelper.isEmpty(accidentCarBean.newest_store_avatar)) {
            holder.setImage(R.id.ivHead, accidentCarBean.newest_store_avatar);
        } else {
            String head = "https://www.partsmall.example/data/upload/shop/common/default_store_avatar.png";
            holder.setImage(R.id.ivHead, head);
        }

        // info_status must be non-null. "0" means awaiting review, "1" means awaiting or holding
        // quotes, and "3" means awaiting confirmation, shown in orange. Any other value leaves
        // these views as the recycled row last had them.
        if (accidentCarBean.info_status.equals("0")) {
            holder.setVisible(R.id.msgNumID, false);
            holder.setText(R.id.tvPrice, "正在审核......");
            holder.setText(R.id.tvStatus, "等待审核");
            holder.setTextColor(R.id.tvStatus, R.color.nc_text_dark);
        } else if (accidentCarBean.info_status.equals("1")) {
            // bj_count must be null or an integer string. For example, "2" shows bj_store followed
            // by the quoted label and a badge reading 2, while null or "0" shows the
            // waiting-for-quote text.
            if (accidentCarBean.bj_count != null && Integer.parseInt(accidentCarBean.bj_count) > 0) {
                holder.setText(R.id.tvPrice, accidentCarBean.bj_store + "  已报价");
                holder.setText(R.id.tvStatus, "商家已报价");
                holder.setVisible(R.id.msgNumID, true);
                holder.setText(R.id.msgNumID, accidentCarBean.bj_count);
                holder.setTextColor(R.id.tvStatus, R.color.nc_text_dark);
            } else {
                holder.setVisible(R.id.msgNumID, false);
                holder.setText(R.id.tvPrice, "正在报价......");
                holder.setText(R.id.tvStatus, "等待报价");
                holder.setTextColor(R.id.tvStatus, R.color.nc_text_dark);
            }
        } else if (accidentCarBean.info_status.equals("3")) {
            holder.setVisible(R.id.msgNumID, false);
            holder.setText(R.id.tvPrice, "审核通过......");
            holder.setText(R.id.tvStatus, "等待确认");
            holder.setTextColor(R.id.tvStatus, R.color.orange_700);
        }
    }


}
