/*
 * Tracks a current folder inside a note storage tree and runs clipboard-style copy and move
 * operations between folders, including moves into and out of a secret box area. copy or move
 * stores absolute source paths and a paste kind; paste rejects a source equal to the destination
 * and then starts a PasteTask, which copies, renames, or copies and then deletes each item in the
 * background. Each item pasted is recorded as a source/destination pair in mPasteList and reported
 * to FileDbOperation. Progress, completion and errors reach the caller through an
 * OnFileTreeListener. construct must run first and a listener must be set afterwards, or copy,
 * move and paste refuse; the static mDuplicated flag carries a pending duplicate-name state from a
 * failed paste into a forced retry.
 */
package com.samsung.android.snote.control.core.filemanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class FileTree
{
    private final static String TAG = "FileTree";
    /**
     * Upper bound on the name length produced when "(n)" suffixes are appended to avoid a clash;
     * going past it aborts with FILE_OPERATION_MAX_FILENAME_LENTH.
     */
    private static final int MAXFILENAME = 60;
    private static final String ROOTFOLDERNAME = "Snotedata";
    /**
     * Static, so it is shared by every FileTree and PasteTask. It is set when a destination
     * already exists, cleared after an overwrite goes through, and cleared again in onPostExecute
     * on error and in cleanCopyBuffer.
     */
    private static boolean mDuplicated = false;
    private String mRootPath;
    private String mCurrentPath;
    private Folder mCurrentFolder;
    private OnFileTreeListener mListener;
    private final Context mContext;
    /**
     * Pairs of {source, destination} absolute paths, one per item actually written.
     * onProgressUpdate reads the entry at the published index, and the whole list is handed to
     * onPasteCompletion.
     */
    private ArrayList<String[]> mPasteList;
    /**
     * The clipboard: null before the first copy or move, and set back to null after completion or
     * after any error other than a duplicate.
     */
    private List<String> mAbsolutePathListForPaste;
    private PasteType mPasteType;
    /**
     * publishProgress passes this as the index of the mPasteList entry just added, so it and
     * mPasteList are expected to advance together. copy and move do not reset it; the caller does
     * so through setPasteValue.
     */
    private int mPasteValue = 0;
    
    /**
     * Outcome codes passed to OnFileTreeListener.onPasteError; the SRC_IS variants come from paste
     * and copyDirectoryCase, the others from PasteTask.
     */
    public enum FileOperationError {
    	FILE_OPERATION_OK,
    	FILE_OPERATION_FAIL,
    	FILE_OPERATION_UNSUPPORTEDTYPE,
        FILE_OPERATION_COPY_SRC_IS_SUBDIR,
        FILE_OPERATION_MOVE_SRC_IS_SUBDIR,
        FILE_OPERATION_COPY_SRC_IS_SAMEDIR,
        FILE_OPERATION_MOVE_SRC_IS_SAMEDIR,
        FILE_OPERATION_DUPLICATE_ITEM,
        FILE_OPERATION_MAX_FILENAME_LENTH,
        FILE_OPERATION_FAIL_TO_MAKE_DIRECTORY,
        FILE_OPERATION_SPACE_IS_NOT_ENOUGH_SPACE,
        FILE_OPERATION_FAIL_TO_EXTENSTION_NULL
    }
    
    public enum PasteType
    {
        /**
         * The LONG_CLICK variants follow exactly the same code paths as their plain secret
         * counterparts in PasteTask.
         */
        PASTE_TYPE_NONE, PASTE_TYPE_COPY, PASTE_TYPE_MOVE, PASTE_TYPE_MOVE_TO_SECRET, PASTE_TYPE_RESTORE_FROM_SECRET, PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET, PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET
    }
    
    public interface OnFileTreeListener
    {
        void onPasteOneFileStart(String srcPath);
        
        void onPasteError(FileOperationError fileOpErr, String destPath);
        
        void onPasteCompletion(ArrayList<String[]> strPathList, PasteType pasteType);
    }
    
    public static class SearchType
    {
        public boolean noteName;
        public boolean tag;
        public boolean handwriting;
        public boolean text;
        public boolean folderName;
    }
    
    public FileTree(Context context)
    {
        mContext = context;
    }
    
    public int getPasteValue()
    {
        return mPasteValue;
    }
    
    public PasteType getPasteType()
    {
        return mPasteType;
    }
    
    public void setPasteValue(int pasteValue)
    {
        mPasteValue = pasteValue;
    }

    
    /**
     * Accepts an existing directory or creates it with its parents. On success it points the
     * current Folder at the root and resets the paste state. It also clears mListener, so
     * setOnFileTreeListener has to be called after construct. It returns false only when the path
     * is not a directory and mkdirs fails, for example when a plain file already sits at that
     * path.
     */
    public boolean construct(String rootPath)
    {
    	mRootPath = rootPath;

        File f = new File(mRootPath);
    	// isDirectory is checked first because mkdirs returns false for a directory that already
    	// exists.
    	if (f.isDirectory() ||  f.mkdirs()) 
    	{
    		mCurrentFolder = new Folder(mContext, false);
    		mCurrentFolder.construct(f);
    		mCurrentPath = rootPath;
    		mListener = null;
    		mPasteType = PasteType.PASTE_TYPE_NONE;
            mPasteList = new ArrayList<String[]>();
            return true;
    	}
    	Log.d(TAG, "Failed to mkdirs");
    	return false;
    }
    
    public void setOnFileTreeListener(final OnFileTreeListener listener)
    {
        mListener = listener;
    }
    
    /**
     * Builds the clipboard from display items relative to mCurrentPath: folders use the bare name,
     * and files append their extension, so current "/r" with item "n" and ".spd" becomes
     * "/r/n.spd". mDuplicated is reset so a leftover duplicate state cannot turn this copy into an
     * overwrite. Without a listener it returns false and leaves the previous clipboard untouched.
     */
    public boolean copy(ArrayList<Folder.DisplayListItem> srcList)
    {
        if (mListener == null)
        {
            return false;
        }
        else
        {
        	mDuplicated = false;
            // A fresh list replaces the previous clipboard instead of adding to it.
            mAbsolutePathListForPaste = new ArrayList<String>();
            for(int i=0; i<srcList.size(); i++)
            {
                Folder.DisplayListItem item = srcList.get(i);

                String itemPath;
                if( item.isFolder == true)
                {
                    itemPath = mCurrentPath + "/" + item.name;
                }
                else
                {
                    itemPath = mCurrentPath + "/" + item.name + item.extension;
                }
                mAbsolutePathListForPaste.add(itemPath);                
            }
            mPasteType = PasteType.PASTE_TYPE_COPY;
            mPasteList.clear();
            return true;
        }
    }
    
    /**
     * Same path building as copy, but it keeps the caller's paste kind (plain move or one of the
     * secret variants) and leaves mDuplicated as it is.
     */
    public boolean move(ArrayList<Folder.DisplayListItem> srcList, PasteType pasteType)
    {    	
        if (mListener == null)
        {
            return false;
        }
        else
        {
            // set the src list.
            mAbsolutePathListForPaste = new ArrayList<String>();
            for(int i=0; i<srcList.size(); i++)
            {
                Folder.DisplayListItem item = srcList.get(i);

                String itemPath;
                if( item.isFolder == true)
                {
                    itemPath = mCurrentPath + "/" + item.name;
                }
                else
                {
                    itemPath = mCurrentPath + "/" + item.name + item.extension;
                }
            	mAbsolutePathListForPaste.add(itemPath);                
            }
            mPasteType = pasteType;
            mPasteList.clear();
            return true;
        }
        
    }
    
    /**
     * forced asks the task to overwrite existing destinations. The method returns false when there
     * is no clipboard, no paste kind or no listener. It returns true once the task has started,
     * even if the task fails later; the outcome arrives through the listener. Only a source equal
     * to the destination (ignoring case) is rejected here; deeper nesting is caught by
     * copyDirectoryCase.
     */
    public boolean paste(boolean forced, String destFolder)
    {
    	boolean ret = false;
        FileOperationError rtError = FileOperationError.FILE_OPERATION_OK;
        if((mPasteType == PasteType.PASTE_TYPE_NONE) || (mAbsolutePathListForPaste == null) || (mListener == null))
    	{
    	}
        else
        {
            for(String strPath : mAbsolutePathListForPaste)
            {
				if (strPath.equalsIgnoreCase(destFolder))
				{
                    // For the secret paste kinds neither branch matches, so onPasteError receives
                    // FILE_OPERATION_OK in that case.
                    if(mPasteType == PasteType.PASTE_TYPE_COPY)
        	            rtError = FileOperationError.FILE_OPERATION_COPY_SRC_IS_SUBDIR;
                    else if(mPasteType == PasteType.PASTE_TYPE_MOVE)
                        rtError = FileOperationError.FILE_OPERATION_MOVE_SRC_IS_SUBDIR;

		            mListener.onPasteError(rtError, null);
		            return ret;
				}
            }

            PasteTask pt = new PasteTask(mContext, forced, destFolder);
            pt.execute();
            ret = true;
        }
        return ret;
    }
    
    /**
     * Looks up the sub folder through the current Folder. Only a match switches mCurrentPath and
     * mCurrentFolder and rereads the folder.
     */
    public boolean selectFolder(String folderPath)
    {
        boolean ret = false;
        Folder folder = mCurrentFolder.getSubFolder(folderPath);
        if (folder != null)
        {
            mCurrentPath = folderPath;
            mCurrentFolder = folder;
            mCurrentFolder.refresh(true);
            ret = true;
        }
        return ret;
    }

    /**
     * In secret mode, the secret box directory steps up to Common.PATH_FULL_ROOT_NAME instead of
     * its textual parent. Otherwise the path is cut at the last "/", so "/r/a/b" becomes "/r/a".
     * The same Folder object is rebuilt for the new path instead of a new one being created.
     */
    public boolean upToFolder()
    {
    	String upPath = null;
        if(SecretService.isSecretMode() && mCurrentPath.equals(SecretService.getSecretBoxDir()))
            upPath = Common.PATH_FULL_ROOT_NAME;
        else
        {
            int lastIndexOfFolder = mCurrentPath.lastIndexOf("/");
            upPath = mCurrentPath.substring(0, lastIndexOfFolder);
        }
 
        mCurrentPath = upPath;
        	
		mCurrentFolder.construct(new File(upPath));
		mCurrentFolder.refresh(true);
		return true;
    }
    
    /**
     * Runs a paste on an AsyncTask. onPreExecute shows a progress dialog on the UI thread,
     * doInBackground walks the clipboard, and onPostExecute or onCancelled hands back to the
     * listener. The Integer result (1 all done, 0 stopped, -1 not enough space) is ignored;
     * onPostExecute decides from rtError and mForced. The background thread updates the outer
     * class's mPasteList, mPasteValue and mDuplicated directly.
     */
    public class PasteTask extends AsyncTask<String, Integer, Integer> implements DialogInterface.OnCancelListener
    {
        ProgressDialog pd = null;
        Context mCtx;
        boolean mForced = false;
        private final String mDestFolder;
        /**
         * The last error recorded by doInBackground, read by onPostExecute after the task
         * finishes.
         */
        FileOperationError rtError = FileOperationError.FILE_OPERATION_OK;
        
        PasteTask(Context ctx, boolean forced, String destFolder)
        {
            mCtx = ctx;
            mForced = forced;
            mDestFolder = destFolder;
        }

        /**
         * For copy and the secret kinds, the dialog maximum is the recursive file count from
         * getFileCount. A plain move renames whole top-level items, so its maximum is just the
         * number of clipboard entries.
         */
        @Override
        protected void onPreExecute()
        {
            pd = new ProgressDialog(mCtx);
            if (mPasteType == PasteType.PASTE_TYPE_COPY)
            {
                pd.setTitle(mContext.getText(R.string.string_copy));
                pd.setMessage(mContext.getText(R.string.string_copying_dot_dot_dot));
                pd.setMax(getFileCount(mAbsolutePathListForPaste));
            }
            else if (mPasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET || mPasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
            {
                pd.setTitle(mContext.getText(R.string.string_remove_from_personal_folder));
                pd.setMessage(mContext.getText(R.string.string_processing_dot_dot_dot));
                pd.setMax(getFileCount(mAbsolutePathListForPaste));

            }
            else if (mPasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || mPasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET)
            {
                pd.setTitle(mContext.getText(R.string.string_add_to_personal_folder));
                pd.setMessage(mContext.getText(R.string.string_processing_dot_dot_dot));
                pd.setMax(getFileCount(mAbsolutePathListForPaste));
            }
            else
            {
                pd.setTitle(mContext.getText(R.string.string_move));
                pd.setMessage(mContext.getText(R.string.string_moving_dot_dot_dot));
                pd.setMax(mAbsolutePathListForPaste.size());
            }
            // Not cancelable with the back key; only the Cancel button cancels. It calls
            // pd.cancel, which reaches onCancel and then cancel(true).
            pd.setCancelable(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            pd.setButton(ProgressDialog.BUTTON_NEGATIVE , mContext.getText(R.string.string_cancel), new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    pd.cancel();
                }
            });
           
            pd.setOnCancelListener(this);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
        	// The published value is a zero-based index, so 1 is added: publishing 0 after the
        	// first item shows progress 1.
        	pd.setProgress(values[0]+1);
            if (mPasteType == PasteType.PASTE_TYPE_COPY)
            {
            	pd.setMessage(mContext.getText(R.string.string_copying_dot_dot_dot) + " " + mPasteList.get(values[values.length - 1])[0]);
            }
            else if(mPasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET || mPasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
            {
            	pd.setMessage(mContext.getText(R.string.string_processing_dot_dot_dot) + " " + mPasteList.get(values[values.length - 1])[0]);
            }
            else if(mPasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || mPasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET)
            {
                pd.setMessage(mContext.getText(R.string.string_processing_dot_dot_dot) + " " + mPasteList.get(values[values.length - 1])[0]);
            }
            else
            {
            	pd.setMessage(mContext.getText(R.string.string_moving_dot_dot_dot) + " " + mPasteList.get(values[values.length - 1])[0]);
            }
        }

        /**
         * Every branch checks isCancelled before each top-level item, and stops at the first
         * failure or pending duplicate. Items already written stay in mPasteList.
         */
        @Override
        protected Integer doInBackground(String... params)
        {
        	if (mPasteType == PasteType.PASTE_TYPE_COPY)
            {
            	for(String strPath : mAbsolutePathListForPaste)
        		{
        			if(isCancelled())
    	        		return 0;

	                File src = new File(strPath);
	                File dest = new File(mDestFolder + "/" + src.getName());
	                // Space is checked per top-level item, against the whole item size (folders
	                // summed recursively), before anything of that item is written.
	                if(!isEnoughSpaceToCopyMove(src))
	                {
	                    rtError = FileOperationError.FILE_OPERATION_SPACE_IS_NOT_ENOUGH_SPACE;
	                    return -1;
	                }
	
	                // If a secret location is involved while secret mode is off, the task stops
	                // without setting rtError. onPostExecute then takes the success path and
	                // reports only what was pasted so far.
	                if((SecretService.isSecretDir(mContext, mDestFolder) || SecretService.isSecretDir(mContext, strPath)) && !SecretService.isSecretMode())
	                {
	                    Log.d(TAG, "Personal page off : " + mPasteValue);
	                    return 0;
	                }
                
	                Log.d(TAG, mDestFolder+strPath+SecretService.isSecretMode());
	                
	                // copyDirectory recurses through folders, adding each written file to
	                // mPasteList and publishing progress.
	                rtError = copyDirectory(dest, src, mForced);
	                if(rtError != FileOperationError.FILE_OPERATION_OK)
	                	return 0;
	                // Stops after an item that leaves the duplicate flag set, even though the copy
	                // returned OK.
	                if(mDuplicated)
	                	return 0;
        		}
            }
        	else if (mPasteType == PasteType.PASTE_TYPE_MOVE)
            {
            	for(String strPath : mAbsolutePathListForPaste)
          		{
          			if(isCancelled())
      	        		return 0;

      	        	File src = new File(strPath);
                    File dest = new File(mDestFolder + "/" + src.getName());

                    if((SecretService.isSecretDir(mContext, mDestFolder) || SecretService.isSecretDir(mContext, strPath)) && !SecretService.isSecretMode())
                    {
                        Log.d(TAG, "Personal page off : " + mPasteValue);
                        return 0;
                    }
                    // A move that crosses between a secret and a non-secret location, in either
                    // direction, copies and then removes the source through copyAndDelete instead
                    // of using renameTo.
                    if((!SecretService.isSecretDir(mContext, src.getAbsolutePath()) && SecretService.isSecretDir(mContext, dest.getAbsolutePath())) ||
                        (SecretService.isSecretDir(mContext, src.getAbsolutePath()) && !SecretService.isSecretDir(mContext, dest.getAbsolutePath())))
                    {
                        // Without forced, an existing destination stops the task with a duplicate
                        // error. It also sets mDuplicated, so the caller can retry with
                        // paste(true, ...).
                        if(!mForced && dest.exists()){
                            rtError = FileOperationError.FILE_OPERATION_DUPLICATE_ITEM;
                        	mDuplicated = true;
                            return 0;
                        }
                        rtError = copyAndDelete(strPath, dest.getAbsolutePath());
                        if(rtError != FileOperationError.FILE_OPERATION_OK)
                            return 0;

                        mDuplicated = false;                    	
                    }
                    else
                    {

                        if(!mForced && dest.exists()){
                            rtError = FileOperationError.FILE_OPERATION_DUPLICATE_ITEM;
                        	mDuplicated = true;
                            return 0;
                        }
	                    // On a forced overwrite, the existing destination is first removed through
	                    // the current Folder so that renameTo can take its place, unless it is the
	                    // source itself.
	                    boolean ontoItself = dest.getAbsolutePath().equals(src.getAbsolutePath());
	                    if(dest.exists() && !ontoItself)
	                    	mCurrentFolder.removeNoteDoc(dest);
	                    
	                    if (src.renameTo(dest))
	                    {
	                        // Database bookkeeping: .spd paths are renamed as note files, and
	                        // anything that is not .snb is treated as a folder. .snb files get no
	                        // database update, nor does an item renamed onto itself.
	                        if (ontoItself)
	                        	Log.d(TAG, "Target is the source; nothing to move");
	                        else if (Common.isSpdFile(src.getAbsolutePath()))
	                        	FileDbOperation.fileRenamed(mContext, src.getAbsolutePath(), dest.getAbsolutePath());
	                        else if (!Common.isSnbFile(src.getAbsolutePath()))
	        	                FileDbOperation.folderRenamed(mContext, src.getAbsolutePath(), dest.getAbsolutePath());
	    	                mPasteList.add(new String[] {src.getAbsolutePath(),dest.getAbsolutePath()});
		                    // Publishes the index of the entry just added, then advances the
		                    // counter for the next item.
		                    publishProgress(mPasteValue);
		                    mPasteValue++;
		                    mDuplicated = false;
	                    }
	                    else
	                    {
	                    	Log.d(TAG, "Failed to renameTo");
	                    	rtError = FileOperationError.FILE_OPERATION_FAIL;
	                    	return 0;
	                    }
                    }
          		}
            }
        	else if ((mPasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET) || (mPasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET)
        			|| (mPasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET) || (mPasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET))
            {
        		// Destinations are computed by SecretService from each source path. makeDirectory
        		// creates any missing parent folders and registers each one in the database.
        		String destPath;
            	for(String strPath : mAbsolutePathListForPaste)
          		{
          			if(isCancelled())
      	        		return 0;
      	        	
                    if (mPasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET || mPasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET)
                        destPath = SecretService.getMoveToSecretDir(strPath);
                    else
                        destPath = SecretService.getRestoreFromSecretDir(strPath);

                    // All secret moves require secret mode; without it the task stops silently, as
                    // in the copy branch.
                    if(!SecretService.isSecretMode())
                    {
                        Log.d(TAG, "Personal page off : " + mPasteValue);
                        return 0;
                    }
                    File destFile = new File(destPath);
                    makeDirectory(destFile.getParent());
                    
                    if(!mForced && destFile.exists()){
                    	rtError = FileOperationError.FILE_OPERATION_DUPLICATE_ITEM;
                    	mDuplicated = true;
                        return 0;
                    }
                    rtError = copyAndDelete(strPath, destPath);
                    if(rtError != FileOperationError.FILE_OPERATION_OK)
                        return 0;

                    if(mDuplicated)
                        return 0;
          		}
            }
            return 1;
        }

        /**
         * Without forced, an error is reported through onPasteError. A duplicate error keeps the
         * clipboard and paste kind so a forced retry can run. Any other error drops the clipboard
         * and rereads the folder. Forced runs always go to cleanCopyBuffer, so errors during a
         * forced paste reach the listener only as a completion.
         */
        @Override
        protected void onPostExecute(Integer result)
        {
            pd.dismiss();
            if(!mForced && rtError != FileOperationError.FILE_OPERATION_OK)
            {
            	if(rtError != FileOperationError.FILE_OPERATION_DUPLICATE_ITEM)
            	{
            		mCurrentFolder.refresh(true);
            		mPasteType = PasteType.PASTE_TYPE_NONE;
	                mAbsolutePathListForPaste.clear();
	                mAbsolutePathListForPaste = null;
            	}
            	mDuplicated = false;
            	mListener.onPasteError(rtError, mDestFolder);
            }
            else
            {
            	cleanCopyBuffer();
            }
            super.onPostExecute(result);
        }
        
        /**
         * A cancelled paste is reported through onPasteCompletion like a finished one, carrying
         * the pairs written before the cancel.
         */
        @Override
        protected void onCancelled() {
            cleanCopyBuffer();
            pd.cancel();
            super.onCancelled();
        }

        /** {@inheritDoc} */
        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
        
    	/**
    	 * Creates the directory and any missing ancestors by recursing on the parent first. It
    	 * returns false when the directory already exists or mkdir fails. Each directory it
    	 * actually creates is registered with FileDbOperation, using the application context from
    	 * SNote.getInstance().
    	 */
    	private boolean makeDirectory(String destDir)
    	{
    		File dir = new File(destDir);
    		if(dir.exists())
    			return false;
    		
    		if((dir.getParentFile() != null) && (dir.getParentFile().exists() == false))
    		{
    			makeDirectory(dir.getParent());
    		}
			if ( dir.mkdir() )
			{
				FileDbOperation.folderCreated(SNote.getInstance().getApplicationContext(), dir.getAbsolutePath());
				return true;
			}
			return false;
    	}
        
        /**
         * The source is removed through the current Folder only when the copy reports OK, so a
         * failed copy leaves the original in place.
         */
        private FileOperationError copyAndDelete(String srcPath, String destPath)
        {
        	File src = new File(srcPath);
        	File dest = new File( destPath );
        	FileOperationError rtError = copyDirectory(dest, src, mForced);
        	if(rtError == FileOperationError.FILE_OPERATION_OK)
        	{
        		if(src.isDirectory())
        			mCurrentFolder.removeSubFolder(src);
        		else
        			mCurrentFolder.removeNoteDoc(src);
        	}
        	return rtError;
        }
        
        /**
         * Sends folders to the recursive directory copy and everything else to the single-file
         * copy.
         */
        private FileOperationError copyDirectory(File destDirectory, File srcDirectory, boolean forced)
        {
        	if(srcDirectory.isDirectory())
        		return copyDirectoryCase(destDirectory, srcDirectory, forced);
        	else
        		return copyFileCase(destDirectory, srcDirectory, forced);
        }
        /**
         * Rejects copying a folder into itself or into its own sub folder, then creates the
         * destination folder and recurses into its filtered children. A trailing "/" is added so
         * that "/r/ab/" is not taken to be inside "/r/a/". Example: source "/r/a" to "/r/a/b/a"
         * compares "/r/a/" with parent "/r/a/b/" and gives SUBDIR (5 < 7 characters). Source
         * "/r/a" to "/r/a/a" compares "/r/a/" with "/r/a/" and gives SAMEDIR. The match ignores
         * case.
         */
        private FileOperationError copyDirectoryCase(File destDirectory, File srcDirectory, boolean forced) 
        {
        	String srcPath = srcDirectory.getAbsolutePath();
        	String dstPath = destDirectory.getAbsolutePath();
        	String srcComparePath = srcPath;
        	String prDstPath = destDirectory.getParent();
        	
        	// add "/" for different source and destination Directory
        	if (srcComparePath.charAt(srcComparePath.length() - 1) != '/')
        		srcComparePath += "/";
        	if (prDstPath.charAt(prDstPath.length() - 1) != '/')
        		prDstPath += "/";
        	
        	//can't directory copy to sub directory and same directory
			if (srcComparePath.regionMatches(true, 0, prDstPath, 0, srcComparePath.length()))
			{ // same directory and sub directory
	        	if(srcComparePath.length() == prDstPath.length())
				{	// same directory
	        		if(mPasteType == PasteType.PASTE_TYPE_COPY)
						return FileOperationError.FILE_OPERATION_COPY_SRC_IS_SAMEDIR;
	        		else
	        			return FileOperationError.FILE_OPERATION_MOVE_SRC_IS_SAMEDIR;
				}
				else if (srcComparePath.length() < prDstPath.length())
				{ //sub directory
					if(mPasteType == PasteType.PASTE_TYPE_COPY)
						return FileOperationError.FILE_OPERATION_COPY_SRC_IS_SUBDIR;
					else
						return FileOperationError.FILE_OPERATION_MOVE_SRC_IS_SUBDIR;
				}
				
			}
        	
        	// if dest exists
        	if ((srcPath.compareTo(dstPath) == 0) && destDirectory.exists()) 
    		{
        		int nNum = 0;
    			String strNewPath = dstPath;
    			String strPostfixFileName = null;
    			destDirectory = new File(strNewPath);
    			do
    			{
    				nNum++;
    				// if dest exist
    				if ((srcPath.compareTo(dstPath) == 0) && destDirectory.exists()) 
    				{
    					strPostfixFileName = "(" + nNum + ")";
    					strNewPath = dstPath + strPostfixFileName;
    					destDirectory = new File(strNewPath);
    				}
    				else
    				{
    					break;
    				}
    				if(destDirectory.getName().length() > MAXFILENAME)
    				{
    					return FileOperationError.FILE_OPERATION_MAX_FILENAME_LENTH;
    				}
    			} while (true);
    		}

        	// When a duplicate is pending, an existing destination is deleted and recreated.
        	// File.delete only removes an empty directory, so for a non-empty one mkdir fails and
        	// FAIL_TO_MAKE_DIRECTORY is returned. This folder is not added to mPasteList.
        	if(mDuplicated)
    		{
    			if(destDirectory.exists()){
    				if ( destDirectory.delete() )
    				{
    					FileDbOperation.deleted(mContext, destDirectory.getAbsolutePath());
    				}
    				if ( !destDirectory.mkdir() )
                    {
                    	Log.d(TAG, "Failed to mkdirs");
						return FileOperationError.FILE_OPERATION_FAIL_TO_MAKE_DIRECTORY;
                    }
    				FileDbOperation.folderCopy(mContext, srcDirectory.getAbsolutePath(), destDirectory.getAbsolutePath());

                    mDuplicated = false;

    			}
    		}
            else {
            	// mkdir fails when the folder already exists. Without forced, that becomes a
            	// duplicate error; with forced, the copy merges into the existing folder.
            	if ( !destDirectory.mkdir() && !forced )
            	{
            		mDuplicated = true;
					return FileOperationError.FILE_OPERATION_DUPLICATE_ITEM;
            	}
                mPasteList.add(new String[] {srcPath, destDirectory.getAbsolutePath()});
                FileDbOperation.folderCopy(mContext, srcDirectory.getAbsolutePath(), destDirectory.getAbsolutePath());
            }
        	
    		// Children are filtered by Common.getSupportAllFileFilter. The recursion returns the
    		// first error from any child and stops there.
    		File[] src = srcDirectory.listFiles(Common.getSupportAllFileFilter());
    		FileOperationError rtError = FileOperationError.FILE_OPERATION_OK;
    		if(src != null)
	        	for ( int i = 0; i < src.length; i++ ) 
	        	{
	        		final File srcRes = src[i];
	        		final File dest = new File(destDirectory, srcRes.getName());
	        		rtError = copyDirectory(dest, srcRes, forced);
	        		if(rtError != FileOperationError.FILE_OPERATION_OK)
	        			return rtError;
	        	}
	        return FileOperationError.FILE_OPERATION_OK;
	    }
        /**
         * Copies one file, choosing or clearing a destination name first. The extension is taken
         * from the destination path, and a null extension aborts. strTmpPath is the path without
         * its extension, so a same-place copy of "/r/n.spd" tries "/r/n(1).spd", "/r/n(2).spd" and
         * so on. An existing destination at a different path gives a duplicate error the first
         * time. When forced, or once the flag is already set, the existing note is removed and
         * then overwritten.
         */
        private FileOperationError copyFileCase(File destDirectory, File srcDirectory, boolean forced) 
        {
        	String srcPath = srcDirectory.getAbsolutePath();
        	String dstPath = destDirectory.getAbsolutePath();
        	String strTmpExtension = Common.getExtension(dstPath);
        	if(strTmpExtension == null){
				Log.e(TAG, "TmpExtension is null!");
				return FileOperationError.FILE_OPERATION_FAIL_TO_EXTENSTION_NULL;
			}
        	
    		String strTmpPath = dstPath.substring(0, dstPath.length() - strTmpExtension.length());
    		if ((srcPath.compareTo(dstPath) == 0) && destDirectory.exists()) 
    		{
    			int nNum = 0;
    			String strNewPath = dstPath;
    			String strPostfixFileName = null;
    			destDirectory = new File(strNewPath);
    			do
    			{
    				nNum++;
    				// if dest exist
    				if ((srcPath.compareTo(dstPath) == 0) && destDirectory.exists()) 
    				{
    					strPostfixFileName = "(" + nNum + ")";
    					strNewPath = strTmpPath + strPostfixFileName+ strTmpExtension;
    					destDirectory = new File(strNewPath);
    				}
    				else
    				{
    					break;    					
    				}
    				if(destDirectory.getName().length() > MAXFILENAME)
    				{
    					return FileOperationError.FILE_OPERATION_MAX_FILENAME_LENTH;
    				}
    			} while (true);
    		}
            else if (srcPath.compareTo(dstPath) != 0 && destDirectory.exists()) 
    		{
    			if(!forced && !mDuplicated){
    				mDuplicated = true;
    				return FileOperationError.FILE_OPERATION_DUPLICATE_ITEM;
    			}
        		if(mPasteType == PasteType.PASTE_TYPE_MOVE_TO_SECRET
        				|| mPasteType == PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
						|| mPasteType == PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET
						|| mPasteType == PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
        		{
        			// For secret moves the existing destination is removed by its File. In other
        			// cases a destination inside the current folder is removed by its name without
        			// the extension.
        			mCurrentFolder.removeNoteDoc(destDirectory);
        			mDuplicated = false;

        		}
        		else
        		{
                    final String destName = destDirectory.getName();
        			int index = destName.lastIndexOf(".");
        			if( destDirectory.getParent().equalsIgnoreCase(mCurrentPath) )
                        mCurrentFolder.removeNoteDoc(destName.substring(0, index));
                    else
        			    mCurrentFolder.removeNoteDoc(destDirectory);
        			mDuplicated = false;
        		}        			
    		}
            // .spd notes are copied with SpenNoteFile.copy, which takes the destination first.
            // Other files go through the static channel copy.
            if (Common.isSpdFile(srcDirectory.getAbsolutePath()))
        	{
            	try
				{
					SpenNoteFile.copy(destDirectory.getAbsolutePath(), srcDirectory.getAbsolutePath());
				}
            	catch(IOException ex)
				{
            		return FileOperationError.FILE_OPERATION_FAIL;
				}
            	catch(SpenUnsupportedTypeException ex)
				{
					ex.printStackTrace();
					return FileOperationError.FILE_OPERATION_UNSUPPORTEDTYPE;
				}
        	}
            else
            {
            	boolean ret = FileTree.copy(destDirectory.getAbsolutePath(), srcDirectory.getAbsolutePath());
            	if(!ret)
            		return FileOperationError.FILE_OPERATION_FAIL;
            }
            
            // Every written file is recorded, published as progress and registered with
            // FileDbOperation.fileCopy, in that order.
            mPasteList.add(new String[] {srcDirectory.getAbsolutePath(),destDirectory.getAbsolutePath()});
            // The second value is this file's entry in mPasteList, which also holds folder entries.
            publishProgress((Integer)mPasteValue, mPasteList.size() - 1);
            mPasteValue++;
            
            FileDbOperation.fileCopy(mContext, srcDirectory.getAbsolutePath(), destDirectory.getAbsolutePath(), null);
	        
	        return FileOperationError.FILE_OPERATION_OK;
        }
        
        /**
         * Counts files recursively under the given paths, using the same filter as the copy.
         * Folders count only when their whole subtree holds no file. Example: ["/r/a" holding x
         * and y, "/r/b.spd"] gives 3, and ["/r/e" holding only an empty sub folder] gives 1,
         * because the inner call returns its directory count of 1. An empty or null list gives 0.
         */
        private int getFileCount(List<String> fileList)
        {
			int directory_count = 0;
			int count = 0;
			if ((fileList != null) && (fileList.size() > 0))
			{
				for (String filePath : fileList)
				{
					File file = new File(filePath);
					if (file != null && file.isDirectory())
					{
						directory_count++;
						File[] list = file.listFiles(Common.getSupportAllFileFilter());
						List<String> alList = new ArrayList<String>();
						if (list != null)
						{
							for (File f : list)
							{
								alList.add(f.getAbsolutePath());
							}
						}
						count += getFileCount(alList);
					} else
					{
						count++;
					}
				}
			}
			if (count == 0)
				return directory_count;
			else
				return count;
        }
    }
    
    public List<String> search(SearchType searchType, String keyword)
    {
        return null;
    }
    
    /**
     * Rereads the current folder and reports mPasteList with the paste kind before the kind is
     * reset, then drops the clipboard and the duplicate flag. mPasteList itself is kept until the
     * next copy or move clears it. A listener must be set, because it is called without a check.
     */
    public void cleanCopyBuffer()
    {
        mCurrentFolder.refresh(false);

        mListener.onPasteCompletion(mPasteList, mPasteType);
        mPasteType = PasteType.PASTE_TYPE_NONE;
        if(mAbsolutePathListForPaste != null)
        {
        	mAbsolutePathListForPaste.clear();
        	mAbsolutePathListForPaste = null;
        }
        mDuplicated = false;
    }
    
    /**
     * Rebuilds the current Folder for the path only when that path exists; otherwise the current
     * folder and path stay unchanged.
     */
    public boolean setCurrentFolder(String absolutePath)
    {
        boolean ret = false;
        String path = absolutePath;
        File f = new File(path);
        if(f.exists())
        {
			int lastIndexOfFolder = absolutePath.lastIndexOf("/");
			if ((lastIndexOfFolder < 0) && absolutePath.equalsIgnoreCase(FileTree.ROOTFOLDERNAME))
			{
			}
            mCurrentFolder.construct(f);
            mCurrentPath = absolutePath;
            ret = true;
        }
        return ret;
    }
    
    public String getRootPath()
    {
        return mRootPath;
    }
    
    public String getCurrentPath()
    {
        return mCurrentPath;
    }    
    
    public Folder getCurrentFolder()
    {
        return mCurrentFolder;
    }

    /**
     * Both names are resolved against mCurrentPath. Database updates follow the same .spd, .snb
     * and folder rule as a move, and the folder is reread only after a successful renameTo.
     */
    public boolean rename(String strSrc, String strDest) 
    {
        final File srcFile = new File(mCurrentPath, strSrc);
        final File destFile = new File(mCurrentPath, strDest);
        if ( srcFile.renameTo(destFile) )
		{
            if(Common.isSpdFile(srcFile.getAbsolutePath()))
            	FileDbOperation.fileRenamed(mContext, srcFile.getAbsolutePath(), destFile.getAbsolutePath());
            else if(!Common.isSnbFile(srcFile.getAbsolutePath()))
	        	FileDbOperation.folderRenamed(mContext, srcFile.getAbsolutePath(), destFile.getAbsolutePath());
			mCurrentFolder.refresh(true);
			return true;
		}
		return false;
    } 
    
    /**
     * A source exactly as large as Common.getAvailableSpaceSize still passes; only a strictly
     * larger one fails.
     */
    private boolean isEnoughSpaceToCopyMove(File srcFile)
    {
        boolean isPossible = true;
        long srcFileSize;
        
        if(srcFile.isDirectory())
            srcFileSize = getFolderSpace(srcFile);
        else
            srcFileSize = srcFile.length();
        
        if(srcFileSize > Common.getAvailableSpaceSize())
            isPossible = false;
        
        return isPossible;
        
    }
    /**
     * Sums file lengths recursively over the unfiltered listing, so it can count files that the
     * filtered copy will skip.
     */
    private long getFolderSpace(File srcFolder)
    {
        long srcFolderSize = 0;

        String[] children = srcFolder.list();
        
        for(String element : children)
        {
            File subSrc = new File(srcFolder, element);
            
            if(subSrc.isDirectory())
                srcFolderSize += getFolderSpace(subSrc);
            else
            {
                
                srcFolderSize += subSrc.length();
            }
        }
        return srcFolderSize;
    }
    
	/**
	 * Copies a whole file through FileChannel.transferTo from offset 0. FileOutputStream creates
	 * the destination or truncates an existing one. Any IOException while opening or transferring
	 * makes it return false. Each stream and channel is closed separately, and close failures are
	 * only printed, so they never change the result.
	 */
	private static boolean copy(String destination, String source) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		boolean ret = true;

		Log.d(TAG," dest : " + destination + " src : " + source);
		
		try {
			fis = new FileInputStream(new File(source));
			fos = new FileOutputStream(destination);
			inChannel = fis.getChannel();
			outChannel = fos.getChannel();
	    	long size  = inChannel.transferTo( 0 , inChannel.size() , outChannel);
	    	Log.d(TAG,"copied size : " + size + " dest : " + destination + " src : " + source);
		} catch (IOException ex) {
			ret = false;
			ex.printStackTrace();
		} finally {
			if(outChannel != null){
				try{
					outChannel.close();
				}catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if(inChannel != null){
				try{
					inChannel.close();
				}catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if(fos != null){
				try{
					fos.close();
				}catch (IOException ex) {
					ex.printStackTrace();
				}
			}
			if(fis != null){
				try{
					fis.close();
				}catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
		return ret;
	}   

	/**
	 * Returns the live clipboard list itself, which is null when no copy or move is pending.
	 */
	public List<String> getAbsolutePathListForPaste()
	{
		return mAbsolutePathListForPaste;
	}
}
