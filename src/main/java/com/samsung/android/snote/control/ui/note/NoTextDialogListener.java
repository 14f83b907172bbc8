/*
 * OK-button handler for the notice that the selected pages hold no text; it only dismisses that
 * notice.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

final class NoTextDialogListener implements DialogInterface.OnClickListener
{
    final NoteOptionMenu menu;
    NoTextDialogListener(NoteOptionMenu menu)
    {
        this.menu = menu;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
