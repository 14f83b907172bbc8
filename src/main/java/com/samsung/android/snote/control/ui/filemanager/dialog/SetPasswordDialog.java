/*
 * Shows a password dialog that either sets a lock password on a note file or checks the password
 * to unlock one, chosen by the lock flag. In lock mode two fields must match; OK then locks the
 * file synchronously, broadcasts the new lock state, reports to the listener and dismisses. In
 * unlock mode one field is checked against the file by extension, and the unlock itself runs in
 * steps: a delayed start message on the inner handler shows a progress dialog and unlocks on a
 * worker thread, and finish or fail messages come back through the same handler. A second
 * weak-reference handler drives the help-mode popup steps. setOnSetPasswordDialogListener must be
 * called before OK is used, because the completion paths call mListener without a null check.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.fileconverter.SnbConverter;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.helpPopups.HelpPopup;
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.helper.WeakRefHandler;

import java.util.Locale;
import java.util.regex.Pattern;

public class SetPasswordDialog
implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener
{
	/**
	 * Upper bound for both fields, enforced by a LengthFilter, and the base for the
	 * characters-left toast.
	 */
	private static final int MAX_INPUT_LENGTH = 10;

	private final Context mContext;
	private final Dialog mDialog;
	private OnSetPasswordDialogListener mListener;
	private final String mTitle;
	/**
	 * True selects the lock layout with a confirm field and the lock path in positiveBtnProcess;
	 * false selects the single-field unlock layout and path.
	 */
	private final boolean mIsLock;
	private final String mfilePath;
	
	private CustomEditText mEditPasswordEditText = null;
	/**
	 * In unlock mode this is the same view as mEditPasswordEditText, because both are looked up by
	 * insert_password, so checkPassword and the empty-field checks see one field.
	 */
	private CustomEditText mConfirmPasswordEditText = null;
	private LinearLayout mShowPasswordContainer = null;
	private CheckBox mShowPasswordCheckBox = null;
	private TextView mDialogTitle = null;
	private Toast mToast = null;
	private Button mButtonDialogOk = null;
	private Button mButtonDialogCancel = null;
	//for help
	public SNoteHelper mSNoteHelper = null;
	/**
	 * Pointer image for the help step; only the lock layout sets it, so it stays null in unlock
	 * mode.
	 */
	ImageView imageViewPoint;
	private Toast mInvalidToast;

	private ProgressDialog mProgress = null;
	/**
	 * Carries the unlock password from positiveBtnProcess to the worker thread in
	 * handleUnlockProgressStart and on to the listener in handleUnlockProgressFinish.
	 */
	private String mPassword = null;
	/**
	 * Receives the unlock progress messages; dismiss and cancel paths set it to null, and
	 * sendInnerHandlerMsg rebuilds it on the main looper when needed.
	 */
	private SetPasswordDialogInnerHandler mHandler = null;
	private DialogWeakRefHandler mHelpHandler = null;
	Intent mIntent;

	/**
	 * Message codes for SetPasswordDialogInnerHandler; they are only compared for equality.
	 */
	private static final int UNLOCK_PROGRESS_FINISH		= 0x00;
	private static final int UNLOCK_PROGRESS_START		= 0x01;
	private static final int UNLOCK_PROGRESS_FAIL		= 0x02;

	private final InputFilter filterAlphaNum = new InputFilter() {

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// The pattern needs at least one ASCII letter or digit and nothing else, so one bad
			// character rejects the whole inserted chunk: pasting "ab!" inserts none of the three
			// characters.
			Pattern ps = Pattern.compile("^[a-zA-Z0-9]+$");
			String strInvalidToastMsg = "";
			if (!ps.matcher(source).matches()){
				if (mInvalidToast != null)
					mInvalidToast.cancel();
				// A deletion has an empty source, which fails the pattern; returning the empty
				// string still lets the deletion go through, and this check keeps it from showing
				// the invalid-character toast.
				if (end > 0) {
					mInvalidToast = Toast.makeText(mContext, R.string.string_invalid_character, Toast.LENGTH_SHORT);
					mInvalidToast.show();
				}
				// Returning an empty string replaces the inserted text with nothing, while
				// returning null keeps the insertion unchanged.
				return strInvalidToastMsg;
			}

			return null;
		}
	};

	/**
	 * Builds the whole view tree and its listeners up front; nothing is shown until showDialog.
	 * The title is shown in the header and passed back to the listener, and the intent is only
	 * used to test for help mode.
	 */
	public SetPasswordDialog(Context context, String title, boolean lock, String filePath, Intent intent)
	{
		super();
		mContext = context;
		mTitle = title;
		mIsLock = lock;
		mfilePath = filePath;
		mIntent = intent;

		final LayoutInflater factory = LayoutInflater.from(context);
		LinearLayout dialogView;
		mHelpHandler = new DialogWeakRefHandler(this);

		if (mIsLock) {
			dialogView = (LinearLayout) factory.inflate(R.layout.filemanager_lock_password_dialog, null);
			mEditPasswordEditText = (CustomEditText) dialogView.findViewById(R.id.new_password);
			mConfirmPasswordEditText = (CustomEditText) dialogView.findViewById(R.id.confirm_password);
			mShowPasswordContainer = (LinearLayout) dialogView.findViewById(R.id.show_password);
			mShowPasswordCheckBox = (CheckBox) dialogView.findViewById(R.id.show_password_chk);
			mShowPasswordCheckBox.setOnClickListener(this);
			mShowPasswordCheckBox.setOnCheckedChangeListener(this);
			mButtonDialogOk = (Button) dialogView.findViewById(R.id.pass_dialog_button_ok);
			mButtonDialogCancel = (Button) dialogView.findViewById(R.id.pass_dialog_button_cancel);
			imageViewPoint = (ImageView) dialogView.findViewById(R.id.dialog_ok_help_tap);
			// initialize
			mDialogTitle = (TextView) dialogView.findViewById(R.id.lock_dialog_title);
			mDialogTitle.setText(title);
			
			//for help
			if(HelpSection.Lock.isHelpMode(mIntent)) {
				if(mHelpHandler != null) {
					imageViewPoint.setVisibility(View.VISIBLE);
					HelpStep.Lock_Dialog.removeMessageIfHas(mHelpHandler);
					HelpStep.Lock_Dialog.sendEmptyMessageDelayed(mHelpHandler, 500);
					mEditPasswordEditText.setOnTouchListener(this);
					mEditPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						
						public void onFocusChange(View v, boolean hasFocus) {
							if(HelpSection.Lock.isHelpMode(mIntent)) {
								if(mHelpHandler != null) {
									mEditPasswordEditText.setNextFocusDownId(mConfirmPasswordEditText.getId());
									mConfirmPasswordEditText.setNextFocusUpId(mEditPasswordEditText.getId());
								}
							}
						}
					});
				}
			}
			// Touching the row lets the checkbox mirror the row's pressed state; returning false
			// leaves the click to the row's own listener.
			mShowPasswordContainer.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					mShowPasswordCheckBox.setDuplicateParentStateEnabled(true);
					return false;
				}
			});

			// A direct touch on the checkbox stops it mirroring the row between down and up, so it
			// draws its own pressed state; returning false keeps the normal click.
			mShowPasswordCheckBox.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch(event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mShowPasswordCheckBox.setDuplicateParentStateEnabled(false);
						break;
					case MotionEvent.ACTION_UP:
						mShowPasswordCheckBox.setDuplicateParentStateEnabled(true);
						break;
					}
					return false;
				}
			});

			// Tapping anywhere on the row flips the checkbox, which in turn runs onCheckedChanged.
			mShowPasswordContainer.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if (mShowPasswordCheckBox.isChecked()) {
						mShowPasswordCheckBox.setChecked(false);
					} else {
						mShowPasswordCheckBox.setChecked(true);
					}
				}
			});
		}
		else
		{
			dialogView = (LinearLayout) factory.inflate(R.layout.filemanager_insert_password_dialog, null);
			mEditPasswordEditText = (CustomEditText) dialogView.findViewById(R.id.insert_password);
			mConfirmPasswordEditText = (CustomEditText) dialogView.findViewById(R.id.insert_password);
			mButtonDialogOk = (Button) dialogView.findViewById(R.id.unlock_dialog_button_ok);
			mButtonDialogCancel = (Button) dialogView.findViewById(R.id.unlock_dialog_button_cancel);
			// initialize
			mDialogTitle = (TextView) dialogView.findViewById(R.id.unlock_dialog_title);
			mDialogTitle.setText(title);
		}

		mButtonDialogOk.setOnClickListener(this);
		mButtonDialogCancel.setOnClickListener(this);
		// The alphanumeric filter runs before the length filter, so rejected text never counts
		// toward the limit.
		mEditPasswordEditText.setFilters(new InputFilter[] {filterAlphaNum, new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
		mConfirmPasswordEditText.setFilters(new InputFilter[] {filterAlphaNum, new InputFilter.LengthFilter(MAX_INPUT_LENGTH)});
		// The dialog has no system title and a transparent window background, so the inflated
		// layout supplies the header and frame.
		mDialog = new Dialog(mContext);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(dialogView);
		mDialog.setOnDismissListener(this);

		// Created here so that the first unlock message has a handler; it may be cleared later and
		// recreated by sendInnerHandlerMsg.
		mHandler = new SetPasswordDialogInnerHandler(this);

		mEditPasswordEditText.addTextChangedListener(new TextWatcher(){
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				Editable editPassEt = mEditPasswordEditText.getText();
				Editable confirmPassEt = mConfirmPasswordEditText.getText();

				// OK is enabled only while both fields hold text; in unlock mode both references
				// are one field, so this tracks that field alone.
				if(editPassEt.length() == 0 || confirmPassEt.length() == 0) {
					mButtonDialogOk.setEnabled(false);
				} else {
					mButtonDialogOk.setEnabled(true);
					startAnimationBlink(mContext);
				}

				// Counts down from 7 characters on, skipped when the caret is at the start. For
				// example 8 characters show 2 left, 9 show the singular one-left string, and 10
				// show 0 left.
				if (mEditPasswordEditText.getSelectionEnd() != 0){
					if (editPassEt.length() >= 7 && editPassEt.length() <= 10 ){
						String strToastMsg = String.format(mContext.getText(R.string.string_p1ss_characters_left).toString(), Integer.toString(MAX_INPUT_LENGTH - editPassEt.length()));
						if( MAX_INPUT_LENGTH - editPassEt.length() == 1 )
							strToastMsg = mContext.getString(R.string.string_1_character_left);
						showToast(strToastMsg);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s)
			{
			}
		});

		if (mIsLock) {
			// Only lock mode gets a second watcher; in unlock mode the confirm reference is the
			// same field, which already has one.
			mConfirmPasswordEditText.addTextChangedListener(new TextWatcher(){
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					Editable editPassEt = mEditPasswordEditText.getText();
					Editable confirmPassEt = mConfirmPasswordEditText.getText();

					if(editPassEt.length() == 0 || confirmPassEt.length() == 0) {
						mButtonDialogOk.setEnabled(false);
					} else {
						mButtonDialogOk.setEnabled(true);
						startAnimationBlink(mContext);
					}

					if (mConfirmPasswordEditText.getSelectionEnd() != 0) {
						if (confirmPassEt.length() >= 7 && confirmPassEt.length() <= 10 ) {
							String strToastMsg = String.format(mContext.getText(R.string.string_p1ss_characters_left).toString(), Integer.toString(MAX_INPUT_LENGTH - confirmPassEt.length()));
							if(MAX_INPUT_LENGTH - confirmPassEt.length() == 1) {
								strToastMsg = mContext.getString(R.string.string_1_character_left);
							}
							showToast(strToastMsg);
						}
					}
				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void afterTextChanged(Editable s)
				{
				}			
			});
		}

	}

	/**
	 * Runs on the handler's thread: shows a non-cancelable progress dialog, then unlocks on a new
	 * thread with mHandler passed in. Only a false result is reported from here; the finish
	 * message is not sent by this class.
	 */
	private void handleUnlockProgressStart() {
		mProgress = new ProgressDialog(mContext);
		mProgress.setCancelable(false);
		mProgress.setMessage(mContext.getResources().getString(R.string.string_unlocking_dot_dot_dot));
		mProgress.show();

		Thread mLockThread = new  Thread(new Runnable()
		{
			public void run() {
				boolean isUnlock = FileInfo.getInstance().unLockFile(mContext, mfilePath, mPassword, mHandler);
				if (isUnlock == false) {
					// An arg of -1 with a null object and zero delay takes the empty-message path
					// and is sent at once.
					sendInnerHandlerMsg(UNLOCK_PROGRESS_FAIL, -1, 0, false, null);
				}
			}
		});
		mLockThread.start();
	}

	/**
	 * Broadcasts the unlocked state for mfilePath, reports success with mPassword to the listener,
	 * then dismisses the progress and clears mHandler only if the progress is still showing.
	 */
	private void handleUnlockProgressFinish() {
		Intent broadCastIntent = new Intent();
		broadCastIntent.setAction("android.intent.action.SNOTE_UPDATE_LOCK_INFO");
		broadCastIntent.putExtra("SnbFileName", mfilePath);
		broadCastIntent.putExtra("SnbFileLock", "false");
		mContext.sendBroadcast(broadCastIntent);
		mListener.onPasswordCompletion(mTitle, mPassword, mIsLock, true);
		if(mProgress != null)
		{
			if(mProgress.isShowing())
			{
				mProgress.dismiss();
				if(mHandler != null)
				{
					mHandler = null;
				}
			}
		}
	}

	/**
	 * Closes the progress dialog the same way as on finish and shows the incorrect-password toast;
	 * the unlock dialog is already dismissed, so the user has to reopen it.
	 */
	private void handleUnlockProgressFail() {
		if(mProgress != null)
		{
			if(mProgress.isShowing())
			{
				mProgress.dismiss();
				if(mHandler != null)
				{
					mHandler = null;
				}
			}
		}
		Toast.makeText(mContext, R.string.string_incorrect_password_dot_enter_valid_password, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Dispatches progress codes to the dialog only while the weak reference is still set; unknown
	 * codes fall through to the superclass, which is called for every message.
	 */
	private static class SetPasswordDialogInnerHandler extends InnerHandler<SetPasswordDialog>
	{
		public SetPasswordDialogInnerHandler(SetPasswordDialog setPasswordDialog) {
			super(setPasswordDialog);
		}

		public SetPasswordDialogInnerHandler(SetPasswordDialog setPasswordDialog, Looper looper) {
			super(setPasswordDialog, looper);
		}

		@Override
		public void handleMessage(Message msg) {
			SetPasswordDialog setPasswordDialog = getWeakRef();
			if (setPasswordDialog != null) {
				switch (msg.what) {
				case UNLOCK_PROGRESS_FAIL: {
					setPasswordDialog.handleUnlockProgressFail();
					break;
				}
				case UNLOCK_PROGRESS_FINISH: {
					setPasswordDialog.handleUnlockProgressFinish();
					break;
				}
				case UNLOCK_PROGRESS_START: {
					setPasswordDialog.handleUnlockProgressStart();
					break;
				}
				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * An arg of -1 with a null object sends an empty message, otherwise a full Message. Zero delay
	 * sends now, a positive delay with timetype true is relative, with timetype false it is an
	 * absolute uptime, and a negative delay sends nothing. Example: (START, -1, 200, true, null)
	 * becomes sendEmptyMessageDelayed(START, 200).
	 */
	private void sendInnerHandlerMsg(int what, int arg, long delay, boolean timetype, Object obj) {
		// Recreates the handler on the main looper when a dismiss cleared it.
		if(mHandler == null) {
			if (mContext != null)
				mHandler = new SetPasswordDialogInnerHandler(this, mContext.getMainLooper());
		}

		if(mHandler != null) {
			// Case of push just what message.
			if(-1 == arg && obj == null) {
				if(0 == delay) 				//  When delay not applied, Message should be sent immediately.
					mHandler.sendEmptyMessage(what);
				else if(0 < delay && timetype)
					mHandler.sendEmptyMessageDelayed(what, delay);
				else if(0 < delay && !timetype)
					mHandler.sendEmptyMessageAtTime(what, delay);
			} else {
				Message msg = new Message();
				msg.what = what;
				msg.arg1 = arg;
				msg.obj = obj;

				if(0 == delay) 				//  When delay not applied, Message should be sent immediately.
					mHandler.sendMessage(msg);
				else if(0 < delay && timetype)
					mHandler.sendMessageDelayed(msg, delay);
				else if(0 < delay && !timetype)
					mHandler.sendMessageAtTime(msg, delay);
			}
		} else {
			Log.e(this, "sendInnerHandlerMsg : InnerHandler is NULL!!");
		}
	}

	/**
	 * Only the negative button does anything: it dismisses the dialog and drops the progress
	 * handler.
	 */
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

		// unlock canceled

		case DialogInterface.BUTTON_NEGATIVE:
			mDialog.dismiss();
			if(mHandler != null)
			{
				mHandler = null;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * onDialogDismiss fires on every dismissal; onPasswordCompletion reports the title, the
	 * password, the mode and whether the lock or unlock succeeded.
	 */
	public interface OnSetPasswordDialogListener
	{
		public void onDialogDismiss();
		public void onPasswordCompletion(String title, String password, boolean lock, boolean result);
	}

	public void setOnSetPasswordDialogListener(OnSetPasswordDialogListener l)
	{
		mListener = l;
	}

	/**
	 * OK starts disabled because the fields start empty. In help mode the keyboard is kept hidden
	 * so the help popup is not covered.
	 */
	public void showDialog()
	{
		mDialog.show();

		if(mButtonDialogOk != null) 
			mButtonDialogOk.setEnabled(false);
		if (false == HelpSection.Lock.isHelpMode(mIntent))
			showIme();
		else {
			mDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			hideIme();
		}
	}

	/**
	 * Waits 100 ms, then asks for the keyboard on the UI thread; the context must be an Activity
	 * for the cast. The keyboard is only requested when isAccessoryKeyboardState() returns 0.
	 */
	public void showIme() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {

				((Activity) mContext).runOnUiThread(new Runnable() {
					public void run() {
						if (mContext != null && mEditPasswordEditText != null) {
							final InputMethodManager Imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
							if (Imm != null && accessoryKeyboardState(Imm) == 0)
								Imm.showSoftInput(mEditPasswordEditText, 0);
						}
					}
				});
			}
		} , 100);
	}

	public void hideIme() {
		if (mContext != null) {
			final InputMethodManager Imm = (InputMethodManager) mContext
			.getSystemService(Context.INPUT_METHOD_SERVICE);
			Imm.hideSoftInputFromWindow(mEditPasswordEditText.getWindowToken(), 0);
		}
	}

	/**
	 * Exact, case-sensitive equality of the two fields; in unlock mode it always holds because
	 * both refer to one field.
	 */
	public boolean checkPassword() {
		boolean bRet;
		String editString = mEditPasswordEditText.getText().toString();
		String confirmString = mConfirmPasswordEditText.getText().toString();
		if (editString.compareTo(confirmString) == 0)
			bRet = true;
		else
			bRet = false;

		return bRet;
	}

	/**
	 * Every dismissal path ends here: it queues the Cancel help step, which hides any help popup,
	 * then tells the listener.
	 */
	public void onDismiss(DialogInterface dialog) {
		if (mHelpHandler == null)
			mHelpHandler = new DialogWeakRefHandler(this);
		HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 0);
		if (mListener != null)
			mListener.onDialogDismiss();
	}

	/**
	 * Switches both fields between visible and masked text, keeping the text class, then puts the
	 * caret back at the end of each field.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			mEditPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
			mConfirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else {
			mEditPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			mConfirmPasswordEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		}

		mEditPasswordEditText.setSelection(mEditPasswordEditText.length());
		mConfirmPasswordEditText.setSelection(mConfirmPasswordEditText.length());
	}

	/**
	 * Restores the soft keyboard state of the showing dialog:
	 * hidden while a help popup is shown, otherwise shown.
	 */
	public void onResume() {

		if (mDialog != null && mDialog.isShowing() && mEditPasswordEditText != null && mConfirmPasswordEditText != null) {
			if (mSNoteHelper != null) {
				hideIme();
			} else {
				showIme();
			}

		}
	}

	/**
	 * Registered only on the new-password field in help mode. On release it focuses the field and
	 * queues Cancel to close the popup; returning false lets the field handle the touch as usual.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			switch(v.getId())
			{
			case R.id.new_password:
				mEditPasswordEditText.requestFocus();
				if(mHelpHandler == null)
					mHelpHandler = new DialogWeakRefHandler(this);
				HelpStep.Cancel.sendEmptyMessageDelayed(mHelpHandler, 0);
				break;
			}
			break;
		}
		return false;
	}

	/**
	 * Help mode is checked again because the step arrives 500 ms after it was queued; the popup is
	 * anchored to the password field, and the context must implement HelpPopup.IListener.
	 */
	private void handleLockDialog() {
		if(HelpSection.Lock.isHelpMode(mIntent)) {
			mSNoteHelper = new SNoteHelper((HelpPopup.IListener) mContext, HelpStep.Lock_Dialog,
					mEditPasswordEditText, null);
			mSNoteHelper.show();
		}
	}

	/**
	 * Clearing mSNoteHelper makes a later onResume show the keyboard again.
	 */
	private void handleCancel() {
		if(mSNoteHelper != null) {
			mSNoteHelper.hide();
			mSNoteHelper = null;
		}
	}

	/**
	 * Both layouts' OK and cancel ids are handled here; cancel drops the progress handler like the
	 * negative button does.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pass_dialog_button_ok:
		case R.id.unlock_dialog_button_ok:
			positiveBtnProcess();
			break;
		case R.id.pass_dialog_button_cancel:
		case R.id.unlock_dialog_button_cancel:
			mDialog.dismiss();
			if(mHandler != null)
			{
				mHandler = null;
			}
			break;

		}
	}

	/**
	 * Animates only when imageViewPoint exists, so in unlock mode nothing blinks.
	 */
	private void startAnimationBlink(Context context) {
		if((mDialog != null) || (HelpSection.Lock.isHelpMode(mIntent))) {

			Animation animationBlink = AnimationUtils.loadAnimation(context, R.anim.blink_pointer);     
			if(imageViewPoint != null) {
				imageViewPoint.startAnimation(animationBlink);
			}
		}
	}

	/**
	 * Lock mode: when the fields match, the file is locked on this thread, the locked state is
	 * broadcast whatever lockingResult is, and the listener gets the real result. On mismatch both
	 * fields are cleared and refocused.
	 */
	private void positiveBtnProcess() {
		if (mIsLock) {
			if (checkPassword()) {
				String editString = mEditPasswordEditText.getText().toString();
				boolean lockingResult = FileInfo.getInstance().lockFile(mContext, mfilePath, editString);
				Intent broadCastIntent = new Intent();
				broadCastIntent.setAction("android.intent.action.SNOTE_UPDATE_LOCK_INFO");
				broadCastIntent.putExtra("SnbFileName", mfilePath);
				broadCastIntent.putExtra("SnbFileLock", "true");
				mContext.sendBroadcast(broadCastIntent);

				mListener.onPasswordCompletion(mTitle, editString, mIsLock, lockingResult);
				hideIme();
				mDialog.dismiss();		
			} else {
				mEditPasswordEditText.setText("");
				mConfirmPasswordEditText.setText("");
				mEditPasswordEditText.requestFocus();

				Toast.makeText(mContext, R.string.string_passwords_do_not_match, Toast.LENGTH_SHORT).show();
			}
		} else {
			// Unlock mode picks the check by lower-cased extension, so "Note.SPD" uses the
			// FileInfo check; any other extension leaves isSuccess false and shows the
			// incorrect-password toast.
			boolean isSuccess = false;
			mPassword = mEditPasswordEditText.getText().toString();
			if(mfilePath.toLowerCase(Locale.getDefault()).endsWith(".spd")) {
				isSuccess = FileInfo.getInstance().isPasswordCheck(mContext, mfilePath, mPassword);
			} else if(mfilePath.toLowerCase(Locale.getDefault()).endsWith(".snb")) {
				isSuccess = new SnbConverter().isRightSnbPassword(mfilePath, mPassword, mContext.getCacheDir().getAbsolutePath());
			}

			if (isSuccess) {
				hideIme();
				// The unlock starts 200 ms later through the handler, after this dialog is
				// dismissed on the next line.
				sendInnerHandlerMsg(UNLOCK_PROGRESS_START, -1, 200, true, null);
				mDialog.dismiss();
			} else {		
				mEditPasswordEditText.setText("");
				Toast.makeText(mContext, R.string.string_incorrect_password_dot_enter_valid_password, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Cancelling the previous toast makes each keystroke replace the count instead of queueing one
	 * toast per character.
	 */
	private void showToast(String strToastMsg) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
		mToast.setText(strToastMsg);
		mToast.show();
	}

	/**
	 * Maps msg.what to a HelpStep and runs the matching step only while the dialog is still
	 * referenced; codes with no step give null and are ignored.
	 */
	private static class DialogWeakRefHandler extends WeakRefHandler<SetPasswordDialog> {
		public DialogWeakRefHandler(SetPasswordDialog referenceSetPasswordDialog) {
			super(referenceSetPasswordDialog);
		}

		@Override
		public void handleMessage(Message msg) {
			SetPasswordDialog reference = getRef();
			if(reference != null) {
				HelpStep step = HelpStep.valueOf(msg.what);
				if(step != null) {
					switch(step) {
					case Lock_Dialog:
						reference.handleLockDialog();
						break;
					case Cancel:
						reference.handleCancel();
						break;
					}
				}
			}
		}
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
