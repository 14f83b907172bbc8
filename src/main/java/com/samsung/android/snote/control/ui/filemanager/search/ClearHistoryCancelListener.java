/*
 * Handles the cancel button of the clear-history confirmation dialog by dismissing the dialog,
 * which leaves the stored search history untouched.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.content.DialogInterface;

final class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
    final ClearHistoryClickListener clickListener;

    ClearHistoryCancelListener(ClearHistoryClickListener clearHistoryClickListener) {
        this.clickListener = clearHistoryClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
