/*
 * Sends popup more-menu clicks on to NoteActionBar after some shared cleanup. Unless the item is
 * exempt, it stops the sketch recorder and hides the magnifier, closes any open setting views, and
 * then calls onMoreMenuItemSelected. Clicks are ignored until both a session and the more-menu
 * handler exist.
 */
package com.samsung.android.snote.control.ui.note;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.samsung.android.snote.R;

final class NoteMoreMenuListener implements PopupMenu.OnMenuItemClickListener {
    final NoteActionBar note;

    NoteMoreMenuListener(NoteActionBar actionBar) {
        this.note = actionBar;
    }
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (note.noteSession != null && note.moreMenuHandler != null) {

            int itemId = item.getItemId();

            if (itemId != R.id.note_more_menu_sketch_recording
                    && itemId != R.id.note_more_menu_hide_toolbar
                    && itemId != R.id.note_more_menu_insert
                    && itemId != R.id.note_more_menu_page_options) {
                note.sketchRecorder.stop();
            }

            if (itemId != R.id.note_more_menu_add_page && itemId != R.id.note_more_menu_delete_page
                    && itemId != R.id.note_more_menu_insert && itemId != R.id.note_more_menu_page_options) {
                note.hideMagnifier();
            }

            if (note.editState2 != null && note.editState2.isAnySettingViewVisible()) {
                note.editState2.hideSettingViews();
            }

            note.onMoreMenuItemSelected(itemId);
        }
        // Every click returns false, handled ones included, so PopupMenu treats the click as not
        // consumed.
        return false;
    }
}
