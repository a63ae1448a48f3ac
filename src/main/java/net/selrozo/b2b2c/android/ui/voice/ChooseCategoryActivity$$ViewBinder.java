/*
 * Connects ChooseCategoryActivity's view fields to the views in its layout and wires the back
 * button. bind looks up each id in source, casts it into the matching field and gives btnBack a
 * debouncing listener that calls back(); unbind nulls the same fields, so bind must run after
 * setContentView and unbind when the activity is destroyed, as its onCreate and onDestroy do.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class ChooseCategoryActivity$$ViewBinder<T extends ChooseCategoryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the id is missing, so a layout lacking
        // any of these views fails when bind runs rather than later.
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'back'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        // The debouncing listener ignores further clicks until it resets, so rapid taps on back
        // call back() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.llOneCategoryRoot, "field 'llOneCategoryRoot'");
        target.llOneCategoryRoot = finder.castView(view, R.id.llOneCategoryRoot, "field 'llOneCategoryRoot'");
        view = finder.findRequiredView(source, R.id.lTwoCategory, "field 'lTwoCategory'");
        target.lTwoCategory = finder.castView(view, R.id.lTwoCategory, "field 'lTwoCategory'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
        target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
        view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
        target.btnSearch = finder.castView(view, R.id.btnSearch, "field 'btnSearch'");
        view = finder.findRequiredView(source, R.id.LLSearch, "field 'LLSearch'");
        target.LLSearch = finder.castView(view, R.id.LLSearch, "field 'LLSearch'");
        view = finder.findRequiredView(source, R.id.LLgoodsBrand, "field 'LLgoodsBrand'");
        target.LLgoodsBrand = finder.castView(view, R.id.LLgoodsBrand, "field 'LLgoodsBrand'");
        view = finder.findRequiredView(source, R.id.lThreeCategory, "field 'lThreeCategory'");
        target.lThreeCategory = finder.castView(view, R.id.lThreeCategory, "field 'lThreeCategory'");
    }

    @Override
    public void unbind(T target) {
        // The same eight fields set in bind are cleared here.
        target.btnBack = null;
        target.llOneCategoryRoot = null;
        target.lTwoCategory = null;
        target.et_search = null;
        target.btnSearch = null;
        target.LLSearch = null;
        target.LLgoodsBrand = null;
        target.lThreeCategory = null;
    }
}
