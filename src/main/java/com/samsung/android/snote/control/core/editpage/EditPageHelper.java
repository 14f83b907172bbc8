/*
 * Wraps the currently open note for a page-management screen: it copies, pastes, deletes, moves,
 * duplicates and adds pages, and keeps page thumbnails, page-index entries and stroke-search
 * records in step with each change. A second note can be opened alongside for comparison, and its
 * pages can be copied into the current note. Paste depends on a prior copy call that records the
 * selected positions. Pages brought in from the other note carry an "Add drag & drop" marker that
 * later calls can query and clear. Most operations unload page objects after copying so the page
 * content is not kept loaded.
 */
package com.samsung.android.snote.control.core.editpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.SparseBooleanArray;
import android.widget.ImageView;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.ITaskResponse;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageIndexManager;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.PageThumb;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec;
import com.samsung.android.snote.control.core.search.Searcher;
import com.samsung.android.snote.control.core.search.stroke.StrokeSearch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class EditPageHelper {

    private static final String TAG = "EditPageHelper";
    /**
     * Every public method goes through this note. When it is not initialized, the thumbnail cache,
     * page-index manager and context stay null.
     */
    private Note mNote;
    private PageThumb mPageThumb;
    private String mOtherNotePath;
    /**
     * Second note opened by setOtherNoteforCompare; it stays null when nothing is open or when
     * opening or the orientation check fails.
     */
    private SpenNoteDoc mOtherNoteDoc = null;
    /**
     * Current-note page positions recorded by copy and read by paste.
     */
    private ArrayList<Integer> mItemsToCopy;
    private Context mContext = null;
    private PageIndexManager mPageIndexManager = null;

    /**
     * If the note is not initialized, only the error is logged and the other fields remain null,
     * so callers should check checkNoteInitialized before using the helper.
     */
    public EditPageHelper(Context context) {
        mNote = new Note();

        if ( mNote == null || mNote.isInitialized() == false) {
            Log.e(TAG, "EditPageHelper - mNote is invalid");
        } else {
            mPageThumb = mNote.getPageThumbnail();
            SpenNoteDoc spennotedoc = mNote.getCurrentNoteDoc();
            mPageIndexManager = new PageIndexManager(spennotedoc);
            mContext = context;
        }
    }

    public boolean checkNoteInitialized() {
        boolean ret = true;
        if (mNote == null || !mNote.isInitialized()) {
            ret = false;
        }
        return ret;
    }

    public boolean isLandscapeTemplate() {
        return mNote.isLandscapeTemplateCurrentNote();
    }

    /**
     * Collects the keys whose value is true, in the array's key order, replacing any earlier
     * selection. Example: {1:true, 3:false, 4:true} stores [1, 4] and returns 2.
     */
    public int copy(SparseBooleanArray copylist) {

        int checkedCount = 0;
        mItemsToCopy = new ArrayList<Integer>(copylist.size());

        for (int index = 0; index < copylist.size(); index++) {
            if (copylist.valueAt(index)) {
                mItemsToCopy.add(copylist.keyAt(index));
                checkedCount++;
            }
        }
        return checkedCount;
    }

    private Bitmap getThumbnaiFileCopy(File tempFile) {
        Bitmap tempBmp = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.outWidth = 300;
        option.outHeight = 533;

        if (null != tempFile) {
            tempBmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath(),
                    option);
        }

        return tempBmp;
    }

    /**
     * Inserts copies of the pages chosen by copy after position, in selection order. Example:
     * position 3 with a selection of [0, 2] gives new pages at 4 and 5. The loop stops early once
     * the note reaches the page cap.
     */
    public void paste(int position) {

        int destination = position + 1;
        ArrayList<SpenPageDoc> itemtocopy = new ArrayList<SpenPageDoc>();
        int index = 0;

        // Resolves every source page before anything is inserted, so the stored positions still
        // refer to the note as it was when copy ran.
        for (index = 0; index < mItemsToCopy.size(); index++) {
            itemtocopy.add(mNote.getCurrentNoteDoc().getPage(mItemsToCopy.get(index)));
        }

        for (index = 0; index < itemtocopy.size(); index++) {

            if (toastMaximumPage()) {
                break;
            }

            SpenPageDoc sourcePage = itemtocopy.get(index);

            // The source's index is looked up again by id because earlier insertions in this loop
            // may have shifted it. It is needed to find the source's thumbnail.
            int pageIdx = mNote.getCurrentNoteDoc().getPageIndexById(sourcePage.getId());
            SpenPageDoc page = mNote.getCurrentNoteDoc().insertPage(destination + index);
            // The new copy leaves the index list, so a copied page never duplicates an existing
            // index entry.
            page.copy(sourcePage);

            mPageIndexManager.removePageIndex(page, false);

            Bitmap bitmap = null;
            if (mPageThumb != null) {
                bitmap = mPageThumb.getPageThumbImage(pageIdx);
                if (bitmap != null) {
                    // The thumbnail is given a mutable ARGB_8888 copy, so the source and the new
                    // page do not share one bitmap. If there is no cached bitmap, the thumbnail
                    // file is decoded instead, and a null entry is still added so the thumbnail
                    // list keeps the same number of entries as pages.
                    mPageThumb.addThumbInfo((destination + index),
                            bitmap.copy(Bitmap.Config.ARGB_8888, true), null);
                } else {
                    File ThumbFile = mPageThumb.getPageThumbFile(pageIdx);
                    Bitmap tempBmp = getThumbnaiFileCopy(ThumbFile);
                    if (tempBmp != null) {
                        mPageThumb.addThumbInfo((destination + index), tempBmp, null);
                    } else {
                        mPageThumb.addThumbInfo((destination + index), null, null);
                    }
                }
            }
            try {
                if (sourcePage.isObjectLoaded()) {
                    sourcePage.unloadObject();
                }
                if (page.isObjectLoaded()) {
                    page.unloadObject();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the current note has 500 or more pages; paste and copy-from-other-note use
     * it as the cap.
     */
    private boolean toastMaximumPage() {
        boolean maxcreation = false;
        int totalPageCount;

        totalPageCount = mNote.getTotalPageCount();

        if (totalPageCount >= 500) {
            maxcreation = true;
        }
        return maxcreation;
    }

    public int getPageCount() {
        return mNote.getTotalPageCount();
    }

    public int getCurrentIndex()
    {
        return mNote.getCurrentPageIndex();
    }

    /**
     * Returns true when any removed page was at or before the current page, telling the caller
     * that the current page changed or shifted.
     */
    public boolean deletePage(ArrayList<Integer> mlistDrag, boolean isAllcheck) {

        boolean isRemovedCurrentPage = false;
        // When every page is deleted, the whole note's stroke-search data and all index entries
        // are cleared at once instead of page by page. updateNote(true) then adds a fresh page.
        if (isAllcheck) {
            if (SNote.getInstance().isStrokeSearchEnabled()) {
                String path = mNote.getCurrentNoteFilePath() + mNote.getCurrentNoteFileName();
                StrokeSearch.delete(mContext, "samsung.strokesearch.provider.snote", path);
            }
            mPageIndexManager.PageIndexCountToZero();
            mNote.removePageAllFromEditPage();

        } else {
            // Captured once before deletion so that the returned flag compares against the page
            // that was current at the start.
            int currentPageIndex = mNote.getCurrentPageIndex();

            int size = mlistDrag.size();

            // Runs from the last entry backward, so with indices in ascending order a removal
            // never shifts the indices still waiting to be removed.
            for (int index = size - 1; index >= 0; index--) {

                int pageIndex = mlistDrag.get(index);

                if (SNote.getInstance().isStrokeSearchEnabled()) {
                    String path = mNote.getCurrentNoteFilePath() + mNote.getCurrentNoteFileName();
                    SpenPageDoc tempPageDoc = mNote.getCurrentNoteDoc().getPage(pageIndex);
                    StrokeSearch.delete(mContext, path, tempPageDoc.getId());
                }
                mPageIndexManager.decreasePageIndexCount(pageIndex);
                if (pageIndex == currentPageIndex)
                    isRemovedCurrentPage = true;

                if (pageIndex <= currentPageIndex)
                    isRemovedCurrentPage = true;

                // Compares against the live current index, which can change as pages are removed.
                // The current page goes through its own removal call.
                if (pageIndex == mNote.getCurrentPageIndex()) {
                    mNote.removeCurrentPageInEditPage();
                } else {
                    mNote.removePage(pageIndex);
                }

            }
        }

        return isRemovedCurrentPage;
    }

    /**
     * Only for the all-deleted case: adds one page and makes page 0 current, so the note has a
     * page to show.
     */
    public void updateNote(boolean isAllcheck) {
        if (isAllcheck) {
            mNote.addPage();
            mNote.setCurrentPage(0);
        }
    }
    /**
     * Single-page removal. A running search is reset because page positions change after the
     * deletion.
     */
    public void deletePage(int position) {

        if (SNote.getInstance().isStrokeSearchEnabled()) {
            String path = mNote.getCurrentNoteFilePath() + mNote.getCurrentNoteFileName();
            SpenPageDoc tempPageDoc = mNote.getCurrentNoteDoc().getPage(position);
            StrokeSearch.delete(mContext, path, tempPageDoc.getId());
        }

        if (Searcher.isSearching()) {
            Searcher.reset(true);
        }

        mPageIndexManager.decreasePageIndexCount(position);

        if (position == mNote.getCurrentPageIndex()) {
            mNote.removeCurrentPage();
        } else {
            mNote.removePage(position);
        }
    }

    /**
     * Inserts at position, makes that page current and renders its thumbnail right away.
     */
    public void addPage(int position) {
        mNote.addPage(position);
        mNote.setCurrentPage(position);
        mNote.createThumbnailCurrentPage();
    }

    /**
     * movePageIndex takes a relative step. Example: start 2 and end 5 gives 3; start 5 and end 2
     * gives -3. The thumbnail list is moved the same way so the entries stay matched to their
     * pages.
     */
    public void movePage(int startposition, int endposition) {
        SpenPageDoc pageDoc = mNote.getCurrentNoteDoc().getPage(startposition);

        mNote.getCurrentNoteDoc().movePageIndex(pageDoc, endposition - startposition);
        if (mPageThumb != null) {
            mPageThumb.movePageThumbInfo(startposition, endposition);
        }
        mNote.setCurrentPage(endposition);

        // A running search is restarted from the page's new position so that its results follow
        // the move.
        if (Searcher.isSearching()) {

            Searcher.reset(true);
            Searcher searchFunction = new Searcher(mContext);
            searchFunction.updateSeachingPage(endposition);
            searchFunction.run(null);
        }

    }

    /**
     * Inserts a copy right after position and keeps position as the current page.
     */
    public void duplicatePage(int position) {

        SpenPageDoc sourcepage = mNote.getCurrentNoteDoc().getPage(position);
        SpenPageDoc pageToPasteOn = mNote.getCurrentNoteDoc().insertPage((position + 1));

        if (mPageThumb != null)
        {
            Bitmap bitmap = mPageThumb.getPageThumbImage(position);

            if ( bitmap != null)
            {
                    // The copy is immutable, unlike in paste, and the inserted entry may be null
                    // when no bitmap was cached.
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            mPageThumb.addThumbInfo( (position + 1), bitmap, null);
        }

        pageToPasteOn.copy(sourcepage);
        // The duplicate is taken out of the index list so that only the original keeps its index
        // entry.
        mPageIndexManager.removePageIndex(pageToPasteOn, false);

        try {
            sourcepage.unloadObject();
            pageToPasteOn.unloadObject();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        mNote.setCurrentPage(position);
    }

    /**
     * Prefers the cached bitmap. A cached bitmap that is null or already recycled is replaced by
     * decoding the thumbnail file at full size. Returns null when neither is available.
     */
    public Bitmap getPageThumbnail(int position) {
        Bitmap ret = null;
        File thumbFile = null;

        if (mPageThumb != null) {
            ret = mPageThumb.getPageThumbImage(position);
        }

        if (ret == null || ret.isRecycled()) {
            if (ret == null)
                Log.e(TAG, "Bitmap is Null!");
            else
                Log.e(TAG, "Bitmap is Recycled!");

            if (mPageThumb != null)
                thumbFile = mPageThumb.getPageThumbFile(position);

            if (thumbFile != null)
                ret = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
        }

        return ret;
    }

    /**
     * Hands the page and its position to the note for background rendering. The listener receives
     * the result, and the boolean comes straight from the note.
     */
    public boolean getPageThumbnailAsync(int position, ITaskResponse listener, Object[] params) {
        return mNote.getThumbnailAsync(mNote.getPageDoc(position), position, listener, params);
    }

    public boolean checkFlexiblePage(int position) {

        return false;
    }

    /**
     * Opens filePath + fileName as the comparison note and returns true only if it opened and its
     * orientation matches the current note's. Any note opened earlier is closed first. A locked
     * file is opened with the password. Load exceptions are only logged, which leaves the document
     * null and the result false.
     */
    public boolean setOtherNoteforCompare(String filePath, String fileName, String password) {

        boolean ret = false;
        String tempPath = "";
        tempPath = filePath + fileName;
        int width = 0;
        Point mDisplaySize = Common.getScreenSize(mContext);

        // The load width follows the file's orientation: 0 takes the shorter screen side, anything
        // else takes the longer. Example: on a 1080x1920 screen, 0 gives 1080 and other values
        // give 1920.
        if (SpenNoteFile.getOrientation(tempPath) == 0)
        {
            width = Math.min(mDisplaySize.x, mDisplaySize.y);
        }
        else
        {
            width = Math.max(mDisplaySize.x, mDisplaySize.y);
        }

        try {

            mPathForOtherNote = tempPath;
            if (mOtherNoteDoc != null) {
                closeOtherNoteDoc();
                mOtherNoteDoc = null;
            }

            if (SpenNoteFile.isLocked(tempPath)) {
                try {
                    mOtherNoteDoc = new SpenNoteDoc(mContext, tempPath, password,
                            width, 0);
                } catch (SpenInvalidPasswordException e) {
                    e.printStackTrace();
                } catch (SpenUnsupportedVersionException e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    mOtherNoteDoc = new SpenNoteDoc(mContext, tempPath,
                            width, 0);
                } catch (SpenInvalidPasswordException e) {
                    e.printStackTrace();
                } catch (SpenUnsupportedVersionException e) {
                    e.printStackTrace();
                }
            }
            // The path is recorded even when opening failed. The image loader exists only when a
            // document was opened.
            mOtherNotePath = tempPath;
            if (mOtherNoteDoc != null)
                mOtherNoteImageLoader = new OtherNoteImageLoader(mContext, mOtherNoteDoc, mOtherNotePath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SpenUnsupportedTypeException e) {
            e.printStackTrace();
        }

        if (mOtherNoteDoc != null) {
            // A note whose orientation differs is closed straight away, so a loaded mOtherNoteDoc
            // always has the same orientation as the current note.
            if (mOtherNoteDoc.getOrientation() != mNote.getCurrentNoteDoc().getOrientation()) {
                closeOtherNoteDoc();
                mOtherNoteDoc = null;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    OtherNoteImageLoader mOtherNoteImageLoader = null;
    String mPathForOtherNote = null;

    /**
     * Loads the other note's page image at position into the view through the loader; with no
     * loader it only logs.
     */
    public void getLoadBitmap(ImageView imageView, int position) {

        if (mOtherNoteImageLoader != null)
            mOtherNoteImageLoader.loadBitmap(imageView, position);
        else
            Log.e(TAG, "mOtherNoteImageLoader is null");
    }

    public String getOtherNoteFullPath() {
        return mOtherNotePath;
    }

    public String getOtherNoteCoverImageUri() {
        return mOtherNoteDoc == null ? null: mOtherNoteDoc.getCoverImagePath();
    }

    /**
     * Returns 0 when no other note is open, while getOtherNoteTotalCount returns -1 in that case.
     */
    public int getOtherNotePageCount() {
        return mOtherNoteDoc == null ? 0 : mOtherNoteDoc.getPageCount();
    }

    /**
     * Does nothing if no other note is open or the page cap is reached. An out-of-range
     * destination is caught and nothing changes. Otherwise the page is copied in, marked with "Add
     * drag & drop", stripped of voice-tag objects, dropped from the index list, given a half-scale
     * thumbnail, and made current.
     */
    public void copyPageOtherNoteToCurrentNote(int srcPageIndex,
            int destinationPageIndex) {

        if (mOtherNoteDoc == null || toastMaximumPage()) {
            return;
        }

        SpenPageDoc sourcePageDoc = mOtherNoteDoc.getPage(srcPageIndex);
        SpenPageDoc pageToPasteOn = null;

        try {
            pageToPasteOn = mNote.getCurrentNoteDoc().insertPage(
                    destinationPageIndex);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        pageToPasteOn.copy(sourcePageDoc);
        pageToPasteOn.setExtraDataInt("Add drag & drop", 1);
        deleteVoiceTag(destinationPageIndex);
        mPageIndexManager.removePageIndex(pageToPasteOn, false);

        if (mPageThumb != null) {
            // The copied page has no thumbnail yet, so render one from the page itself
            SpenCapturePage sCapturePage = new SpenCapturePage(mContext);
            sCapturePage.setPageDoc(pageToPasteOn);
            Bitmap bitmap = sCapturePage.capturePage(0.5f);
            if (bitmap != null) {
                mPageThumb.addThumbInfo(destinationPageIndex, bitmap, null);
            }
            // Detaching the page before close keeps the capture from holding the pasted page.
            sCapturePage.setPageDoc(null);
            sCapturePage.close();
        }

        try {
            if (sourcePageDoc.isObjectLoaded()) {
                sourcePageDoc.unloadObject();
            }
            if (pageToPasteOn.isObjectLoaded()) {
                pageToPasteOn.unloadObject();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        mNote.setCurrentPage(destinationPageIndex);
    }
    /**
     * Removes voice-tag container objects, identified by their "Type" extra value, from a page of
     * the current note. It does nothing when no other note is open, so it only acts in the compare
     * flow.
     */
    public void deleteVoiceTag(int pageIndex){
        if (mOtherNoteDoc == null) {
            return;
        }
        SpenPageDoc tempSpenPageDocForVoice = mNote.getPageDoc(pageIndex);
        if (tempSpenPageDocForVoice == null)
            return;
        ArrayList<SpenObjectBase> objList = tempSpenPageDocForVoice.getObjectList();
        if (objList != null)
        {
            for (SpenObjectBase object : objList)
            {
                if (ObjectConfigSpec.ObjectType.TYPE_CONTAINER_VOICETAG.toInt() == object
                        .getExtraDataInt("Type"))
                {
                    mNote.getPageDoc(pageIndex).removeObject(object);
                }
            }
        }
    }
    public String[] getVoiceFileList() {
        return mOtherNoteDoc == null ? null : mOtherNoteDoc
                .getExtraDataStringArray("VoiceMemo");
    }

    /**
     * Maps each "VoiceMemo" key of the other note to its attached-file path, keeping the same
     * order as the key list. Returns null with no other note.
     */
    public String[] getVoiceFilePathList(){
        String [] VoiceFilePathList = null;
        if (mOtherNoteDoc != null) {
            String [] VoiceKeyList = mOtherNoteDoc.getExtraDataStringArray("VoiceMemo");
            if (VoiceKeyList == null) VoiceKeyList = new String[0];
            VoiceFilePathList = new String[VoiceKeyList.length];
            for (int i =0; i < VoiceKeyList.length; i++) {
                VoiceFilePathList[i] = mOtherNoteDoc.getAttachedFile(VoiceKeyList[i]);
            }
        }
        return VoiceFilePathList;
    }

    /**
     * Reads the current note's "VoiceMemo" list but returns null whenever no other note is open.
     */
    public String[] getCurrentNoteVoiceFileList() {
        return mOtherNoteDoc == null ? null : mNote.getCurrentNoteDoc()
                .getExtraDataStringArray("VoiceMemo");
    }

    public boolean isCurrentNoteLock() {
        return mNote.isNoteLock();
    }

    public String getCurrentNoteFullPath() {
        return mNote.getCurrentNoteFullPath();
    }
    /**
     * Returns the current file name with everything from ".spd" onward removed, or null when the
     * note or name is missing.
     */
    public String getCurrentNoteName() {
    	String nameOfNote=null;
    	if(mNote!=null) {
    		nameOfNote = mNote.getCurrentNoteFileName();
    		if (nameOfNote!=null) {
    			nameOfNote = nameOfNote.substring(0, nameOfNote.indexOf(".spd"));
    		}    		
    	}
    	return nameOfNote;
    }

    public int getOtherNoteTotalCount() {
        return mOtherNoteDoc == null ? -1 : mOtherNoteDoc.getPageCount();
    }

    public String getPageIdByIndex(int position) {
        return mNote.getCurrentNoteDoc().getPageIdByIndex(position);
    }

    public int getPageIndexById(String pageId) {
        return mNote.getCurrentNoteDoc().getPageIndexById(pageId);
    }

    /**
     * AddPageIndex and SetPageIndex both pass their arguments unchanged to setPageIndex; the
     * addindex flag decides the effect.
     */
    public void AddPageIndex(int position, String Title, String pageColor,
            boolean addindex) {
        if (mPageIndexManager != null) {
            mPageIndexManager.setPageIndex(position, Title, pageColor,
                    addindex);
        }
    }

    /**
     * Passes true here, while the copy paths pass false when removing a copied page's index.
     */
    public void RemovePageIndex(int position) {
        if (mPageIndexManager != null) {
            mPageIndexManager.removePageIndex(mNote.getCurrentNoteDoc().getPage(position),
                    true);
        }
    }

    public void SetPageIndex(int position, String Title, String pageColor,
            boolean addindex) {
        if (mPageIndexManager != null) {
            mPageIndexManager.setPageIndex(position, Title, pageColor,
                    addindex);
        }
    }

    public int getPageIndexCount() {
        return mPageIndexManager.getPageIndexCount();
    }

    public int getMaxPageIndexCount() {
        return mPageIndexManager.getMaxPageIndexCount();
    }

    public String[] getPageIndexIds() {
        return mPageIndexManager.getPageIndexIds();
    }

    public String getPageIndexTitle(int pageindex) {
        return mPageIndexManager.getPageIndexTitle(pageindex);
    }

    public String getPageIndexColor(int pageindex) {
        return mPageIndexManager.getPageIndexColor(pageindex);
    }

    /**
     * True when the page has at least one tag.
     */
    public boolean hasTag(int pageindex) {
        SpenPageDoc pagedoc = mNote.getCurrentNoteDoc().getPage(pageindex);
        return pagedoc.getTag().size() > 0;
    }

    public boolean isMatchTemplateOrientation(int orientation) {
        return mNote != null && mNote.getCurrentNoteDoc() != null &&
                orientation == mNote.getCurrentNoteDoc().getOrientation();
    }

    /**
     * Clears the "Add drag & drop" marker from every page of the current note, regardless of
     * position. Returns false only if an exception interrupts the loop.
     */
    public boolean removePageTag(int position) {
        boolean result = false;
        try {
            int count = mNote.getCurrentNoteDoc().getPageCount();
            for (int i = 0; i < count; i++) {
                SpenPageDoc mPageDoc = mNote.getCurrentNoteDoc().getPage(i);
                if (mPageDoc.hasExtraDataInt("Add drag & drop")) {
                    mPageDoc.removeExtraDataInt("Add drag & drop");
                }

            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True only when the page at position still carries the marker set by
     * copyPageOtherNoteToCurrentNote. Any exception, such as a bad position, gives false.
     */
    public boolean hasRemovePageTag(int position) {
        boolean result = false;
        try {
            SpenPageDoc mPageDoc = mNote.getCurrentNoteDoc().getPage(position);
            if (mPageDoc.hasExtraDataInt("Add drag & drop")) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns -1 when the note is unavailable or has no attached files, 0 when no "VoiceMemo" list
     * exists, and otherwise the list length.
     */
    public int getVoiceCount() {
        String[] VoiceMemoKeyList;
        int nVoiceCount = -1;
        if (mNote != null && mNote.isInitialized() && mNote.getCurrentNoteDoc() != null
                && mNote.getCurrentNoteDoc().getAttachedFileCount() > 0) {
            VoiceMemoKeyList = mNote.getCurrentNoteDoc()
                    .getExtraDataStringArray("VoiceMemo");
            if (VoiceMemoKeyList != null) {
                nVoiceCount = VoiceMemoKeyList.length;
            } else {
                nVoiceCount = 0;
            }
        }

        return nVoiceCount;
    }

    /**
     * Destroys the image loader before closing the document, so the loader does not use a closed
     * note. The caller sets mOtherNoteDoc to null afterward.
     */
    public void closeOtherNoteDoc() {
        if (mOtherNoteImageLoader != null) {
            mOtherNoteImageLoader.destruct();
            mOtherNoteImageLoader = null;
        }
        try {
            if (mOtherNoteDoc != null) {
                mOtherNoteDoc.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The open note as the page list's handlers of the other layout use it.
    public com.samsung.android.snote.control.core.note.NoteHelper note;

    public Context context;
    /** The folder that new notes of the page list are saved in, and the file a save goes to. */
    public String storagePath;
    public String saveFilePath;
    /** The note has changes that the page list made. */
    public boolean isDirty;
    /** Voice files that a copy brought along from another note. */
    public ArrayList<String> copiedVoiceFiles = new ArrayList<String>();
    /** The note that pages are copied or moved into, and its pages' thumbnails. */
    public String targetNotePath;
    public SpenNoteDoc targetNoteDoc;
    public int targetPageCount;
    public SpenNoteDoc newNoteDoc;
    public com.samsung.android.snote.control.core.note.NoteThumbnailHelper pageList;

    public int getVoiceMemoCount() {
        String[] files = getCurrentNoteVoiceFileList();
        return files == null ? 0 : files.length;
    }

    public void setVoiceFilePaths(ArrayList<String> paths) {
        copiedVoiceFiles = paths;
    }

    /** The folder of the open note. */
    public String getStoragePath() {
        String path = getCurrentNoteFullPath();
        return path == null ? null : path.substring(0, path.lastIndexOf('/') + 1);
    }

    /** Copies the pages after position, as paste does with a selection. */
    public boolean copyPages(int position, ArrayList<Integer> pages) {
        if (pages == null || pages.isEmpty()) {
            return false;
        }
        mItemsToCopy = pages;
        paste(position);
        return true;
    }

    /** Copies the page right after itself; false when the page cap stops it. */
    public boolean duplicatePageAt(Integer position) {
        int count = getPageCount();
        duplicatePage(position.intValue());
        return getPageCount() > count;
    }

    /** Starts a new note for pages that are copied or moved out of the open one. */
    public void createNoteDoc(String path) {
        newNoteDoc = com.samsung.android.snote.control.core.common.SpenHelper.createBlankDoc(mContext, note == null || !note.isLandscape());
        pageList = new com.samsung.android.snote.control.core.note.NoteThumbnailHelper();
    }

    /** Puts a copy of page from of the open note at index to of doc. */
    public void copyPageTo(SpenNoteDoc doc, com.samsung.android.snote.control.core.note.NoteThumbnailHelper thumbnails, Integer from, int to) {
        SpenPageDoc source = mNote.getCurrentNoteDoc().getPage(from.intValue());
        SpenPageDoc target = to < doc.getPageCount() ? doc.insertPage(to) : doc.appendPage();
        target.copy(source);
        if (thumbnails != null) {
            thumbnails.addPageThumbnail(to, target, null, null);
        }
    }

    /** Writes the new note to path. */
    public void saveNote(String path) {
        if (newNoteDoc == null) {
            return;
        }
        try {
            newNoteDoc.save(path);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /** The page thumbnails of the open note. */
    public com.samsung.android.snote.control.core.note.PageThumb getPageThumbnails() {
        return mPageThumb;
    }

    /** Commits the open note's pending page edits. */
    public void saveEdits() {
        if (note != null) {
            note.savePage();
        }
    }

    // What the note picker of the page list asks of the open note.
    /** The open note has changes that are not saved yet. */
    public boolean hasPendingChanges() {
        return mNote != null && mNote.isNoteChanged();
    }

    /** Whether the note at path lies the same way (portrait or landscape) as the open note. */
    public boolean isSameOrientation(String path) {
        return path != null && isMatchTemplateOrientation(com.samsung.android.sdk.pen.document.SpenNoteFile.getOrientation(path));
    }

    // The other note as the preview's open handler of the other layout keeps it.
    /** The other note that the preview shows, its path and its page thumbnails. */
    public SpenNoteDoc noteDoc;
    public String notePath;
    public ThumbCache thumbCache;

    /** Closes the other note; the caller clears noteDoc afterwards. */
    public void closeNoteDoc() {
        try {
            if (noteDoc != null) {
                noteDoc.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The folder and note that the page list's folder browser picks pages' target in.
    /** The picked folder lies in a shared place. */
    public boolean shared;

    /** The folder that the browser shows; null before one is picked. */
    public String getCurrentPath() {
        return storagePath;
    }

    /** The folder of the open note, where the browser's paths start. */
    public String getRootPath() {
        return getStoragePath();
    }

    public boolean isShared() {
        return shared;
    }

    /** A folder that was opened becomes the storage path; a note that was picked becomes the file that a save goes to. */
    public void setPath(String path, boolean folder) {
        if (folder) {
            storagePath = path;
        } else {
            saveFilePath = path;
        }
    }
}
