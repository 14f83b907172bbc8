/*
 * Dialog click handler that asks CommonUtils to open the store page for a stored package name,
 * using the host activity's application context.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.DialogInterface;

import com.samsung.android.snote.library.appinfo.CommonUtils;

final class CopyClickListener implements DialogInterface.OnClickListener {
    final InsertObjectFragment owner;
    /**
     * Passed unchanged to CommonUtils.openSamsungApps; the which argument is ignored, so every
     * button makes the same call.
     */
    final String packageName;

    CopyClickListener(InsertObjectFragment owner, String str) {
        this.owner = owner;
        this.packageName = str;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommonUtils.openSamsungApps(this.owner.hostActivity.getApplicationContext(), this.packageName);
    }
}
