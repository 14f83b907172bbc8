/*
 * Confirm-button handler for the Drive sync prompt that opens the sync screen for the menu's
 * current note file.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.DialogInterface;
import android.content.Intent;

import com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

final class GoogleDriveSyncClickListener implements DialogInterface.OnClickListener
{
    final NoteOptionMenu menu;
    GoogleDriveSyncClickListener(NoteOptionMenu menu)
    {
        this.menu = menu;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The launch happens only when the check reports that the sync screen is not already on
        // top.
        if (CommonUtils.isActivityNotOnTop(menu.mActivity, GoogleDriveSyncFragment.class))
        {
            // The list holds a single entry, the note's full path. SyncMode 0 and request code 113
            // go with it, and the result returns through the activity's onActivityResult.
            ArrayList<String> list = new ArrayList<String>();
            list.add(menu.note.fullNotePath);
            Intent mIntent = new Intent(menu.mActivity, com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment.class);
            mIntent.putExtra("SyncMode", 0);
            mIntent.putStringArrayListExtra("SyncList", list);
            menu.mActivity.startActivityForResult(mIntent, 113);
        }
    }
}
