/*
 * Event object pairing a message string with a chosen color value.
 */
package com.lorralix.easyhome.event;

/**
 * 选好一个颜色，0 代表清除
 */
public class ColorChooseEvent {
	private String msg;
	private int color;

	public ColorChooseEvent(String msg, int color) {
		this.msg = msg;
		this.color = color;
	}
}
