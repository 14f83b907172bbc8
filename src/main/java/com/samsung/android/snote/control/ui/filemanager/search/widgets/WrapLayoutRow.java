/*
 * Running width and height of one row during SearchWrapLayout's measure pass, used to test whether
 * the next child still fits within maxWidth.
 */
package com.samsung.android.snote.control.ui.filemanager.search.widgets;

final class WrapLayoutRow {
    int height;
    final SearchWrapLayout layout;
    final int maxWidth;
    final int mode;
    int usedWidth;

    public WrapLayoutRow(SearchWrapLayout searchWrapLayout, int maxWidth, int mode) {
        this.layout = searchWrapLayout;
        this.maxWidth = maxWidth;
        this.mode = mode;
    }

    int getWidthWithItem(int itemWidth) {
        // An empty row needs only the item width; otherwise the spacing comes first, so used 40,
        // spacing 5 and item 40 give 85.
        return this.usedWidth != 0 ? (this.layout.horizontalSpacing + this.usedWidth) + itemWidth : itemWidth;
    }
}
