/*
 * Shows a text-entry dialog for naming a home-screen shortcut, prefilled with a given name that
 * starts fully selected. The dialog object is its own button listener: OK trims the text and hands
 * it to listener, while Cancel only dismisses. FileNameWatcher validates every edit using the
 * shared fields previousText, restoring, checking and toast. scheduleKeyboardShow brings up the
 * soft keyboard after a short delay.
 */
package com.samsung.android.snote.control.ui.shortcut;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;

public final class FileNameDialog implements DialogInterface.OnClickListener {
    Context context;
    AlertDialog dialog;
    EditText inputField;
    /**
     * Must be assigned before OK is pressed, since onClick calls it without a null check.
     */
    NameConfirmListener listener;
    String previousText;
    Toast toast;
    /**
     * restoring is true while FileNameWatcher writes previousText back, and checking is true while
     * it is inside onTextChanged; both stop the watcher from reacting to its own edits.
     */
    boolean restoring = false;
    boolean checking = false;
    
    private final TextWatcher textWatcher = new FileNameWatcher(this);

    public FileNameDialog(Context context, String initialName) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.filemanager_text_input_dialog, null);
        this.dialog = new AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.string_add_shortcut_to_home))
            .setView(layout)
            .setPositiveButton(context.getString(R.string.string_ok), this)
            .setNegativeButton(context.getString(R.string.string_cancel), this)
            .create();
        this.inputField = (EditText) layout.findViewById(R.id.text_input_dialog);
        Bundle inputExtras = this.inputField.getInputExtras(false);
        if (inputExtras == null) {
            // getInputExtras(false) returns null when no extras bundle exists yet; passing true
            // creates one.
            inputExtras = this.inputField.getInputExtras(true);
        }
        // Tells the input method the limit; FileNameWatcher enforces the same 50 characters on the
        // text itself.
        inputExtras.putInt("maxLength", 50);
        this.inputField.setText(initialName);
        this.inputField.setSelection(0, initialName.length());
        this.inputField.setPrivateImeOptions("inputType=PredictionOff");
        this.inputField.setPrivateImeOptions("inputType=filename");
        // Text input with sentence capitalization and no suggestions
        this.inputField.setInputType(540673);
        // Added after setText, so the initial name is not run through the watcher.
        this.inputField.addTextChangedListener(textWatcher);
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Example: "  Trip " reaches the listener as "Trip".
                String text = inputField.getText().toString().trim();
                dialogInterface.dismiss();
                listener.onNameConfirmed(text);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialogInterface.dismiss();
                break;
        }
    }

    void scheduleKeyboardShow() {
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; KeyboardShowTask runs 300 ms later.
        new Handler().postDelayed(new KeyboardShowTask(this), 300L);
    }

    public final boolean isShowing() {
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }

    public final void dismiss() {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
