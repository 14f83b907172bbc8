/*
 * Holds one cover choice's index, image and title-colour resources, and selection flag; every item
 * starts out selected.
 */
package com.samsung.android.snote.control.ui.setupwizard;

final class CoverItem {
    public int index;
    public int resId;
    public boolean selected;
    public int titleColorRes;

    public CoverItem(int idx, int resId, int titleColor, boolean selected) {
        this.index = idx;
        this.resId = resId;
        this.titleColorRes = titleColor;
        this.selected = true;
    }
}
