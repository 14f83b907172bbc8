package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;

/**
 * Forwards the selected line menu index to the context menu.
 */
final class LineMenuListener implements IntListener {
    private final ObjectContextMenu owner;
    LineMenuListener(ObjectContextMenu parent) {
        owner = parent;
    }
    
    @Override
    public void onIndex(int index) {
        // The index is passed on to the owner unchanged.
        ObjectContextMenu.handleListMenu(owner, index);
    }
}
