/*
 * Handles the print confirmation dialog. The negative button does nothing. The positive button
 * builds a PrintJob from the helper views' activity and note, the page list given at construction,
 * and the printAll flag from the dialog, and then hands the job's adapter to the platform print
 * service.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.Context;
import android.content.DialogInterface;
import android.print.PrintManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.ui.convert.PrintJob;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;

import java.util.ArrayList;

final class PrintConfirmListener implements DuplicationResultListener {
    final NoteActionBar note;
    final ArrayList printItems;
    PrintConfirmListener(NoteActionBar noteActionBar, ArrayList itemsList) {
        note = noteActionBar;
        printItems = itemsList;
    }

    @Override
    public final void onResult(int which, boolean printAll) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE: {
                break;
            }
            case DialogInterface.BUTTON_POSITIVE: {
                NoteOptionMenu helperViews = note.helperViews;
                ArrayList printList = printItems;
                PrintJob job = new PrintJob();
                // The print context and the note document both come from helperViews, not from the
                // action bar itself.
                Context context = helperViews.mActivity;
                String jobName = helperViews.mActivity.getResources().getString(R.string.string_s_note);
                NoteHelper noteHelper = helperViews.note;
                job.context = context;
                job.noteDoc = noteHelper;
                job.pageList = printList;
                job.printAll = printAll;
                // Falls back to the app name when the job name lookup gives null. The print call
                // then passes no print attributes, so the platform's defaults apply.
                if (jobName == null) {
                    job.jobName = context.getString(R.string.app_name);
                } else {
                    job.jobName = jobName;
                }
                ((PrintManager) context.getSystemService("print")).print(job.jobName, job.adapter, null);
                break;
            }
        }
    }
}
