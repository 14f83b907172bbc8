package com.samsung.android.snote.control.ui.quickmemo.service;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;

/**
 * Handles the save button; it is ignored while another operation or a menu is active.
 */
final class SaveClickListener implements View.OnClickListener {
    SaveClickListener(QuickMemo_Service service) {
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        if (service.isSaving || service.isRecognizing || service.isMenuOpen
                || service.isProcessing) {
            return;
        }

        // The control popup is closed first so that it is not left over the memo.
        if (service.controlPopup.getVisibility() == View.VISIBLE) {
            service.controlPopup.setVisibility(View.GONE);
            service.PageAdapter.closeControl();
            service.isPopupShown = false;
            service.isMenuOpen = false;
        }

        // When there is unsaved content only a toast is shown; action 9 runs only when nothing is
        // unsaved.
        if (service.hasUnsavedContent()) {
            Toast.makeText(
                    new ContextThemeWrapper(service.context,
                            android.R.style.Theme_DeviceDefault_Light),
                            R.string.not_saved, Toast.LENGTH_SHORT).show();
        } else {
            QuickMemo_Service.access$15800(service, 9);
        }
    }

    final QuickMemo_Service service;
}
