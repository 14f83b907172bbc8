/*
 * Shows the owner's context menu when the switch reports true and hides it when it reports false,
 * so the menu's visibility follows every switch change.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.snote.control.core.clipboard.OnCoverSwitchListener;

/**
 * Shows or hides the context menu according to the switch state.
 */
final class VisibilityListener implements OnCoverSwitchListener {
    private final ObjectContextMenu owner;
    VisibilityListener(ObjectContextMenu parent) {
        owner = parent;
    }
    
    @Override
    public void onSwitchChanged(boolean coverAttached) {
        if (coverAttached) {
            owner.showContextMenu();
            
        } else {
            owner.hideContextMenu();
        }
    }
}
