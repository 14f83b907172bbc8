/*
 * Clears the fragment's isSelectPopupShowing flag whenever the attached popup is dismissed,
 * whether by code or by the user.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FileManagerFragment fragment;

    PopupDismissListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onDismiss() {
        this.fragment.isSelectPopupShowing = false;
    }
}
