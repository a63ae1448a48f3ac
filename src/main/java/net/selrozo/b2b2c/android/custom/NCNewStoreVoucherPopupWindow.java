/*
 * Inflates nc_popwindow_store_voucher into a focusable PopupWindow that is as wide as the screen
 * and as high as its content. The window starts in the empty state, with the list hidden and the
 * empty text shown. setStoreName and setVoucherList fill it, showPopupWindow places it at the
 * bottom of the activity's window, and the close button dismisses it. The context must be an
 * Activity, since showing casts it.
 */
package net.selrozo.b2b2c.android.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.StoreVoucherAdapter;
import net.selrozo.b2b2c.android.bean.StoreVoucher;
import net.selrozo.b2b2c.android.common.ShopHelper;

import java.util.ArrayList;

/**
 * 店铺代金券弹出框：列出店铺的代金券，没有时显示暂无
 */
public class NCNewStoreVoucherPopupWindow {
    private Context context;
    private View popupView;
    private PopupWindow mPopupWindow;
    private TextView tvVoucherStoreName;
    private ListView lvVoucher;
    private TextView tvVoucherEmpty;

    public NCNewStoreVoucherPopupWindow(Context cont) {
        this.context = cont;
        popupView = LayoutInflater.from(context).inflate(R.layout.nc_popwindow_store_voucher, null);
        mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        tvVoucherStoreName = (TextView) popupView.findViewById(R.id.tvVoucherStoreName);
        lvVoucher = (ListView) popupView.findViewById(R.id.lvVoucher);
        tvVoucherEmpty = (TextView) popupView.findViewById(R.id.tvVoucherEmpty);
        // The popup stays in the empty state until setVoucherList runs, so a store with no
        // vouchers needs no further call.
        tvVoucherEmpty.setVisibility(View.VISIBLE);
        lvVoucher.setVisibility(View.GONE);
        popupView.findViewById(R.id.btnVoucherClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
    }

    public void setStoreName(String storeName) {
        // An empty name leaves the current text in place.
        if (!ShopHelper.isEmpty(storeName)) {
            tvVoucherStoreName.setText(storeName);
        }
    }

    /**
     * Switches to the list view whatever the list holds, so an empty list shows a blank list
     * rather than the empty text.
     */
    public void setVoucherList(ArrayList<StoreVoucher> voucherList) {
        lvVoucher.setAdapter(new StoreVoucherAdapter(context, voucherList));
        lvVoucher.setVisibility(View.VISIBLE);
        tvVoucherEmpty.setVisibility(View.GONE);
    }

    public void showPopupWindow() {
        // Anchors on the decor view of the activity's window; Gravity.BOTTOM with zero offsets
        // puts the popup on the screen's bottom edge.
        mPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
