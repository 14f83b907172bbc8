/*
 * Reacts to cover events for the context menu by changing its active control or the control
 * currently open on the note. Attaching re-enables touch and then closes the active control.
 * Opening shows the context menu of the image control, or else of the photo frame control. Closing
 * and detaching refit and redraw the note's current text box control when there is one, otherwise
 * the active control.
 */
package com.samsung.android.snote.control.core.element.control;

import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.control.core.clipboard.CoverStateCallback;

/**
 * Re-enables or closes the active control, shows the image or photo frame control,
 * and refits the current text box control or the active control.
 */
final class TextControlListener implements CoverStateCallback {
    private final ObjectContextMenu owner;
    TextControlListener(ObjectContextMenu parent) {
        owner = parent;
    }
    
    @Override
    public void onCoverAttached(boolean attached) {
        if (attached && owner.activeControl != null) {
            owner.activeControl.setTouchEnabled(true);
        }
        // With no active control, or one whose touch is enabled, the control is closed; after an
        // attach with a control present, touch was just enabled, so the close always happens,
        // while a false argument leaves a touch-disabled control open.
        if ((owner.activeControl != null) ? owner.activeControl.isTouchEnabled() : true) {
            owner.closeActiveControl();
        }
    }

    @Override
    public void onCoverOpened() {
        if (owner.imageObjectControl != null) {
            owner.imageObjectControl.setContextMenuVisible(true);
        } else if (owner.photoFrameControl != null) {
            owner.photoFrameControl.setContextMenuVisible(true);
        }
    }

    @Override
    public void onCoverClosed() {
        SpenControlBase tmp = owner.noteController.getCurrentControl();

        if (tmp != null && tmp instanceof SpenControlTextBox) {
            ((SpenControlTextBox) tmp).fit();
            tmp.invalidate();
        } else if (owner.activeControl != null) {
            owner.activeControl.fit();
            owner.activeControl.invalidate();
        }
    }

    @Override
    public void onCoverDetached(boolean detached) {
        SpenControlBase tmp  = owner.noteController.getCurrentControl();

        if (tmp != null && tmp instanceof SpenControlTextBox) {
            ((SpenControlTextBox) tmp).fit(detached);
            tmp.invalidate();
        } else if (owner.activeControl != null) {
            owner.activeControl.fit();
            owner.activeControl.invalidate();
        }
    }
}
