package com.samsung.android.snote.control.core.fileconverter;

/**
 * One text box of a page: its top-left corner, its order among the page's text boxes and its
 * text, as collected by TextExtractor and ordered by TextBoxComparator.
 */
final class TextBoxItem {
    final float x;
    final float y;
    final int index;
    final String text;

    TextBoxItem(float x, float y, int index, String text) {
        this.x = x;
        this.y = y;
        this.index = index;
        this.text = text;
    }
}
