/*
 * Turns the name-clash dialog choice into an action on the first queued file. Rename converts it
 * without replacing, Replace converts it replacing the existing file, and any other result ends
 * the run.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.DialogInterface;

import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;

/**
 * Prompt user for overwriting or rename for already existing file.
 */
final class ConvertReplaceListener implements DuplicationResultListener {
    final FileConversionController owner;

    ConvertReplaceListener(FileConversionController convertToSpd) {
        this.owner = convertToSpd;
    }

    @Override
    public void onResult(int which, boolean isChecked) {
        // Once set, `promptOrConvert` skips every dialog for the remaining files and reuses the
        // `applyToAll` value chosen here.
        this.owner.dontAskAgain = isChecked;
        if (DialogInterface.BUTTON_NEGATIVE == which) {
            if (this.owner.files.size() > 0) {
                this.owner.applyToAll = false;
                this.owner.convertFile(this.owner.files.get(0), false);
            } else {
                this.owner.finish();
            }
        } else if (DialogInterface.BUTTON_POSITIVE == which) {
            if (this.owner.files.size() > 0) {
                this.owner.applyToAll = true;
                this.owner.convertFile(this.owner.files.get(0), true);
            } else {
                this.owner.finish();
            }
        } else {
            this.owner.finish();
        }
    }
}
