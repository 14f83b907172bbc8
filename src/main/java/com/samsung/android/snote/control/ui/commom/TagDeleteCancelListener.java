/*
 * Calls AMapAddTagActivity.clearDeleteTagDialog with null whichever button was pressed; the which
 * argument is not read.
 */
package com.samsung.android.snote.control.ui.commom;

import android.content.DialogInterface;

final class TagDeleteCancelListener implements DialogInterface.OnClickListener {
    final AMapAddTagActivity activity;

    TagDeleteCancelListener(AMapAddTagActivity aMapAddTagActivity) {
        this.activity = aMapAddTagActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AMapAddTagActivity.clearDeleteTagDialog(this.activity, null);
    }
}
