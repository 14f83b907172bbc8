/*
 * Holds an integer view state, and setState posts each new value to SearchMenuHandler before
 * storing it. isOddBelowLimit is true for odd states under 99, for example 3, but not for 4 or
 * 102.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

public final class ViewStatus {

    public int state;

    public ViewStatus(int i) {
        state = i;
    }

    public final void setState(int state) {
        SearchMenuHandler.postMessage(state);
        this.state = state;
    }

    public final boolean matchesState(int i) {
        return state == i;
    }

    public final boolean isOddBelowLimit(int i) {
        if (state < 99 && (state & 1) > 0) {
            return true;
        }
        return false;
    }
}
