/*
 * Callbacks for dismissing, refreshing, showing more and reporting a chosen color.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

public interface PropertyPanelCallback {
    void dismiss();

    void onColorSelected(int color); 

    void showMore();

    void refresh();
}
