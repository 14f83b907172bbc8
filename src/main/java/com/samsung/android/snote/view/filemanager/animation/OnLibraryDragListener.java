/*
 * Callbacks that mark the start and end of a library drag.
 */
package com.samsung.android.snote.view.filemanager.animation;

public interface OnLibraryDragListener {
    public abstract void startDrag();
    public abstract void endDrag();
}
