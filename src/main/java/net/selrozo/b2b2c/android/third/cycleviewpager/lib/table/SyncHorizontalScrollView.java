/*
 * Copies its horizontal scroll offset to the view given to setScrollView, so that two horizontally
 * scrolling areas stay aligned.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动时带着另一个View一起滚动
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View mView;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Skipping equal offsets stops the loop when two of these views are set on each other: the
        // second scrollTo changes nothing and triggers no further callback. It also resets the
        // target's vertical offset to 0.
        if (mView != null && mView.getScrollX() != l) {
            mView.scrollTo(l, 0);
        }
    }

    public void setScrollView(View view) {
        mView = view;
    }
}
