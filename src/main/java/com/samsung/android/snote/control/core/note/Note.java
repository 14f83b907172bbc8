/*
 * Forwards every note operation to one slot of a fixed array of NoteSt objects, so each call
 * reaches the NoteSt chosen by this Note's selected index. The array and its size are static and
 * shared by every Note in the process, but each Note keeps its own selected index.
 * createCanvasCount must run once before anything else. Until then, all methods except
 * isInitialized and getCurrentPageIndex throw a NullPointerException, because they index mSt
 * without checking it. setCanvasIndex picks the slot, construct opens a document into it, and the
 * remaining methods read or edit that slot's pages, thumbnails, tags, history and saving.
 */
package com.samsung.android.snote.control.core.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasHelper;
import com.samsung.android.snote.control.core.note.canvas.CanvasObjectGuideDrawer;
import com.samsung.android.snote.control.core.note.canvas.SettingView;
import com.samsung.android.snote.control.ui.note.NoteActionBar;

import java.util.ArrayList;

public class Note
{
    /**
     * Inner (non-static) class, so an instance needs an enclosing Note, for example note.new
     * NoteInitializeData(). construct passes every field to the selected NoteSt in one call.
     */
    public class NoteInitializeData
    {
        public NoteInitializeData()
        {
            this.canvasLayout = new ArrayList<RelativeLayout>();
        }

        public Context context;
        public FrameLayout settingViewParent;
        public int spenViewResId;
        public int settingViewTopMargin;
        public int pageIndex;
        public String templateName;
        public String noteDocPath;
        public String noteDocName;
        public String noteDocPassWord;
        public boolean isNewlyCreated;
        public boolean isStartWithAddPage;
        public boolean forceRecover;
        /**
         * The only field with an explicit default; the others start as Java's zero, null or false
         * until the caller fills them.
         */
        public boolean obejectReceived = false;

        /**
         * construct reads only element 0 and then clears the list, so the list needs at least one
         * layout before each construct call.
         */
        public ArrayList<RelativeLayout> canvasLayout;
    }

    public interface onUpdateListener
    {
        void onChangedPage(int pageIndex, String path);

        void onChangedPageHistory();
    }

    public interface onPageHistoryListener
    {
        void onUndo();

        void onRedo();

        void onCommit();
    }

    /**
     * Static, so every Note instance sees the same slots, including the private Note that the
     * auto-save thread creates.
     */
    private static NoteSt[] mSt;
    private static int mStCount = 0;
    /**
     * Set once by the first successful createCanvasCount and never reset in this class, so the
     * array can be allocated only once per process.
     */
    private static boolean mIsInit = false;
    /**
     * Per instance and starting at 0, so a freshly created Note addresses slot 0 until
     * setCanvasIndex changes it.
     */
    private int mSelectedStIndex = 0;

    /**
     * Only the first call in the process, from any Note, allocates the slots and returns true.
     * Later calls return false and keep the existing array, even with a different count:
     * createCanvasCount(2) then createCanvasCount(3) leaves two slots. A count of 0 makes every
     * forwarding call throw ArrayIndexOutOfBoundsException. A negative count throws
     * NegativeArraySizeException before mIsInit is set.
     */
    public boolean createCanvasCount(int count)
    {
        boolean result = false;
        if (mIsInit) {
            // OR-ing false leaves result false, so a repeated call reports that no allocation
            // happened.
            result |= false;
        } else {
            mStCount = count;
            mSt = new NoteSt[mStCount];
            for (int i = 0; i < count; ++i) {
                mSt[i] = new NoteSt();
            }
            mIsInit = true;
            result |= true;
        }
        return result;
    }

    /**
     * Accepts an index below the shared slot count and stores it for this instance only. With two
     * slots, index 1 returns true and index 2 returns false with the selection unchanged. Before
     * createCanvasCount, mStCount is 0, so any index of 0 or more is refused.
     */
    public boolean setCanvasIndex(int index) {
        boolean result = false;
        if ( mStCount <= index) {
            result |= false;
        } else {
            mSelectedStIndex = index;
            result |= true;
        }
        return result;
    }

    public int getCanvasIndex() {
        return mSelectedStIndex;
    }

    /**
     * Opens a document in the selected slot from the bundle's fields and its first layout, and
     * returns that slot's result. An empty canvasLayout throws IndexOutOfBoundsException at get(0)
     * before the slot is touched.
     */
    public boolean construct(NoteInitializeData initData)
    {
        RelativeLayout layout = initData.canvasLayout.get(0);
            boolean ret = mSt[mSelectedStIndex].construct(initData.context,
                    layout, initData.settingViewParent,
                    initData.settingViewTopMargin, initData.spenViewResId,
                    initData.templateName, initData.noteDocPath, initData.noteDocName, initData.noteDocPassWord,
                    initData.pageIndex, initData.isNewlyCreated, initData.isStartWithAddPage, initData.forceRecover, initData.obejectReceived);
            // Runs whether ret is true or false, so the caller's list is always emptied after a
            // construct call that gets this far.
            initData.canvasLayout.clear();

            return ret;
    }
    public void discardCurrentNote() {
        mSt[mSelectedStIndex].discardCurrentNote();
    }

    public void destruct() {
        mSt[mSelectedStIndex].destruct();
    }

    /**
     * Returns false instead of throwing when createCanvasCount has not run yet.
     */
    public boolean isInitialized()
    {
        return mSt == null ? false : mSt[mSelectedStIndex].isInitialized();
    }

    /**
     * Returns 0 before allocation, the same value as a real first page, so callers cannot tell the
     * two cases apart from this result.
     */
    public int getCurrentPageIndex()
    {
        return mSt == null ? 0 : mSt[mSelectedStIndex].getCurrentPageIndex();
    }

    public int getTotalPageCount()
    {
        return mSt[mSelectedStIndex].getTotalPageCount();
    }

    public SpenNoteDoc getCurrentNoteDoc() {
        return mSt[mSelectedStIndex].getCurrentNoteDoc();
    }

    public SpenPageDoc getCurrentPageDoc() {
        return mSt[mSelectedStIndex].getCurrentPageDoc();
    }

    public int getCurrentPageWidth()
    {
        return mSt[mSelectedStIndex].getCurrentPageWidth();
    }

    public int getCurrentPageHeight()
    {
        return mSt[mSelectedStIndex].getCurrentPageHeight();
    }

    public SpenPageDoc getPageDoc(int index)
    {
        return mSt[mSelectedStIndex].getPageDoc(index);
    }

    public RelativeLayout getCurrentCanvasLayout()
    {
        return mSt[mSelectedStIndex].getCurrentCanvasLayout();
    }

    public void setOnUpdateListener(onUpdateListener listener)
    {
        mSt[mSelectedStIndex].setOnUpdateListener(listener);
    }

    public void setOnPageHistoryListener(onPageHistoryListener listener)
    {
        mSt[mSelectedStIndex].setOnPageHistoryListener(listener);
    }

    public String getCurrentNoteFilePath()
    {
        return mSt[mSelectedStIndex].getCurrentNoteFilePath();
    }

    public String getCurrentNoteFileName()
    {
        return mSt[mSelectedStIndex].getCurrentNoteFileName();
    }

    public void setCurrentNoteFileName(String fileName)
    {
        mSt[mSelectedStIndex].setCurrentNoteFileName(fileName);
    }

    public void setCurrentCoverType(int coverType)
    {
        mSt[mSelectedStIndex].setCurrentNoteCoverType(coverType);
    }

    public boolean comparePageLastEditedTimeValue()
    {
        return mSt[mSelectedStIndex].comparePageLastEditedTimeValue();
    }

    /**
     * All four addPage overloads pass their arguments unchanged to the matching overload of the
     * selected slot and return its result.
     */
    public boolean addPage()
    {
        return mSt[mSelectedStIndex].addPage();
    }

    public boolean addPage(int index)
    {
        return mSt[mSelectedStIndex].addPage(index);
    }

    public boolean addPage(String backgroundImagePath)
    {
        return mSt[mSelectedStIndex].addPage(backgroundImagePath);
    }

    public boolean addPage(int index, String backgroundImagePath)
    {
        return mSt[mSelectedStIndex].addPage(index, backgroundImagePath);
    }

    public boolean removeCurrentPage()
    {
        return mSt[mSelectedStIndex].removeCurrentPage();
    }
    public boolean removeCurrentPageInEditPage()
    {
        return mSt[mSelectedStIndex].removeCurrentPageInEditPage();
    }
    public boolean removePage(int index)
    {
        return mSt[mSelectedStIndex].removePage(index);
    }

    public void removePageAll()
    {
        mSt[mSelectedStIndex].removePageAll();
    }
    public void removePageAllFromEditPage()
    {
        mSt[mSelectedStIndex].removePageAllFromEditPage();
    }

    /**
     * Protected, unlike its neighbours, so only this package and subclasses can reach the slot's
     * thumbnail capture through Note.
     */
    protected Bitmap captureCurrentPageThumbnail()
    {
        return mSt[mSelectedStIndex].captureCurrentPageThumbnail();
    }

    /**
     * Passes false to the slot's createThumbnailCurrentPage; createThumbnailCurrentPageForced
     * makes the same call with true.
     */
    public void createThumbnailCurrentPage()
    {
        mSt[mSelectedStIndex].createThumbnailCurrentPage(false);
    }

    public boolean getThumbnailAsync(SpenPageDoc pageDoc, int width, ITaskResponse task, Object[] params)
    {
        return mSt[mSelectedStIndex].getThumbnailAsync(pageDoc, width, task, params);
    }

    public void createThumbnailCurrentPageForced()
    {
        mSt[mSelectedStIndex].createThumbnailCurrentPage(true);
    }

    public boolean createCurrentPageImage(ITaskResponse taskResponse) {
        return mSt[mSelectedStIndex].createCurrentPageImage(taskResponse);
    }

    public void removeCurrentNoteDoc() {
        mSt[mSelectedStIndex].removeCurrentNoteDoc();
    }

    public void removeNoteDoc(String noteDocName) {
        mSt[mSelectedStIndex].removeNoteDoc(noteDocName);
    }

    public CanvasHelper getCanvasHelper()
    {
        return mSt[mSelectedStIndex].getCanvasHelper();
    }

    public CanvasObjectGuideDrawer getCanvasObjectGuideDrawer()
    {
        return mSt[mSelectedStIndex].getCanvasObjectGuideDrawer();
    }

    public boolean setPrevPage()
    {
        return mSt[mSelectedStIndex].setPrevPage();
    }

    public boolean setNextPage()
    {
        return mSt[mSelectedStIndex].setNextPage();
    }

    /**
     * The slot decides whether pageIndex is valid; its result is returned as is.
     */
    public boolean setCurrentPage(int pageIndex) {
        return mSt[mSelectedStIndex].setCurrentPage(pageIndex);
    }

    public void updateCurrentPageDoc (){
        mSt[mSelectedStIndex].updateCurrentPageDoc();
    }

    /**
     * The short form asks for no transition effect and a change that is not undoable.
     */
    public void updateNote() {
        mSt[mSelectedStIndex].updateNote(CanvasConfigSpec.TransitionEffect.TRANSITION_EFFECT_NONE, false);
    }

    public void updateNote(CanvasConfigSpec.TransitionEffect effect, boolean undoable) {
        mSt[mSelectedStIndex].updateNote(effect, undoable);
    }
    public boolean isNeedToUpdate() {
        return mSt[mSelectedStIndex].isNeedToUpdate();
    }

    public void setFavorite(int pageIndex, boolean status)
    {
        mSt[mSelectedStIndex].setFavorite(pageIndex, status);
    }

    /**
     * The one-argument form saves with SAVE_MODE_NONE; the auto-save thread instead calls the
     * two-argument form with AUTO_SAVE_MODE.
     */
    public void saveNote(boolean isTempSaving)
    {
        mSt[mSelectedStIndex].saveNote(isTempSaving, NoteActionBar.NoteSaveMode.SAVE_MODE_NONE);
    }

    public void saveNote(boolean isTempSaving, NoteActionBar.NoteSaveMode mSaveMode)
    {
        mSt[mSelectedStIndex].saveNote(isTempSaving, mSaveMode);
    }

    public void setChangeBackgroundAllPageValue(int value) {
        mSt[mSelectedStIndex].setChangeBackgroundAllPageValue(value);
    }

    public int getChangeBackgroundAllPageValue() {
        return mSt[mSelectedStIndex].getChangeBackgroundAllPageValue();
    }

    public void setAllPageBackgroundImage(String currentPath, NoteConfigSpec.BackgroundImageMode backgroundImageMode) {
        mSt[mSelectedStIndex].setAllPageBackgroundImage(currentPath, backgroundImageMode);
    }

    public void updatePageDocThumbImage(int i) {
        mSt[mSelectedStIndex].updatePageDocThumbImage(i);
    }

    public void setBackgroundImage(String backgroundImagePath, NoteConfigSpec.BackgroundImageMode backgroundImageMode)
    {
        mSt[mSelectedStIndex].setBackgroundImage(backgroundImagePath, backgroundImageMode);
    }

    /**
     * bgResId is an Integer array, not an int array; all five arguments go to the slot unchanged.
     */
    public String getBackgroundImagePath(int bgIndex, int ptIndex, boolean isCustomBgImage,
                                         Integer[] bgResId, String currentPath)
    {
        return mSt[mSelectedStIndex].getBackgroundImagePath(bgIndex, ptIndex, isCustomBgImage, bgResId, currentPath);
    }

    public void currentPageToImageFile(String pageToImageFilePath)
    {
        mSt[mSelectedStIndex].currentPageToImageFile(pageToImageFilePath);
    }

    public PageThumb getPageThumbnail()
    {
        return mSt[mSelectedStIndex].getPageThumbnail();
    }

    public void pageToImageFile(int pageIndex, String pageToImageFilePath)
    {
        mSt[mSelectedStIndex].pageToImageFile(pageIndex, pageToImageFilePath);
    }

    public Bitmap captureCurrentPage(boolean onlyCanvas)
    {
        return mSt[mSelectedStIndex].captureCurrentPage(onlyCanvas);
    }

    public Bitmap capturePage(int pageIndex) {
        return mSt[mSelectedStIndex].capturePage(pageIndex);
    }

    public Bitmap capturePreviewThumbnail(int itemWidth) {
        return mSt[mSelectedStIndex].capturePreviewThumbnail(itemWidth);
    }

    public Bitmap capturePageThumbnail(int pageIndex) {
        return mSt[mSelectedStIndex].capturePageThumbnail(pageIndex);
    }

    public boolean isUndoable()
    {
        return mSt[mSelectedStIndex].isUndoable();
    }

    public boolean isRedoable()
    {
        return mSt[mSelectedStIndex].isRedoable();
    }

    public void undo()
    {
        mSt[mSelectedStIndex].undo();
    }

    public void redo()
    {
        mSt[mSelectedStIndex].redo();
    }

    public void undoAll()
    {
        mSt[mSelectedStIndex].undoAll();
    }

    public void redoAll()
    {
        mSt[mSelectedStIndex].redoAll();
    }

    public String[] getTagKeyCurrentNote()
    {
        return mSt[mSelectedStIndex].getTagKeyCurrentNote();
    }

    public void setTagKeyCurrentNote(String[] tagKeyList)
    {
        mSt[mSelectedStIndex].setTagKeyCurrentNote(tagKeyList);
    }

    public ArrayList<String> getTagCurrentPage()
    {
        return mSt[mSelectedStIndex].getTagCurrentPage();
    }

    public void addTagCurrentPage(String key)
    {
        mSt[mSelectedStIndex].addTagCurrentPage(key);
    }

    public void removeTagCurrentPage(String key)
    {
        mSt[mSelectedStIndex].removeTagCurrentPage(key);
    }

    public void removeTagOtherPage(String key)
    {
        mSt[mSelectedStIndex].removeTagOtherPage(key);
    }

    public boolean isNoteLock()
    {
        return mSt[mSelectedStIndex].isNoteLock();
    }

    public boolean isNeedToDeleteNote()
    {
        return mSt[mSelectedStIndex].isNeedToDeleteNote();
    }

    public boolean isNoteChanged()
    {
        return mSt[mSelectedStIndex].isNoteChanged();
    }

    public boolean isNoteRecovered()
    {
        return mSt[mSelectedStIndex].isNoteRecovered();
    }

    public void setNoteChanged(boolean result)
    {
        mSt[mSelectedStIndex].setNoteChanged(result);
    }

    public boolean isPageChanged() {
        return mSt[mSelectedStIndex].isPageChanged();
    }

    public boolean isNoteNewlyCreated()
    {
        return mSt[mSelectedStIndex].isNoteNewlyCreated();
    }

    public String getCurrentNoteFullPath()
    {
        return mSt[mSelectedStIndex].getCurrentNoteFullPath();
    }

    public void startRecord()
    {
        mSt[mSelectedStIndex].startRecord();
    }

    public void stopRecord()
    {
        mSt[mSelectedStIndex].stopRecord();
    }

    public boolean isRecorded()
    {
        return mSt[mSelectedStIndex].isRecorded();
    }

    public boolean isCanvasViewAvail() {
        return mSt[mSelectedStIndex].isCanvasViewAvail();
    }

    public long getNoteOpenTime()
    {
        return mSt[mSelectedStIndex].getNoteOpenTime();
    }

    public void setNoteOpenTime()
    {
        mSt[mSelectedStIndex].setNoteOpenTime();
    }

    public boolean isRecording()
    {
        return mSt[mSelectedStIndex].isRecording();
    }

    public int getReplayState() {
        return mSt[mSelectedStIndex].getReplayState();
    }

    public void setOpenedNoteDoc() {
        mSt[mSelectedStIndex].setOpenedNoteDoc();
    }

    public int isOpenedNoteDoc() {
        return mSt[mSelectedStIndex].isOpenedNoteDoc();
    }

    public void saveLastInputCanvasMode()
    {
        mSt[mSelectedStIndex].saveLastInputCanvasMode();
    }

    public void setLastInputCanvasMode()
    {
        mSt[mSelectedStIndex].setLastInputCanvasMode();
    }

    public GuideLineHelper getGuideLineHelper()
    {
        return mSt[mSelectedStIndex].getGuideLineHelper();
    }

    public boolean hasVoiceMemo()
    {
        return mSt[mSelectedStIndex].hasVoiceMemo();
    }

    public void setLaunchEditMode(boolean launchEditMode)
    {
        mSt[mSelectedStIndex].setLaunchEditMode(launchEditMode);
    }

    public boolean getLaunchEditMode()
    {
        return mSt[mSelectedStIndex].getLaunchEditMode();
    }

    public boolean isLandscapeTemplateCurrentNote()
    {
        return mSt[mSelectedStIndex].isLandscapeTemplateCurrentNote();
    }


    /**
     * The item list and listener are handed to the slot, which builds and returns the menu.
     */
    public SpenContextMenu createContextMenu(ArrayList<SpenContextMenuItemInfo> contextMenuItemList, final SpenContextMenu.ContextMenuListener mSelectContextMenuListener) {
        return mSt[mSelectedStIndex].createContextMenu(contextMenuItemList, mSelectContextMenuListener);

    }

    public void updatePageIndex(int pageIndex)
    {
        mSt[mSelectedStIndex].updatePageIndex(pageIndex);
    }

    public void clearAllCurrentPage()
    {
        mSt[mSelectedStIndex].clearAllCurrentPage();

    }

    /**
     * Acts only when the slot reports isNeedToDeleteNote; otherwise it does nothing. It refreshes
     * the media database through the application instance, builds a forced thumbnail of the
     * current page, and only then calls saveThumbnailDb with ONLY_SAVE_MODE.
     */
    public void saveThumbnailForNewlyNote()
    {
        if (mSt[mSelectedStIndex].isNeedToDeleteNote())
        {
            Common.refreshMediaDb(SNote.getInstance(), null);
            createThumbnailCurrentPageForced();
            mSt[mSelectedStIndex].saveThumbnailDb(NoteActionBar.NoteSaveMode.ONLY_SAVE_MODE);
        }
    }

    public SettingView getSettingView() {
        return mSt[mSelectedStIndex].getSettingView();
    }

    public boolean getRecoveredNoteState() {
        return mSt[mSelectedStIndex].getRecoveredNoteState();
    }

    public void updateCanvasView() {
        mSt[mSelectedStIndex].updateCanvasView();
    }

    public void clearRecordedObject() {
        mSt[mSelectedStIndex].clearRecordedObject();
    }

    public String getTextDataFromPage(int i) {
        return mSt[mSelectedStIndex].getTextDataFromPage(i);
    }

    /**
     * getCaturePageId returns the value this stores, read back from the same slot.
     */
    public void setCapturePageId(String id) {
        mSt[mSelectedStIndex].setCapturePageId(id);
    }

    public String getCaturePageId() {
        return mSt[mSelectedStIndex].getCapturePageId();
    }

    /**
     * Capitalised name kept as the slot's own method name; it forwards with no arguments.
     */
    public void TemporarySaveNote() {
        mSt[mSelectedStIndex].TemporarySaveNote();
    }

    public boolean toastMaximumPage() {
        return mSt[mSelectedStIndex].toastMaximumPage();
    }

}
