/*
 * Dialog click handler that starts, for a result with request code 1, the activity that handles
 * the given action string. It does nothing when no activity resolves.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class SettingsOpenClickListener implements DialogInterface.OnClickListener {
    final ViewByLocationFragment fragment;

    SettingsOpenClickListener(ViewByLocationFragment viewByLocationFragment) {
        this.fragment = viewByLocationFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");
        // The resolveActivity check skips the start when no activity matches; if starting still
        // fails, the catch only prints the trace.
        if (intent.resolveActivity(this.fragment.getActivity().getPackageManager()) != null) {
            try {
                this.fragment.startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
