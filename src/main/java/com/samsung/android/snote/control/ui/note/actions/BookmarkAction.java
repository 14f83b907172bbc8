/*
 * Adds a web address from note text as a browser bookmark. The address first gets an http prefix
 * when it lacks one. Then one of two insert intents is chosen: a package-targeted one when the
 * browser package named below is installed and CommonUtils.isChina reports true, otherwise the
 * generic bookmarks content URI. Launch failures are only printed.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Browser;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.CommonUtils;

final class BookmarkAction extends ActionItem {
    BookmarkAction(int resId) {
        super(R.string.string_add_to_bookmark);
    }

    @Override
    public final void execute(Activity activity, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        // Any lookup failure, including a missing package, leaves this false and so selects the
        // generic path.
        boolean browserInstalled = false;
        try {
            PackageManager pm = TextActionDialog.appContext.getPackageManager();
            if (pm != null) {
                pm.getApplicationInfo("com.sec.android.app.sbrowser", 0);
                browserInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        } catch (Exception ignored) {
        }

        if (browserInstalled && CommonUtils.isChina()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_INSERT);
            intent.setType("vnd.android.cursor.dir/bookmark");
            intent.setPackage("com.sec.android.app.sbrowser");
            intent.putExtra("url", url);
            // Checked first, so the intent is not started when no activity resolves for it.
            if (intent.resolveActivity(TextActionDialog.appContext.getPackageManager()) != null) {
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_INSERT, Browser.BOOKMARKS_URI);
                intent.putExtra("url", url);
                intent.setDataAndType(Browser.BOOKMARKS_URI, "vnd.android.cursor.dir/bookmark");
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
