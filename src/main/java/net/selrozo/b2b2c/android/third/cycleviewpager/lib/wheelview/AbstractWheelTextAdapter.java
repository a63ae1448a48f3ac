/*
 * Supplies WheelView rows as centered TextViews whose text comes from getItemText, and keeps data
 * observers in a DataSetObservable. The item count is left to subclasses.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮的适配器：每项是一个居中的TextView，文字由子类的getItemText给出
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // A cached view is reused only if it is a TextView; otherwise a new one is made. Gravity,
        // size and text are set again either way.
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        view.setGravity(Gravity.CENTER);
        // setTextSize with a single argument reads the value as sp.
        view.setTextSize(18);
        view.setText(getItemText(index));
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // No empty row is supplied, so WheelView fills the slots beyond either end with a plain
        // blank View.
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
