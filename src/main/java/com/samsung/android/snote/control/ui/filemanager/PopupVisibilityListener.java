/*
 * Runs when the preview popup's thumbnail bitmap is complete. If hover is still enabled, the popup
 * is marked as loading and displayed. Otherwise it is dismissed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;

import com.samsung.android.snote.control.ui.filemanager.airview.AirViewPopup;

final class PopupVisibilityListener implements AirViewPopup.OnThumbnailCompleteListener {
    final LibraryViewAdapter2 owner;
    
    PopupVisibilityListener(final LibraryViewAdapter2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onBitmapComplete(final boolean b) {
        // When turned on, the popup shows with the selected mode at the place it computed for
        // itself.
        if (this.owner.hoverEnabled) {
            this.owner.previewPopup.mHoverAction = this.owner.previewPopup.HOVER_ACTION_LOADING;
            final AirViewPopup previewPopup = this.owner.previewPopup;
            // It is displayed only for an Activity context that is not finishing; in any other
            // case it is neither shown nor dismissed.
            if (this.owner.context instanceof Activity && !((Activity)this.owner.context).isFinishing()) {
                previewPopup.displayAirViewLayout();
            }
            return;
        }
        this.owner.previewPopup.dismiss();
    }
}
