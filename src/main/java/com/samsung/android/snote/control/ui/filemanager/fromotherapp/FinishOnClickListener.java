/*
 * Dialog click handler that finishes the page-selection activity for any button or item index,
 * leaving whatever result was set before in place.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.DialogInterface;

final class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
    final FromOtherAppSelectPageActivity activity;

    FinishOnClickListener(FromOtherAppSelectPageActivity fromotherappselectpageactivity) {
        activity = fromotherappselectpageactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.finish();
    }
}
