package com.samsung.android.snote.control.ui.filemanager;

import android.view.MotionEvent;
import android.view.View;

final class ItemHoverListener implements View.OnHoverListener {
    final LibraryViewAdapter2 owner;
    
    ItemHoverListener(final LibraryViewAdapter2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final boolean onHover(final View view, final MotionEvent motionEvent) {
        final boolean b = true;
        // Blocked or suppressed hovers are consumed; ignored events go on to other handlers.
        if (LibraryViewAdapter2.isHoverBlocked(this.owner, view) || LibraryViewAdapter2.isHoverSuppressed(this.owner, view)) {
            return b;
        }
        if (LibraryViewAdapter2.isIgnoredHoverEvent(this.owner, motionEvent)) {
            return false;
        }
        // Types 15 and 16 and supported-type modes consume the hover with no preview.
        if (this.owner.operationMode.isSupportedType() || this.owner.operationMode.type == 15 || this.owner.operationMode.type == 16) {
            return b;
        }
        // A secondary button press (state 2) closes any open preview popup.
        if (motionEvent.getButtonState() == 2) {
            this.owner.dismissPopup();
            LibraryViewAdapter2.setHoverState(this.owner, 0);
        }
        if (!this.owner.hoverEnabled) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case 9: {
                return LibraryViewAdapter2.onHoverEnter(this.owner, view, motionEvent);
            }
            case 10: {
                return LibraryViewAdapter2.onHoverExit(this.owner, view, motionEvent);
            }
            case 7: {
                return LibraryViewAdapter2.onHoverMove(this.owner, view, motionEvent);
            }
            default: {
                return b;
            }
        }
    }
}
