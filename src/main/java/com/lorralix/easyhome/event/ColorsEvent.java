/*
 * Event carrying a lamp's comma-separated color string, in the same five-part format that
 * Colors.setColors parses.
 */
package com.lorralix.easyhome.event;

/**
 * 灯的颜色组 "c1,c2,c3,c4,c5"
 */
public class ColorsEvent {
	private String colorString;

	public ColorsEvent(String colorString) {
		this.colorString = colorString;
	}

	public String getColorString() {
		return colorString;
	}
}
