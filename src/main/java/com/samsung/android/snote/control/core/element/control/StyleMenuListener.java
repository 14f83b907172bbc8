/*
 * Passes each index it receives, unchanged, to the context menu's static stroke-menu handler,
 * together with the menu this listener was built with.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;

/**
 * Processes style menu inputs.
 */
public final class StyleMenuListener implements IntListener {
    private final ObjectContextMenu owner;
    public StyleMenuListener(ObjectContextMenu parent) {
        owner = parent;
    }

    @Override
    public void onIndex(int index) {
        ObjectContextMenu.handleStrokeMenu(owner, index);
    }
}
