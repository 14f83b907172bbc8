package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;

/**
 * Forwards the selected color menu index to the context menu.
 */
final class ColorMenuListener implements IntListener {
    private final ObjectContextMenu owner;
    ColorMenuListener(ObjectContextMenu parent) {
        owner = parent;
    }

    @Override
    public void onIndex(int index) {
        // The index is passed on to the owner unchanged.
        ObjectContextMenu.handleTextMenu(owner, index);
    }
}
