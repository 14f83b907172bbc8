/*
 * Cancel button of the rename dialog. It restores the OK button and then dismisses.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.DialogInterface;

/**
 * 이름변경 취소
 */
final class RenameCancelListener implements DialogInterface.OnClickListener
{
    final VoiceMemoListPopup popup;

    RenameCancelListener(VoiceMemoListPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The context menu disables OK on every opening, so it is re-enabled here before the
        // dialog closes.
        if (!popup.renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled())
        {
            popup.renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        }
        dialog.dismiss();
    }
}
