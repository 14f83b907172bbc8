/*
 * Drives the library screen's file list. It restores list state when the fragment resumes, and it
 * offers a three-way cover editing choice and a password attention prompt. onResume re-registers
 * this fragment as listener on the secret-mode service, a lazily created file database observer,
 * the Refresh singleton and the active grid or list view. It then branches on the operation mode
 * held in mFileManagerMode: mode 9 re-runs a pending search, while other modes refresh the data
 * and re-apply picker checks by path. Cover choices build a temporary image path in mCropOutPath
 * and start an activity with request code 101 or 40.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SetPasswordDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.TextInputDialog;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
		PopupMenu.OnMenuItemClickListener,
		TextView.OnEditorActionListener,
		FileDbObserver.OnFileDbChangeListener,
		Refresh.OnRefreshProgressListener,
		DeleteMultipleTask.OnDeleteListener,
		SecretService.OnSecretmodeChangeListener,
		DeleteDialog.OnCommandListener,
		SortConfirmDialog.OnSortConfirmCompleteListener
		, OnLibraryDragAndDropListener, OnLibraryDragListener{

	/**
	 * Source of the current folder, its display list, the current path and the paste state;
	 * onResume reads it without a null check outside mode 9.
	 */
	private FileTree mFileTree;

	private TextInputDialog mTextInputDialog;
	private SetPasswordDialog mSetPasswordDialog;
	private DeleteDialog m_oDeleteMsgDialog;

	/**
	 * Set through setEditCoverFilePath and setEditCoverFilePassword, and forwarded to the
	 * thumbnail-cover activity as "notePath" and "amho".
	 */
	private String mCurrentSelectedPath;
	private String mCurrentSelectedPassword;
	/**
	 * Index of the grid child whose scale onResume restores in mode 9.
	 */
	private int mCurrentSelectedPos;
	/**
	 * Built as current folder + "/1_image_temp.png", so "/notes/A" gives
	 * "/notes/A/1_image_temp.png"; it stays at its previous value when mFileTree is null.
	 */
	private String mCropOutPath = null;
	
	/**
	 * Cleared on every resume.
	 */
	private boolean mbClickNoteNew;

	/**
	 * Count and entries are reloaded from the "setupWizard" preferences on every resume;
	 * mCoverIndex always has exactly mCoverTotalNum slots.
	 */
	private int mCoverTotalNum;
	private int[] mCoverIndex;
	
    /**
     * Read from the "library" preferences key "isLarge" and pushed to the adapter and grid by
     * setLibraryMode.
     */
    private boolean mUseLargeThumnail;
	
	private Context mContext;
	private LibraryViewAdapter mTreeAdapter = null;

	enum ViewType{
		VIEW_TYPE_GRID,
		VIEW_TYPE_LIST
	}
	/**
	 * Chooses which of mGridView or mListView gets the drag listener and the restored checks in
	 * onResume.
	 */
	private ViewType mViewType;
	
	/**
	 * Created once in onResume and kept, so later resumes do not register the observer again.
	 */
	private FileDbObserver mFileDbObserver = null;

	private LibraryGridView mGridView;
	private LibraryListView mListView;
	private EditText mHSearchFrame;
	private SearchView mSearchFieldView;
	/**
	 * 0 selects mHSearchFrame for search input and IME handling; any other value uses
	 * mSearchFieldView.
	 */
	private int mProductName;
	private SecretService mSecretService;
	private CheckBox mSelectAllCheckBox;
	/**
	 * Used in mode 22 only when the display list was empty before the refresh.
	 */
	private Integer mSelectedPosFromItemLongClick;
	/**
	 * Time in milliseconds of the most recent resume.
	 */
	private long mResumeDeleteClick = 0L;
	/**
	 * One-shot flag: onResume in mode 9 resets it before running the search, so the search runs at
	 * most once per setting.
	 */
	private boolean mSearchRefresh = false;
	/**
	 * While this task reports it is deleting, onResume skips updateRefreshData.
	 */
	private DeleteMultipleTask dmt = null;
	private boolean mDoingKnoxMove = false;
	private boolean mMoveToRecent = false;
	private SetAsShortcutDialog mSetAsShortcutDialog = null;
	
	/**
	 * Option 2 of showEditCoverSelectModeDialog passes this path on, so set it before that option
	 * is chosen.
	 */
	private void setEditCoverFilePath(String coverPath)
	{
		mCurrentSelectedPath = coverPath;
	}
	
	private void setEditCoverFilePassword(String coverPass)
	{
	    mCurrentSelectedPassword = coverPass;
	}
	
	/**
	 * coverType reaches only the default-cover option and pageCount only the thumbnail option; the
	 * dialog closes on an outside touch without starting anything.
	 */
	private void showEditCoverSelectModeDialog(final int coverType, final int pageCount){
		final AlertDialog.Builder build = new AlertDialog.Builder(mContext).setTitle(R.string.string_edit_cover)
				.setItems(new String[]{getString(R.string.string_images_not_abb),
									   getString(R.string.string_all_covers),
									   getString(R.string.string_note_pages)}
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case 0: //call gallery
							// Asks the gallery app through GET_CONTENT for an image cropped at
							// 17:12, with the crop written to mCropOutPath when a folder is known.
							Intent intent = new Intent();
							intent.setAction("android.intent.action.GET_CONTENT");
							intent.setPackage("com.sec.android.gallery3d");
							intent.setType("image/*");
							intent.putExtra("crop", "true");
							intent.putExtra("set-as-image", true);
							intent.putExtra("aspectX", 17);
							intent.putExtra("aspectY", 12);
							intent.putExtra("scale", true);
							intent.putExtra("return-data", true);
							intent.putExtra("theme", 2);
							intent.putExtra("noFaceDetection", true);
							if (mFileTree != null)
							{
								// The prefix is fixed at 1, so every edit writes the same file
								// name in the current folder and overwrites the previous temporary
								// image.
								final int prefix = 1;
								mCropOutPath = mFileTree.getCurrentPath() + "/" + prefix + "_image_temp.png";
								intent.putExtra("output", Uri.fromFile(new File(mCropOutPath)));
							}
							startActivityForResult(intent, 101);
							break;
							
						case 1: //Default Cover
							// Default covers carry coverKind 1 and use request code 40, with no
							// temporary output path.
							Intent defaultCoverintent = new Intent(mContext, EditCoverActivity.class);
					        defaultCoverintent.putExtra("coverType", coverType);
					        defaultCoverintent.putExtra("coverKind", 1);
					        startActivityForResult(defaultCoverintent, 40);
							break;
							
						case 2: // Thumbnail Cover
							// Thumbnail covers carry the note path, its password, the page count
							// and the temp path; they share request code 101 with the gallery
							// crop, so both results arrive under the same code.
							final Intent thumbnailCoverIntent = new Intent(mContext, EditCoverActivity.class);
							thumbnailCoverIntent.putExtra("coverKind", 2);
							thumbnailCoverIntent.putExtra("notePath", mCurrentSelectedPath);
							thumbnailCoverIntent.putExtra("amho", mCurrentSelectedPassword);
							thumbnailCoverIntent.putExtra("getPage", pageCount);

							if (mFileTree != null)
							{
								final int prefix = 1;
								mCropOutPath = mFileTree.getCurrentPath() + "/" + prefix + "_image_temp.png";
								thumbnailCoverIntent.putExtra("tempImgOutPath", mCropOutPath);
							}
							startActivityForResult(thumbnailCoverIntent, 101);
							break;
						}
					}
				});
		final AlertDialog mEditCover = build.create();        
		mEditCover.setCanceledOnTouchOutside(true);
		mEditCover.show();
	}
	
	/**
	 * Only the OK button stores the checkbox state and continues to setPassword(itemName, true);
	 * cancelling with back skips setPassword.
	 */
	private void showPasswordAttentionDialog(final String itemName) {
		final View mContentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.filemanager_password_attention_dialog, null);

		final CheckBox mCheckBox = (CheckBox) mContentView.findViewById(R.id.filemanager_password_attention_checkbox);
		mCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.string_attention));
		builder.setView(mContentView);
		builder.setPositiveButton(
				getString(R.string.string_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dlg, int which) {
						final boolean mbIsChecked = mCheckBox.isChecked();
						final SharedPreferences.Editor mPreferenceEditor = getActivity().getSharedPreferences("filemanager_preference", Context.MODE_PRIVATE).edit();
						mPreferenceEditor.putBoolean("filemanager_password_show_again", mbIsChecked);
						// commit writes synchronously, so the preference is saved before
						// setPassword runs.
						mPreferenceEditor.commit();
						setPassword(itemName, true);
					}
				});
		final AlertDialog attentionDlg = builder.create();
		attentionDlg.show();
	}

	private OperationMode mFileManagerMode;
	
    @Override
    public void onResume(){
    	// Listener registration comes first so the secret-mode, database and drag callbacks reach
    	// this fragment before any refresh starts.
    	super.onResume();
    	
    	mbClickNoteNew = false;
    	mResumeDeleteClick = Calendar.getInstance().getTimeInMillis();
    	mMoveToRecent = false;
    	
    	if (mSecretService != null) {
    		mSecretService.setSecreModeListener(this);
    	}
    	
    	if (mFileDbObserver == null)
    	{
    		mFileDbObserver = new FileDbObserver(mContext);
    		mFileDbObserver.register(this);
    	}
    	
    	if (mViewType == ViewType.VIEW_TYPE_GRID){
    		if (mGridView != null) {
    		    mGridView.setDragListener(this);
    		}
    	}
    	else{
    	    if (mListView != null) {
    	    	mListView.setDragListener(this);
    	    }
    	}
    	// The IME is shown only when mProductName is 0 and the mode is 8, 9 or 10.
    	if ( (mProductName == 0) && (mFileManagerMode.getOperationMode() == 8 || mFileManagerMode.getOperationMode() == 9 || mFileManagerMode.getOperationMode() == 10))
    	{
			showIme();  
    	}
	
    	// Mode 9 handles search and then ends the method; nothing after this branch runs for it.
    	if (mFileManagerMode.getOperationMode() == 9) {

    		if (mViewType == ViewType.VIEW_TYPE_GRID && mGridView != null && mGridView.getChildCount() > 0 ) {
    		    // Exact float comparison: only a tile left at exactly 0.9 is animated back to 1.0
    		    // over 150 ms.
    		    if (Float.compare(mGridView.getChildAt(mCurrentSelectedPos).getScaleX(), 0.9f) == 0 ) {
    		    	mGridView.getChildAt(mCurrentSelectedPos).animate().scaleX(1.0f).scaleY(1.0f).setDuration(150);
    		    }
    		}
    		
    		if (mSearchRefresh == true) {
    			final String folder = Common.PATH_FULL_ROOT_NAME;
    			String query;
    			// Concatenating with "" turns the CharSequence into a String; a blank query
    			// returns after the flag is cleared, so it is not retried.
    			if (mProductName == 0)
    				query = "" + mHSearchFrame.getText();
    			else
    				query = "" + mSearchFieldView.mQueryTextView.getText();
    			mSearchRefresh = false;

    			if (query == null || query.trim().length() <= 0)
    				return;
    			if (mProductName == 0)
    				mHSearchFrame.clearFocus();
    			else
    				mSearchFieldView.clearFocus(); 
    			// initSearch resets search state before doSearch searches the full root folder.
    			initSearch();
    			doSearch(query, folder);
    		} else {
    			initSearchThumbnailList();
    		}
    	}
    	else {
    		ArrayList<String> checkdFilePath = null;
    		
    		// This pre-refresh size is reused later to skip picker handling in mode 22, to detect
    		// a changed list and to dismiss the delete dialog.
    		int sizeOfListBeforeUpdateRefreshData = mFileTree.getCurrentFolder().getDisplayList().size();
    		// Checked positions are turned into paths before the refresh, because positions can
    		// shift while paths stay stable. For example, checks at positions 1 and 3 are saved as
    		// their two paths and looked up again afterwards.
    		if ( mFileManagerMode.isPickerMode() && ( mFileManagerMode.getOperationMode() != 22 || sizeOfListBeforeUpdateRefreshData != 0) ){
        		ArrayList<Integer> checkedPos = getCheckedItemPosition();
        		checkdFilePath = new ArrayList<String>();
        		List<Folder.DisplayListItem> list = mFileTree.getCurrentFolder().getDisplayList();
        		for(Integer pos : checkedPos)
        			checkdFilePath.add(list.get(pos).paths);
        	}

        	Refresh mRefresh = null;
        	mRefresh = Refresh.getInstance();
        	if (mRefresh != null)
        	{
        		Log.e("MainHomeLibraryFragment", "refresh");
        		// The singleton's listener is pointed back at this fragment on every resume.
        		mRefresh.setListener(this);
        	}

        	setButtonEnable(true);
        	// The refresh is skipped in mode 6, while mDoingKnoxMove is set, or while dmt is still
        	// deleting.
        	if (mFileManagerMode.getOperationMode() != 6 && mDoingKnoxMove == false) {
        		if (dmt == null || dmt.isDeleteing() == false)
        			updateRefreshData();
        	}
        	
        	
        	// With an initially empty list in mode 22, the single selection comes from the
        	// long-clicked position, read from the refreshed list.
        	if ( mFileManagerMode.getOperationMode() == 22 && sizeOfListBeforeUpdateRefreshData == 0 ) {
        		checkdFilePath = new ArrayList<String>();
        		List<Folder.DisplayListItem> list = mFileTree.getCurrentFolder().getDisplayList();
        		checkdFilePath.add( list.get(mSelectedPosFromItemLongClick).paths );

        	}
        	// Each saved path is found by a linear scan of the list, and both the view's checked
        	// state and the adapter checkbox are set so the two stay in step.
        	if (checkdFilePath != null && checkdFilePath.size() != 0)
        	{
        		final List<Folder.DisplayListItem> list = mFileTree.getCurrentFolder().getDisplayList();

        		mSelectAllCheckBox.setChecked(isSelectAll(checkdFilePath.size()));
        		
        		if (mViewType == ViewType.VIEW_TYPE_GRID){
        			mGridView.clearChoices();
        			
        			for(String path: checkdFilePath){
        				int i = 0;
	        			for(Folder.DisplayListItem item : list){
	        		    	if (item.paths.equals(path)) {
	        		    		mGridView.setItemChecked(i, true);
	        		    		mTreeAdapter.setCheckbox(i, true);
	        		    		break;
	        		    	}
	        		    	i++;
	        		    }
        			}
        		}
        		else if (mViewType == ViewType.VIEW_TYPE_LIST){
        			mListView.clearChoices();
        			
        			for(String path: checkdFilePath){
        				int i = 0;
	        			for(Folder.DisplayListItem item : list){
	        		    	if (item.paths.equals(path)) {
	        		    		mListView.setItemChecked(i, true);
	        		    		mTreeAdapter.setCheckbox(i, true);
	        		    		break;
	        		    	}
	        		    	i++;
	        		    }
        			}
        		}
        	
        		// If the size changed, for example from 10 to 9 items, the mode is reset to 0 and
        		// back is pressed; mode 22 is exempt and the action bar is not redrawn.
        		int sizeOfListAfterUpdateRefreshData = mFileTree.getCurrentFolder().getDisplayList().size();
        		if( sizeOfListBeforeUpdateRefreshData != sizeOfListAfterUpdateRefreshData && mFileManagerMode.getOperationMode() != 22 ) {
        			Log.e("MainHomeLibraryFragment", "file list size was different");
        			mFileManagerMode.setOperationMode(0);
        			getActivity().onBackPressed();
        			return;
        		}
        		
        		displayActionBar();
        	}
        	
        	// In modes 4 and 5 the activity finishes if the current folder has vanished.
        	if (mFileManagerMode.getOperationMode() == 4 ||
        		mFileManagerMode.getOperationMode() == 5)
        	{
        		final File f = new File(mFileTree.getCurrentPath());
        		if (f.exists() == false)
                {
        			getActivity().finish();
        			return;
                }
        		switch (mFileTree.getPasteType())
        		{
	        		case PASTE_TYPE_MOVE:
	        		case PASTE_TYPE_COPY:
	        			final List<String> mOldList = mFileTree.getAbsolutePathListForPaste();
	        			final List<String> mUpList = new ArrayList<String>();
	    				if (mOldList != null)
	        			{
		        			for (String file : mOldList)
		        			{
			            		final File mOldFile = new File(file);
			            		if (mOldFile.exists())
			            			mUpList.add(file);
		        			}
		    				// Every source of a move or copy is gone, for example three sources
		    				// all deleted, so nothing is left to paste; a null source list does
		    				// not finish.
		    				if (mUpList.size() == 0)
		        			{
		        				getActivity().finish();
		        				return;
		        			}
	        			}
	        			break;
                   	default:
                   		break;
       		}
        	}
        	
        	SharedPreferences setupWiz_pref = mContext.getSharedPreferences("setupWizard", Context.MODE_PRIVATE);
        	mCoverTotalNum = setupWiz_pref.getInt("isSelNum", 0);
        	
			SharedPreferences library_pref = mContext.getSharedPreferences("library", Context.MODE_PRIVATE);
        	mUseLargeThumnail = library_pref.getBoolean("isLarge", false);
        	// The library mode is applied only when a grid view exists.
        	if (mGridView != null)
        		setLibraryMode(mUseLargeThumnail);
        	
        	mCoverIndex = new int[mCoverTotalNum];
        	for (int i = 0; i < mCoverTotalNum; i++) {
        		mCoverIndex[i] = setupWiz_pref.getInt("isCover"+i, 0);
        	}

	        // Mode 6 puts the adapter into change-order state.
	        if (mFileManagerMode.getOperationMode() == 6) {
				mTreeAdapter.setChangeOrderState(true);
			}
            
            if (mTextInputDialog != null) {
            	mTextInputDialog.onResume();
            }
            
            if (mSetPasswordDialog != null) {
            	mSetPasswordDialog.onResume();
            }
            
            // The delete dialog is dismissed when the refresh changed the list size, so a dialog
            // opened for the earlier list is not left showing.
            if (m_oDeleteMsgDialog != null && 
            	m_oDeleteMsgDialog.isShowing() && 
            	sizeOfListBeforeUpdateRefreshData != mFileTree.getCurrentFolder().getDisplayList().size())
            {
            	m_oDeleteMsgDialog.dismiss();
            }
           
            if (mSetAsShortcutDialog != null) {
            	mSetAsShortcutDialog.onResume();
            }
    	}
    }
    
    /**
     * The adapter is updated before the grid; without an adapter neither is changed and only a log
     * line is written.
     */
    private void setLibraryMode(boolean mode){
    	if (mTreeAdapter != null ){
    		mTreeAdapter.setUseLargeThumbnail(mode);
    		if (mGridView != null) {
    			mGridView.setUseLargeThumbnail(mode);
    		}
    		else
    			Log.e("MainHomeLibraryFragment", "GridView is null!!");
    	}
    	else
    		Log.e("MainHomeLibraryFragment", "TreeAdapter is null!!");
    }
    
}
