/*
 * Decides whether a delete shown in the undo popup is committed. onUndo reopens the list, scrolls
 * to selectedIndex and sets editing. onDismiss then deletes the item at selectedIndex only if
 * onUndo did not run; otherwise it clears the flag and reloads the list from the service.
 */
package com.samsung.android.snote.control.ui.voicememo;

import com.samsung.android.snote.view.filemanager.UndoPopupListener;

/**
 * VoiceMemoListPopup 의 UndoPopupWindow 리스너
 */
final class FileManagerStateListener implements UndoPopupListener
{
    final VoiceMemoListPopup popup;
    boolean editing;

    FileManagerStateListener(VoiceMemoListPopup voiceMemoListPopup)
    {
        this.popup = voiceMemoListPopup;
        editing = false;
    }

    @Override
    public final void onUndo()
    {
        popup.callback.onListOpened();
        popup.listView.setSelection(popup.selectedIndex);
        editing = true;
    }

    @Override
    public final void onDismiss()
    {
        // onUndo 를 거치지 않고 Dismiss 된 경우에만 실제로 삭제한다.
        if (!editing)
        {
            popup.callback.deleteVoice(popup.selectedIndex);
        }
        else
        {
            // Reset so the next undo popup starts in the delete-on-dismiss state.
            editing = false;
            popup.updateList(popup.service.getVoiceList());
        }
    }
}
