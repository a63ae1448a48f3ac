/*
 * Binds MyBalanceActivity's back button and two containers to its fields, routes back-button taps
 * to setClick, and clears the fields on unbind.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class MyBalanceActivity$$ViewBinder<T extends MyBalanceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method because this one lookup feeds the
    // btnBack field and the listener below; setClick receives the tapped view and only handles the
    // btnBack id.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'setClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.LLMx, "field 'LLMx'");
    target.LLMx = finder.castView(view, R.id.LLMx, "field 'LLMx'");
    view = finder.findRequiredView(source, R.id.LLMore, "field 'LLMore'");
    target.LLMore = finder.castView(view, R.id.LLMore, "field 'LLMore'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.LLMx = null;
    target.LLMore = null;
  }
}
