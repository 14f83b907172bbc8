/*
 * Click handler for a two-option dialog about pages picked in the selecting activity. It keeps the
 * activity and the page list given at construction and passes both to the activity's helpers; any
 * index other than 0 or 1 does nothing.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Index 0 returns the selected pages as they are; index 1 shows the loading popup, then
 * exports them as images.
 */
final class ActionDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final FromOtherAppSelectPageActivity activity;
    /**
     * The page list goes unchanged to whichever helper the chosen option calls.
     */
    final ArrayList items;

    ActionDialogClickListener(FromOtherAppSelectPageActivity fromotherappselectpageactivity, ArrayList arraylist) {
        activity = fromotherappselectpageactivity;
        items = arraylist ;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        switch (i) {
            case 0:
                activity.returnPages(items);
                break;

            case 1:
                FromOtherAppSelectPageActivity.showLoadingPopup(activity);
                FromOtherAppSelectPageActivity.convertSelectedPages(activity, items);
                break;

            default:
                break;
        }
    }
}
