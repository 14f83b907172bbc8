/*
 * Opens the contact that its owning dialog matched for the text, taking the URI from getContactUri
 * and starting the view through PackageUtils.startActivitySafely.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.R;
import com.samsung.android.snote.library.appinfo.PackageUtils;

final class ViewContactAction extends ActionItem {
    /**
     * Held so execute reads the contactId that this dialog's buildItems found, not a shared value.
     */
    final TextActionDialog dialog;

    ViewContactAction(TextActionDialog dialog, int resId) {
        super(R.string.string_view_contact);
        this.dialog = dialog;
    }

    @Override
    public final void execute(Activity activity, String text) {
        Uri contactUri = dialog.getContactUri();
        Intent intent = new Intent(Intent.ACTION_VIEW, contactUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        PackageUtils.startActivitySafely(activity, intent);
    }
}
