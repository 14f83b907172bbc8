/*
 * Shows a password dialog that either sets a new password, typed twice, or checks a typed one
 * against a locked .spd or .snb file, and then locks or unlocks that file off the UI thread. The
 * constructor inflates one of two layouts, attaches input filters and text watchers, and builds
 * the AlertDialog; its buttons only exist once showDialog has shown it. When a password is
 * accepted, confirmPassword stores it in password and queues a delayed message through handler.
 * startLock and startUnlock show a progress dialog and run LockTask or UnlockTask on a new thread;
 * these read context, filePath, password and handler from this object. The succeeded and failed
 * methods close that progress dialog, and on success they broadcast the new lock state and report
 * to callback.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.library.utils.FileUtils;

import java.util.Locale;

public final class LockDialog
        implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener
{
    final Context context;
    /**
     * Path of the file to lock or unlock; confirmPassword picks its password check from the
     * lower-cased extension, and the path goes out in every broadcast.
     */
    final String filePath;
    private final String name;
    /**
     * True means a new password is entered in two fields that must match; false means one existing
     * password is entered and checked against the file.
     */
    final boolean setMode;
    final AlertDialog dialog;
    /**
     * Receives onChoice(setMode, true) after a lock or unlock succeeds; nothing in this class
     * assigns it, so the caller must set it before then, or the success methods throw a
     * NullPointerException.
     */
    public ChoiceCallback callback;
    /**
     * In enter mode both names refer to the same EditText, so code that touches both fields acts
     * twice on one view.
     */
    EditText newPasswordField, confirmPasswordField;
    Toast toast;

    private AlertDialog.Builder dialogBuilder;
    private CheckBox showPasswordCheckBox;

// constants
    protected static final int PASSWORD_MAX_LENGTH = 10;

    ProgressDialog progressDialog = null;
    /**
     * Set by confirmPassword once the entry is accepted, and read by LockTask and UnlockTask on
     * their worker thread.
     */
    String password = null;
    /**
     * Passed to FileInfoHelper by the tasks; it is nulled on cancel or when a progress dialog
     * closes, and sendMessage then builds a new one on the main looper.
     */
    UpdateHandler handler = null;
    /**
     * One filter instance is shared by both fields.
     */
    private final InputFilter charFilter = new AlphanumericNameFilter(this);
    /**
     * Last toast from showToast, kept so the next call can cancel it.
     */
    Toast messageToast;

    /**
     * Creates a password dialog used to lock or unlock a file.
     *
     * @param context The application's context
     * @param name The name describing the current item
     * @param setMode If true the user is required to set a new password and confirm it,
     *                  while false means the user is required to enter the password and it is checked against the saved one
     * @param filePath A path for the file to be locked/unlocked
     */
    public LockDialog(final Context context, final String name, final boolean setMode, final String filePath)
    {
        this.context = context;
        this.name = name;
        this.setMode = setMode;
        this.filePath = filePath;

        LayoutInflater factory = LayoutInflater.from(this.context);

        LinearLayout layout;

        // Set mode inflates the two-field layout; enter mode inflates the single-field layout and
        // points both field references at it.
        if (this.setMode)
        {
            layout = (LinearLayout) factory.inflate(R.layout.filemanager_lock_password_dialog, null);
            this.newPasswordField = (EditText) layout.findViewById(R.id.new_password);
            this.confirmPasswordField = (EditText) layout.findViewById(R.id.confirm_password);
            this.showPasswordCheckBox = (CheckBox) layout.findViewById(R.id.show_password_chk);
            this.showPasswordCheckBox.setOnCheckedChangeListener(this);
        } else
        {
            layout = (LinearLayout) factory.inflate(R.layout.filemanager_insert_password_dialog, null);
            this.newPasswordField = (EditText) layout.findViewById(R.id.insert_password);
            this.confirmPasswordField = (EditText) layout.findViewById(R.id.insert_password);
            this.showPasswordCheckBox = (CheckBox) layout.findViewById(R.id.insert_password_show_password_chk);
            this.showPasswordCheckBox.setOnCheckedChangeListener(this);
        }

        // set no op click listener to checkbox
        showPasswordCheckBox.setOnClickListener(new NoOpClickListener2(this));

        // Each field gets the shared character filter plus its own length filter at
        // PASSWORD_MAX_LENGTH (10); in enter mode the second setFilters call replaces the first
        // one on the same view.
        newPasswordField.setFilters(new InputFilter[]{this.charFilter,
                this.createLengthFilter(PASSWORD_MAX_LENGTH, this.context.getResources().getString(R.string.string_maximum_number_of_characters_reached))});

        this.confirmPasswordField.setFilters(new InputFilter[]{this.charFilter,
                this.createLengthFilter(PASSWORD_MAX_LENGTH, this.context.getResources().getString(R.string.string_maximum_number_of_characters_reached))});

        dialogBuilder = new AlertDialog.Builder(this.context);
        dialogBuilder.setView(layout);

        if (this.setMode)
            dialogBuilder.setTitle(this.context.getString(R.string.string_set_password));
        else
            dialogBuilder.setTitle(this.context.getString(R.string.string_enter_password));

        dialogBuilder.setPositiveButton(this.context.getString(R.string.string_ok), this);
        dialogBuilder.setNegativeButton(this.context.getString(R.string.string_cancel), this);

        this.dialog = dialogBuilder.create();
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setOnDismissListener(this);
        // The show listener runs every time the dialog appears, and the OK button view only exists
        // by then, so the button's handler cannot be set here.
        this.dialog.setOnShowListener(new DialogShowListener(this));

        this.handler = new UpdateHandler(this);

        newPasswordField.addTextChangedListener(new NameTextWatcher(this));

        // Only set mode has a separate confirm field; in enter mode a second watcher would land on
        // newPasswordField again.
        if (this.setMode)
        {
            confirmPasswordField.addTextChangedListener(new SecondNameTextWatcher(this));
        }
    }

    /**
     * Sends message to the message queue with {@link #handler}.
     *
     * @param _what Field {@code Message.what}
     * @param _arg1 Field {@code Message.arg1}
     * @param _howLongInMillis Milliseconds from now to send this message.
     * @param bDelayedTime {@code true} calls {@code sendMessageDelayed}. {@code
     *            false} calls {@code sendMessageAtTime}.
     * @param obj Field {@code Message.obj}
     */
    final void sendMessage(final int _what, final int _arg1, final long _howLongInMillis, final boolean bDelayedTime, final Object obj)
    {
        // If the handler was nulled by cancel or by closing the progress dialog, it is rebuilt on
        // the main looper, so a call from a worker thread such as LockTask still delivers on the
        // UI thread.
        if (this.handler == null)
            this.handler = new UpdateHandler(this, context.getMainLooper());

        // An arg1 of -1 with no obj means only what is needed, so an empty message is sent; for
        // example (4, -1, 200, true, null) becomes sendEmptyMessageDelayed(4, 200).
        if (-1 == _arg1 && obj == null)
        {
            // A delay of 0 sends at once, and a negative delay matches no branch, so nothing is
            // sent.
            if (0 == _howLongInMillis)
                this.handler.sendEmptyMessage(_what);
            else if (0 < _howLongInMillis && bDelayedTime)
                this.handler.sendEmptyMessageDelayed(_what, _howLongInMillis);
            else if (0 < _howLongInMillis && !bDelayedTime)
                this.handler.sendEmptyMessageAtTime(_what, _howLongInMillis);
        } else
        {
            // Any other arg1 or a non-null obj needs a full Message carrying what, arg1 and obj,
            // and it follows the same three delay branches.
            final Message msg = new Message();
            msg.what = _what;
            msg.arg1 = _arg1;
            msg.obj = obj;

            if (0 == _howLongInMillis)
                this.handler.sendMessage(msg);
            else if (0 < _howLongInMillis && bDelayedTime)
                this.handler.sendMessageDelayed(msg, _howLongInMillis);
            else if (0 < _howLongInMillis && !bDelayedTime)
                this.handler.sendMessageAtTime(msg, _howLongInMillis);
        }
    }

    private InputFilter.LengthFilter createLengthFilter(int maxLength, String message)
    {
        return new MaxLengthFilter(this, PASSWORD_MAX_LENGTH, message);
    }

    /**
     * @return {@code true} if it is showing.
     */
    public final boolean isDialogShowing()
    {
        return this.dialog != null && this.dialog.isShowing();
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        switch (i)
        {
            case DialogInterface.BUTTON_POSITIVE:
                /*Not reached for DialogShowListener options are overridden.*/
                break;
            // Cancel closes the dialog and drops the handler; a later sendMessage creates a fresh
            // one.
            case DialogInterface.BUTTON_NEGATIVE:

                dialog.dismiss();
                if (this.handler != null)
                    this.handler = null;
                break;

            default:
                break;
        }
    }

    /**
     * Shows up the dialog.
     */
    public final void showDialog()
    {
        // A second call does not show the dialog again, but the keyboard request below still runs.
        if (!this.dialog.isShowing())
        {
            this.dialog.show();
            // getButton only returns a view after show(), so this cannot move into the
            // constructor; OK starts disabled.
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);

            if (this.setMode)
            {
                // In set mode the button bar is taken out of its parent panel and added back
                // inside a WRAP_CONTENT RelativeLayout, which puts it at the end of the panel.
                LinearLayout okCancelBtP = (LinearLayout) this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).getParent();
                LinearLayout dialogPanel = (LinearLayout) okCancelBtP.getParent();
                dialogPanel.removeView(okCancelBtP);

                RelativeLayout layout = new RelativeLayout(this.context);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.addView(okCancelBtP);
                dialogPanel.addView(layout);
            }
        }
        this.showKeyboardDelayed();
    }

    private void showKeyboardDelayed()
    {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one; ShowKeyboardRunnable runs 100 ms later rather than at once.
        Handler handler = new Handler();
        handler.postDelayed(new ShowKeyboardRunnable(this), 100);
    }

    final void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // newPasswordField exists in both layouts, so its window token serves for either mode.
        imm.hideSoftInputFromWindow(this.newPasswordField.getWindowToken(), 0);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface)
    {
        // no-op
    }

    public final boolean isShowing()
    {
        // Reports the same condition as isDialogShowing.
        return this.dialog != null && this.dialog.isShowing();
    }

    public final void dismissDialog()
    {
        // Does nothing if the dialog is already closed.
        if (this.dialog != null && this.dialog.isShowing())
            this.dialog.dismiss();
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
    {
        // Changing the input type can move the cursor, so each field's selection is read before
        // the switch and restored after it; checked shows the text as VISIBLE_PASSWORD, unchecked
        // masks it. In enter mode the same field's selection is saved and restored twice with
        // equal values.
        int start1 = 0;
        int end1 = 0;
        int start2 = 0;
        int end2 = 0;

        if (isChecked)
        {
            start1 = this.newPasswordField.getSelectionStart();
            end1 = this.newPasswordField.getSelectionEnd();
            start2 = this.confirmPasswordField.getSelectionStart();
            end2 = this.confirmPasswordField.getSelectionEnd();

            this.newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            this.confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        } else
        {
            start1 = this.newPasswordField.getSelectionStart();
            end1 = this.newPasswordField.getSelectionEnd();
            start2 = this.confirmPasswordField.getSelectionStart();
            end2 = this.confirmPasswordField.getSelectionEnd();

            this.newPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            this.confirmPasswordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        this.newPasswordField.setSelection(start1, end1);
        this.confirmPasswordField.setSelection(start2, end2);

    }

    public final void showKeyboardIfShowing()
    {
        // Requests the keyboard again only while the dialog is up and both fields were found in
        // the layout.
        if (this.dialog.isShowing() && newPasswordField != null && confirmPasswordField != null)
        {
            showKeyboardDelayed();
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        // When a finger lifts over the new_password view, focus moves to newPasswordField;
        // returning false lets the view still handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            switch (view.getId())
            {
                case R.id.new_password:
                    newPasswordField.requestFocus();
                    break;
            }
        }
        return false;
    }

    public static void sendRefreshBroadcast(Context context, final String path)
    {
        // Sends the quickmemo REFRESH action with the path in the filePath extra; UnlockTask calls
        // this after a successful unlock.
        Intent refreshIntent = new Intent("com.android.quickmemo.REFRESH");
        refreshIntent.putExtra("filePath", path);
        context.sendBroadcast(refreshIntent);
    }

    /**
     * Shows the given text, replacing a toast that is still visible.
     */
    void showToast(String message)
    {
        // The previous toast is cancelled first, so repeated messages replace each other instead
        // of queuing.
        if (this.messageToast != null)
            this.messageToast.cancel();
        this.messageToast = Toast.makeText(this.context, null, Toast.LENGTH_SHORT);
        this.messageToast.setText(message);
        this.messageToast.show();
    }

    /**
     * Handles the OK button: in set mode both entries must match, otherwise the
     * entered password is checked against the file.
     */
    void confirmPassword()
    {
        if (this.setMode)
        {
            // compareTo returning 0 means an exact, case-sensitive match; "abc" against "abC"
            // fails, which clears both fields, refocuses the first and shows a mismatch toast.
            if (this.newPasswordField.getText().toString().compareTo(this.confirmPasswordField.getText().toString()) == 0)
            {
                // On a match the password is kept for LockTask, the keyboard is hidden, message 4
                // is queued 200 ms ahead, and the dialog closes.
                this.password = this.newPasswordField.getText().toString();
                this.hideKeyboard();
                this.sendMessage(4, -1, 200L, true, null);
                this.dialog.dismiss();
            } else
            {
                this.newPasswordField.setText("");
                this.confirmPasswordField.setText("");
                this.newPasswordField.requestFocus();
                Toast.makeText(this.context, R.string.string_passwords_do_not_match, Toast.LENGTH_SHORT).show();
            }
        } else
        {
            this.password = this.newPasswordField.getText().toString();
            boolean isRightPassword;
            // The extension is lower-cased first, so "Memo.SPD" goes to canOpenDocument and
            // "Note.SNB" goes to SnbConverter, which is also given the cache directory path; any
            // other extension counts as a wrong password.
            if (this.filePath.toLowerCase(Locale.getDefault()).endsWith(".spd"))
            {
                isRightPassword = FileInfoHelper.canOpenDocument(this.context, this.filePath, this.password);
            } else
            {
                isRightPassword = this.filePath.toLowerCase(Locale.getDefault()).endsWith(".snb")
                        && new SnbConverter().isRightSnbPassword(this.filePath, this.password, this.context.getCacheDir().getAbsolutePath());
            }

            if (isRightPassword)
            {
                this.hideKeyboard();
                // A correct entry queues message 1 after 200 ms and closes the dialog, in the same
                // order as set mode.
                this.sendMessage(1, -1, 200L, true, null);
                this.dialog.dismiss();
            } else
            {
                // A wrong entry clears only the field and leaves the dialog open for another try.
                this.newPasswordField.setText("");
                Toast.makeText(this.context, R.string.string_incorrect_password_dot_enter_valid_password, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a progress dialog and unlocks the file on a worker thread.
     */
    void startUnlock()
    {
        // The progress dialog cannot be cancelled, so back cannot close it while the worker runs;
        // it is shown before the thread starts and closed in onUnlockSucceeded or onUnlockFailed.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
        // FileUtils.isMemoFile picks the memo or note wording of the progress message.
        if (FileUtils.isMemoFile(this.filePath))
            this.progressDialog.setMessage(this.context.getResources().getString(R.string.string_unlocking_memo_dot_dot_dot));
        else
            this.progressDialog.setMessage(this.context.getResources().getString(R.string.string_unlocking_note_dot_dot_dot));
        this.progressDialog.show();
        // UnlockTask reads password and handler from this object, so confirmPassword must have set
        // password before this call.
        new Thread(new UnlockTask(this)).start();
    }

    void onUnlockSucceeded()
    {
        // Broadcasts SNOTE_UPDATE_LOCK_INFO with the path and the string "false" as SnbFileLock,
        // refreshes the stored file info, then reports to callback.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SNOTE_UPDATE_LOCK_INFO");
        intent.putExtra("SnbFileName", this.filePath);
        intent.putExtra("SnbFileLock", "false");
        this.context.sendBroadcast(intent);
        FileUtils.updateFileInfo(this.context, this.filePath);
        this.callback.onChoice(this.setMode, true);
        // The handler is dropped only when a progress dialog was actually showing.
        if (this.progressDialog != null && this.progressDialog.isShowing())
        {
            this.progressDialog.dismiss();
            if (this.handler != null)
                this.handler = null;
        }
    }

    void onUnlockFailed()
    {
        if (this.progressDialog != null && this.progressDialog.isShowing())
        {
            this.progressDialog.dismiss();
            if (this.handler != null)
                this.handler = null;
        }
        // The toast appears even when no progress dialog was open.
        Toast.makeText(this.context, R.string.string_incorrect_password_dot_enter_valid_password, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a progress dialog and locks the file on a worker thread.
     */
    void startLock()
    {
        // Same setup as startUnlock, with a single locking message, and LockTask runs on the new
        // thread.
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(this.context.getResources().getString(R.string.string_locking_note_dot_dot_dot));
        this.progressDialog.show();
        new Thread(new LockTask(this)).start();
    }

    void onLockSucceeded()
    {
        // Same sequence as onUnlockSucceeded, except that SnbFileLock is the string "true".
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SNOTE_UPDATE_LOCK_INFO");
        intent.putExtra("SnbFileName", this.filePath);
        intent.putExtra("SnbFileLock", "true");
        this.context.sendBroadcast(intent);
        FileUtils.updateFileInfo(this.context, this.filePath);
        this.callback.onChoice(this.setMode, true);
        if (this.progressDialog != null && this.progressDialog.isShowing())
        {
            this.progressDialog.dismiss();
            if (this.handler != null)
                this.handler = null;
        }
    }

    void onLockFailed()
    {
        // Closes the progress dialog and drops the handler the same way before the toast.
        if (this.progressDialog != null && this.progressDialog.isShowing())
        {
            this.progressDialog.dismiss();
            if (this.handler != null)
                this.handler = null;
        }
        Toast.makeText(this.context, R.string.string_passwords_do_not_match, Toast.LENGTH_SHORT).show();
    }
}
