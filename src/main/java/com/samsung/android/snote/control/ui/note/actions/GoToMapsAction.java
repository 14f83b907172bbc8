/*
 * Shows note text as a place in a maps app through a geo query URI, opening the disable-app screen
 * for the maps package when no activity handles the view intent.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.samsung.android.snote.R;

final class GoToMapsAction extends ActionItem {
    GoToMapsAction(int resId) {
        super(R.string.string_go_to_maps);
    }

    @Override
    public final void execute(Activity activity, String text) {
        // The text is encoded, so spaces or '&' in it stay part of the query.
        Uri mapUri = Uri.parse("geo:0,0?q=" + Uri.encode(text));
        // Example: the text "A & B" gives geo:0,0?q=A%20%26%20B.
        Intent intent = new Intent(Intent.ACTION_VIEW, mapUri);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException notFound) {
            TextActionDialog.openDisableAppScreen(activity, "com.google.android.apps.maps");
        }
    }
}
