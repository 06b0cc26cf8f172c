/*
 * Callback for a colour picker reporting HSV values while dragging and after release.
 */
package com.lorralix.easyhome.interfaces;

public interface ColorPickHSVCallback {

    void onChangeColor(float[] hsv);
    void onStopChangeColor(float[] hsv,float[] hsv2);
    void onOutClick();
}
