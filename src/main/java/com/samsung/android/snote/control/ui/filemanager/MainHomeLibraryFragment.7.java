/*
 * Shows the notes and folders of the current folder in mFileTree and handles the long-press
 * context menu on them. onCreateContextMenu builds the menu from mContextMenuType,
 * mFileManagerMode and the pressed item's flags. onContextItemSelected passes note and folder menu
 * picks to contextItemSelected, which sends each action to a helper such as deleteLongClickItem or
 * renameLongClickItem. Every adapter position is read against
 * mFileTree.getCurrentFolder().getDisplayList(), so positions only hold while that list matches
 * what the adapter shows. Locked notes go through checkPassword before share, export, edit cover
 * or delete. Several actions end the activity with the current folder path as its result when the
 * operation mode is 22.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileListManager;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.Folder.DisplayListItem;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.TextInputDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.UiEnum;
import com.samsung.android.snote.control.ui.filemanager.knox.KnoxManager;
import com.samsung.android.snote.control.ui.setasshoutcut.SetAsShortcutDialog;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements many listener interfaces so the fragment itself receives list clicks, popup menu
 * picks, editor actions, file database changes, refresh progress, deletion results, secret-mode
 * changes, dialog commands and library drag-and-drop events, and all of these callbacks share the
 * fields below.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener,
		FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener,
		DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener,
		DeleteDialog.OnCommandListener, SortConfirmDialog.OnSortConfirmCompleteListener,
		OnLibraryDragAndDropListener, OnLibraryDragListener {

    /**
     * Shows the current folder's display list; the rename callback reloads it through
     * updateListItems so renamed entries appear.
     */
    private LibraryViewAdapter mTreeAdapter = null;
	private Context mContext;

	/**
	 * Source of the current folder and current path; the share, export and shortcut paths are
	 * built from getCurrentPath().
	 */
	private FileTree mFileTree;

	/**
	 * Cleared at the start of every onContextItemSelected, so a password from an earlier action is
	 * never reused for a new menu pick.
	 */
	private String mCurrentSelectedPassword;
	
	/**
	 * Selects which menu onCreateContextMenu builds; any value other than the two handled cases
	 * leaves the menu empty.
	 */
	private ContextMenuType mContextMenuType;

	/**
	 * Rebuilt as new lists on every deleteLongClickItem call, so paths from an earlier delete
	 * never carry over into the next dialog.
	 */
	private ArrayList<String> mDeleteFileList, mDeleteFolderList;
	/**
	 * Position of the item the latest long-click helper worked on; delete, rename, share and
	 * export all set it.
	 */
	private Integer mSelectedPosFromItemLongClick;

	/**
	 * Held in a field so the dialog and its dismiss listener stay reachable after the switch case
	 * that created them has returned.
	 */
	private SetAsShortcutDialog mSetAsShortcutDialog = null;
	/**
	 * Picker mode suppresses the context menu, operation mode 6 suppresses the item menu, and
	 * operation mode 22 makes several actions finish the activity with a result.
	 */
	private OperationMode mFileManagerMode;

	private FragmentActivity mActivity;
	/**
	 * Set for each rename and cleared in onRenameCompletion once the rename has been applied.
	 */
	private TextInputDialog mTextInputDialog;
	private KnoxManager mKnoxManager;
	/**
	 * Tells displayDeleteDialog which deletion case it is confirming: a single file, a whole
	 * folder, a folder minus its locked notes, or the picker variants.
	 */
	enum DeleteType {
		DELETE_FROM_CONTEXT_FILE, DELETE_FROM_CONTEXT_FOLDER, DELETE_FROM_CONTEXT_EXCEPT_LOCKED, DELETE_FROM_PICKER, DELETE_FROM_PICKER_EXCEPT_LOCKED
	}

	/**
	 * Leaves the menu empty in picker mode. Otherwise the item menu gets a header naming the
	 * pressed item, one of two layouts, and show/hide toggles for each state.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        MenuInflater inflator = mActivity.getMenuInflater();
        // Returns before any inflation, so no menu entries are ever added while picking.
        if(mFileManagerMode.isPickerMode()) return;

        switch (mContextMenuType) {
	        case CONTEXT_TYPE_LONG_CLICK_ITEM_MENU: {
	        	Folder folder = mFileTree.getCurrentFolder();
	        	List<DisplayListItem> seletedItemList = folder.getDisplayList();
	            AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
	            seletedItemList.get(info.position);

	            // This return comes before the header title is set, so in operation mode 6 a long
	            // press produces an empty menu.
	            if(mFileManagerMode.getOperationMode() == 6) return;

	            menu.setHeaderTitle(seletedItemList.get(info.position).name);

	            // Folders and files that Common.isSnbFile accepts use the folder layout and skip
	            // all the lock, favorite, shortcut and copy/move toggles below.
	            if (seletedItemList.get(info.position).isFolder || Common.isSnbFile(seletedItemList.get(info.position).paths)) {
	                inflator.inflate(R.menu.menu_filemanager_context_long_click_folder, menu);
	            }
	            else {
	                inflator.inflate(R.menu.menu_filemanager_context_long_click_note, menu);
	                // Exactly one of lock and unlock is left visible, matching the note's current
	                // isLocked flag.
	                if (seletedItemList.get(info.position).isLocked) {
	                    menu.findItem(R.id.menu_filemanager_context_long_click_item_lock).setVisible(false);
	                    menu.findItem(R.id.menu_filemanager_context_long_click_item_unlock).setVisible(true);
	                } else {
	                    menu.findItem(R.id.menu_filemanager_context_long_click_item_lock).setVisible(true);
	                    menu.findItem(R.id.menu_filemanager_context_long_click_item_unlock).setVisible(false);
	                }

	                // Same pairing for favorites: a favorite note shows only "favorite off", any
	                // other note shows only "favorite on".
	                if(seletedItemList.get(info.position).isFavorite) {
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_favorite_on).setVisible(false);
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_favorite_off).setVisible(true);
	                } else {
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_favorite_on).setVisible(true);
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_favorite_off).setVisible(false);
	                }

	                // In easy launcher mode the shortcut entry is both hidden and disabled;
	                // otherwise it is shown again.
	                if(Common.IsEasyLauncherMode()) {
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_set_as_shortcut).setVisible(false);
	                	menu.findItem(R.id.menu_filemanager_context_long_click_item_set_as_shortcut).setEnabled(false);
					} else {
						menu.findItem(R.id.menu_filemanager_context_long_click_item_set_as_shortcut).setVisible(true);
	                }

	                // Only when the support_selection_mode resource flag is true are copy and move
	                // hidden for locked notes; without it they stay visible.
	                if(getResources().getBoolean(R.bool.support_selection_mode)) {
	                	if(seletedItemList.get(info.position).isLocked) {
	                		// Copy and move are hidden for locked notes
		                	menu.findItem(R.id.menu_filemanager_context_long_click_item_copy).setVisible(false);
		                	menu.findItem(R.id.menu_filemanager_context_long_click_item_move).setVisible(false);
	                	}
	                }
	            }

	            // Runs for both layouts, and findItem results are used without null checks, so
	            // both menu resources must define these two ids. When the secret dir is not
	            // mounted, both entries are hidden.
	            if (SecretService.isSecretDirMounted(mContext)) {
	            	if(SecretService.isSecretDir(mContext, seletedItemList.get(info.position).paths)) {
	            		menu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_personal_folder).setVisible(false);
			            menu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder).setVisible(true);
			        } else {
			        	menu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_personal_folder).setVisible(true);
			        	menu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder).setVisible(false);
			        }
		        } else {
		        	menu.findItem(R.id.menu_filemanager_context_long_click_item_move_to_personal_folder).setVisible(false);
		        	menu.findItem(R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder).setVisible(false);
		        }

				// Runs after every visibility change above, so any setting it makes to the same
				// items takes precedence.
				mKnoxManager.setKnoxMenu(mContext, menu, KnoxManager.MenuType.MENU_CONTEXT, 1);
	            break;
	        }
	        case CONTEXT_TYPE_SORT: {
	            menu.setHeaderTitle(R.string.string_sort_by);
	            inflator.inflate(R.menu.menu_filemanager_context_sort, menu);
	            break;
	        }
    	
	        default:
	        	break;
        }
    }

	/**
	 * Returns false while a password is pending or when nothing can be deleted, and true once a
	 * confirmation dialog is shown.
	 */
	public boolean deleteLongClickItem(int itemPosition) {
        mSelectedPosFromItemLongClick = itemPosition;
		Folder folder = mFileTree.getCurrentFolder();
		DisplayListItem selectedItemForCheckLock = folder.getDisplayList().get(itemPosition);

		mDeleteFileList = new ArrayList<String>();
		mDeleteFolderList = new ArrayList<String>();

		// A locked note is queued in mDeleteFileList first, then checkPassword receives the delete
		// menu id so it knows which action was asked for.
		if (selectedItemForCheckLock.isLocked) {
			mDeleteFileList.add(selectedItemForCheckLock.paths);
			checkPassword(selectedItemForCheckLock,  selectedItemForCheckLock.mCoverType-10, selectedItemForCheckLock.pageCountInNote, false, R.id.menu_filemanager_context_long_click_item_delete);
			return false;
		} else {
			if (selectedItemForCheckLock.isFolder) {
				// Fills both lists with the deletable contents of the folder and returns how many
				// locked files it found. Example: a folder with three notes, one locked, returns 1
				// with non-empty lists, so the "except locked" dialog appears.
				int lockedFileCount = FileListManager.getDeleteFileListIncludeSubDir(mDeleteFileList, mDeleteFolderList, selectedItemForCheckLock);
				if (lockedFileCount > 0) {
					// No deletable entries remain even though locked ones exist, so only a
					// one-button message is shown and nothing is deleted.
					if ((mDeleteFileList.size() + mDeleteFolderList.size()) == 0) {
						DeleteDialog MsgDialog = new DeleteDialog(mActivity, getString(R.string.string_delete), getString(R.string.string_locked_notes_will_not_be_deleted), UiEnum.EUnitStyle.eUS_Dialog1Button);
						MsgDialog.createView();
						MsgDialog.show(true); 
						return false;
					} else if ((mDeleteFileList.size() + mDeleteFolderList.size()) > 0) {
						displayDeleteDialog(DeleteType.DELETE_FROM_CONTEXT_EXCEPT_LOCKED);
					}
				} else {
					displayDeleteDialog(DeleteType.DELETE_FROM_CONTEXT_FOLDER);
				}
			} else {
				// A plain unlocked note: its own path is the only entry, and mDeleteFolderList
				// stays empty.
				mDeleteFileList.add(selectedItemForCheckLock.paths);
				displayDeleteDialog(DeleteType.DELETE_FROM_CONTEXT_FILE);
			}
		}
		return true;
	}

	/**
	 * Opens the picker from the current path with the item position; only the numeric arguments
	 * differ from moveLongClickItem.
	 */
	public boolean copyLongClickItem(int itemPosition) {
		startPickerActivity(4, mFileTree.getCurrentPath(), 1, itemPosition);
		return true;
	}

	public boolean moveLongClickItem(int itemPosition) {
		startPickerActivity(5, mFileTree.getCurrentPath(), 2, itemPosition);
		return true;
	}

	/**
	 * Folders are renamed with a null extension. Notes pass their extension to the dialog, and the
	 * callback appends it back onto both names.
	 */
	public boolean renameLongClickItem(int itemPosition) {
		mSelectedPosFromItemLongClick = itemPosition;

		Folder folder = mFileTree.getCurrentFolder();
		final List<DisplayListItem> list = folder.getDisplayList();
		DisplayListItem selectedItemForRename = list.get(itemPosition);
		final String extension = selectedItemForRename.extension;

		if (selectedItemForRename.isFolder) {
			mTextInputDialog = new TextInputDialog(mContext, selectedItemForRename.paths, null, 1);
		} else {
			mTextInputDialog = new TextInputDialog(mContext, selectedItemForRename.paths, extension, 1);
		}
		TextInputDialog.OnTextInputDialogListener renameDialogListener = new TextInputDialog.OnTextInputDialogListener() {
			@Override
			public void onCreateCompletion(String str) {
			}

			@Override
			public void onRenameCompletion(String strSrc, String strDest, boolean bIsFolder) {
				if (bIsFolder) {
                    mFileTree.rename(strSrc, strDest);
				} else {
					// TextInputDialog doesn't allow to modify extension. So we should add it here.
					String strTmpSrc = strSrc + extension;
					// Example: names "old" and "new" with extension ".spd" become "old.spd" and
					// "new.spd" before mFileTree.rename is called.
					String strTmpDest = strDest + extension;
					mFileTree.rename(strTmpSrc, strTmpDest);
				}
				
				// The dialog field is cleared first. The media DB refresh with a null argument and
				// the adapter reload then bring the list up to date.
				mTextInputDialog = null;
				Common.refreshMediaDb(mContext, null);
				mTreeAdapter.updateListItems(mFileTree.getCurrentFolder().getDisplayList());

				// In operation mode 22 the rename also ends the activity, returning the current
				// folder path under "folderPath" with RESULT_OK.
				if(mFileManagerMode.getOperationMode() == 22) {
				 	 Intent intent = new Intent();
		             intent.putExtra("folderPath", mFileTree.getCurrentPath());
		             mActivity.setResult(Activity.RESULT_OK, intent);
		             mActivity.finish();
				}
			}
		};
        mTextInputDialog.setOnTextInputDialogListener(renameDialogListener);
        mTextInputDialog.showDialog();

		return true;
	}

	/**
	 * Locked notes go to checkPassword and return false. Otherwise the file path is rebuilt from
	 * the current path and item name, not from the item's paths field.
	 */
	public boolean shareviaLongClickItem(int itemPosition) {
		mSelectedPosFromItemLongClick = itemPosition;

		Folder folder = mFileTree.getCurrentFolder();
		DisplayListItem selectedItemForCheckLock = folder.getDisplayList().get(itemPosition);

		if (selectedItemForCheckLock.isLocked) {
			checkPassword(selectedItemForCheckLock,  selectedItemForCheckLock.mCoverType-10, selectedItemForCheckLock.pageCountInNote, false, R.id.menu_filemanager_context_long_click_item_share_via);
			return false;
		} else {
			folder = mFileTree.getCurrentFolder();
			final List<DisplayListItem> list = folder.getDisplayList();
			DisplayListItem selectShareViaItemForName = list.get(itemPosition);
			// Example: current path "/x/Notes" and name "Memo" give "/x/Notes/Memo.spd".
			final String shareViaFilePath = mFileTree.getCurrentPath() + "/"
					+ selectShareViaItemForName.name + ".spd";
			// Type 0 also passes hasVoiceRecord; export below uses type 2 and the shorter
			// overload.
			showSelectTypeDialog(0, shareViaFilePath, null, selectShareViaItemForName.hasVoiceRecord);
			return true;
		}
	}
	/**
	 * Same lock check and ".spd" path rule as shareviaLongClickItem, but shows the select-type
	 * dialog with type 2.
	 */
	public boolean exportLongClickItem(int itemPosition) {
		mSelectedPosFromItemLongClick = itemPosition;

		Folder folder = mFileTree.getCurrentFolder();
		DisplayListItem selectedItemForCheckLock = folder.getDisplayList().get(itemPosition);

		if (selectedItemForCheckLock.isLocked) {
			checkPassword(selectedItemForCheckLock,  selectedItemForCheckLock.mCoverType-10, selectedItemForCheckLock.pageCountInNote, false, R.id.menu_filemanager_context_long_click_item_export);
			return false;
		} else {
			folder = mFileTree.getCurrentFolder();
			final List<DisplayListItem> list = folder.getDisplayList();
			DisplayListItem selectExportItemForName = list.get(itemPosition);
			final String exportFilePath = mFileTree.getCurrentPath() + "/"
					+ selectExportItemForName.name + ".spd";
			showSelectTypeDialog(2, exportFilePath, null);
			return true;
		}
	}

	/**
	 * Only picks from the note or folder menu groups are handled; sort and other groups return
	 * false so other handlers may process them.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		mCurrentSelectedPassword = null;
		boolean result;
		if (item.getGroupId() == R.id.context_menu_library_note
				|| item.getGroupId() == R.id.context_menu_library_folder) {
			AdapterContextMenuInfo menuInfo = (AdapterContextMenuInfo)item.getMenuInfo();
			result = contextItemSelected(item, menuInfo.position);
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Always returns false, whatever the action. Each case reads the item at the given position
	 * from the current folder's display list.
	 */
	private boolean contextItemSelected(MenuItem item, int position) {
		Folder folder = mFileTree.getCurrentFolder();
		DisplayListItem selectedItemForCheckLock = folder.getDisplayList().get(position);
		// Uses FileInfo's lock test. Only these four actions are stopped for a password here;
		// delete goes on to deleteLongClickItem, which runs its own lock check.
		if(FileInfo.getInstance().isLocked(selectedItemForCheckLock)) {
			switch (item.getItemId()) {
			case R.id.menu_filemanager_context_long_click_item_share_via:
			case R.id.menu_filemanager_context_long_click_item_export:
			case R.id.menu_filemanager_context_long_click_item_edit_cover:
			case R.id.menu_filemanager_context_selection_option_edit_cover:
				checkPassword(selectedItemForCheckLock,  selectedItemForCheckLock.mCoverType-10, selectedItemForCheckLock.pageCountInNote, false, item.getItemId());
				return false;
			}
		}

		switch (item.getItemId()) {
			case R.id.menu_filemanager_context_long_click_item_delete: 
			case R.id.menu_filemanager_context_selection_option_delete:
				deleteLongClickItem(position);
				break;
			case R.id.menu_filemanager_context_long_click_item_copy: {
				copyLongClickItem(position);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_move: {
				moveLongClickItem(position);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_rename: 
			case R.id.menu_filemanager_context_selection_option_rename: {
				renameLongClickItem(position);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_move_to_personal_folder: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem moveToSecretBox = list.get(position);

				ArrayList<DisplayListItem> moveToSecretBoxItem = new ArrayList<DisplayListItem>();
				moveToSecretBoxItem.add(moveToSecretBox);

				// The item is wrapped in a one-element list for mFileTree.move with a long-click
				// paste type, then paste(false, ...) runs with a destination that SecretService
				// derives from the current path.
				mFileTree.move(moveToSecretBoxItem, FileTree.PasteType.PASTE_TYPE_LONG_CLICK_MOVE_TO_SECRET);
				paste(false, SecretService.getMoveToSecretDir(mFileTree.getCurrentPath()));
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_removed_from_personal_folder: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem removeFromSecretBox = list.get(position);

				ArrayList<DisplayListItem> removeFromSecretBoxItem = new ArrayList<DisplayListItem>();
				removeFromSecretBoxItem.add(removeFromSecretBox);

				// Mirror of the move-to-secret case, using the restore paste type and the restore
				// destination.
				mFileTree.move(removeFromSecretBoxItem, FileTree.PasteType.PASTE_TYPE_LONG_CLICK_RESTORE_FROM_SECRET);
				paste(false, SecretService.getRestoreFromSecretDir(mFileTree.getCurrentPath()));
				break;
			}
			// Both directions use the same helper, which receives a one-element list holding the
			// pressed position.
			case R.id.menu_filemanager_context_long_click_item_move_to_knox:
			case R.id.menu_filemanager_context_long_click_item_removed_from_knox: {
				ArrayList<Integer> checkedItemPosList = new ArrayList<Integer>();
				checkedItemPosList.add(position);
				moveCheckedItemForKnox(checkedItemPosList);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_share_via: 
			case R.id.menu_filemanager_context_long_click_item_export: {
				// Share and export share one case label set but are split again here by item id.
				if(item.getItemId() == R.id.menu_filemanager_context_long_click_item_share_via) {
					shareviaLongClickItem(position);
				} else {
					exportLongClickItem(position);
				}
				break;
			}
    		case R.id.menu_filemanager_context_long_click_item_edit_cover:
    		case R.id.menu_filemanager_context_selection_option_edit_cover: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForEditCover = list.get(position);

				String selectedPath = selectedItemForEditCover.paths;

				// The cover path is stored before the dialog opens; the dialog gets the cover type
				// minus 10 and the page count.
				setEditCoverFilePath(selectedPath);
				showEditCoverSelectModeDialog(selectedItemForEditCover.mCoverType-10, selectedItemForEditCover.pageCountInNote);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_favorite_on: 
			case R.id.menu_filemanager_context_selection_option_favorite_on: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForFavoriteOn = list.get(position);

				String favoriteOnPath = selectedItemForFavoriteOn.paths;

				// After the flag is written, the folder is refreshed and redisplayed so the menu
				// toggle and list reflect the new state.
				FileInfo.getInstance().setFavoriteFile(mContext, favoriteOnPath, true);
				mFileTree.getCurrentFolder().refresh(true);
				displayCurrentFolder();

				if(mFileManagerMode.getOperationMode() == 22) {
					Intent intent = new Intent();
		            intent.putExtra("folderPath", mFileTree.getCurrentPath());
		            mActivity.setResult(Activity.RESULT_OK, intent);
		            mActivity.finish();
				}

				break;
			}
			case R.id.menu_filemanager_context_long_click_item_favorite_off: 
			case R.id.menu_filemanager_context_selection_option_favorite_off: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForFavoriteOff = list.get(position);

				String favoriteOffPath = selectedItemForFavoriteOff.paths;

				FileInfo.getInstance().setFavoriteFile(mContext, favoriteOffPath, false);
				mFileTree.getCurrentFolder().refresh(true);
				displayCurrentFolder();

				if(mFileManagerMode.getOperationMode() == 22) {
					Intent intent = new Intent();
		            intent.putExtra("folderPath", mFileTree.getCurrentPath());
		            mActivity.setResult(Activity.RESULT_OK, intent);
		            mActivity.finish();
				}

				break;
			}
			case R.id.menu_filemanager_context_long_click_item_lock:
			case R.id.menu_filemanager_context_selection_option_lock: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForLock = list.get(position);
				String itemName = selectedItemForLock.name;
				
				// "filemanager_password_show_again" defaults to false, so the attention dialog is
				// shown until that preference is set to true; after that, locking goes straight to
				// setPassword.
				SharedPreferences mSharePreference = getActivity().getSharedPreferences("filemanager_preference", 0);
				boolean mEnableAttentionDialog = mSharePreference.getBoolean("filemanager_password_show_again", false);
				
				if(!mEnableAttentionDialog) {
					showPasswordAttentionDialog(itemName);
				}
				else setPassword(itemName, true);
				
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_unlock: 
			case R.id.menu_filemanager_context_selection_option_unlock: {
				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				DisplayListItem selectedItemForUnLock = list.get(position);
				// Unlock needs only the item name and false; no attention dialog is involved.
				setPassword(selectedItemForUnLock.name, false);
				break;
			}
			case R.id.menu_filemanager_context_long_click_item_set_as_shortcut: 
			case R.id.menu_filemanager_context_selection_option_set_as_shortcut: {

				folder = mFileTree.getCurrentFolder();
				List<DisplayListItem> list = folder.getDisplayList();
				
				DisplayListItem selectShortcutItemForName = list.get(position);
				
				// Splits the target into folder and ".spd" file name; they are concatenated again
				// for show.
				String path 		= mFileTree.getCurrentPath() + "/";
				String name 		= selectShortcutItemForName.name + ".spd";
				
				mSetAsShortcutDialog = new SetAsShortcutDialog();
				mSetAsShortcutDialog.setOnSetAsShortcutDialogListener(new SetAsShortcutDialog.OnSetAsShortcutDialogListener() {
					
					@Override
					public void onDialogDismiss() {
						// Dismissal is the point where operation mode 22 returns the folder path
						// and finishes, whether or not a shortcut was created.
						if(mFileManagerMode.getOperationMode() == 22) {
							Intent intent = new Intent();
				            intent.putExtra("folderPath", mFileTree.getCurrentPath());
				            mActivity.setResult(Activity.RESULT_OK, intent);
				            mActivity.finish();
						}
					}
				});
				mSetAsShortcutDialog.show(mContext, path + name);
			}
			break;
		}
		return false;
	}

}
