/*
 * Opens the more-features screen through its intent action after setting skipTitleFocus on the
 * activity. The launch is skipped when no activity resolves the action, and a launch that still
 * fails is only logged.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

final class MoreFeaturesClickListener implements View.OnClickListener {
    final MainHomeActivity activity;

    MoreFeaturesClickListener(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.skipTitleFocus = true;
        Intent i = new Intent("com.samsung.android.snote.control.ui.morefeatures.MoreFeaturesActivity");
        if (i.resolveActivity(this.activity.getPackageManager()) != null) {
            try {
                this.activity.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
