/*
 * Delete confirmation handler with two paths chosen at construction. Deleting the note removes it
 * from the search index when recognition is available, returns RESULT_OK with NOTE_DELETED,
 * finishes the activity and schedules a widget update. Deleting pages starts a background task for
 * the given list and marks the note changed.
 */
package com.samsung.android.snote.control.ui.editpage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.recognition.search.index.SearchIndexDb;

import java.util.ArrayList;

final class DeleteNoteDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final PageListFragment editPage;
    final boolean deleteNote;
    final ArrayList pages;

    DeleteNoteDialogListener(PageListFragment pagelistfragment, boolean flag, ArrayList arraylist)
    {
        editPage = pagelistfragment;
        deleteNote = flag;
        pages = arraylist;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        if(deleteNote)
        {
            // The search index entry is removed only when PackageUtils reports that recognition is
            // available.
            if(PackageUtils.canRecognize(editPage.context))
            {
                SearchIndexDb.deleteNote(editPage.context, editPage.noteSession.note.fullNotePath);
            }
            Intent intent = new Intent();
            intent.putExtra("NOTE_DELETED", true);
            editPage.hostActivity.setResult(Activity.RESULT_OK, intent);
            editPage.hostActivity.finish();
            // The widget update is requested with zero delay after the activity has been asked to
            // finish.
            WidgetProvider.scheduleDelayedUpdate(0L);
        } else
        {
            (new DeletePagesTask(editPage, editPage.context, pages)).execute(new String[0]);
            // execute returns at once, so noteChanged is set before the deletion task has
            // finished.
            editPage.noteChanged = true;
        }
    }
}
