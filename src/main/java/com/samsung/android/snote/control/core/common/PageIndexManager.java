/*
 * Keeps a note's page bookmarks ("page indexes") and the screen areas where they are drawn. The
 * bookmarked page ids are stored as a string array on the note document. Each bookmarked page
 * stores its own title and color as page extra strings. loadPageIndexInfo reads these into
 * parallel id, title and color lists that are sorted by page position. setPageIndex and the remove
 * methods change both the page extras and the stored id array. Callers then register hit
 * rectangles in order through setPageIndexDraw, and the touch lookups match points against those
 * rectangles.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.snote.control.core.note.PageIndexItem;

import java.io.IOException;
import java.util.ArrayList;

public class PageIndexManager {

    /**
     * Twelve color names, one for each of the MAX_INDEX_COUNT slots.
     */
    public static final String[] INDEXCOLOR 		= {"color01", "color02", "color03", "color04", "color05", "color06", "color07", "color08", "color09","color10", "color11", "color12"};
    /**
     * PAGE_INDEX_PAGEID is the key of the note-level id array, while the title and color keys are
     * stored on each page.
     */
    public static final String PAGE_INDEX_PAGEID 	= "PAGE_INDEX_PAGEID";    
    private static final String PAGE_INDEX_TITLE 	= "PAGE_INDEX_TITLE";
    public static final String PAGE_INDEX_COLOR 	= "PAGE_INDEX_COLOR";
    public static final int MAX_INDEX_COUNT			= 12;
    public static final int MAX_DIALOG_INPUT_TEXT_COUNT     = 10;
    private SpenNoteDoc mNoteDoc;
    
    /**
     * These lists belong to this instance and hold the data of its own note. The id, title
     * and color lists line up by position only while they have the same size.
     */
    private ArrayList<PageIndexItem> mPageIndexItem;
    private ArrayList<String> mIndexPageId;
    private ArrayList<String> mPageIndexTitle;
    private ArrayList<String> mPageIndexColor;
    
    
    public PageIndexManager(Context context, String notePath, String password) {
        mNoteDoc = null;
        
        try {
            int notewidth;            
            Point screenSize = Common.getScreenSize(context);
            
            // orientation 1 uses the longer screen side as the note width
            if(SpenNoteFile.getOrientation(notePath) == 1) {
                notewidth = Math.max(screenSize.x, screenSize.y);
            } else {
                notewidth = Math.min(screenSize.x, screenSize.y);
            }
            
            // A locked note can only be opened with the password constructor.
            if(SpenNoteFile.isLocked(notePath)) {
                mNoteDoc = new SpenNoteDoc(context, notePath, password, notewidth,0);
            } else {
                mNoteDoc = new SpenNoteDoc(context, notePath, notewidth,0);
            }
            loadPageIndexInfo();
        } catch (SpenUnsupportedVersionException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SpenUnsupportedTypeException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
       
    }
    
    /**
     * destruct closes whatever mNoteDoc holds, including a document passed in here.
     */
    public PageIndexManager(SpenNoteDoc noteDoc) {
    	 mNoteDoc = noteDoc;
    	 loadPageIndexInfo();
         clearPageIndexDraw();
    }
    
    /**
     * Scans the items in list order and returns the first whose area contains the point, or null
     * if none does. It needs mPageIndexItem to have been created by a load.
     */
    public PageIndexItem getIndexItemArea(int touchPosX, int touchPosY){
        PageIndexItem ret = null;
        
        for(int i = 0; i < mPageIndexItem.size(); i++){
            if(mPageIndexItem.get(i).isCheckIndexArea(touchPosX, touchPosY)){
                ret = mPageIndexItem.get(i);
                break;
            }
        }
        
        return ret;
    }
    
    /**
     * Uses the same first-match lookup as getIndexItemArea but returns the matched item's page id.
     */
    public String getIndexArea(int touchPosX, int touchPosY){
        String ret = null;
        
        for(int i = 0; i < mPageIndexItem.size(); i++){
            if(mPageIndexItem.get(i).isCheckIndexArea(touchPosX, touchPosY)){
                ret = mPageIndexItem.get(i).getIndexPageId();             
                break;
            }
        }
        
        return ret;
    }
    
    /**
     * Uses the same first-match lookup but returns the matched item's title.
     */
    public String getIndexTitleArea(int touchPosX, int touchPosY){
        String ret = null;
        
        for(int i = 0; i < mPageIndexItem.size(); i++){
            if(mPageIndexItem.get(i).isCheckIndexArea(touchPosX, touchPosY)){
                ret = mPageIndexItem.get(i).getPageIndexTitle();             
                break;
            }
        }
        
        return ret;
    }
    
    public void clearPageIndexDraw() {
        if(mPageIndexItem != null) {
            mPageIndexItem.clear();
        }        
    }
    
    /**
     * ArrayList.add(index, ...) throws when index exceeds the current size, so calls must run 0,
     * 1, 2 and so on after a clear. A thrown exception is caught and triggers a full reload, which
     * also empties the drawn items.
     */
    public void setPageIndexDraw(int index, Rect rect) {
        try {
            if(index < mIndexPageId.size()) {
                mPageIndexItem.add(index, new PageIndexItem(mIndexPageId.get(index), mPageIndexTitle.get(index), mPageIndexColor.get(index), rect, index));
            }
        } catch(Exception e) {
            e.printStackTrace();
            loadPageIndexInfo();
        }
    }
    
    public void destruct() {        
        if(mNoteDoc != null) {
            try {
                mNoteDoc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mNoteDoc = null;
        }
    }
    
    public void loadPageIndexInfo() {
    	
        // Without an open document nothing is created or loaded, so the lists may remain null.
        if(mNoteDoc != null) {
        	if (mPageIndexItem==null){
        		mPageIndexItem = new ArrayList<PageIndexItem>();
        	}
        	// Old hit areas are dropped because page positions may have changed since they were
        	// registered.
        	clearPageIndexDraw();
            if (mIndexPageId == null) {mIndexPageId = new ArrayList<String>();}
            if (mPageIndexTitle==null)	{mPageIndexTitle = new ArrayList<String>();}
            if (mPageIndexColor==null)	{mPageIndexColor = new ArrayList<String>();}
            
            loadIndexPageIdFromNoteDoc();
            mPageIndexTitle.clear();
            mPageIndexColor.clear();
            int pageindex;
            String title, color;
            // Each id is mapped to its current page index and that page's extras are read. A page
            // lacking either title or color is skipped, so the title and color lists can end up
            // shorter than the id list.
            for(int i=0; i<mIndexPageId.size();i++) {
            	 
				try {
					pageindex = mNoteDoc.getPageIndexById(mIndexPageId.get(i));
					 title = getPageIndexTitle(pageindex);
			         color = getPageIndexColor(pageindex);
			         
			         if (title != null && color !=null) {
			        	 mPageIndexTitle.add(title);
			        	 mPageIndexColor.add(color);
					}
			         
				} catch (Exception e) {
					e.printStackTrace();
					mPageIndexTitle.clear();
			        mPageIndexColor.clear();
			        mIndexPageId.clear();
					
					break;
				}
               
            }
        }
    }
    public boolean setPageIndex(int pageIndex, String title, String color, boolean addindex) {
        boolean ret = false;
        if(mNoteDoc != null && mNoteDoc.getPageCount() > pageIndex && title != null && color != null) {
            SpenPageDoc pagedoc = mNoteDoc.getPage(pageIndex);
            // If the page is already bookmarked, its values are replaced and addindex is forced
            // off when its id is already listed, so the id is not added a second time.
            if(pagedoc.getExtraDataString(PAGE_INDEX_TITLE)!=null && pagedoc.getExtraDataString(PAGE_INDEX_COLOR)!=null){
            	pagedoc.removeExtraDataString(PAGE_INDEX_TITLE);
            	pagedoc.removeExtraDataString(PAGE_INDEX_COLOR);
            	addindex = addindex && !mIndexPageId.contains(mNoteDoc.getPageIdByIndex(pageIndex));
            }
            pagedoc.setExtraDataString(PAGE_INDEX_TITLE, title);
            pagedoc.setExtraDataString(PAGE_INDEX_COLOR, color);
            // For example, bookmarking page 3 when pages 1 and 5 are already indexed adds its id,
            // sorts the ids to the order 1, 3, 5, and rewrites the stored array. The method
            // returns true even when no id was added.
            if(addindex) {
                mIndexPageId.add(mNoteDoc.getPageIdByIndex(pageIndex));
                sortPageIds();
                saveIndexPageIdToNoteDoc();
            }
            ret = true;
        }
        return ret;
    }

    private void loadIndexPageIdFromNoteDoc() {
        if(mNoteDoc != null) {
            String[] pageidList = mNoteDoc.getExtraDataStringArray(PAGE_INDEX_PAGEID);
            mIndexPageId.clear();
            if(pageidList != null) {
                for(int i = 0; i < pageidList.length; i++) {
                	try {
                    // Only ids that still resolve to an existing page (index >= 0) are kept. An
                    // exception empties what was gathered so far, and the loop then goes on with
                    // the remaining ids.
                    if(mNoteDoc.getPageIndexById(pageidList[i]) >= 0) {
                        mIndexPageId.add(pageidList[i]);
                    }
                	} catch (Exception e) {
                        e.printStackTrace();
                        mIndexPageId.clear();
					}
                }
                sortPageIds();
            }
        }
    }
    
    /**
     * Insertion sort that orders mIndexPageId by each id's current page index, using pageindex as
     * a parallel array of sort keys.
     */
    private void sortPageIds() {
        int pageidCount = mIndexPageId.size();
        int[] pageindex = new int[pageidCount];
        
        if(mNoteDoc != null) {
            try {
                for(int i = 0; i < pageidCount; i++) {
                    pageindex[i] = mNoteDoc.getPageIndexById(mIndexPageId.get(i));
                }
                for(int i = 1; i < pageidCount; i++) {
                    
                    // Because entries 0..i-1 are already sorted, the count of earlier keys smaller
                    // than key i is the slot where key i belongs. For keys [5, 2] at i=1, the
                    // count is 0, so the keys become [2, 5] and the second id moves to the front.
                    int checkindex = 0;
                    int j = 0;
                    
                    for(j = 0; j < i; j++) {
                        if(pageindex[i] > pageindex[j]) {
                            checkindex ++;
                        }
                    }
                    
                    String tempid = mIndexPageId.get(i);
                    int tempindex = pageindex[i];
                    
                    // Shifts the keys from checkindex to i-1 up by one, overwriting slot i, whose
                    // value was saved in tempindex.
                    for(int k = j - 1; k >= checkindex; k--) {
                        pageindex[k + 1] = pageindex[k];
                    }
           
                    pageindex[checkindex] = tempindex;
                    // Removes the id at position i and reinserts it at checkindex, which keeps the
                    // id list in step with the shifted keys.
                    mIndexPageId.remove(i);
                    mIndexPageId.add(checkindex, tempid);
                }
            } catch (Exception e) {
                // A failed lookup empties all three lists rather than leave a partly sorted order.
                mPageIndexTitle.clear();
                mPageIndexColor.clear();
                mIndexPageId.clear();                
            }
        }
    }
    
    private void saveIndexPageIdToNoteDoc() {
        if(mNoteDoc != null) {
            String[] pageidList = new String[mIndexPageId.size()];
            // The old array is removed before the new one is written, so the stored ids always
            // match the list exactly.
            mNoteDoc.removeExtraDataStringArray(PAGE_INDEX_PAGEID);
            for(int i = 0; i < mIndexPageId.size(); i++) {
                pageidList[i] = mIndexPageId.get(i);
            }
            mNoteDoc.setExtraDataStringArray(PAGE_INDEX_PAGEID, pageidList);
        }
    }
    
    public String getPageIndexTitle(int pageIndex) {
        // Returns null when no document is open, the page index is past the end, or the page has
        // no title extra.
        return (mNoteDoc != null && mNoteDoc.getPageCount() > pageIndex && mNoteDoc.getPage(pageIndex).getExtraDataString(PAGE_INDEX_TITLE) != null) ? mNoteDoc.getPage(pageIndex).getExtraDataString(PAGE_INDEX_TITLE) : null;
    }
    
    public String getPageIndexColor(int pageIndex) {
        return (mNoteDoc != null && mNoteDoc.getPageCount() > pageIndex && mNoteDoc.getPage(pageIndex).getExtraDataString(PAGE_INDEX_COLOR) != null) ? mNoteDoc.getPage(pageIndex).getExtraDataString(PAGE_INDEX_COLOR) : null;
    }
    
    public void removePageIndex(SpenPageDoc pageDoc, boolean updatecount) {
        // Acts only when both extras are present. With updatecount false, the id list and the
        // stored array are left unchanged. Removal of the id is by value.
        if(pageDoc.getExtraDataString(PAGE_INDEX_TITLE) != null && pageDoc.getExtraDataString(PAGE_INDEX_COLOR) != null) {
           pageDoc.removeExtraDataString(PAGE_INDEX_TITLE);
           pageDoc.removeExtraDataString(PAGE_INDEX_COLOR);
           if(updatecount == true) {
           mIndexPageId.remove(pageDoc.getId());
           saveIndexPageIdToNoteDoc();
           }
        }
    }
    
    public int getPageIndexCount() {
    	return mIndexPageId!=null?mIndexPageId.size():0;
    }
    
    public void  decreasePageIndexCount(int index) {
        // Checks only the title extra. It removes the page's id and saves the array, but leaves
        // the page's own extras in place.
        if(mNoteDoc != null && mNoteDoc.getPage(index).getExtraDataString(PAGE_INDEX_TITLE) != null) {

            mIndexPageId.remove(mNoteDoc.getPageIdByIndex(index));
            
            saveIndexPageIdToNoteDoc();
        }

    }
    public void PageIndexCountToZero() {
        // Writes an empty id array. Page extras and the title and color lists are left as they
        // were, so the next title or color read sees a size mismatch and reloads.
        mIndexPageId.clear();
        
        saveIndexPageIdToNoteDoc();
    }
    
    public int getMaxPageIndexCount() {
    	return MAX_INDEX_COUNT;
    }
    
    public String[] getPageIndexTitles() {
        // A count mismatch means the lists are out of step, so the lists are rebuilt from the
        // document before copying.
        if(mIndexPageId.size() != mPageIndexTitle.size()) {
        	loadPageIndexInfo();
        }
        String[] titles = new String[mPageIndexTitle.size()];
        
        for(int i = 0; i < mPageIndexTitle.size(); i++) {
            titles[i] = mPageIndexTitle.get(i);
        }
        return titles;
    }
    
    public String[] getPageIndexColors() {
        if(mIndexPageId.size() != mPageIndexColor.size()) {
        	loadPageIndexInfo();
        }
        String[] colors = new String[mPageIndexColor.size()];
        
        for(int i = 0; i < mPageIndexColor.size(); i++) {
            colors[i] = mPageIndexColor.get(i);
        }
        return colors;
    }
    
    public String[] getPageIndexIds() {
        String[] pageids = new String[mIndexPageId.size()];
    
        for(int i = 0; i < mIndexPageId.size(); i++) {
            pageids[i] = mIndexPageId.get(i);
        }
        return pageids;
    }
    
    public String getPageIndexIds(int index) {
        // Each position lookup is bounds-checked and returns null for a negative or too-large
        // index.
        return (mIndexPageId != null && mIndexPageId.size() > index && index >= 0) ? mIndexPageId.get(index) : null;
    }
    
    public String getPageIndexColors(int index) {
        return (mPageIndexColor != null && mPageIndexColor.size() > index && index >= 0) ? mPageIndexColor.get(index) : null;
    }
    
    
    public String getPageIndexTitles(int index) {
        return (mPageIndexTitle != null && mPageIndexTitle.size() > index && index >= 0) ? mPageIndexTitle.get(index) : null;
    }
}
