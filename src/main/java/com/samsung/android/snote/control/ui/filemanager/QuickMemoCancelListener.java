/*
 * Cancel handler for a dialog that only writes a debug log entry under the "QuickMemo" tag.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

import com.samsung.android.snote.library.log.Logger;

final class QuickMemoCancelListener implements DialogInterface.OnCancelListener {
    final MainHomeActivity activity;

    QuickMemoCancelListener(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Logger.d("QuickMemo", "onCancel");
    }
}
