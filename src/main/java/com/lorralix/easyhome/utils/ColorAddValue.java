/*
 * Replaces a colour's HSV value with the given one, keeping hue and saturation; the result is
 * opaque.
 */
package com.lorralix.easyhome.utils;

import android.graphics.Color;

public class ColorAddValue {
	public static int getColor(int color, float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return Color.HSVToColor(new float[]{hsv[0], hsv[1], value});
    }

}
