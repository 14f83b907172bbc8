/*
 * Handles the save button. It ignores the click while saving, closing, linking or busy. Otherwise
 * it dismisses an open linkable-app list and its control, then either warns that the memo is not
 * saved when there are unsaved changes or requests close with code 9.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class SaveClickListener implements View.OnClickListener {
    SaveClickListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        if (service.saving || service.closeStarted || service.linkPending
                || service.busy) {
            return;
        }

        // Closing the list also clears the recognize and link pending flags, so linkPending does
        // not block later clicks.
        if (service.linkableAppList.getVisibility() == View.VISIBLE) {
            service.linkableAppList.setVisibility(View.GONE);
            service.surfaceView.closeControl();
            service.recognizePending = false;
            service.linkPending = false;
        }

        if (service.hasUnsavedChanges()) {
            Toast.makeText(
                    new ContextThemeWrapper(service.context,
                            android.R.style.Theme_DeviceDefault_Light),
                            R.string.not_saved, Toast.LENGTH_SHORT).show();
        } else {
            service.requestClose(9);
        }
    }

    final QuickMemo_Service service;
}
