/*
 * Callback for a colour-temperature picker reporting index and brightness.
 */
package com.lorralix.easyhome.interfaces;

public interface CctPickHSVCallback {
    void onChangeColor(int cctIdx,int brightness);
    void onStopChangeColor(int cctIdx,int brightness);
    void onOutClick();
}
