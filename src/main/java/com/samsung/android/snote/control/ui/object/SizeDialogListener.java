/*
 * Follows the resize choice with a notice about the default image size. The notice's OK button is
 * a SizeDialogOkListener holding this listener, which saves the size and inserts the image.
 * replaceObject and intent are kept here only for that OK listener to read. The notice is stored
 * in the owner's mapDialog field.
 */
package com.samsung.android.snote.control.ui.object;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.samsung.android.snote.R;

final class SizeDialogListener implements DialogInterface.OnClickListener {

    final InsertObjectFragment owner;
    final boolean replaceObject;
    final Intent intent;
        
    SizeDialogListener(final InsertObjectFragment owner, boolean replaceObject, Intent intent) {
        super();
        this.owner = owner;
        this.replaceObject = replaceObject;
        this.intent = intent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getHostActivity());
        builder.setTitle(owner.getString(R.string.string_default_image_size));
        builder.setMessage(owner.getString(R.string.string_you_can_change_these_settings_later_in_s_snote_settings));
        builder.setPositiveButton(owner.getString(R.string.string_ok), new SizeDialogOkListener(this));
        owner.mapDialog = builder.create();
        owner.mapDialog.show();
    }

}
