package com.samsung.android.snote.control.ui.filemanager;

import android.app.Activity;

import com.samsung.android.snote.control.ui.filemanager.airview.AirViewPopup;
import com.samsung.android.snote.control.ui.filemanager.airview.ToggleCallback;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class PopupVisibilityListener implements ToggleCallback {
    final LibraryViewAdapter2 owner;
    
    PopupVisibilityListener(final LibraryViewAdapter2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onStateChanged(final boolean b) {
        // When turned on, the popup shows with the selected mode; under RTL it is anchored top
        // right (gravity 53).
        if (this.owner.hoverEnabled) {
            this.owner.previewPopup.viewMode = this.owner.previewPopup.modeSelect;
            final AirViewPopup previewPopup = this.owner.previewPopup;
            // The popup is not shown over a finishing activity.
            if (previewPopup.context instanceof Activity && !((Activity)previewPopup.context).isFinishing()) {
                if (!CommonUtils.isRtlLayout(previewPopup.context)) {
                    previewPopup.showAtLocation(previewPopup.contentView, 0, previewPopup.popupX, previewPopup.popupY);
                    return;
                }
                previewPopup.showAtLocation(previewPopup.contentView, 53, previewPopup.popupX, previewPopup.popupY);
            }
            return;
        }
        this.owner.previewPopup.dismiss();
    }
}
