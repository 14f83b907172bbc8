/*
 * Opens the folder popup when its view is clicked. No popup opens while the fragment is busy.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class OptionsClickListener implements android.view.View.OnClickListener {
    final FileManagerFragment fragment;

    OptionsClickListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(View v) {
        if (!this.fragment.isBusy) {
            // The showing flag is set before show() so other code can see the popup as open.
            this.fragment.isSelectPopupShowing = true;
            this.fragment.mFolderPopup.show();
            // After showing, list dividers are set to zero height, but only when the popup and its
            // list view are both non-null.
            if (this.fragment.mFolderPopup != null && this.fragment.mFolderPopup.getListView() != null) {
                this.fragment.mFolderPopup.getListView().setDividerHeight(0);
            }
        }
    }
}
