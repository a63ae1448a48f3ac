/*
 * Butterknife binder for the welcome screen. bind finds the required welcomeBG view in the source
 * and casts it into the activity field, and unbind sets that field back to null.
 */
package net.selrozo.b2b2c.android;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class WelcomeActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.welcomeBG, "field 'welcomeBG'");
    target.welcomeBG = finder.castView(view, R.id.welcomeBG, "field 'welcomeBG'");
  }

  @Override public void unbind(T target) {
    target.welcomeBG = null;
  }
}
