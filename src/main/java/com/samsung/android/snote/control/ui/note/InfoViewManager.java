package com.samsung.android.snote.control.ui.note;

/**
 * Opens the tag and index views of the open page for the note action bar: tags through the tag
 * screen that the action bar's handler starts, the index through its index dialog.
 */
final class InfoViewManager {
    private final NoteActionBar actionBar;

    InfoViewManager(NoteActionBar actionBar) {
        this.actionBar = actionBar;
    }

    void showTagInfo() {
        if (actionBar.uiHandler != null) {
            // 3002 starts the tag screen for the open page.
            actionBar.uiHandler.sendEmptyMessage(3002);
        }
    }

    void showIndexInfo() {
        actionBar.showIndexDialog(actionBar.noteSession.getCurrentPageIndex());
    }

    void destroyInfoView() {
        actionBar.hideIndexPanel(false);
    }
}
