/*
 * Shows a full-screen popup listing fixed displacement values and reports the tapped one to the
 * hosting Activity. The constructor inflates the layout, builds the list from setData and wires
 * the item click. That click reads the tapped Displancement, passes its name to onDisubmit and
 * dismisses the popup. Callers construct it with an Activity that implements this class's
 * onSubmitListener and then call showPopupWindow; nothing appears until then.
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
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.adapter.DisplancementAdapter;
import net.selrozo.b2b2c.android.bean.Displancement;

//排量选择
public class DisplacementChooseDialog {
    private Context context;
    private View popupView;
    private PopupWindow mPopupWindow;
    private TextView tvTitle;
    private ListView lvDisplancement;
    private List<Displancement> datas;
    private DisplancementAdapter displancementAdapter;

    public DisplacementChooseDialog(final Context cont) {
        this.context = cont;
        LayoutInflater inflater = LayoutInflater.from(context);
        popupView = inflater.inflate(R.layout.dialog_diaplacement_choose, null);

        // MATCH_PARENT in both directions makes the popup cover the screen, and focusable true
        // lets it take key input such as Back.
        mPopupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty BitmapDrawable gives the window a background, which older PopupWindow versions
        // need before outside touches or Back will dismiss it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // Tapping flBack closes the popup without reporting a choice.
        FrameLayout flBack = (FrameLayout) popupView.findViewById(R.id.flBack);
        flBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

        tvTitle = (TextView) popupView.findViewById(R.id.tvTitle);
        tvTitle.setText("请选择排量");
        lvDisplancement = (ListView) popupView.findViewById(R.id.lvDisplancement);
        List<Displancement> mDatas = setData();
        displancementAdapter = new DisplancementAdapter(context, mDatas);
        lvDisplancement.setAdapter(displancementAdapter);
        displancementAdapter.notifyDataSetChanged();

        lvDisplancement.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getItemAtPosition goes through the adapter, so this cast requires
                // DisplancementAdapter to return Displancement items.
                Displancement bean = (Displancement) lvDisplancement.getItemAtPosition(i);
                // The listener runs before dismiss, so the Activity already has the value when the
                // popup closes.
                onDisubmit(context, bean.getName());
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
     * The constructor's context must be an Activity that implements this class's onSubmitListener;
     * otherwise this cast throws ClassCastException on the first tap.
     */
    private void onDisubmit(Context context, String type) {
        onSubmitListener listener = (onSubmitListener) ((Activity) context);
        listener.onDisubmit(type);
    }

    /**
     * Builds the fixed options in ascending order, mostly as a plain value followed by its T
     * variant. Some steps have only one form, such as 0.9 with no 0.9T and 1.0T with no 1.0. The
     * list is also stored in datas.
     */
    private List<Displancement> setData() {
        datas = new ArrayList<>();
        datas.add(new Displancement("0.8"));
        datas.add(new Displancement("0.8T"));
        datas.add(new Displancement("0.9"));
        datas.add(new Displancement("1.0T"));
        datas.add(new Displancement("1.1"));
        datas.add(new Displancement("1.1T"));
        datas.add(new Displancement("1.2"));
        datas.add(new Displancement("1.2T"));
        datas.add(new Displancement("1.3"));
        datas.add(new Displancement("1.3T"));
        datas.add(new Displancement("1.4"));
        datas.add(new Displancement("1.4T"));
        datas.add(new Displancement("1.5"));
        datas.add(new Displancement("1.5T"));
        datas.add(new Displancement("1.6"));
        datas.add(new Displancement("1.6T"));
        datas.add(new Displancement("1.7"));
        datas.add(new Displancement("1.7T"));
        datas.add(new Displancement("1.8"));
        datas.add(new Displancement("1.8T"));
        datas.add(new Displancement("1.9"));
        datas.add(new Displancement("1.9T"));
        datas.add(new Displancement("2.0"));
        datas.add(new Displancement("2.0T"));
        datas.add(new Displancement("2.2"));
        datas.add(new Displancement("2.2T"));
        datas.add(new Displancement("2.4"));
        datas.add(new Displancement("2.4T"));
        datas.add(new Displancement("2.5"));
        datas.add(new Displancement("2.5T"));
        datas.add(new Displancement("2.8"));
        datas.add(new Displancement("2.8T"));
        datas.add(new Displancement("3.0"));
        datas.add(new Displancement("3.0T"));
        datas.add(new Displancement("5.0"));
        datas.add(new Displancement("5.0T"));
        datas.add(new Displancement(""));
        return datas;
    }

    /**
     * This interface is separate from VoiceChooseDialog.onSubmitListener and uses a different
     * method name, so one Activity can implement both.
     */
    public interface onSubmitListener {
        void onDisubmit(String type);
    }

    /**
     * Must be called after construction, because the constructor only builds the window.
     */
    public void showPopupWindow() {
        mPopupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }
}
