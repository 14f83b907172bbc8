package com.samsung.android.snote.view.note.actionbar;

/**
 * Gives the preview strip the width it lays its pages out in, under the name the preview bar's
 * adapter uses.
 */
public interface PageIndexProvider extends PreviewHorizontalScrollView.HorizontalScrollViewInterface {
    int getCurrentPosition();

    @Override
    default int getScreenWidth() {
        return getCurrentPosition();
    }
}
