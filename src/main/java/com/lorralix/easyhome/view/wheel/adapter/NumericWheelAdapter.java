/*
 * Serves the consecutive integers minValue..maxValue as wheel items, computing each label from its
 * index instead of storing a list.
 */
package com.lorralix.easyhome.view.wheel.adapter;

import android.content.Context;

import java.text.DecimalFormat;

/** 数字滚轮数据 minValue..maxValue, format 是 DecimalFormat 格式 (如 "00") */
public class NumericWheelAdapter implements WheelViewAdapter {

	private int minValue;
	private int maxValue;
	private DecimalFormat format;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		if (format != null) {
			this.format = new DecimalFormat(format);
		}
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		int value = minValue + index;
		// Index 3 with minValue 0 and format "00" gives "03"; with no format it gives "3".
		return format != null ? format.format(value) : Integer.toString(value);
	}
}
