/*
 * Opens the contacts app's show-or-create screen for a phone number taken from note text; if
 * nothing handles the intent, it opens the disable-app screen for the contacts package instead.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.R;

final class AddToContactsAction extends ActionItem {
    AddToContactsAction(int resId) {
        super(R.string.string_add_to_contacts);
    }

    @Override
    public final void execute(Activity activity, String text) {
        // The tel scheme makes the contacts screen treat the text as a number.
        Uri uri = Uri.fromParts("tel", text, null);
        Intent intent = new Intent("com.android.contacts.action.SHOW_OR_CREATE_CONTACT", uri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            TextActionDialog.openDisableAppScreen(activity, "com.android.contacts");
        }
    }
}
