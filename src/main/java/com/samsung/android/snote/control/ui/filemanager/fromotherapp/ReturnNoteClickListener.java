/*
 * A dialog button handler that returns the select-page activity's current note name to its caller
 * under the noteName extra with RESULT_OK, then closes it.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class ReturnNoteClickListener implements DialogInterface.OnClickListener {
    final FromOtherAppSelectPageActivity activity;

    ReturnNoteClickListener(FromOtherAppSelectPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent mIntent = new Intent();
        mIntent.putExtra("noteName", this.activity.noteName);
        // setResult has to run before finish for the result to reach the caller.
        this.activity.setResult(Activity.RESULT_OK, mIntent);
        this.activity.finish();
    }
}
