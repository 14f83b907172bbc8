/*
 * Serves the option popup of the note's more menu. It answers whether the current page has a cover
 * color and whether the page count has reached 12, and it routes a selected item id to the menu
 * handler or to a dialog. onOptionSelected, isBusy and isVisibleOption only forward to
 * onMenuItemSelected, isMaxCount and hasPageCover.
 */
package com.samsung.android.snote.control.ui.note;

import com.samsung.android.snote.control.core.init.PageIndexManager;
import com.samsung.android.snote.control.ui.note.actionbar.OptionPopupCallback;
import com.samsung.android.snote.control.ui.note.background.ChangeBackgroundDialog;

final class NoteMenuListener implements OptionPopupCallback {
    final NoteActionBar note;
    NoteMenuListener(NoteActionBar noteActionBar) {
        note = noteActionBar;
    }

    @Override
    public final boolean hasPageCover() {
        return note.fileCoverTask.getPageColor(note.noteSession.getCurrentPageIndex()) != null;
    }

    @Override
    public final boolean isMaxCount() {
        // Only a count of exactly 12 counts as full. The count comes from the static
        // PageIndexManager, not from this note's session.
        return PageIndexManager.getCount() == 12;
    }

    @Override
    public final void onMenuItemSelected(int id) {
        // Nothing happens without a session and a menu handler. Before the switch, ids other than
        // 3, 5 and 6 pause the sketch recorder, ids other than 0 and 1 hide the magnifier, and any
        // open control is closed. Ids outside 0 to 6 stop after these steps.
        if (note.noteSession == null || note.moreMenuHandler == null) {
            return;
        }
        if (id != 3 && id != 5 && id != 6) {
            note.sketchRecorder.pause();
        }
        if (id != 0 && id != 1) {
            note.hideMagnifier();
        }
        if (note.editState2.getControl() != null) {
            note.editState2.closeControl();
        }
        switch (id) {
            case 0: {
                note.moreMenuHandler.onPageSwitchRequested();
                break;
            }
            case 1: {
                note.moreMenuHandler.refreshPageState();
                break;
            }
            case 2: {
                note.moreMenuHandler.postDelayedUpdate();
                break;
            }
            case 3: {
                note.moreMenuHandler.onCurrentPageRequested();
                break;
            }
            case 4: {
                note.moreMenuHandler.onTemplateRequested();
                break;
            }
            case 5: {
                // A new background dialog is made for each selection, given the session, and shown
                // with no tag.
                note.backgroundDialog = new ChangeBackgroundDialog();
                note.backgroundDialog.noteHelper = note.noteSession;
                note.backgroundDialog.show(note.getActivity().getFragmentManager(), null);
                break;
            }
            case 6: {
                note.showDialogForId(16);
                break;
            }
        }
    }

    // The popup's own questions, answered by the ones above.
    @Override
    public final void onOptionSelected(int id) {
        onMenuItemSelected(id);
    }

    @Override
    public final boolean isBusy() {
        return isMaxCount();
    }

    @Override
    public final boolean isVisibleOption() {
        return hasPageCover();
    }
}
