package net.selrozo.b2b2c.android.ui.sgc;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class AccidentCarActivity$$ViewBinder<T extends AccidentCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnIm, "field 'btnIm' and method 'doClick'");
    target.btnIm = finder.castView(view, R.id.btnIm, "field 'btnIm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.msgNumID, "field 'msgNumID'");
    target.msgNumID = finder.castView(view, R.id.msgNumID, "field 'msgNumID'");
    view = finder.findRequiredView(source, R.id.custom_view, "field 'xrefreshview'");
    target.xrefreshview = finder.castView(view, R.id.custom_view, "field 'xrefreshview'");
    view = finder.findRequiredView(source, R.id.llBuyers, "field 'llBuyers'");
    target.llBuyers = finder.castView(view, R.id.llBuyers, "field 'llBuyers'");
    view = finder.findRequiredView(source, R.id.llListEmpty, "field 'llListEmpty'");
    target.llListEmpty = finder.castView(view, R.id.llListEmpty, "field 'llListEmpty'");
    view = finder.findRequiredView(source, R.id.ivListEmpty, "field 'ivListEmpty'");
    target.ivListEmpty = finder.castView(view, R.id.ivListEmpty, "field 'ivListEmpty'");
    view = finder.findRequiredView(source, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    target.tvListEmptyTitle = finder.castView(view, R.id.tvListEmptyTitle, "field 'tvListEmptyTitle'");
    view = finder.findRequiredView(source, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    target.tvListEmptySubTitle = finder.castView(view, R.id.tvListEmptySubTitle, "field 'tvListEmptySubTitle'");
    view = finder.findRequiredView(source, R.id.publish, "field 'publish' and method 'doClick'");
    target.publish = finder.castView(view, R.id.publish, "field 'publish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.doClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnIm = null;
    target.msgNumID = null;
    target.xrefreshview = null;
    target.llBuyers = null;
    target.llListEmpty = null;
    target.ivListEmpty = null;
    target.tvListEmptyTitle = null;
    target.tvListEmptySubTitle = null;
    target.publish = null;
  }
}
