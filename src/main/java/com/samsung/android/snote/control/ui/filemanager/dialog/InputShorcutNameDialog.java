/*
 * Collects a shortcut name in an EditText inside an OK/Cancel alert, prefilled with the given name
 * fully selected. A TextWatcher checks every edit: it reverts characters that
 * checkAvailableFileString rejects, cuts input back to 50 characters, shows toasts counting the
 * characters left from 40 on, and enables OK only for non-blank text. OK passes the trimmed text
 * to the OnInputDialogListner, which must be set before the click. showDialog and onResume open
 * the soft keyboard after a delay, which needs the context to be an Activity.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;

public class InputShorcutNameDialog implements DialogInterface.OnClickListener {
	/**
	 * The limit is given to the input method as the "maxLength" extra and is also enforced in
	 * onTextChanged.
	 */
	private static final int MAX_INPUT_LENGTH = 50;
	private Context mContext;
	private AlertDialog mDialog;
	private EditText mEditText;
	private OnInputDialogListner mListner;
	private Toast m_oToast;
	/**
	 * Text from before the current edit, saved in beforeTextChanged so that a rejected
	 * multi-character insert can be restored.
	 */
	private String m_oChangingText;
	/**
	 * Set while the text is being restored, so beforeTextChanged does not overwrite the saved
	 * text.
	 */
	private boolean m_bRollBackString = false;
	/**
	 * Guards against re-entry, because the deletes and appends made in onTextChanged fire the
	 * watcher again.
	 */
	private boolean m_bRunning = false;

	/**
	 * Leaves every field unset; only checkAvailableFileString works without the state that the
	 * other constructor builds.
	 */
	protected InputShorcutNameDialog(Context context)
	{
		
	}
	
	public InputShorcutNameDialog(Context context, String strName) {
		mContext = context;
		
		LinearLayout createLayout; 
		createLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.filemanager_text_input_dialog, null);
				
		mDialog = new AlertDialog.Builder(context)
		.setTitle(mContext.getString(R.string.string_add_shortcut_to_home))
		.setView(createLayout)
		.setPositiveButton(mContext.getString(R.string.string_ok), this)
		.setNegativeButton(mContext.getString(R.string.string_cancel), this)
		.create();

		mEditText = (EditText) createLayout.findViewById(R.id.text_input_dialog);
		// getInputExtras(false) returns null when no bundle exists yet; passing true creates one.
		Bundle inputExtra = mEditText.getInputExtras(false);
       	if (inputExtra == null)
       		inputExtra = mEditText.getInputExtras(true);
       	inputExtra.putInt("maxLength", MAX_INPUT_LENGTH);

       	
       	 mEditText.setText(strName);
         // Selecting the whole name means typing replaces it. strName must not be null here.
         mEditText.setSelection(0, strName.length());
         mEditText.setPrivateImeOptions("inputType=PredictionOff");
         mEditText.setPrivateImeOptions("inputType=filename");
         mEditText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
               
         // The watcher is added after setText, so the initial name is not validated and OK starts
         // enabled.
         mEditText.addTextChangedListener(textWatcherListener);	 
		
	}

	public interface OnInputDialogListner {
		void onInputCompletion(String input);
	}

	public void setOnInputDialogListener(OnInputDialogListner listener) {
		mListner = listener;
	}

	public void showDialog() {
		mDialog.show();
		showIme();
	}
	private void showToast(String strToastMsg) {
		if (m_oToast != null)
			m_oToast.cancel();

		m_oToast = Toast.makeText(mContext, null, Toast.LENGTH_SHORT);
		m_oToast.setText(strToastMsg);
		m_oToast.show();


	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// Trimmed, so "  Notes " becomes "Notes".
			String strNewName = mEditText.getText().toString().trim();
			dialog.dismiss();
			mListner.onInputCompletion(strNewName);
			break;
			
		case DialogInterface.BUTTON_NEGATIVE:
			dialog.dismiss();
			break;
		}
	}
	

	private final TextWatcher textWatcherListener = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Skipped during a rollback, so the text saved before the rejected edit is kept.
			if (m_bRollBackString == false)
			{
				m_oChangingText = mEditText.getText().toString();
			}
		}

		public void afterTextChanged(Editable s) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(m_bRunning)
				return;
			
			m_bRunning = !m_bRunning;
			int nPosition;
			int nLength;


			if(mEditText.getText().length() != 0) {
				Editable edit = mEditText.getText();
				String strFolderName = edit.toString();

				if(checkAvailableFileString(strFolderName) == false)
				{				
					// A single inserted character is removed where it was typed. Any other edit,
					// such as a paste, a replacement or a deletion, reverts to the saved text.
					if (count != 1 || before != 0)
					{
						m_bRollBackString = true;
						edit.delete(0, edit.length());
						edit.append(m_oChangingText);
						m_bRollBackString = false;
					}
					else 
					{
						edit.delete(start, start + 1);
					}

					String strToastMsg = (String) mContext.getText(R.string.string_invalid_file_name);
					showToast(strToastMsg);
				}
				else
				{
					nPosition = start;
					// Net number of characters added. Example: 48 characters, then 5 pasted at
					// position 10 gives length 53 and nLength 5. delete(5 - 3 + 10, 15) removes
					// the last 3 pasted characters, leaving 50.
					nLength = (count - before) ;

					if(edit.length() > MAX_INPUT_LENGTH) 
					{
						try
						{
							edit.delete(nLength - (edit.length() - MAX_INPUT_LENGTH) + nPosition ,  nPosition +nLength);
						}
						catch (Exception e)
						{
							// Used when the computed range is invalid, for example when its start
							// is negative; it cuts everything past 50.
							edit.delete(MAX_INPUT_LENGTH, edit.length());
						}

						String strToastMsg = String.format( 
								((String) mContext.getText(R.string.string_file_or_folder_name_should_be_no_longer_than_p1ss_characters)),
								MAX_INPUT_LENGTH);
						showToast(strToastMsg);
					} 
					else if (edit.length() >= 40)
					{
						// At 47 characters the toast reads "3 characters left". At 49 the singular
						// string is used instead, and at exactly 50 the count shown is 0.
						if ((edit.length() >= 40) && (edit.length() <= MAX_INPUT_LENGTH))
						{
							String strToastMsg =
									String.format(mContext.getText(R.string.string_p1ss_characters_left).toString(),
											Integer.toString(MAX_INPUT_LENGTH - edit.length()));
							if (MAX_INPUT_LENGTH - edit.length() == 1)
								strToastMsg = mContext.getString(R.string.string_1_character_left);
							showToast(strToastMsg);
						}
						else if (edit.length() == MAX_INPUT_LENGTH)
						{

						}
					}
					// Whitespace-only text keeps OK disabled.
					if (strFolderName.trim().isEmpty() != true)
					{
						mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					}
					else
					{
						mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					}
				}
			}
			else
			{
				mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			}


			m_bRunning = !m_bRunning;
		}
	};
	
	public boolean checkAvailableFileString(String a_strFileName)
	{
		boolean bRtn;
		
		String strTrimmedFileName = a_strFileName;
	
		if( (strTrimmedFileName.indexOf('?') != -1)
			||(strTrimmedFileName.indexOf('\\') != -1)
			||(strTrimmedFileName.indexOf('/') != -1)
			||(strTrimmedFileName.indexOf('\"') != -1)
			||(strTrimmedFileName.indexOf('*') != -1)
			||(strTrimmedFileName.indexOf('<') != -1)
			||(strTrimmedFileName.indexOf('>') != -1)
			||(strTrimmedFileName.indexOf(':') != -1)
			||(strTrimmedFileName.indexOf('|') != -1)
			||(strTrimmedFileName.indexOf('.') == 0)
			||(strTrimmedFileName.indexOf(160) == 0))
		{
			bRtn = false;
		}
		else
		{
			bRtn = true;
		}
		
		return bRtn;
	}
	

	public void showIme() {
		// Waits 300 ms, then runs on the Activity's UI thread. The keyboard is shown only when
		// isAccessoryKeyboardState returns 0. new Handler() binds to the calling thread's looper,
		// so the caller needs one.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				 ((Activity)mContext).runOnUiThread(new Runnable() {
                     public void run() {
                             if(mContext != null && mEditText != null) {
                            	 InputMethodManager Imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            	 if(Imm != null) {
                            		 
                            		 if (accessoryKeyboardState(Imm) == 0)
                            		 {
                            			 Imm.showSoftInput(mEditText, 0);
                            		 } 
                            	                                    
                            	 }
                             }
                     }
             });	
			}
		}, 300);
	}

	public void onPause() {
		if (mDialog != null && mDialog.isShowing()) {
			// Focus is dropped while paused; onResume opens the keyboard again if the dialog is
			// still showing.
			mEditText.clearFocus();
		}
	}

	public void onResume() {
		if (mDialog != null && mDialog.isShowing()) {
			if (mEditText != null) {
				showIme();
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
