/*
 * Builds and runs a one-field AlertDialog for entering a name in one of three modes chosen by the
 * constructor: mode 0 pre-fills a free folder name, mode 2 a free note name, and any other mode
 * renames an existing path. The constructor lists the target directory once, and isNameTaken
 * compares names against that snapshot without regard to case. confirmName uses it either to put a
 * numbered alternative into the field or to dismiss and hand the name to resultListener. show()
 * displays the dialog and schedules the keyboard request.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.NoteFileUtils;

import java.io.File;
import java.util.Locale;

public final class NameInputDialog implements DialogInterface.OnClickListener, DialogInterface.OnShowListener {

    /**
     * Receives the confirmed name; it must be set before a name is confirmed, since confirmName
     * calls it directly.
     */
    public PathCallback resultListener;
    /**
     * Optional; notified by the cancel button and by the back key.
     */
    public ActionCallback cancelListener;

    /**
     * 0 creates a folder, 2 saves a new note, and any other value renames; it selects the title,
     * the button text, how the name is derived and which result callback is used.
     */
    int mode;

    /**
     * Name pre-filled in the field; in rename mode it is the current name, and confirming it
     * unchanged simply dismisses the dialog.
     */
    String originalName;
    /**
     * True only in rename mode when no extension is given; isNameTaken then compares the typed
     * name as it is.
     */
    boolean appendExtension = false;
    private String extension;

    /**
     * Path length already used before the name (plus 5 when an extension is involved); show
     * disables the positive button once it reaches 256, and confirmName weighs candidate length
     * against 256 minus this.
     */
    int maxLength;

    /**
     * Directory listing taken in the constructor; File.list returns null when the listing fails,
     * and then no name counts as taken.
     */
    private String[] existingNames;

    final AlertDialog dialog;
    final EditText inputField;

    final Context context;

    /**
     * Last toast shown; it is cancelled before a new one so messages don't queue up.
     */
    private Toast toast;

    private final TextWatcher textWatcher = new NameInputWatcher(this);

    /**
     * Suggests a free name when the entered one is taken, otherwise dismisses the dialog and reports the name.
     */
    static void confirmName(final NameInputDialog owner) {
        // Surrounding spaces are trimmed before any check, so " a " and "a" are the same name.
        String name = owner.inputField.getText().toString().trim();

        // The keyboard is hidden in every branch, including when only a new name is suggested.
        InputMethodManager imm = (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0);
        }

        // A rename back to the unchanged original skips the taken check, since the original is
        // itself in the listing.
        if (!(owner.mode == 1 && owner.originalName != null && owner.originalName.equals(name)) && owner.isNameTaken(name)) {
            // Suffixes are tried from _1 upward against the snapshot; e.g. with "Note" and
            // "Note_1" listed, "Note" becomes "Note_2".
            int counter = 0;
            String candidate;
            do {
                counter++;
                candidate = name + "_" + counter;
            } while (owner.isNameTaken(candidate));

            if (candidate != null) {
                // The suggestion replaces the text only if it stays within the 50-character field
                // limit and, together with maxLength, within 256; otherwise the typed name is just
                // selected for editing.
                if (candidate.length() + owner.maxLength <= 256 && candidate.length() <= 50) {
                    owner.inputField.setText(candidate);
                    owner.inputField.setSelection(0, candidate.length());
                } else {
                    owner.inputField.setSelection(0, name.length());
                }
                owner.showToast((String) owner.context.getText(R.string.string_file_name_already_in_use));
            }
        } else if (owner.mode == 1 && owner.originalName != null && owner.originalName.equals(name)) {
            owner.dialog.dismiss();
        } else {
            owner.dialog.dismiss();
            // Modes 0 and 2 report only the new name; rename reports the old name, the new name
            // and appendExtension.
            if (owner.mode != 0 && owner.mode != 2) {
                owner.resultListener.onPathsChosen(owner.originalName, name, owner.appendExtension);
            } else {
                owner.resultListener.onPathChosen(name);
            }
        }
    }

    public NameInputDialog(Context context, String pathName, String extension, int mode) {
        this.mode = 0;
        this.originalName = null;
        this.existingNames = null;
        this.mode = mode;
        this.context = context;

        File dirFile = null;

        // Folder mode: pre-fills the first free folder name and budgets the directory path plus
        // one slash, capped at 256.
        if (this.mode == 0) {
            this.originalName = findAvailableFolderName(pathName);

            String temp = pathName + "/";

            this.maxLength = temp.length() > 256 ? 256 : temp.length();

            // If the folder name would bring the path to 256 or more characters, nothing is
            // pre-filled.
            if (this.maxLength + this.originalName.length() < 256) {
                temp += this.originalName;
            } else {
                this.originalName = null;
            }

            dirFile = new File(pathName);

        } else if (this.mode == 2) {

            // Save mode: the generated note file name loses as many trailing characters as the
            // extension has, then findAvailableName picks a free variant; with no extension
            // nothing is pre-filled and maxLength stays 0.
            String noteName = NoteFileUtils.newNoteFileName(this.context);

            if (extension != null) {
                this.originalName = findAvailableName(pathName, noteName.substring(0, noteName.length() - extension.length()));

                // pathName is joined to the name without a separator, here and in
                // findAvailableName, so it is expected to end with one.
                pathName = pathName + this.originalName;
                this.maxLength = pathName.length();
                this.maxLength += 5;
                this.appendExtension = false;
                this.extension = extension;
            }

            // The parent of the composed path is the directory whose listing is checked.
            File file = new File(pathName);
            dirFile = new File(file.getParent());

        } else {
            // Rename mode: pathName is the existing file; its parent gives both the listing and
            // the budget (parent length plus the slash).
            File file = new File(pathName);
            dirFile = new File(file.getParent());

            this.maxLength = file.getParent().length() + 1;
            this.originalName = file.getName();

            // With an extension the field shows the name without it ("memo.spd" with ".spd" shows
            // "memo") and isNameTaken adds it back; without one the whole file name is edited.
            if (extension != null) {
                this.maxLength += 5;
                this.originalName = this.originalName.substring(0, this.originalName.length() - extension.length());
                this.appendExtension = false;
                this.extension = extension;
            } else {
                this.appendExtension = true;
                this.extension = null;
            }
        }

        // The listing is read once here; files created while the dialog is open are not seen by
        // isNameTaken.
        this.existingNames = dirFile.list();

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.filemanager_text_input_dialog, null);

        CharSequence titleText;
        CharSequence okText;

        if (this.mode == 0) {
            titleText = this.context.getText(R.string.string_create_folder);
            okText = this.context.getText(R.string.string_create);
        } else if (this.mode == 2) {
            titleText = this.context.getString(R.string.string_save);
            okText = this.context.getText(R.string.string_save);
        } else {
            titleText = this.context.getText(R.string.string_rename);
            okText = this.context.getText(R.string.string_rename);
        }

        this.dialog = new AlertDialog.Builder(context)
        .setTitle(titleText)
        .setView(layout)
        .setPositiveButton(okText, null)
        .setNegativeButton(this.context.getText(R.string.string_cancel), this)
        .setOnKeyListener(new BackKeyListener(this))
        .create();

        // onShow runs once the buttons exist; getButton returns null before the dialog is shown.
        this.dialog.setOnShowListener(this);

        this.inputField = (EditText) layout.findViewById(R.id.text_input_dialog);

        String maxLengthMessage = (String) this.context.getText(R.string.string_maximum_number_of_characters_reached);

        // The pre-filled name is fully selected so typing replaces it.
        if (this.originalName != null) {
            this.inputField.setText(this.originalName);
            this.inputField.setSelection(0, this.originalName.length());
        }

        EditText textInput = this.inputField;

        // The input extras bundle is created if absent; it carries a maxLength of 50 to the input
        // method, matching the NameLengthFilter limit.
        Bundle extras = textInput.getInputExtras(false);

        if (extras == null) {
            extras = textInput.getInputExtras(true);
        }

        extras.putInt("maxLength", 50);

        // setFilters replaces any filters set by the layout, so 50 is the only length limit on the
        // field.
        textInput.setFilters(new InputFilter[] { new NameLengthFilter(this, 50, maxLengthMessage) });

        this.inputField.setPrivateImeOptions("inputType=PredictionOff");
        this.inputField.setPrivateImeOptions("inputType=filename");
        this.inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // The watcher is added after setText, so pre-filling the name does not reach it.
        this.inputField.addTextChangedListener(this.textWatcher);
    }

    public final void show() {
        this.dialog.show();
        // getButton only works after dialog.show(), hence this order; rename starts with the
        // positive button disabled, as does any dialog whose path budget is already 256 or more.
        if (this.mode == 1 || this.maxLength >= 256) {
            this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
        // The keyboard request follows 300 ms later through showDelayed.
        this.showDelayed();
    }

    public final boolean isShowing() {
        if (this.dialog == null) {
            return false;
        }

        return this.dialog.isShowing();
    }

    public final void dismiss() {
        if (this.dialog == null || !this.dialog.isShowing()) {
            return;
        }
        this.dialog.dismiss();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Only the cancel button is wired to this listener; it dismisses first and then
            // notifies cancelListener.
            case AlertDialog.BUTTON_NEGATIVE:
                dialog.dismiss();
                if (this.cancelListener != null) {
                    this.cancelListener.onCompleted();
                }
                break;
            default:
                break;
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so this must be called on a thread that
     * has one; the runnable then moves to the Activity's UI thread, so context must be an
     * Activity.
     */
    final void showDelayed() {
        new Handler().postDelayed(new ShowDelayedRunnable(this), 300);
    }

    /**
     * Re-requests the keyboard only while the dialog is visible.
     */
    public final void refresh() {
        if (this.dialog.isShowing()) {
            this.showDelayed();
        }
    }

    final boolean isNameTaken(String name) {
        if (this.existingNames == null) {
            return false;
        }

        // When the name was shown without its extension, the extension is added back before
        // comparing: "memo" with ".spd" is checked as "memo.spd".
        if (!this.appendExtension && this.extension != null) {
            name = name + this.extension;
        }

        for (String comparison : this.existingNames) {
            // Case is ignored under US rules, so "MEMO.SPD" in the listing counts as taken.
            if (name.toLowerCase(Locale.US).equals(comparison.toLowerCase(Locale.US))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Probes the file system rather than the listing: the folder string, then that string with _1,
     * _2 and so on appended, until a path does not exist; the loop has no upper bound.
     */
    private String findAvailableFolderName(String pathName) {
        String baseName = this.context.getString(R.string.string_folder);
        String name = baseName;
        String path = pathName + "/" + name;
        int counter = 0;
        while (true) {
            counter++;

            File folder = new File(path);

            if (!folder.exists()) {
                return name;
            }

            name = baseName + "_" + counter;
            path = pathName + "/" + name;
        }
    }

    @Override
    public final void onShow(final DialogInterface dialog) {
        // Replacing the button's own click listener bypasses AlertDialog's dismiss-on-click, so
        // the dialog can stay open while a suggested name is shown.
        this.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new OwnerClickListener(this));
    }

    final void showToast(final String message) {
        if (this.toast != null) {
            this.toast.cancel();
        }

        this.toast = Toast.makeText(this.context, message, Toast.LENGTH_SHORT);
        this.toast.show();
    }

    /**
     * Checks pathName + candidate + ".spd" directly on disk, trying name, name_1, name_2 and so on
     * in order, and returns the first candidate with no such file.
     */
    private static String findAvailableName(final String pathName, final String name) {
        String path = pathName + name;
        String candidate = name;
        int counter = 0;
        while (true) {
            counter++;

            File file = new File(path + ".spd");

            if (!file.exists()) {
                return candidate;
            }

            candidate = name + "_" + counter;
            path = pathName + candidate;
        }
    }
}
