/*
 * Connects a CarBaoActivity to its layout. bind looks up each view by resource id in source, casts
 * ten of them into the activity's fields, and attaches debounced click listeners that forward taps
 * to the activity's handler methods. unbind later sets those same ten fields back to null. It does
 * not detach the listeners, and each listener holds the target through the captured final
 * parameter. Because of that, bind has to run before anything reads the fields, and unbind only
 * once the views are no longer used.
 */
package net.selrozo.b2b2c.android.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.selrozo.b2b2c.android.R;

/**
 * Typed on T so that the binder works for CarBaoActivity and its subclasses. Because it writes the
 * fields and calls the handlers directly from another class, those members cannot be private.
 */
public class CarBaoActivity$$ViewBinder<T extends net.selrozo.b2b2c.android.ui.home.CarBaoActivity> implements ButterKnife.ViewBinder<T> {
    
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single View local is reused for every lookup. After the field assignments, it serves
        // as the view that receives a listener.
        View view;

        // findRequiredView does not accept an absent id. The quoted description names the field or
        // method in the error it raises.
        view = finder.findRequiredView(source, R.id.carNumID, "field 'carNumID'");
        // castView converts the found View to the field's declared type, here TextView.
        target.carNumID = finder.castView(view, R.id.carNumID, "field 'carNumID'");
        
        view = finder.findRequiredView(source, R.id.img_b1, "field 'img_b1'");
        // img_b1 through img_b8 follow the same find-then-cast pattern for the eight ImageView
        // fields.
        target.img_b1 = finder.castView(view, R.id.img_b1, "field 'img_b1'");
        
        view = finder.findRequiredView(source, R.id.img_b2, "field 'img_b2'");
        target.img_b2 = finder.castView(view, R.id.img_b2, "field 'img_b2'");
        
        view = finder.findRequiredView(source, R.id.img_b3, "field 'img_b3'");
        target.img_b3 = finder.castView(view, R.id.img_b3, "field 'img_b3'");
        
        view = finder.findRequiredView(source, R.id.img_b4, "field 'img_b4'");
        target.img_b4 = finder.castView(view, R.id.img_b4, "field 'img_b4'");
        
        view = finder.findRequiredView(source, R.id.img_b5, "field 'img_b5'");
        target.img_b5 = finder.castView(view, R.id.img_b5, "field 'img_b5'");
        
        view = finder.findRequiredView(source, R.id.img_b6, "field 'img_b6'");
        target.img_b6 = finder.castView(view, R.id.img_b6, "field 'img_b6'");
        
        view = finder.findRequiredView(source, R.id.img_b7, "field 'img_b7'");
        target.img_b7 = finder.castView(view, R.id.img_b7, "field 'img_b7'");
        
        view = finder.findRequiredView(source, R.id.img_b8, "field 'img_b8'");
        target.img_b8 = finder.castView(view, R.id.img_b8, "field 'img_b8'");
        
        // fjStore is both a stored field and a click target, so its description names both. The
        // listener goes on the same view that was just cast.
        view = finder.findRequiredView(source, R.id.fjStore, "field 'fjStore' and method 'fjStoreList'");
        target.fjStore = finder.castView(view, R.id.fjStore, "field 'fjStore'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled.
        // A fast double tap therefore does not start two copies of the next screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.fjStoreList();
            }
        });
        
        // category, btnCart and et_search are bound for clicks only. No field keeps a reference to
        // them, so unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.category, "method 'gotoCategory'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.gotoCategory();
            }
        });
        
        view = finder.findRequiredView(source, R.id.btnCart, "method 'gotoCart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.gotoCart();
            }
        });
        
        view = finder.findRequiredView(source, R.id.et_search, "method 'doSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.doSearch();
            }
        });
        
        // The nine ll... views all call getGoodsList. Each one passes the tapped view p0, so the
        // handler can switch on its id to pick a category.
        view = finder.findRequiredView(source, R.id.llOne, "method 'getGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.getGoodsList(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.llOne1, "method 'getGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.getGoodsList(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.llOne3, "method 'getGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.getGoodsList(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.llTwo1, "method 'getGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.getGoodsList(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.llTwo2, "method 'getGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.getGoodsList(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.llTwo3, "method 'getGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.getGoodsList(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.llThree1, "method 'getGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.getGoodsList(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.llThree2, "method 'getGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.getGoodsList(p0);
            }
        });
        
        view = finder.findRequiredView(source, R.id.llThree3, "method 'getGoodsList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.getGoodsList(p0);
            }
        });
        
    }

    /**
     * Clears only the ten stored fields. Click listeners set in bind stay attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.carNumID = null;
        target.img_b1 = null;
        target.img_b2 = null;
        target.img_b3 = null;
        target.img_b4 = null;
        target.img_b5 = null;
        target.img_b6 = null;
        target.img_b7 = null;
        target.img_b8 = null;
        target.fjStore = null;
    }
}
