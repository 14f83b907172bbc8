/*
 * Drives a note screen's share, export, print and calendar-event actions. showSelectTypeDialog
 * opens a SelectTypeDialog, and the user's choice comes back to mSelecttypeListener. That listener
 * either hands the work to ConvertManager, ExportToPdf or ExportImage, or renders pages to JPEG
 * itself through extractImage. Converter results return through mConvertResponseListener, which
 * closes the shared progress dialog and then shares, warns or toasts. Printing can stamp page
 * numbers into the pages before rendering, then remove them and discard the note changes
 * afterwards.
 */
package com.samsung.android.snote.control.ui.note;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.fileconverter.ConvertCommon;
import com.samsung.android.snote.control.core.fileconverter.ConvertManager;
import com.samsung.android.snote.control.core.fileconverter.ConvertUtil;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment;
import com.samsung.android.snote.control.ui.commom.SelectTypeDialog;
import com.samsung.android.snote.control.ui.fileconverter.ExportImage;
import com.samsung.android.snote.control.ui.fileconverter.ExportToPdf;
import com.samsung.android.snote.control.ui.fileconverter.ShareVia;

import java.io.File;
import java.util.ArrayList;

public class NoteOptionMenu {
	/**
	 * Values for extractImage's type argument; each picks the output folder and what onPostExecute
	 * does with the result: a toast, the share sheet, or printing.
	 */
	public static final int EXTRACT_IMAGE_EXPORT = 0;
	public static final int EXTRACT_IMAGE_SHAREVIA = 1;
	public static final int EXTRACT_IMAGE_PRINT = 2;
	
    private static final String TAG = "NoteOptionMenu";
    /**
     * Every action reads the note through this handle: file name and path, page count, page
     * rendering and page documents.
     */
    private final Note mNote;
    final Activity mActivity;
    private final ConvertManager mConvertManager;
    /**
     * Only one progress dialog is kept: showLoadingDialog replaces it and hideLoadingDialog clears
     * it, so any path can close whatever dialog is showing.
     */
    private ProgressDialog mLoadingDialog;
    private ConvertUtil mConvertUtil = null;

	public NoteOptionMenu(Activity activity) {
		this.mActivity = activity;
		this.mNote      = new Note();
        this.mConvertManager = new ConvertManager(this.mActivity);
        this.mConvertUtil = new ConvertUtil(this.mActivity);
    }
	
	public void CreateCalendarEvent() {
    	// The false flag is passed unchanged to CreateEventAsyncTask together with the current
    	// note.
    	CreateEventAsyncTask eventAsyncTask = new CreateEventAsyncTask(this.mActivity, this.mNote, false);
    	eventAsyncTask.execute();
	}

	public void showSelectTypeDialog(int type, ArrayList<Integer> pageList) {
		// The password comes from the launching intent's "amho" extra and is null when absent; it
		// is handed to SelectTypeDialog and returned to mSelecttypeListener with the user's
		// choice.
		String passWord = this.mActivity.getIntent().getStringExtra("amho");
		String fileName = this.mNote.getCurrentNoteFilePath() + this.mNote.getCurrentNoteFileName();

		SelectTypeDialog selectDialog = new SelectTypeDialog(this.mActivity, type, fileName, this.mSelecttypeListener, passWord);

		// A null page list leaves the dialog's own page selection in place; otherwise the given
		// zero-based page indexes are preset.
		if (pageList != null) {
			selectDialog.setPages(pageList);
		}
		selectDialog.showDialog();
	}

	public void showSelectTypeDialog(int type, ArrayList<Integer> pageList, boolean hasAudiofile) {
		String passWord = this.mActivity.getIntent().getStringExtra("amho");
		String fileName = this.mNote.getCurrentNoteFilePath() + this.mNote.getCurrentNoteFileName();

		// Same as the two-argument overload, but also tells the dialog whether the note holds
		// audio, with an extra true flag.
		SelectTypeDialog selectDialog = new SelectTypeDialog(this.mActivity, type, fileName,
				this.mSelecttypeListener, passWord, hasAudiofile, true);
		if (pageList != null) {
			selectDialog.setPages(pageList);
		}
		selectDialog.showDialog();
	}

	public void showLoadingDialog(int Res, boolean cancleable, DialogInterface.OnCancelListener listener) {
		String loadMsg = this.mActivity.getResources().getString(Res);

		// The previous dialog is dismissed first so at most one stays on screen, since replacing
		// mLoadingDialog would otherwise lose the only reference to it.
		if (this.mLoadingDialog != null) {
			this.mLoadingDialog.dismiss();
		}

		this.mLoadingDialog = new ProgressDialog(this.mActivity);
		this.mLoadingDialog.setMessage(loadMsg);
		this.mLoadingDialog.setCanceledOnTouchOutside(false);
		// Outside touches never cancel; back-key cancellation follows cancleable, and only then
		// can listener run.
		this.mLoadingDialog.setCancelable(cancleable);
		if (listener != null) {
			this.mLoadingDialog.setOnCancelListener(listener);
		}
		this.mLoadingDialog.show();
	}

	public void hideLoadingDialog() {
		if (this.mLoadingDialog != null) {
			// Nulling the field makes repeated calls harmless, as happens when both doInBackground
			// and the response listener hide the dialog.
			this.mLoadingDialog.dismiss();
			this.mLoadingDialog = null;
		}
	}

	/**
	 * Dispatches on the type chosen in SelectTypeDialog. Types 0, 3 and 4 request text, note and
	 * memo conversion behind a non-cancelable progress dialog. Type 1 renders pages to JPEG for
	 * sharing, 2 and 11 build a PDF with mode 0 or 1, and 10 exports images. Type 12 asks before
	 * syncing all notes. Converter results come back through mConvertResponseListener.
	 */
	private final SelectTypeDialog.OnSelectTypeListener mSelecttypeListener = new SelectTypeDialog.OnSelectTypeListener() {
		@Override
		public void selectedType(int type, ArrayList<String> paths, ArrayList<Integer> pages, String passWord) {

			if (type == 0) {
				showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
				mConvertManager.requestText(0, paths, pages, null, mConvertResponseListener, passWord);

			} else if (1 == type) {

				// Any open canvas control is closed before the pages are rendered in the
				// background.
				mNote.getCanvasHelper().closeControl();
				extractImage(EXTRACT_IMAGE_SHAREVIA, pages, false);

			} else if (2 == type) {

				ExportToPdf converter = new ExportToPdf(mActivity, 0,
						paths, pages, passWord, null, mConvertResponseListener);

				converter.converting();

			} else if (3 == type) {

				showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
				mConvertManager.requestNote(0, paths, pages, null, mConvertResponseListener, passWord);

			} else if (4 == type) {

				showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
				mConvertManager.requestMemo(0, paths, pages, null, mConvertResponseListener, passWord);

			} else if (10 == type) {

				ExportImage export = new ExportImage(mActivity, 1, paths,
						pages, passWord, null, mConvertResponseListener);

				export.preExportImage();

			} else if (11 == type) {

				ExportToPdf converter = new ExportToPdf(mActivity, 1, paths,
						pages, passWord, null, mConvertResponseListener);
				converter.converting();

			} else if (12 == type) { 
				/* ALL S NOTE */
				displayAllSelectedDialog();
			}
		}
	};

	/**
	 * Converters report (request type, output paths, result code, convert type), cast in that
	 * order. Request type 0 hands the outputs to ShareVia under the same convert type. Type 1
	 * reports an export with a result toast. Result 0 means success.
	 */
	private final ITaskResponse mConvertResponseListener = new ITaskResponse() {

		@Override
		public void onResponse(Object... param) {
			// REQUEST Type
			Integer type        = (Integer) param[0];
			// OUT ITEM
			ArrayList<String> outItems = (ArrayList<String>) param[1];
			// RESULT
			Integer result      = (Integer) param[2];
			// CONVERT TYPE
			Integer convertType = (Integer) param[3];

            // Runs for every response, including type and convert-type combinations that no branch
            // handles.
            hideLoadingDialog();
			if (type == 0 && convertType == 10) {

				if (result == 0) {
					ShareVia shareVia = new ShareVia(mActivity);
					shareVia.sendShareVia(10, outItems);
				} else {
					Toast.makeText(mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type == 0 && convertType == 11) {
				if (result == 0) {
					ShareVia shareVia = new ShareVia(mActivity);
					shareVia.sendShareVia(11, outItems);
				} else {
					Toast.makeText(mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type == 0 && convertType == 12) {
				if (result == 0) {
					ShareVia shareVia = new ShareVia(mActivity);
					shareVia.sendShareVia(12, outItems);
				} else if (107 == result.intValue()) {
					showConvertWarningDlg();
				} else {
					Toast.makeText(mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type == 0 && convertType == 13) {
				if (result == 0) {
					ShareVia shareVia = new ShareVia(mActivity);
					shareVia.sendShareVia(13, outItems);
				} else if (109 == result.intValue()) {
					showContainVideoFileDlg();
				} else {
					Toast.makeText(mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type == 0 && convertType == 14) {
				if (result == 0) {
					ShareVia shareVia = new ShareVia(mActivity);
					shareVia.sendShareVia(14, outItems);
					// After a successful type-14 share, the media database is rescanned at
					// Common.EXPORT_PATH.
					Common.refreshMediaDb(mActivity, Common.EXPORT_PATH);
				} else {
					Toast.makeText(mActivity, R.string.string_failed, Toast.LENGTH_SHORT).show();
				}
			} else if (type == 1 && convertType == 10) {

				// Image exports (convert type 10) rescan Common.EXPORT_PATH before the result
				// toast, whatever the result; PDF exports (11) only toast.
				Common.refreshMediaDb(mActivity, Common.EXPORT_PATH);
				mConvertUtil.showResultToast(result);
			} else if (type == 1 && convertType == 11) {
				mConvertUtil.showResultToast(result);
			}

		}
	};

	/* S NOTE ALL */
	private void displayAllSelectedDialog() {
		// Confirms that every page of the S Note files will be selected; OK moves on to
		// showSyncDialog, and Cancel only closes the dialog.
		new AlertDialog.Builder(this.mActivity)
			.setTitle(R.string.string_select_type)
			.setMessage(R.string.string_all_pages_of_s_note_files_will_be_selected)
			.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
					showSyncDialog();
				}
		    }).setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int arg1) {
				}
			}).show();
	}

	/* S NOTE ALL */
	private void showSyncDialog() {
		// Only the current note's full path goes into SyncList, with SyncMode 0; the outcome
		// returns to the activity's onActivityResult under request code 113.
		ArrayList<String> list = new ArrayList<String>();
		list.add(mNote.getCurrentNoteFullPath());
		Intent intent = new Intent(mActivity, GoogleDriveSyncFragment.class);
		intent.putExtra("SyncMode", 0);
		intent.putStringArrayListExtra("SyncList", list);
    	mActivity.startActivityForResult(intent, 113);
	}

	private void showContainVideoFileDlg() {
		AlertDialog.Builder ab = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		ab.setTitle(R.string.string_attention);
		ab.setMessage(R.string.string_unable_to_share_inserted_video_file_together_for_file_size);
		ab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.show();
	}

	private void showConvertWarningDlg() {
		AlertDialog.Builder ab = new AlertDialog.Builder(mActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		ab.setTitle(R.string.string_attention);
		ab.setMessage(R.string.string_there_is_no_text_on_the_selected_pages);
		ab.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ab.show();
	}

		/**
		 * Empties the print folder, then renders the chosen pages through extractImage in print
		 * mode; pagenumber asks extractImage to stamp page numbers first.
		 */
		public void requestPrint(ArrayList<Integer> pageIndexList, boolean pagenumber){


		String fileName = mNote.getCurrentNoteFilePath() + mNote.getCurrentNoteFileName();

		File printFolder = new File(ConvertCommon.PRINT_PATH);
		ArrayList<String> pathList = new ArrayList<String>();


		if (fileName != null) {
			pathList.add(fileName);

		}


		// Clear previously printed files
		if (printFolder.exists()) {
			// Deletion failures are only logged; extractImage empties the same folder again in
			// doInBackground before writing.
			File[] file = printFolder.listFiles();
			if(file != null){
				for (int i = 0; i < file.length; i++) {
					if (file[i].exists() && file[i] != null) {
						if(!file[i].delete()){
							Log.d(TAG,  "File Delete Fail : " + file[i]);
						}
					}
				}
			}

		}

			extractImage(EXTRACT_IMAGE_PRINT, pageIndexList, pagenumber);

	}





	
	/**
	 * Renders pages to JPEG files on a background thread. A null eventPage means every page;
	 * otherwise only the listed zero-based indexes are rendered, and the list is emptied as pages
	 * are written. onPreExecute may stamp page numbers, doInBackground writes the files and
	 * returns 1 or 0, and onPostExecute restores the current page and shares, prints or reports.
	 * A cancelled task (back key, or no file name) ends in onCancelled, which removes the stamps.
	 */
	private void extractImage(final int type, final ArrayList<Integer> eventPage, final boolean pageNumber) {
		AsyncTask<Object, Object, Object> extractTask = new AsyncTask<Object, Object, Object>() {
			ArrayList<String> mOutItemList = new ArrayList<String>();
			// Copy of eventPage taken before doInBackground empties it, so the stamped pages can
			// be found again for cleanup.
			ArrayList<Integer> mPrintPage  = null;
			// Holds the current page index, used to render that page first and to restore it in
			// onPostExecute.
			int last = -1;
			
			@Override
			protected Object doInBackground(Object... arg0) {
				int result = 0;
				if (mNote.getCurrentNoteFileName() == null) {
					super.cancel(true);
					hideLoadingDialog();
					return null;
				}
				String fileName = getFileName(mNote.getCurrentNoteFileName());
				File folder = null;
				// Print mode writes to ConvertCommon.PRINT_PATH and empties it first; the other
				// modes write to Common.EXPORT_PATH without clearing it.
				if (type == EXTRACT_IMAGE_PRINT) {
					folder = new File(ConvertCommon.PRINT_PATH);
					String[] children = folder.list();
					if(children != null){
						for (int i = 0; i < children.length; i++) {
							File file = new File(folder, children[i]);
							if(file != null && !file.delete()){
								Log.d(TAG,  "File Delete Fail : " + children[i]);
							}
						}
					}
				} else {
					folder = new File(Common.EXPORT_PATH);
				}
				if (!folder.isDirectory()) {
					if(!folder.mkdirs()){
						Log.d(TAG,  "folder mkdirs Fail : " + folder.getName());
					}
				}
				if (mNote.getTotalPageCount() > 0) {
					// The index is zero-padded to the digit count of the page total, e.g. 12 pages
					// gives "%02d", so page index 3 becomes "03" and the files sort in page order.
					String format = "%0" + String.valueOf(mNote.getTotalPageCount()).length() + "d";
					String.format(format, last);
	            	last = mNote.getCurrentPageIndex();
					// the current page is extracted first
					if (!extractPassPage(last, eventPage)) {
									String index = String.format(format, last);
								// e.g. the folder path plus "/Note_03", with jpg passed to
								// makeFileName; only files that exist after rendering go into the
								// output list.
								String SaveFilePath = mConvertUtil.makeFileName(folder.getAbsolutePath() + "/" + fileName + "_" + index, "jpg");
								mNote.pageToImageFile(last, SaveFilePath);
								if (new File(SaveFilePath).isFile()) {
                				mOutItemList.add(SaveFilePath);
								}
	            	}
					for (int i = 0; i < mNote.getTotalPageCount(); i++) {
						if (!extractPassPage(i, eventPage)) {
                    if (last != i) {
							if (mNote.getCurrentPageDoc() == null) {
								// A missing current page document ends rendering early, and the
								// result below then becomes 0.
								break;
							}
							String 	index = String.format(format, i);
	                        String SaveFilePath = mConvertUtil.makeFileName(folder.getAbsolutePath() + "/" + fileName + "_" + index, "jpg");
	                        mNote.pageToImageFile(i, SaveFilePath);
							if (new File(SaveFilePath).isFile()) {
								mOutItemList.add(SaveFilePath);
							}
                    }
                        }
					}
					// 1 means the current page document still exists after rendering, 0 otherwise;
					// with zero pages the result stays 0 and onPostExecute shows the failure
					// toast.
					if (mNote.getCurrentPageDoc() == null) {
						result = 0;
					} else {
						result = 1;
					}
                }
				hideLoadingDialog();
				return result;
			}

			@Override
			protected void onPreExecute() {
				// Back-key cancels the task; AsyncTask then calls onCancelled instead of
				// onPostExecute, so no share or print follows.
				showLoadingDialog(R.string.string_loading_dot_dot_dot, true, new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface arg0) {
						cancel(true);
					}
				});
				// Page numbers are stamped only when printing with pageNumber set, and this runs
				// before doInBackground renders the pages.
				if(type == EXTRACT_IMAGE_PRINT && pageNumber){
                	last = mNote.getCurrentPageIndex();
					String format = "%0" + String.valueOf(mNote.getTotalPageCount()).length() + "d";
					String.format(format, last);
					if(eventPage != null){
					mPrintPage = (ArrayList<Integer>)eventPage.clone();
					}


					// Template text box with a 15 dip font, copied into one box per page; its "0 /
					// N" text is replaced by each copy's own number.
					SpenObjectTextBox pageIndexInfo = new SpenObjectTextBox();
					pageIndexInfo.setText("0 / "+String.valueOf(mNote.getTotalPageCount()));
					float font_size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                        15,
	                        mActivity.getResources().getDisplayMetrics());

					pageIndexInfo.setFontSize(font_size);
					ArrayList<SpenObjectTextBox.TextParagraphInfo> ParagraphArr = new ArrayList<SpenObjectTextBox.TextParagraphInfo>();

					SpenObjectTextBox.AlignParagraphInfo para = new SpenObjectTextBox.AlignParagraphInfo();
					para.align = 2;
					ParagraphArr.add(para);
					// stamp a page number text box at the bottom of each printed page
					for (int i = 0; i < mNote.getTotalPageCount(); i++) {
						if(eventPage == null || eventPage.contains(i)){

							SpenObjectTextBox mTextBox = new SpenObjectTextBox();
							float nTextBoxTop;
							// The box runs from 90% of the page height (orientation 1) or 95%
							// (otherwise) down to the bottom, across the full width; e.g. a height
							// of 1000 gives a top of 900 or 950.
							if(mNote.getPageDoc(i).getOrientation()==1){
								nTextBoxTop = (float) (mNote.getPageDoc(i).getHeight()*0.9);
							} else {
								nTextBoxTop = (float) (mNote.getPageDoc(i).getHeight()*0.95);
							}


							pageIndexInfo.copy(mTextBox);
							mTextBox.setParagraph(ParagraphArr);
							// Labels are one-based with the same padding, e.g. index 3 of a
							// 12-page note shows "04".
							String mPageindex=String.format(format, i + 1);
							mTextBox.setText(mPageindex);
							RectF mRect = new RectF(0,nTextBoxTop,
									mNote.getPageDoc(i).getWidth(), mNote.getPageDoc(i).getHeight());

							mTextBox.setRect(mRect, true);
							mNote.getPageDoc(i).appendObject(mTextBox);

						}
                    }
					mNote.updateNote();
           		}


				super.onPreExecute();
			}

			@Override
			protected void onCancelled() {
				// A cancelled print takes the stamped page numbers off again, as onPostExecute
				// does after printing, while the note is still open.
				if(type == EXTRACT_IMAGE_PRINT && pageNumber && mNote.getCurrentPageDoc() != null){
					for(int j = 0; j<=mNote.getTotalPageCount();j++){
						if(mNote.getPageDoc(j)!= null && (mPrintPage == null || mPrintPage.contains(j))){
							mNote.getPageDoc(j).removeObject(mNote.getPageDoc(j)
									.getObject(mNote.getPageDoc(j).getObjectCount(false)-1));
							mNote.getPageDoc(j).clearHistory();
						}
					}
					mNote.updateNote();
					mNote.setNoteChanged(false);
					mNote.discardCurrentNote();
				}
				super.onCancelled();
			}

			@Override
			protected void onPostExecute(Object mresult) {
				int result = 0;
				if (mresult != null) {
					result = (Integer) mresult;
					String msg = null;
					
					// The current page is restored to the index saved before rendering.
					mNote.setCurrentPage(last);
					mNote.updateNote();

					if (result == 1) {
						if (type == EXTRACT_IMAGE_EXPORT) {
							msg = mActivity.getResources().getString(R.string.string_export_completed) + "\n("
            						+ Common.EXPORT_PATH + ")";
						} else if (type == EXTRACT_IMAGE_SHAREVIA) {
							ShareVia shareVia = new ShareVia(mActivity);
							shareVia.sendShareVia(10, mOutItemList);
						} else if (type == EXTRACT_IMAGE_PRINT) {

							ShareVia shareVia = new ShareVia(mActivity);
							// Printing is handed the note file path, not the rendered JPEG list.
							shareVia.sendPrint(mNote.getCurrentNoteFilePath()+mNote.getCurrentNoteFileName());
							// Removes the stamped numbers by deleting the last object on each
							// stamped page, which relies on the page-number box still being the
							// last object appended. Each page's history is cleared, then the note
							// is marked unchanged and discarded.
							if(type == EXTRACT_IMAGE_PRINT && pageNumber){

								// remove the page number text boxes added before printing
								for(int j = 0; j<=mNote.getTotalPageCount();j++){
									if(mNote.getPageDoc(j)!= null && (mPrintPage == null || mPrintPage.contains(j))){

                      			mNote.getPageDoc(j).removeObject(mNote.getPageDoc(j)
                        		.getObject(mNote.getPageDoc(j).getObjectCount(false)-1));
										mNote.getPageDoc(j).clearHistory();
									}
								}
								mNote.updateNote();
								mNote.setNoteChanged(false);
								mNote.discardCurrentNote();
							}
						}
					} else if (result == -1) {
						msg = mActivity.getResources().getString(R.string.string_no_page);
					} else {
						msg = mActivity.getResources().getString(R.string.string_failed);
					}
					if (msg != null) {
						Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
					}
				}
				super.onPostExecute(result);
			}

		};
		extractTask.execute();
	}

	/**
	 * Strips the directory and extension, e.g. "/a/b/note.spd" gives "note"; a name with no dot
	 * after the last slash makes substring throw.
	 */
	private String getFileName(String path) {
		int startIdx = path.lastIndexOf("/");
		int endIdx = path.lastIndexOf(".");

		return path.substring(startIdx + 1, endIdx);
	}
		
	
	/**
	 * Returns true when pageIndex should be skipped. A null list never skips. A listed page is
	 * removed from the list and not skipped, e.g. [2, 5] with page 5 leaves [2] and returns false.
	 */
	private boolean extractPassPage(Integer pageIndex, ArrayList<Integer> eventPage) {
		boolean passPage = false;

		// Because pageIndex is an Integer, the removal uses the remove(Object) overload and
		// deletes that value, not the element at that position.
		if (null != eventPage && !eventPage.contains(pageIndex)) {
			// page not selected: skip it
			passPage = true;
		} else if (null != eventPage && eventPage.contains(pageIndex)) {
			// selected page: consume it from the list
			eventPage.remove(pageIndex);
			passPage = false;
		}

		return passPage;
	}

	// The page choices of the note action bar's menu handler, handed to the select type dialog.
	public void onPagesSelected(int type, ArrayList<Integer> pageList, boolean hasAudiofile, boolean showAll) {
		showSelectTypeDialog(type, pageList, hasAudiofile);
	}

	public void onPageActionRequested(int type, ArrayList<Integer> pageList) {
		showSelectTypeDialog(type, pageList);
	}

	public void onLockedPagesSelected(ArrayList<String> notePaths, ArrayList<Integer> pageList, String password) {
		showSelectTypeDialog(0, pageList);
	}

	/** After the save that a page choice waited for. */
	public void showSaveResult(int type, ArrayList<Integer> pageList, String notePath, boolean singlePage) {
		showSelectTypeDialog(type, pageList);
	}

	public void showLockedSaveResult(ArrayList<String> notePaths, ArrayList<Integer> pageList, String password) {
		onLockedPagesSelected(notePaths, pageList, password);
	}

	// Read by the handlers of the other option menu (NoteOptionMenuListener, NoteOptionResultCallback,
	// PageExportTask, ProgressCancelListener, ...).
	public com.samsung.android.snote.control.core.note.NoteHelper note;
	public com.samsung.android.snote.control.core.fileconverter.FileConverter documentConverter;
	public com.samsung.android.snote.control.core.fileconverter.FileExporter fileConverter;
	public com.samsung.android.snote.control.core.init.EventCallback convertCallback;

	public void showLoadingDialog() {
		showLoadingDialog(R.string.string_loading_dot_dot_dot, false, null);
	}

	/** Converts the pages to a note behind the loading dialog, as type 3 of the select type dialog does. */
	public void convertPages(ArrayList<String> paths, ArrayList<Integer> pages, String passWord) {
		showLoadingDialog();
		mConvertManager.requestNote(0, paths, pages, null, mConvertResponseListener, passWord);
	}
}

