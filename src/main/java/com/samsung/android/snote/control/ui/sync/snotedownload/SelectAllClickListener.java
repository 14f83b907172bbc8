package com.samsung.android.snote.control.ui.sync.snotedownload;

import android.view.View;

/** A tap on the selection bar's select-all area checks or clears the whole folder shown. */
final class SelectAllClickListener implements View.OnClickListener {
    final ImportSCloudListActivity activity;

    SelectAllClickListener(ImportSCloudListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean checked = !this.activity.selectionBarCheckBox.isChecked();
        this.activity.selectionBarCheckBox.setChecked(checked);
        ImportSCloudListActivity.applySelectAll(this.activity, checked);
    }
}
