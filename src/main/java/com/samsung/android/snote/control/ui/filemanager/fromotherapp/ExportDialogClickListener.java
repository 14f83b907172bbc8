/*
 * Maps a tap in the export-type dialog to an action on the selected pages, which are fixed at
 * construction along with the activity. Options take slots in the order of the returnSNote,
 * returnImage, returnPdf, returnText and returnAudio flags, and only set flags take a slot. The
 * image, PDF and text slots show the loading popup before converting. The SNote slot opens the
 * select-all-pages dialog instead.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.DialogInterface;

import java.util.ArrayList;

final class ExportDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final FromOtherAppSelectPageActivity activity;
    final ArrayList items;

    ExportDialogClickListener(FromOtherAppSelectPageActivity fromotherappselectpageactivity, ArrayList arraylist) {
        activity = fromotherappselectpageactivity;
        items = arraylist;
    }

    // Option indices shift depending on which export types are offered
    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        // j is the index of the next offered slot. Example: with only returnImage and returnText
        // set, index 0 runs convertSelectedPages and index 1 runs convertSelectedPagesTo.
        int j = 0;
        if (activity.returnSNote) {
            if (i == 0) {
                FromOtherAppSelectPageActivity.showSelectAllPagesDialog(activity);
                return;
            }
            j = 1;
        }
        if (activity.returnImage) {
            if (j == i) {
                FromOtherAppSelectPageActivity.showLoadingPopup(activity);
                FromOtherAppSelectPageActivity.convertSelectedPages(activity, items);
                return;
            }
            j++;
        }
        if (activity.returnPdf) {
            if (j == i) {
                FromOtherAppSelectPageActivity.showLoadingPopup(activity);
                FromOtherAppSelectPageActivity.exportSelectedPagesToCache(activity, items);
                return;
            }
            j++;
        }
        if (activity.returnText) {
            if (j == i) {
                FromOtherAppSelectPageActivity.showLoadingPopup(activity);
                FromOtherAppSelectPageActivity.convertSelectedPagesTo(activity, items);
                return;
            }
            j++;
        }
        // The audio slot acts only when the note is synced; it shows no loading popup, and an
        // index past every slot does nothing.
        if (activity.noteInfo.synced && activity.returnAudio && j == i) {
            FromOtherAppSelectPageActivity.convertWholeNote(activity, items);
        }
    }
}
