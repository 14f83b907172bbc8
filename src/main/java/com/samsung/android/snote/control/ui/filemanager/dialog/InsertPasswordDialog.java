/*
 * Collects a password of up to ten letters or digits for a note file and reports the outcome
 * through OnInsertPasswordDialogListener.onPasswordCompletion. The constructor builds a title-less
 * Dialog from a layout and wires the OK and Cancel buttons, the input filters and a text watcher.
 * The watcher enables OK only for non-empty input and shows remaining-character toasts. OK either
 * returns the raw input (only-input mode) or checks it against the .spd or .snb file. Every
 * cancel, close or wrong-password path also calls the listener, with nulls, -1 and false for
 * cancellation.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.filemanager.FileInfo;

import java.util.Locale;
import java.util.regex.Pattern;

public class InsertPasswordDialog implements DialogInterface.OnCancelListener, Dialog.OnClickListener, View.OnClickListener {
    private OnInsertPasswordDialogListener mListener;
    private final Context mContext;
    private final String mfilePath;
    private final Dialog mDialog;
    private final CustomEditText mEditPasswordEditText;
    private final Button mButtonDialogOk;
    private final Button mButtonDialogCancel;
    private final String mTitle;
    private final int mItemID;
    private final TextView mDialogTitle;
    /**
     * When true, OK skips password verification and reports the typed text as correct; only the
     * boolean constructor sets it, so the int constructor leaves it false.
     */
    private boolean mOnlyInput;
    /**
     * Holds the last remaining-characters toast so each new one can cancel it instead of queueing
     * behind it.
     */
    private Toast mToast;

    /**
     * Enforced by the LengthFilter and also used to compute the characters-left count.
     */
    private static final int MAX_INPUT_LENGTH = 10;


    /**
     * Delegates with item ID 0, then sets only-input mode after the whole view setup has run.
     */
    public InsertPasswordDialog(Context mContext, String title, String filePath, boolean onlyInput) {
        this(mContext, title, filePath, 0);
        mOnlyInput = onlyInput;
    }

    /**
     * Builds the whole dialog eagerly, so showDialog can be called right away; the listener still
     * has to be set separately.
     */
    public InsertPasswordDialog(Context context, String title, String filePath, int itemID) {
        mContext = context;
        mTitle = title;
        mItemID = itemID;
        mfilePath = filePath;

        LinearLayout passwordLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.filemanager_insert_password_dialog, null);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the inflated layout's own background is drawn.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(passwordLayout);
        // Back key or outside-touch cancellation is routed to onCancel, which reports a cancelled
        // result.
        mDialog.setOnCancelListener(this);

        mEditPasswordEditText = (CustomEditText) passwordLayout.findViewById(R.id.insert_password);
        mButtonDialogOk = (Button) passwordLayout.findViewById(R.id.unlock_dialog_button_ok);
        mButtonDialogCancel = (Button) passwordLayout.findViewById(R.id.unlock_dialog_button_cancel);
        mDialogTitle = (TextView) passwordLayout.findViewById(R.id.unlock_dialog_title);
        mDialogTitle.setText(title);

        mButtonDialogOk.setOnClickListener(this);
        mButtonDialogCancel.setOnClickListener(this);

        // The alphanumeric filter runs before the length cap, so rejected characters never count
        // toward the ten.
        mEditPasswordEditText.setFilters(new InputFilter[]{this.filterAlphaNum, new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
        mEditPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final Editable editable = mEditPasswordEditText.getText();

                if (editable.length()!=0) {
                    mButtonDialogOk.setEnabled(true);
                } else {
                    mButtonDialogOk.setEnabled(false);
                }
                // Toasts only at 7 to 10 characters: length 7 gives "3" in the plural message, 8
                // gives "2", 10 gives "0".
                if ((editable.length()!=0) && (editable.length()>=7) && (editable.length()<=10)) {
                    String strToastMsg=String.format(mContext.getText(R.string.string_p1ss_characters_left).toString(), Integer.toString(MAX_INPUT_LENGTH-editable.length()));
                    // At length 9 exactly one character is left, so the singular string replaces
                    // the formatted one.
                    if (MAX_INPUT_LENGTH-editable.length()==1) {
                        strToastMsg=mContext.getString(R.string.string_1_character_left);
                    }
                    showToast(strToastMsg);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        
    }

    /**
     * Each inserted chunk must consist entirely of ASCII letters or digits; returning "" drops the
     * whole chunk, so a paste with any other character inserts nothing, while returning null keeps
     * the input as typed.
     */
    private final InputFilter filterAlphaNum = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
            if (!ps.matcher(source).matches()) {
                return "";
            }
            return null;
        }
    };

    public boolean isShowing() {
        return (mDialog != null && mDialog.isShowing());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                mDialog.dismiss();
                mListener.onPasswordCompletion(null, null, null, -1, false);
                break;
        }
    }

    /**
     * Must be called before the user can act, because every completion path calls mListener
     * without a null check.
     */
    public void setOnPasswordDialogListener(final OnInsertPasswordDialogListener onPasswordDialogListener) {
        mListener = onPasswordDialogListener;
    }

    public void showDialog() {
        mDialog.show();
        // OK starts disabled because the field is empty; the text watcher re-enables it once text
        // appears.
        mButtonDialogOk.setEnabled(false);

        showIme();
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Waits 300 ms on a Handler bound to the calling thread's looper, then shows the keyboard on
     * the UI thread; mContext must be an Activity for the cast to succeed.
     */
    public void showIme() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if (mContext != null && mEditPasswordEditText != null) {
                            InputMethodManager Imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The soft keyboard is requested only when isAccessoryKeyboardState
                            // returns 0.
                            if (null != Imm && 0 == accessoryKeyboardState(Imm)) {
                                Imm.showSoftInput(mEditPasswordEditText, 0);
                            }
                        }
                    }
                });
            }
        }, 300);
    }

    /**
     * Uses the edit field's window token, so it has effect only while the field is attached to the
     * shown dialog.
     */
    public void hidenIme() {
        InputMethodManager Imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        Imm.hideSoftInputFromWindow(mEditPasswordEditText.getWindowToken(), 0);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        mListener.onPasswordCompletion(null, null, null, -1, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unlock_dialog_button_ok:
                positiveBtnProcess();
                break;
            case R.id.unlock_dialog_button_cancel:
                // dismiss does not fire onCancel, so the listener receives exactly one
                // cancellation callback here.
                mDialog.dismiss();
                mListener.onPasswordCompletion(null, null, null, -1, false);
                break;
        }
    }

    /**
     * Closes the dialog and reports cancellation when the given path matches this dialog's file,
     * ignoring case; a dialog built with a null path ignores every call.
     */
    public void checkLockFile(final String filePath) {
        if (mfilePath == null) {
            return;
        }
        if (mfilePath.equalsIgnoreCase(filePath)) {
            dismissDialog();
            mListener.onPasswordCompletion(null, null, null,-1, false);
        }
    }

    /**
     * Both branches report the directory of mfilePath, not the full file path, together with the
     * title, typed text and item ID.
     */
    private void positiveBtnProcess() {
        if (mOnlyInput) {
            hidenIme();
            mDialog.dismiss();
            final String password = mEditPasswordEditText.getText().toString();
            // Keeps everything up to and including the last slash: "/notes/a.spd" gives "/notes/";
            // a path without a slash gives "".
            int divider = mfilePath.lastIndexOf("/") + 1;
            String retPath = mfilePath.substring(0, divider);
            mListener.onPasswordCompletion(mTitle, retPath, password, mItemID, true);
        } else {
            final String password = mEditPasswordEditText.getText().toString();
            boolean isRightPassword = false;
            int divider = mfilePath.lastIndexOf("/") + 1;
            String retPath = mfilePath.substring(0, divider);
            
            
            // Only .spd and .snb files are verified; any other extension leaves isRightPassword
            // false and always takes the wrong-password path.
            if (mfilePath.toLowerCase(Locale.getDefault()).endsWith(".spd")) {
                if (FileInfo.getInstance().isPasswordCheck(mContext, mfilePath, password)) isRightPassword = true;
            }

            else

                if (mfilePath.toLowerCase(Locale.getDefault()).endsWith(".snb")) {
                    SnbConverter converter = new SnbConverter();
                    if (converter.isRightSnbPassword(mfilePath, password, mContext.getCacheDir().getAbsolutePath())) isRightPassword = true;
                }
            // On a wrong password the listener is told first, then the field is cleared and the
            // dialog stays open for another try.
            if (!isRightPassword) {
                mListener.onPasswordCompletion(mTitle, retPath, password, mItemID, isRightPassword);
                mEditPasswordEditText.setText("");
                Toast.makeText(mContext, R.string.string_incorrect_password_dot_enter_valid_password, Toast.LENGTH_SHORT).show();
            } else {
                hidenIme();
                mDialog.dismiss();
                mListener.onPasswordCompletion(mTitle, retPath, password, mItemID, isRightPassword);
            }

        }

    }

    /**
     * Cancelling the previous toast keeps rapid typing from stacking several messages.
     */
    private void showToast(String strToastMsg) {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
        mToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
        mToast.setText(strToastMsg);
        mToast.show();
    }
    
    public interface OnInsertPasswordDialogListener {
        void onPasswordCompletion(String title, String filePath, String password, int itemid, boolean isRightPassword);
    }

    /**
     * The accessory keyboard state is a device extension of InputMethodManager; where it is
     * missing, 0 is given: no accessory keyboard is attached.
     */
    private static int accessoryKeyboardState(InputMethodManager imm) {
        try {
            return (Integer) InputMethodManager.class.getMethod("isAccessoryKeyboardState").invoke(imm);
        } catch (Exception e) {
            return 0;
        }
    }
}
