/*
 * Click handler that sends every click on its view to the owning fragment's activity as a back
 * press.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {
    final FileManagerFragment fragment;

    BackClickListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.activity.onBackPressed();
    }
}
