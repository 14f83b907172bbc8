/*
 * Launches activities for result on behalf of a NoteOpenTask. It sends each start through the
 * picker's PickFragment, which it reaches through the PickerEventListener that created it.
 */
package com.samsung.android.snote.control.ui.filemanager.fromotherapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.views.IntentLauncher;

final class ActivityStarterCallback implements IntentLauncher {
    final PickerEventListener listener;

    ActivityStarterCallback(PickerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void startForResult(Intent intent, int requestCode) {
        // Nothing happens if the pick fragment is gone or no activity resolves the intent. A
        // failed launch is only printed, so the task gets no signal either way.
        if (this.listener.activity.pickFragment != null) {
            if (intent
                    .resolveActivity(this.listener.activity.pickFragment.getActivity().getPackageManager()) != null) {
                try {
                    this.listener.activity.pickFragment.startActivityForResult(intent, requestCode);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
