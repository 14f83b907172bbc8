/*
 * Passes each index it receives, unchanged, to the context menu's static photo-frame menu handler,
 * together with the menu this listener was built with.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.snote.control.core.drawing.ui.listener.IntListener;

/**
 * Processes shadow menu inputs.
 */
final class ShadowMenuListener implements IntListener {
    private final ObjectContextMenu owner;
    ShadowMenuListener(ObjectContextMenu parent) {
        owner = parent;
    }
    
    @Override
    public void onIndex(int index) {
        ObjectContextMenu.handlePhotoFrameMenu(owner, index);
    }
}
