/*
 * Opens a web address from note text in a browsable activity, adding an http prefix when the text
 * lacks one and starting the intent only if an activity resolves for it.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.R;

final class OpenLinkAction extends ActionItem {
    OpenLinkAction(int resId) {
        super(R.string.string_open_link);
    }

    @Override
    public final void execute(Activity activity, String url) {
        String packageName = activity.getPackageName();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Passes this app's package name as the browser application id extra.
        intent.putExtra("com.android.browser.application_id", packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // With no resolving activity nothing happens, and no fallback screen is shown.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
