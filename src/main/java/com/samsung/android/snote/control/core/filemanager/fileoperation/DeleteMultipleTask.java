/*
 * Deletes a batch of note files and folders on a background thread while a horizontal progress
 * dialog runs on the UI thread, then reports every path it actually removed. onPreExecute builds
 * and shows the dialog. doInBackground deletes the whole file list first and then each folder
 * tree. Each removal is recorded through FileDbOperation and added to a shared list, and file
 * removals and each finished folder tree are also published as progress. Whether the task finishes or is cancelled from the
 * dialog, the listener receives that list and the dialog is closed.
 */
package com.samsung.android.snote.control.core.filemanager.fileoperation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbOperation;
import com.samsung.android.snote.control.core.filemanager.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class DeleteMultipleTask extends AsyncTask<String, Integer, Integer> implements DialogInterface.OnCancelListener {
	
	ProgressDialog pd = null;
	private int mProgressValue = 0;
	
	OnDeleteListener mListener = null;
	
	public interface OnDeleteListener {
		void onDeleteCompleted(ArrayList<String> deletedList);
	}
	
	Context mContext;
	/**
	 * Written only on the worker thread during doInBackground and handed to the listener
	 * afterwards; holds absolute paths of files and directories that File.delete really removed.
	 */
	private final ArrayList<String> mDeletedList;
	ArrayList<String> mDeleteFileList;
	ArrayList<String> mDeleteFolderList;
	
	public DeleteMultipleTask(Context context, ArrayList<String> fileList, ArrayList<String> folderList) {
		mContext = context;
		mDeleteFileList = fileList;
		mDeleteFolderList = folderList;
		mDeletedList = new ArrayList<String>();
	}
	
	public void setOnDeleteListener(OnDeleteListener listener) {
		mListener = listener;
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
		
		pd = new ProgressDialog(mContext);
		pd.setTitle(mContext.getString(R.string.string_deleting));
		pd.setMessage(mContext.getString(R.string.string_processing_dot_dot_dot));
		// The back key cannot dismiss the dialog; the Cancel button calls pd.cancel(), which fires
		// onCancel below and so cancels the task.
		pd.setCancelable(false);
		pd.setOnCancelListener(this);
		// A max is set only when both lists are non-null; it counts every file and every top-level
		// folder, e.g. files [a,b,c] with two folders gives max 5.
		if (mDeleteFileList != null && mDeleteFolderList != null) {
			pd.setMax(mDeleteFileList.size() + mDeleteFolderList.size());
		}
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setButton(ProgressDialog.BUTTON_NEGATIVE,
				mContext.getText(R.string.string_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						pd.cancel();
					}
				});
		pd.show();
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		// Values are published before they are incremented, so the first deletion sends 0 and the
		// bar shows 1.
		pd.setProgress(values[0].intValue() + 1);
	}
	
	@Override
	protected Integer doInBackground(String... params) {

		if (mDeleteFileList != null) {
			for (String dl : mDeleteFileList) {
				// Cancellation is checked only between top-level entries, so a folder tree that
				// has already started is deleted to its end.
				if (isCancelled()) {
					return Integer.valueOf(0);
				}
				removeNoteDoc(new File(dl));
			}
		}
		
		if (mDeleteFolderList != null) {
			for (String dl : mDeleteFolderList) {
				if (isCancelled()) {
					return Integer.valueOf(0);
				}
				removeSubFolder(new File(dl));
				publishProgress(mProgressValue++);
			}
		}
		
		return Integer.valueOf(1);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		
		mListener.onDeleteCompleted(mDeletedList);
		pd.cancel();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		// After cancel(true) this runs instead of onPostExecute, so the listener still gets the
		// paths removed before the stop.
		mListener.onDeleteCompleted(mDeletedList);
		pd.cancel();
	}
	
	public void onCancel(DialogInterface dialog) {
		cancel(true);
	}
	
	/**
	 * Remove sub folder
	 * @param folderFile Folder to delete
	 */
	private boolean removeSubFolder(File folderFile) {
		
		boolean ret = false;
		
		if (folderFile == null) {
			ret = false;
		} else if (folderFile.exists()) {
			deleteRecursiveFolder(folderFile);
			ret = true;
		}
        
        return ret;
    }
	
	/**
	 * Depth-first: only children matched by Common.getSupportAllFileFilter() are visited, and
	 * after each one the directory delete is retried, which File.delete allows only once it is
	 * empty, so a directory still holding unlisted entries stays. Paths FileInfo reports as locked
	 * are skipped; progress is published once per top-level folder by doInBackground.
	 */
	private void deleteRecursiveFolder(File file) {
		
		if (file.isDirectory()) {
			File[] fileList = file.listFiles(Common.getSupportAllFileFilter());
			// listFiles gives null when the directory cannot be read; the stack trace is printed
			// and the directory is left in place.
			if (fileList == null) {
				RuntimeException re = new RuntimeException("files is null");
				re.printStackTrace();
			} else if (fileList.length == 0) {
				if (file.exists() && !FileInfo.getInstance().isLocked(file.getAbsolutePath())) {
					if (file.delete()) {
						FileDbOperation.deleted(mContext, file.getAbsolutePath());
						mDeletedList.add(file.getAbsolutePath());
					}
				}
			} else {
				for (int i=0;  i < fileList.length; i++) {
					deleteRecursiveFolder(fileList[i]);
					if (file.exists() && !FileInfo.getInstance().isLocked(file.getAbsolutePath())) {
						if (file.delete()) {
							FileDbOperation.deleted(mContext, file.getAbsolutePath());
							mDeletedList.add(file.getAbsolutePath());
						}
					}
				}
			}
		} else {
			if (file.exists() && !FileInfo.getInstance().isLocked(file.getAbsolutePath())) {
				if (file.delete()) {
					FileDbOperation.deleted(mContext, file.getAbsolutePath());
					mDeletedList.add(file.getAbsolutePath());
				}
			}
		}
	}
	
	/**
     * Remove Snote item
     * @param noteFile Note file for remove
     * @return true if remove success
     */
    private boolean removeNoteDoc(File noteFile) {
    	// Returns false when the file is missing or File.delete fails, and in that case nothing is
    	// recorded or published.
    	boolean result = true;
        
        if (noteFile.exists()) {
            if (noteFile.delete()) {
            	FileDbOperation.deleted(mContext, noteFile.getAbsolutePath());
            	mDeletedList.add(noteFile.getAbsolutePath());
            	publishProgress(mProgressValue++);
            } else {
            	result = false;
            }
        } else result = false;
        
        return result;
    }
    
    public boolean isDeleteing() {
		return (pd != null) ? pd.isShowing() : false;
	}
}
