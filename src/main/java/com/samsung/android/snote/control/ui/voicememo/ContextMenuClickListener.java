/*
 * Handles the voice list's context menu. It stores the pressed row in the popup's selectedIndex,
 * which the rename and delete dialog listeners read later. Item id 1 opens the rename dialog
 * filled with that row's name, and id 2 opens the delete dialog.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.AdapterView;

import com.samsung.android.snote.control.core.voicememo.VoiceData;

import java.util.ArrayList;

/**
 * 컨텍스트 메뉴의 클릭 리스너
 *
 */
final class ContextMenuClickListener implements MenuItem.OnMenuItemClickListener
{
    final VoiceMemoListPopup popup;

    ContextMenuClickListener(VoiceMemoListPopup popup)
    {
        this.popup = popup;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item)
    {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        // This must be stored before either dialog opens, because their OK handlers act on this
        // index after the menu has closed.
        popup.selectedIndex = menuInfo.position;

        ArrayList<VoiceData.FileInfo> voices;
        switch (item.getItemId())
        {
            case 1:
                voices = popup.service.getVoiceList();
                if (voices != null)
                {
                    // If the service returns no list, fileName keeps whatever it held before.
                    popup.fileName = voices.get(popup.selectedIndex).displayName;
                }
                // 이름 변경
                popup.nameInput.setText(popup.fileName);
                popup.nameInput.setSelection(0, popup.nameInput.length());
                popup.renameDialog.show();
                // OK starts disabled each time the dialog opens. It is set after show() so that
                // the dialog's buttons exist.
                popup.renameDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                break;

            case 2:
                popup.deleteDialog.show();
                break;
        }
        // Returning true marks the click as handled.
        return true;
    }
}
