/*
 * Asks for a document password and reports the result through callback. The constructor inflates
 * the layout, builds the AlertDialog and wires up the helper listeners. show() opens the dialog
 * with OK disabled, and PasswordTextWatcher enables OK once text is entered. On show, OK is
 * rerouted to confirmPassword(), which checks the password against the .spd or .snb file at
 * filePath. A wrong password clears the field for another try; a right one dismisses the dialog
 * and reports success. Back, cancel() and the Cancel button each report failure with a null file,
 * folder and password.
 */
package com.samsung.android.snote.control.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;

import java.util.Locale;

public final class PasswordDialog implements DialogInterface.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Must be an Activity, because ShowKeyboardRunnable casts it to post work to the UI thread.
     */
    final Context context;

    /**
     * Set by the caller after construction and before any button press or cancel; every result
     * path calls it without a null check.
     */
    public PasswordCallback callback;

    final AlertDialog dialog;

    /**
     * Its text passes the alphanumeric filter first and the 10-character limit second.
     */
    final EditText passwordEdit;
    /**
     * Passed back unchanged on success. On failure it is passed only when it is the delete menu
     * item; otherwise -1 is sent.
     */
    final int menuId;
    /**
     * Held so that each new limit toast cancels the one before it instead of queuing behind it.
     */
    Toast maxLengthToast;
    /**
     * Held for the same reason, for the invalid-character toast shown by AlphanumericFilter.
     */
    Toast invalidCharToast;
    /**
     * Full path of the document. Its extension picks the password check, and its part up to the
     * last slash becomes the reported folder.
     */
    public final String filePath;
    final CheckBox showPasswordCheck;
    /**
     * When true, confirmPassword passes the entered text on without checking it against the file.
     */
    private boolean skipVerification = false;
    /**
     * Reported as given on success; it is not taken from filePath.
     */
    private final String fileName;
    private final InputFilter alphanumericFilter = new AlphanumericFilter(this);

    /**
     * Shared by MaxLengthFilter and PasswordTextWatcher, which can both fire on one keystroke;
     * cancelling the held toast first means only the latest message shows.
     */
    static void showMaxLengthToast(PasswordDialog passwordDialog, String message) {
        if (passwordDialog.maxLengthToast != null) {
            passwordDialog.maxLengthToast.cancel();
        }
        passwordDialog.maxLengthToast = Toast.makeText(passwordDialog.context, (CharSequence) null, Toast.LENGTH_SHORT);
        passwordDialog.maxLengthToast.setText(message);
        passwordDialog.maxLengthToast.show();
    }

    public PasswordDialog(Context context, String fileName, String filePath, int menuId) {
        this.context = context;
        this.fileName = fileName;
        this.menuId = menuId;
        this.filePath = filePath;
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.filemanager_insert_password_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setView(linearLayout);
        builder.setTitle(this.context.getString(R.string.string_enter_password));
        // The positive button gets no listener here. After show, PasswordShowListener replaces the
        // button view's click handler, which skips AlertDialog's close-on-click, so a wrong
        // password leaves the dialog open. The negative button goes to this class's onClick.
        builder.setPositiveButton(this.context.getString(R.string.string_ok), (DialogInterface.OnClickListener) null).setNegativeButton(this.context.getString(R.string.string_cancel), this);
        this.dialog = builder.create();
        this.dialog.requestWindowFeature(1);
        this.dialog.setView(linearLayout);
        // Back and cancel() both end in PasswordCancelListener, which reports failure the same way
        // as the Cancel button.
        this.dialog.setOnCancelListener(new PasswordCancelListener(this));
        // The buttons can be fetched only once the dialog is shown, so the OK rewiring has to wait
        // for onShow.
        this.dialog.setOnShowListener(new PasswordShowListener(this));
        this.passwordEdit = (EditText) linearLayout.findViewById(R.id.insert_password);
        this.showPasswordCheck = (CheckBox) linearLayout.findViewById(R.id.insert_password_show_password_chk);
        this.showPasswordCheck.setOnCheckedChangeListener(this);
        this.showPasswordCheck.setOnTouchListener(new CheckBoxTouchListener(this));
        this.showPasswordCheck.setOnClickListener(new CheckBoxClickListener(this));
        // Filters run in array order: a chunk with any character other than a letter, digit or
        // whitespace is dropped before the limit sees it, and the limit is 10 characters.
        this.passwordEdit.setFilters(new InputFilter[]{this.alphanumericFilter, new MaxLengthFilter(this, 10, this.context.getResources().getString(R.string.string_maximum_number_of_characters_reached))});
        this.passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
    }

    public final void dismissIfShowing() {
        if (this.dialog.isShowing()) {
            showKeyboardDelayed();
        }
    }

    public final boolean isShowing() {
        return this.dialog != null && this.dialog.isShowing();
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
            // dismiss() does not fire the cancel listener, so this path reports failure only once.
            case DialogInterface.BUTTON_NEGATIVE:
                this.dialog.dismiss();
                if (this.menuId == R.id.menu_filemanager_context_long_click_item_delete) {
                    this.callback.onPasswordEntered(null, null, null, this.menuId, false);
                    return;
                }
                this.callback.onPasswordEntered(null, null, null, -1, false);
                return;
            case DialogInterface.BUTTON_POSITIVE:
                confirmPassword();
                return;
            default:
                return;
        }
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The selection is read before setInputType and set again after it, so showing or hiding
        // the password keeps the cursor or highlighted range in place. Checked uses 145 and
        // unchecked uses 129.
        int selectionStart;
        int selectionEnd;
        if (isChecked) {
            selectionStart = this.passwordEdit.getSelectionStart();
            selectionEnd = this.passwordEdit.getSelectionEnd();
            this.passwordEdit.setInputType(145);
        } else {
            selectionStart = this.passwordEdit.getSelectionStart();
            selectionEnd = this.passwordEdit.getSelectionEnd();
            this.passwordEdit.setInputType(129);
        }
        this.passwordEdit.setSelection(selectionStart, selectionEnd);
    }

    /**
     * A repeat call while the dialog is showing skips re-showing and the OK reset, but still
     * schedules the keyboard.
     */
    public final void show() {
        if (!this.dialog.isShowing()) {
            this.dialog.show();
            // OK starts disabled; PasswordTextWatcher enables it once the field has text.
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
        showKeyboardDelayed();
    }

    public final void showKeyboardDelayed() {
        // The Handler is bound to the calling thread's Looper, so this must run on a thread that
        // has one. After 300 ms, ShowKeyboardRunnable moves to the UI thread to open the keyboard.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 300L);
    }

    private void hideKeyboard() {
        ((InputMethodManager) this.context.getSystemService("input_method")).hideSoftInputFromWindow(this.passwordEdit.getWindowToken(), 0);
    }

    /**
     * Reached from the rerouted OK button. On a wrong password the dialog stays open and the field
     * is cleared, which also disables OK again through PasswordTextWatcher.
     */
    final void confirmPassword() {
        // Used as a flag: it becomes 1 once either file check accepts the password.
        int valid = 0;
        if (this.skipVerification) {
            hideKeyboard();
            this.dialog.dismiss();
            String password = this.passwordEdit.getText().toString();
            int folderEnd = this.filePath.lastIndexOf("/") + 1;
            String folder = this.filePath.substring(0, folderEnd);
            this.callback.onPasswordEntered(this.fileName, folder, password, this.menuId, true);
            return;
        }
        String enteredPassword = this.passwordEdit.getText().toString();
        // The folder keeps its trailing slash. For /a/b/n.spd the last slash is at index 4, so
        // substring(0, 5) gives /a/b/. A path with no slash gives index -1 + 1 = 0 and an empty
        // folder.
        int folderEnd2 = this.filePath.lastIndexOf("/") + 1;
        String folder2 = this.filePath.substring(0, folderEnd2);
        // The extension match ignores case, so .SPD and .spd both go to FileInfoHelper. Any
        // extension other than .spd or .snb leaves valid at 0 and is rejected.
        if (this.filePath.toLowerCase(Locale.getDefault()).endsWith(".spd")) {
            FileInfoHelper.getInstance();
            if (FileInfoHelper.canOpenDocument(this.context, this.filePath, enteredPassword)) {
                valid = 1;
            }
        } else if (this.filePath.toLowerCase(Locale.getDefault()).endsWith(".snb") && new SnbConverter().isRightSnbPassword(this.filePath, enteredPassword, this.context.getCacheDir().getAbsolutePath())) {
            valid = 1;
        }
        if (valid == 0) {
            Toast.makeText(this.context, R.string.string_incorrect_password_dot_enter_valid_password, Toast.LENGTH_SHORT).show();
            this.passwordEdit.setText("");
            return;
        }
        // The keyboard is hidden before dismiss, while passwordEdit still has the window token
        // that the hide call needs.
        hideKeyboard();
        this.dialog.dismiss();
        this.callback.onPasswordEntered(this.fileName, folder2, enteredPassword, this.menuId, true);
    }

    public final void cancel() {
        // Cancelling fires PasswordCancelListener, so the caller gets a failure report; nothing
        // happens if the dialog is not showing.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
    }
}
