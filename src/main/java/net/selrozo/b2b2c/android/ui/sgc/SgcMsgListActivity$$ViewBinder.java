/*
 * Fills the message list activity's list and swipe-refresh fields from the inflated layout by view
 * id, and sets them back to null on unbind; findRequiredView fails if an id is absent from the
 * layout.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;

public class SgcMsgListActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.sgc.SgcMsgListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lvMessageList, "field 'lvMessageList'");
        target.lvMessageList = (ListView) finder.castView(view, R.id.lvMessageList, "field 'lvMessageList'");
        // The swipe layout is looked up under the id custom_view, so renaming that id in the
        // layout breaks this lookup.
        view = finder.findRequiredView(source, R.id.custom_view, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.custom_view, "field 'swipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        target.lvMessageList = null;
        target.swipeRefreshLayout = null;
    }
}
