/*
 * Starts a message composer for a number from note text by naming the messaging app's conversation
 * composer class directly, launching it in a fresh task through PackageUtils.startActivitySafely.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.PackageUtils;

final class SendMessageAction extends ActionItem {
    SendMessageAction(int resId) {
        super(R.string.string_send_message);
    }

    @Override
    public final void execute(Activity activity, String text) {
        // Each comma becomes P and each semicolon becomes W before the number goes into the sms
        // URI; for example "123,4" gives "123P4".
        text = text.replace(",", "P");
        text = text.replace(";", "W");
        Intent intent = new Intent(Intent.ACTION_SENDTO,
            Uri.fromParts("sms", text, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClassName("com.android.mms", "com.android.mms.ui.ConversationComposer");
        PackageUtils.startActivitySafely(activity, intent);
    }
}
