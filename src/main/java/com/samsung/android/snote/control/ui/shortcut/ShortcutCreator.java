/*
 * Starts the add-to-home-screen flow. It derives a default name from a note's file path, shows a
 * FileNameDialog and attaches a ShortcutNameListener that sends the shortcut once a name is
 * confirmed. The most recent dialog is kept in a static field, so the static helpers can clear
 * focus, reshow the keyboard or dismiss it without a reference to this object.
 */
package com.samsung.android.snote.control.ui.shortcut;

import android.content.Context;

public final class ShortcutCreator {
    /**
     * Replaced on each show and never reset to null in this class.
     */
    public static FileNameDialog currentDialog = null;

    public ShortcutCreatedListener callback = null;

    public final void showFileNameDialog(Context context, String filePath, int pageIndex) {
        if (filePath != null) {
            int lastSlash = filePath.lastIndexOf("/");
            int lastDot = filePath.lastIndexOf(".");

            // Paths without a slash or dot show no dialog. A dot before the last slash counts
            // as no dot.
            if (lastSlash != -1 && lastDot != -1 && lastDot > lastSlash) {
                // Example: "/notes/trip.plan.spd" gives "trip.plan", since only the last dot
                // counts.
                String baseName = filePath.substring(lastSlash + 1, lastDot);
                currentDialog = new FileNameDialog(context, baseName);

                ShortcutNameListener nameListener = new ShortcutNameListener(
                    this, context, filePath, lastSlash, baseName, pageIndex);

                currentDialog.listener = nameListener;
                FileNameDialog dialog = currentDialog;

                // The dialog is shown first, so the delayed keyboard request finds its input field
                // on screen.
                dialog.dialog.show();
                dialog.scheduleKeyboardShow();
            }
        }
    }

    public static void clearInputFocus() {
        if (currentDialog != null) {
            FileNameDialog dialog = currentDialog;
            if (dialog.dialog != null && dialog.dialog.isShowing()) {
                dialog.inputField.clearFocus();
            }
        }
    }

    public static void showKeyboardIfNeeded() {
        if (currentDialog != null) {
            FileNameDialog dialog = currentDialog;
            if (dialog.dialog != null && dialog.dialog.isShowing() && dialog.inputField != null) {
                dialog.scheduleKeyboardShow();
            }
        }
    }

    public static void dismissDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }
}
