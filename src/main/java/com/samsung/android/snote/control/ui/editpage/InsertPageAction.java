/*
 * Inserts the page last clicked in the other note's preview into the current note, right after the
 * selected page, on the calling thread. It shows a toast instead when the note already has 500
 * pages. It then refreshes the page list and selects the new page.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.widget.Toast;

import com.samsung.android.snote.R;

/**
 * Call back for inserting page from NotePreviewFragment
 */
final class InsertPageAction implements PageInsertListener {

    final PageViewActivity activity;

    InsertPageAction(PageViewActivity pageViewActivity) {
        this.activity = pageViewActivity;
    }

    @Override
    public final void insertPage() {

        int placetoInsert = activity.otherNoteFragment.lastClickedPosition;

        // The new page goes one past the selection; for example, a selection of 2 inserts at 3,
        // and a position of -1 would insert at 0.
        int insertPosition = activity.pageListFragment.getSelectedPosition() + 1;

        if (activity.noteSession != null && activity.noteSession.note.getPageCount() >= 500) {
            Toast.makeText(activity.context, R.string.string_maximum_number_of_pages_reached, Toast.LENGTH_SHORT).show();
        } else {
            if (insertPosition == 0) {
                PageListFragment pageListFragment = activity.pageListFragment;
            }

            // Without a session nothing is copied, but the list is still refreshed and its
            // selection is moved.
            if (activity.noteSession != null) {
                activity.noteSession.copyPageOtherNoteToCurrentNote(placetoInsert, insertPosition);
            }
            activity.pageListFragment.loadVoiceFiles();
            activity.pageListFragment.setSelectedPosition(insertPosition);
            activity.pageListFragment.noteChanged = true;
            activity.pageListFragment.hostActivity.invalidateOptionsMenu();
            activity.pageListFragment.refreshAdapter();

        }
    }

}
