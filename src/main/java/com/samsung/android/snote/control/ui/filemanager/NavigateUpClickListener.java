/*
 * Click handler that turns any click on its view into a back press on the fragment's activity.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class NavigateUpClickListener implements android.view.View.OnClickListener {
    final FileManagerFragment fragment;

    NavigateUpClickListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.activity.onBackPressed();
    }
}
