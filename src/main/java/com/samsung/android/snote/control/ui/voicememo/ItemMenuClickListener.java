/*
 * Handles the choice made in the per-row menu dialog built by VoiceSettingClickListener, reaching
 * the list popup through that listener's adapter and host.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.samsung.android.snote.control.core.voicememo.VoiceData.FileInfo;

import java.util.ArrayList;

final class ItemMenuClickListener implements DialogInterface.OnClickListener {
    final VoiceSettingClickListener listener;

    ItemMenuClickListener(VoiceSettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Recorded before the switch so that both the rename dialog and the delete dialog act on
        // the row whose menu was opened.
        listener.adapter.host.selectedIndex = listener.position;
        // Item index 0 becomes case 1 (rename) and index 1 becomes case 2 (delete), matching the
        // items array order in VoiceSettingClickListener.
        switch (which + 1) {
        case 1: {
            // 이름 변경
            ArrayList<FileInfo> itemArray = listener.adapter.host.service.getVoiceList();
            if (itemArray != null) {
                // fileName is the starting name that FileNameTextWatcher compares against; the
                // whole text is selected so typing replaces it.
                listener.adapter.host.fileName = itemArray.get(listener.adapter.host.selectedIndex).displayName;
                listener.adapter.host.nameInput.setText(listener.adapter.host.fileName);
                listener.adapter.host.nameInput.setSelection(0, listener.adapter.host.nameInput.length());
                listener.adapter.host.renameDialog.show();
                // Called after show(), once the dialog's buttons exist, so the unchanged name
                // cannot be confirmed.
                listener.adapter.host.renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
            break;
        }
        case 2:
            // 삭제
            listener.adapter.host.deleteDialog.show();
            break;
        default:
            break;
        }

    }}
