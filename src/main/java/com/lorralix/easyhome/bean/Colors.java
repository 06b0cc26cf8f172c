/*
 * Holds a lamp's five color slots parsed from a comma-separated string, where 0 marks an empty
 * slot; getSize counts the filled ones and getColorArray copies all five in order.
 */
package com.lorralix.easyhome.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 灯的五个颜色，存成 "c1,c2,c3,c4,c5"，0 代表空
 */
public class Colors {

    int[] colors = new int[5];

    public void setColors(String colorString) {
        //新灯还没有颜色
        if (TextUtils.isEmpty(colorString)) {
            // Null or empty input leaves all five slots at 0, so getSize returns 0.
            return;
        }
        String[] split = colorString.split(",");
        // Reads exactly five parts, so extra parts are ignored. Fewer than five throws
        // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException. Example:
        // "255,65280,0,0,0" gives a size of 2.
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Integer.parseInt(split[i]);
        }
    }

    public ArrayList<Integer> getColorArray() {
        ArrayList<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < colors.length; i++) {
            list.add(colors[i]);
        }
        return list;
    }

    //有几个颜色
    public int getSize() {
        int size = 0;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] != 0) {
                size++;
            }
        }
        return size;
    }

    public int getColor1() {
        return colors[0];
    }

    public int getColor2() {
        return colors[1];
    }

    public int getColor3() {
        return colors[2];
    }

    public int getColor4() {
        return colors[3];
    }

    public int getColor5() {
        return colors[4];
    }
}
