/*
 * Cancel button of the delete dialog. It only dismisses the dialog and leaves selectedIndex and
 * the list untouched.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.DialogInterface;

/**
 * 삭제 취소
 */
final class DeleteCancelListener implements DialogInterface.OnClickListener
{
    final VoiceMemoListPopup popup;

    DeleteCancelListener(VoiceMemoListPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
