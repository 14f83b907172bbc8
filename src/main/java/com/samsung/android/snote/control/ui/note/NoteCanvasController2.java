/*
 * Declares hit-testing of text regions and text by coordinates, hover and selection control, pen
 * and scroll notifications, and opening a URL.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.init.TextRegion;

public interface NoteCanvasController2 {
    TextRegion getObjectAt(int x, int y);

    String getTextAt(int x, int y);

    void clearSelection();

    void scrollBy(float x, float y);

    void moveTo(float x, float y);

    void onPenDown();

    void onPenUp();

    void updateHover(int x, int y, TextRegion region);

    boolean isHovering();

    void clearHover();

    void openUrl(String url);

    void onScrollStart();

    void onScrollEnd();
}
