/*
 * Binds MainBottomBar's three button fields by id and routes each button's click to OnButtonClick
 * through a DebouncingOnClickListener, which drops rapid repeat clicks. MainBottomBar's
 * constructor triggers this through ButterKnife.bind. unbind clears the fields so the views are no
 * longer held.
 */
package net.selrozo.b2b2c.android.custom;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class MainBottomBar$$ViewBinder<T extends MainBottomBar> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the inflated layout lacks the id, so the
        // layout and this binder must keep the same three ids.
        view = finder.findRequiredView(source, R.id.btn_home, "field 'btn_home' and method 'OnButtonClick'");
        target.btn_home = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
        View p0) {
          target.OnButtonClick(p0);
        }
      });
        view = finder.findRequiredView(source, R.id.btn_voice, "field 'btn_voice' and method 'OnButtonClick'");
        target.btn_voice = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
        View p0) {
          target.OnButtonClick(p0);
        }
      });
        view = finder.findRequiredView(source, R.id.btn_user, "field 'btn_user' and method 'OnButtonClick'");
        target.btn_user = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(
        View p0) {
          target.OnButtonClick(p0);
        }
      });
    }

    @Override public void unbind(T target) {
      target.btn_home = null;
      target.btn_voice = null;
      target.btn_user = null;
    }
}
