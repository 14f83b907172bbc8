/*
 * Handles the preview dialog's select button. It sets ignoreClicks so later portrait grid clicks
 * are dropped, moves the selection of the portrait grid (group 0) or the landscape grid (any other
 * group) to the previewed position, then dismisses the dialog.
 */
package com.samsung.android.snote.control.ui.setupwizard;

import android.content.DialogInterface;

final class TemplateConfirmListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick (DialogInterface dialog, int which)
    {
        fragment.ignoreClicks = true;
        if(fragment.previewGroupIndex == 0)
        {
            fragment.portraitGrid.setSelection(fragment.previewPosition);
        }
        else
        {
            fragment.landscapeGrid.setSelection(fragment.previewPosition);
        }
        fragment.previewDialog.dismiss();
    }
    
    final TemplateSelectorFragment fragment;
    
    TemplateConfirmListener(TemplateSelectorFragment f0)
    {
        fragment = f0;
    }
}
