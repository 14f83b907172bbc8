/*
 * Click handler for the not-found dialog that dismisses it and finishes the shortcut activity
 * through its app context.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.content.DialogInterface;

final class ShortcutErrorClickListener implements DialogInterface.OnClickListener {
    final FromOtherAppShortcutActivity activity;

    ShortcutErrorClickListener(FromOtherAppShortcutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // appContext must be an Activity, since it is cast before finish is called.
        this.activity.notFoundDialog.dismiss();
        ((Activity)this.activity.appContext).finish();
    }
}
