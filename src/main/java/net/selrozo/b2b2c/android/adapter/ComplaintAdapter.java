/*
 * Binds one complaint to a list row and handles its two actions. The row shows the accused store,
 * the goods, the complaint subject, the time and a status label. The cancel button shows only for
 * state "10"; tapping it opens a confirm dialog whose confirm callback calls cancleComplaint. That
 * method sends a GET request and, on success, posts EBComplain("1") on the default EventBus so
 * subscribers can react. The details button opens ComplaintDetailActivity with the complaint id as
 * the "complain_id" extra.
 */
package net.selrozo.b2b2c.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.squareup.okhttp.Request;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.baseadapter.CommonAdapter;
import net.selrozo.b2b2c.android.baseadapter.JsonFormatUtil;
import net.selrozo.b2b2c.android.baseadapter.ViewHolder;
import net.selrozo.b2b2c.android.bean.ComplaintList;
import net.selrozo.b2b2c.android.bean.eventbus.EBComplain;
import net.selrozo.b2b2c.android.common.MyShopApplication;
import net.selrozo.b2b2c.android.common.OkHttpUtil;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.custom.NCDialog;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogConfirm;
import net.selrozo.b2b2c.android.ui.mine.ComplaintDetailActivity;

import org.greenrobot.eventbus.EventBus;

public class ComplaintAdapter extends CommonAdapter<ComplaintList> {

    public ComplaintAdapter(Context context) {
        super(context, R.layout.listview_complaint_item);
    }

    @Override
    public void convert(ViewHolder holder, final ComplaintList complaintList) {
        // Each nullable text field falls back to an empty string or a fixed placeholder, so every
        // bind sets every text view explicitly.
        holder.setText(R.id.textOrderStoreName, complaintList.accused_name == null ? "" : complaintList.accused_name);
        holder.setImage(R.id.imageGoodsPic, complaintList.goods_info.goods_image);
        holder.setText(R.id.textGoodsName, complaintList.goods_info.goods_name == null ? "" : complaintList.goods_info.goods_name);
        holder.setText(R.id.textGoodsSPec, complaintList.goods_info.goods_spec == null ? "" : complaintList.goods_info.goods_spec);
        // A null price shows the literal "￥ 0.00", and a present price is prefixed with "￥" as is.
        // For example, "12.50" displays as "￥12.50".
        holder.setText(R.id.textGoodsPrice, complaintList.goods_info.goods_price == null ? "￥ 0.00" : "￥" + complaintList.goods_info.goods_price);
        holder.setText(R.id.textGoodsNUM, complaintList.goods_info.goods_num == null ? "X 0" : "X " + complaintList.goods_info.goods_num);

        // The subject is shown behind a fixed label prefix, and a null subject blanks the view
        // entirely, label included.
        holder.setText(R.id.textOrderDel, complaintList.complain_subject_content == null ? "" : "投诉主题：" + complaintList.complain_subject_content);

        holder.setText(R.id.textTime, complaintList.complain_datetime == null ? "" : complaintList.complain_datetime);
        
        // Known state codes "10", "20", "30", "40" and "99" each select one status label. Any
        // other code leaves textOrderSuccess untouched by this method.
        if (complaintList.complain_state.equals("10")) {
            holder.setText(R.id.textOrderSuccess, "新投诉");
        } else if (complaintList.complain_state.equals("20")) {
            holder.setText(R.id.textOrderSuccess, "待申诉");
        } else if (complaintList.complain_state.equals("30")) {
            holder.setText(R.id.textOrderSuccess, "对话中");
        } else if (complaintList.complain_state.equals("40")) {
            holder.setText(R.id.textOrderSuccess, "待仲裁");
        } else if (complaintList.complain_state.equals("99")) {
            holder.setText(R.id.textOrderSuccess, "已完成");
        }
        // Cancelling is offered only while the state is "10". Every other state explicitly hides
        // the button, so no earlier visibility carries over.
        if (complaintList.complain_state.equals("10")) {
            holder.setVisible(R.id.textCacle, true);
        } else {
            holder.setVisible(R.id.textCacle, false);
        }

        // The listener is set on every bind, so it captures the complaintList of the current row
        // rather than an earlier one.
        holder.setOnClickListener(R.id.textCacle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final NCDialog ncDialog = new NCDialog(mContext);
                ncDialog.setText1("是否取消投诉?");
                ncDialog.setOnDialogConfirm(new INCOnDialogConfirm() {
                    @Override
                    public void onDialogConfirm() {
                        cancleComplaint(complaintList.complain_id);
                    }
                });
                ncDialog.showPopupWindow();
            }
        });

        holder.setOnClickListener(R.id.buttonDetails, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ComplaintDetailActivity.class);
                intent.putExtra("complain_id", complaintList.complain_id);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Builds the cancel URL from the application's login key and the complaint id, then requests
     * it asynchronously. The result arrives only through the callback below.
     */
    private void cancleComplaint(String cimplaintID) {
        String url = "https://www.shop.example/mobile/index.php?act=member_complain&op=complain_cancel&key=" + MyShopApplication.getInstance().getLoginKey() + "&complain_id=" + cimplaintID;
        OkHttpUtil.getAsyn(mContext, url, new OkHttpUtil.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // An empty response body is ignored: no message, no event.
                if (!ShopHelper.isEmpty(response)) {
                    // Success needs both "code" 200 and a "datas" value of exactly "1". Code 200
                    // with any other datas value does nothing, and any non-200 code hands the
                    // whole response to ShopHelper.showError.
                    if (JsonFormatUtil.toInteger(response, "code") == 200) {
                        String oderID = JsonFormatUtil.toString(response, "datas");
                        if (oderID.equals("1")){
                            ShopHelper.showMessage(mContext, "取消成功！");
                            // Posting EBComplain is the only notice of a successful cancel. The
                            // adapter does not change its own rows here.
                            EventBus.getDefault().post(new  EBComplain("1"));
                        }

                    } else {
                        ShopHelper.showError(mContext, response);
                    }
                }
            }
        });
    }
}
