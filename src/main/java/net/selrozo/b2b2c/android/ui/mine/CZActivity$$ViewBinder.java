/*
 * Wires CZActivity's views for ButterKnife: bind looks up etMoney, btnCZ and btnBack in source,
 * casts each onto the target's field and routes btnCZ clicks to XJCZ, while unbind nulls the same
 * three fields.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class CZActivity$$ViewBinder<T extends CZActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etMoney, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.etMoney, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.btnCZ, "field 'btnCZ' and method 'XJCZ'");
    target.btnCZ = finder.castView(view, R.id.btnCZ, "field 'btnCZ'");
    // The debouncing listener ignores a tap that follows too closely on the previous one, so a
    // quick double tap calls XJCZ once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.XJCZ();
        }
      });
    // btnBack gets no listener here because CZActivity sets its own in onCreate.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
  }

  @Override public void unbind(T target) {
    target.etMoney = null;
    target.btnCZ = null;
    target.btnBack = null;
  }
}
