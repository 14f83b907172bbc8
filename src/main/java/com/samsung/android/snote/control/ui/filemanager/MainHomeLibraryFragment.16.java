/*
 * A library screen fragment that shows the notes and folders of a FileTree in a grid or a list,
 * and handles the results of cover, thumbnail-cover and page-pick requests. Those handlers read
 * the note chosen earlier through mCurrentSelectedPath and mCurrentSelectedPassword, so the
 * selection must be stored before the request returns. Cover changes write a temporary image into
 * the current folder, update the note's database row and cover, queue an upload, delete the
 * temporary file and redraw the adapter. Refresh methods reload the current folder and switch
 * between the item view and the no-item layouts, and while an animation is running those reloads
 * are skipped.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.core.sync.evernote.EvernoteSyncOperator;
import com.samsung.android.snote.control.ui.async.GoogleDriveSyncFragment;
import com.samsung.android.snote.control.ui.commom.SelectTypeDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements many listener interfaces so that the views, dialogs, file observers and delete and
 * secret-mode services can all call back into this one fragment.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener,
AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener, FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, SortConfirmDialog.OnSortConfirmCompleteListener,
OnLibraryDragAndDropListener, OnLibraryDragListener {

	/**
	 * Used as the owner of results: several paths call setResult and finish on it to hand a folder
	 * path or picked page back to the caller.
	 */
	private FragmentActivity mActivity;
	private Context mContext;
	/**
	 * Holds the persisted "sort_type" written when a sort choice is confirmed.
	 */
	private SharedPreferences mPrefs = null;
	/**
	 * Its integer operation mode picks behaviour across methods, such as which items to sync,
	 * whether the screen closes after a cover change, and the hide mode.
	 */
	private OperationMode mFileManagerMode;
	
	private Button mTopMenuLibrarySearch;
	private LinearLayout mLayoutTopMenuLibrary;
	private RelativeLayout mNoItemLayout;
	private RelativeLayout mNoItemLayoutLand;
	
	/**
	 * Decides which of mGridView or mListView is shown and gets animation and refresh calls.
	 */
	private ViewType mViewType;
	enum ViewType{
		VIEW_TYPE_GRID,
		VIEW_TYPE_LIST
	}
	private FileTree mFileTree;
	
	private LibraryViewAdapter mTreeAdapter = null;
	private LibraryGridView mGridView;
	private LibraryListView mListView;
	
	private ProgressDialog mLoadingDialog;
	/**
	 * Position of the last long-clicked item, used as the sync target when not in operation mode
	 * 7.
	 */
	private Integer mSelectedPosFromItemLongClick;
	/**
	 * Path and password of the note acted on, read by the cover handlers when a result comes back.
	 */
	private String mCurrentSelectedPath;
	private String mCurrentSelectedPassword;
	
	/**
	 * Stored so the sync request and later code can tell a selection sync (0) from a whole-folder
	 * sync.
	 */
	private int mSyncMode;
	
	/**
	 * Together with mReceiveSendType and mReceiveText, decides whether updateTitleArea hides the
	 * top menu.
	 */
	private boolean mIsShareVia = false;
	private String mFromApp;		
	private String mReceiveSendType;
	private String mReceiveText;
	private String mReturnType;
	
	private EditText mHSearchFrame;
	
    /**
     * Builds a stock cover from the resource arrays at index coverType and applies it to the
     * selected note. For example, coverType 2 gives a cover number of 12 and the temp file
     * "<current folder>/12_<name at index 2>". The index must be valid for both arrays, or the
     * lookup throws.
     */
    private void onActivityResult_requestSetCover(Intent data) {
        String tempFileName = null;
    	int newCoverType = data.getIntExtra("coverType", 0);
    	
    	FileOutputStream out = null;
    	Bitmap bmp = null;
        TypedArray resImgs = null;
        try {
            resImgs = mContext.getResources().obtainTypedArray(R.array.cover_item_image);
            String[] resNames = mContext.getResources().getStringArray(R.array.cover_item_name);
            String add_name = resNames[newCoverType];
            // Stock covers are stored as index plus 10, so the thumbnail path can use 0 for its
            // own cover type.
            int select_cover_img = newCoverType + 10;

            tempFileName = (mFileTree.getCurrentPath()+"/")+select_cover_img +"_"+add_name;
            bmp = BitmapFactory.decodeResource(mContext.getResources(),resImgs.getResourceId(newCoverType, 0));
            File f = new File(tempFileName);
            
            // If createNewFile fails, only a log is written. The stream below still opens and
            // overwrites the file.
            if (!f.exists()) {
                if(!f.createNewFile()) {
                    Log.e("Log", "file exists");
                }
            }
            out = new FileOutputStream(f);
            // A null bitmap leaves an empty temp file, but the database and cover update still go
            // ahead.
            if(bmp!=null) {
                bmp.compress(Common.THUMB_FORMAT_COVER, 100, out);
            }
            // Query kind 3 looks up the note's row by path. When no row exists, the cover type is
            // not stored and no object-change broadcast is sent.
            SpdInfoItem mSnbFileInfo = DbManager.get(mContext, DbHelper.buildQuery(3, mCurrentSelectedPath));
            if (mSnbFileInfo != null) {
                mSnbFileInfo.m_nCoverType = select_cover_img;
                DbManager.update(mContext, mSnbFileInfo, mCurrentSelectedPath);

            }  
            FileInfo.getInstance().setNoteCoverImage(mContext, mCurrentSelectedPath, mCurrentSelectedPassword, tempFileName, 0);
            
            if (mSnbFileInfo != null) {
                Uri mUri = Uri.fromFile(new File(mSnbFileInfo.m_strFilePath));
                // Tells the media transfer layer that the note file changed, so a connected host
                // sees the new cover.
                Intent mtpIntent = new Intent("com.android.MTP.OBJECT_PROP_CHANGED", mUri);
                mContext.sendBroadcast(mtpIntent);
            }
            
            EvernoteSyncOperator.getInstance().uploadNote(mContext, mCurrentSelectedPath, false, false);

            // Resources are released here and set to null, so the finally block does not recycle
            // them a second time.
            if( resImgs != null ) {
                resImgs.recycle();
                resImgs = null;
            }

            if( bmp != null && !bmp.isRecycled() ) {
                bmp.recycle();
                bmp = null;
            }

            if(out != null){
                out.close();
            }

            // The temp image is only a source for setNoteCoverImage, so it is removed after the
            // cover has been set.
            if (f.exists() && !f.delete()) {
                Log.e("MainHomeLibraryFragment", "Could not delete file!");
            }
            mTreeAdapter.notifyDataSetChanged();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if( resImgs != null ) {
                resImgs.recycle();
            }

            if( bmp != null && !bmp.isRecycled() ) {
                bmp.recycle();
            }
            
            if(out != null){
                try {
                    out.close();
                } catch (IOException e){
                    e.printStackTrace();
                }
            }
            
            // In operation mode 22 the screen exists only for this cover change. Whether it
            // succeeds or fails, it returns the current folder path and closes.
            if (mFileManagerMode.getOperationMode() == 22) {
            	Intent in = new Intent();
            	in.putExtra("folderPath", mFileTree.getCurrentPath());
            	mActivity.setResult(Activity.RESULT_OK, in);
            	mActivity.finish();
            }
        }
    }
    
    /**
     * Uses a saved page thumbnail as the cover. The "coverType" extra is the page index (default
     * 1), not a stock cover index. If the thumbnail cannot be decoded, nothing is changed.
     */
    private void onActivityResult_requestSetThumbnailCover(Intent data) {
        FileOutputStream out = null;

        int notePageIndex = data.getIntExtra("coverType", 1);
        Bitmap thumbnail = BitmapFactory.decodeFile(ThumbDbManager.loadThumbnailPath(mContext, mCurrentSelectedPath, notePageIndex));		
        if (thumbnail == null) {
        	Log.e("MainHomeLibraryFragment", "There is no thumbnail in database");
        } else {
    		// cnt stays 0, so the temp path is always "<current folder>/0_image_temp.png" and the
    		// stored cover type is 0, which sets it apart from stock covers (10 and above).
    		int cnt = 0;
            String imageTempPath = (mFileTree.getCurrentPath() + "/") + cnt + "_image_temp.png";
        	
            File imageTempFile = new File(imageTempPath);
            try {
            	if (!imageTempFile.createNewFile()) {
            		Log.e("MainHomeLibraryFragment", "file exists");
            	}
                out = new FileOutputStream(imageTempFile);
            	thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
            	SpdInfoItem mSnbFileInfo = DbManager.get(mContext, DbHelper.buildQuery(3, mCurrentSelectedPath));
            	if (mSnbFileInfo != null) {
            		mSnbFileInfo.m_nCoverType = cnt;
            		DbManager.update(mContext, mSnbFileInfo, mCurrentSelectedPath);
            	}  
            	FileInfo.getInstance().setNoteCoverImage(mContext, mCurrentSelectedPath, mCurrentSelectedPassword, imageTempPath, 0);
            	EvernoteSyncOperator.getInstance().uploadNote(mContext, mCurrentSelectedPath, false, false);
            	mTreeAdapter.notifyDataSetChanged();
            	
            } catch (IOException e) {
            	e.printStackTrace();
            	
            } finally {
                if(out != null){
                    try {
                        out.close();
                    } catch (IOException e){
                        e.printStackTrace();
                    }
                }
            }
                
            // Runs after the stream is closed in finally, so the temp file is removed even when
            // writing or updating failed.
            if (imageTempFile != null && imageTempFile.exists()) {
                if(!imageTempFile.delete()) {
                    Log.e("MainHomeLibraryFragment", "Could not delete file!");
                }
            }
        }
    }
    
    /**
     * Copies the chosen page's text, note name, page id and lock flag into the activity result and
     * closes. With null data it still returns RESULT_OK with no extras. With a missing bundle it
     * returns without finishing.
     */
    private void onActivityResult_requestCalendarSelectPage(Intent data) {
    	Intent returnData = new Intent();
		
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				Log.e("MainHomeLibraryFragment", "REQUEST_SET_CALENDAR_SELET_PAGE : bundle is null!");
				return;
			}
			returnData.putExtra(Intent.EXTRA_TEXT, bundle.getString(Intent.EXTRA_TEXT));
			returnData.putExtra("noteName", bundle.getString("noteName"));
			returnData.putExtra("page_id", bundle.getString("page_id"));
			returnData.putExtra("SnbFileLock", bundle.getBoolean("SnbFileLock", false));
			// An image-only return type or a SPlanner caller gets one thumbnail string. Every
			// other caller gets the parcelable thumbnail list from the incoming intent.
			if ((mReturnType != null && "Imageonly".equals(mReturnType)) || (mFromApp != null && "SPlanner".equals(mFromApp))) {
				returnData.putExtra("thumbnail", bundle.getString("thumbnail"));
			} else {
				returnData.putParcelableArrayListExtra("thumbnail", data.getParcelableArrayListExtra("thumbnail"));
			}
		}
		mActivity.setResult(Activity.RESULT_OK, returnData);
		mActivity.finish();
	}

	/**
	 * Collects note paths and starts the sync screen with request code 6. Mode 0 syncs a
	 * selection: the checked items in operation mode 7, otherwise the single long-clicked
	 * position. Any other mode syncs every note under the current folder.
	 */
	private void showSyncDialog(int mode) {
		mSyncMode = mode;
		ArrayList<String> syncList;
		if (0 == mSyncMode) {
			if (mFileManagerMode.getOperationMode() == 7) {
				syncList = FileInfo.getInstance().getSelectedNotePaths(mFileTree, getCheckedItemPosition());
			} else {
				ArrayList<Integer> cpList = new ArrayList<Integer>();
				// If no item was long-clicked, this adds a null position to the list.
				cpList.add(mSelectedPosFromItemLongClick);
				syncList = FileInfo.getInstance().getSelectedNotePaths(mFileTree, cpList);
			}
		} else {
			syncList = FileInfo.getInstance().getAllNoteList(mFileTree.getCurrentPath() + "/");
		}
		Intent googleDriveIntent = new Intent(getActivity(), GoogleDriveSyncFragment.class);
		googleDriveIntent.putExtra("SyncMode", mSyncMode);
		googleDriveIntent.putStringArrayListExtra("SyncList", syncList);
		startActivityForResult(googleDriveIntent, 6);
	}
	
	private boolean isSnbHideMode() {
		// Returns false when no mode object exists yet. Only modes 7, 13, 20 and 6 count as hide
		// mode.
		if (mFileManagerMode != null && (mFileManagerMode.getOperationMode() == 7 || mFileManagerMode.getOperationMode() == 13 || mFileManagerMode.getOperationMode() == 20 ||  mFileManagerMode.getOperationMode() == 6)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Shows one progress dialog at a time: any dialog already shown is dismissed before the new
	 * one replaces it. Touches outside never cancel it, and the back key cancels it only when
	 * cancleable is true.
	 */
	public void showLoadingDialog(int Res,boolean cancleable, DialogInterface.OnCancelListener listener){				
		String loadMsg = mContext.getResources().getString(Res);
		if (mLoadingDialog != null){
			mLoadingDialog.dismiss();
		}
		mLoadingDialog = new ProgressDialog(mContext);
		mLoadingDialog.setMessage(loadMsg);
		mLoadingDialog.setCanceledOnTouchOutside(false); // not cancelled by touching outside the dialog
		mLoadingDialog.setCancelable(cancleable);
		if (listener != null){
			mLoadingDialog.setOnCancelListener(listener);
		}
		mLoadingDialog.show();
		
	}
	
	 
	/**
	 * Sets the field to null after dismissing, so repeated calls and a later showLoadingDialog do
	 * not act on a closed dialog.
	 */
	public void hideLoadingDialog(){
		if (mLoadingDialog != null){
			
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}
	
	/**
	 * Warns that a note with a video cannot be shared. On OK in picker mode, it returns the
	 * current folder path and closes the screen.
	 */
	private void showContainVideoFileDlg(){
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		ab.setTitle(R.string.string_attention);
		ab.setMessage(R.string.string_unable_to_share_inserted_video_file_together_for_file_size);
		ab.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (mFileManagerMode.isPickerMode()) {
					Intent in = new Intent();
					in.putExtra("folderPath", mFileTree.getCurrentPath());
					mActivity.setResult(Activity.RESULT_OK, in);
					mActivity.finish();
				}
			}
		});
		ab.show();
	}
	
	/**
	 * Warns that the selected pages have no text. On OK in picker mode, it ends the activity the
	 * same way as the video warning.
	 */
	private void showConvertWarningDlg(){
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		ab.setTitle(R.string.string_attention);
		ab.setMessage(R.string.string_there_is_no_text_on_the_selected_pages);
		ab.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (mFileManagerMode.isPickerMode()) {
					Intent in = new Intent();
					in.putExtra("folderPath", mFileTree.getCurrentPath());
					mActivity.setResult(Activity.RESULT_OK, in);
					mActivity.finish();
				}
			}
		});
		ab.show();
	}
	
	
	private void showSelectTypeDialog(int ModeKind, String filePath,String password){		
		SelectTypeDialog selectDialog = new SelectTypeDialog(mContext, ModeKind, filePath,
				mSelecttypeListener, password);
		selectDialog.showDialog();
	}
	
	/**
	 * Passes msgShop and a fixed true to the dialog, which the other overloads do not set.
	 */
	private void showSelectTypeDialog(int ModeKind, String filePath,String password,boolean msgShop){		
		SelectTypeDialog selectDialog = new SelectTypeDialog(mContext, ModeKind, filePath,
				mSelecttypeListener, password, msgShop, true);
		selectDialog.showDialog();
	}

	private void showSelectTypeDialog(int ModeKind, ArrayList<String> filePath,String password)  {		
		SelectTypeDialog selectDialog = new SelectTypeDialog(mContext, ModeKind, filePath,
				mSelecttypeListener, password);
		selectDialog.showDialog();
	}

	/**
	 * Reloads the current folder and shows the no-item layout, with search disabled, when nothing
	 * is left to display. Otherwise it hides both no-item layouts and shows the view for
	 * mViewType. The adapter always gets the new list, even when it is empty.
	 */
	public void updateLibraryData() {
    	mFileTree.getCurrentFolder().refresh(true);
    	if(mFileTree.getCurrentFolder().getDisplayList().size() == 0) {     	      		
    		setNoItemLayout(false);
    		mGridView.setVisibility(View.GONE);
    		mListView.setVisibility(View.GONE);
    		mTopMenuLibrarySearch.setEnabled(false);
    	} else {
    		mNoItemLayout.setVisibility(View.GONE);
    		mNoItemLayoutLand.setVisibility(View.GONE);
    		if(mViewType == ViewType.VIEW_TYPE_GRID) {
    			mGridView.setVisibility(View.VISIBLE);
    		} else {
    			mListView.setVisibility(View.VISIBLE);
    		}
    		mTopMenuLibrarySearch.setEnabled(true);
    	}    		
		mTreeAdapter.updateListItems(mFileTree.getCurrentFolder().getDisplayList());
		mTreeAdapter.notifyDataSetChanged();   
    }
	
	public void updateRefreshData() {
		// Skips the reload while the views are not yet created or the active view is running an
		// animation, so the adapter data does not change during one.
		if( mGridView==null || mListView==null  || (mViewType == ViewType.VIEW_TYPE_GRID ? mGridView.getProcessingAnimation():mListView.getProcessingAnimation() )) {
			// skipped while an animation is running
		} else {
            Log.d("MainHomeLibraryFragment", "updateRefreshData start ");
			// When secret mode is off but the current folder is a secret one, the view resets to
			// the root before reloading, so hidden content is not listed.
			if(!SecretService.isSecretMode() &&  SecretService.isSecretDir(mContext, mFileTree.getCurrentPath())) {
				displayDefault();
				mFileTree.setCurrentFolder(Common.PATH_FULL_ROOT_NAME);
			}
	    	mFileTree.getCurrentFolder().refresh(true);
	    	displayCurrentFolder();
            Log.d("MainHomeLibraryFragment", "updateRefreshData end ");
		}
	
    }
	
	/**
	 * Applies only to share-via launches that carry both a send type and text. These hide the
	 * library top menu and switch to operation mode 14.
	 */
	public void updateTitleArea() {
		if(mIsShareVia) {
			if(mReceiveSendType != null && mReceiveText != null) {
				mLayoutTopMenuLibrary.setVisibility(View.GONE);
				mFileManagerMode.setOperationMode(14);
			}
		}
	}

	@Override
	public void onSortConfirmComplete(boolean dialogResult, int sortType) {
		if(dialogResult) {
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putInt("sort_type", sortType);
			editor.commit();
			mFileTree.getCurrentFolder().setSortType(sortType);
			displayCurrentFolder();				
		}			
	}
	
	/**
	 * Waits 100 ms and then sends message 5 to the inner handler, giving the search field time to
	 * be laid out before the keyboard is shown. The Handler is bound to the calling thread's
	 * looper, so this must be called from a thread that has one.
	 */
	public void showIme() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				sendInnerHandlerMsg(5,-1,0L,false,null);
			}
		}, 100L);
	}
	public void hideIme() {
		// Does nothing before the context or the search field exists. The keyboard is hidden using
		// the search field's window token.
		if (mContext != null && mHSearchFrame != null){
			InputMethodManager Imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (Imm.isActive()){
				Imm.hideSoftInputFromWindow(mHSearchFrame.getWindowToken(),0);
			}
		}
	}
	
	/**
	 * Builds, for each adapter item, how far it shifts when a folder is added at addedPos: the new
	 * item is marked -1 and every item after it gets +1. For example, with 4 items and addedPos 1,
	 * the list becomes [0,-1,1,1]. addedPos must be within the adapter count, or set throws.
	 */
	private void startCreateFolderAnimation(int addedPos) {
		if(mViewType == ViewType.VIEW_TYPE_GRID) {			
			// Marks the view as animating, which makes updateRefreshData skip reloads until the
			// view clears this flag.
			mGridView.setProcessingAnimation(true);
		} else {		
			mListView.setProcessingAnimation(true);
		}
		
		ArrayList<Integer> arrayList = new ArrayList<Integer>();

		final int itemsCnt = mTreeAdapter.getCount();

		for (int i = 0; i < itemsCnt; i++) {
			arrayList.add(0);
		}

		arrayList.set(addedPos, -1);

		// every item after the added one moves by one more slot
		for (int i = 0; i < arrayList.size(); i++) {
			if (arrayList.get(i) == -1) {
				for (int j = i + 1; j < arrayList.size(); j++) {
					if (arrayList.get(j) != -1) {
						arrayList.set(j, arrayList.get(j) + 1);
					}
				}
			}
		}
				
		
		// A count of 1 means the new folder is the only item, so the folder is redrawn and the
		// media database refreshed before the animation is prepared.
		if (mTreeAdapter.getCount() == 1) { // when all files are deleted and new one created.
			displayCurrentFolder();
			Common.refreshMediaDb(mContext, null);
		}		
		
		if(mViewType == ViewType.VIEW_TYPE_GRID) {			
			mGridView.prepareAnimationForCreateFolder(arrayList);
			mGridView.requestLayout();
		} else {
			mListView.prepareAnimationForCreateFolder(arrayList);
			mListView.requestLayout();
		}
	}
	
}
