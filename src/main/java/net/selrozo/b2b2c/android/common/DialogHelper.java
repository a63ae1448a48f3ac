package net.selrozo.b2b2c.android.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.selrozo.b2b2c.android.R;

/**
 * 弹出框
 */
public class DialogHelper {

    /** 标题栏的菜单（首页、搜索、购物车、消息：textview_home/search/cart/msg），由调用者设置点击事件 */
    public static PopupWindow initPopupWindow(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.nc_popupwindow_menu, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        return popupWindow;
    }
}
