/*
 * OK button of the delete dialog. It stops playback, asks the callback to delete the voice at the
 * popup's selectedIndex, then reloads the list and divider from the service.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.DialogInterface;

/**
 * 삭제 확인
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final VoiceMemoListPopup popup;

    DeleteConfirmListener(VoiceMemoListPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        popup.service.playStop();
        popup.callback.deleteVoice(popup.selectedIndex);
        popup.refresh();
    }
}
