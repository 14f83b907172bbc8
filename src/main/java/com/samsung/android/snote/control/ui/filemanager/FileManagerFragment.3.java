package com.samsung.android.snote.control.ui.filemanager;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.util.FeatureUtils;
import com.samsung.android.snote.library.util.PrivateModeUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.FolderPathView;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener,
        PopupMenu.OnMenuItemClickListener,
        OnFolderChangedListener,
        FileDbListener,
        SortConfirmListener,
        DeleteCallback,
        ResultListener,
        ChangeOrderListener,
        DeleteListener,
        StepListener,
        ItemActionListener,
        UndoPopupListener {

    private static View sContentView = null;

    Context context;
    android.support.v4.app.p hostActivity;

    LibraryViewAdapter fileListAdapter;
    FileTreeManager browserState;

    FileType fileManagerMode;
    MainHomeActivityType mainHomeType;
    boolean actionEnabled;
    boolean mIsCheckMode;
    int currentPosition;
    SharedPreferences mPrefs;
    int mFolderId;
	private int mResolverCount;

	Integer[] colorIds;
	String mTitle;
	private ActionBar actionBar;

	private boolean hasPendingChange;
	private boolean pendingSearchVisible;
	private boolean cancelled;
	private boolean isMenuReady;

	QuickConnectManager quickConnectManager;
	QuickConnectManager.QuickConnectListener quickConnectListener;

	private HorizontalScrollView mNaviScrollView;
	private ImageView dividerView;
	private FolderPathView folderPathView;
	FileManagerCallback navigator;
	UndoPopupWindow gridAdapter;
	ListPopupWindow mSpinnerPopup;

	public int mViewMode;
	LibraryGridView gridView;

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.fileManagerMode != null) {
            // Selection-style modes (1, 2, 3, 19, 21 and 25) skip the storage comparison and only
            // rebuild the menu, since the list they show must not be replaced while items are
            // picked.
            if (fileManagerMode.type != 1
                    && fileManagerMode.type != 2
                    && fileManagerMode.type != 3
                    && fileManagerMode.type != 19
                    && fileManagerMode.type != 21
                    && fileManagerMode.type != 25) {
                // Reload the list when the files on storage no longer match the shown ones.
                RefreshManager refreshManager = RefreshManager.getInstance();
                if (refreshManager != null && browserState != null) {
                    String currentFolder = browserState.currentPath;
                    List<FileInfo> currentList = null;
                    // View mode 1 compares only the files of the folder selected by mFolderId; any
                    // other mode compares the whole browser list.
                    if(mViewMode == 1)
                    {
                    	currentList = browserState.fileBrowser.getFolderFiles(mFolderId);
                    }
                    else
                    {
                    	currentList = browserState.fileBrowser.fileList;
                    }

                    ArrayList<String> l = refreshManager.collectFiles(currentFolder);
                    boolean needCheckRefresh = true;
                    // Only an exact match skips the reload: the sizes must agree and every shown
                    // entry's mimeType must be among the collected names. A null list, or a size
                    // difference such as 4 shown against 5 on disk, always triggers
                    // refreshOnResume.
                    if (currentList != null && l.size() == currentList.size()) {
                        needCheckRefresh = false;
                        for (FileInfo info : currentList) {
                            if (!l.contains(info.mimeType)) {
                                needCheckRefresh = true;
                                break;
                            }
                        }
                    }
                    if (needCheckRefresh) {
                        this.refreshOnResume();
                    }
                }
            } else {
                if(this.fileManagerMode.isSupportedType())
					this.hostActivity.invalidateOptionsMenu();
            }
        }
		// The menu is invalidated again for every mode, so the options are rebuilt after a
		// rotation whatever branch ran above.
		this.hostActivity.invalidateOptionsMenu();
		this.applyGridLayout();

		// The divider is shown only when the navigation path is visible and the fragment is in
		// mode 0; every other case hides it.
		if (mNaviScrollView.getVisibility() == View.VISIBLE && fileManagerMode != null && fileManagerMode.type == 0) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}

		gridView.refreshLayout();

		// An open spinner popup is dismissed because its anchor and size were computed for the
		// previous configuration.
		if(mSpinnerPopup != null && mSpinnerPopup.isShowing() ) {
			mSpinnerPopup.dismiss();
		}
	}

	/**
	 * Builds the options menu from fileManagerMode.type. Modes with a fixed action (delete, copy,
	 * move, paste, remove, save) inflate a single menu; the rest fall through to the sync, share,
	 * selection or general option menus below. A null menu or a null mode leaves the menu empty
	 * and only logs.
	 */
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		if (menu != null) {
			// The menu is cleared first so that switching modes never leaves items from a previous
			// inflate behind.
			menu.clear();
			if (fileManagerMode == null) {
				Logger.d("MainActionMemoFragment", "FileManagerMode is null!!");
				return;
			}

			boolean handled = true;
			MenuItem item;
			switch (fileManagerMode.type) {
			case 1:
				menuInflater.inflate(R.menu.menu_filemanager_option_delete, menu);
				break;
			case 2:
				menuInflater.inflate(R.menu.menu_filemanager_option_copy, menu);
				break;

			case 3:
				menuInflater.inflate(R.menu.menu_filemanager_option_move, menu);
				break;

			case 4:
				menuInflater.inflate(R.menu.menu_filemanager_context_paste, menu);
				break;

			case 5:
				menuInflater.inflate(R.menu.menu_filemanager_context_move_paste, menu);
				break;

			case 17:
				menuInflater.inflate(R.menu.menu_filemanager_option_move, menu);
				break;

			case 18:
				menuInflater.inflate(R.menu.menu_filemanager_option_remove, menu);
				break;

				case 25:
					menuInflater.inflate(R.menu.menu_filemanager_context_save_as_snote, menu);
					break;

			default:
				handled = false;
				break;

			}

			if (!handled) {

                // Reached only when the switch above did not handle the type, so types 7, 19, 21,
                // 11, 14, 22 and the default option menu are decided here.
                if (fileManagerMode.type == 7) {
                    menuInflater.inflate(R.menu.menu_filemanager_context_sync, menu);
                    initActionBarMenuItem(R.id.menu_filemanager_actionbar_sync, menu);
                } else {

                    if (fileManagerMode.type == 19) {
                        menuInflater.inflate(R.menu.menu_filemanager_context_library_sharevia, menu);
                        initActionBarMenuItem(R.id.menu_filemanager_actionbar_library_sharevia_picker, menu);
                    } else if (fileManagerMode.type == 21) {
                        menuInflater.inflate(R.menu.menu_filemanager_context_action_memo_selection, menu);
                    } else if (fileManagerMode.type == 11 || fileManagerMode.type == 14) {
						// Modes 11, 14 and 22 get no items at all; the menu stays empty after the
						// clear above.
						menu.close();
					} else if (fileManagerMode.type == 22) {
						menu.close();
					}
                    else {
                        menuInflater.inflate(R.menu.menu_filemanager_context_action_memo_option, menu);

                        item = menu.findItem(R.id.menu_filemanager_context_option_search);
                        final MenuItem actionMemoColor = menu.findItem(R.id.menu_filemanager_actionmemo_sortby_color);
                        ((ImageView) actionMemoColor.getActionView().findViewById(R.id.actionmemo_bg_selected_color)).setImageResource(colorIds[mFolderId]);
                        actionMemoColor.getActionView().setOnClickListener(new CoverPickerClickListener(this, actionMemoColor));
                        actionMemoColor.setVisible(false);
                        item.setShowAsAction(2);
						MenuItem moveToPersonalItem = menu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
						MenuItem removeFromPersonalItem = menu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);
						// The personal-folder items are shown only when personal folders are
						// available and the app is not in restricted mode; inside a personal
						// folder only "remove" is offered, elsewhere only "move".
						if (PrivateModeUtils.isPersonalFolderAvailable(context)
								&& !PrivateModeUtils.isRestrictedMode(SNoteApp.getInstance())) {
							String currentFolder = browserState.currentPath;

                           if (PrivateModeUtils.isPersonalFolder(context, currentFolder)) {
                               if(moveToPersonalItem != null)
                                   moveToPersonalItem.setVisible(false);
                               if(removeFromPersonalItem != null)
                                   removeFromPersonalItem.setVisible(true);

                           } else {
                               if(moveToPersonalItem != null)
                                   moveToPersonalItem.setVisible(true);
                               if(removeFromPersonalItem != null)
                                   removeFromPersonalItem.setVisible(false);
                           }
						} else {
							if(moveToPersonalItem != null)
								moveToPersonalItem.setVisible(false);
							if(removeFromPersonalItem != null)
								removeFromPersonalItem.setVisible(false);
						}

                        if (ResolverUtils.isEvernoteSyncEnabled(SNoteApp.getInstance())) {
                            menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(true);
                        } else {
                            menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(false);
                        }
                        // With selection mode supported, delete, share and export are hidden here
                        // and reached through "select" instead; "save as S Note" is offered only
                        // inside a special folder.
                        if (this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
                            menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(true);
                            menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(false);
                            menu.findItem(R.id.menu_filemanager_context_option_share_via).setVisible(false);
                            menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                            MenuItem saveAsSnoteItem = menu.findItem(R.id.menu_filemanager_context_option_save_as_snote);

                            if (CoverUtils.isSpecialFolder(browserState.currentPath))
                            {
								saveAsSnoteItem.setVisible(true);
							}
                            else {
                                saveAsSnoteItem.setVisible(false);
                            }
                        } else {
                            menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(false);
                        }

                        if (!FeatureUtils.isImportExportSupported(this.hostActivity)) {
                            menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                        }

                        if (FeatureUtils.isHelpAvailable(getActivity())) {
                            menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(true);
                        } else {
                            menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(false);
                        }
                    }
                }
			}
			// For supported modes the confirm item (delete, copy, move, remove or save) is visible
			// only while at least one position is checked.
			if(this.fileManagerMode.isSupportedType()) {
				if(this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
					// The custom action bar view is turned off for every supported mode except 21,
					// 1 and 25, which keep their select-all bar.
					if (fileManagerMode.type != 21 && fileManagerMode.type != 1 && fileManagerMode.type != 25) {
						if(null != actionBar) {
							actionBar.setDisplayShowCustomEnabled(false);
						}
					}
				}

                item = null;
				switch(fileManagerMode.type) {
                    case 1:
                        item = menu.findItem(R.id.menu_filemanager_option_delete);
                        break;
					case 2:
						item = menu.findItem(R.id.menu_filemanager_option_copy);
						break;

					case 3:
					case 17:
						item = menu.findItem(R.id.menu_filemanager_option_move);
						break;
					case 18:
						item = menu.findItem(R.id.menu_filemanager_option_remove);
						break;
					case 25:
						item = menu.findItem(R.id.menu_filemanager_option_save_as_snote_done);
						break;
				}
				if (item != null) {
					try {
						if (getCheckedPositions().size() > 0) {
							item.setVisible(true);
						} else {
							item.setVisible(false);
						}

                        if(this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode))
 						{
							// getSelectedItemsInfo returns counts by index: 0 action memos, 1
							// category items, 3 current position, 4 notes, 5 pen notes, 6 photos,
							// 7 text, 9 images, 10 groups. Indexes 2 and 8 are not read here.
							int selectedInfoArray[] = getSelectedItemsInfo();
							int countAInActionMemo = selectedInfoArray[0];
							int countBInCategory = selectedInfoArray[1];

							currentPosition = selectedInfoArray[3];
							int countDNote = selectedInfoArray[4];
							int countEPenNote = selectedInfoArray[5];
							int countFPhoto = selectedInfoArray[6];
							int countGText = selectedInfoArray[7];
							int countHImage = selectedInfoArray[9];
							int countIGroup = selectedInfoArray[10];
							// Delete mode only. actionEnabled marks a selection that contains pen
							// notes or images. For example, 0 memos with 3 category items of which
							// 1 is a pen note keeps delete enabled and sets actionEnabled; 0 memos
							// with 0 category items disables delete.
							if(fileManagerMode.type == 1)
                            {

                            	actionEnabled = false;

								item.setEnabled(true);

								// Disable delete when nothing removable is selected; flag when pen notes or images are part of it.
								if (countAInActionMemo == 0) {
									if (countBInCategory != 1) {
										if (countBInCategory != 0 && countEPenNote + countHImage != countBInCategory) {
											if (countEPenNote + countHImage > 0) {
												actionEnabled = true;
											}
										} else {
											item.setEnabled(false);
										}
									}
								} else if (countEPenNote + countHImage > 1
										|| countBInCategory == countEPenNote + countHImage && countGText == countDNote
										|| countEPenNote + countHImage > 0 && countFPhoto > 0) {
									// With memos selected, delete is disabled when no group is
									// selected, notes equal text items, and every category item is
									// a pen note or image.
									if (countIGroup == 0 && countDNote == countGText
											&& countBInCategory == countEPenNote + countHImage) {
										item.setEnabled(false);
									} else if (countEPenNote + countHImage > 0) {
										actionEnabled = true;
									}
								}

                            }

						}

					} catch (NullPointerException npe) {
						npe.printStackTrace();
					}
				}
			}

			super.onCreateOptionsMenu(menu, menuInflater);
		} else {
			Logger.d("MainActionMemoFragment", "menu is null!!");
		}
	}


	/**
	 * Adjusts item state just before each display. Mode 0 (the plain browser) re-runs the
	 * personal-folder, sync, selection and help checks; mode 21 only refreshes the selection menu.
	 */
	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		if (fileManagerMode.type == 0) {

            MenuItem moveToPersonalItem = menu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
            MenuItem removeFromPersonalItem = menu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);
            // Uses isPersonalModeEnabled, whereas onCreateOptionsMenu uses
            // isPersonalFolderAvailable, so the two methods can disagree about showing these
            // items.
            if (PrivateModeUtils.isPersonalModeEnabled(context)
					&& !PrivateModeUtils.isRestrictedMode(SNoteApp.getInstance())) {
				String currentFolder = browserState.currentPath;

                if (PrivateModeUtils.isPersonalFolder(context, currentFolder)) {
                    if(moveToPersonalItem != null)
                        moveToPersonalItem.setVisible(false);
                    if(removeFromPersonalItem != null)
                        removeFromPersonalItem.setVisible(true);

                } else {
                    if(moveToPersonalItem != null)
                        moveToPersonalItem.setVisible(true);
                    if(removeFromPersonalItem != null)
                        removeFromPersonalItem.setVisible(false);
                }
			} else {
                if(moveToPersonalItem != null)
                    moveToPersonalItem.setVisible(false);
                if(removeFromPersonalItem != null)
                    removeFromPersonalItem.setVisible(false);
            }

			try {
                if (ResolverUtils.isEvernoteSyncEnabled(SNoteApp.getInstance())) {
                    menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(true);
                } else {
                    menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(false);
                }
				if (this.hostActivity.getResources().getBoolean(R.bool.support_selection_mode)) {
					menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(true);
					menu.findItem(R.id.menu_filemanager_context_option_share_via).setVisible(false);
					menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
				} else {
					menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(false);
				}

				if (FeatureUtils.isHelpAvailable(getActivity())) {
					menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(true);
				} else {
					menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(false);
				}

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		MenuItem selectItem = menu.findItem(R.id.menu_filemanager_context_option_select);
		if (selectItem != null) {

			fileListAdapter.getCount();
			if(PrivateModeUtils.isPersonalModeEnabled(context))
			{
				PrivateModeUtils.personalRootPath.equals(browserState.currentPath);
			}

			// With nothing selectable, delete, select and "save as S Note" are hidden. Delete
			// stays hidden in both branches.
			if (getSelectableCount() == 0) {
				menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(false);
				menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(false);
				menu.findItem(R.id.menu_filemanager_context_option_save_as_snote).setVisible(false);
				menu.findItem(R.id.menu_filemanager_context_option_save_as_snote).setEnabled(false);
			} else {
				menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(false);
				menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(true);
				menu.findItem(R.id.menu_filemanager_context_option_save_as_snote).setVisible(true);
				menu.findItem(R.id.menu_filemanager_context_option_save_as_snote).setEnabled(true);
			}

			// Counts the folders under the current path, which is passed with a trailing "/".
			int saAMCount = DbManager.countFolders(SNoteApp.getInstance(),
					NoteSqlBuilder.buildSelection(1, true, new String[]{browserState.currentPath + "/"}));
			// Outside a special folder the current folder itself is counted too.
			if (!CoverUtils.isSpecialFolder(browserState.currentPath)) {
				saAMCount--;
			}

			// Sort is hidden when, after that adjustment, no folder remains: for example a raw
			// count of 1 outside a special folder becomes 0.
			if (saAMCount == 0) {
				menu.findItem(R.id.menu_filemanager_context_option_sort).setVisible(false);
			} else {
				menu.findItem(R.id.menu_filemanager_context_option_sort).setVisible(true);
			}
			if(PrivateModeUtils.isPersonalModeEnabled(context)) {
				MenuItem moveToPersonalItem = menu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
				MenuItem removeFromPersonalItem = menu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);

				// When there is nothing to move, the applicable personal-folder item is disabled
				// rather than hidden.
				if (saAMCount == 0) {
					if (PrivateModeUtils.isPersonalFolder(context, browserState.currentPath)) {
						if (removeFromPersonalItem != null)
							removeFromPersonalItem.setEnabled(false);
					} else {
						if (moveToPersonalItem != null)
							moveToPersonalItem.setEnabled(false);

					}
				} else {
					if (PrivateModeUtils.isPersonalFolder(context, browserState.currentPath)) {
						if(removeFromPersonalItem != null)
							removeFromPersonalItem.setEnabled(true);

					} else {
						if(moveToPersonalItem != null)
								moveToPersonalItem.setEnabled(true);
					}
				}
			}
            int selectableSize = getSelectableCount();
			// Every pass through this block resets the mode to 0, the plain browsing mode.
			fileManagerMode.type = 0;

			// Export and share are disabled, not hidden, when nothing can be selected.
			if (selectableSize == 0) {
				menu.findItem(R.id.menu_filemanager_context_option_export).setEnabled(false);
				menu.findItem(R.id.menu_filemanager_context_option_share_via).setEnabled(false);
			} else {
				menu.findItem(R.id.menu_filemanager_context_option_export).setEnabled(true);
				menu.findItem(R.id.menu_filemanager_context_option_share_via).setEnabled(true);
			}

			if (!FeatureUtils.isImportExportSupported(this.hostActivity)) {
				menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
				menu.findItem(R.id.menu_filemanager_context_option_import).setVisible(false);
			}
		} else if (fileManagerMode.type == 21) {
            updateSelectionMenu(menu);
		}

		// cancelled and isMenuReady are one-shot flags: each is applied to the next menu
		// preparation and then cleared. cancelled takes priority when both are set.
		if (this.cancelled) {

			MenuItem menuItem = menu.findItem(R.id.menu_filemanager_context_option_create);
			if (menuItem != null)
				menu.findItem(R.id.menu_filemanager_context_option_create).setEnabled(hasPendingChange);
			menuItem = menu.findItem(R.id.menu_filemanager_context_option_search);
			if (menuItem != null)
				menu.findItem(R.id.menu_filemanager_context_option_search).setEnabled(hasPendingChange);
			this.cancelled = false;
		} else if (this.isMenuReady) {
			MenuItem menuItem = menu.findItem(R.id.menu_filemanager_context_option_search);

			if (menuItem != null)
				menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(pendingSearchVisible);

			this.isMenuReady = false;
		}

		// Search is hidden at the root when the browser list is empty and the resolver count is
		// zero or less; otherwise at the root it is shown. Below the root these lines leave search
		// unchanged.
		if (browserState != null && (browserState.fileBrowser.fileList.size()) == 0
				&& mResolverCount <= 0) {
			if (browserState.currentPath.equals(browserState.rootPath)) {
				if (menu.findItem(R.id.menu_filemanager_context_option_search) != null)
					menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(false);
			}
		} else {
			if (browserState != null && browserState.currentPath.equals(browserState.rootPath)) {
				if (menu.findItem(R.id.menu_filemanager_context_option_search) != null)
					menu.findItem(R.id.menu_filemanager_context_option_search).setVisible(true);
			}
		}

		// While the navigation drawer of the main home activity is open, the whole context option
		// group is hidden. The cast relies on mainHomeType matching the actual host.
		if (mainHomeType == MainHomeActivityType.ACTIVITY_MAINHOME) {
			MainHomeActivity activity = (MainHomeActivity) hostActivity;
			boolean isOpened = activity.drawerOpened;
			if(isOpened) {
				menu.setGroupVisible(R.id.group_menu_filemanager_context_option, false);
			}
		}

		if (browserState != null) {
			// The action memo folder and its private copy both get the private-folder menu; the
			// flag passed is false only for the private path.
			if (PrivateModeUtils.actionMemoDir.equals(browserState.currentPath) || "/storage/Private/SnoteData/Action memo".equals(browserState.currentPath)) {
				String currentDir = browserState.currentPath;

				if("/storage/Private/SnoteData/Action memo".equals(currentDir)) {
					this.updatePrivateFolderMenu(menu, false);
				}
				else {

					this.updatePrivateFolderMenu(menu, true);
				}
			}
		}

		if(null != menu.findItem(R.id.menu_filemanager_context_selection_option_edit_tags)) {
			// Editing tags is offered only when exactly one item is checked.
			if(this.browserState != null && getCheckedCount() == 1) {
				menu.findItem(R.id.menu_filemanager_context_selection_option_edit_tags).setVisible(true);
			} else {
				menu.findItem(R.id.menu_filemanager_context_selection_option_edit_tags).setVisible(false);

			}
		}

		super.onPrepareOptionsMenu(menu);

		this.updateActionBarIcons();

		// Mode 21 refreshes the selection menu again after the superclass and action-bar updates,
		// so its items reflect the latest icon state.
		if (browserState != null) {
			if (this.fileManagerMode.type == 21) {
				this.updateSelectionMenu(menu);
			}
		}

	}




}
