/*
 * A ListView sized to hold all of its rows, so that an outer vertical scroller does the scrolling.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.table;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 表格第一列：按内容全部展开的ListView（放在纵向滚动的表格里）
 */
public class MyTableListView extends ListView {

    public MyTableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes ListView measure every row and take their total
        // height. Shifting by 2 keeps the size within the 30 bits MeasureSpec leaves after its two
        // mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
