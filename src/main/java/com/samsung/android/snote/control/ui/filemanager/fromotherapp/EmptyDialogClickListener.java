/*
 * Dialog click handler that takes no action for any button or item index; it only holds a
 * reference to the page-selection activity.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final FromOtherAppSelectPageActivity activity;

    EmptyDialogClickListener(FromOtherAppSelectPageActivity fromotherappselectpageactivity) {
        activity = fromotherappselectpageactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
