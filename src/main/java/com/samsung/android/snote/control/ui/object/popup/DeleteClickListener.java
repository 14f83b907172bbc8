/*
 * Confirmation handler that deletes a voice recording and its page object. It reads the "time"
 * extra from the owner's object manager, deletes the voice with that key, removes the holder's
 * object and closes the holder, then shows a "deleted" toast.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.DialogInterface;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class DeleteClickListener implements DialogInterface.OnClickListener {
		final ObjectPopupMenu owner;
		DeleteClickListener(ObjectPopupMenu owner) {
			this.owner = owner;
		}
		
        @Override
        public final void onClick(final DialogInterface dialog, final int which) {
            final String filepath = this.owner.objectManager.getExtraString("filePath");
            final int time = this.owner.objectManager.getExtraInt("time");
            // The voice is deleted even when there is no template dialog holder to remove the
            // object from.
            this.owner.voicePlayer.deleteVoice(time);
            if (this.owner.templateDialogHolder != null) {
                // The object is taken from the holder before close is called on it, so removal
                // must come first.
                this.owner.objectManager.removeObject(this.owner.templateDialogHolder.getObject());
                this.owner.templateDialogHolder.close();
            }
            // The toast shows on every confirm, whether or not an object was removed.
            Toast.makeText(this.owner.activity, R.string.string_deleted, Toast.LENGTH_SHORT).show();
        }
    }
