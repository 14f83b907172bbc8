package com.samsung.android.snote.control.ui.filemanager.search.widgets;

/**
 * Callbacks run on the view's thread from scroll, size and stop checks.
 */
public interface ScrollViewListener {
    void onScrollChanged();

    void onScrollStopped();

    void onSizeChanged();
}
