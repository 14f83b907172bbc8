/*
 * Hosts the note library screen, showing the current folder's notes and subfolders in either a
 * grid or a list view and routing selection, drag-and-drop, paste and delete animations, and
 * refresh through that one active view. Positions in the active view, the adapter and the current
 * folder's display list are treated as the same index space. Operation mode numbers decide which
 * checked items count as selected and whether long-press dragging is enabled. A refresh builds the
 * local and database file lists on the UI thread, shows a blocking progress dialog, runs the sync
 * on a new thread and announces the end with a local broadcast.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.FileDbObserver;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.filemanager.FileTree;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.OperationMode;
import com.samsung.android.snote.control.core.filemanager.Refresh;
import com.samsung.android.snote.control.core.filemanager.fileoperation.DeleteMultipleTask;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.geotag.PageDBGeoTagUpdateTask;
import com.samsung.android.snote.control.core.resolver.DbHelper;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;
import com.samsung.android.snote.control.ui.filemanager.dialog.DeleteDialog;
import com.samsung.android.snote.control.ui.filemanager.dialog.SortConfirmDialog;
import com.samsung.android.snote.control.ui.filemanager.foldernavi.MainHomeFolderNaviLayout;
import com.samsung.android.snote.view.filemanager.LibraryGridView;
import com.samsung.android.snote.view.filemanager.LibraryListView;
import com.samsung.android.snote.view.filemanager.OnLibraryDragAndDropListener;
import com.samsung.android.snote.view.filemanager.animation.OnLibraryDragListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The fragment registers itself as the listener for its views, dialogs, refresh, delete and
 * secret-mode callbacks, so every event arrives on this one instance.
 */
@SuppressLint("ValidFragment")
public class MainHomeLibraryFragment extends Fragment
implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener, 
FileDbObserver.OnFileDbChangeListener, Refresh.OnRefreshProgressListener, DeleteMultipleTask.OnDeleteListener, SecretService.OnSecretmodeChangeListener, DeleteDialog.OnCommandListener, SortConfirmDialog.OnSortConfirmCompleteListener, OnLibraryDragAndDropListener, OnLibraryDragListener
{
    private Context mContext;
    private FragmentActivity mActivity;
    private LibraryListView mListView;
    private LibraryGridView mGridView;
    enum ViewType {
        VIEW_TYPE_GRID,
        VIEW_TYPE_LIST
    };
    /**
     * Selects which of mGridView or mListView most methods read from and write to; the other view
     * is not touched.
     */
    private ViewType mViewType;
    private ViewType mViewByViewType;
    /**
     * Guard set while code changes the select-all checkbox itself, so onCheckedChanged returns
     * early instead of checking or unchecking every item.
     */
    private boolean mCheckStateChangedByItemClick;
    private CheckBox mSelectAllCheckBox;
    private MainHomeFolderNaviLayout mMainHomeFolderNaviLayout;
    private String mSettedFolderPath = null;
    private OperationMode mFileManagerMode;
    private ProgressDialog mRefreshPdl = null;
    private FileTree mFileTree;
    private LibraryViewAdapter mTreeAdapter = null;
    /**
     * Static, so it is shared by every instance; holds the folder view currently highlighted as a
     * drop target and is cleared whenever the highlight moves or the drag leaves all items.
     */
    private static View mDragLastSelectedView = null;

    /**
     * Builds, for each position, how far that item must shift because pasted items were inserted
     * before it, then hands the counts to the active view. A null list returns before the
     * processing flag is set.
     */
    private void startPasteAnimation(final List<String[]> pasteList) {

        if (pasteList == null) {

            return; 
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.setProcessingAnimation(true);
        } else {
            mListView.setProcessingAnimation(true);
        }

        //collect pasted position
        ArrayList<Integer> pastePos = new ArrayList<Integer>();
        // Matches each pasted entry by its second element against display-list paths; an entry
        // with no match adds no position.
        final List<Folder.DisplayListItem> dipslayList = mFileTree.getCurrentFolder().getDisplayList();
        for (String[] item : pasteList) {
            int index = 0;
            for (Folder.DisplayListItem dispItem : dipslayList) {
                if (item[1].equals(dispItem.paths)) {
                    pastePos.add(index);
                    break;
                }
                index++;
            }
        }

        Collections.sort(pastePos);  

        // One slot per adapter position: -1 marks a pasted item and every other slot counts the
        // pasted items before it. Example with 5 items and pastes at 1 and 3: [0,-1,1,-1,2].
        ArrayList<Integer> cntToMoveList = new ArrayList<Integer>();
        final int itemsCnt = mTreeAdapter.getCount(); 

        for (int i = 0; i < itemsCnt; i++) {
            cntToMoveList.add(0);
        }
        for (Integer idx : pastePos) {
            cntToMoveList.set(idx, -1);
        }

        //calculate how many item(s) to move
        for (int i = 0; i < cntToMoveList.size(); ++i) {
            if (cntToMoveList.get(i) == -1) {
                for (int j = (i+1); j < cntToMoveList.size(); ++j) {
                    if (cntToMoveList.get(j) != -1) {
                        cntToMoveList.set(j, cntToMoveList.get(j)+1);
                    }
                }
            }
        }

        //if current folder is empty, need to display contents
        if ((mTreeAdapter.getCount() - pastePos.size()) == 0) {
            displayCurrentFolder();
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.prepareAnimationForPaste(cntToMoveList);
            mGridView.requestLayout();
        } else {
            mListView.prepareAnimationForPaste(cntToMoveList);
            mListView.requestLayout();

        }
    }

    /**
     * Computes how far each surviving item moves up after a multi-delete and starts the animation.
     * Returns true only when an animation was prepared, and false for a null list or when no
     * survivor has to move.
     */
    private boolean startMultiDeleteAnimation(ArrayList<Integer> deletedPosList) {

        if (deletedPosList == null) {
            return false; 
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.setProcessingAnimation(true);
        } else {
            mListView.setProcessingAnimation(true);
        }
        mTreeAdapter.setAnimationState(true);

        ArrayList<Integer> cntToMoveList = new ArrayList<Integer>();
        final int itemsCnt = mTreeAdapter.getCount(); 

        // Sized to the adapter count plus the number of deleted positions, so it covers the
        // positions before the deletions; out-of-range indices are skipped by the check below.
        for (int i = 0; i < itemsCnt + deletedPosList.size(); i++) {
            cntToMoveList.add(0);
        }
        for (Integer idx : deletedPosList) {
            if (idx < cntToMoveList.size()) {
                cntToMoveList.set(idx, -1);
            }
        }

        boolean isNeedAnimation = false;

        //calculate how many item(s) to move
        for (int i = 0; i < cntToMoveList.size(); ++i) {
            if (cntToMoveList.get(i) == -1) {
                for (int j = (i+1); j < cntToMoveList.size(); ++j) {
                    if (cntToMoveList.get(j) != -1) {
                        cntToMoveList.set(j, cntToMoveList.get(j)+1);
                        if (!isNeedAnimation) {
                            isNeedAnimation = true;
                        }
                    }
                }
            }
        }

        // if the selected items are at the end, no need to animate
        if (!isNeedAnimation) {
            if (mViewType == ViewType.VIEW_TYPE_GRID) {
                mGridView.setProcessingAnimation(false);
            } else {
                mListView.setProcessingAnimation(false);
            }
            return false;
        }

        //remove the positions not to move for delete
        for (int i = cntToMoveList.size() - 1; i >= 0; --i) {
            if (cntToMoveList.get(i) == -1) {
                cntToMoveList.remove(i);
            }
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.prepareAnimationForMultiDelete(cntToMoveList);
            mGridView.requestLayout();
        } else {
            mListView.prepareAnimationForMultiDelete(cntToMoveList);
            mListView.requestLayout();
        }
        return true;
    }

    /**
     * Handles the select-all checkbox by checking or unchecking every position in both the active
     * view and the adapter, then refreshes the options menu and the action bar.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mCheckStateChangedByItemClick) {
            return;
        }
        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            final int itemcount = mGridView.getCount();
            for (int i = 0; i < itemcount; ++i) {
                mGridView.setItemChecked(i, isChecked);
                mTreeAdapter.setCheckbox(i, isChecked);
            }
        } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
            final int itemcount = mListView.getCount();
            for (int i = 0; i < itemcount; ++i) {
                mListView.setItemChecked(i, isChecked);
                mTreeAdapter.setCheckbox(i, isChecked);
            }
        }
        mActivity.invalidateOptionsMenu();
        displayActionBar();
    }

    /**
     * The flag is set around setChecked(false) so that clearing the select-all box does not run
     * the uncheck-all loop in onCheckedChanged.
     */
    protected void clearChoices() {
        if (mViewType == ViewType.VIEW_TYPE_GRID && mGridView != null) {
            mGridView.clearChoices();
        } else if (mViewByViewType == ViewType.VIEW_TYPE_LIST && mListView != null) {
            mListView.clearChoices();
        }
        mCheckStateChangedByItemClick = true;
        mSelectAllCheckBox.setChecked(false);
        mCheckStateChangedByItemClick= false;
    }

    /**
     * Returns five counters: [0] checked folders, [1] checked notes, [2] position of the last
     * checked note, [3] position of the last checked item, [4] checked folders whose noteCount is
     * above zero. Because SparseBooleanArray keys are ascending, "last" means the highest
     * position. With nothing checked, every entry stays 0.
     */
    private int[] getSelectedItemsInfo() {
        int ret[] = new int[5];
        int folderCount = 0;
        int noteCount = 0;
        int selectedNoteIndex = 0;
        int selectedItemIndex = 0;
        int folderInNoteCount = 0;
        SparseBooleanArray checkedItems = null;
        if(mViewType == ViewType.VIEW_TYPE_GRID) {
            checkedItems = mGridView.getCheckedItemPositions();
        } else {
            checkedItems = mListView.getCheckedItemPositions();
        }
        if (checkedItems != null && mFileTree.getCurrentFolder().getDisplayList().size() != 0) {
            int size = checkedItems.size();
            for (int index = 0; index < size; ++index) {

                // The array can keep entries whose value is false for unchecked positions, so only
                // true values are counted.
                if (checkedItems.valueAt(index) == true) {
                    Folder.DisplayListItem item = mFileTree.getCurrentFolder().getDisplayList().get(checkedItems.keyAt(index));
                    if (item.isFolder) {
                        folderCount += 1;
                        if (item.noteCount > 0) {
                            folderInNoteCount += 1;
                        }
                    } else {
                        noteCount += 1; 
                        selectedNoteIndex = checkedItems.keyAt(index);
                    }
                    selectedItemIndex = checkedItems.keyAt(index);
                }
            }
        }
        ret[0] = folderCount;
        ret[1] = noteCount;
        ret[2] = selectedNoteIndex;
        ret[3] = selectedItemIndex;
        ret[4] = folderInNoteCount;
        return ret;
    }

    /**
     * Returns checked positions after applying the filter for the current operation mode, so the
     * result can be shorter than the raw checked set.
     */
    private ArrayList<Integer> getCheckedItemPosition() {
        ArrayList<Integer> posList = new ArrayList<Integer>();
        SparseBooleanArray checkedItems = null;
        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            checkedItems = mGridView.getCheckedItemPositions();
        } else {
            checkedItems = mListView.getCheckedItemPositions();
        }
        if (checkedItems != null && mFileTree.getCurrentFolder().getDisplayList().size() != 0) {
            int size = checkedItems.size();
            for (int index = 0; index < size; ++index) {
                if (checkedItems.valueAt(index) == true) {
                    // In modes 1 and 22, items that FileInfo reports as locked are left out.
                    if (mFileManagerMode.getOperationMode() == 1 ||
                            mFileManagerMode.getOperationMode() == 22) {
                        if (FileInfo.getInstance().isLocked(mFileTree.getCurrentFolder().getDisplayList().get(checkedItems.keyAt(index)))) {
                            continue;
                        }
                        posList.add(checkedItems.keyAt(index));
                    } else if (mFileManagerMode.getOperationMode() == 13 || mFileManagerMode.getOperationMode() == 20) {
                        Folder.DisplayListItem item =mFileTree.getCurrentFolder().getDisplayList().get(checkedItems.keyAt(index));
                        if (item.isLocked || item.paths.equals(SecretService.getSecretBoxDir())) {
                            continue;
                        }
                        if (item.isFolder) {
                            if (item.totalNoteCount <= 0  || item.totalNoteCount == item.totalLockedNoteCount) {
                                continue;
                            }
                        }
                        posList.add(checkedItems.keyAt(index));
                    } else {
                        posList.add(checkedItems.keyAt(index));
                    }
                }
            }
        }
        return posList;
    }

    /**
     * Counts only the positions that pass the mode filter in getCheckedItemPosition.
     */
    public int getCheckedItemCnt() {
        return getCheckedItemPosition().size();
    }

    /**
     * Applies only in mode 22. The selection is posted to the UI handler, so it runs after the
     * current message, meaning after moveToPickerMode has set the adapter.
     * mSelectedPosFromItemLongClick must be set beforehand through
     * setSelectedPosFromItemLongClick.
     */
    private void setSelectionModeFocus() {
        if (mFileManagerMode.getOperationMode() == 22) {
            Handler handleSelectionModeFocus = new Handler();
            handleSelectionModeFocus.post(
                    new Runnable() {
                        @Override
                        public void run() {
                            if(mViewType == ViewType.VIEW_TYPE_GRID) {
                                mGridView.setSelection(mSelectedPosFromItemLongClick);
                            } else {
                                mListView.setSelection(mSelectedPosFromItemLongClick);
                            }
                        }
                    }
                    );
        }
    }

    /**
     * Puts the active view into multiple-choice mode with this fragment as its drag-and-drop
     * listener. Long-press on the view is enabled only in modes 2, 3 and 22; other modes set the
     * long-click listener to null.
     */
    private void moveToPickerMode() {
        if(mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.clearChoices();
            if (mFileManagerMode.getOperationMode() == 2
                    || mFileManagerMode.getOperationMode() == 3
                    || (mFileManagerMode.getOperationMode() == 22)) {
                mGridView.setOnItemLongClickListener(mGridView);
            } else {
                mGridView.setOnItemLongClickListener(null);
            }
            mGridView.setOnLibraryDragAndDropListener(this);
            mGridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mGridView.setOnTouchListener(mGridView);
            mGridView.setAdapter(mTreeAdapter);
        } else {
            mListView.clearChoices();
            if (mFileManagerMode.getOperationMode() == 2
                    || mFileManagerMode.getOperationMode() == 3
                    || (mFileManagerMode.getOperationMode() == 22)) {
                mListView.setOnItemLongClickListener(mListView);
            } else {
                mListView.setOnItemLongClickListener(null);
            }
            mListView.setOnLibraryDragAndDropListener(this);
            mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mListView.setAdapter(mTreeAdapter);
        }
        setSelectionModeFocus();
        // In secret mode at the root path, the secret folder is hidden from the display list and
        // the adapter is reloaded with the trimmed list.
        if (SecretService.isSecretMode() && Common.PATH_FULL_ROOT_NAME.equals(mFileTree.getCurrentPath())) {
            mFileTree.getCurrentFolder().hideSecretFolder();
            mTreeAdapter.updateListItems(mFileTree.getCurrentFolder().getDisplayList());
        }
        mTreeAdapter.setOnAdapterCheckBoxClickListener(mAdapterCheckBoxClickListener);
    }

    /**
     * Reloads and redraws the current folder when picker mode may have trimmed it (secret mode at
     * the root) or when showSnbFile returns true. Always returns false.
     */
    private boolean moveToNormalMode() {
        if ((SecretService.isSecretMode() 
                    && Common.PATH_FULL_ROOT_NAME.equals(mFileTree.getCurrentPath())) 
                || mFileTree.getCurrentFolder().showSnbFile()) {
            mFileTree.getCurrentFolder().refresh(false);
            displayCurrentFolder();
        }
        return false;
    }

    /**
     * Outside secret mode, a path inside the secret directory is replaced by the root path so that
     * it is never opened.
     */
    public void setSettedFolderPath(String _mSettedFolderPath) {
        if (!SecretService.isSecretMode() && SecretService.isSecretDir(mContext, _mSettedFolderPath)) {
            mSettedFolderPath = Common.PATH_FULL_ROOT_NAME;
        } else {
            mSettedFolderPath = _mSettedFolderPath;
        }
    }
    private Integer mSelectedPosFromItemLongClick;
    public void setSelectedPosFromItemLongClick(Integer pos) {
        mSelectedPosFromItemLongClick = pos;
    }
    private FileTree.PasteType mPasteType;
    public void setPasteType(FileTree.PasteType type) {
        mPasteType = type;
    }

    /**
     * Returns null until mFileTree has been assigned.
     */
    public String getCurrentFolderPath() {
        String path = null;
        if (mFileTree != null) {
            path = mFileTree.getCurrentPath();
        }
        return path;
    }

    /**
     * Rotation stays locked for the whole drag; endDrag must follow to release it.
     */
    @Override
    public void startDrag() {
        Common.lockRotation(mContext);
    }

    @Override
    public void endDrag() {
        Common.releaseRotation(mContext);
    }

    private void clearMainHomeLibraryData() {
        if (mMainHomeFolderNaviLayout != null) {
            mMainHomeFolderNaviLayout.removeFolderNaviViewsInLayout();
        }
    }

    /**
     * Passes the mode, folder, paste type and position as extras and waits for the picker's result
     * with request code 8.
     */
    private void startPickerActivity(int operationMode,String folderPath,int pasteType, int itemPosition) {
        final Intent submitIntent = new Intent(mContext, MainHomePickerActivity.class);
        submitIntent.putExtra("pickerType", operationMode);
        submitIntent.putExtra("folderPath", folderPath);
        submitIntent.putExtra("pasteType", pasteType);
        submitIntent.putExtra("selectPosition", itemPosition);
        startActivityForResult(submitIntent, 8);
    }

    /**
     * Skipped when the activity is gone or finishing, because filesync creates a dialog on
     * mContext.
     */
    @Override
    public void onRefreshStart(final String foldpath) {
        if ((mActivity == null) || mActivity.isFinishing()) {
            return;
        }
        filesync(foldpath);
    }

    /**
     * Exits at once if the Refresh singleton is already refreshing; otherwise it sets that flag
     * before doing any work, so overlapping calls are rejected. The local list is the sorted root
     * list, extended with the secret box list in secret mode. The database list comes from query 6
     * in secret mode and query 4 otherwise.
     */
    private void filesync(String a_oCurrentFolderPath) {
        Log.i("MainHomeLibraryFragment", "filesync()!!!");
        boolean isRefreshing = Refresh.getInstance().isRefreshing();
        if (isRefreshing) {
            Log.i("MainHomeLibraryFragment", "filesync isRefreshing");
            return;
        }
        Refresh.getInstance().setRefreshing(true);

        ArrayList<String> m_oLocalFileList = Refresh.getInstance().getSortedFileList(Common.PATH_FULL_ROOT_NAME);
        if (SecretService.isSecretMode()) {
            final ArrayList<String> secretFileList = Refresh.getInstance().getSortedFileList(SecretService.getSecretBoxDir());
            if (secretFileList == null) {
                Log.e("MainHomeLibraryFragment", "filesync : secretFileList is null!");
            } else {
                m_oLocalFileList.addAll(secretFileList);
            }
        }
        ArrayList<SpdInfoItem> m_oDBFileList = null;
        if (SecretService.isSecretMode()) {
            m_oDBFileList = DbManager.getList(mContext.getApplicationContext(), 
                    DbHelper.buildQuery(6), 
                    DbHelper.buildSortQuery(7, 0, 0));
        } else {
            m_oDBFileList = DbManager.getList(mContext.getApplicationContext(), 
                    DbHelper.buildQuery(4), 
                    DbHelper.buildSortQuery(7, 0, 0));
        }
        // The count computed from both lists becomes the progress maximum, both in Refresh and in
        // the dialog below.
        final int maxCount = Refresh.getInstance().getCountForRefresh(mContext, m_oLocalFileList, m_oDBFileList);
        Refresh.getInstance().setMaxRefreshCount(maxCount);

        //Refresh dialog
        mRefreshPdl = new ProgressDialog(mContext);

        // The dialog cannot be cancelled, so the user waits for the sync to report progress.
        mRefreshPdl.setCancelable(false);
        mRefreshPdl.setMessage(mContext.getText(R.string.string_refreshing_dot_dot_dot));
        mRefreshPdl.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mRefreshPdl.setIndeterminate(false);
        mRefreshPdl.setProgress(0);
        mRefreshPdl.setMax(maxCount);
        mRefreshPdl.show();

        final ArrayList<SpdInfoItem> list2 = m_oDBFileList;
        // The sync runs on a new thread. After it returns, that thread queues the geotag update on
        // the AsyncTask thread pool and sends the REFRESH_FINISH local broadcast; the dialog is
        // not dismissed here.
        new Thread (new Runnable() {
            @Override
            public void run() {
                Refresh.getInstance().syncProcess(mContext,m_oLocalFileList, list2);
                //Generate geotags of old data
                PageDBGeoTagUpdateTask task = new PageDBGeoTagUpdateTask(SNote.getInstance().getApplicationContext(), m_oLocalFileList);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                Intent intent = new Intent();
                intent.setAction("com.samsung.android.snote.REFRESH_FINISH");
                LocalBroadcastManager.getInstance(SNote.getInstance()).sendBroadcast(intent);
            }
        }).start();
    }

    /**
     * Called while an item is dragged over position dest. The previous highlight is always cleared
     * first, and a new one is placed only on a visible folder that is not one of the dragged
     * (checked) items. A dest of -1 only clears the highlight.
     */
    @Override
    public void dragLocation(int src, int dest, int x, int y) {

        if (dest == -1) {
            if (mDragLastSelectedView != null) {
                dragClearAnimation(mDragLastSelectedView);
                mDragLastSelectedView = null;
            }
        } else if (src == dest || dest == -1) {
            return;
        } else {
            if (mDragLastSelectedView != null) {
                dragClearAnimation(mDragLastSelectedView);
                mDragLastSelectedView = null;
            }
            if (mFileTree.getCurrentFolder().getDisplayList().get(dest).isFolder) {
                boolean isSameFolder = false;
                View view = null;
                if (mViewType == ViewType.VIEW_TYPE_GRID) {
                    // Subtracting the first visible position turns an adapter position into a
                    // child index; for example, dest 12 with first visible 10 gives child 2. The
                    // result is null when that row is off screen.
                    view = mGridView.getChildAt(dest - mGridView.getFirstVisiblePosition());
                } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                    view = mListView.getChildAt(dest - mListView.getFirstVisiblePosition());
                }
                ArrayList<Integer> checkedItemIds = getCheckedItemPosition();

                for (int i = 0; i < checkedItemIds.size(); ++i) {
                    if (checkedItemIds.get(i) == dest) {
                        isSameFolder = true;
                        break;
                    }
                }

                if (view != null && !isSameFolder) {
                    mDragLastSelectedView = view;
                    dragSelectFolderAnimation(view);
                }
            } else {
                return;
            }
        }
    }

    /**
     * A drop outside any item or onto its source copies or moves into the current folder, but only
     * in mode 2. A dest of -2 does nothing. A drop on a folder clears its highlight and targets
     * that folder's path. A drop on a note falls back to the current folder in mode 2.
     */
    @Override
    public void dragDrop(int src, int dest) {

        if ((dest == -1) || (src == dest)) {

            if (mFileManagerMode.getOperationMode() == 2) {
                dragCopyMove(mFileTree.getCurrentPath());
            }
        } else if (dest != -2) {
            if (mFileTree.getCurrentFolder().getDisplayList().get(dest).isFolder) {

                View view = null;

                if (mViewType == ViewType.VIEW_TYPE_GRID) {
                    view = mGridView.getChildAt(dest - mGridView.getFirstVisiblePosition());
                } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
                    view = mListView.getChildAt(dest - mListView.getFirstVisiblePosition());
                }

                if (view != null) {
                    dragClearAnimation(view);
                }

                dragCopyMove(mFileTree.getCurrentFolder().getDisplayList().get(dest).paths);

            } else if (mFileManagerMode.getOperationMode() == 2) {
                dragCopyMove(mFileTree.getCurrentPath());
            }
        }
    }

    @Override
    public void dragDragEnded() {

    }

    /**
     * Checks the dragged item, syncs the select-all box and action bar, and returns the filtered
     * checked count. When selection mode is supported and the item is locked, it returns 0 and
     * checks nothing.
     */
    @Override
    public int dragStarted(int position) {
        int count = 0;

        if (getResources().getBoolean(R.bool.support_selection_mode)
                && FileInfo.getInstance().isLocked((Folder.DisplayListItem) mTreeAdapter.getItem(position))) {
            return count;
        }

        if (mViewType == ViewType.VIEW_TYPE_GRID) {
            mGridView.setItemChecked(position, true);
        } else if (mViewType == ViewType.VIEW_TYPE_LIST) {
            mListView.setItemChecked(position, true);
        }
        mTreeAdapter.setCheckbox(position, true);

        count = getCheckedItemCnt();

        // Called without the guard flag, so a change in this checkbox's state also runs
        // onCheckedChanged.
        mSelectAllCheckBox.setChecked(isSelectAll(count));

        displayActionBar();

        return count;
    }

    /**
     * Entering the drag area needs no handling here; target highlighting is done in dragLocation.
     */
    @Override
    public void dragEntered() {

    }
}
