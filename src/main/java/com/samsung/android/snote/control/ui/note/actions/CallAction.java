/*
 * Opens the dialer prefilled with a number from note text rather than placing the call; if no
 * dialer activity exists, it shows the disable-app screen for the phone package.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.R;

final class CallAction extends ActionItem {
    CallAction(int resId) {
        super(R.string.string_menu_call);
    }

    @Override
    public final void execute(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", text, null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            TextActionDialog.openDisableAppScreen(activity, "com.android.phone");
        }
    }
}
