/*
 * Receives each file's conversion result. On success it records the returned name, and on failure
 * it shows a toast chosen from the result code and the mode. It then starts the next queued file
 * or ends the run.
 */
package com.samsung.android.snote.control.ui.convert;

import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.EventCallback;

/**
 * Conversion result callback.
 */
final class ConvertResultListener implements EventCallback {
    final FileConversionController owner;

    ConvertResultListener(FileConversionController convertToSpd) {
        this.owner = convertToSpd;
    }

    @Override
    public void onEvent(Object... args) {
        // Expects the result code as an `Integer` in `args[0]` and a file name `String` in
        // `args[1]`; other types fail the casts.
        Integer result = (Integer) args[0];
        String filename = (String) args[1];

        if (result.intValue() == 0) {
            this.owner.resultFiles.add(filename);
        } else {
            String errorMessage;
            // The order sets precedence. Code 105 with a password set gives the wrong-password
            // text. Any other failure in mode 17 or 18 gives "failed to open". Code -2 gives the
            // page-overflow text. Everything else gives the generic import failure.
            if (this.owner.password != null && result.intValue() == 105) {
                errorMessage = this.owner.context.getString(R.string.string_incorrect_password_dot_enter_valid_password);
            } else if (this.owner.mode == 17 || this.owner.mode == 18) {
                errorMessage = this.owner.context.getString(R.string.string_failed_to_open_this_file);
            } else if (result.intValue() == -2) {
                errorMessage = this.owner.context.getString(R.string.overflow_page_for_import);
            } else {
                errorMessage = this.owner.context.getString(R.string.string_import_failed);
            }
            Toast.makeText(this.owner.context, errorMessage, Toast.LENGTH_SHORT).show();
        }
        // `convertFile` already removed the finished file, so this counts only files still
        // waiting. `start` re-checks the busy flag and prompts again for the next one.
        if (this.owner.files.size() > 0) {
            this.owner.start();
        } else {
            this.owner.finish();
        }
    }
}
