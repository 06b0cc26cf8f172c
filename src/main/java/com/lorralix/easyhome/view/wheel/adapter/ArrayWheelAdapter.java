/*
 * Exposes a fixed array as wheel items, one item per element in array order, labelled by the
 * element's toString.
 */
package com.lorralix.easyhome.view.wheel.adapter;

import android.content.Context;

/** 数组滚轮数据, 例如 AM/PM */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		// The index must lie in 0..length-1.
		return items[index].toString();
	}
}
