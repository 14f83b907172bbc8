/*
 * Starts an activity for a result on behalf of the note-opening task. The call goes through the
 * file manager fragment, so the result is delivered to that fragment. Nothing happens when the
 * fragment is absent or no activity resolves the intent.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.views.IntentLauncher;

final class ActivityLauncher implements IntentLauncher {
    final MainHomeListener outer;

    ActivityLauncher(MainHomeListener outer) {
        this.outer = outer;
    }

    @Override
    public final void startForResult(Intent intent, int requestCode) {
        if (this.outer.activity.fileManagerFragment != null && intent.resolveActivity(this.outer.activity.fileManagerFragment.getActivity().getPackageManager()) != null) {
            try {
                this.outer.activity.fileManagerFragment.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
                // A target that disappears between the resolve check and the launch is only logged
                // here; it never reaches the caller.
                e.printStackTrace();
            }
        }
    }
}
