/*
 * Cancels the handler's running conversion task when the cancellable loading popup is dismissed by
 * cancel; nothing happens if no converter has been created yet.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.DialogInterface;

final class ConvertCancelListener implements DialogInterface.OnCancelListener
{
    final FileActionHandler owner;

    ConvertCancelListener(FileActionHandler handler)
    {
        this.owner = handler;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        if (owner.converter != null)
            owner.converter.cancelTask();
    }
}
