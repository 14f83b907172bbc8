/*
 * Click handler that dismisses the dialog, starts the main home screen when this activity is the
 * only one in its task, and then finishes.
 */
package com.samsung.android.snote.control.ui.note;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

final class ShortcutMainHomeClickListener implements DialogInterface.OnClickListener {
    final FromOtherAppShortcutActivity activity;

    ShortcutMainHomeClickListener(FromOtherAppShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Only when this activity is alone in its task does it return to the main home screen; it then always finishes.
        if(FromOtherAppShortcutActivity.getTopTaskActivityCount(this.activity) == 1) {
            Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity");
            // Single-top reuses a home activity already at the top instead of stacking another
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The activity is started only when something resolves the action; the catch covers
            // one that disappears in between.
            if(intent.resolveActivity(this.activity.getPackageManager()) != null) {
                try {
                    this.activity.startActivity(intent);
                }
                catch(ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        this.activity.finish();
    }
}
