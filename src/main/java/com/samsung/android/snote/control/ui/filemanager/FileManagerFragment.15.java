package com.samsung.android.snote.control.ui.filemanager;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.DeleteSource;
import com.samsung.android.snote.control.core.common.FileUiCommand;
import com.samsung.android.snote.control.core.common.MainHomeActivityType;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.sound.FeedbackPlayer;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FilePasteTask;
import com.samsung.android.snote.control.core.filemanager.FileTreeManager;
import com.samsung.android.snote.control.core.filemanager.FileType;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.core.filemanager.UndoManager;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteTask;
import com.samsung.android.snote.control.ui.filemanager.selection.SelectAllHandler;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;
import com.samsung.android.snote.view.filemanager.UndoPopupWindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint({"ValidFragment"})
public final class FileManagerFragment extends Fragment
  implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, OnFolderChangedListener, FileDbListener, DeleteCallback, ResultListener, ChangeOrderListener, DeleteListener, StepListener, ItemActionListener, UndoPopupListener
{
  private RelativeLayout contentLayout;
  LibraryGridView gridView;
  LibraryListView listView;
  ViewType viewType;
  ArrayList<View> alphaViews;
  ArrayList<String> filePaths;
  ArrayList<String> fileNames;
  String currentFolder;
  String launchPath;
  private boolean useSelectAllSpinner;
  private boolean isLoading;
  private FileActivityResultHandler mSearchTask;
  FragmentStateHelper stateHelper;
  private int mScrollPosition;
  FilePasteTask mPasteTask;
  private Button selectAllButton;
  FileTreeManager fileManager2;
  boolean allFilesMode;
  UndoPopupWindow libraryView;
  private ActionBar actionBar;
  private boolean checked;
  private boolean dialogShown;
  NoItemView bottomBar;
  SharedPreferences preferences = null;
  LibraryViewAdapter2 adapter = null;
  private AnimatorSet animator = null;
  private boolean actionBarVisible = false;
  boolean forceRefresh = false;
  private boolean mIsMoving = false;
  int currentSort = 0;
  private String currentPath = null;
  private DeleteTask loadingHelper = null;
  private final List<WeakReference<View>> viewRefs = new ArrayList<>();
  String mPendingPath = null;
  IBinder mPrivateClientBinder = null;
  PrivateModeManager mPrivateModeManager = null;
  boolean isBusy = false;
  private final SelectAllHandler selectAllHandler = new FileManagerSelectAllHandler(this);
  FileType appState;
  Context mContext;
  FragmentActivity activity;
  MainHomeActivityType launchSource;

  public final void refreshActionBar()
  {
    if (this.actionBar != null)
    {
      updateActionBarTitle(this.actionBar);
      boolean titleSet = this.allFilesMode;
      applyActionBarOptions(this.actionBar);
      if (prepareActionBar())
      {
        this.activity.invalidateOptionsMenu();
      } else {
        // Index of the last separator. The substring after it is the folder name in the titles
        // below, or the whole path when there is no separator.
        int lastIndexOf = this.fileManager2.currentPath.lastIndexOf("/");

        // Up navigation is disabled only at the data root.
        if (this.fileManager2.currentPath.equals(CommonUtils.snoteDataDir))
        {
          this.actionBar.setDisplayHomeAsUpEnabled(false);
          this.actionBar.setHomeButtonEnabled(false);
        } else
        {
          this.actionBar.setDisplayHomeAsUpEnabled(true);
          this.actionBar.setHomeButtonEnabled(true);
        }
        this.actionBar.setDisplayShowHomeEnabled(true);
        this.actionBar.setDisplayShowTitleEnabled(true);
        if (this.appState.isSupportedType())
        {
          this.isBusy = false;
          this.actionBar.setCustomView(null);
          this.actionBar.setHomeButtonEnabled(true);
          this.actionBar.setDisplayHomeAsUpEnabled(true);

          // On devices that select through the action bar, the custom view is hidden except in
          // modes 21, 23 and 1. Those modes build their own bar below.
          if ((this.activity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar)) && (this.appState.type != 21) && (this.appState.type != 23) && (this.appState.type != 1))
            this.actionBar.setDisplayShowCustomEnabled(false);
          int selectedCount = getCheckedPositions().size();

          if (this.appState.type == 21)
          {
            updateTitle(selectedCount, false);
            return;
          }
          if (this.appState.type == 1)
          {
            updateActionBar(selectedCount);
            return;
          }
          if (this.appState.type == 23)
          {
            if (this.activity.getResources().getBoolean(R.bool.tablet_config))
            {
              this.actionBar.setDisplayShowTitleEnabled(true);
              this.actionBar.setTitle(R.string.string_remove_from_favourites);
              return;
            }
            if (this.activity.getResources().getBoolean(R.bool.support_selection_mode_using_selectall_actionbar))
            {
              this.actionBar.setDisplayHomeAsUpEnabled(false);
              this.actionBar.setHomeButtonEnabled(false);
              this.actionBar.setDisplayShowHomeEnabled(false);
              this.actionBar.setDisplayShowTitleEnabled(false);
              setupSelectionActionBar();
              if (this.useSelectAllSpinner)
              {
                // The singular "1 selected" string is used only when neither the locale nor the
                // region requires the numeric form.
                if ((selectedCount == 1) && (!CommonUtils.isNumericCountLocale()) && (!CommonUtils.isNumericCountRegion()))
                  this.selectAllButton.setText(R.string.string_1_selected);
                else {
                  this.selectAllButton.setText(this.activity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
                }
                updateSelectAllSpinner(selectedCount);
                return;
              }
              updateSelectAllCheckbox(selectedCount);
              // The select-all box is checked when every item is selected.
              if (selectedCount == this.selectAllHandler.getItemCount())
                setSelectAllChecked(true);
              return;
            }
            if (this.activity.getResources().getBoolean(R.bool.support_selection_mode))
            {
              this.actionBar.setDisplayShowTitleEnabled(true);
              if ((selectedCount == 1) && (!CommonUtils.isNumericCountLocale()) && (!CommonUtils.isNumericCountRegion()))
              {
                this.actionBar.setTitle(R.string.string_1_selected);
                return;
              }
              this.actionBar.setTitle(this.activity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
              return;
            }
            this.actionBar.setDisplayShowTitleEnabled(false);
            return;
          }
          if (selectedCount == 1)
          {
            if ((!this.activity.getResources().getBoolean(R.bool.tablet_config)) && (!this.activity.getResources().getBoolean(R.bool.support_selection_mode)))
            {
              this.actionBar.setDisplayShowTitleEnabled(false);
              return;
            }
            this.actionBar.setDisplayShowTitleEnabled(true);
            if (CommonUtils.isNumericCountLocale())
            {
              this.actionBar.setTitle(this.activity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
              return;
            }
            this.actionBar.setTitle(R.string.string_1_selected);
            return;
          }
          if (selectedCount > 1)
          {
            if ((!this.activity.getResources().getBoolean(R.bool.tablet_config)) && (!this.activity.getResources().getBoolean(R.bool.support_selection_mode)))
            {
              this.actionBar.setDisplayShowTitleEnabled(false);
              return;
            }
            this.actionBar.setDisplayShowTitleEnabled(true);
            this.actionBar.setTitle(this.activity.getString(R.string.string_pd_selected, Integer.valueOf(selectedCount)));
            return;
          }
          // Reached only with nothing selected. The title then reflects the pending operation,
          // such as copy, move or share.
          switch (this.appState.type)
          {
            case 1:
              updateActionBar(selectedCount);
              break;
            case 2:
              if (this.activity.getResources().getBoolean(R.bool.tablet_config))
              {
                this.actionBar.setDisplayShowTitleEnabled(true);
                this.actionBar.setTitle(R.string.string_copy);
              } else {
                this.actionBar.setDisplayShowTitleEnabled(false);
              }

              break;
            case 3:
            case 17:
            case 18:
              if (this.activity.getResources().getBoolean(R.bool.tablet_config))
              {
                this.actionBar.setDisplayShowTitleEnabled(true);
                this.actionBar.setTitle(R.string.string_move);
              } else {
                this.actionBar.setDisplayShowTitleEnabled(false);
              }

              break;
            case 19:
              if (this.activity.getResources().getBoolean(R.bool.tablet_config))
              {
                this.actionBar.setDisplayShowTitleEnabled(true);
                this.actionBar.setTitle(R.string.string_share_via);
              } else {
                this.actionBar.setDisplayShowTitleEnabled(false);
              }

              break;
            default:
              ActionBar localActionBar = this.activity.getActionBar();

              if (localActionBar != null) {
                String path = this.fileManager2.currentPath;
                // The title is the folder name followed by the item count between the open and
                // close symbols.
                localActionBar.setTitle(path.substring(lastIndexOf + 1) + this.activity.getString(R.string.string_symbol_mopen) + this.fileManager2.fileBrowser.getItemCount() + this.activity.getString(R.string.string_symbol_mclose));
              }
              break;
          }
        } else {
          switch (this.appState.type)
          {
            case 0:
            case 22:
              // The favourites title is set only when allFilesMode was false on entry.
              if (!titleSet)
                this.actionBar.setTitle(R.string.string_favourites);
              this.actionBar.setDisplayHomeAsUpEnabled(true);
              this.actionBar.setDisplayShowHomeEnabled(false);
              break;
            default:
              String path = this.fileManager2.currentPath;
              this.actionBar.setTitle(path.substring(lastIndexOf + 1) + getString(R.string.string_symbol_mopen) + this.fileManager2.fileBrowser.getItemCount() + getString(R.string.string_symbol_mclose));
              break;
          }
        }

        // Small picker windows never show up navigation, whatever was set above.
        if (getResources().getBoolean(R.bool.support_small_picker_window))
        {
          ActionBar localActionBar = this.activity.getActionBar();
          if (localActionBar != null)
          {
            localActionBar.setDisplayHomeAsUpEnabled(false);
            localActionBar.setHomeButtonEnabled(false);
          }
        }
        this.activity.invalidateOptionsMenu();
      }
    }
  }

  // Fades every collected view to transparent over 500 ms. Because all fades share the same
  // duration and a zero start delay, the end listener goes only on the last view. Its end stands
  // for the end of the whole batch, and that listener receives the removed positions. With no
  // visible views to fade, the removal runs at once.
  private void animateItemsOut(ArrayList<Integer> list)
  {
    View lastView = null;

    if (this.alphaViews.size() == 0)
    {
      removeAnimatedItems(list);
    }
    else
    {
      Iterator<View> iterator = this.alphaViews.iterator();
      while (iterator.hasNext())
      {
        View v = iterator.next();
        v.animate().alpha(0.0F).setDuration(500L).setStartDelay(0L);
        lastView = v;
      }
      if (lastView != null)
        lastView.animate().setListener(new AnimationEndListener2(this, lastView, list, this.alphaViews));
    }
  }

  // Reloads the folder listing and hands it to the adapter. When positions were removed, it works
  // out how far each remaining item moved so the views can animate the gap closing. With no shift,
  // or no removed positions, it reloads the folder contents directly.
  private void removeAnimatedItems(ArrayList<Integer> list)
  {
    boolean animate = false;
    if (this.fileManager2 != null)
    {
      this.fileManager2.fileBrowser.refresh(false);
      List<FileInfo> items = this.fileManager2.fileBrowser.items;

      // In picker launches, a leading entry whose mimeType equals the private data directory is
      // dropped, so it never reaches the adapter.
      if ((this.launchSource == MainHomeActivityType.ACTIVITY_MAINHOME_PICKER) && (items.size() > 0) && (items.get(0).mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext()))))
        items.remove(0);

      if (this.forceRefresh)
        this.fileManager2.fileBrowser.reload();
      // The adapter receives the new items before the shift table is built, so getCount() below is
      // the count after removal.
      this.adapter.setItems(this.fileManager2.fileBrowser.items);

      if (list != null)
      {
        if (this.viewType == ViewType.VIEW_TYPE_GRID)
          this.gridView.setProcessingAnimation(true);
        else
          this.listView.setProcessingAnimation(true);
        // Keeps selection from changing while the removal animation runs.
        this.adapter.selectionLocked = true;

        // One slot per item before removal; removed positions are marked with -1
        ArrayList<Integer> list2 = new ArrayList<Integer>();
        // j is the item count after removal, so k = j + list.size() rebuilds the count before
        // removal. That gives one slot per original position.
        int j = this.adapter.getCount();
        int k = j + list.size();

        for (int m = 0; m < k; m++)
          list2.add(0);

        // Positions at or beyond the rebuilt size are ignored rather than throwing.
        for (Integer i : list)
          if (i < list2.size())
            list2.set(i, -1);
        int size = list2.size();
        // Each kept item is shifted by the number of removed items before it
        for (int z = 0; z < size; z++)
        {
          if (list2.get(z) != -1)
            continue;
          for (int y = z + 1; y < size; y++)
          {
            if (list2.get(y) == -1)
              continue;
            list2.set(y, list2.get(y) + 1);
            if (animate == false)
              animate = true;
          }

        }

        // No kept item was shifted, because nothing was removed or only trailing items were. The
        // views stop animation processing without any removal animation.
        if (animate == false)
        {
          if (this.viewType == ViewType.VIEW_TYPE_GRID)
            this.gridView.setProcessingAnimation(false);
          else
            this.listView.setProcessingAnimation(false);
        }
        else
        {
          // Walks backwards so removing an entry does not shift the indices still to be visited.
          for (int n = list2.size() - 1; n >= 0; n--)
          {
            if (list2.get(n) == -1)
              list2.remove(n);
          }

          if (this.viewType == ViewType.VIEW_TYPE_GRID)
          {
            this.gridView.animateRemoval(list2);
            this.gridView.requestLayout();
          }
          else
          {
            this.listView.animateRemoval(list2);
            this.listView.requestLayout();
          }

        }

      }

      // When no animation runs, media is refreshed and the folder reloaded here. In modes 1 and
      // 21, undo is started first when it is supported.
      if (!animate)
      {
        MediaRefresher.refreshMedia(this.mContext, null);

        if ((this.appState.type == 1) || (this.appState.type == 21))
        {
          if ((this.fileManager2 != null) && (UndoManager.isSupportsUndo()))
            UndoManager.startUndo();
          exitPickerMode();
          setupViewListeners();
          loadFolderContents();
          return;
        }
        exitPickerMode();
        setupViewListeners();
        loadFolderContents();
      }
      // Outside the supported selection states, and once loading has finished, the undo popup
      // (when supported) and the count popup follow.
      if (!this.appState.isSupportedType())
      {
        if (!this.isLoading)
        {
          if (UndoManager.isSupportsUndo())
            UndoManager.startUndo();
          showCountPopup();
        }
      }
    }
  }

  // Collects the on-screen views for the given adapter positions, so only visible rows fade out.
  // Positions scrolled out of view are skipped.
  private void collectVisibleViews(ArrayList<Integer> list)
  {
    for (Integer idx : list)
    {
      if (this.viewType == ViewType.VIEW_TYPE_GRID)
      {
        int firstIndex = this.gridView.getFirstVisiblePosition();
        int lastIndex = this.gridView.getLastVisiblePosition();
        if ((idx >= firstIndex) && (idx <= lastIndex))
          this.alphaViews.add(this.gridView.getChildAt(idx - firstIndex));
      }
      else
      {
        int firstIndex = this.listView.getFirstVisiblePosition();
        int lastIndex = this.listView.getLastVisiblePosition();
        int headerCount = this.listView.getHeaderViewsCount();
        if ((idx >= firstIndex) && (idx <= lastIndex))
          this.alphaViews.add(this.listView.getChildAt(idx - (-headerCount + firstIndex)));
      }
    }
  }

  private void startDeleteThread(DeleteSource source)
  {
    new Thread(new RefreshRunnable2(this, source), "THREAD_FM_DELETE_PROGRESS").start();
  }

  private void startPasteTask(boolean useTrash, boolean fShowUndo, boolean fileExist, String toPath, boolean isRefresh)
  {
    // Walks backwards so removing an entry does not shift the entries still unchecked. Entries
    // whose file no longer exists are dropped before pasting.
    List<String> localList = this.fileManager2.clipboardPaths;

    // Drop clipboard entries whose files no longer exist
    for (int i = -1 + localList.size(); i >= 0; i--)
      if (!new File(localList.get(i)).exists())
        localList.remove(i);

    this.fileManager2.refreshPending = isRefresh;
    // With a private-mode client binder present, the paste goes through the private-mode manager
    // instead of a plain paste.
    if (this.mPrivateClientBinder != null)
      this.mPasteTask = this.fileManager2.pasteWithPrivateMode(useTrash, fShowUndo, fileExist, toPath, this.mPrivateModeManager);
    else
      this.mPasteTask = this.fileManager2.paste(useTrash, fShowUndo, fileExist, toPath);
  }

  // Copies the checked items into the file manager and restores normal long-click handling. The
  // selection stays in place when forceRefresh is set.
  void applySelection()
  {
    ArrayList<Integer> checkedPos = getCheckedPositions();
    List<FileInfo> allItems = this.fileManager2.fileBrowser.items;

    ArrayList<FileInfo> selectedItems = new ArrayList<FileInfo>();

    for (int i : checkedPos)
      selectedItems.add(allItems.get(i));

    this.fileManager2.copyItems(selectedItems);

    if (!this.forceRefresh)
      resetSelection();

    if (this.viewType == ViewType.VIEW_TYPE_GRID)
    {
      this.gridView.setOnItemLongClickListener(this);
      this.gridView.setOnTouchListener(null);
    }
    else
    {
      this.listView.setOnItemLongClickListener(this);
      this.listView.setOnTouchListener(null);
    }
    this.adapter.hoverEnabled = false;

    refreshAdapter();
  }

  // Puts the checked items on the clipboard according to the current mode. Nothing happens when no
  // item is checked.
  private void handleSelectedTransfer()
  {
    ArrayList<Integer> checkedPositions = getCheckedPositions();

    if (checkedPositions.size() > 0)
    {
      List<FileInfo> list = this.fileManager2.fileBrowser.items;
      ArrayList<FileInfo> selected = new ArrayList<FileInfo>();

      for (int i : checkedPositions)
        selected.add(list.get(i));

      switch (this.appState.type)
      {
        // Modes 17 and 18 move to or restore from the secret area. forceRefresh chooses between
        // the plain clipboard call and the call that records names.
        case 17:
          if (this.forceRefresh)
            this.fileManager2.setClipboardItems(selected, PasteType.PASTE_TYPE_MOVE_TO_SECRET);
          else
            this.fileManager2.setClipboardWithNames(selected, PasteType.PASTE_TYPE_MOVE_TO_SECRET);

          this.fileManager2.updateCount();
          break;

        case 18:
          if (this.forceRefresh)
            this.fileManager2.setClipboardItems(selected, PasteType.PASTE_TYPE_RESTORE_FROM_SECRET);
          else
            this.fileManager2.setClipboardWithNames(selected, PasteType.PASTE_TYPE_RESTORE_FROM_SECRET);

          this.fileManager2.updateCount();
          break;

        // Any other mode becomes a plain move. The state switches to type 5, and the selection UI
        // is torn down.
        default:
          this.fileManager2.setClipboardWithNames(selected, PasteType.PASTE_TYPE_MOVE);

          this.appState.type = 5;
          resetSelection();

          if (this.viewType == ViewType.VIEW_TYPE_GRID)
          {
            this.gridView.setOnItemLongClickListener(this);
            this.gridView.setOnTouchListener(null);
          }
          else
          {
            this.listView.setOnItemLongClickListener(this);
            this.listView.setOnTouchListener(null);
          }

          this.adapter.hoverEnabled = false;

          refreshAdapter();
          break;
      }
    }
  }

  @Override
  public final void onFileUiCommand(FileUiCommand commandId)
  {
    // The previous delete task reference is dropped on every command, including cancel.
    this.loadingHelper = null;

    if (this.appState.isSupportedType())
      this.isBusy = true;

    switch (commandId)
    {
      case eUC_File_ContextFileDelete_Confirm:
        // Choices are cleared before deletion starts, so checked positions do not linger on items
        // that are about to disappear.
        if (this.viewType == ViewType.VIEW_TYPE_GRID)
          this.gridView.clearChoices();
        else if (this.viewType == ViewType.VIEW_TYPE_LIST)
          this.listView.clearChoices();
        // The last argument is true only when undo is not supported.
        this.loadingHelper = new DeleteTask(this.mContext, this.filePaths, this.fileNames, !UndoManager.isSupportsUndo());
        this.loadingHelper.callback = this;
        this.loadingHelper.execute(new String[0]);
        break;

      case eUC_File_CheckedFileDelete_Confirm:
        if (this.viewType == ViewType.VIEW_TYPE_GRID)
          this.gridView.clearChoices();
        else if (this.viewType == ViewType.VIEW_TYPE_LIST)
          this.listView.clearChoices();
        this.loadingHelper = new DeleteTask(this.mContext, this.filePaths, this.fileNames, !UndoManager.isSupportsUndo());
        this.loadingHelper.callback = this;
        this.loadingHelper.execute(new String[0]);
        break;

      case eUC_File_ContextFileDelete_Cancel:
      case eUC_File_CheckedFileDelete_Cancel:
        handleBackPress();
        break;

      default:
        break;
    }
  }

  // When the order change is accepted, the sort preference is rewritten. A stored value of 4 or
  // more (including the default 4) becomes 7, and anything below 4 becomes 3. The views then leave
  // order mode and reload in every case.
  @Override
  public final void onFinished(boolean flag)
  {
    if (flag)
    {
      this.activity.invalidateOptionsMenu();
      SharedPreferences.Editor localEditor1 = this.preferences.edit();
      int i = 3;
      if (this.preferences.getInt("sort_type", 4) / 4 > 0)
        i = 7;
      localEditor1.putInt("sort_type", i);
      localEditor1.apply();
    }
    FeedbackPlayer.playArrangeNotes(this.mContext);

    if (this.viewType == ViewType.VIEW_TYPE_GRID)
    {
      this.gridView.resetOrder();
      this.gridView.setChangeOrderMode(false);
    }
    else
    {
      this.listView.resetOrder();
    }
    exitPickerMode();
    setupViewListeners();
    loadFolderContents();
  }

  // Always returns false. In mode 19 it first steps up one folder when it is below both the data
  // root and a non-null remembered start path. In that case it returns without clearing the
  // selection.
  private boolean handleBackPress()
  {
    if (this.appState.type == 19)
    {
      if ((!this.fileManager2.currentPath.equals(CommonUtils.snoteDataDir)) && (this.currentPath != null) && (!this.fileManager2.currentPath.equals(this.currentPath)))
      {
        resetSelection();
        this.fileManager2.navigateUp();
        loadFolderContents();
        return false;
      }
      this.currentPath = null;
    }
    if (this.appState.type == 21)
    {
      if (this.viewType == ViewType.VIEW_TYPE_GRID)
        this.gridView.resetOrder();
      else
        this.listView.resetOrder();
    }
    clearSelection();
    return false;
  }

  // Returns true when the caller should treat back as consumed upward. That happens in favourites
  // mode (22), at the data root, or when called from back outside selection. Otherwise it
  // navigates up or resets the view. The favourites flag is persisted on every path that reaches
  // the preferences.
  public final boolean handleBackNavigation(boolean fromBack)
  {
    boolean b = false;
    if ((UndoManager.isSupportsUndo()) && (UndoManager.isUndoPopupStarted()))
      this.libraryView.dismiss();
    if (this.appState.type == 21)
      clearPickerState();
    if ((this.fileManager2 != null) && (this.fileManager2.currentPath != null))
    {
      SharedPreferences.Editor editor = this.preferences.edit();

      if (this.appState.type == 22)
      {
        editor.putBoolean("IsFavoriteMode", true);
        editor.apply();
        b = true;
      }
      else
      {
        editor.putBoolean("IsFavoriteMode", false);
        editor.apply();

        if (this.appState.type == 14)
        {
          switchViewType(this.viewType);
          setupViewListeners();
          loadFolderContents();
        }
        else
        {
          if (this.appState.isSupportedType())
          {
            b = handleBackPress();
          }
          else
          {
            // Below the root and not from back, it climbs one folder and reloads instead.
            if ((this.fileManager2.currentPath.equals(CommonUtils.snoteDataDir)) || (fromBack))
            {
              b = true;
            } else {
              this.fileManager2.navigateUp();
              loadFolderContents();
            }
          }
        }
      }
    }
    return b;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // resultCode -1 is Activity.RESULT_OK. Results are forwarded only when a handler exists.
    if ((this.mSearchTask != null) && (resultCode == -1))
    {
      String filepath = data.getStringExtra("folderPath");
      // Requests 17 and 8 return a folder to switch to before the handler runs.
      if ((requestCode == 17) || (requestCode == 8))
      {
        this.fileManager2.changeDirectory(filepath);
      }
      else if (requestCode == 11)
      {
        int coverKind = data.getIntExtra("coverKind", 0);
        this.mPendingPath = data.getStringExtra("cropOutPath");
        // For request 11, coverKind 3 or 2 redirects the handler to request 16 or 12. The crop
        // output path is kept for later use.
        if (coverKind == 3)
          requestCode = 16;
        else if (coverKind == 2)
          requestCode = 12;
      }
      this.mSearchTask.handleActivityResult(requestCode, resultCode, data, this.appState, this.fileManager2);
      clearSelection();
    }
  }
}
