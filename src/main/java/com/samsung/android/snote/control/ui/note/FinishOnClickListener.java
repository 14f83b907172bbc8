/*
 * Dialog button handler that dismisses the activity's dialog and then finishes the activity,
 * casting its context to Activity, so either button closes the screen.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final FromOtherAppNoteActivity activity;

    FinishOnClickListener(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        activity.dialog.dismiss();
        ((Activity) activity.context).finish();
    }
}
