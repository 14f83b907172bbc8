/*
 * Shows the note library as a grid or a list and reconfigures the views, the adapter and the
 * action bar according to the operation mode held in mFileManagerMode. When the view is created,
 * it notifies the view-created listener, chooses grid or list from a stored preference and then
 * applies mode-specific setup such as picker, change-order, copy/move or search. mViewType,
 * mTreeAdapter, mFileTree and the two views are shared state that doSelectAll and
 * onConfigurationChanged rely on after onViewCreated has set them up. On a configuration change,
 * the shown folder is checked against the Refresh cache and the menus, columns and search layout
 * are rebuilt.
 */
package com.samsung.android.snote.control.ui.filemanager;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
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
import com.samsung.android.snote.helper.HelpSection;
import com.samsung.android.snote.helper.HelpStep;
import com.samsung.android.snote.helper.SNoteHelper;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for many interfaces, and it registers itself as the item-click
 * listener of both search adapters in createSearchResultLayout.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, 
								AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener, 
								FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener, 
								DeleteDialog.OnCommandListener, SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener 
{
	private FragmentActivity mActivity;
	private Context mContext;
	private MainHomeInterface mInterface;
	
	private SharedPreferences mPrefs = null;
	/**
	 * Compared only against 0 and 3 in onConfigurationChanged, where it gates rebuilding the
	 * change-order action bar on non-tablet configurations.
	 */
	private int mProductName;
	/**
	 * Set in onViewCreated, and it decides which of mGridView or mListView the loops, the search
	 * layout and setOperationMode act on; when it is null, doSelectAll toggles nothing.
	 */
	private ViewType mViewType;
	
	private LibraryGridView mGridView;
	private LibraryListView mListView;
	private LibraryViewAdapter mTreeAdapter = null;
	private TextView mSearchNoResults;
	private FileTree mFileTree;
	/**
	 * Index into the current folder's display list, read only in the copy/move branch; it must be
	 * non-null and in range before the view is created there, because it is auto-unboxed for
	 * List.get.
	 */
	private Integer mSelectedPosFromItemLongClick;
	
	/**
	 * Starts true and is cleared only in operation modes 1 and 22, where it is passed to the
	 * adapter through setLockedFileViewEnable.
	 */
	private boolean mIsLockedNoteViewMode = true;
	/**
	 * Copy of the folder's display list taken before hideSecretFolder runs in mode 6, so the full,
	 * unhidden item list is kept.
	 */
	private List<Folder.DisplayListItem> mBackupChangerOrderList;

	/**
	 * Chooses between FileTree.copy and FileTree.move in the single-item copy/move branch; any
	 * other value does neither but still shows the adapter update.
	 */
	private FileTree.PasteType mPasteType;
	private LibraryViewAdapter mSearchListAdapter;
	private LibraryViewAdapter mSearchGridAdapter;
	private OperationMode mFileManagerMode;
	/**
	 * Shared by both search adapters and never null here; in mode 9 its size alone decides between
	 * the result layout and the no-results text.
	 */
	List<Folder.DisplayListItem> mSearchFileItems = new ArrayList<Folder.DisplayListItem>();
	/**
	 * Holds the tree's current path, recorded when modes 13 or 20 are entered, before picker mode
	 * is applied.
	 */
	private String mSaveEnteredPath = null;

	private OnLibraryViewCreatedListener mLibraryViewCreatedListener;

    enum ViewType {
    	VIEW_TYPE_GRID,
    	VIEW_TYPE_LIST
    }
    
    /**
     * Sets the same check state both on the view (setItemChecked) and on the adapter checkbox for
     * each position from 0 to the view's getCount, so the list's checked positions and the drawn
     * checkboxes match.
     */
    public void doSelectAll(final boolean isChecked) {
    	if(isChecked) {
    		if(mViewType == ViewType.VIEW_TYPE_GRID) {
    			for(int i = 0 ; i < mGridView.getCount(); i++) {
    				mGridView.setItemChecked(i, true);
    				mTreeAdapter.setCheckbox(i, true);
    			}
    		}else if(mViewType == ViewType.VIEW_TYPE_LIST) {
    			for(int i = 0 ; i < mListView.getCount(); i++) {
    				mListView.setItemChecked(i, true);
    				mTreeAdapter.setCheckbox(i, true);
    			}
    		}
    	}else {
    		if(mViewType == ViewType.VIEW_TYPE_GRID) {
    			for(int i = 0 ; i < mGridView.getCount(); i++) {
    				mGridView.setItemChecked(i, false);
    				mTreeAdapter.setCheckbox(i, false);
    			}
    		}else if(mViewType == ViewType.VIEW_TYPE_LIST) {
    			for(int i = 0 ; i < mListView.getCount(); i++) {
    				mListView.setItemChecked(i, false);
    				mTreeAdapter.setCheckbox(i, false);
    			}
    		}
    	}
    	
    	// Runs even when nothing was toggled, so the action bar is always rebuilt from the current
    	// check state.
    	displayActionBar();
    }
    
    @Override
    public void onDestroyView() {
    	Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment onDestroyView()");
    	
    	super.onDestroyView();
    }
    
    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
    	Log.d("MainHomeLibraryFragment", "MainHomeLibraryFragment onViewCreated()");
    	super.onViewCreated(view, savedInstanceState);
    	
    	// Fired before the view type is chosen, so the listener runs before any mode-specific
    	// setup below.
    	if(mLibraryViewCreatedListener != null) {
    		mLibraryViewCreatedListener.onLibraryViewCreated();
    	}
    	
    	// Defaults to true, so grid is used unless the preference was stored as false; help mode
    	// for the library always forces the grid.
    	boolean isGridView = mPrefs.getBoolean("grid_view_type", true);
        if(!isGridView && !HelpSection.Library.isHelpMode(getActivity().getIntent())) {
            selectViewType(ViewType.VIEW_TYPE_LIST);
        } else {
            selectViewType(ViewType.VIEW_TYPE_GRID);
            // Column count is applied only on the grid path.
            setGridViewColumn();
        }

		// Modes not listed get no extra setup here but still reach setOperationMode below.
		switch(mFileManagerMode.getOperationMode()) {
			case 1:
			case 22:
				// The adapter is null-checked in this branch only, and changeLayout is skipped
				// when there is no adapter.
				mIsLockedNoteViewMode = false;
				if(mTreeAdapter != null) {
				    moveToPickerMode();
					mTreeAdapter.setLockedFileViewEnable(mIsLockedNoteViewMode);
				}
				displayActionBar();
				if(mTreeAdapter != null) {
					changeLayout();
				}
				break;
				
			case 2:
			case 3:
			case 21:
			case 18:
			case 19:
				moveToPickerMode();
				displayActionBar();
				changeLayout();
				break;
				
			case 8:
				displaySearchLayout();
				break;
                case 13:
                case 20:
				// Saved before moveToPickerMode, so the path recorded is the one that was current
				// on entry.
				mSaveEnteredPath = mFileTree.getCurrentPath();

    			moveToPickerMode();
				displayActionBar();
				changeLayout();
                    break;
				
			case 6:
				// Refreshes data first so the backup copy and the hidden-secret list are both
				// built from current folder contents.
				updateRefreshData();
				Folder currentItemsForChangeOrder = mFileTree.getCurrentFolder();
				
                mBackupChangerOrderList = new ArrayList<Folder.DisplayListItem>();
                mBackupChangerOrderList.addAll(currentItemsForChangeOrder.getDisplayList());
                
                // Hiding happens after the backup copy is taken, so mBackupChangerOrderList still
                // contains the secret folder.
                currentItemsForChangeOrder.hideSecretFolder();
				
				if(mViewType == ViewType.VIEW_TYPE_GRID) {
					mGridView.setChangeOrderMode(true);
					// The shown view becomes its own long-click listener, and context menus are
					// removed so that long presses are not claimed by a menu.
					mGridView.setOnItemLongClickListener(mGridView);
					mGridView.setOnCreateContextMenuListener(null);
					mTreeAdapter.setGridView(mGridView);
				}else {
					mListView.setChangeOrderMode(true);
					mListView.setOnItemLongClickListener(mListView);
					mListView.setOnCreateContextMenuListener(null);
					mTreeAdapter.setListView(mListView);
				}
				mTreeAdapter.updateListItems(currentItemsForChangeOrder.getDisplayList());
		        mTreeAdapter.setChangeOrderState(true);
		        mActivity.invalidateOptionsMenu();
                
				displayActionBar();
				mTreeAdapter.notifyDataSetChanged();
		        // Airview is disabled for the whole time the change-order layout is shown.
		        mTreeAdapter.setAirviewEnable(false);

		        /*
				 * Warn that the orders of old version S Note files can't be changed
				 */
		        File file2 = new File(mFileTree.getCurrentPath());
			    // listFiles returns null when the path is not a readable directory, which is why
			    // the scan is guarded.
			    File[] list2 = file2.listFiles(Common.getSupportAllFileFilter());
			    if(list2 != null) {
					for(int i=0; i < list2.length ; i++) {
						File file = list2[i];
						// Directories are skipped; the first supported file that isSnbFile accepts
						// triggers the warning.
						if (!file.isDirectory()) {
							String noteFilePath = file.getName();
							if (Common.isSnbFile(noteFilePath)) {
								// If current folder has old version s note files
								AlertDialog.Builder dialog;
								dialog = new AlertDialog.Builder(mContext);
								dialog.setTitle(R.string.string_attention);
								dialog.setMessage(R.string.string_unable_to_change_orders_of_old_version_s_note_files_desc);
								dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										dialog.dismiss();
									}
								});
								dialog.show();

								// Leaves the file loop after the first match, so at most one
								// dialog is shown; the switch itself ends at the later break.
								break;
							}
						}
					}
				}
				
				break;
				
			case 4:
			case 5:
				// Takes only the one long-pressed item, wraps it in a single-element list and
				// hands it to FileTree as a copy or move depending on mPasteType, with a matching
				// toast.
				updateRefreshData();
				Folder currentItemsForCopy = mFileTree.getCurrentFolder();
				List<Folder.DisplayListItem> displayListForCopy = currentItemsForCopy.getDisplayList();
				Folder.DisplayListItem selectedItemForCopy = displayListForCopy.get(mSelectedPosFromItemLongClick);
				
				ArrayList<Folder.DisplayListItem> selectedItemListForCopy = new ArrayList<Folder.DisplayListItem>();
				selectedItemListForCopy.add(selectedItemForCopy);
				
				if(mPasteType == FileTree.PasteType.PASTE_TYPE_COPY) {
					mFileTree.copy(selectedItemListForCopy);
					Toast.makeText(mContext, R.string.string_select_a_folder_to_copy, Toast.LENGTH_SHORT).show();
				}else if(mPasteType == FileTree.PasteType.PASTE_TYPE_MOVE) {
					mFileTree.move(selectedItemListForCopy, FileTree.PasteType.PASTE_TYPE_MOVE);
					Toast.makeText(mContext, R.string.string_select_a_folder_to_move, Toast.LENGTH_SHORT).show();
				}

				// Reads the folder again after copy/move and passes its display list to
				// hideNoteFile before redrawing.
				mTreeAdapter.hideNoteFile(mFileTree.getCurrentFolder().getDisplayList());
				mTreeAdapter.notifyDataSetChanged();
				
				displayActionBar();
				break;
		}
		
		// Applied after every branch, so the shown view always gets the current mode, including
		// modes without their own case.
		if(mViewType == ViewType.VIEW_TYPE_GRID) {
			mGridView.setOperationMode(mFileManagerMode);
		}else if(mViewType == ViewType.VIEW_TYPE_LIST) {
			mListView.setOperationMode(mFileManagerMode);
		}
	}
    
    /**
     * check the library status update
     */
    private void checkFolderRefresh() {
        // Refreshes when the Refresh cache has no list for the path, the tree list is null, the
        // sizes differ, or any tree item's paths is missing from the cache; for example, three
        // cached paths against three tree items where one path differs gives a refresh.
        boolean bRefresh = false;
        Refresh refresh = Refresh.getInstance();
        
        if (refresh != null && mFileTree != null) {
            String fileTreePath = mFileTree.getCurrentPath();
            List<Folder.DisplayListItem> treeFileList = mFileTree.getCurrentFolder().getDisplayList();
            ArrayList<String> refreshFileList = refresh.getFileList(fileTreePath);
            
            if (refreshFileList == null  || treeFileList == null) {
                bRefresh = true;
            } else if (refreshFileList.size() == treeFileList.size()) {
                for (int i = 0 ; i < treeFileList.size(); i++) {
                    // contains compares strings with equals, so paths must match exactly.
                    if (!refreshFileList.contains(treeFileList.get(i).paths)) {
                        bRefresh = true;
                        break;
                    }
                }
            } else {
                bRefresh = true;
            }
            
            if (bRefresh) { 
                updateRefreshData();
            }

        }
    }

    /**
     * Builds a new adapter over mSearchFileItems on every call for the current view type and hides
     * the other view, so after a rotation the results reappear in the view that is now shown.
     */
    private void createSearchResultLayout() {
		
		if (mViewType == ViewType.VIEW_TYPE_GRID) {
			mGridView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			
			mSearchGridAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, true, false, false, true, null, mFileManagerMode);
			mSearchGridAdapter.setOnFileManagerInterface(mInterface);
			
			mGridView.setAdapter(mSearchGridAdapter);
			mGridView.setOnItemClickListener(this);
		} else {
			mGridView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			
			mSearchListAdapter = new LibraryViewAdapter(mContext, mSearchFileItems, false, false, false, true, null, mFileManagerMode);
			mSearchListAdapter.setOnFileManagerInterface(mInterface);
			
			mListView.setAdapter(mSearchListAdapter);
			mListView.setOnItemClickListener(this);
		}	
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        
    	// In library help at the Library_Show step, the static helper on LibraryViewAdapter is
    	// hidden and set to null, so later checks of that field see no helper.
    	if (HelpSection.Library.isHelpMode(mActivity.getIntent())) {
    		HelpStep helperStep = SNoteHelper.getStepDefaultInvalid(mActivity.getIntent());
	    	if (helperStep == HelpStep.Library_Show && LibraryViewAdapter.mSNoteHelper != null) {
	    		LibraryViewAdapter.mSNoteHelper.hide();
	    		LibraryViewAdapter.mSNoteHelper = null;
	    	}
    	}
    	
        super.onConfigurationChanged(newConfig);
        if (mFileManagerMode != null) {
            // The folder refresh check runs only outside the listed modes; among the listed ones,
            // picker mode or modes 6, 4, 5, 14, 16 and 17 only invalidate the options menu, and
            // the rest do neither.
            if (mFileManagerMode.getOperationMode() != 6
                    && mFileManagerMode.getOperationMode() != 1
                    && mFileManagerMode.getOperationMode() != 2
                    && mFileManagerMode.getOperationMode() != 3
                    && mFileManagerMode.getOperationMode() != 21
                    && mFileManagerMode.getOperationMode() != 13
                    && mFileManagerMode.getOperationMode() != 4
                    && mFileManagerMode.getOperationMode() != 5
                    && mFileManagerMode.getOperationMode() != 20
                    && mFileManagerMode.getOperationMode() != 14
                    && mFileManagerMode.getOperationMode() != 16
                    && mFileManagerMode.getOperationMode() != 17
                    && mFileManagerMode.getOperationMode() != 22
                    && mFileManagerMode.getOperationMode() != 9) {
                checkFolderRefresh();
            } else if(mFileManagerMode.isPickerMode() ||
                    mFileManagerMode.getOperationMode() == 6 ||
                    mFileManagerMode.getOperationMode() == 4 ||
                    mFileManagerMode.getOperationMode() == 5 ||
                    mFileManagerMode.getOperationMode() == 14 
                    || mFileManagerMode.getOperationMode() == 16
                    || mFileManagerMode.getOperationMode() == 17) {
            	mActivity.invalidateOptionsMenu();
            }
            
            // Search mode 9 rebuilds the result layout when there are results and otherwise only
            // shows the no-results text.
            if(mFileManagerMode.getOperationMode() == 9) {
            	if (mSearchFileItems.size() > 0) {
            		mSearchNoResults.setVisibility(View.GONE);
            		createSearchResultLayout();
            	} else {
            		mSearchNoResults.setVisibility(View.VISIBLE);
            		
            	}
            }
            
            if(mFileManagerMode.getOperationMode() == 6) {            	
            	// The change-order action bar is rebuilt only on non-tablet configurations when
            	// mProductName is neither 0 nor 3.
            	if(!mContext.getResources().getBoolean(R.bool.tablet_config)) {
                	if (mProductName != 0 && mProductName != 3) {
                		setChangeOrderActionbar();
                	}
            	}
            }
        }
        // These run for every mode, including when mFileManagerMode is null.
        setTopMenuLibrary();
        setTopMenuSearchCreateNote();
        setTopMenuLibraryHome();
        setNoItemLayout(true);
 
		setGridViewColumn();
		setLibraryDivider();
		// Called on mGridView whatever the current view type is.
		mGridView.setFocusCursorToPosition();
		
		// Search modes 8, 9 and 10 re-create the search category and the search layout after the
		// other layout updates.
		if (mFileManagerMode != null && (mFileManagerMode.getOperationMode() == 8 ||
				mFileManagerMode.getOperationMode() == 9 ||
				mFileManagerMode.getOperationMode() == 10)) {
			initSearchCategory(true);
			setSearchLayout();
		}
    }
}
