/*
 * A vertical wheel that always shows five rows, with the current item in the middle, rebuilt from
 * the adapter on every change. Dragging moves the current item by whole row heights. Tapping a row
 * informs the click listeners but does not move the wheel by itself. setViewAdapter must come
 * before setCurrentItem, because the clamp reads the adapter's count.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：显示当前项与上下各两项，上下拖动一行高度换一项，点一项通知点击监听
 */
public class WheelView extends LinearLayout {

    /**
     * With 5 rows, VISIBLE_ITEMS / 2 = 2 rows appear on each side of the current item.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    private int currentItem;
    /**
     * 40 dp, converted to pixels once. It is used both as the row height and as the drag distance
     * for one step.
     */
    private final int rowHeight;
    private final int touchSlop;
    /**
     * Y of the point from which the next step is counted. It is shared by intercept and touch
     * handling.
     */
    private float lastY;
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Out-of-range input is pulled to the nearest end: -1 becomes 0, and a too-large index
        // becomes the last. With no items, the result is 0.
        index = Math.max(0, Math.min(adapter.getItemsCount() - 1, index));
        // Rows are rebuilt only on a real change, so setting the same index again does nothing.
        if (index != currentItem) {
            currentItem = index;
            showItems();
        }
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    /**
     * Rebuilds all five rows from scratch. Adapter views are requested with no cached view, so
     * nothing is reused.
     */
    private void showItems() {
        removeAllViews();
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View row = null;
            // Slots before the first item or after the last become empty rows, which keeps the
            // current item in the middle. At index 0, the top two rows are blank.
            if (i >= 0 && i < adapter.getItemsCount()) {
                row = adapter.getItem(i, null, this);
                row.setAlpha(i == currentItem ? 1f : 0.4f);
                // Copied into a final local so that each listener keeps its own row index.
                final int index = i;
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                });
            } else {
                row = adapter.getEmptyItem(null, this);
            }
            addView(row == null ? new View(getContext()) : row, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        // Takes over once the finger has moved past the touch slop, so a drag that starts on a row
        // scrolls the wheel instead of clicking it, while a tap still reaches the row.
        return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Counts whole rows moved since lastY, truncated toward zero. Dragging up gives a
            // positive count, which means later items. With a 120 px row, a 250 px upward drag
            // gives 2 steps.
            int steps = (int) ((lastY - event.getY()) / rowHeight);
            if (steps != 0) {
                // Only the distance used is taken off, so the leftover 10 px in that example
                // carries into the next move.
                lastY -= steps * rowHeight;
                setCurrentItem(currentItem + steps);
            }
        }
        return true;
    }
}
