package com.samsung.android.sdk.pen.settingui;

/**
 * Gets the position picked in the alignment drop-down.
 */
interface TextDropdownSelectListner {
    void onSelectItem(int position);
}
