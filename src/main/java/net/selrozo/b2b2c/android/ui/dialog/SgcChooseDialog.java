/*
 * Shows a full-screen popup offering two choices, LLJz and LLPhoto, and forwards each tap to its
 * own callback interface before closing. The two callbacks are set separately through
 * setIncOnDialogSgcJZ and setIncOnDialogSgcPhoto. Each must be set before its option can be
 * tapped, because the click handlers call them directly. Tapping flBack or back closes the popup
 * without calling either callback.
 */
package net.selrozo.b2b2c.android.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogSgcJZ;
import net.selrozo.b2b2c.android.ncinterface.INCOnDialogSgcPhoto;

public class SgcChooseDialog {
    private Context context;
    private View popupView;
    private PopupWindow mPopupWindow;
    private LinearLayout LLJz;
    private LinearLayout LLPhoto;
    private ImageView back;

    INCOnDialogSgcJZ incOnDialogSgcJZ;
    INCOnDialogSgcPhoto incOnDialogSgcPhoto;

    public SgcChooseDialog(Context cont) {
        this.context = cont;
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.dialog_sgc, null);

        // The popup is full-screen and focusable, so it covers the screen while the choice is
        // made.
        mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // The window needs a background, even an empty one, for outside touches and Back to
        // dismiss it on older Android versions.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        FrameLayout flBack = (FrameLayout) popupView.findViewById(R.id.flBack);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        LLJz = (LinearLayout) popupView.findViewById(R.id.LLJz);
        LLPhoto = (LinearLayout) popupView.findViewById(R.id.LLPhoto);
        back = (ImageView) popupView.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        LLJz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before dismiss, so it executes while the popup is still
                // showing.
                incOnDialogSgcJZ.onDialogSgcJZ();
                mPopupWindow.dismiss();
            }
        });

        LLPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incOnDialogSgcPhoto.onDialogSgcPhoto();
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
     * The setters may be called in either order, and calling one again replaces its previous
     * callback.
     */
    public void setIncOnDialogSgcJZ(INCOnDialogSgcJZ incOnDialogSgcJZ) {
        this.incOnDialogSgcJZ = incOnDialogSgcJZ;
    }

    public void setIncOnDialogSgcPhoto(INCOnDialogSgcPhoto incOnDialogSgcPhoto) {
        this.incOnDialogSgcPhoto = incOnDialogSgcPhoto;
    }

    /**
     * Call this after the needed callbacks are set.
     */
    public void showPopupWindow() {
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
