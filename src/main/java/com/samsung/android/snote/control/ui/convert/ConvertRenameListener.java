/*
 * Continues or ends a conversion after the password dialog for a locked SNB file. A correct
 * password is stored on the controller and processing resumes, and a failed one ends the run.
 */
package com.samsung.android.snote.control.ui.convert;

import com.samsung.android.snote.control.ui.dialog.PasswordCallback;

/**
 * Handles the result of the password dialog for a locked SNB file.
 */
final class ConvertRenameListener implements PasswordCallback {
    final FileConversionController owner;

    ConvertRenameListener(FileConversionController convertToSpd) {
        this.owner = convertToSpd;
    }

    @Override
    public void onPasswordEntered(String filePath, String fileNameWithoutExt, String password, int action, boolean result) {
        if (result) {
            // Kept for the whole run: it is passed to each `ConvertTask2` and to the final
            // callback. `ConvertResultListener` uses it to tell a wrong password apart when a file
            // fails with code 105.
            this.owner.password = password;
            this.owner.promptOrConvert();
        } else {
            this.owner.finish();
        }
    }
}
