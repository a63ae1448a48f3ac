/*
 * Connects the activity's view fields to the views in its layout and sends clicks on eight of them
 * to the activity's single doClick handler. bind handles each id in turn. It finds the required
 * view, casts it into the matching field and, for clickable ones, attaches a
 * DebouncingOnClickListener that passes the clicked view on. unbind clears the same nine fields.
 * bind must run after the layout is set, because findRequiredView throws when an id is missing.
 * The activity binds in onCreate and unbinds in onDestroy.
 */
package net.selrozo.b2b2c.android.ui.store;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

/**
 * The T bound lets the same binder fill fields of newStoreInFoActivity or any subclass of it.
 */
public class newStoreInFoActivity$$ViewBinder<T extends newStoreInFoActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string only appears in the exception thrown for a missing id. It names
        // both the field and the method that depend on that view.
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        // The debouncing listener ignores further clicks until its posted re-enable runs on the
        // main thread. This way a fast double tap reaches doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener calls the same doClick, and the activity tells the views apart by
                // view.getId().
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.etSearchText, "field 'etSearchText' and method 'doClick'");
        target.etSearchText = finder.castView(view, R.id.etSearchText, "field 'etSearchText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imgClassify, "field 'imgClassify' and method 'doClick'");
        target.imgClassify = finder.castView(view, R.id.imgClassify, "field 'imgClassify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.imgMenu, "field 'imgMenu' and method 'doClick'");
        target.imgMenu = finder.castView(view, R.id.imgMenu, "field 'imgMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        // llSearch is bound as a field only and gets no listener, matching its absence from the
        // activity's @OnClick id list.
        view = finder.findRequiredView(source, R.id.llSearch, "field 'llSearch'");
        target.llSearch = finder.castView(view, R.id.llSearch, "field 'llSearch'");
        view = finder.findRequiredView(source, R.id.textIntroduce, "field 'textIntroduce' and method 'doClick'");
        target.textIntroduce = finder.castView(view, R.id.textIntroduce, "field 'textIntroduce'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textGetQuan, "field 'textGetQuan' and method 'doClick'");
        target.textGetQuan = finder.castView(view, R.id.textGetQuan, "field 'textGetQuan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textCall, "field 'textCall' and method 'doClick'");
        target.textCall = finder.castView(view, R.id.textCall, "field 'textCall'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.textPhone, "field 'textPhone' and method 'doClick'");
        target.textPhone = finder.castView(view, R.id.textPhone, "field 'textPhone'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here. The listeners stay attached to the views
        // themselves.
        target.btnBack = null;
        target.etSearchText = null;
        target.imgClassify = null;
        target.imgMenu = null;
        target.llSearch = null;
        target.textIntroduce = null;
        target.textGetQuan = null;
        target.textCall = null;
        target.textPhone = null;
    }
}
