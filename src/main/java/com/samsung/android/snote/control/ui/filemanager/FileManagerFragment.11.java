package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.view.animation.OnMoveCompletedListener;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment
        extends Fragment
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener,
		PopupMenu.OnMenuItemClickListener, OnFolderChangedListener, FileDbListener, DeleteCallback, ResultListener, ChangeOrderListener,
		DeleteListener, StepListener, ItemActionListener, UndoPopupListener
{
    private RelativeLayout contentLayout;

    LibraryGridView gridView;

    LibraryListView listView;

    com.samsung.android.snote.control.core.filemanager.FileTreeManager fileManager2;

    FragmentActivity activity;

    String currentFolder;

    com.samsung.android.snote.control.core.filemanager.FileType appState;

    SharedPreferences preferences = null;

    boolean dualView;

    LibraryViewAdapter2 adapter = null;

    private AnimatorSet animator = null;

    com.samsung.android.snote.control.core.common.ViewType viewType;

    boolean canSelect = true;

    private String currentPath = null;

    private final List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();

    MainHomeFolderNaviLayout folderNaviLayout;

    Context context4;
    private android.widget.HorizontalScrollView folderNaviScrollView;
    private ActionBar actionBar;
    private ImageView backIcon;
    com.samsung.android.snote.view.filemanager.UndoPopupWindow libraryView;

    FileManagerHelper fileOperator;

    private boolean isLoading;

    com.samsung.android.snote.control.core.common.MainHomeActivityType launchSource;

    private int mScrollPosition;

    private OnMoveCompletedListener deleteListener = new SelectionModeCallback(this);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("MainHomeLibraryFragment", "MainHomeLibraryFragment onCreateView()");
        View v = inflater.inflate(R.layout.filemanager_home_library, null);
        contentLayout = (RelativeLayout) v.findViewById(R.id.layout_library);
        gridView = (LibraryGridView) v.findViewById(R.id.filemanager_home_library_gridView);
        listView = (LibraryListView) v.findViewById(R.id.filemanager_home_library_listView);
        if (actionBar != null) {
        	actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        	actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FrameLayout folderNaviContainer =
        		(MainHomeFolderNaviLayout)v.findViewById(R.id.foldernavi_include_layout);
        if (this.folderNaviLayout == null) {
            this.folderNaviLayout = new MainHomeFolderNaviLayout(context4);
        }
        // The navigation layout is kept across view recreation and re-added to each newly inflated
        // container; if it still has a parent from an earlier view, addView throws.
        folderNaviContainer.addView(this.folderNaviLayout);
        this.backIcon = (ImageView)this.folderNaviLayout.findViewById(R.id.filemanager_library_divider);
        this.folderNaviScrollView = (android.widget.HorizontalScrollView)this.folderNaviLayout.findViewById(R.id.foldernavigation_scrollview);
        switch (this.appState.type) {
        case 21:
        	Resources resource = getResources();
            if (resource
                    .getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) {
                setupSelectionActionBar();
            }
            break;
        }

        // Without a hardware menu key, force the overflow menu to be shown in the action bar.
        if (!CommonUtils.hasPermanentMenuKey(context4)) {
            try {
                ViewConfiguration configuration = ViewConfiguration.get(context4);
                final Field hasPermanentMenuF =
                        ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (hasPermanentMenuF != null) {
                    hasPermanentMenuF.setAccessible(true);
                    // The field is static, so this write changes the menu key flag for the whole
                    // process, not just for this configuration object.
                    hasPermanentMenuF.setBoolean(configuration, false);
                }
            } catch (final NoSuchFieldException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        PasteResultListener pasteListener = new PasteResultListener(this);
        this.fileManager2.onPasteResultListener = pasteListener;
        LibraryViewTypeListener typeListener = new LibraryViewTypeListener(this);
        this.gridView.viewTypeListener = typeListener;
        this.gridView.setOnMoveCompletedListener(deleteListener);
        this.listView.setOnMoveCompletedListener(new ActionModeCallback(this));

        if (CommonUtils.isSpenSupported()) {
        	this.gridView.setEnableDragBlock(true);
            this.gridView.setEnableOnclickInMultiSelectMode(false);
            this.gridView.setTwMultiSelectedListener(new GridMultiSelectListener(this));
        	this.listView.setEnableDragBlock(true);
            this.listView.setEnableOnclickInMultiSelectMode(false);
            this.listView.setTwMultiSelectedListener(new ListMultiSelectListener(this));
        }

        this.folderNaviLayout.setOnFolderNaviItemListener(new FolderPathListener(this));
        this.gridView.setOnGetViewForScaleDownListener(new GridViewProvider(this));
        this.gridView.setOnItemSelectedListener(this);
        this.listView.setOnItemSelectedListener(this);
        this.gridView.setOnLibraryDragAndDropListener(this);
        this.listView.setOnLibraryDragAndDropListener(this);
        this.gridView.setOnUndoAnimationListener(new ProgressDismissCallback(this));
        this.listView.setOnUndoAnimationListener(new ProgressDismissCallbackAlt(this));

        registerForContextMenu(this.gridView);
        registerForContextMenu(this.listView);

        ViewTreeObserver vto = this.gridView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutReadyListener2(this));

        // Only a weak reference is stored, so keeping the root here does not stop it from being
        // garbage collected once the fragment drops it.
        this.viewRefs.add(new WeakReference<View>(v));

        /* The undo popup is only set up on the main home screen or when opened from Galaxy Finder */
        if (!UndoManager.isSupportsUndo()) {
            return v;
        }
        // Apart from main home, the undo popup is only created when the intent extra names the
        // finder package exactly; a missing extra returns the view without a popup.
        if (this.launchSource != MainHomeActivityType.ACTIVITY_MAINHOME) {
            String from = this.activity.getIntent().getStringExtra("intent_extra_from");
            if (null == from || !from.equals("com.samsung.android.app.galaxyfinder")) {
                return v;
            }
        }

        // The popup anchors to whichever list or grid matches the view type at creation time; a
        // later switch of view type keeps the old anchor.
        View popupView = inflater.inflate(R.layout.filemanager_undo_popupwindow, null);
        if (this.viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
        	this.libraryView = new UndoPopupWindow(gridView, popupView);
        }
        else {
        	this.libraryView = new UndoPopupWindow(listView, popupView);
        }
        // The fragment receives the popup's callbacks, so libraryView stays null in every path
        // that returned early above.
        this.libraryView.undoPopupListener = this;
        return v;
    }

    @Override
    public final void onDestroyView() {
        Logger.info("MainHomeLibraryFragment", "MainHomeLibraryFragment onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info("MainHomeLibraryFragment", "MainHomeLibraryFragment onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

        // The grid layout is the default when no preference has been saved yet.
        if (this.preferences.getBoolean("grid_view_type", true)) {
        	switchViewType(com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID);
        	applyGridLayout();

        } else {
        	switchViewType(com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_LIST);
        }

        switch (this.appState.type) {
            case 2:
            case 3:
            case 17:
            case 18:
            	this.enterPickerMode();
            	this.refreshLibrary();
            	this.refreshAdapter();
                break;
            // In this state the picker mode and adapter refresh run only when an adapter already
            // exists; refreshLibrary runs in either case.
            case 1:
                if (!getResources().getBoolean(R.bool.support_selection_mode)) {
                	// canSelect is only ever cleared here, never set back to true, so once
                	// selection support is off it stays off for the fragment's lifetime.
                	this.canSelect = false;
                }
                if (this.adapter != null) {
                	this.enterPickerMode();
                    this.adapter.selectAllowed = this.canSelect;
                }
                this.refreshLibrary();
                if (this.adapter != null) {
                	this.refreshAdapter();
                }
                break;
            case 19:
                // The current path is copied before refreshing, so later path changes in the file
                // manager do not change this value.
                this.currentPath = this.fileManager2.currentPath;
                this.enterPickerMode();
                this.refreshLibrary();
                this.refreshAdapter();
                break;
            case 21:
                this.enterPickerMode();
                this.refreshLibrary();
                this.refreshAdapter();
                break;
        }

        // Only the grid view receives the picker-mode flag; the list view gets just the operation
        // mode.
        if (viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_GRID) {
        	gridView.setOperationMode(this.appState.type);
        	gridView.setPickerMode(this.appState.isSupportedType());
		}
		else if (viewType == com.samsung.android.snote.control.core.common.ViewType.VIEW_TYPE_LIST) {
			listView.setOperationMode(this.appState.type);
		}

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The options menu is rebuilt only in this state, because its item visibility depends on
        // the configuration.
        if (this.appState != null && this.appState.type == 1) {
            this.activity.invalidateOptionsMenu();
        }

        applyGridLayout();
        // The back icon is shown only in portrait, while the folder navigation bar is visible and
        // the state type is 0; in every other case it is hidden.
        boolean isVisibleFolderNavi = !(this.context4.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                && this.folderNaviScrollView.getVisibility() == View.VISIBLE;
        if (isVisibleFolderNavi && this.appState != null && this.appState.type == 0) {
            this.backIcon.setVisibility(View.VISIBLE);
        } else {
            this.backIcon.setVisibility(View.GONE);
        }

        // updateLayout runs after applyGridLayout so the grid is measured with the column settings
        // for the new configuration.
        gridView.updateLayout();
    }

    /* Shows either the move-to or the remove-from personal folder item, depending on the current folder */
    private void updatePersonalFolderItems(Menu menu) {
        MenuItem moveItem = menu.findItem(R.id.menu_filemanager_context_option_move_to_personal_folder);
        MenuItem removeItem = menu.findItem(R.id.menu_filemanager_context_option_removed_from_personal_folder);
        // If personal folders are unavailable or blocked, both items are hidden whatever the
        // current path is.
        if (CommonUtils.isPersonalFolderAvailable(context4) && !CommonUtils.isPersonalFolderBlocked(SNoteApp.getInstance())) {
            String path = this.fileManager2.currentPath;
            if (CommonUtils.isInPersonalFolder(context4, path)) {
                // Either item may be absent from the inflated menu, so each one is null-checked
                // separately.
                if (moveItem != null) {
                    moveItem.setVisible(false);
                }
                if (removeItem != null) {
                    removeItem.setVisible(true);
                }
            } else {
                if (moveItem != null) {
                    moveItem.setVisible(true);
                }
                if (removeItem != null) {
                    removeItem.setVisible(false);
                }
            }
        } else {
            if (moveItem != null) {
                moveItem.setVisible(false);
            }
            if (removeItem != null) {
                removeItem.setVisible(false);
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (menu != null) {
            // The menu is cleared first so that items from the previous state's menu resource do
            // not remain when the state changes.
            menu.clear();

            // With no state the menu stays empty, and super is not called.
            if (appState == null) {
                Logger.error("MainHomeLibraryFragment", "FileManagerMode is null!!");
                return;
            }
            switch (this.appState.type) {
                case 1: {
                    inflater.inflate(R.menu.menu_filemanager_option_delete, menu);

                    break;
                }
                case 2: {
                    inflater.inflate(R.menu.menu_filemanager_option_copy, menu);
                    break;
                }
                case 3: {
                    inflater.inflate(R.menu.menu_filemanager_option_move, menu);
                    break;
                }
                case 17: {
                    inflater.inflate(R.menu.menu_filemanager_option_move, menu);
                    break;
                }
                case 18: {
                    inflater.inflate(R.menu.menu_filemanager_option_remove, menu);
                    break;
                }
                case 19: {
                    inflater.inflate(R.menu.menu_filemanager_context_library_sharevia, menu);
                    break;
                }
                case 21: {

                    inflater.inflate(R.menu.menu_filemanager_context_selection, menu);
                	break;
                }
                case 4: {
                    inflater.inflate(R.menu.menu_filemanager_context_paste, menu);
                	break;
                }
                case 5: {
                    inflater.inflate(R.menu.menu_filemanager_context_move_paste, menu);
                    break;
                }
                case 7:
                    inflater.inflate(R.menu.menu_filemanager_context_sync, menu);
                    break;
                    // In these states no items are inflated and the menu is closed, so it shows
                    // empty.
                    case 11:
                        menu.close();
                    break;
                    case 14:
                        menu.close();
                    break;
                    case 23: {
                        inflater.inflate(R.menu.menu_filemanager_context_remove_favorite_selection, menu);
                	break;
                    }
                // The default case covers the main library and any state type not listed above.
                default: {
					inflater.inflate(R.menu.menu_filemanager_context_option, menu);
                    /* Processing for main library */
                    updatePersonalFolderItems(menu);

                    if (ResolverUtils.isEvernoteInstalled(SNoteApp.getInstance())) {
                        // findItem is not null-checked here, so the default menu resource must
                        // contain every item ID used below, or this throws.
                        menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(true);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_evernotesync).setVisible(false);
                    }
                    // In selection mode share, export, copy and move are hidden and are left to
                    // the selection menu; select and delete stay visible.
                    if (this.activity.getResources().getBoolean(R.bool.support_selection_mode)) {
                        menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_option_delete).setVisible(true);
                        menu.findItem(R.id.menu_filemanager_context_option_share_via).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_copy).setVisible(false);
                        menu.findItem(R.id.menu_filemanager_context_option_move).setVisible(false);
                    } else {
                        menu.findItem(R.id.menu_filemanager_context_option_select).setVisible(false);
                    }

                    // Export can be hidden either here or by the selection-mode branch above;
                    // import is hidden only when the file manager app is missing.
                    if (PackageUtils.isMyFilesInstalled(this.activity) == false) {
                         menu.findItem(R.id.menu_filemanager_context_option_import).setVisible(false);
                         menu.findItem(R.id.menu_filemanager_context_option_export).setVisible(false);
                    }
					final boolean isHelpHubUpToDate = PackageUtils.isHelpHubUpToDate(this.getActivity());
					if (isHelpHubUpToDate) {
						menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(true);
					} else {
						menu.findItem(R.id.menu_filemanager_context_option_help).setVisible(false);
					}
					break;
				}
            }
            super.onCreateOptionsMenu(menu, inflater);
        } else {
            Logger.error("MainHomeLibraryFragment", "menu is null!!");
        }
    }

}
