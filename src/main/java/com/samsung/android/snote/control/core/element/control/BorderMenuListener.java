/*
 * Passes each index it receives, unchanged, to the context menu's static image-menu handler,
 * together with the menu this listener was built with.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;

/**
 * Forwards the selected menu index to the context menu.
 */
public final class BorderMenuListener implements IntListener {
    private final ObjectContextMenu owner;
    public BorderMenuListener(ObjectContextMenu parent) {
        owner = parent;
    }

    @Override
    public void onIndex(int index) {
        ObjectContextMenu.handleImageMenu(owner, index);
    }
}
