/*
 * Filters hover events on library items before handing them to the owning LibraryViewAdapter2. It
 * consumes the event when a cover-title or folder-name popup is already showing. It lets the event
 * pass when a tool can be selected. Only when hoverEnabled is set are the enter, exit and move
 * actions passed on to the owner's three hover handlers.
 */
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
        if (LibraryViewAdapter2.isCoverTitlePopupShowing(this.owner, view) || LibraryViewAdapter2.isFolderNamePopupShowing(this.owner, view)) {
            return b;
        }
        if (LibraryViewAdapter2.canSelectTool(this.owner, motionEvent)) {
            return false;
        }
        // Supported operation modes, and types 15 and 16, consume the hover without any preview
        // handling.
        if (this.owner.operationMode.isSupportedType() || this.owner.operationMode.type == 15 || this.owner.operationMode.type == 16) {
            return b;
        }
        // A button state of exactly 2 closes the popup and resets the hover counter, and this
        // happens before the hoverEnabled check, so it resets even when hover is off.
        if (motionEvent.getButtonState() == 2) {
            this.owner.dismissPopup();
            this.owner.hoverCount = 0;
        }
        if (!this.owner.hoverEnabled) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER: {
                return this.owner.onCoverHover(view, motionEvent);
            }
            case MotionEvent.ACTION_HOVER_EXIT: {
                return this.owner.onFolderHover(view, motionEvent);
            }
            case MotionEvent.ACTION_HOVER_MOVE: {
                return this.owner.onPopupHover(view, motionEvent);
            }
            default: {
                return b;
            }
        }
    }
}
