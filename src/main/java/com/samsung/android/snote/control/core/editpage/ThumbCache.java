/*
 * Holds per-page thumbnail info for one note and a memory cache of bitmaps keyed by page id. The
 * constructor builds the page list from the stored thumbnail record for noteId, then sizes the
 * cache to one eighth of the app's memory class. ThumbLoadTask writes bitmaps into memoryCache,
 * and getBitmap reads them back.
 */
package com.samsung.android.snote.control.core.editpage;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.note.NoteThumbnailHelper;
import com.samsung.android.snote.control.core.resolver.NoteSqlBuilder;
import com.samsung.android.snote.control.core.resolver.ThumbDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;

import java.io.File;

public final class ThumbCache {
    public NoteThumbnailHelper pageInfos;
    public SpenNoteDoc noteDoc = null;
    public ThumbLoadTask loadTask = null;
    public String noteId = null;
    public SpenCapturePage capturePage = null;
    LruCache<String, Bitmap> memoryCache;
    public ThumbCache(Context context, SpenNoteDoc spenNoteDoc, String str) {
        int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getMemoryClass();
        this.noteDoc = spenNoteDoc;
        this.noteId = str;
        // Runs after noteDoc and noteId are assigned, because createPageInfos reads both.
        this.pageInfos = createPageInfos();
        // getMemoryClass is in megabytes, so 256 gives 256 * 1048576 / 8 = 33,554,432 bytes.
        this.memoryCache = new BitmapLruCache(this, (memoryClass * 1048576) / 8);
    }
    public final Bitmap getBitmap(String str) {
        return this.memoryCache.get(str);
    }
    /**
     * Adds one entry per page index from 0 to pageCount-1. A page and its file are attached only
     * when the record has a thumbnail path and that index's file exists and is non-empty;
     * otherwise the entry is all null. A note with no pages yields an empty helper.
     */
    private NoteThumbnailHelper createPageInfos() {
        File file;
        boolean added = false;
        int nCurrent = 0;
        NoteThumbnailHelper pageInfoList = new NoteThumbnailHelper();
        SpdThumbInfoItem record = ThumbDbManager.get(SNoteApp.getInstance(), NoteSqlBuilder.buildSimpleSelection(30, new String[]{this.noteId}));
        int pageCount = this.noteDoc.getPageCount();
        while (nCurrent < pageCount) {
            if (record == null || record.m_strThumbnailPath == null) {
                pageInfoList.addPageThumbnail(nCurrent, null, null, null);
            } else {
                String buildThumbnailPath = ThumbDbManager.getThumbnailFilePath(record.m_strThumbnailPath, nCurrent);
                // Only pages with a non-empty stored thumbnail file get their page attached.
                if (!(buildThumbnailPath == null || !(file = new File(buildThumbnailPath)).exists() || file.length() <= 0)) {
                    pageInfoList.addPageThumbnail(nCurrent, this.noteDoc.getPage(nCurrent), null, file);
                    added = true;
                }
                if (!added) {
                    pageInfoList.addPageThumbnail(nCurrent, null, null, null);
                }
            }
            nCurrent++;
            // Reset so that the fallback check applies to each page on its own.
            added = false;
        }
        return pageInfoList;
    }
}
