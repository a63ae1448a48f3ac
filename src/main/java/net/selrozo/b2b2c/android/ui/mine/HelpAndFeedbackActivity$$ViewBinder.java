/*
 * Binds HelpAndFeedbackActivity's six @Bind fields and @OnClick methods through ButterKnife. bind
 * finds each required view by id in source, stores it in the target's field and attaches a
 * debounced click listener that calls the matching handler. Every bound view here is clickable, so
 * each lookup both fills a field and wires a method. unbind then nulls the six fields.
 */
package net.selrozo.b2b2c.android.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class HelpAndFeedbackActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.mine.HelpAndFeedbackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up in declaration order. A missing or wrongly typed view stops binding with
   * an exception, and the description string names the field and handler that failed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.help1_tv, "field 'help1Tv' and method 'click1'");
    target.help1Tv = finder.castView(view, R.id.help1_tv, "field 'help1Tv'");
    // All six listeners extend DebouncingOnClickListener, which shares one enable flag. Rapid taps
    // across these entries therefore run only one handler until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click1();
      }
    });
    view = finder.findRequiredView(source, R.id.help2_tv, "field 'help2Tv' and method 'click2'");
    target.help2Tv = finder.castView(view, R.id.help2_tv, "field 'help2Tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click2();
      }
    });
    view = finder.findRequiredView(source, R.id.help3_tv, "field 'help3Tv' and method 'click3'");
    target.help3Tv = finder.castView(view, R.id.help3_tv, "field 'help3Tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click3();
      }
    });
    view = finder.findRequiredView(source, R.id.help4_tv, "field 'help4Tv' and method 'click4'");
    target.help4Tv = finder.castView(view, R.id.help4_tv, "field 'help4Tv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.click4();
      }
    });
    // The handlers are package-private methods on the activity. This binder is declared in the
    // same package, so it can call callOnLine directly.
    view = finder.findRequiredView(source, R.id.fl_contact_online, "field 'flContactOnline' and method 'callOnLine'");
    target.flContactOnline = finder.castView(view, R.id.fl_contact_online, "field 'flContactOnline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.callOnLine();
      }
    });
    // Tapping the phone row calls the activity's call method, which passes the fixed number to
    // ShopHelper.call.
    view = finder.findRequiredView(source, R.id.ll_call_customer_phone, "field 'llCallCustomerPhone' and method 'call'");
    target.llCallCustomerPhone = finder.castView(view, R.id.ll_call_customer_phone, "field 'llCallCustomerPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.call();
      }
    });
  }

  /**
   * Only the fields are cleared. The listeners stay attached to the views and keep the target
   * reachable through them.
   */
  @Override public void unbind(T target) {
    target.help1Tv = null;
    target.help2Tv = null;
    target.help3Tv = null;
    target.help4Tv = null;
    target.flContactOnline = null;
    target.llCallCustomerPhone = null;
  }
}
