/*
 * Opens a note document to capture single pages as bitmaps and to look up page ids. A capture
 * engine is created on the first capture, then reused and bound to each requested page in turn.
 * release closes the engine and the document; after that, captures and id lookups return null.
 */
package com.samsung.android.snote.control.core.init;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.core.common.SpenHelper;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

public final class PageSelector {
    private static String TAG = "PageSelector";
    private Context context = null;
    private SpenNoteDoc noteDoc = null;
    private SpenPageDoc pageDoc = null;
    private SpenCapturePage capturePage = null;

    public PageSelector(Context context, String fullPath, String password) {
        this.context = context;
        // The password is passed only when SpenHelper reports the file as locked.
        this.noteDoc = SpenHelper.createDoc(context, fullPath, SpenHelper.isLocked(fullPath) ? password : null, true);
    }

    /**
     * Unbinds the page before closing the engine; the fields are then set to null, so a second
     * call does nothing.
     */
    public final void release() {
        if (capturePage != null) {
            capturePage.setPageDoc(null);
            capturePage.close();
            capturePage = null;
        }

        if (noteDoc != null) {
            SpenHelper.closeDoc(noteDoc);
            noteDoc = null;
        }
    }

    /**
     * Captures the whole page at its own width and height. Returns null when the document is
     * closed, savedFilePath is null, the index is out of range or the page is null.
     */
    public final Bitmap captureSelectPage(int pageIndex, String savedFilePath) {
        Bitmap srcBitmap = null;

        if (noteDoc == null || savedFilePath == null) {
            Logger.error(this, "captureSelectPage noteDoc is %s, savedFilePath is %s", noteDoc,
                    savedFilePath);
            return null;
        }

        CommonUtils.init(context);

        if (noteDoc.getPageCount() > pageIndex && pageIndex >= 0) {
            pageDoc = noteDoc.getPage(pageIndex);
            if (pageDoc != null) {
                if (capturePage == null) {
                    capturePage = new SpenCapturePage(context);
                    capturePage.setHyperTextViewEnabled(true);
                }

                capturePage.setPageDoc(pageDoc);
                int width = pageDoc.getWidth();
                int height = pageDoc.getHeight();
                srcBitmap = capturePage.captureRect(new RectF(new Rect(0, 0, width, height)));
            }
        } else {
            Logger.warn(this, "Page index out of rangeformat, index: " + pageIndex);
        }
        return srcBitmap;
    }

    /**
     * Returns null when the document is closed or pageIndex is out of bounds, logging the cause in
     * either case.
     */
    public final String getPageId(int pageIndex) {
        String pageId = null;
        if (noteDoc == null) {
            Logger.error(this, "getPageIdByIndex noteDoc is %s", noteDoc);
            return null;
        }

        try {
            pageId = noteDoc.getPageIdByIndex(pageIndex);
            return pageId;
        } catch (IndexOutOfBoundsException e) {
            Logger.error(TAG, "getPageIdByIndex: IndexOutOfBoundsException occurs - pageIndex %d", pageIndex);
            return pageId;
        }
    }
}
