/*
 * Dialog button handler that only dismisses the dialog it was clicked in; the stored menu
 * reference is never read.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    final NoteOptionMenu menu;
    DismissClickListener(NoteOptionMenu menu)
    {
        this.menu = menu;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
