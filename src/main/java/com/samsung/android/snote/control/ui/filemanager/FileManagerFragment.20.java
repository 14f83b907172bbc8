package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.AppState;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileManager;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.views.FileManagerController;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.UndoPopup;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.ViewMode;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The main file manager and search fragment.
 */
@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, OnFolderChangedListener,
        FileDbListener, DeleteCallback, ResultListener, ChangeOrderListener, DeleteListener, StepListener,
        ItemActionListener, UndoPopupListener {

    private RelativeLayout contentLayout;
    private Button selectAllButton;
    ListPopupWindow mFolderPopup;
    private boolean useSelectAllSpinner;
    private TextView mTitleView;
    CheckBox mSelectAllCheckBox;
    LinearLayout mBottomBar;


    LibraryListView listView;
    LibraryGridView gridView;
    ViewType viewType;
    String currentPath;
    String lastPath;
    String currentFolder;
    FileOperationHandler operationHandler;
    private int scrollPosition;
    FileManager fileManager;
    boolean allFilesMode;
    UndoPopup undoPopup;
    private ActionBar actionBar;
    NoItemView emptyView;
    FileListAdapter adapter = null;
    private AnimatorSet animatorSet = null;
    private String pendingPath = null;
    private final List<WeakReference<View>> viewRefs = new ArrayList<>();
    AppState appState;
    Context context;
    android.support.v4.app.p activity;
    MainHomeActivityType activityType;

    /**
     * Sets the action bar for selection mode. Resource flags are checked in a fixed order, so a
     * tablet config wins over both selection-mode flags, and when no flag is set the title is
     * simply hidden.
     */
    private void updateActionBar(int selectedCount) {
        if (activity.getResources().getBoolean(R.bool.tablet_config) == true) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(R.string.string_delete);
        } else if (activity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar) == true) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            setupSelectionActionBar();
            if (useSelectAllSpinner) {
                // The singular "1 selected" string is used only for a count of exactly one outside
                // China, Hong Kong and Taiwan. Every other case, including zero, goes through the
                // formatted count string.
                if (selectedCount == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
                    selectAllButton.setText(R.string.string_1_selected);
                } else {
                    selectAllButton.setText(activity.getString(R.string.string_pd_selected, selectedCount));
                }
                updateSelectAllSpinner(selectedCount);
            } else {
                updateSelectedCount(selectedCount);
                // This only ever checks the box. Falling below the full count does not uncheck it
                // here, so unchecking has to happen elsewhere.
                if (selectedCount == itemListener.getItemCount()) {
                    setSelectAllChecked(true);
                }
            }
        } else if (activity.getResources().getBoolean(R.bool.support_selection_mode) == true) {
            actionBar.setDisplayShowTitleEnabled(true);
            if (selectedCount == 1 && !CommonUtils.isChina() && !CommonUtils.isHongKongOrTaiwan()) {
                actionBar.setTitle(R.string.string_1_selected);
            } else {
                actionBar.setTitle(activity.getString(R.string.string_pd_selected, selectedCount));
            }
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    private void updateSelectedCount(int selectedCount) {
        mTitleView.setText(activity.getString(R.string.string_pd_selected, selectedCount));
    }

    private void setSelectAllChecked(boolean checked) {
        mSelectAllCheckBox.setChecked(checked);
    }

    /**
     * Inflates a fresh custom action bar view on every call and installs it with
     * DISPLAY_SHOW_CUSTOM, which replaces the other display options set just before. With the
     * spinner, selectAllButton is reassigned to the new view. Without it, mBottomBar, mTitleView
     * and mSelectAllCheckBox are reassigned instead.
     */
    private void setupSelectionActionBar() {
        if (useSelectAllSpinner) {
            View selectionModeActionBarView = LayoutInflater.from(context).inflate(
                    R.layout.filemanager_editview_selectionmode_actionbar, null);
            ImageView doneBtn = (ImageView) selectionModeActionBarView.findViewById(R.id.selectionmode_done);
            selectAllButton = (Button) selectionModeActionBarView.findViewById(R.id.selectionmode_selectall);

            // The done button is always hidden, so the appState type check below does not change
            // what is shown. Its click listener is still attached.
            doneBtn.setVisibility(View.GONE);
            doneBtn.setOnClickListener(new BackClickListener(this));

            if (appState != null && (appState.type == 1 || appState.type == 23)) {
                doneBtn.setVisibility(View.GONE);
            }

            selectAllButton.setOnClickListener(new OptionsClickListener(this));

            // mFolderPopup must already exist before this runs, because it is only anchored and
            // configured here. Its adapter is replaced again by updateSelectAllSpinner.
            mFolderPopup.setAnchorView(selectAllButton);
            String selectAll = context.getString(R.string.string_select_all);
            String deselectAll = context.getString(R.string.string_unselect_all);
            String[] selectAllItems = new String[] { selectAll, deselectAll };

            mFolderPopup.setAdapter(new ArrayAdapter<String>(context,
                    R.layout.library_picker_category_spinner_drop_down, selectAllItems));
            mFolderPopup.setVerticalOffset((int) context.getResources().getDimension(
                    R.dimen.actionbar_spinner_vertical_offset));

            mFolderPopup.setModal(true);
            // getListView() can be null before the popup has been shown, so the divider can only
            // be cleared once a list exists.
            if (mFolderPopup.getListView() != null) {
                mFolderPopup.getListView().setDividerHeight(0); // no dividers
            }

            mFolderPopup.setOnItemClickListener(new SelectAllItemClickListener(this));
            mFolderPopup.setOnDismissListener(new PopupDismissListener(this));

            actionBar.setCustomView(selectionModeActionBarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        } else {
            View selectionModeActionBarView = LayoutInflater.from(context).inflate(
                    R.layout.filemanager_editview_selectionmode_actionbar, null);
            ImageView doneBtn = (ImageView) selectionModeActionBarView.findViewById(R.id.selectionmode_done);
            mBottomBar = (LinearLayout) selectionModeActionBarView.findViewById(R.id.selectmode_all_layout);
            mTitleView = (TextView) selectionModeActionBarView.findViewById(R.id.selectionmode_selectall_text);
            mSelectAllCheckBox = (CheckBox) selectionModeActionBarView
                    .findViewById(R.id.selectionmode_selectall_checkbox);
            mSelectAllCheckBox.setOnKeyListener(new EnterKeyListener(this));

            doneBtn.setVisibility(View.GONE);
            doneBtn.setOnClickListener(new NavigateUpClickListener(this));

            if (appState != null && (appState.type == 1 || appState.type == 23)) {
                doneBtn.setVisibility(View.GONE);
            }
            mBottomBar.setOnClickListener(new SelectAllToggleListener(this));

            actionBar.setCustomView(selectionModeActionBarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    /**
     * Rebuilds the popup entries from the selection count. With 0 selected only "select all" is
     * offered, and when every item is selected only "unselect all" is offered. If there are no
     * items at all, the first branch matches, because 0 equals 0.
     */
    private void updateSelectAllSpinner(int selectedCount) {
        int fileCount = itemListener.getItemCount();
        String[] selectAllItems;
        if (selectedCount == 0) {
            selectAllItems = new String[] { activity.getString(R.string.string_select_all) };
        } else if (selectedCount == fileCount) {
            selectAllItems = new String[] { activity.getString(R.string.string_unselect_all) };
        } else {
            selectAllItems = new String[] { activity.getString(R.string.string_select_all),
                    activity.getString(R.string.string_unselect_all) };
        }

        mFolderPopup.setAdapter(new ArrayAdapter<String>(context,
                R.layout.library_picker_category_spinner_drop_down, selectAllItems));
    }

    /**
     * Keeps the visible view and the adapter in step. Only the view matching viewType is updated,
     * so switching view type relies on the adapter's state.
     */
    private void setItemChecked(int position, boolean checked) {
        if (viewType == ViewType.VIEW_TYPE_GRID) {
            gridView.setItemChecked(position, checked);
        } else {
            listView.setItemChecked(position, checked);
        }
        adapter.setItemChecked(position, checked);
    }

    /**
     * Does nothing unless both the manager and the listener exist. Afterwards both are cleared,
     * which lets registerQuickConnect obtain and register them again.
     */
    private void unregisterQuickConnect() {
        if (mQuickConnectManager != null && mQuickConnectListener != null) {
            Logger.d("MainHomeLibraryFragment", "MainHomeLibraryFragment QuickConnectManager unregister");
            mQuickConnectManager.unregisterListener(mQuickConnectListener);
            mQuickConnectManager.terminate();
            mQuickConnectManager = null;
            mQuickConnectListener = null;
        }
    }

    /**
     * Returns null, not an empty list, for a null input. Each path is wrapped as a file Uri in the
     * same order as the input.
     */
    private static ArrayList<Uri> toUriList(ArrayList<String> pathList) {
        ArrayList<Uri> uriList = null;
        if (pathList != null) {
            uriList = new ArrayList<Uri>();
            int size = pathList.size();
            for (int c = 0; c < size; c++) {
                String path = pathList.get(c);
                uriList.add(Uri.fromFile(new File(path)));
            }
        }
        return uriList;
    }

    private QuickConnectManager.QuickConnectListener mQuickConnectListener = null;
    private QuickConnectManager mQuickConnectManager = null;

    /**
     * getActivity() must not be null here, so this is only valid while the fragment is attached.
     * The listener is registered only when it was just created, so repeated calls do not register
     * it twice. If the system service is unavailable, the new listener is kept but never
     * registered, and later calls will not try again.
     */
    final void registerQuickConnect() {
        if (mQuickConnectManager == null) {
            mQuickConnectManager = (QuickConnectManager) getActivity().getSystemService("quickconnect");
        }
        if (mQuickConnectListener == null) {
            mQuickConnectListener = new QuickConnectItemListener(this);
            if (mQuickConnectManager != null && mQuickConnectListener != null) {
                Logger.d("MainHomeLibraryFragment", "MainHomeLibraryFragment QuickConnectManager register");
                mQuickConnectManager.registerListener(mQuickConnectListener);
            }
        }
    }

    // Shows the empty view while there are no entries and removes it otherwise.
    private void updateEmptyView() {
        // The empty view is created once and reused while the list stays empty. Its mode is fixed
        // when it is created, so a change in activityType or appState.type only takes effect after
        // entries appear and the view is removed. That branch reads appState.type without a null
        // check, unlike setupSelectionActionBar.
        if (fileManager.fileBrowser.entries.size() == 0) {
            if (emptyView == null) {
                emptyView = new NoItemView(context);
                if (activityType == MainHomeActivityType.ACTIVITY_MAINHOME_SEARCH) {
                    emptyView.setMode(ViewMode.SEARCH_MODE, true);
                } else if (appState.type == 22) {
                    emptyView.setMode(ViewMode.FAVOURITE_MODE, true);
                } else {
                    emptyView.setMode(ViewMode.LIBRARY_SEARCH_MODE, true);
                }
                emptyView.updateImage();
                emptyView.updateText();
                contentLayout.addView(emptyView);
            }
        } else if (emptyView != null) {
            contentLayout.removeView(emptyView);
            emptyView = null;
        }
    }

    private final FileManagerController itemListener = new FileManagerCallbacks(this);

}
