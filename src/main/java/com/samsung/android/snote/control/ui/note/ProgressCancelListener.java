/*
 * Cancel handler for the conversion loading dialog that asks the menu's document converter to
 * cancel its task; with no converter, cancelling only closes the dialog.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener
{
    final NoteOptionMenu menu;
    ProgressCancelListener(NoteOptionMenu menu)
    {
        this.menu = menu;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog)
    {
        com.samsung.android.snote.control.core.fileconverter.FileConverter localDocumentConverter = this.menu.documentConverter;
        if (localDocumentConverter != null)
        {
            localDocumentConverter.cancelTask();
        }
    }
}
