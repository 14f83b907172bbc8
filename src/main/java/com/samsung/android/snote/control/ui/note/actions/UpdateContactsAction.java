/*
 * Opens the contacts insert-or-edit screen prefilled with the text, either as a sip address or as
 * a phone number, and shows the disable-app screen for the contacts package when no activity
 * handles it.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;

import com.samsung.android.snote.R;

final class UpdateContactsAction extends ActionItem {
    UpdateContactsAction(int resId) {
        super(R.string.string_update_contacts);
    }

    @Override
    public final void execute(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT, ContactsContract.Contacts.CONTENT_URI);
        // Text containing "@" or its encoded form "%40" goes into the sip extra; anything else,
        // including null, is passed as a phone number of type 2.
        boolean isSipAddress = text != null && (text.contains("@") || text.contains("%40"));
        if (isSipAddress) {
            intent.putExtra("sip", text);
        } else {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, text);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, 2);
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setType("vnd.android.cursor.item/raw_contact");
        intent.putExtra("hidecreatelabel", false);

        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            TextActionDialog.openDisableAppScreen(activity, "com.android.contacts");
        }
    }
}
