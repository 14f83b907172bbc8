/*
 * Shows a list dialog of file types or destinations for sharing, importing or exporting notes, and
 * reports the user's choice as a numeric result code. Each constructor builds the item list in
 * setTypeList(), which also records the show type. onClick() then uses that show type to map the
 * clicked index back to a result code through the matching get*Type() method. The paths, pages and
 * password held by the dialog go to OnSelectTypeListener together with the code. Two cases are
 * handled before the listener is reached. A "my files" choice opens a second SelectTypeDialog that
 * inherits the listener and data. A share of a partial note first shows a confirmation dialog.
 */
package com.samsung.android.snote.control.ui.commom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;

import java.util.ArrayList;

public class SelectTypeDialog implements DialogInterface.OnClickListener{
	
	/**
	 * Set in setTypeList() and read in onClick(). It must match the list that was built, or
	 * indexes map to the wrong result.
	 */
	private int mShowType = 0;
	/**
	 * Compared with the size of mPages in isFullPage(). It stays 0 unless addTotalPage() is
	 * called.
	 */
	private int mTotalPages = 0;
	private Context		mContext = null;
	private ArrayList<Integer> mPages = null;
	private ArrayList<String> mPaths = null;
	private AlertDialog mTypeDlg = null;
	private OnSelectTypeListener mOnSelectTypeListener = null;
	private String mPassWord = null;
	/**
	 * Only the seven-argument constructor sets these two flags. Dialogs built by the other
	 * constructors offer just three share entries.
	 */
	private boolean mAttachAudio = false;
	private boolean mEnableText = false;
	
	public static final int SHOW_TYPE_SHARE_VIA = 0;
	public static final int SHOW_TYPE_IMPORT = 1;
	public static final int SHOW_TYPE_EXPORT = 2;
	public static final int SHOW_TYPE_SELECT_FOR_IMPORT = 3;
	public static final int SHOW_TYPE_SELECT_FOR_EXPORT = 4;
	
	/**
	 * Result codes fall in three ranges: share uses 0 to 4, export uses 10 to 13 and import uses
	 * 20 to 26. The two MY_FILES codes are not passed to the listener from onClick(), because they
	 * open a follow-up dialog.
	 */
	public static final int RESULT_TYPE_SHAREVIA_TEXT = 0;
	public static final int RESULT_TYPE_SHAREVIA_IMAGE = 1;
	public static final int RESULT_TYPE_SHAREVIA_PDF = 2;
	public static final int RESULT_TYPE_SHAREVIA_NOTE = 3;
	public static final int RESULT_TYPE_SHAREVIA_AUDIO = 4;
	
	public static final int RESULT_TYPE_EXPORT_IMAGE = 10;
	public static final int RESULT_TYPE_EXPORT_PDF = 11;
	public static final int RESULT_TYPE_EXPORT_NOTE = 12;
	public static final int RESULT_TYPE_EXPORT_MY_FILES = 13;
	
	public static final int RESULT_TYPE_IMPORT_IMAGE = 20;
	public static final int RESULT_TYPE_IMPORT_PDF = 21;
	public static final int RESULT_TYPE_IMPORT_SNB = 22;
	public static final int RESULT_TYPE_IMPORT_MEMO = 23;
	public static final int RESULT_TYPE_IMPORT_NOTE_SNB = 24;
	public static final int RESULT_TYPE_IMPORT_NOTE_SPD = 25;
	public static final int RESULT_TYPE_IMPORT_MY_FILES = 26;
	
	public interface OnSelectTypeListener {

		/**
		 * pages is null when the user confirms sharing a whole note from the full-page prompt.
		 */
		public void selectedType(int type, ArrayList<String> mPaths,
				ArrayList<Integer> pages, String passWord);
	}

	public SelectTypeDialog(Context context, int show_type, String path,
			OnSelectTypeListener listener, String passWord, boolean attachRecording, boolean enableText) {
		this.mContext = context;
		initList();
		ArrayList<String> items = new ArrayList<String>();
		setOnSelectTypeListener(listener);
		// Must run before setTypeList(), which reads both flags to decide whether to add the audio
		// and text entries.
		mAttachAudio = attachRecording;
		mEnableText = enableText;
		setTypeList(items, show_type);
		mPassWord = passWord;

		String[] arrayString = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			arrayString[i] = items.get(i);
		}
		// The items are passed in the same order setTypeList() built them, so the click index
		// matches the get*Type() mappings.
		mTypeDlg = new AlertDialog.Builder(mContext).setItems(arrayString, this)
				.create();
		mTypeDlg.setCanceledOnTouchOutside(true);
		String title;
		if (show_type == SHOW_TYPE_IMPORT) {
			title = (String) mContext.getText(R.string.string_import);
		} else if (show_type == SHOW_TYPE_EXPORT) {
			title = (String) mContext.getText(R.string.string_export);
		} else {
			title = (String) mContext.getText(R.string.string_select_file_type);
		}
		mTypeDlg.setTitle(title);
		addPath(path);
	}

	public SelectTypeDialog(Context context, int show_type, String path,
			OnSelectTypeListener listener, String passWord) {
		// Delegates to the four-argument constructor, so the audio and text share options stay
		// off.
		this(context, show_type, listener, passWord);
		addPath(path);
		
	}

	public SelectTypeDialog(Context context, int show_type, String path, ArrayList<Integer> pages,
			OnSelectTypeListener listener, String passWord) {
		this(context, show_type, path, listener, passWord);
		setPages(pages);
		
	}
	
	public SelectTypeDialog(Context context, int show_type, ArrayList<String> paths, ArrayList<Integer> pages,
			OnSelectTypeListener listener, String passWord) {
		// setPaths() and setPages() keep the caller's list objects, so later changes by the caller
		// are visible when the user clicks.
		this(context, show_type, listener, passWord);
		setPaths(paths);
		setPages(pages);
	}
	
	public SelectTypeDialog(Context context, int show_type, ArrayList<String> paths,
			OnSelectTypeListener listener, String passWord) {
		this(context, show_type, listener, passWord);
		setPaths(paths);
		
	}
	
	/**
	 * The dialog is fully built here. Paths and pages may still be supplied through the setters
	 * and add methods any time before the user picks an item.
	 */
	public SelectTypeDialog(Context context, int show_type, OnSelectTypeListener listener, String passWord) {
		this.mContext = context;
		initList();
		ArrayList<String> items = new ArrayList<String>();
		setOnSelectTypeListener(listener);
		setTypeList(items, show_type);
		mPassWord = passWord;

		String[] arrayString = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			arrayString[i] = items.get(i);
		}
		mTypeDlg = new AlertDialog.Builder(mContext).setItems(arrayString, this)
				.create();
		mTypeDlg.setCanceledOnTouchOutside(true);
		String title;
		if (show_type == SHOW_TYPE_IMPORT) {
			title = (String) mContext.getText(R.string.string_import);
		} else if (show_type == SHOW_TYPE_EXPORT) {
			title = (String) mContext.getText(R.string.string_export);
		} else {
			title = (String) mContext.getText(R.string.string_select_file_type);
		}
		mTypeDlg.setTitle(title);
	}
	
	private void initList() {
		if (mPages != null) {
			mPages.clear();
		}
		
		if (mPaths != null) {
			mPaths.clear();
		}
	}

	public void showDialog() {
		mTypeDlg.show();

	}
	
	public void addTotalPage(int totalPage) {
		mTotalPages = totalPage;
	}

	/**
	 * The list is created on first use, so a dialog built without a path has null paths until this
	 * is called.
	 */
	public void addPath(String path) {
		if (mPaths == null) {
			mPaths = new ArrayList<String>();
		}
		mPaths.add(path);
	}
	
	public void setPaths(ArrayList<String> paths) {
		mPaths = paths;
	}

	public void addPage(int page) {
		if (mPages == null) {
			mPages = new ArrayList<Integer>();
		}
		mPages.add(page);
	}

	public void setPages(ArrayList<Integer> pages) {
		mPages = pages;
	}

	public void setOnSelectTypeListener(OnSelectTypeListener listener) {
		mOnSelectTypeListener = listener;
	}

	/**
	 * Any show type other than the five constants leaves the type at 0, which is
	 * RESULT_TYPE_SHAREVIA_TEXT.
	 */
	public void onClick(DialogInterface dialog, int which) {
		int type = 0;
		if(mShowType == SHOW_TYPE_SHARE_VIA)
			type = getShareViaType(which);
		else if(SHOW_TYPE_EXPORT == mShowType) {
			type = getExportType(which);
		} else if(SHOW_TYPE_IMPORT == mShowType) {
			type = getImportType(which);
		} else if(SHOW_TYPE_SELECT_FOR_IMPORT == mShowType) {
			type = getSelectTypeForImport(which);
		} else if(SHOW_TYPE_SELECT_FOR_EXPORT == mShowType) {
			type = getSelectTypeForExport(which);
		}
		
		// Example: with 10 total pages and 3 selected pages, isFullPage() is false, so sharing as
		// a note asks for confirmation instead of returning at once.
		if(RESULT_TYPE_SHAREVIA_NOTE == type && !isFullPage()) {
			if(dialog != null && ((Dialog)dialog).isShowing())
				dialog.dismiss();
			showSNoteFullPageMsgDlg();
		} else if(RESULT_TYPE_IMPORT_MY_FILES == type) {
			// The follow-up dialog reuses this dialog's listener, password, paths and pages. It
			// gets no page total, but SELECT_FOR_IMPORT never produces the share-note code that
			// reads it.
			SelectTypeDialog selectDialog = new SelectTypeDialog(mContext,SelectTypeDialog.SHOW_TYPE_SELECT_FOR_IMPORT,  mOnSelectTypeListener, mPassWord);
			if(mPaths != null)
				selectDialog.setPaths(mPaths);
			if(mPages != null)
				selectDialog.setPages(mPages);
			if(dialog != null && ((Dialog)dialog).isShowing())
				dialog.dismiss();
			selectDialog.showDialog();
		} else if(RESULT_TYPE_EXPORT_MY_FILES == type) {
			SelectTypeDialog selectDialog = new SelectTypeDialog(mContext,SelectTypeDialog.SHOW_TYPE_SELECT_FOR_EXPORT,  mOnSelectTypeListener, mPassWord);
			if(mPaths != null)
				selectDialog.setPaths(mPaths);
			if(mPages != null)
				selectDialog.setPages(mPages);
			if(dialog != null && ((Dialog)dialog).isShowing())
				dialog.dismiss();
			selectDialog.showDialog();
		} else {
			// Every other choice goes straight to the listener, and then this dialog closes.
			mOnSelectTypeListener.selectedType(type, mPaths, mPages, mPassWord);
			if(dialog != null && ((Dialog)dialog).isShowing())
				dialog.dismiss();
		}
	}
	
	private void showSNoteFullPageMsgDlg() {
		AlertDialog.Builder mFullPageDlg = new AlertDialog.Builder(mContext);
		mFullPageDlg.setTitle(R.string.string_select_type);
		mFullPageDlg.setMessage(R.string.string_all_pages_of_s_note_files_will_be_selected);
		mFullPageDlg.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Passing null pages tells the listener to use every page, which matches the
				// message shown.
				mOnSelectTypeListener.selectedType(RESULT_TYPE_SHAREVIA_NOTE, mPaths, null, mPassWord);
			}
		});
		
		mFullPageDlg.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(dialog != null && ((Dialog)dialog).isShowing())
					dialog.dismiss();
			}
		});
		
		mFullPageDlg.create();
		mFullPageDlg.show();
	}
	
	/**
	 * Follows the item order from setTypeList(). For example, with audio off and text on the items
	 * are note, image, PDF and text, so index 3 gives RESULT_TYPE_SHAREVIA_TEXT. With audio on,
	 * index 3 is audio and index 4 is text.
	 */
	private int getShareViaType(int which) {
		int type = 0;
		if (which == 0) {
			type = RESULT_TYPE_SHAREVIA_NOTE;
		} else if (1 == which) {
			type = RESULT_TYPE_SHAREVIA_IMAGE;
		} else if (2 == which) {
			type = RESULT_TYPE_SHAREVIA_PDF;
		} else if(mAttachAudio) {
			if (3 == which) {
				type = RESULT_TYPE_SHAREVIA_AUDIO;
			} else if (4 == which) {
				type = RESULT_TYPE_SHAREVIA_TEXT;
			}
		} else if(mEnableText) {
			if(3 == which) {
				type = RESULT_TYPE_SHAREVIA_TEXT;
			}
		}
		return type;
	}
	
	/**
	 * A null page list counts as a full note, as does a page count equal to mTotalPages. If the
	 * total was never set, any non-empty page list counts as partial.
	 */
	private boolean isFullPage() {
		boolean result = false;
		if(mPages == null || mPages.size() == mTotalPages)
			result = true;
		return result;
	}
	
	/**
	 * On Chinese models the list has one entry, so index 0 is my files. Elsewhere index 0 gives
	 * EXPORT_NOTE and index 1 gives MY_FILES.
	 */
	private int getExportType(int which) {
		int type = RESULT_TYPE_EXPORT_IMAGE;
		if(Common.IsChineseModel()) {
			if (which == 0) {
				type = RESULT_TYPE_EXPORT_MY_FILES;
			}
		} else {
			if (which == 0) {
				type = RESULT_TYPE_EXPORT_NOTE;
			} else if (1 == which) {
				type = RESULT_TYPE_EXPORT_MY_FILES;
			}
		}
		
		return type;
	}
	
	/**
	 * On Chinese models the first entry is dropped, so index 0 gives IMPORT_NOTE_SNB and index 1
	 * gives MY_FILES. Elsewhere the mapping is 0 to SPD, 1 to SNB and 2 to MY_FILES.
	 */
	private int getImportType(int which) {
		int type = RESULT_TYPE_IMPORT_IMAGE;
		if(Common.IsChineseModel()) {
			if (which == 0) {
				type = RESULT_TYPE_IMPORT_NOTE_SNB;
			} else if (1 == which) {
				type = RESULT_TYPE_IMPORT_MY_FILES;
			}
		} else {
			if (which == 0) {
				type = RESULT_TYPE_IMPORT_NOTE_SPD;
			} else if (1 == which) {
				type = RESULT_TYPE_IMPORT_NOTE_SNB;
			} else if (2 == which) {
				type = RESULT_TYPE_IMPORT_MY_FILES;
			}
		}
		
		return type;
	}
	
	/**
	 * Matches the two-entry list of note file, then PDF, built for SHOW_TYPE_SELECT_FOR_IMPORT.
	 */
	private int getSelectTypeForImport(int which) {
		int type = RESULT_TYPE_IMPORT_IMAGE;
		if (which == 0) {
			type = RESULT_TYPE_IMPORT_SNB;
		} else if (1 == which) {
			type = RESULT_TYPE_IMPORT_PDF;
		}
		return type;
	}
	
	/**
	 * Matches the list of image, then PDF, built for SHOW_TYPE_SELECT_FOR_EXPORT.
	 */
	private int getSelectTypeForExport(int which) {
		int type = RESULT_TYPE_IMPORT_IMAGE;
		if (which == 0) {
			type = RESULT_TYPE_EXPORT_IMAGE;
		} else if (1 == which) {
			type = RESULT_TYPE_EXPORT_PDF;
		}
		return type;
	}
	
	/**
	 * The order of entries added here defines the meaning of each click index in the get*Type()
	 * methods. Any change here must be mirrored there.
	 */
	private void setTypeList(ArrayList<String> items, int showType) {
		
		mShowType = showType;
		if(showType == SHOW_TYPE_SHARE_VIA) {
			items.add(mContext.getString(R.string.string_s_note_file));
			items.add(mContext.getString(R.string.string_image_file));
			items.add(mContext.getString(R.string.string_pdf_file));
			if(mAttachAudio) {
				items.add(mContext.getString(R.string.string_audio_file));	
			} 
			
			if(mEnableText) {
				items.add(mContext.getString(R.string.string_text_only));
			}
		} else if(SHOW_TYPE_IMPORT == showType) {
			if(!Common.IsChineseModel()) {
				items.add(mContext.getString(R.string.string_google_drive));
			}
			items.add(mContext.getString(R.string.string_samsung_account));
			items.add(mContext.getString(R.string.string_my_files));
		} else if(SHOW_TYPE_EXPORT == showType) {
			if(!Common.IsChineseModel()) {
				items.add(mContext.getString(R.string.string_google_drive));
			}
			items.add(mContext.getString(R.string.string_my_files));
		} else if(SHOW_TYPE_SELECT_FOR_IMPORT == showType) {
			items.add(mContext.getString(R.string.string_s_note_file));
			items.add(mContext.getString(R.string.string_pdf_file));
		} else if(SHOW_TYPE_SELECT_FOR_EXPORT == showType) {
			items.add(mContext.getString(R.string.string_image_file));
			items.add(mContext.getString(R.string.string_pdf_file));
		}
		
	}
}
