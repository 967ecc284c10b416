/*
 * Supplies wheel rows from a fixed array: the row count is the array length, and each row's text
 * is the element itself when it is already a CharSequence, otherwise its toString().
 */
package com.drarotor.fashion.adapter;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * 
 * @param <T>
 *            the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	/**
	 * 数据信息
	 */
	private T items[];

	public ArrayWheelAdapter(Context context, T items[]) {
		super(context);
		this.items = items;
	}
	
	public ArrayWheelAdapter(Context context, int itemResource, int itemTextResourceId, T items[]) {
		super(context, itemResource, itemTextResourceId);
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside 0..length-1 yields null instead of throwing; for example, index 3 of a
		// three-element array returns null.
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
		return items.length;
	}
}
