/*
 * Passes each index it receives, unchanged, to the context menu's static clipboard-menu handler,
 * together with the menu this listener was built with.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;

/**
 * Processes align menu items inputs.
 */
public final class AlignMenuListener implements IntListener {
    private final ObjectContextMenu owner;
    public AlignMenuListener(ObjectContextMenu parent) {
        owner = parent;
    }

    @Override
    public void onIndex(int index) {
        ObjectContextMenu.handleClipboardMenu(owner, index);
    }
}
