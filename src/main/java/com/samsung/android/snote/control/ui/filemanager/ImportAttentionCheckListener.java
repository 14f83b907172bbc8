/*
 * Click listener for the checkbox in the import attention dialog; onClick does nothing, so the box
 * is only read when OK is pressed.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.view.View;

final class ImportAttentionCheckListener implements View.OnClickListener
{
    final FileActionHandler owner;

    ImportAttentionCheckListener(FileActionHandler handler)
    {
        this.owner = handler;
    }

    @Override
    public final void onClick(View v)
    {
    }
}
