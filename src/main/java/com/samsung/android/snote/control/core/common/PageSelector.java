/*
 * Opens a note file and renders single pages of it to bitmaps, and can also report a page's id.
 * The constructor opens the document. captureSelectPage then reuses one lazily created capture
 * engine, pointing it at the requested page and capturing the page's full rectangle. destruct must
 * be called to release the capture engine and then the document.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;

import java.io.IOException;

public class PageSelector {
        
    private Context                 mContext  = null;
    private SpenNoteDoc             mNoteDoc  = null;
    private SpenPageDoc             mPageDoc  = null;
    private SpenCapturePage         mCapturePage    = null;
    
    public PageSelector(Context context, String path, String password){
        mContext = context;
    	// If opening fails, the exceptions are only printed and mNoteDoc stays null, so later
    	// calls log an error and return null.
    	int notewidth = Common.getNoteWidth(path);
        
        try {
            // A locked file can only be opened with the password constructor.
            if(SpenNoteFile.isLocked(path)) {
                try {
                    mNoteDoc = new SpenNoteDoc(context, path, password, notewidth, 0);
                } catch (SpenInvalidPasswordException e) {
                    e.printStackTrace();
                } catch (SpenUnsupportedVersionException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    mNoteDoc = new SpenNoteDoc(context, path, notewidth, 0);
                } catch (SpenInvalidPasswordException e) {
                    e.printStackTrace();
                } catch (SpenUnsupportedVersionException e) {
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SpenUnsupportedTypeException e) {
            e.printStackTrace();
        }
    }
    
    public void destruct() {
        if(mCapturePage != null) {
            // The page is detached from the capture engine before the engine is closed, and the
            // note document is closed last.
            mCapturePage.setPageDoc(null);
            mCapturePage.close();
            mCapturePage = null;
        }
        if(mNoteDoc != null) {
            try {
                mNoteDoc.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mNoteDoc = null;
        }
    }
    
    public Bitmap captureSelectPage(int pageIndex, String savedFilePath) {
        // savedFilePath is only checked for null here and is not otherwise used in this method.
        if(mNoteDoc == null || savedFilePath == null){
            Log.e(this, "captureSelectPage noteDoc is %s, savedFilePath is %s", mNoteDoc, savedFilePath);
            return null;
        }
        Common.init(mContext);
        Bitmap bitmap = null;
        int totalPageCount = mNoteDoc.getPageCount();
        
        if(pageIndex < totalPageCount && pageIndex >= 0){            
            mPageDoc = mNoteDoc.getPage(pageIndex);
            if (mPageDoc!=null){
                // The capture engine is created on first use and reused for later pages until
                // destruct.
                if(mCapturePage == null) {
                    mCapturePage = new SpenCapturePage(mContext);
                }
                mCapturePage.setPageDoc(mPageDoc);
                int noteWidth = mPageDoc.getWidth();
                int noteHeight = mPageDoc.getHeight();
                // Captures from the origin to the page's own width and height, so the whole page
                // is returned.
                bitmap = mCapturePage.captureRect(new RectF(0, 0, noteWidth, noteHeight));
            }
        }else{
            Log.d(this, "Page index out of rangeformat, index: "+pageIndex);
            bitmap = null;
        }
        
        return bitmap;
     } 
    
    public String getPageIdByIndex(int pageIndex) {
    	String id = null;
    	
    	if(mNoteDoc == null){
            Log.e(this, "getPageIdByIndex noteDoc is %s", mNoteDoc);
        } else {
        	// No range check is made here, so an out-of-range index is passed straight to the
        	// document.
        	id = mNoteDoc.getPageIdByIndex(pageIndex);
        }
    	
		return id;
    }
}
