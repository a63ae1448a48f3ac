/*
 * Holds one row view and caches findViewById results by id, so repeated binds skip the tree
 * search. The constructor stores the holder as the row's tag.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.table;

import android.util.SparseArray;
import android.view.View;

/**
 * AbsCommonAdapter的行：缓存行里的控件
 */
public class AbsViewHolder {
    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    AbsViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id stores null, which reads as absent, so the search runs again on the
            // next call.
            views.put(viewId, view);
        }
        return view;
    }
}
