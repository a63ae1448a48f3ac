/*
 * An item declares its layout id. After that layout is inflated, bindViews receives the view and
 * setViews follows. handleData then receives each model with its position, so it can rely on the
 * child views already being found.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.table;

import android.support.annotation.LayoutRes;
import android.view.View;

public interface AdapterItem<T> {

    /**
     * @return The resource id of item layout.
     */
    @LayoutRes
    int getLayoutResId();

    /**
     * Initial a item view,called after inflate view from {@link #getLayoutResId()}.
     *
     * @param view
     */
    void bindViews(View view);

    /**
     * Called after initialized items from {@link #bindViews(View) }.
     */
    void setViews();

    /**
     * handle the model
     *
     * @param model
     * @param position
     */
    void handleData(T model, int position);

}
