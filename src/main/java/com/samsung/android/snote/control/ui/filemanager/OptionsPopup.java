package com.samsung.android.snote.control.ui.filemanager;

import android.widget.PopupWindow;

/**
 * The options popup of the file list; popup is the window while it exists.
 */
final class OptionsPopup {
    PopupWindow popup;

    final boolean isShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    final void dismiss() {
        if (this.popup != null) {
            this.popup.dismiss();
        }
    }
}
