/*
 * Shows a full-screen popup of four fixed part-type options and reports the tapped label to the
 * hosting Activity. Each option's click handler passes a fixed label string to onTXSubmit and then
 * dismisses the popup, so the Activity receives the label text itself rather than an index. The
 * constructor's context must be an Activity that implements this class's onSubmitListener;
 * showPopupWindow displays the popup.
 */
package net.selrozo.b2b2c.android.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.selrozo.b2b2c.android.R;

public class VoiceChooseDialog {
    Context context;
    View popupView;
    PopupWindow mPopupWindow;
    TextView tv_ycj;
    TextView tv_ppj;
    TextView tv_ccj;
    TextView tv_bx;

    public VoiceChooseDialog(Context cont) {
        this.context = cont;
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.dialog_voice_choose, null);

        // The popup is full-screen and focusable, like the other dialogs in this package.
        mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The empty background is what lets outside touches and Back close the window on older
        // Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        FrameLayout flBack = (FrameLayout) popupView.findViewById(R.id.flBack);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        tv_ycj = (TextView) popupView.findViewById(R.id.tv_ycj);
        tv_ppj = (TextView) popupView.findViewById(R.id.tv_ppj);
        tv_ccj = (TextView) popupView.findViewById(R.id.tv_ccj);
        tv_bx = (TextView) popupView.findViewById(R.id.tv_bx);

        // The four options send 原厂件 (original factory part), 品牌件 (brand part), 拆车件 (salvaged part)
        // and 不限 (no restriction). Receivers that compare against these strings must match them
        // exactly.
        tv_ycj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTXSubmit(context, "原厂件");
                mPopupWindow.dismiss();
            }
        });

        tv_ppj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTXSubmit(context, "品牌件");
                mPopupWindow.dismiss();
            }
        });

        tv_ccj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTXSubmit(context, "拆车件");
                mPopupWindow.dismiss();
            }
        });

        tv_bx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTXSubmit(context, "不限");
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Casts context to Activity and then to onSubmitListener. A non-Activity context, or an
     * Activity that does not implement the interface, throws ClassCastException on the first tap.
     */
    private void onTXSubmit(Context context, String type) {
        onSubmitListener listener = (onSubmitListener) ((Activity) context);
        listener.onSubmit(type);
    }

    /**
     * Its method is onSubmit, unlike onDisubmit in DisplacementChooseDialog.onSubmitListener, so
     * one Activity can implement both.
     */
    public interface onSubmitListener {
        void onSubmit(String type);
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
