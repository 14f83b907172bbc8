/*
 * Dialog key listener that finishes BgDownloadActivity when the back key reaches the dialog.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
    final BgDownloadActivity activity;

    BackKeyListener(BgDownloadActivity bgDownloadActivity) {
        this.activity = bgDownloadActivity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                this.activity.finish();
                break;
        }
        // Returning false lets the dialog still handle the key, including its own back handling.
        return false;
    }
}
