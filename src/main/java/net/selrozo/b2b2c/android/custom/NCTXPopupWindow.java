/*
 * Full-screen, focusable popup that offers two withdrawal routes for the available amount passed
 * in. The constructor inflates the layout and wires three clicks. The back area only dismisses,
 * while each button starts its activity with the amount under "txMoneyMax" and then dismisses.
 * Nothing appears until showPopupWindow is called.
 */
package net.selrozo.b2b2c.android.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.ui.mine.BankTXActivity;
import net.selrozo.b2b2c.android.ui.mine.WXTXActivity;

public class NCTXPopupWindow {

    PopupWindow mPopupWindow;
    View popupView;
    Context context;

    Button btnZFB;
    Button btnBank;
    String canUsermoney = "";

    public NCTXPopupWindow(final Context context,final String canUsermoney) {
        this.context = context;
        this.canUsermoney=canUsermoney;
        //声明pop布局的view对象
        popupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_tx_view, null);
        //声明PopupWindow
        mPopupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, true);
        //设置可触摸
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //设置物理按键响应
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        //popup窗体关闭事件
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        // Tapping flBack closes the popup without starting any activity.
        FrameLayout flBack = (FrameLayout) popupView.findViewById(R.id.flBack);
        flBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The isShowing checks make dismiss a no-op when the window is already gone.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        btnZFB= (Button) popupView.findViewById(R.id.btnZFB);
        btnZFB.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WXTXActivity.class);
                // Only this path sets "isWX", here to "0"; the bank path sends just the amount.
                intent.putExtra("isWX", "0");
                intent.putExtra("txMoneyMax",canUsermoney);
                context.startActivity(intent);

                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

        btnBank= (Button) popupView.findViewById(R.id.btnBank);
        btnBank.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BankTXActivity.class);
                intent.putExtra("txMoneyMax",canUsermoney);
                context.startActivity(intent);

                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    public void showPopupWindow() {
        // Covers the whole screen, because the popup was sized MATCH_PARENT in both directions.
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
