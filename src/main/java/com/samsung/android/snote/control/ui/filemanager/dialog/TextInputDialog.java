/*
 * Asks for a folder name to create, or a new name for an existing file or folder, checking the
 * text while it is typed and again on OK. The constructor works out the default name, lists the
 * parent folder once for duplicate checks, and sets mLength, the part of the full path that comes
 * before the typed name. An input filter and a TextWatcher cap the name at 50 characters and the
 * whole path at 256. They also remove forbidden characters and newlines, and enable OK only for
 * non-blank text. OK goes through onShow to positiveBtnProcess, which either suggests a free name
 * or dismisses and reports.
 */
package com.samsung.android.snote.control.ui.filemanager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;

import java.io.File;

@SuppressWarnings("deprecation")
public class TextInputDialog implements DialogInterface.OnClickListener, DialogInterface.OnShowListener
{
    /**
     * Both limits are enforced during typing: 50 on the name alone, 256 on mLength plus the name.
     */
    private static final int MAX_INPUT_LENGTH = 50;
    private static final int MAX_FOLDER_PATH_LENGTH = 256;
    
    public static final  int CREATE_DIALOG = 0;
    public  static final int RENAME_DIALOG = 1;
    
    private final Context mContext;
    private int mDialogMode = CREATE_DIALOG;
    private final AlertDialog mDialog;
    private final EditText mEditText;
    private String mStrOriginFileName = null;
    private boolean mIsFolder = false;
    String[] mFileListItem = null;
    private String mFileExtension;
    
    /**
     * Length of the final path before the typed name; it is added to the name length to test the
     * 256 limit.
     */
    private int mLength;

    private OnTextInputDialogListener mListner;	
    
	private Toast m_oToast;
    
    public TextInputDialog(Context context, String fullPath, String extension, int mode)
    {
    	mDialogMode = mode;
    	mContext = context;
        File parent;
        
        if (mDialogMode == CREATE_DIALOG) {
        	// In create mode fullPath is the folder to create in, and the default is the first
        	// free folder name found on disk.
        	mStrOriginFileName = getValidFolderName(fullPath);
        	String s1 = fullPath + "/";
        	// Example: a 20-character fullPath gives a 21-character s1 and mLength 21; a default
        	// name is offered only if 21 plus its length stays below 256.
        	mLength = (s1.length() > MAX_FOLDER_PATH_LENGTH) ? MAX_FOLDER_PATH_LENGTH : s1.length();
        	if(mLength + mStrOriginFileName.length() >= MAX_FOLDER_PATH_LENGTH) {
        		mStrOriginFileName = null;
        	}
        	// parent is the folder whose entries are listed for duplicate checks.
        	parent = new File(fullPath);
        } else {
        	File temp = new File(fullPath);
        	parent = new File(temp.getParent());
        	// Example: for /a/b/note.ext, getParent() is /a/b and mLength is 5, counting the
        	// separator.
        	mLength = temp.getParent().length() + 1;
    		mStrOriginFileName = temp.getName();
        	
    		if (extension != null) {
    			// Files add 5 to the path budget, and the shown name is cut by the extension's
    			// length so the user edits only the base name.
    			mLength += 5;
    			mStrOriginFileName = mStrOriginFileName.substring(0,mStrOriginFileName.length() -  extension.length());
        		mIsFolder = false;
        		mFileExtension = extension;
        	} else {
        		mIsFolder = true;
        		mFileExtension = null;
        	}
        }
      
        // The listing is taken once here, so checkExistFileName sees only the entries present at
        // construction.
        mFileListItem = parent.list();
        
        LinearLayout createLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.filemanager_text_input_dialog, null);
        CharSequence title ;
        if (mDialogMode == CREATE_DIALOG) {
        	title =  mContext.getText(R.string.string_create_folder);
        } else {
        	title =  mContext.getText(R.string.string_rename);
        }
        
        // OK gets no listener here because onShow installs the real click handler.
        mDialog = new AlertDialog.Builder(context)
            .setTitle(title)
            .setView(createLayout)
            .setPositiveButton(mContext.getText(R.string.string_ok), null)
            .setNegativeButton(mContext.getText(R.string.string_cancel), this)
            .create();
		
        mDialog.setOnShowListener(this);	
        
        mEditText = (EditText)createLayout.findViewById(R.id.text_input_dialog);
        
        String strToastMsg = (String)mContext.getText(R.string.string_maximum_number_of_characters_reached);
        setEditTextMaxLength(mEditText, MAX_INPUT_LENGTH,strToastMsg);
        
        if(mStrOriginFileName != null) {
        	mEditText.setText(mStrOriginFileName);
        	mEditText.setSelection(0, mStrOriginFileName.length());
        }
        
        mEditText.setPrivateImeOptions("inputType=PredictionOff");
        mEditText.setPrivateImeOptions("inputType=filename");
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        		|InputType.TYPE_TEXT_FLAG_CAP_SENTENCES); 

        mEditText.addTextChangedListener(textWatcherListener);
        
        
    }
    public int stringSize = 0;
	/**
	 * Builds one filter that trims inserted text to fit maxSize. Example: with maxSize 50, a
	 * 48-character field and 5 characters pasted with nothing selected, keep is 2, so only the
	 * first 2 go in and a toast is shown; with a full field keep is 0 and nothing goes in.
	 */
	public InputFilter[] getEditTextFilter(Context ctx,int maxSize,String resStringMax)
	{
		stringSize = maxSize;
		InputFilter[] FilterArray = new InputFilter[1];
		
		FilterArray[0] = new InputFilter(){
		@Override
		public CharSequence filter(CharSequence source, int start,	int end, Spanned dest, int dstart, int dend) {
			CharSequence t = null;
			// An empty source is a deletion; returning null accepts the change as it is.
			if(start == 0 && end == 0){
				return t;
			}
			int i = maxSize - (dest.length() - (dend - dstart));
			// Room left: the cap minus the length the field would have without the replaced range.
			int keep = stringSize - (dest.length() - (dend - dstart));
			if (keep <= 0) {
				// Already at the max length: reject any further input.
			
				showToast(resStringMax);
				t = "";
			} else if (keep < end-start) {
				t = "";
				try{
					showToast(resStringMax);
					t = source.subSequence(start, start+keep);
				}catch (IndexOutOfBoundsException e){}
			}
			return t;
		}
	};
	
	return FilterArray;
	}
    
    private void setEditTextMaxLength(EditText edit, int maxLength,String resStringMax)
	{
		// getInputExtras(false) returns null when no bundle exists yet; passing true creates one,
		// so the maxLength hint can be stored for the IME.
		Bundle extras = edit.getInputExtras(false);
		
		if(extras == null)
			extras = edit.getInputExtras(true);
		
		extras.putInt("maxLength", maxLength);
		edit.setFilters(getEditTextFilter(mContext, maxLength,resStringMax));
	
		
	}

    	
    public void setOnTextInputDialogListener(OnTextInputDialogListener listner)
    {
        mListner = listner;
    }
    public void showDialog()
    {
        mDialog.show();
        
        // Rename starts with OK disabled until the text changes; create also disables it when the
        // parent path alone already reaches 256 characters.
        if(mDialogMode == RENAME_DIALOG || mLength >= MAX_FOLDER_PATH_LENGTH){
        	mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
	   	showIme();
    }
   
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
        case DialogInterface.BUTTON_POSITIVE:
        	break;
        // Only Cancel is handled here; OK goes through the listener set in onShow.
        case DialogInterface.BUTTON_NEGATIVE:
            dialog.dismiss();
            break;
        }
    }
      
  	private final TextWatcher textWatcherListener = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {		
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			// Each delete below changes the text again, so this callback runs again on the
			// shortened text.
			if(mEditText.getText().length() != 0 ) {
				Editable  edit = mEditText.getText();
				String strFolderName = edit.toString();
				// Only one bad character is removed per call; the next call catches any others.
				int strChkIdx = checkAvailableFileString(strFolderName);
				if(strChkIdx  != -1) {
					edit.delete(strChkIdx, strChkIdx+1);
					String strToastMsg = (String) mContext.getText(R.string.string_invalid_character);
					showIme();//When popped up a toast message, IME hides because of that.
					showToast(strToastMsg);
				} else {
	  				
	  				int nPosition = start;
	  				int nLength = count - before;
					int len = edit.length();
					
					int max_len = len + mLength;

					// Removes the tail of the inserted run that overflows. Example: mLength 250
					// and 4 characters inserted at position 6, making 10: max_len is 260 and the
					// excess is 4, so 6..10 is deleted and the whole insertion is undone.
					if(max_len > MAX_FOLDER_PATH_LENGTH && nLength > 0) {
		
					// show toast msg
						edit.delete(Math.max(nPosition, nLength - (max_len - MAX_FOLDER_PATH_LENGTH) + nPosition), nPosition + nLength);
						strFolderName = edit.toString();
						String strToastMsg = (String)mContext.getText(R.string.string_maximum_number_of_characters_reached);

			    		showToast(strToastMsg);
					} else if(len > MAX_INPUT_LENGTH) {
		
					// show toast msg
						try{
							// Undoes the whole insertion; if that range is invalid, the text is
							// cut at 50 instead.
							edit.delete(nPosition, nPosition + nLength );
						} catch (Exception e) {
							edit.delete(MAX_INPUT_LENGTH, edit.length());
						}
						strFolderName = edit.toString();
						String strToastMsg = String.format((String)mContext.getText(R.string.string_maximum_number_of_characters_hpd_exceeded), MAX_INPUT_LENGTH);

						showToast(strToastMsg);
					} else if(len >= MAX_INPUT_LENGTH-10){
		
						if(len >= MAX_INPUT_LENGTH-10 && len <= MAX_INPUT_LENGTH){
							String strToastMsg = String.format(mContext.getText(R.string.string_p1ss_characters_left).toString(), Integer.toString(MAX_INPUT_LENGTH-len));
							if(MAX_INPUT_LENGTH-len == 1 )
								strToastMsg = mContext.getString(R.string.string_1_character_left);
							showToast(strToastMsg);
						}else if(edit.length() == MAX_INPUT_LENGTH){
						}				
					}

					// OK is enabled only when the name has non-blank content; positiveBtnProcess
					// trims the spaces.
					if(!strFolderName.trim().isEmpty()){
					    mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
					}
					else{
					    mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
					    }
					
				}
			} 
			else
			{
			    mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }	
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Removes one newline per change; the delete fires the watcher again, so pasted text
			// with several newlines is fully cleaned.
			int idx = s.toString().indexOf("\n");
			if(idx != -1)
	  			s.delete(idx,idx+1);					
		}
	}; 	  
  	  
    
  	/**
  	 * Returns the index of a forbidden character, or -1. Characters are tested in the fixed order
  	 * shown and the first one present wins, so the result is that character's first position, not
  	 * always the leftmost bad character. A no-break space counts only at position 0.
  	 */
  	public int	checkAvailableFileString(String a_strFileName)
	{
		int	nCount;
		String	strTrimmedFileName;
		
		nCount = -1;
		strTrimmedFileName = a_strFileName;
		
		if 	( strTrimmedFileName.indexOf(63) != -1 ){												// ?
			nCount =  strTrimmedFileName.indexOf(63);
		}
		else if	( strTrimmedFileName.indexOf(92) != -1 ){											// \
			nCount =  strTrimmedFileName.indexOf(92);
		}
		else if	( strTrimmedFileName.indexOf(47) != -1 ){											// /
			nCount =  strTrimmedFileName.indexOf(47);
		}
		else if	( strTrimmedFileName.indexOf(34) != -1 ){											// "
			nCount =  strTrimmedFileName.indexOf(34);
		}
		else if	( strTrimmedFileName.indexOf(42) != -1 ){											// *
			nCount =  strTrimmedFileName.indexOf(42);
		}
		else if	( strTrimmedFileName.indexOf(60) != -1 ){											// <
			nCount =  strTrimmedFileName.indexOf(60);
		}
		else if	( strTrimmedFileName.indexOf(62) != -1 ){											// >
			nCount =  strTrimmedFileName.indexOf(62);
		}
		else if	( strTrimmedFileName.indexOf(58) != -1 ){											// :
			nCount =  strTrimmedFileName.indexOf(58);
		}
		else if	( strTrimmedFileName.indexOf(124) != -1 ){											// |
			nCount =  strTrimmedFileName.indexOf(124);
		}
		else if	( strTrimmedFileName.indexOf(160) == 0 ){  //no break space;
			nCount =  strTrimmedFileName.indexOf(160);
		}

		return nCount;
	}
  	 
  	public void showIme() {
  		
		// Waits 300 ms, then casts mContext to Activity to run on its UI thread, so the dialog
		// must be built from an Activity.
		new Handler().postDelayed(new Runnable() {
			public void run() {
		
				((Activity)mContext).runOnUiThread(new Runnable(){
		
				  public void run() {
						  
					  
					
				       	if(mContext != null && mEditText != null) {
							
				        	InputMethodManager Imm  = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);				
							if (Imm != null) {				
								if ( accessoryKeyboardState(Imm) == 0){
									Imm.showSoftInput(mEditText, 0);
								}
		
							}												
				        }
					
		
				  }
		
				});					
		
			}
		  }, 300);  
		}

  	  
  	public void hideIme() {

        if(mContext != null && mEditText != null) {

        	InputMethodManager Imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (Imm.isActive()) {
				Imm.hideSoftInputFromWindow(mEditText.getWindowToken(),0);
			}
        } 
		
	}
	
	/**
	 * Clears focus only while the dialog is showing; onResume brings the keyboard back under the
	 * same condition.
	 */
	public void onPause () {
		if(mDialog != null && mDialog.isShowing() ) {
			mEditText.clearFocus();
		}	
	}
	
	public void onResume () {
		if(mDialog != null && mDialog.isShowing() ) {
			if(mEditText != null) {
				showIme();
			}
		}
	}
  	/**
  	 * Case-insensitive match against the parent's listing. For files the stored extension is added
  	 * first, so with extension ".ext" the name "Note" matches "note.ext".
  	 */
  	private boolean checkExistFileName(String strName) {
  		
  		String tempStr = strName;
    	if(mFileListItem != null) {
    	
    		if(!mIsFolder && mFileExtension != null) {
    			tempStr += mFileExtension;
    		}
    	
    		for( String fileName : mFileListItem ) {
    			
    			if( tempStr.toLowerCase().equals(fileName.toLowerCase()) ) {
    				
    				return true;
    			}
    		}
    		
    	}
  		return false;
  	}
  	/**
  	 * Probes the disk for the first free name: the base string, then base_1, base_2 and so on.
  	 * Example: if base and base_1 exist, it returns base_2.
  	 */
  	private String getValidFolderName(String path){
  		String foldername=mContext.getString(R.string.string_folder);
  		String folderpath = path + "/" + foldername;
  		File newfolder = null;
  		String strNewPath = foldername;
  		int nNum = 0;
  		while(true) {
  			nNum++;
  			newfolder = new File(folderpath);
  			if( !newfolder.exists() ) {
  				break;
  			}
  			strNewPath = foldername + "_" + nNum;
  			folderpath = path + "/" + strNewPath;
  		}

  		return strNewPath;
  	}
    @Override
	public void onShow( DialogInterface dlg ) {
		
		
		// Replacing the button's click listener after show stops AlertDialog from dismissing on
		// its own, so positiveBtnProcess can keep the dialog open when a name clashes.
		Button posBtn = mDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		
		posBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				positiveBtnProcess();
			}
		});
   	 
	}
    
	private void showToast(String strToastMsg){
		// Cancels the last toast so quick messages replace each other instead of queueing.
		if (m_oToast != null) {
			m_oToast.cancel();
		}
		
		m_oToast = Toast.makeText(mContext, null , Toast.LENGTH_SHORT);
		m_oToast.setText(strToastMsg);
		m_oToast.show();
	}
    
    private void positiveBtnProcess() {
    	 
          	
        // The trimmed text is what gets checked and reported.
        String strNewName = mEditText.getText().toString().trim();
        hideIme();
        
        if(checkExistFileName(strNewName) && !(mDialogMode == RENAME_DIALOG && mStrOriginFileName != null && mStrOriginFileName.equalsIgnoreCase(strNewName))) {
        	// On a clash the next free name_N is offered if it fits both the 50-character and
        	// 256-path limits; otherwise the typed name is only selected. The dialog stays open
        	// either way.
        	String strReName = getValidNewName(strNewName);
        	int len = strReName.length();
        	
        	if( len + mLength <= MAX_FOLDER_PATH_LENGTH && strReName.length() <= MAX_INPUT_LENGTH) {
        			mEditText.setText(strReName);
                	mEditText.setSelection(0, strReName.length());
            
	        } else {
	        	mEditText.setSelection(0, strNewName.length());
	        }

        	String strToastMsg = (String)mContext.getText(R.string.string_file_name_already_in_use);
        	
    		showToast(strToastMsg);
        }
         
        //in case of that name is same as  original name.
        else if(mDialogMode == RENAME_DIALOG && mStrOriginFileName != null &&  mStrOriginFileName.equals(strNewName)) {
        	// A rename to the unchanged name closes the dialog without calling the listener.
        	mDialog.dismiss();
        	
        }
        else {
        	mDialog.dismiss();
        	
        	// The listener is called after dismissal and must be set by now; for a file rename
        	// both names are without the extension.
        	if(mDialogMode == CREATE_DIALOG)
        	{
        		
            	mListner.onCreateCompletion(strNewName);
            } else {
            	mListner.onRenameCompletion(mStrOriginFileName,	strNewName, mIsFolder);
            }
		
        }
    }    
    
    /**
     * Example: if name_1 is taken and name_2 is free, it returns name_2; checkExistFileName adds
     * the extension for files.
     */
    private String getValidNewName(String name) {

    	String fileName;

    	int num = 0;
    	while(true) {
    		num++;
    		fileName = name + "_" + num;
    		
    		if( !checkExistFileName(fileName) ) {
    			break;
    		}
    	}
    	
    	return fileName;
    }
    /**
     * Create receives only the new folder name; rename receives the old and new names and whether
     * it is a folder.
     */
    public  interface OnTextInputDialogListener
    {
        public void onCreateCompletion(String strFolderName);
        public void onRenameCompletion(String strOldName, String strNewName, boolean isFolder);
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
