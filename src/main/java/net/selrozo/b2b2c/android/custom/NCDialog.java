/*
 * Builds one full-screen, focusable PopupWindow from dialog_nc_confirm in the constructor and
 * keeps it for the object's life. setText1 and setOnDialogConfirm fill it, and showPopupWindow
 * shows it centred. A tap on the backdrop frame, on Cancel or on Confirm dismisses it. Only
 * Confirm then calls the stored listener. The listener is read at tap time, so it may be set
 * before or after showing.
 */
package net.selrozo.b2b2c.android.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogConfirm;

/**
 * 确认对话框：一段提示文字，取消和确定；确定时回调INCOnDialogConfirm。
 */
public class NCDialog {
    private Context context;
    private View popupView;
    private PopupWindow mPopupWindow;
    private TextView tvDialogText1;
    private Button btnDialogCancel;
    private Button btnDialogConfirm;

    /**
     * Null means Confirm only closes the dialog.
     */
    INCOnDialogConfirm incOnDialogConfirm;

    public NCDialog(Context cont) {
        this.context = cont;
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.dialog_nc_confirm, null);

        // MATCH_PARENT in both directions lets flDialogBack cover the whole screen and catch taps
        // outside the dialog body; the last argument makes the window focusable.
        mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable, here one with no bitmap, is what lets PopupWindow react
        // to outside touches and the back key on older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        FrameLayout flBack = (FrameLayout) popupView.findViewById(R.id.flDialogBack);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        tvDialogText1 = (TextView) popupView.findViewById(R.id.tvDialogText1);
        btnDialogCancel = (Button) popupView.findViewById(R.id.btnDialogCancel);
        btnDialogConfirm = (Button) popupView.findViewById(R.id.btnDialogConfirm);

        btnDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        btnDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing comes first, so the popup is already gone whatever the listener does or
                // throws.
                mPopupWindow.dismiss();
                if (incOnDialogConfirm != null) {
                    incOnDialogConfirm.onDialogConfirm();
                }
            }
        });
    }

    public void setText1(String text) {
        tvDialogText1.setText(text);
    }

    public void setOnDialogConfirm(INCOnDialogConfirm incOnDialogConfirm) {
        this.incOnDialogConfirm = incOnDialogConfirm;
    }

    public void showPopupWindow() {
        // Shows the single window built in the constructor, centred with no offset.
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
