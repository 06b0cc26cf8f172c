/*
 * Lets a back-handling fragment register itself as the one currently selected.
 */
package com.lorralix.easyhome.interfaces;

public interface IBackHandled {
    public void setSelectedFragment(BackHandledFragment backHandledFragment);
}
