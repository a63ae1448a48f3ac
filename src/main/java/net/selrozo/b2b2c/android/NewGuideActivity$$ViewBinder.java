/*
 * Butterknife binding helper for the guide screen. bind looks up the required imageView view in
 * the source and casts it into the activity field, and unbind sets that field back to null.
 */
package net.selrozo.b2b2c.android;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class NewGuideActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.NewGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
