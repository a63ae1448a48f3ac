/*
 * Butter Knife binder that casts five views from the layout by id onto the activity's fields. It
 * sends clicks on the back button and the quotations button to target.doClick, so the activity's
 * single switch handles both. unbind nulls all five fields, which the activity's network callbacks
 * check before touching views.
 */
package net.selrozo.b2b2c.android.ui.voice;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

public class VoiceOrderDetailsActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.voice.VoiceOrderDetailsActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'doClick'");
        target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // next main-loop pass, so a double tap runs doClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.rv_messages, "field 'rvMessages'");
        target.rvMessages = finder.castView(view, R.id.rv_messages, "field 'rvMessages'");
        view = finder.findRequiredView(source, R.id.ts, "field 'ts'");
        target.ts = finder.castView(view, R.id.ts, "field 'ts'");
        // This view gets both a field and the shared doClick handler, like btnBack above.
        view = finder.findRequiredView(source, R.id.btn_show_quotations, "field 'btnShowQuotations' and method 'doClick'");
        target.btnShowQuotations = finder.castView(view, R.id.btn_show_quotations, "field 'btnShowQuotations'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_quotation_count, "field 'tvQuotationCount'");
        target.tvQuotationCount = finder.castView(view, R.id.tv_quotation_count, "field 'tvQuotationCount'");
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.btnBack = null;
        target.rvMessages = null;
        target.ts = null;
        target.btnShowQuotations = null;
        target.tvQuotationCount = null;
    }
}
