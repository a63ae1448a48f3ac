/*
 * A full-screen popup listing the quantities 1 to 10. Choosing one passes its text to the hosting
 * Activity's onDisubmit and closes the popup. The context must be an Activity that implements
 * onSubmitListener, since it is cast to that type on every pick. Tapping the back area also closes
 * it.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.CountAdapter;
import net.selrozo.b2b2c.android.bean.Displancement;

//数量选择：选中后回调所在Activity的onDisubmit
public class CountChooseDialog {
    private View popupView;
    private PopupWindow mPopupWindow;

    public CountChooseDialog(final Context context) {
        popupView = LayoutInflater.from(context).inflate(R.layout.dialog_diaplacement_choose, null);
        // Full-screen and focusable, so it covers the activity and receives the back key.
        mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setOutsideTouchable(true);
        // The background is a drawable with no bitmap, so nothing is painted behind the layout.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupView.findViewById(R.id.flBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
        ((TextView) popupView.findViewById(R.id.tvTitle)).setText("请选择数量");
        List<Displancement> datas = new ArrayList<>();
        // The names are the strings "1" to "10", so onDisubmit receives the number as text, such
        // as "3".
        for (int i = 1; i <= 10; i++) {
            datas.add(new Displancement(String.valueOf(i)));
        }
        final ListView lvCount = (ListView) popupView.findViewById(R.id.lvDisplancement);
        lvCount.setAdapter(new CountAdapter(context, datas));
        lvCount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read from the ListView, which takes any header positions into
                // account.
                Displancement bean = (Displancement) lvCount.getItemAtPosition(i);
                ((onSubmitListener) (Activity) context).onDisubmit(bean.getName());
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Implemented by the hosting Activity. type receives the chosen quantity as text.
     */
    public interface onSubmitListener {
        void onDisubmit(String type);
    }

    public void showPopupWindow() {
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
