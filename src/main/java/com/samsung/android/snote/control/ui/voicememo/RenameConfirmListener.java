/*
 * OK button of the rename dialog. It renames the voice at the popup's selectedIndex to nameInput's
 * text through the service, then redraws the rows.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.content.DialogInterface;

/**
 * 이름 변경 확인
 */
final class RenameConfirmListener implements DialogInterface.OnClickListener
{
    final VoiceMemoListPopup popup;

    RenameConfirmListener(VoiceMemoListPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        if (popup.nameInput.getText().toString() != null)
        {
            popup.service.renameVoice(popup.selectedIndex, popup.nameInput.getText().toString());
        }

        // adapter stays null until updateList has shown a non-empty list.
        if (popup.adapter != null)
        {
            popup.adapter.notifyDataSetChanged();
        }
    }
}
