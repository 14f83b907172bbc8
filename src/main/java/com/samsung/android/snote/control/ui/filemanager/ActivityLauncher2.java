/*
 * Starts an activity for a result on behalf of a note-open task by routing the launch through the
 * paste activity's fragment, so the result is delivered to that fragment.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.views.IntentLauncher;

final class ActivityLauncher2 implements IntentLauncher
{
    final PasteCallbackImpl pasteHandler;

    ActivityLauncher2(PasteCallbackImpl handler)
    {
        this.pasteHandler = handler;
    }

    @Override
    public final void startForResult(Intent intent, int type)
    {
        // The launch happens only when the paste fragment exists and some activity resolves the
        // intent; in every other case the call does nothing.
        if (pasteHandler.activity.pasteFragment != null && intent.resolveActivity(pasteHandler.activity.pasteFragment.getActivity().getPackageManager()) != null)
        {
            try {
                pasteHandler.activity.pasteFragment.startActivityForResult(intent, type);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
