/*
 * Dialog button handler that closes the picker through the activity's finishWithResult, passing
 * -1, which equals Activity.RESULT_OK, whichever button was pressed.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
    final ShapeClipartPickerActivity activity;

    DialogClickListener(ShapeClipartPickerActivity paramShapeClipartPickerActivity)
    {
        this.activity = paramShapeClipartPickerActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    	this.activity.finishWithResult(-1);
    }
}
