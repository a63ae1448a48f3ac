/*
 * Butter Knife binder that finds the big image view and the back button by id in bind and casts
 * them onto the activity's fields. In unbind it sets both fields back to null, so the activity
 * keeps no view references once torn down. findRequiredView fails with the quoted field
 * description if an id is missing from the layout.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import net.selrozo.b2b2c.android.R;
import net.selrozo.b2b2c.android.easeui.widget.photoview.EasePhotoView;

public class ShowBigImgActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.voice.ShowBigImgActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bigImg, "field 'bigImg'");
        target.bigImg = finder.castView(view, R.id.bigImg, "field 'bigImg'");
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    }

    @Override
    public void unbind(T target) {
        target.bigImg = null;
        target.btnBack = null;
    }
}
