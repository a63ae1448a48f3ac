/*
 * Builds the title-bar popup menu with four entries: home, search, cart and messages. One shared
 * click listener switches on the clicked view's id, starts the matching screen, and then dismisses
 * the popup whatever was chosen. The messages entry opens login instead when ShopHelper.isLogin2
 * rejects the stored login key. The window is returned without being shown, so the caller must
 * show it, for example anchored to a button.
 */
package net.selrozo.b2b2c.android.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import net.selrozo.b2b2c.android.MainFragmentManager2;
import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.ui.cart.NewCartActivity;
import net.selrozo.b2b2c.android.ui.home.SearchActivity;
import net.selrozo.b2b2c.android.ui.mine.LoginActivity;
import net.selrozo.b2b2c.android.ui.mine.NewMessageListActivity;

/**
 * 弹出框
 */
public class DialogHelper {

    /** 标题栏的菜单（首页、搜索、购物车、消息），点击后打开对应界面并关闭菜单 */
    public static PopupWindow initPopupWindow(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.nc_popupwindow_menu, null);
        // Focusable, so while the popup is open it takes touch and back-key focus.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // Setting a background, even an empty one, lets outside touches and the back key dismiss
        // the popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.textview_home:
                        // No flags are set, so the home activity is started on top of the current
                        // one unless its launch mode in the manifest says otherwise.
                        Intent intent = new Intent(activity, MainFragmentManager2.class);
                        // Sends an app-wide broadcast with action "9" before opening home,
                        // notifying any receiver registered for that action.
                        MyShopApplication.getInstance().sendBroadcast(new Intent("9"));
                        activity.startActivity(intent);
                        break;
                    case R.id.textview_search:
                        activity.startActivity(new Intent(activity, SearchActivity.class));
                        break;
                    case R.id.textview_cart:
                        activity.startActivity(new Intent(activity, NewCartActivity.class));
                        break;
                    case R.id.textview_msg:
                        // The login key is read from the application at click time rather than
                        // when the popup is built, so a login made after building counts.
                        if (ShopHelper.isLogin2(activity, MyShopApplication.getInstance().getLoginKey())) {
                            activity.startActivity(new Intent(activity, NewMessageListActivity.class));
                        } else {
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        }
                        break;
                }
                // Runs after every branch, including an id that matches no case.
                popupWindow.dismiss();
            }
        };
        // Only these four views get the listener; any other view in the layout does nothing when
        // clicked.
        for (int id : new int[]{R.id.textview_home, R.id.textview_search, R.id.textview_cart, R.id.textview_msg}) {
            view.findViewById(id).setOnClickListener(listener);
        }
        return popupWindow;
    }
}
