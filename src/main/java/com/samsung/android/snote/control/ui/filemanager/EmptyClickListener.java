/*
 * Click handler that keeps a reference to the fragment; a click runs no code at all.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class EmptyClickListener implements android.view.View.OnClickListener {
    final FileManagerFragment fragment;

    EmptyClickListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(View v) {
    }
}
