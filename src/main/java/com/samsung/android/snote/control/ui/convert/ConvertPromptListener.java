/*
 * Handles the result of the notice that a file will be converted to a newer version. On OK it can
 * save a preference that hides the notice from then on, then checks the first queued file for a
 * name clash or ends. Any other button ends processing through `finish`.
 */
package com.samsung.android.snote.control.ui.convert;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.samsung.android.snote.control.core.fileconverter.FileExporter;
import com.samsung.android.snote.control.ui.dialog.DuplicationResultListener;

/**
 * Handles the notice that the file will be converted to a newer version.
 */
final class ConvertPromptListener implements DuplicationResultListener {
    final FileConversionController owner;

    ConvertPromptListener(FileConversionController convertToSpd) {
        this.owner = convertToSpd;
    }

    @Override
    public void onResult(int which, boolean isChecked) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (isChecked) {
                // With "isEnabled" false, `promptOrConvert` skips the notice on later runs and
                // goes straight to the name check.
                SharedPreferences.Editor editor = this.owner.context.getSharedPreferences("SnbConverter", Context.MODE_PRIVATE).edit();
                editor.putBoolean("isEnabled", false);
                editor.commit();
            }

            if (this.owner.files.size() > 0) {
                // `targetFormat` is "spd", so this looks in `destDir` for the first queued file's
                // name with an .spd extension.
                boolean exist = FileExporter.existsWithExtension(this.owner.destDir, this.owner.files.get(0), this.owner.targetFormat);
                this.owner.showNameConflict(exist);
            } else {
                this.owner.finish();
            }
        } else {
            this.owner.finish();
        }

    }
}
