/*
 * Gives every RecyclerView item the same margin on all four sides.
 */
package net.selrozo.b2b2c.android.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** RecyclerView每项四周留出space像素的间隔 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Sides are not shared, so neighbouring items end up 2×space apart while the list edges
        // get space: a space of 8 gives 16 between items.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = space;
    }
}
