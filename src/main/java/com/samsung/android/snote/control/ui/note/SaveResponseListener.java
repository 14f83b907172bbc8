/*
 * Handles the outcome of a save, with objArr[0] as the Boolean success flag. On success it hands
 * the note path to EvernoteSync, starts a stroke-search task over the edited pages and stamps
 * lastOpenTime. On failure it shows a warning. Either way it then schedules a widget update,
 * refreshes media and MTP, and returns a result intent when opened from the calendar or in pick
 * mode. Finally it acts on the saveMode fixed at construction: it finishes the activity, closes
 * the note, or clears newlyCreated.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.Intent;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.SaveMode;
import com.samsung.android.snote.control.core.recognition.search.StrokeSearchTask;
import com.samsung.android.snote.control.core.resolver.EvernoteSync;
import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;

import java.util.ArrayList;

final class SaveResponseListener implements EventCallback {
    final NoteActionBar actionBar;
    final SaveMode saveMode;

    SaveResponseListener(NoteActionBar noteActionBar, SaveMode saveMode) {
        this.actionBar = noteActionBar;
        this.saveMode = saveMode;
    }

    @Override // com.samsung.android.snote.control.core.init.EventCallback
    public final void onEvent(Object... objArr) {
        // This line is outside the try block. If objArr is empty, or its first element is null or
        // not a Boolean, the exception reaches the caller instead of being caught below.
        boolean booleanValue = ((Boolean) objArr[0]).booleanValue();
        try {
            if (booleanValue) {
                String fileName = this.actionBar.noteSession.noteFileName;
                // Directory and file name are joined as plain strings, with no separator added.
                String notePath = this.actionBar.noteSession.noteDirectory + fileName;
                EvernoteSync.getInstance().uploadNote(this.actionBar.getActivity(), notePath, false, true);
                // ItemCache only carries the search text and edited page indices into the check
                // below.
                ItemCache itemCache = new ItemCache(this.actionBar.getActivity());
                NoteHelper noteSession = this.actionBar.noteSession;
                itemCache.text = noteSession.searchText;
                itemCache.items = noteSession.getEditedPageIndices();
                // Stroke search starts only when recognition is available and at least one page
                // was edited, and it runs with the application context.
                if (PackageUtils.canRecognize(itemCache.context) && !itemCache.items.isEmpty()) {
                    new StrokeSearchTask(SNoteApp.getInstance().getApplicationContext(), itemCache.text, 0).execute(new ArrayList[]{itemCache.items});
                }
                if (this.actionBar.noteSession.noteDoc != null) {
                    this.actionBar.noteSession.lastOpenTime = System.currentTimeMillis();
                }
            } else if (this.actionBar.getActivity() != null) {
                NoteActionBar.showWarning(this.actionBar, this.actionBar.getActivity().getResources().getString(R.string.string_failed_to_save_document));
            }
            // The widget update is scheduled 1000 ms later, whether the save succeeded or failed.
            WidgetProvider.scheduleDelayedUpdate(1000L);
            if (this.actionBar.getActivity() != null) {
                MediaRefresher.refreshMedia(this.actionBar.getActivity(), null);
                CommonUtils.refreshMtp(this.actionBar.getActivity(), this.actionBar.noteSession.noteDirectory + this.actionBar.noteSession.noteFileName);
            }
            // The caller receives the note path, thumbnail path, current page id, page count and
            // lock state as intent extras, and the activity then finishes.
            if (this.actionBar.fromCalendar || this.actionBar.pickMode) {
                Intent intent = new Intent();
                String noteName = this.actionBar.noteSession.noteDirectory + this.actionBar.noteSession.noteFileName;
                String thumbnailPath = NoteActionBar.getThumbnailPath(this.actionBar);
                String pageIdByIndex = this.actionBar.noteSession.getPageIdByIndex(this.actionBar.noteSession.getCurrentPageIndex());
                int pageCount = this.actionBar.noteSession.getPageCount();
                intent.putExtra("noteName", noteName);
                intent.putExtra("thumbnail", thumbnailPath);
                intent.putExtra("page_id", pageIdByIndex);
                intent.putExtra("page_count", pageCount);
                if (this.actionBar.pickMode) {
                    // In pick mode, the text of page index 0 is also sent as EXTRA_TEXT.
                    intent.putExtra("android.intent.extra.TEXT", this.actionBar.noteSession.getPageText(0));
                }
                if (this.actionBar.noteSession.isLocked()) {
                    intent.putExtra("SnbFileLock", true);
                } else {
                    intent.putExtra("SnbFileLock", false);
                }
                this.actionBar.getActivity().setResult(Activity.RESULT_OK, intent);
                if (this.actionBar.fromCalendar || this.actionBar.pickMode) {
                    this.actionBar.getActivity().finish();
                }
            }
            if ((this.saveMode == SaveMode.SAVE_EXIT_MODE || this.saveMode == SaveMode.SAVE_EXIT_MODE_ON_FINISH_RECEIVER) && this.actionBar.getActivity() != null) {
                Logger.d("NoteActionBar", "onResponse() finish()");
                // On exit, a note left with no pages has its file deleted before the activity
                // finishes.
                if (this.actionBar.noteSession != null && this.actionBar.noteSession.getPageCount() <= 0) {
                    this.actionBar.noteSession.deleteCurrentNoteFile();
                }
                this.actionBar.getActivity().finish();
            } else if (this.saveMode == SaveMode.SAVE_VIEW_MODE) {
                // View mode closes the note and then marks the session unchanged.
                this.actionBar.onNoteClosed();
                this.actionBar.noteSession.noteChanged = false;
            } else if (this.saveMode == SaveMode.SAVE_AS_MODE) {
                this.actionBar.noteSession.newlyCreated = false;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
}
