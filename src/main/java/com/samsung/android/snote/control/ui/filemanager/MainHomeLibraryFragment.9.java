/*
 * Drives a file browser screen. It binds the FileTree's current folder to either a grid or a list
 * view through a LibraryViewAdapter, and it reacts to paste, delete, reorder, pinch-scale and
 * folder-navigation events. initListener routes callbacks from the FileTree, both views, the
 * folder navigation bar and the top menu buttons into this fragment. displayDefault returns the
 * screen to its plain browsing state. displayCurrentFolder rebuilds the adapter from the folder's
 * display list and switches between the item views and the empty-state layouts. The shared fields
 * mViewType, mFileManagerMode and mTreeAdapter decide which of the two views each step touches.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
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
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.OnFolderNaviItemListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import com.samsung.android.snote.view.filemanager.animation.OnMoveCompletedListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance serves as the callback target for item clicks, the checkbox, the popup menu, drag
 * and drop, file database changes, refresh progress, deletes, secret mode changes, dialogs and
 * editor actions.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener,
																	AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener,
																	PopupMenu.OnMenuItemClickListener, OnLibraryDragAndDropListener,
																	OnLibraryDragListener, FileDbObserver.OnFileDbChangeListener,
																	Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener,
																	SecretService.OnSecretmodeChangeListener, 
																	DeleteDialog.OnCommandListener, SortConfirmDialog.OnSortConfirmCompleteListener,
																	TextView.OnEditorActionListener
{	
	/**
	 * Decides which of mGridView or mListView is active. Only the matching view gets listeners,
	 * clearChoices, visibility and the adapter, so the other view is left untouched.
	 */
	enum ViewType {
		VIEW_TYPE_GRID,
		VIEW_TYPE_LIST;
	};
		
	private FragmentActivity mActivity;
	private Context mContext;
	private OperationMode mFileManagerMode;
	/**
	 * displayCurrentFolder replaces this adapter on every folder display, so holding on to an
	 * older reference shows stale data. It is null until the first display.
	 */
	private LibraryViewAdapter mTreeAdapter = null;			
	private FileTree mFileTree;
	
	private RelativeLayout mNoItemLayout;
	private RelativeLayout mNoItemLayoutLand;	
	private TextView mNoItemDescription;
	private TextView mNoItemDescriptionLand;
	private TextView mSearchNoResults;
	
	// Library top menu buttons
	private Button mTopMenuLibrarySearch;
	private Button mTopMenuLibraryCreateNote;
	private Button mTopMenuLibraryHome;
	private Button mTopMenuLibraryMore;
	
	private LinearLayout mSelectAllLinearLayout;
	private CheckBox mSelectAllCheckBox;
		
	private LibraryGridView mGridView;
	private LibraryListView mListView;
	private MainHomeFolderNaviLayout mMainHomeFolderNaviLayout;

	private ViewType mViewType;
	/**
	 * Mirrors the isLarge key in the library SharedPreferences, which is written whenever a
	 * pinch-scale finishes.
	 */
	private boolean mUseLargeThumnail;
			
	/**
	 * displayDefault sets this back to true, and it is pushed into every newly built adapter.
	 */
	private boolean mIsLockedNoteViewMode = true;
	
	private int mSelectedItemCount = 0;
	
	private MainHomeInterface mInterface;
	
	// Popup menu
	private PopupMenu mMorePopupMenu;
		
	/**
	 * Holds the path shown most recently. It is updated only at the end of a successful
	 * displayCurrentFolder.
	 */
	private String mCurrentPath;
	
	/**
	 * After a multi-delete finishes and the folder still has items, these views get their alpha
	 * set back to 1.
	 */
	private ArrayList<View> mDeleteAnimationViews = null;
	
		
	/**
	 * Dereferences mFileTree, both views, the navigation layout, all four top buttons,
	 * mMorePopupMenu and the select-all controls, so every one of them must be assigned before
	 * this is called or it throws NullPointerException.
	 */
	private void initListener() {
		FileTree.OnFileTreeListener fileTreeListener = new FileTree.OnFileTreeListener() {
	         @Override
	         public void onPasteCompletion(ArrayList<String[]> pasteList, FileTree.PasteType type) {

	            // The operation mode is reset to 0 before anything else, so the paste state is
	            // left even when pasteList is null.
	            mFileManagerMode.setOperationMode( 0 );
                              
	            // When pasteList is null, no toast is shown and the paste count is not reset,
	            // although the view refresh below still runs.
	            if( pasteList != null )
	            {
	               if (type == FileTree.PasteType.PASTE_TYPE_COPY) 
	               {
	                  // getPasteValue is the number of items handled. A value of 1 picks the
	                  // singular string, and any other count is formatted into the plural string,
	                  // so 3 is substituted into the string_pd_items_copied text.
	                  if (mFileTree.getPasteValue() == 1) 
	                  {                  		                                 
	                     Toast.makeText(mContext, mContext.getString(R.string.string_1_item_copied), Toast.LENGTH_SHORT).show();
                     
	                  } 
	                  else 
	                  {
	                     Toast.makeText(mContext, String.format(mContext.getString(R.string.string_pd_items_copied), mFileTree.getPasteValue()), Toast.LENGTH_SHORT).show();
	                  }
	               } 
	               else if (type == FileTree.PasteType.PASTE_TYPE_MOVE) 
	               {		            	 
	                  if (mFileTree.getPasteValue() == 1)
	                  {                         
	                     Toast.makeText(mContext, mContext.getString(R.string.string_1_item_moved), Toast.LENGTH_SHORT).show();
	                     
	                  } else 
	                  {		            	  
	                     Toast.makeText(mContext, String.format(mContext.getString(R.string.string_pd_items_moved), mFileTree.getPasteValue()), Toast.LENGTH_SHORT).show();
	                  }	            	  
	               }
	               else if(type == FileTree.PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET || type == FileTree.PasteType.PASTE_TYPE_MOVE_TO_SECRET )
	               {
	            	   if( mFileTree.getPasteValue() == 1 )
	            	   {
	            		   Toast.makeText(mContext, mContext.getString(R.string.string_1_item_added_to_personal_page), Toast.LENGTH_SHORT).show();
	            	   }
	            	   else
	            	   {
	            		   Toast.makeText(mContext, String.format(mContext.getString(R.string.string_pd_items_added_to_personal_page), mFileTree.getPasteValue()), Toast.LENGTH_SHORT).show();
	            	   }
	               }
	               else if(type == FileTree.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET || type == FileTree.PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET)
	               {
	            	   if( mFileTree.getPasteValue() == 1 )
	            	   {
	            		   Toast.makeText(mContext, mContext.getString(R.string.string_1_item_removed_from_personal_page), Toast.LENGTH_SHORT).show();
	            	   }
	            	   else
	            	   {
	            		   Toast.makeText(mContext, String.format(mContext.getString(R.string.string_pd_items_removed_from_personal_page), mFileTree.getPasteValue()), Toast.LENGTH_SHORT).show();
	            	   }
	               }
	               
	               // The count is zeroed after the toast so that the next paste reports only its
	               // own items.
	               mFileTree.setPasteValue( 0 );
	            }
	            
	            // Only the two non-long-click secret types refresh the media DB and finish the
	            // activity. The rest of this method still runs afterwards, on the finishing
	            // activity.
	            if(type == FileTree.PasteType.PASTE_TYPE_MOVE_TO_SECRET || type == FileTree.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET)
	            {
	            	Common.refreshMediaDb(mContext, null);
	            	mActivity.finish();
	            }
	            
	        	// Clears checked items in whichever view is active before its content is
	        	// refreshed.
	        	if( mViewType == ViewType.VIEW_TYPE_GRID )
	        	{
		            mGridView.clearChoices();
	        	}
	        	else if( mViewType == ViewType.VIEW_TYPE_LIST )
	        	{
	        		mListView.clearChoices();
	        	}
	        	
	            mTreeAdapter.showNoteFile(mFileTree.getCurrentFolder().getDisplayList());
	            
				// The paste animation runs only for ordinary copy and move, and all four
				// secret-related types skip it.
				if (type != FileTree.PasteType.PASTE_TYPE_MOVE_TO_SECRET && type != FileTree.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
						&& type != FileTree.PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET
						&& type != FileTree.PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET) {
		            startPasteAnimation(pasteList);
				}
	            
	            // Secret moves and restores are reported to stroke search as renames, and every
	            // other paste is reported as a copy.
	            if(type == FileTree.PasteType.PASTE_TYPE_MOVE_TO_SECRET || type == FileTree.PasteType.PASTE_TYPE_RESTORE_FROM_SECRET
	            		|| type == FileTree.PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET
	            		|| type == FileTree.PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET
	            		)
	            {
	            	Common.sendBroadCastRenameForStrokeSearch(mContext, pasteList);
	            }
	            else
	            {
	            	Common.sendBroadCastCopyForStrokeSearch(mContext, pasteList);
	            }
	         }

			@Override
			public void onPasteOneFileStart(String fileName) 
			{
			}

			// On an error, the media DB is refreshed and the error is shown. Then the selection
			// state and the folder view are rebuilt from scratch.
			@Override
			public void onPasteError(FileTree.FileOperationError error, String fileName) {
				Common.refreshMediaDb( mContext , null );
				
				displayErrorDialog( error, fileName );
				
				displayDefault();
				
				displayCurrentFolder();
			}
	   };
	   mFileTree.setOnFileTreeListener(fileTreeListener);
	   
	   LibraryGridView.OnScaleOperatorListener mScaleListener = new LibraryGridView.OnScaleOperatorListener()
	   {
		   @Override
		   public void onScaleOperator( boolean useLarge, int firstVisiblePos )
		   {
				// Mode 0 is Context.MODE_PRIVATE, and commit writes the preference synchronously
				// before the adapter changes thumbnail size.
				SharedPreferences library_pref 	= mContext.getSharedPreferences("library", 0);
				SharedPreferences.Editor library_edit 			= library_pref.edit();
				library_edit.putBoolean( "isLarge", useLarge );
				library_edit.commit();
								
				mUseLargeThumnail = useLarge;
				mTreeAdapter.setUseLargeThumbnail( mUseLargeThumnail );
							
				// The animation flag is cleared and the columns are recomputed for the new
				// thumbnail size, then the view scrolls back to the first item that was visible
				// before scaling.
				mGridView.setProcessingAnimation( false );
				
				setGridViewColumn();
				
				mGridView.setSelection( firstVisiblePos );
		   }
	   };
	   mGridView.SetOnScaleOperatorListener( mScaleListener );
	   
	   mGridView.setOnMoveCompletedListener( new OnMoveCompletedListener()
	   {

		@Override
		public void onOrderChanged( int from, int to )
		{
			// Drag-reorder in either view goes through dropedFromChangeOrder with the source and
			// target positions.
			dropedFromChangeOrder( from, to );
		}

		@Override
		public void onMultiDeleteCompleted() {
			
			Common.refreshMediaDb( mContext , null );
		
			// In operation modes 1 and 22, a finished delete ends the activity and returns the
			// current folder path with RESULT_OK. Any other mode resets the screen in place.
			if( mFileManagerMode.getOperationMode() == 1 ||
				mFileManagerMode.getOperationMode() == 22 )
			{					
				Intent intent = new Intent();
			   	if( mFileTree != null )
			   	{
			   		intent.putExtra("folderPath", mFileTree.getCurrentPath());
			   	}
			   	mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();				
			}
			else
			{
				displayDefault();
				changeLayout();												
				
				// A folder emptied by the delete goes through displayCurrentFolder to show the
				// empty layout. Otherwise the existing adapter is refreshed, and the views faded
				// during the animation are made opaque again.
				if( mFileTree.getCurrentFolder().getDisplayList().size() == 0 )
				{
					displayCurrentFolder();
				}
				else
				{
					mTreeAdapter.updateListItems( mFileTree.getCurrentFolder().getDisplayList() );
					mTreeAdapter.notifyDataSetChanged();
					
					Iterator<View> iter = mDeleteAnimationViews.iterator();
					while( iter.hasNext() )
					{
						View view = iter.next();
						view.setAlpha( 1f );
					}
				}
				
				// The animation flag is cleared before moveToNormalMode so the grid is no longer
				// marked as processing when normal mode starts.
				mGridView.setProcessingAnimation( false );
				
				moveToNormalMode();
			}
		}

		@Override
		public void onCreateFolderCompleted( int addedPos ) {
		
			Common.refreshMediaDb( mContext , null );
			
			mGridView.setProcessingAnimation( false );
		}

		@Override
		public void onPasteCompleted() 
		{
			Common.refreshMediaDb( mContext , null );
			
			mGridView.setProcessingAnimation( false );			
			
			// Finishing a paste through the animation always closes the screen and returns the
			// current folder path to the caller.
			Intent intent = new Intent();

			intent.putExtra("folderPath", mFileTree.getCurrentPath());
			mActivity.setResult(Activity.RESULT_OK, intent);
			
			mActivity.finish();
		}
		
	   });
	   
		// Handles the list view the same way the grid listener above does, so a change to one
		// should be mirrored in the other.
		mListView.setOnMoveCompletedListener(new OnMoveCompletedListener() {
			
			@Override
			public void onOrderChanged(int from, int to) {
				dropedFromChangeOrder( from, to );
			}
			
			@Override
			public void onMultiDeleteCompleted() {
				
				Common.refreshMediaDb( mContext , null );
				
				if( mFileManagerMode.getOperationMode() == 1 ||
					mFileManagerMode.getOperationMode() == 22 )
				{
					Intent intent = new Intent();
				   	if( mFileTree != null ) {
				   		intent.putExtra("folderPath", mFileTree.getCurrentPath());
				   	}
				   	mActivity.setResult(Activity.RESULT_OK, intent);
					mActivity.finish();				
				}
				else
				{
					displayDefault();
					changeLayout();												
					
					if( mFileTree.getCurrentFolder().getDisplayList().size() == 0 )
					{
						displayCurrentFolder();
					}
					else
					{
						mTreeAdapter.updateListItems( mFileTree.getCurrentFolder().getDisplayList() );
						mTreeAdapter.notifyDataSetChanged();
						
						Iterator<View> iter = mDeleteAnimationViews.iterator();
						while( iter.hasNext() )
						{
							View view = iter.next();
							view.setAlpha( 1f );
						}
					}
					
					mListView.setProcessingAnimation( false );

					moveToNormalMode();
				}
			}

			@Override
			public void onCreateFolderCompleted( int addedPos )
			{
				Common.refreshMediaDb( mContext , null );
				
				mListView.setProcessingAnimation( false );
			}

			@Override
			public void onPasteCompleted()
			{
				Common.refreshMediaDb( mContext , null );
				
				mListView.setProcessingAnimation( false );
				
				Intent intent = new Intent();
				intent.putExtra( "folderPath", mFileTree.getCurrentPath() );
				mActivity.setResult(Activity.RESULT_OK, intent);
				mActivity.finish();
			}
	    });

		mMainHomeFolderNaviLayout.setOnFolderNaviItemListener( new OnFolderNaviItemListener() {
			
			@Override
			public void refreshCurrentFolderForFolderNavi(String mSelectedFolderPath) {
				// The FileTree's current folder is switched first, so updateRefreshData works on
				// the folder picked in the navigation bar.
				mFileTree.setCurrentFolder( mSelectedFolderPath );
				updateRefreshData();
			}

			@Override
			public OperationMode getFileManagerMode() {
				// Hands over the fragment's own mode object, so mode changes made here are seen by
				// the navigation layout.
				return mFileManagerMode;
			}

		});
		
		// Library top menu buttons		
		mTopMenuLibrarySearch.setOnClickListener(this);
		mTopMenuLibraryCreateNote.setOnClickListener(this);
		mTopMenuLibraryHome.setOnClickListener(this);
		mTopMenuLibraryMore.setOnClickListener(this);
				
		// The fragment itself handles popup item clicks and taps on both the select-all checkbox
		// and the row around it.
		mMorePopupMenu.setOnMenuItemClickListener(this);
		mSelectAllCheckBox.setOnClickListener(this);
		mSelectAllLinearLayout.setOnClickListener(this);
	}
	
	/**
	 * Puts back the item click, long-click and context menu listeners on the active view, turns
	 * off reorder mode, and clears the selection and the selected count. It also unchecks
	 * select-all and redraws the action bar.
	 */
	private void displayDefault() 
	{
		mIsLockedNoteViewMode = true;
		
		mTreeAdapter.setLockedFileViewEnable(mIsLockedNoteViewMode);			
		
		if( mViewType == ViewType.VIEW_TYPE_GRID )
		{
			mGridView.setOnItemLongClickListener(this);
			mGridView.setOnItemClickListener(this);
			mGridView.setOnCreateContextMenuListener(this);
			mGridView.setChangeOrderMode( false ); 
			// Clears any touch listener that was set on the grid earlier. The list branch has no
			// matching call.
			mGridView.setOnTouchListener( null );
			
			mGridView.clearChoices();
		}
		else
		{
			mListView.setOnItemLongClickListener(this);
			mListView.setOnItemClickListener(this);
			mListView.setOnCreateContextMenuListener(this);
			mListView.setChangeOrderMode( false ); 
			
			mListView.clearChoices();
		}
		
		mSelectedItemCount = 0;
			
		// The mode becomes 8 while the librarySearch fragment is visible and 0 otherwise. The
		// active view then receives this same mode object.
		Fragment fragment = mActivity.getSupportFragmentManager().findFragmentByTag( "librarySearch" );
		if(fragment != null && fragment.isVisible())
		{
			mFileManagerMode.setOperationMode( 8 );
		}
		else
		{
			mFileManagerMode.setOperationMode( 0 );
		}
		
		if( mViewType == ViewType.VIEW_TYPE_GRID )
		{
			mGridView.setOperationMode(mFileManagerMode);
		}
		else
		{
			mListView.setOperationMode(mFileManagerMode);				
		}
		mSelectAllCheckBox.setChecked( false );
		displayActionBar();
	}
	
	/**
	 * Shows mFileTree's current folder. It switches between the item views and the empty-state
	 * layouts, replaces the adapter on the active view, and updates the action bar and the path
	 * bar.
	 */
	private void displayCurrentFolder() 
	{
		String dirPath = mFileTree.getCurrentPath();
		Folder folder = mFileTree.getCurrentFolder();
		// When the folder is null, this only logs. Nothing on screen changes, and mCurrentPath
		// keeps its old value.
		if (folder == null)
		{
			Log.d("MainHomeLibraryFragment", "error >> folder is null");
		}
		else
		{			
			List<Folder.DisplayListItem> list = folder.getDisplayList();
			
			// For an empty folder, both views are hidden and the no-item layout is shown. Search
			// is disabled only when the root itself is empty.
			if (list.size() == 0)
			{
				setNoItemLayout( false );
				
				mGridView.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);		
								
				// If there is no files or folders, should disable search menu
				if( Common.PATH_FULL_ROOT_NAME.equals( dirPath ) )
				{
					mTopMenuLibrarySearch.setEnabled( false );
				}

				// In modes 8, 9, 4 and 5, the empty-state description texts are hidden as well.
				if( mFileManagerMode.getOperationMode() == 8 ||
					mFileManagerMode.getOperationMode() == 9 ||
					mFileManagerMode.getOperationMode() == 4 ||
					mFileManagerMode.getOperationMode() == 5 )
				{
					mNoItemDescription.setVisibility( View.GONE );
					mNoItemDescriptionLand.setVisibility( View.GONE );
				}
			}
			else 
			{
				mNoItemLayout.setVisibility(View.GONE);
				mNoItemLayoutLand.setVisibility(View.GONE);
				
				if( mViewType == ViewType.VIEW_TYPE_GRID )
				{
					mGridView.setVisibility(View.VISIBLE);
				}
				else
				{
					mListView.setVisibility(View.VISIBLE);			
				}

				// Search is re-enabled only at the root, and deeper folders leave its enabled
				// state as it was.
				if( Common.PATH_FULL_ROOT_NAME.equals( dirPath ) )
				{
					mTopMenuLibrarySearch.setEnabled( true );
				}
			}
			
			// Modes 8, 9 and 10 hide the search no-results text on every display, whether or not
			// the folder is empty.
			if( mFileManagerMode.getOperationMode() == 8 ||
				mFileManagerMode.getOperationMode() == 9 ||
				mFileManagerMode.getOperationMode() == 10)
			{
				mSearchNoResults.setVisibility( View.GONE );
			}
			
			boolean curNoteHideMode = false;
			// When isSnbHideMode is true, snb files are hidden and the folder is refreshed before
			// the adapter is built.
			if(isSnbHideMode())
			{
				mFileTree.getCurrentFolder().hideSnbFile();
				mFileTree.getCurrentFolder().refresh(false);
			}

			// In secret mode while picking at the root, the secret folder is hidden, but only when
			// the list is not empty.
			if( SecretService.isSecretMode() && mFileManagerMode.isPickerMode() && Common.PATH_FULL_ROOT_NAME.equals( dirPath ) )
			{
				if( list.size() != 0 )
				{
					mFileTree.getCurrentFolder().hideSecretFolder();
				}
			}
			
			// A new adapter is created every time. The third argument is true for the grid and
			// false for the list, and the column count is set only for the grid.
			if( mViewType == ViewType.VIEW_TYPE_GRID )
			{
				mTreeAdapter = new LibraryViewAdapter(mContext, list, true, mFileManagerMode.isPickerMode(), curNoteHideMode, dirPath, mFileManagerMode);
				mGridView.setAdapter(mTreeAdapter);				
				setGridViewColumn();
			}
			else
			{
				mTreeAdapter = new LibraryViewAdapter(mContext, list, false, mFileManagerMode.isPickerMode(), curNoteHideMode, dirPath, mFileManagerMode);
				mListView.setAdapter(mTreeAdapter);				
			}
			
			// The lock flag, the interface and the checkbox listener are applied again because the
			// adapter was just replaced.
			mTreeAdapter.setLockedFileViewEnable( mIsLockedNoteViewMode );				
			mTreeAdapter.setOnFileManagerInterface(mInterface);
			mTreeAdapter.setOnAdapterCheckBoxClickListener(mAdapterCheckBoxClickListener);
			
			changeLayout();								
			displayActionBar();

			// The path bar is updated except in modes 9 and 10, or when no navigation layout
			// exists.
			if( mFileManagerMode.getOperationMode() != 9 &&
				mFileManagerMode.getOperationMode() != 10 &&
				mMainHomeFolderNaviLayout != null )
			{
				mMainHomeFolderNaviLayout.displayCurrentFolderPathInView(mFileTree.getCurrentPath());
			}
			
			mCurrentPath = mFileTree.getCurrentPath();
		}
	}
	
}
