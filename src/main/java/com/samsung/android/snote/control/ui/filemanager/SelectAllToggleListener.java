package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

/**
 * Flips select-all each time its view is clicked. The current checkbox state is read first. Every
 * item is then set to the opposite state, and the checkbox is set to match.
 */
final class SelectAllToggleListener implements android.view.View.OnClickListener {
    final FileManagerFragment fragment;

    SelectAllToggleListener(FileManagerFragment fileManagerFragment) {
        this.fragment = fileManagerFragment;
    }

    @Override
    public final void onClick(View v) {
        boolean checked = this.fragment.mSelectAllCheckBox.isChecked();
        this.fragment.selectAllItems(!checked);
        this.fragment.mSelectAllCheckBox.setChecked(!checked);
    }
}
