/*
 * Dismisses the fragment's shared preview dialog when the dialog's cancel button is pressed,
 * without changing the selection, the grids or any flag.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        fragment.previewDialog.dismiss();
    }
    
    final TemplateSelectorFragment fragment;
    
    CancelClickListener(TemplateSelectorFragment f0)
    {
        fragment = f0;
    }
}
