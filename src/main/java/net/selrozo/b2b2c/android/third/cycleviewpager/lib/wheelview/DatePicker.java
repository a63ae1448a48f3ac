/*
 * Shows a bottom popup with a year wheel running from 1990 to the current year, and reports the
 * outcome from a single dismiss handler. The confirm button sets selected before dismissing, so
 * the handler knows which callback to make. Cancel, an outside touch and back all dismiss without
 * setting it and report a cancel. The listener must be set before the popup closes.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;

import net.selrozo.b2b2c.android.R;

/**
 * 选择年份：底部弹出年份滚轮（1990年至今年），确定时回调所选年份，其他方式关闭时回调取消
 */
public class DatePicker {

    private static final int FIRST_YEAR = 1990;

    public interface DateSelectedListener {
        void OnDateSelectedListener(String dateTime);

        void OnDateCancelListener();
    }

    private final Context context;
    private DateSelectedListener listener;
    /**
     * Read in onDismiss and reset on each show, so a confirm from an earlier popup does not carry
     * over.
     */
    private boolean selected;

    public DatePicker(Context context) {
        this.context = context;
    }

    public void setOnDateSelectedListener(DateSelectedListener listener) {
        this.listener = listener;
    }

    /** 在anchor所在窗口底部弹出，滚轮先停在year */
    public void selectDateDialog(View anchor, String year) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The range is inclusive, so the count is the current year minus 1990, plus one, and index
        // i holds 1990 + i.
        final String[] years = new String[thisYear - FIRST_YEAR + 1];
        for (int i = 0; i < years.length; i++) {
            years[i] = String.valueOf(FIRST_YEAR + i);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
        final WheelView wheel = (WheelView) view.findViewById(R.id.wheelYear);
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, years));
        // A year not in the list, or null, gives -1, which setCurrentItem clamps to the first
        // entry, 1990.
        wheel.setCurrentItem(Arrays.asList(years).indexOf(year));
        // Tapping a visible year moves it to the center. The center year is the one read on
        // confirm.
        wheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex);
            }
        });

        // Focusable, so the popup takes key events and the back key closes it.
        final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        selected = false;
        view.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = true;
                popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (selected) {
                    // The year is read at dismiss time from the wheel's center position, so any
                    // wheel moves made before confirming count.
                    listener.OnDateSelectedListener(years[wheel.getCurrentItem()]);
                } else {
                    listener.OnDateCancelListener();
                }
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
