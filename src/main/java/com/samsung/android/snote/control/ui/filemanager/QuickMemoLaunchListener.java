/*
 * On a dialog button click, launches a fixed external component by explicit package and activity
 * name, as a MAIN and HOME intent in a new task with the boolean extra isSkipDialog set to true.
 * This activity finishes only after startActivity returns normally. Any exception, such as the
 * component not being installed, is logged and the activity stays open.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

final class QuickMemoLaunchListener implements DialogInterface.OnClickListener {
    final MainHomeActivity activity;

    QuickMemoLaunchListener(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        String pkgName = "com.sec.android.quickmemo";
        String activityName = "com.sec.android.quickmemo.ui.MemoList";
        try {
            ComponentName componentName = new ComponentName(pkgName, activityName);
            Intent searchShortcutIntent = new Intent("android.intent.action.MAIN");
            searchShortcutIntent.addCategory("android.intent.category.HOME");
            searchShortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            searchShortcutIntent.setComponent(componentName);
            searchShortcutIntent.putExtra("isSkipDialog", true);
            this.activity.startActivity(searchShortcutIntent);
            this.activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
