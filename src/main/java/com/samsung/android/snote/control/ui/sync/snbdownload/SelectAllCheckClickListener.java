/*
 * Toggles every item and the select-all box together. The box's current state is read first, then
 * the opposite state is applied to the items and then to the box.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.view.View;

final class SelectAllCheckClickListener implements View.OnClickListener {
    
    final ImportSCloudListActivity activity;
    
    SelectAllCheckClickListener(ImportSCloudListActivity importSCloudListActivity) {
        activity = importSCloudListActivity;
    }
    
    public final void onClick(View view)
    {
        boolean flag = activity.mSelectAllCheckBox.isChecked();
        activity.setAllChecked(!flag);
        activity.mSelectAllCheckBox.setChecked(!flag);
    }
}
