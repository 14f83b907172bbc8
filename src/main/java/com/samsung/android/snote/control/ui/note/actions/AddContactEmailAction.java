/*
 * Opens the contacts app's show-or-create screen for an email address taken from note text,
 * falling back to the disable-app screen for the contacts package when no activity handles the
 * intent.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.R;

final class AddContactEmailAction extends ActionItem {
    AddContactEmailAction(int resId) {
        super(R.string.string_add_to_contacts);
    }

    @Override
    public final void execute(Activity activity, String text) {
        // Uri.fromParts builds a mailto URI from the raw address, so the text needs no escaping by
        // hand.
        Uri uri = Uri.fromParts("mailto", text, null);
        Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            TextActionDialog.openDisableAppScreen(activity, "com.android.contacts");
        }
    }
}
