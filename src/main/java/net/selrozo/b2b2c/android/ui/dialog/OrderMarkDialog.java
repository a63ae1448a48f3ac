/*
 * Shows a full-screen popup for editing an order remark, prefilled with the text passed to the
 * constructor. Pressing Save hands the trimmed text to an INCOnDialogOrderSave callback.
 * setIncOnDialogOrderSave must be called before the user can press Save, because the click handler
 * calls the stored callback directly. showPopupWindow then displays the popup.
 */
package net.selrozo.b2b2c.android.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.common.ShopHelper;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogOrderSave;

public class OrderMarkDialog {
    private Context context;
    private View popupView;
    private PopupWindow mPopupWindow;
    private EditText etOrderMark;
    private Button btnSave;
    private ImageView back;
    private String markStr;

    INCOnDialogOrderSave incOnDialogOrderSave;

    public OrderMarkDialog(Context cont, String marks) {
        this.context = cont;
        markStr = marks;
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.dialog_order_mark, null);

        // The popup is full-screen and focusable, so the EditText can receive keyboard input.
        mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The empty background lets outside touches and Back dismiss the window on older Android
        // versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        FrameLayout flBack = (FrameLayout) popupView.findViewById(R.id.flBack);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        etOrderMark = (EditText) popupView.findViewById(R.id.etOrderMark);
        btnSave = (Button) popupView.findViewById(R.id.btnSave);
        back = (ImageView) popupView.findViewById(R.id.back);
        // Both flBack and back only dismiss; neither reports the edited text.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        etOrderMark.setText("");
        // A null marks leaves the field empty, since TextView shows null text as an empty string.
        etOrderMark.setText(markStr);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and keeps the popup open with a prompt to
                // enter a remark. Otherwise the same trimmed text is passed on and the popup
                // closes.
                if (ShopHelper.isEmpty(etOrderMark.getText().toString().trim())) {
                    ShopHelper.showMessage(context, "请输入备注信息");
                } else {
                    incOnDialogOrderSave.onDialogOrderSave(etOrderMark.getText().toString().trim());
                    mPopupWindow.dismiss();
                }
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    public void setIncOnDialogOrderSave(INCOnDialogOrderSave incOnDialogOrderSave) {
        this.incOnDialogOrderSave = incOnDialogOrderSave;
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
