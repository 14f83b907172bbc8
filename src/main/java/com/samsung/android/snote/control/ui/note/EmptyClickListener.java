/*
 * Dialog button handler whose click does nothing itself, so the alert dialog's own button handling
 * closes it; the stored menu is never read.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener
{
    final NoteOptionMenu menu;
    EmptyClickListener(NoteOptionMenu menu)
    {
        this.menu = menu;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    }
}
