/*
 * Dialog button handler that closes the dialog and then calls openSpdFile on the activity,
 * whichever button was pressed.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final FromOtherAppNoteActivity activity;

    ExitDialogClickListener(FromOtherAppNoteActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void onClick(final DialogInterface dialog, int which){
		
		dialog.dismiss();
        activity.openSpdFile();
	}
	
}
