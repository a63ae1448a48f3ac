/*
 * Shows a fixed array as wheel items. Each element becomes text through toString unless it already
 * is a CharSequence. Indexes outside the array give null instead of throwing.
 */
package net.selrozo.b2b2c.android.third.cycleviewpager.lib.wheelview;

import android.content.Context;

/** 
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter implements WheelAdapter {

	public static final int DEFAULT_LENGTH = -1;

	private T items[];

	/**
	 * getMaximumLength returns this as is. Only the three-argument constructor sets it; the
	 * two-argument one leaves it at 0 rather than DEFAULT_LENGTH.
	 */
	private int length;

	public ArrayWheelAdapter(Context context, T items[], int length) {
		super(context);
		this.items = items;
		this.length = length;
	}

	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Counts every array slot, null elements included.
		return items.length;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		return length;
	}
}
