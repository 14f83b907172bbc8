/*
 * Opens an email composer addressed to the text through a mailto SENDTO intent in a new task,
 * showing the disable-app screen for the email package when no activity handles it.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.R;

final class SendEmailAction extends ActionItem {
    SendEmailAction(int resId) {
        super(R.string.string_send_email);
    }

    @Override
    public final void execute(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", text, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            TextActionDialog.openDisableAppScreen(activity, "com.android.email");
        }
    }
}
