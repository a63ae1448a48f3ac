/*
 * Looks up eight views of the waiting screen by id, casts each to its field type and assigns it to
 * the activity. On unbind it sets all eight fields back to null.
 */
package net.selrozo.b2b2c.android.ui.sgc;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.skyfishjy.library.RippleBackground;

import net.selrozo.b2b2c.android.R;

public class SgcWaitingActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.sgc.SgcWaitingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
        target.btnBack = (ImageButton) finder.castView(view, R.id.btnBack, "field 'btnBack'");
        view = finder.findRequiredView(source, R.id.tvEdit, "field 'tvEdit'");
        target.tvEdit = (TextView) finder.castView(view, R.id.tvEdit, "field 'tvEdit'");
        view = finder.findRequiredView(source, R.id.tvOne, "field 'tvOne'");
        target.tvOne = (TextView) finder.castView(view, R.id.tvOne, "field 'tvOne'");
        view = finder.findRequiredView(source, R.id.num, "field 'num'");
        target.num = (TextView) finder.castView(view, R.id.num, "field 'num'");
        view = finder.findRequiredView(source, R.id.tvTwo, "field 'tvTwo'");
        target.tvTwo = (TextView) finder.castView(view, R.id.tvTwo, "field 'tvTwo'");
        view = finder.findRequiredView(source, R.id.tvBJ, "field 'tvBJ'");
        target.tvBJ = (TextView) finder.castView(view, R.id.tvBJ, "field 'tvBJ'");
        view = finder.findRequiredView(source, R.id.tvBottom, "field 'tvBottom'");
        target.tvBottom = (TextView) finder.castView(view, R.id.tvBottom, "field 'tvBottom'");
        // rippleBackground is taken from the id ripple, so the field name and the layout id
        // differ.
        view = finder.findRequiredView(source, R.id.ripple, "field 'rippleBackground'");
        target.rippleBackground = (RippleBackground) finder.castView(view, R.id.ripple, "field 'rippleBackground'");
    }

    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.tvEdit = null;
        target.tvOne = null;
        target.num = null;
        target.tvTwo = null;
        target.tvBJ = null;
        target.tvBottom = null;
        target.rippleBackground = null;
    }
}
