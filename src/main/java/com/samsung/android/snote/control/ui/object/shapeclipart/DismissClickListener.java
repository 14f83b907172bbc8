/*
 * Dialog button handler that only dismisses the activity's deleteDialog; nothing else on the
 * activity, its items or their selection changes.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    final ShapeClipartPickerActivity activity;

    DismissClickListener(ShapeClipartPickerActivity paramShapeClipartPickerActivity)
    {
        this.activity = paramShapeClipartPickerActivity;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.activity.deleteDialog.dismiss();
    }
}
