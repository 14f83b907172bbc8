/*
 * Builds an attention dialog saying an auto-saved file exists, with its save time shown in the
 * device's date and time formats. The constructor prepares title and message, createDialog must
 * then run to build the AlertDialog, and callback must be assigned before the user responds, since
 * no path checks it for null. OK and Discard both reach onClick, which passes the stored intent
 * and fileName to onSaveDecision with true or false. Cancelling goes through
 * AutoSaveCancelListener to onDiscard instead.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.format.DateFormat;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.filemanager.views.FileItemInfo;

import java.util.Date;

public final class AutoSaveDialog implements DialogInterface.OnClickListener {
    private Context context = null;
    public AlertDialog dialog;

    FileItemInfo fileInfo;
    private Intent intent = null;
    /**
     * Static, so every instance sees the value from the most recently constructed dialog.
     */
    private static long timestamp = 0;
    private final CharSequence title;
    private final CharSequence message;
    private String fileName = null;
    private String newPath = null;
    private String oldPath = null;
    public SaveChoiceCallback callback = null;

    public AutoSaveDialog(Context context, Intent intent, String oldPath, String newPath, String createdTime, FileItemInfo info, long aTimestamp) {
        this.context = context;
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.intent = intent;
        this.fileInfo = info;
        timestamp = aTimestamp;
        // The createdTime argument is what later reaches onSaveDecision as the file name.
        this.fileName = createdTime;
        // Divided by 1000 before use as Date milliseconds, so 5,000,000 becomes 5,000.
        Date receivedDate = new Date(timestamp / 1000);
        String date = DateFormat.getDateFormat(this.context).format(receivedDate);
        String time = DateFormat.getTimeFormat(this.context).format(receivedDate);
        this.title = this.context.getResources().getString(R.string.string_attention);
        // Date and time joined by a space fill the message string's single format argument.
        this.message = String.format(this.context.getString(R.string.Auto_saved_file_exists), new Object[]{date + " " + time});
    }

    public final void createDialog() {
        this.dialog = new AlertDialog.Builder(this.context).setTitle(this.title).setMessage(this.message).setPositiveButton(this.context.getResources().getString(R.string.string_ok), this).setNegativeButton(this.context.getResources().getString(R.string.string_discard), this).setOnCancelListener(new AutoSaveCancelListener(this)).create();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                this.callback.onSaveDecision(this.context, this.intent, this.fileName, false);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                this.callback.onSaveDecision(this.context, this.intent, this.fileName, true);
                break;
            default:
                break;
        }
    }
}
