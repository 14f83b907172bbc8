/*
 * Hides the keyboard through VoiceInputLauncher's shared input method manager, using the focused
 * view's window token, then dismisses the notice and finishes the activity.
 */
package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

/** Cancel on the connection notice: hides the keyboard and closes the search screen. */
public final class HideInputAndFinishListener implements DialogInterface.OnClickListener {
    private final Activity activity;

    public HideInputAndFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        View focus = activity.getCurrentFocus();
        // With no manager or no focused view, the keyboard step is skipped but the dialog and
        // screen still close.
        if (VoiceInputLauncher.inputMethodManager != null && focus != null) {
            VoiceInputLauncher.inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        dialog.dismiss();
        activity.finish();
    }
}
