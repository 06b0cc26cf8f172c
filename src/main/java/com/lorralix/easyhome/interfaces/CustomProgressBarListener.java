/*
 * Listener for a progress bar reporting its value while dragging and after release.
 */
package com.lorralix.easyhome.interfaces;

import android.view.View;

public interface CustomProgressBarListener {
    void didCustomProgressBarValueChanged(View view, int progress);
    void didCustomProgressBarValueStopChanged(View view,int progress);
}
