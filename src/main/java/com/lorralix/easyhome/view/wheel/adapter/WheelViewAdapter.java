/*
 * A wheel reads its item count and the label at each index.
 */
package com.lorralix.easyhome.view.wheel.adapter;

/** 滚轮的数据: 项数和每一项显示的文字 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
