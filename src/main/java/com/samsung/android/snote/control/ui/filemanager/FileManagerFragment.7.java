package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.Toast;
import com.samsung.android.quickconnect.QuickConnectManager;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.BrowserState;
import com.samsung.android.snote.control.core.filemanager.FileDbListener;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.filemanager.FileManagerMode;
import com.samsung.android.snote.control.core.filemanager.FolderList;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.save.NoteSaveHelper;
import com.samsung.android.snote.control.core.geotag.GeoTagUpdateTask;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.control.core.util.NoteDocManager;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.control.ui.commom.TagEditMode;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteCallback;
import com.samsung.android.snote.control.ui.filemanager.dialog.FileActionHelper;
import com.samsung.android.snote.control.ui.filemanager.dialog.NameInputDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.ResultListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmListener;
import com.samsung.android.snote.control.ui.filemanager.dialog.ThumbLoadTask;
import com.samsung.android.snote.control.ui.filemanager.dialog.ViewOptionDialog;
import com.samsung.android.snote.control.ui.filemanager.listener.ChangeOrderListener;
import com.samsung.android.snote.control.ui.filemanager.listener.DeleteListener;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.control.ui.filemanager.status.FolderStatusView;
import com.samsung.android.snote.control.ui.shortcut.ShortcutCreator;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.view.animation.StepListener;
import com.samsung.android.snote.view.filemanager.GridLayoutHelper;
import com.samsung.android.snote.view.filemanager.ItemActionListener;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.UndoPopupListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ValidFragment")
public final class FileManagerFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener,
        OnFolderChangedListener, FileDbListener, SortConfirmListener, DeleteCallback,
        ResultListener, ChangeOrderListener, DeleteListener, StepListener, ItemActionListener, UndoPopupListener {

    private static View sharedView = null;
    private boolean busy;
    private MainHomeFolderNaviLayout folderNaviLayout;
    LibraryGridView gridView;
    FileActionHelper actionHelper;
    int mCurrentPosition;
    private List<FileInfo> mFileItems;
    private NameInputDialog mPickerDialog;
    String folderPath;
    NoteSaveHelper fileHelper;
    String currentFolder;
    String mSecondPath;
    GridLayoutHelper layoutHelper;
    ContextMenuHelper contextMenuHelper;
    private ActivityResultHandler activityResultHandler;
    FileManagerHelper dialogHelper2;
    private ViewOptionDialog gridAdapter;
    ModeController modeController;
    FolderStatusView mFolderStatus;
    String mCurrentName;
    String pendingPath;
    BrowserState browserState;
    public final int mode2;
    public int mViewMode;
    int mFolderId;
    QuickConnectManager.QuickConnectListener quickConnectListener;
    QuickConnectManager quickConnectManager;
    LibraryViewAdapter fileListAdapter;
    private boolean isLaunchingSearch;
    boolean hasPendingChange;
    String cropOutPath;
    private ShortcutCreator dialogHelper;
    int currentPosition;
    private Handler handler;
    private Runnable mPendingRunnable;
    private final View.OnClickListener onClickListener;
    final ItemChangeListener selectionListener;
    Context context;
    FragmentActivity hostActivity;
    FileManagerMode fileManagerMode;
    NoteDocManager noteDocManager;

    public final boolean handleSearchKey(KeyEvent event)
    {
        // The search key only starts a search outside mode types 1, 2, 3, 19, 21 and 25, and only
        // while no search launch is already in progress, so repeated key events cannot start a
        // second activity.
        if (KeyEvent.KEYCODE_SEARCH == event.getKeyCode() && fileManagerMode.type != 1 && fileManagerMode.type != 2
                && fileManagerMode.type != 3 && fileManagerMode.type != 19 && fileManagerMode.type != 21
                && fileManagerMode.type != 25 && !isLaunchingSearch)
        {
            // Set before the launch so a second key event arriving meanwhile is ignored.
            isLaunchingSearch = true;
            Intent intent = new Intent("com.samsung.android.snote.control.ui.filemanager.search.SearchActivity");
            
            try {
                // Request code 9 identifies the search result when it comes back through
                // onActivityResult.
                startActivityForResult(intent, 9);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Handles the results of the activities started from this fragment.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A result is processed when it is RESULT_OK, or when the returned intent carries
        // "saveClicked" even though the result is not OK.
        if (resultCode == Activity.RESULT_OK || data != null && data.getBooleanExtra("saveClicked", false))
        {
            // Tag edit results (request 110) skip this block and are handled separately below;
            // everything here also needs the result handler and RESULT_OK.
            if (activityResultHandler != null && resultCode == Activity.RESULT_OK && requestCode != 110)
            {
                String dir;
                // A missing "isPrivateMemo" extra defaults to true, so the private action memo
                // directory is chosen.
                if (data.getBooleanExtra("isPrivateMemo", true))
                {
                    dir = "/storage/Private/SnoteData/Action memo";
                }
                else
                {
                    dir = CommonUtils.actionMemoDir;
                }
                // Only requests 17 and 8 switch directory, and never when the chosen directory
                // equals the S Note data directory.
                if ((requestCode == 17 || requestCode == 8) && !CommonUtils.snoteDataDir.equals(dir))
                {
                    browserState.changeDirectory(dir);
                }

                // A title-only result skips cover handling and the result handler.
                if (!data.getBooleanExtra("onlyTitle", false))
                {
                    int kind = data.getIntExtra("coverKind", 0);
                    cropOutPath = data.getStringExtra("cropOutPath");

                    // Cover kind 3 starts a thumbnail load for the current folder, reporting back
                    // to this fragment.
                    if (kind == 3)
                    {
                        String pagePath = currentFolder;
                        ThumbLoadTask loadTask = new ThumbLoadTask(context, pagePath, true);
                        loadTask.listener = this;
                        loadTask.execute();
                    }
                    else if (kind > 0 && kind == 2)
                    {
                        requestCode = 12;
                    }

                    activityResultHandler.handleActivityResult(requestCode, resultCode, data, fileManagerMode, browserState);
                }
                // Requests 11 and 12 rename the current item. It is taken from the same list the
                // grid shows (filtered by mFolderId in view mode 1), so mCurrentPosition must
                // index that list.
                if (requestCode == 11 || requestCode == 12)
                {
                    FolderList browser = browserState.fileBrowser;
                    FileInfo curItem = (FileInfo) (mViewMode == 1 ? browser.filterByType(mFolderId) : browser.items)
                            .get(mCurrentPosition);
                    String oldBaseName = curItem.parentPath;
                    // Old and new names are both built as name followed by parentPath, so the
                    // comparison below is made on the same form.
                    String oldName = curItem.name + oldBaseName;
                    File oldFile = new File(curItem.mimeType);
                    String oldFull = oldFile.getParent();

                    String newBaseName = data.getStringExtra("coverTitle") + oldBaseName;

                    if (newBaseName != null && !newBaseName.equals(oldName))
                    {
                        // "." and ".." are refused as names and only a toast is shown.
                        if (".".equals(newBaseName) || "..".equals(newBaseName))
                        {
                            Toast.makeText(context, context.getString(R.string.string_enter_name), Toast.LENGTH_SHORT)
                                    .show();
                        }
                        else
                        {
                            // For a checked item, the rename is done against the browser's current
                            // path.
                            if (curItem.checked)
                            {
                                browserState.renameItem(oldName, newBaseName);
                            }
                            else
                            {
                                // In mode 22 the item lives in its own parent folder, so
                                // currentPath is pointed there for the rename and then restored;
                                // skipping the restore would leave the browser on the wrong
                                // folder.
                                if (fileManagerMode.type == 22)
                                {
                                    String curPath = browserState.currentPath;
                                    browserState.currentPath = oldFull;
                                    browserState.renameItem(oldName, newBaseName);
                                    browserState.currentPath = curPath;
                                }
                                else
                                {
                                    browserState.renameItem(oldName, newBaseName);
                                }
                            }

                            // The picker dialog reference is dropped once the rename has been
                            // applied.
                            mPickerDialog = null;
                            MediaRefresher.refreshMedia(context, null);

                            // Favorites are reloaded before the adapter is given the items, so the
                            // list reflects the renamed entry.
                            if (fileManagerMode.type == 22)
                            {
                            	browserState.fileBrowser.loadFavorites();
                            }

                            if (mViewMode == 1)
                            {
                                fileListAdapter.setItems(browserState.fileBrowser.filterByType(mFolderId));
                            }
                            else
                            {
                                fileListAdapter.setItems(browserState.fileBrowser.items);
                            }

                            if (fileManagerMode.type == 21)
                            {
                                refreshList();
                            }
                        }
                    }
                }
                // Save-as-note passes mSecondPath on as the "amho" extra before saving.
                if (data.getBooleanExtra("isSaveAsNote", false))
                {
                    boolean isCreate = data.getBooleanExtra("isCreate", false);
                    data.putExtra("amho", mSecondPath);
                    if (isCreate)
                    {
                        // A new note asks for a name in the returned folder. The trailing
                        // separator is added because the dialog is given the folder path followed
                        // by the ".spd" extension.
                        folderPath = data.getStringExtra("folderPath");
                        folderPath += File.separator;
                        mPickerDialog = new NameInputDialog(context, folderPath, ".spd", 2);

                        // The callback keeps the intent so the save can continue once a name is
                        // chosen.
                        FileNameCallback callback = new FileNameCallback(this, data);
                        mPickerDialog.resultListener = callback;
                        mPickerDialog.show();
                    }
                    else
                    {
                        fileHelper.startSave(data);
                    }
                }
            }
            // Tag edit results are applied whether or not the result handler exists.
            if (requestCode == 110)
            {
                handleTagEditResult(resultCode, data);
            }

            // The list is refreshed after every accepted result, whatever the request code.
            refreshList();
        }
    }

    /**
     * Applies the tags and the location tag edited for a memo and saves the note.
     */
    private void handleTagEditResult(int resultCode, Intent data)
    {
        // The whole edit runs inside a catch-all, so any failure is only logged and the note stays
        // as it was on disk.
        if (data != null)
        {
            try
            {
                String filePath = data.getStringExtra("action_path");
                SpenNoteDoc doc;

                // The database record is looked up before the document is opened, so its tagged
                // flag can be updated after the edit.
                NoteMeta noteMeta = DbManager.queryRecord(SNoteApp.getInstance(),
                        NoteSqlBuilder.buildWhereClause(3, true, new String[] { filePath }));

                // Favorite items are opened with mCurrentName as the extra argument; all other
                // items are opened with null.
                if ((mViewMode == 1 ? browserState.fileBrowser.filterByType(mFolderId) : browserState.fileBrowser.items)
                        .get(currentPosition).favorite)
                {
                    doc = SpenHelper.createDoc(context, filePath, mCurrentName, false);
                }
                else
                {
                    doc = SpenHelper.createDoc(context, filePath, null, false);
                }

                // A cancelled edit or a document that fails to open ends here without saving.
                if (resultCode != Activity.RESULT_OK || doc == null)
                {
                    return;
                }

                // Every existing tag on the first page is removed, so the returned list replaces
                // the tags rather than being added to them.
                for (String tag : doc.getPage(0).getTag())
                {
                    doc.getPage(0).removeTag(tag);
                }

                for (String tag : data.getStringArrayListExtra("Action_taglist"))
                {
                    doc.getPage(0).addTag(tag);
                }

                if (data != null && doc.getPage(0) != null)
                {
                    // "location_tag_edit_type" is compared with TagEditMode ordinals. Any other
                    // value, including the default 0 when it does not match EDIT or DELETE, leaves
                    // the geo tag as it is.
                    int requestTap = data.getIntExtra("location_tag_edit_type", 0);
                    if (requestTap == TagEditMode.EDIT.ordinal())
                    {
                        double lati;
                        double longti;
                        // Missing coordinate extras fall back to the page's current coordinates.
                        lati = data.getDoubleExtra("tag_Latitude", doc.getPage(0).getGeoTagLatitude());
                        longti = data.getDoubleExtra("tag_longitude", doc.getPage(0).getGeoTagLongitude());

                        SpenPageDoc pagedoc = doc.getPage(0);
                        if (pagedoc != null)
                        {
                            pagedoc.setGeoTag(lati, longti);
                            // Both the edit and the delete path mark the page with location tag
                            // type 1.
                            markLocationTag(pagedoc, 1);
                        }
                    }
                    else if (requestTap == TagEditMode.DELETE.ordinal())
                    {
                        SpenPageDoc pagedoc = doc.getPage(0);
                        if (pagedoc != null)
                        {
                            pagedoc.removeGeoTag();
                            markLocationTag(pagedoc, 1);
                        }
                    }
                }

                if (noteMeta != null)
                {
                    // The record's "deleted" field is filled from hasTaggedPage().
                    noteMeta.deleted = doc.hasTaggedPage();
                    DbManager.updateRecord(SNoteApp.getInstance(), noteMeta, noteMeta.path);
                }

                FileOutputStream outputStream = null;
                try
                {
                    // Opening with append set to false overwrites the whole file with the edited
                    // document.
                    outputStream = new FileOutputStream(filePath, false);
                    doc.save(outputStream);

                    // Reindexing happens only after a successful save, so the index reads the new
                    // content.
                    indexPageGeoTags(context, filePath);
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    // The stream is closed before the document is released. A close failure is
                    // only logged.
                    if (outputStream != null)
                    {
                        try
                        {
                            outputStream.close();
                        } catch (Exception e)
                        {
                            Logger.log("Cesc", "outputStream issue!!!!!!!");
                        }
                    }
                    if (doc != null)
                    {
                        SpenHelper.closeDoc(doc);
                    }
                }
            }
            catch (Exception e)
            {
                Logger.log("CescAhn", "Reqeust Tag issue");
            }
        }
    }

    /**
     * Rebuilds the page and tag index rows for one note file. Nothing happens when the file does
     * not exist.
     */
    private static void indexPageGeoTags(Context context, String path)
    {
        SpenNoteDoc doc = null;
        File nativeFile = new File(path);
        if (nativeFile.exists())
        {
            // A screen width of 0 means CommonUtils has not been initialised yet.
            if (CommonUtils.screenWidth == 0) {
            	CommonUtils.init(context);
            }

            // Old rows are deleted first so re-indexing the same path does not leave duplicate
            // rows.
            TagDbManager.deleteTagsByPath(path);
            PageDbManager.deletePageNote(path);
            
            try {
                doc = SpenHelper.createDoc(context, path, null, true);
                int pageCount = doc.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    SpenPageDoc page = doc.getPage(i);
                    // Pages are indexed by their zero-based position in the document.
                    PageDbManager.insertPage(context, page, path, i);              
                    TagDbManager.indexPage(context, page, path, i);              
                }

                GeoTagUpdateTask task = new GeoTagUpdateTask(context, path);
                // Geo tag updating runs on the shared thread pool, so it can still be running
                // after this method returns.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);                
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The document is released even when indexing throws.
                if (doc != null) {
                    SpenHelper.closeDoc(doc);
                }
            }
        }
    }

    /**
     * Always writes location tag type 1, whatever value is passed in type.
     */
    private static void markLocationTag(SpenPageDoc pageDoc, int type)
    {
        if (pageDoc != null)
        {
            pageDoc.setExtraDataInt("LOCATION_TAG_TYPE", 1);
        }
    }

    /**
     * Refreshes the list the file manager shows.
     */
    public final void refreshList2()
    {
        // Modes 21 and 1 also run the full refreshList() before the browser reload.
        if (fileManagerMode.type == 21 || fileManagerMode.type == 1)
        {
            refreshList();
        }

        browserState.fileBrowser.refresh2(true);

        // Open dialogs are dismissed because they may refer to items that are no longer in the
        // reloaded list.
        if (gridAdapter != null && gridAdapter.isShowing())
        {
            gridAdapter.dismissIfShowing();
        }
        if (mPickerDialog != null && mPickerDialog.isShowing())
        {
            mPickerDialog.dismiss();
        }
        if (dialogHelper != null && ShortcutCreator.currentDialog.showKeyboardIfNeeded())
        {
        	ShortcutCreator.currentDialog.dismissDialog();
        }
        if (contextMenuHelper.dialog != null && contextMenuHelper.isDialogShowing())
        {
            contextMenuHelper.dismissDialog();
        }

        List<FileInfo> files = mViewMode == 1 ? browserState.fileBrowser.filterByType(mFolderId) : browserState.fileBrowser.items;
        mFileItems_setList(files);

        // An empty list hides the grid. The toolbar is disabled only when that empty folder is the
        // root; an empty subfolder keeps it enabled so the user can still act.
        if (files.size() == 0)
        {
            gridView.setVisibility(View.GONE);
            if (browserState.currentPath.equals(browserState.rootPath))
            {
                setToolbarEnabled(false);
            }
        }
        else
        {
            gridView.setVisibility(View.VISIBLE);
            setToolbarEnabled(true);
        }
        
        if (fileManagerMode.type == 22)
        {
        	browserState.fileBrowser.loadFavorites();
        }
        if (mViewMode == 1)
        {
            fileListAdapter.setItems(browserState.fileBrowser.filterByType(mFolderId));
        }
        else
        {
            fileListAdapter.setItems(browserState.fileBrowser.items);
        }

        fileListAdapter.notifyDataSetChanged();
    }

    public final void refreshOnResume()
    {
        // Skipped while the grid is animating so the reload does not disturb it.
        if (gridView != null && !gridView.getProcessingAnimation())
        {

            Logger.log("MainActionMemoFragment","updateRefreshData start ");
            // A private path cannot stay open once private mode is off, so browsing falls back to
            // the action memo directory.
            if(!CommonUtils.isPrivateModeEnabled(context) && CommonUtils.isPrivatePath(context,browserState.currentPath))
            {
                enterPickerMode();
                browserState.changeDirectory(CommonUtils.actionMemoDir);
                folderNaviLayout.setDisable(false);
            }

            // A folder deleted while the screen was away falls back to the S Note data directory.
            if(!new File(browserState.currentPath).exists())
            {
                enterPickerMode();
                browserState.changeDirectory(CommonUtils.snoteDataDir);
            }

            browserState.fileBrowser.refresh2(true);

            loadFolderContents();
            Logger.log("MainActionMemoFragment","updateRefreshData end ");
        }
    }

    @Override
    public final void onSortConfirmed(boolean ascending, int type)
    {
    }

    @Override
    public final void onCheckedChanged(CompoundButton btnView, boolean isChecked)
    {
    }

    /**
     * Clear all checked items.
     */
    private void clearSelection()
    {
        // Both the grid's choices and the adapter's own checked array are cleared, because the
        // adapter keeps its own copy of the checked state.
        gridView.clearChoices();
        LibraryViewAdapter adapter = fileListAdapter;
        if (adapter.checkedItems != null)
        {
            int count = adapter.checkedItems.length;
            for (int i = 0; i < count; i++)
            {
                adapter.checkedItems[i] = false;
            }
        }
    }

    /**
     * Returns grid positions that may take part in the current action, in ascending key order of
     * the grid's checked array.
     */
    final ArrayList<Integer> getCheckedPositions()
    {
        ArrayList<Integer> result = new ArrayList<Integer>();
        SparseBooleanArray grid = gridView.getCheckedItemPositions();

        List<FileInfo> list = mViewMode == 1 ? browserState.fileBrowser.filterByType(mFolderId)
                : browserState.fileBrowser.items;

        if (grid != null && list.size() != 0)
        {

            for (int i = 0, count = grid.size(); i < count; i++)
            {
                // Keys at or beyond the list size are ignored, since the grid can still hold
                // checks from a longer list.
                if (grid.keyAt(i) < list.size())
                {
                    FileInfo item = list.get(grid.keyAt(i));
                    // The private data folder and special folders are never returned.
                    if (item.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(context))
                            || CoverUtils.isSpecialFolder(item.mimeType))
                    {
                        continue;
                    }

                    if (grid.valueAt(i))
                    {
                        if (fileManagerMode.type == 1)
                        {
                            // In mode 1, locked files are left out unless selection mode is
                            // supported.
                            if (!this.getResources().getBoolean(R.bool.support_selection_mode))
                            {
                                FileInfoHelper.getInstance();
                                if (!FileInfoHelper.isLockedFile(item))
                                {
                                    result.add(grid.keyAt(i));
                                }
                            }
                            else
                            {
                                result.add(grid.keyAt(i));
                            }
                        }
                        else if (fileManagerMode.type == 19)
                        {
                            // In mode 19, favorites and the private data folder are excluded.
                            if (!item.favorite && !item.mimeType.equals(CommonUtils.getPrivateSnoteDataDir(SNoteApp.getInstance().getApplicationContext())))
                            {
                               
                                if (item.checked)
                                {
                                    // Checked items qualify here only when width is positive and
                                    // differs from height.
                                    if (item.width > 0 && item.width != item.height)
                                    {
                                        result.add(grid.keyAt(i));
                                    }
                                }
                                else
                                {
                                    result.add(grid.keyAt(i));
                                   
                                }
                            }
                        }
                        else
                        {
                            result.add(grid.keyAt(i));
                        }
                    }
                }
            }
        }

        return result;
    }

    private int getCheckedCount()
    {
        return getCheckedPositions().size();
    }

    /**
     * Switches the grid to multiple choice and disables folder navigation while picking.
     */
    final void enterPickerMode2()
    {
    	folderNaviLayout.setDisable(true);
        gridView.clearChoices();
        gridView.setOnItemLongClickListener(null);
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        gridView.setSoundEffectsEnabled(false);
        gridView.setPickerMode(true);
        gridView.setOnTouchListener(null);
        
        // Mode 21 keeps long click for dragging and takes a separate copy of the current items in
        // mFileItems.
        if (fileManagerMode.type == 21)
        {
            gridView.setOnItemLongClickListener(this);
            gridView.setOnCreateContextMenuListener(null);
            
            FolderList browser = browserState.fileBrowser;
            mFileItems = new ArrayList<FileInfo>();
            if (mViewMode == 1)
            {
                mFileItems.addAll(browser.filterByType(mFolderId));
                fileListAdapter.setItems(browser.filterByType(mFolderId));
            }
            else
            {
                mFileItems.addAll(browser.items);
                fileListAdapter.setItems(browser.items);
            }
            fileListAdapter.notifyDataSetChanged();
            mFolderStatus.setEmptyState(true);
        }
        fileListAdapter.clickListener = selectionListener;
    }

    final void exitPickerMode()
    {
    	folderNaviLayout.setDisable(false);
    	fileListAdapter.selectionMode = false;
        // The folder is reloaded only when a private special folder is open in private mode, or
        // when the browser's hide flag was set; consumeHideFlag() clears that flag as it is read.
        if ((CommonUtils.isPrivateModeEnabled(context) && CoverUtils.isSpecialFolder(browserState.currentPath)) || browserState.fileBrowser.consumeHideFlag())
        {
            browserState.fileBrowser.refresh2(false);
            loadFolderContents();
        }
        gridView.setSoundEffectsEnabled(true);
        mFolderStatus.setEmptyState(false);

        checkPendingDelete();
    }

    /**
     * Called when an item is selected in the file list.
     * @param pos   Position of the selected item.
     */
    private void setSelectedPosition(Integer pos) {
        mCurrentPosition = pos;
    }

    @Override
    public final void lockOrientationCallback()
    {
        CommonUtils.lockOrientation(context);
    }

    @Override
    public final void setAutoOrientationCallback()
    {
        CommonUtils.setAutoOrientation(context);
    }

    @Override
    public final void onFolderChanged(String path)
    {
        if (hostActivity != null && !hostActivity.isFinishing())
        {
            dialogHelper2.syncFiles();
        }
    }

    /**
     * newPos of -1 means the drag left every item, so only the dimmed view is restored.
     */
    @Override
    public final void onItemMoved(int fromPos, int newPos)
    {
        if (newPos == -1)
        {
            if(sharedView != null)
            {
                resetViewAlpha(sharedView);
                sharedView = null;
            }
        }
        else if (fromPos != newPos)
        {
            if (sharedView != null)
            {
                resetViewAlpha(sharedView);
                sharedView = null;
            }
            
            // Only checked items are dimmed as drop targets.
            boolean checked = browserState.fileBrowser.items.get(newPos).checked;
            if (checked)
            {
                // Child views are indexed from the first visible position, so an off-screen target
                // gives null and is not dimmed.
                View v = gridView.getChildAt(newPos - gridView.getFirstVisiblePosition());

                boolean moved = false;
                Iterator<Integer> it = getCheckedPositions().iterator();
                while (it.hasNext())
                {
                    if (it.next().intValue() == newPos)
                    {
                        moved = true;
                        break;
                    }
                }

                // An item that is part of the selection being dragged is never dimmed as its own
                // target.
                if (v != null && !moved)
                {
                    sharedView = v;
                    v.animate().alpha(0.5f).setDuration(0);
                }
            }
        }
    }

    @Override
    public final void onItemSwapped(int fromPos, int newPos)
    {
        // A drop on no item or on the start item copies into the current folder in mode 2.
        if (newPos == -1 || fromPos == newPos)
        {
            if (fileManagerMode.type == 2)
            {
                onPathSelected(browserState.currentPath);
            }
        }
        else
        {
            // newPos of -2 ignores the drop.
            if (newPos != -2)
            {
                boolean checked = browserState.fileBrowser.items.get(newPos).checked;
                if (checked)
                {

                    View v = gridView.getChildAt(newPos - gridView.getFirstVisiblePosition());
                    if (v != null)
                    {
                        resetViewAlpha(v);
                    }
                    onPathSelected(browserState.fileBrowser.items.get(newPos).mimeType);
                    
                }
                else
                {
                    if (fileManagerMode.type == 2)
                    {
                        onPathSelected(browserState.currentPath); 
                    }
                }
            }
        }
    }

    /**
     * Checks the position in both the grid and the adapter, then returns the new checked count.
     */
    @Override
    public final int getItemOffset(int position)
    {
        gridView.setItemChecked(position, true);
        fileListAdapter.setItemChecked(position, true);
        int checkedCount = getCheckedPositions().size();
        updateActionBar();
        return checkedCount;
    }

    @Override
    public final void onDragStart()
    {
        if (sharedView != null)
        {
            resetViewAlpha(sharedView);
            sharedView = null;
        }
    }

    @Override
    public final void onDragEnd()
    {
        // Cancels the pending action so it cannot run after the drag ended.
        if(handler != null && mPendingRunnable != null)
        {
             handler.removeCallbacks(mPendingRunnable);
             handler = null;
             mPendingRunnable = null;
        }
    }

    private static void resetViewAlpha(View v)
    {
        v.animate().alpha(1.0f).setDuration(0);
    }

    /**
     * Called when a path is selected.
     * 
     * @param path
     *            The selected path.
     */
    private void onPathSelected(String path)
    {
        if (fileManagerMode.type == 2)
        {

            // Positions are read before clearSelection(), which empties them.
            ArrayList<Integer> checkedPoss = getCheckedPositions();

            FolderList browser = browserState.fileBrowser;
            List<FileInfo> listItems = mViewMode == 1 ? browser.filterByType(mFolderId)
                    : browser.items;

            ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
            for (Integer checkedPos : checkedPoss)
            {
                fileList.add(listItems.get(checkedPos));
            }
            browserState.copyItems(fileList);

            // After the copy the mode changes to 4 and checking is turned off.
            fileManagerMode.type = 4;
            clearSelection();

            gridView.setOnItemLongClickListener(this);
            gridView.setOnTouchListener(null);
            fileListAdapter.checkable = false;
            updateAdapterState();
        }
        else if (fileManagerMode.type == 3 || fileManagerMode.type == 21)
        {
            moveSelectedFiles();
        }

        reloadFileList(false, false, false, path, false);
    }
}
