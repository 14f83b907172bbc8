/*
 * Keeps a content-provider table that maps each note file path to a row id, a page count and a
 * modification time. It also keeps per-page thumbnail images and one cover image on internal
 * storage, with names derived from that row id. Save paths first drop any old row and files
 * through deleteWithFile, then create a row through insertThumbnailDB, whose id yields the base
 * path <thumbnails>/<id>.jpg. They then write page files as <id>_thumbnail<n>.jpg and the cover as
 * <id>_cover.png. Readers look the row up by file path with get and rebuild the same names from
 * the stored base path and page count, while the low-level provider calls are static synchronized
 * and so serialize on the class object.
 */
package com.samsung.android.snote.control.core.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.engine.SpenCapturePage;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.PageThumbnailTask;
import com.samsung.android.snote.control.core.filemanager.FileInfoHelper;
import com.samsung.android.snote.control.core.resolver.item.SpdThumbInfoItem;
import com.samsung.android.snote.control.core.resolver.model.SyncRecord;
import com.samsung.android.snote.control.core.sync.evernote.SyncUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * All members are static and the only fields are constants, so the provider table and the
 * thumbnail folder are the only state shared between calls.
 */
public class ThumbDbManager {

	private final static String TAG = ThumbDbManager.class.getSimpleName();
    /**
     * Free-space floor for writing: 1024*1024*100 = 104,857,600 bytes (100 MiB);
     * saveThumbnailToFile and changeCoverToFile return false without writing when the volume
     * reports less.
     */
    private static final int s_nMinimunStorageSize = 1024*1024*100;

	/** 내부 저장소 */
	public static final String INTERNAL_THUMBNAIL_PATH = SNote.getInstance().getFilesDir().getParent() + "/thumbnails/";
	/**
	 * Every name builder cuts the base path at its last '.' before appending a suffix, so only
	 * these extensions differ between page and cover files.
	 */
	private final static String IMAGE_EXT = ".jpg";
    private final static String IMAGE_EXT_COVER = ".png";
	/**
	 * The encoding comes from Common; saveThumbnailToFile chooses between this and the cover
	 * format by whether the target path contains COVER, not by the file extension.
	 */
	private static final Bitmap.CompressFormat COMPRESS_TYPE = Common.THUMB_FORMAT;
    private static final Bitmap.CompressFormat COMPRESS_TYPE_COVER = Common.THUMB_FORMAT_COVER;
	/**
	 * One quality value serves both formats; Bitmap.compress ignores it for lossless formats such
	 * as PNG.
	 */
	private static final int COMPRESS_QUALITY = 100;
    /**
     * These words go between the id and the index or extension: for id 42 they give
     * 42_thumbnail0.jpg and 42_cover.png.
     */
    public static final String THUMBNAIL = "thumbnail";
    public static final String COVER = "cover";
    private static final String USER_COVER = "usercover";
    private static final String LARGE_THUMBNAIL = "large";
    public static final String CAPTURE = "capture";

    /**
     * Sends the item's path, thumbnail path, page count and modified time but not m_nID, because
     * the provider assigns the id and returns it as the last segment of the result Uri. Returns
     * null if the provider throws or returns null itself.
     */
    public synchronized static final Uri insert(Context context, SpdThumbInfoItem a_oInfoItem) {

        final ContentResolver oContentResolver = context.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/thumbnail";

        Uri retUri = null;

        ContentValues values = new ContentValues();
        values.put("filepath", a_oInfoItem.m_strPath);
        values.put("thumbnailpath", a_oInfoItem.m_strThumbnailPath);
        values.put("pagecount", a_oInfoItem.m_nPageCount);
        values.put("lastmodified", a_oInfoItem.m_nModifiedTime);

        try {

            retUri = oContentResolver.insert(Uri.parse(strURI), values);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return retUri;
    }

    /**
     * Thumbnail DB상의 a_strDBPath에 해당하는 모두 지웁니다.
     * 
     * @param a_strDBPath : 로컬에 경로이름 구성이 /sdcards ... 와 같이 되어있는 경로에 따라서 하위 파일들을 지웁니다.
     *            null이면 모든 행을 지웁니다.
     */
    public synchronized static boolean delete(Context context, String a_strDBPath) {

        final ContentResolver oContentResolver = context.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/thumbnail";
        String strWhere = null;
        String[] whereArgs = null;
        // The result is false only when the provider throws; deleting zero rows still counts as
        // success.
        boolean bRet = true;

        try {

            // A null path leaves both where and args null, matching every row; deleteThumbnailDB
            // uses this to empty the table.
            if (a_strDBPath != null) {
                strWhere = "filepath = ?";
                whereArgs = new String[] { a_strDBPath };
            }

            oContentResolver.delete(Uri.parse(strURI), strWhere, whereArgs);

        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }

        return bRet;
    }

    /**
     * 인자로 전달받은 ContentValues와 strWhere절로 업데이트 합니다.
     */
    public synchronized static boolean updateValue(Context context, ContentValues a_oValues, String a_strWhere) {

        final ContentResolver oContentResolver = context.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/thumbnail";
        boolean bRet = true;

        try {

            // The where string is used raw with no selection arguments, so callers pass a complete
            // clause such as one from DbHelper.buildQuery. False means only that the provider
            // threw.
            oContentResolver.update(Uri.parse(strURI), a_oValues, a_strWhere, null);

        } catch (Exception e) {
            e.printStackTrace();
            bRet = false;
        }

        return bRet;
    }

    /**
     * where 조건이 TRUE에 해당되는 Entry를 Provider로부터 얻습니다.
     * 
     * @param where 검색조건이 들어와야 하며 Raw 구문이 들어갑니다. 어떤 파일이름의 섬네일 정보를 얻기 위해서는
     *            DbHelper.buildQuery(30, filePath) 형태의 String이어야 합니다.
     */
    public synchronized static SpdThumbInfoItem get(Context context, String where) {
        // A null context returns null before touching the provider, so callers can treat null
        // uniformly as no entry.
        if (context == null) {
            return null;
        } 
        
        final ContentResolver oContentResolver = context.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/thumbnail";

        Cursor oCursor = null;
        SpdThumbInfoItem oInfo = null;

        try {

            // A null projection requests every column so the five fields below can be read.
            oCursor = oContentResolver.query(
                 Uri.parse(strURI), 
                 null, 
                 where, 
                 null, 
                 null);

            if (oCursor != null) {

                // This early return runs inside the try, so the finally block still closes the
                // cursor.
                if (oCursor.getCount() == 0) {
                    return null;
                }

                // Only the first row is read; if the where clause matches several rows the rest
                // are ignored.
                oCursor.moveToNext();

                oInfo = new SpdThumbInfoItem();

                // ID
                oInfo.m_nID = oCursor.getLong(oCursor.getColumnIndex("_id"));

                // last modified
                oInfo.m_nModifiedTime = oCursor.getLong(oCursor.getColumnIndex("lastmodified"));

                // file path
                oInfo.m_strPath = oCursor.getString(oCursor.getColumnIndex("filepath"));

                // thumbnail path
                oInfo.m_strThumbnailPath = oCursor.getString(oCursor.getColumnIndex("thumbnailpath"));

                // page count
                oInfo.m_nPageCount = oCursor.getInt(oCursor.getColumnIndex("pagecount"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // A missing column gives index -1, which makes the getters throw; the method then
            // reports no entry instead of a half-filled item.
            oInfo = null;
        } finally {
            if (oCursor != null) {
                if (!oCursor.isClosed()) {
                    oCursor.close();
                    oCursor = null;
                }
            }
        }

        return oInfo;
    }
    
    /**
     * Removes page files 0..pageCount-1 and the cover derived from a base path. It spares any page
     * file whose absolute path equals a value in thumbsToRename, so that saveThumbnailForced can
     * move those files to the new id's names afterwards. Missing files are skipped and failed
     * deletes are only logged.
     */
    private static void deleteThumbnailFiles(String a_strBasePath, int a_iPageCount, Hashtable<Integer, File> thumbsToRename) {
        
        for (int iIndex = 0; iIndex < a_iPageCount; iIndex ++) {

            String strFileName = getThumbnailFilePath(a_strBasePath, iIndex);

            // A base path without '.' gives no name, so that page is skipped rather than deleted.
            if (strFileName == null) continue;
            
            if (thumbsToRename != null) {
                boolean isToSkip = false;
                
                // Matching compares whole absolute paths, so only a preserved file with exactly
                // the derived name is spared.
                for (File oFileRenamed : thumbsToRename.values()) {
                    String strFileNameRenamed = oFileRenamed.getAbsolutePath();
                    if (strFileName.equals(strFileNameRenamed)) {
                        isToSkip = true;
                        Log.d(TAG, "deleteThumbnailFiles skip to delete %s", strFileName);
                        break;
                    }
                }

                if (isToSkip) {
                    continue;
                }
            }
            
            File oThumbnailFile = new File(strFileName);

            if (oThumbnailFile.exists()) {
                if (!oThumbnailFile.delete()) {
                    Log.d(TAG, "deleteThumbnailFiles is failed to delete %s", strFileName);
                }
            }
        }

        // The cover is not in the skip list and is always deleted when present.
        String strFileName = getCoverFilePath(a_strBasePath);
        if (strFileName != null) {
            File oThumbnailFile = new File(strFileName);
            if (oThumbnailFile.exists()) {
                if (!oThumbnailFile.delete()) {
                    Log.d(TAG, "deleteThumbnailFiles is failed to delete %s", strFileName);
                }
            }
        }

        // The user cover and the large thumbnail go with the cover.
        int nLastPointIndex = a_strBasePath.lastIndexOf('.');
        if (nLastPointIndex != -1) {
            String strBase = a_strBasePath.substring(0, nLastPointIndex) + '_';
            new File(strBase + USER_COVER + IMAGE_EXT_COVER).delete();
            new File(strBase + LARGE_THUMBNAIL + IMAGE_EXT).delete();
        }
    }
    
    /**
     * Database 내부의 a_strDBPath에 해당하는 정보를 모두 지웁니다.
     * 
     * @param a_strDBPath SpenNoteFile의 경로. Example : /storage/0000-0000/SPenNoteFile/test.snb
     */
    public synchronized static boolean deleteWithFile(Context context, String a_strDBPath, Hashtable<Integer, File> thumbsToRename) {
        // The row is read first because its stored base path and page count are needed to name the
        // files; once the row is deleted they could not be recovered. Without a row nothing is
        // deleted, and the method always returns true.
        SpdThumbInfoItem oItem = null;

        // DB에서 a_strDBPath 에 해당하는 것을 찾아서,
        oItem = ThumbDbManager.get(context, DbHelper.buildQuery(30, a_strDBPath));
        
        if (oItem != null) {
            // a_strDBPath 에 해당하는 것중,
            // 파일 0~ mPageCount 범위의 파일들을 삭제
            ThumbDbManager.delete(context, a_strDBPath);

            // 페이지 삭제 처리시 deleteWidthFile 메소드를 사용할 경우 renameThumbnail에서 
            // 실제 파일명 변경이 되지 않는 현상을 방지  
            deleteThumbnailFiles(oItem.m_strThumbnailPath, oItem.m_nPageCount, thumbsToRename);
        }

        return true;
    }

    /**
     * 특정 파일의 해당 페이지 Thumbnail 파일명을 생성해 돌려줍니다.
     * 
     * @param a_strBasePath 입력된 String 이름의 파일 이름에서,
     * @param a_nIndex 입력된 int 이름의 페이지 번호의
     * @return _thumbnail0.jpg 형태를 만들어 돌려줍니다. 확장자가 없으면 null.
     */
	public static String getThumbnailFilePath(String a_strBasePath, int a_nIndex) {

        // Example: base '/x/thumbnails/42.jpg' with index 3 gives
        // '/x/thumbnails/42_thumbnail3.jpg'. The cut is at the last '.' anywhere in the path, and
        // a null base path throws.
        int nLastPointIndex = a_strBasePath.lastIndexOf('.');

        return nLastPointIndex == -1 ? null :
            a_strBasePath.substring(0, nLastPointIndex) + '_' + THUMBNAIL + String.valueOf(a_nIndex) + IMAGE_EXT;
	}

    private static String getCoverFilePath(String a_strBasePath) {

        // Same cut as getThumbnailFilePath: '/x/thumbnails/42.jpg' becomes
        // '/x/thumbnails/42_cover.png'.
        int nLastPointIndex = a_strBasePath.lastIndexOf('.');

        return nLastPointIndex == -1 ? null :
            a_strBasePath.substring(0, nLastPointIndex) + '_' + COVER + IMAGE_EXT_COVER;
    }
    
    /**
     * 경로가 있으면 그 경로의, 없으면 데이터 디렉토리의 사용 가능한 용량을 돌려줍니다.
     */
    public static long getAvailableSpace(String a_szPath) {
        long nAvailableSize = 0;
        File oFile = new File (a_szPath);
        
        // A path that does not exist yet, such as the thumbnail folder before the first save,
        // falls back to its parent (the app's data folder), else the data directory, so the
        // space check can still run.
        File oParent = oFile.getParentFile();
        if (oFile.exists()) {
            nAvailableSize = oFile.getUsableSpace();
        } else if (oParent != null && oParent.exists()) {
            nAvailableSize = oParent.getUsableSpace();
        } else {
            nAvailableSize = Environment.getDataDirectory().getUsableSpace();
        }
        
        return nAvailableSize;
    }
	    
    /**
     * Bitmap을 섬네일 파일로 저장합니다. 경로에 cover가 들어 있으면 커버 형식으로 저장합니다.
     * 
     * @param a_strThumbnailPath image File Path. FullName
     * @param a_oBitmap if recycled or null, ignore
     */
    public static boolean saveThumbnailToFile(String a_strThumbnailPath, Bitmap a_oBitmap) {
        FileOutputStream oOutput = null;
        boolean bRst = false;

        Log.i(TAG,"saveThumbnailToFile %s %s", a_strThumbnailPath, a_oBitmap);
        
        // Empty or null paths, null or recycled bitmaps and low space all return false without
        // writing; callers decide what to do next.
        if (a_strThumbnailPath == null || a_strThumbnailPath.equals("")) {
            return bRst;
        }

        // 파라미터로 전달받은 bitmap이 null이거나, 상태가 재생성 섬네일과 맞지 않는 것들을 걸러냄.
        if (a_oBitmap == null || a_oBitmap.isRecycled()) {
            return bRst;
        }

        /** 디스크 용량 부족시 저장 pass. 그 이후 처리는 상위에서 함 */
        long nAvailableMemoryInternal = getAvailableSpace(INTERNAL_THUMBNAIL_PATH);
        if (nAvailableMemoryInternal < s_nMinimunStorageSize) {
            return bRst;
        }

        try {

            // Only the thumbnail folder is created; a target in any other missing directory makes
            // FileOutputStream throw FileNotFoundException, which yields false.
            File oFolder = new File(INTERNAL_THUMBNAIL_PATH);
            if (!oFolder.exists()) {
                oFolder.mkdirs();
            }
            
            oOutput = new FileOutputStream(a_strThumbnailPath);
            // Any occurrence of 'cover' anywhere in the path selects the cover format, which
            // matches the _cover.png names built in this class.
            if (a_strThumbnailPath.contains(COVER)) {
                a_oBitmap.compress(COMPRESS_TYPE_COVER, COMPRESS_QUALITY, oOutput);
            } else {
                a_oBitmap.compress(COMPRESS_TYPE, COMPRESS_QUALITY, oOutput);
            }
            // The return value of compress is not checked, so true means the stream opened and
            // closed without an exception.
            oOutput.close();

            bRst = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bRst;
    }

    public static boolean changeCoverToFile(Context ctx, String a_strFilePath, String a_srcCoverPath) {
        // Index -1 asks loadThumbnailPath for the cover path; null means the note has no row and
        // the method returns false.
        String strCovertPath = loadThumbnailPath(ctx, a_strFilePath, -1);

        if (strCovertPath == null || strCovertPath.equals("")) {
            return false;
        }
        
        /** 디스크 용량 부족시 pass. */
        long nAvailableMemoryInternal = getAvailableSpace(INTERNAL_THUMBNAIL_PATH);
        if (nAvailableMemoryInternal < s_nMinimunStorageSize) {
            return false;
        }

        File oFolder = new File(INTERNAL_THUMBNAIL_PATH);
        if (!oFolder.exists()) {
            oFolder.mkdirs();
        }
        
        File oNewCoverImage = new File(strCovertPath);
        File oSrcCoverImage = new File(a_srcCoverPath);

        // The current cover is deleted before the source is checked, so a missing source leaves
        // the note with no cover file while the method still returns true.
        oNewCoverImage.delete();

        if (oSrcCoverImage.exists()) {

            InputStream oInput = null;
            OutputStream oOutput = null;

            try {

                oInput = new FileInputStream(a_srcCoverPath);
                oOutput = new FileOutputStream(strCovertPath);
                byte[] buf = new byte[1024];
                
                int nLength;
                
                // Copies in 1 KB chunks until read stops returning data; a copy error is printed
                // and does not change the result.
                while ((nLength = oInput.read(buf)) > 0) {
                    oOutput.write(buf, 0, nLength);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (oInput != null) {
                    try {
                        oInput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (oOutput != null) {
                    try {
                        oOutput.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return true;
    }
    
    /**
     * Path of a note's thumbnail file when that file exists, else null. Index -1 is the cover,
     * -2 the user's cover image, -3 the large thumbnail of the first page, 0 and up the pages.
     */
    public static String getThumbnailFilePath(Context ctx, String a_strFilePath, int a_nIndex) {
        String strPath = getExtraFilePath(ctx, a_strFilePath, a_nIndex);
        return (strPath != null && new File(strPath).exists()) ? strPath : null;
    }

    private static String getExtraFilePath(Context ctx, String a_strFilePath, int a_nIndex) {
        if (a_nIndex >= -1) {
            return loadThumbnailPath(ctx, a_strFilePath, a_nIndex);
        }
        SpdThumbInfoItem oItem = get(ctx, DbHelper.buildQuery(30, a_strFilePath));
        if (oItem == null || oItem.m_strThumbnailPath == null || oItem.m_strThumbnailPath.lastIndexOf('.') == -1) {
            return null;
        }
        String strBase = oItem.m_strThumbnailPath.substring(0, oItem.m_strThumbnailPath.lastIndexOf('.')) + '_';
        if (a_nIndex == -2) {
            return strBase + USER_COVER + IMAGE_EXT_COVER;
        }
        return a_nIndex == -3 ? strBase + LARGE_THUMBNAIL + IMAGE_EXT : null;
    }

    /** Path of the large first-page thumbnail stored beside a note's thumbnail file. */
    public static String buildLargeThumbnailPath(String a_strThumbnailPath) {
        return a_strThumbnailPath.substring(0, a_strThumbnailPath.lastIndexOf('.')) + '_' + LARGE_THUMBNAIL + IMAGE_EXT;
    }

    /** The first thumbnail row matching where, as note path (key) and thumbnail path (value); null when none. */
    public static SyncRecord getRecord(Context context, String where) {
        SpdThumbInfoItem oItem = get(context, where);
        if (oItem == null) {
            return null;
        }
        SyncRecord record = new SyncRecord();
        record.rowId = oItem.m_nID;
        record.key = oItem.m_strPath;
        record.value = oItem.m_strThumbnailPath;
        record.timestamp = oItem.m_nModifiedTime;
        return record;
    }

    /** Stores the large first-page thumbnail (index -3) of a note that has a thumbnail row. */
    public static boolean saveLargeThumbnail(Context ctx, String a_strFilePath, Bitmap a_oBitmap) {
        String strPath = getExtraFilePath(ctx, a_strFilePath, -3);
        return strPath != null && a_oBitmap != null && !a_oBitmap.isRecycled() && saveThumbnailToFile(strPath, a_oBitmap);
    }

    /** Stores a captured page as the note's cover (index -1). */
    public static boolean applyTransparencyCover(Context ctx, String a_strFilePath, Bitmap a_oBitmap) {
        String strPath = loadThumbnailPath(ctx, a_strFilePath, -1);
        return strPath != null && a_oBitmap != null && !a_oBitmap.isRecycled() && saveThumbnailToFile(strPath, a_oBitmap);
    }

    /** Copies the user's cover image to the note's user cover file (index -2). */
    public static boolean applyUserCover(Context ctx, String a_strFilePath, String a_srcCoverPath) {
        String strPath = getExtraFilePath(ctx, a_strFilePath, -2);
        if (strPath == null || a_srcCoverPath == null) {
            return false;
        }
        try {
            return SyncUtil.copyFile(new FileInputStream(a_srcCoverPath), new File(strPath)) >= 0;
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /** Copies the user's cover image over the note's cover (index -1). */
    public static boolean applyCustomCover(Context ctx, String a_strFilePath, String a_srcCoverPath) {
        return changeCoverToFile(ctx, a_strFilePath, a_srcCoverPath);
    }

    /** Makes the note's first page its cover (index -1) and gives the cover's path, or null. */
    public static String captureThumbnail(Context ctx, String a_strFilePath, boolean a_bLibrary, String a_strPassword) {
        Bitmap oBitmap = FileInfoHelper.renderPage(ctx, a_strFilePath, a_strPassword, 0);
        return applyTransparencyCover(ctx, a_strFilePath, oBitmap) ? loadThumbnailPath(ctx, a_strFilePath, -1) : null;
    }

    /** The note's first page thumbnail, or null when it has none. */
    public static Bitmap getThumbnailBitmap(Context ctx, String a_strFilePath) {
        String strPath = loadThumbnailPath(ctx, a_strFilePath, 0);
        return strPath != null ? BitmapFactory.decodeFile(strPath) : null;
    }

    /**
     * Makes the given thumbnail file, or else the bitmap written to the cache folder, the cover
     * image of the open note, so that it is saved with the note. The bitmap is not recycled.
     */
    public static boolean createCoverFile(Context ctx, SpenNoteDoc noteDoc, String a_strFilePath, File a_oThumbFile, Bitmap a_oBitmap) throws SpenUnsupportedTypeException {
        String strCoverPath = null;
        if (a_oThumbFile != null && a_oThumbFile.exists()) {
            strCoverPath = a_oThumbFile.getAbsolutePath();
        } else if (a_oBitmap != null && !a_oBitmap.isRecycled()) {
            File oCover = new File(ctx.getCacheDir(), new File(a_strFilePath).getName() + '_' + COVER + IMAGE_EXT_COVER);
            if (saveThumbnailToFile(oCover.getAbsolutePath(), a_oBitmap)) {
                strCoverPath = oCover.getAbsolutePath();
            }
        }
        if (strCoverPath == null) {
            return false;
        }
        try {
            noteDoc.setCoverImage(strCoverPath);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * saveThumbnailForced for callers that may pass no bitmaps or no files to keep. The cover is
     * written when a_bSaveCover is set; for a user cover (type 2) it is also kept as the user
     * cover image (index -2).
     */
    public static Hashtable<Integer, String> saveThumbnailsForced(Context a_oCtx, String a_strFilePath, Hashtable<Integer, Bitmap> bitmapHash, Bitmap a_oCoverBitmap, Hashtable<Integer, File> thumbsToRename, int pageCount, boolean a_bSaveCover, boolean a_bUserCover) {
        Hashtable<Integer, String> newThumbnail = saveThumbnailForced(a_oCtx, a_strFilePath,
                bitmapHash != null ? bitmapHash : new Hashtable<Integer, Bitmap>(), a_bSaveCover ? a_oCoverBitmap : null,
                thumbsToRename != null ? thumbsToRename : new Hashtable<Integer, File>(), pageCount);
        if (a_bUserCover && a_oCoverBitmap != null && !a_oCoverBitmap.isRecycled()) {
            String strPath = getExtraFilePath(a_oCtx, a_strFilePath, -2);
            if (strPath != null) {
                saveThumbnailToFile(strPath, a_oCoverBitmap);
            }
        }
        return newThumbnail;
    }

    /**
     * DB상의 가장 기초가 될 수 있는 파일명을 만듭니다.
     */
	public static String getThumbnailBasePath(long a_nID) {
        // For id 42 this is INTERNAL_THUMBNAIL_PATH + '42.jpg'. Within this class no file is
        // written at this exact path; it is stored in the row and cut at its last '.' to build
        // page and cover names.
        return INTERNAL_THUMBNAIL_PATH + String.valueOf(a_nID) + IMAGE_EXT;
	}

	/**
	 * Records a note file that sync has just written, in the "mSyncFileList" preferences that the
	 * application clears at start; the preferences are shared between the app's processes.
	 */
	public static void addSyncFile(String a_strFilePath) {
		SNote.getInstance().getSharedPreferences("mSyncFileList", Context.MODE_MULTI_PROCESS)
				.edit().putBoolean(a_strFilePath, true).commit();
	}

	/**
	 * Thumbnail DB에 넣습니다. 넣으면 ID를 얻습니다.
	 * 넣으면 상위에서 얻을 수 있게 베이스 섬네일 파일명의 경로로 돌려줍니다.
	 */
	public static String insertThumbnailDB(Context ctx, String a_strFilePath, int a_nPageCount) {

		String strThumbnailBasePath = null;
	    // A note file that does not exist yields null, and no row is created.
	    File oFile = new File(a_strFilePath);

        if (oFile.exists()) {

            long lLastModified = oFile.lastModified();

            SpdThumbInfoItem oItem = null;
            // An existing row for the path is reused with its own id and page count; a_nPageCount
            // only applies when a new row is created.
            oItem = ThumbDbManager.get(ctx, DbHelper.buildQuery(30, a_strFilePath));

            if (oItem == null) {
                Uri oUri = null;

                oItem = new SpdThumbInfoItem();
                oItem.m_strPath = a_strFilePath;
                // Placeholder: the real base path depends on the provider-assigned id, so the
                // update below overwrites it.
                oItem.m_strThumbnailPath = a_strFilePath + IMAGE_EXT;
                oItem.m_nPageCount = a_nPageCount;
                oItem.m_nModifiedTime = lLastModified;
                oUri = ThumbDbManager.insert(ctx, oItem);
                if (oUri != null) {
                    // The new row id is the last Uri segment, parsed with Integer.valueOf; a
                    // non-numeric segment throws NumberFormatException out of this method.
                    oItem.m_nID = Integer.valueOf(oUri.getLastPathSegment());
                }
            }
            
            // An id of -1 counts as no row; null is then returned and callers skip all file work.
            if (oItem.m_nID != -1L) {
                
                strThumbnailBasePath = ThumbDbManager.getThumbnailBasePath(oItem.m_nID);
                
                // Update Base Path.
                ContentValues values = new ContentValues();
                values.put("thumbnailpath", strThumbnailBasePath);
                // thumbnailpath is rewritten even for a reused row, keeping it equal to the
                // id-based base path.
                final String strWhere = DbHelper.buildQuery(31, Long.toString(oItem.m_nID));
                ThumbDbManager.updateValue(ctx, values, strWhere);
            }

        }

        return strThumbnailBasePath;
	}
	
	/**
	 * Gives a newly saved note its thumbnail row and writes its page thumbnails from bitmapHash
	 * (page index to bitmap); thumbnailPath, where the first page's thumbnail was already written,
	 * is replaced by the row's own files.
	 */
	public static Hashtable<Integer, String> insertThumbnails(Context a_oCtx, String a_strFilePath, Hashtable<Integer, Bitmap> bitmapHash, String thumbnailPath, Hashtable<Integer, File> thumbsToRename, int pageCount, SpenNoteDoc noteDoc) {
		return saveThumbnailForced(a_oCtx, a_strFilePath, bitmapHash, null, thumbsToRename, pageCount);
	}

	/**
	 * Rebuilds a note's row and files while keeping page thumbnails that already exist. The old
	 * row and files are removed except those in thumbsToRename, a new row supplies a new id, each
	 * kept file is renamed to the new id's name for its page, and then the supplied bitmaps and
	 * the cover are written. Returns page index to path for every rename or save that succeeded;
	 * the cover is not in the map. Once a base name exists, thumbsToRename and bitmapHash are read
	 * without null checks.
	 */
	public static Hashtable<Integer, String> saveThumbnailForced(Context a_oCtx, String a_strFilePath, Hashtable<Integer, Bitmap> bitmapHash, Bitmap a_oCoverBitmap, Hashtable<Integer, File> thumbsToRename, int pageCount) {
		
		Hashtable<Integer, String> newThumbnail = new Hashtable<Integer, String>();
		
		// 혹시 남아 있을 지 모르는 데이터를 삭제한다.
		deleteWithFile(a_oCtx, a_strFilePath, thumbsToRename);
		
		String szThumbnailFileName = null;
		File oFile = null, oNewFile = null;

		// Thumbnail의 기초 이름을 얻고
		szThumbnailFileName = insertThumbnailDB(a_oCtx, a_strFilePath, pageCount);

		// 기존 섬네일 파일을 새 이름으로 바꾼다
		if (szThumbnailFileName != null) {
			for (int iIndex = 0; iIndex < pageCount; iIndex++) {
				// Keys are page indexes; entries at or above pageCount are never looked at.
				oFile = thumbsToRename.get(iIndex);
				if (oFile != null) {
					String filePath = getThumbnailFilePath(szThumbnailFileName, iIndex);
					if (filePath != null) {
						oNewFile = new File(filePath);
						if (oFile.renameTo(oNewFile) == true) {
							newThumbnail.put(iIndex, filePath);
						} else {
							Log.e(TAG, "saveThumbnailForced: failed to rename %s", filePath);
						}
					} else {
						Log.e(TAG, "saveThumbnailForced: filePath is null");
					}
				}
			}
		}
		
		// 외부에서 넘어온 비트맵을 저장한다.
		if (szThumbnailFileName != null) {
			String filePath = null;

			// Bitmaps are written after renames, so for an index in both tables the bitmap
			// overwrites the renamed file and the map keeps the same path.
			for (int iIndex = 0; iIndex < pageCount; iIndex++) {
				Bitmap bitmap = bitmapHash.get(iIndex);
				filePath = getThumbnailFilePath(szThumbnailFileName, iIndex);
				if (bitmap != null) {
					if (saveThumbnailToFile(filePath, bitmap)) {
						newThumbnail.put(iIndex, filePath);
					} else {
						Log.e(TAG, "saveThumbnailForced: failed to call saveThumbnailToFile %s", filePath);
					}
				}
			}
		}

		// 커버 비트맵을 저장한다.
		if (a_oCoverBitmap != null && a_oCoverBitmap.isRecycled() == false && szThumbnailFileName != null) {
			// Example: base '/x/thumbnails/57.jpg' gives '/x/thumbnails/57_cover.png'.
			String szCoverFileName = szThumbnailFileName.substring(0, szThumbnailFileName.lastIndexOf(".")) + '_' + "cover" + IMAGE_EXT_COVER;
			if (a_strFilePath != null && szCoverFileName != null) {
				saveThumbnailToFile(szCoverFileName, a_oCoverBitmap);
			}
		}
		
		return newThumbnail;
	}

	/**
	 * 전달받은 페이지 bitmap들과 커버 bitmap을 섬네일 파일로 저장하고, 끝나면 handler에 알린다.
	 */
	public static void saveThumbnail(Context a_oCtx, String a_strFilePath, Hashtable<Integer, Bitmap> bitmapHash, Bitmap a_oCoverBitmap, int pageCount, Handler handler) {
		
		// 혹시 남아 있을 지 모르는 데이터를 삭제한다.
		deleteWithFile(a_oCtx, a_strFilePath, null);
		
		// Same delete, insert and write order as saveThumbnailForced but nothing is kept: null for
		// thumbsToRename removes every old page file and the cover before new ones are written.
		String szThumbnailFileName = null;

		// Thumbnail의 기초 이름을 얻고
		szThumbnailFileName = insertThumbnailDB(a_oCtx, a_strFilePath, pageCount);

		// 외부에서 넘어온 비트맵을 저장한다.
		if (bitmapHash != null && szThumbnailFileName != null) {
			
			for (int iIndex = 0; iIndex < pageCount; iIndex++) {
				Bitmap bitmape = bitmapHash.get(iIndex);

				if (bitmape != null && bitmape.isRecycled() == false) {
					// Builds the same name as getThumbnailFilePath; failed saves are ignored here.
					String szThumbFileName = szThumbnailFileName.substring(0, szThumbnailFileName.lastIndexOf(".")) + '_' + "thumbnail" + iIndex + IMAGE_EXT;
					saveThumbnailToFile(szThumbFileName, bitmape);
				}
			}
		}

		// 커버 비트맵을 저장한다.
		if (a_oCoverBitmap != null && a_oCoverBitmap.isRecycled() == false && szThumbnailFileName != null) {
			String szCoverFileName = szThumbnailFileName.substring(0, szThumbnailFileName.lastIndexOf(".")) + '_' + "cover" + IMAGE_EXT_COVER;
			if (a_strFilePath != null && szCoverFileName != null) {
				saveThumbnailToFile(szCoverFileName, a_oCoverBitmap);
			}
		}
		
		// Message 0 is sent once every write has been attempted, whatever the individual results;
		// a null handler means no notification.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * DB 정보를 다시 만들고 cover를 저장한다. 저장 후 커버 bitmap은 recycle 된다.
	 */
	public static void saveCover(Context a_oCtx, String a_strFilePath, Bitmap a_oCoverBitmap, int pageCount) {
		
		// Old row and files go first, so earlier page thumbnails are deleted too.
		// insertThumbnailNote relies on this call to create the row that its later saveThumb calls
		// look up.
		deleteWithFile(a_oCtx, a_strFilePath, null);
		
		String szThumbnailFileName = null;
		szThumbnailFileName = insertThumbnailDB(a_oCtx, a_strFilePath, pageCount);

		if (a_oCoverBitmap != null && a_oCoverBitmap.isRecycled() == false && szThumbnailFileName != null) {
			String szCoverFileName = szThumbnailFileName.substring(0, szThumbnailFileName.lastIndexOf(".")) + '_' + "cover" + IMAGE_EXT_COVER;

			if (a_strFilePath != null && szCoverFileName != null) {
				saveThumbnailToFile(szCoverFileName, a_oCoverBitmap);
				// The bitmap is recycled after the save attempt even if it failed, so the caller
				// must not use it afterwards; when no row could be created it is left alone.
				a_oCoverBitmap.recycle();
			}
		}
	}	
	
	public static void saveThumb(Context a_oCtx, String a_strFilePath, Bitmap bitmap, int a_iPageIndex) {

        // The path comes from the existing row, so a row must exist and the index must be below
        // its page count; otherwise nothing is written and the bitmap is not recycled.
        String szThumbnailFileName = loadThumbnailPath(a_oCtx,  a_strFilePath, a_iPageIndex);

        if (bitmap != null && bitmap.isRecycled() == false && szThumbnailFileName != null) {
            saveThumbnailToFile(szThumbnailFileName, bitmap);
            // After a save attempt the bitmap is recycled whatever the result, so the caller loses
            // it.
            bitmap.recycle();
        }
	}
	
	/**
	 * 특정 파일의 모든 페이지의 썸네일 정보를 읽어옵니다.
	 */
	public static ArrayList<String> loadThumbnailPaths(Context a_oCtx, String a_strFilePath) {

		String oThumbnailFileName = null;
        ArrayList<String> oStringList = new ArrayList<String>();
		
        // Yields null when there is no row and an empty list when the row has no thumbnail path.
        // Otherwise it gives one derived name per page, whether or not that file exists.
        SpdThumbInfoItem oItem = get(a_oCtx, DbHelper.buildQuery(30, a_strFilePath));

		if (oItem == null) {
			oStringList = null;// 정보를 얻어오는게 꼭 성공할 것이라는 보장은 없음 삭제, 등의 작업 중일때는..
		} else {
			oThumbnailFileName = oItem.m_strThumbnailPath;
			if (oThumbnailFileName != null) {
				for (int iIndex = 0; iIndex < oItem.m_nPageCount; iIndex++) {
                    String oFileName = oThumbnailFileName.substring(0, oThumbnailFileName.lastIndexOf(".")) + '_' + "thumbnail" + iIndex + IMAGE_EXT;
                    oStringList.add(oFileName);
				}
			}
		}

		return oStringList;
	}

    /**
     * a_strFilePath에 해당하는 모든 페이지의 섬네일에 대한 경로를 들고 옵니다
     */
    public static ArrayList<String> getAllThumbnailPaths(Context context, String strFilePath) {
        ArrayList<String> thumbnailPaths = null;

        // Null when there is no row; for base '/x/thumbnails/42.jpg' and page count 2 the list is
        // 42_thumbnail0.jpg and 42_thumbnail1.jpg in the same folder.
        SpdThumbInfoItem oItem = ThumbDbManager.get(context, DbHelper.buildQuery(30, strFilePath));
        if (oItem != null) {
            thumbnailPaths = new ArrayList<String>();
            String strThumbnailPathLeaf = oItem.m_strThumbnailPath;
            String strThumbnailPath;
            for (int iIndex = 0; iIndex < oItem.m_nPageCount; iIndex++) {
                strThumbnailPath = (strThumbnailPathLeaf.substring(0, strThumbnailPathLeaf.lastIndexOf(".")) + '_' + "thumbnail" + iIndex + IMAGE_EXT);
                thumbnailPaths.add(strThumbnailPath);
            }
        }

        return thumbnailPaths;
    }
    
	/**
	 * 특정 파일의 원하는 페이지의 정보를 가져옵니다.
	 * @param a_iPageIndex -1이면 얻은 경로가 커버 경로입니다. (변경하려는거 등 때문에 경로 정보만 필요할 때를 위해)
	 */
    public static String loadThumbnailPath(Context a_oCtx, String a_strFilePath, int a_iPageIndex) {
        String oThumbnailFileName = null;
        String o_strPath = null;

        // Index -1 gives the cover path and any other index below the stored page count gives that
        // page's path. An index at or above the count, or a missing row, gives null, and the
        // returned path need not exist on disk.
        SpdThumbInfoItem oItem = get(a_oCtx, DbHelper.buildQuery(30, a_strFilePath));

        if (oItem == null) {
            o_strPath = null;// 정보를 얻어오는게 꼭 성공할 것이라는 보장은 없음 삭제, 등의 작업 중일때는..
        } else {
            oThumbnailFileName = oItem.m_strThumbnailPath;

            if (a_iPageIndex == -1) {
                o_strPath = oThumbnailFileName.substring(0, oThumbnailFileName.lastIndexOf(".")) + '_' + COVER + IMAGE_EXT_COVER;
            } else if (a_iPageIndex < oItem.m_nPageCount) {
                o_strPath = oThumbnailFileName.substring(0, oThumbnailFileName.lastIndexOf(".")) + '_' + THUMBNAIL + a_iPageIndex + IMAGE_EXT;
            }

        }

        return o_strPath;
        
    }
	
	/**
	 * 특정 파일의 해당 페이지 섬네일이 있다면 새로운 이름에 대한 섬네일 경로를 만들어줍니다.
	 * 
	 * @param a_bCopy : 이름 저장시엔 true, 서브 파일 포함 일괄 복사
	 *  			: 이외의 다른 경우엔 false
	 */
	public static void renameThumbnail(Context a_oCtx, String a_strOldPath, String a_strNewPath, boolean a_bCopy) {
		
		// Moves or copies a note's thumbnail record to a new note path. A new row is inserted with
		// the old page count and modified time, its id becomes the new base name, and files are
		// then copied (a_bCopy true, old row kept) or renamed (old row deleted). With no row for
		// the old path nothing happens.
		String oldThumbnailFileName = null;
		SpdThumbInfoItem oItem = get(a_oCtx, DbHelper.buildQuery(30, a_strOldPath));

		if (oItem != null) {
			oItem.m_strPath = a_strNewPath;
			oldThumbnailFileName = oItem.m_strThumbnailPath;
			oItem.m_strThumbnailPath = a_strNewPath + IMAGE_EXT;

			Uri oUri = null;
			// The old row is untouched here, so until the delete in the rename branch both rows
			// exist.
			oUri = insert(a_oCtx, oItem);
			if (oUri != null) {
				oItem.m_nID = Integer.valueOf(oUri.getLastPathSegment());
			}

			if (oItem.m_nID != -1L) {
                String strThumbnailFileName = ThumbDbManager.getThumbnailBasePath(oItem.m_nID);

				// Update Base Path.
				ContentValues values = new ContentValues();
				values.put("thumbnailpath", strThumbnailFileName);
				final String strWhere = DbHelper.buildQuery(31, Long.toString(oItem.m_nID));
				updateValue(a_oCtx, values, strWhere);

				// 파라미터로 a_bCopy가 true인 경우 관련된 섬네일 및 커버 전체를 복사한다.
				if (a_bCopy) {
					// 해당 페이지의 커버 및 섬네일 정보 카피
					for (int iIndex = 0; iIndex < oItem.m_nPageCount; iIndex++) {

						// Page files are copied without an existence check; a missing one throws
						// FileNotFoundException, an IOException, which is printed before the loop
						// moves to the next page.
						File oOldFile = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + '_' + "thumbnail" + iIndex + IMAGE_EXT);
						File oNewFile = new File(strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + '_' + "thumbnail" + iIndex + IMAGE_EXT);

						InputStream oInput = null;
						OutputStream oOutput = null;

						try {

							oInput = new FileInputStream(oOldFile);
							oOutput = new FileOutputStream(oNewFile);
							byte[] buf = new byte[1024];

							int nLength;

							while ((nLength = oInput.read(buf)) > 0) {
								oOutput.write(buf, 0, nLength);
							}

						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (oInput != null) {
								try {
									oInput.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							if (oOutput != null) {
								try {
									oOutput.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}

					File oOldCoverFile = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + '_' + COVER + IMAGE_EXT_COVER);
					File oNewCoverFile = new File(strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + '_' + COVER + IMAGE_EXT_COVER);

					// The cover is optional, so it is copied only when present.
					if (oOldCoverFile.exists()) {
						
						InputStream oInput = null;
						OutputStream oOutput = null;

						try {

							oInput = new FileInputStream(oOldCoverFile);
							oOutput = new FileOutputStream(oNewCoverFile);
							byte[] buf = new byte[1024];

							int nLength;
							
							while ((nLength = oInput.read(buf)) > 0) {
								oOutput.write(buf, 0, nLength);
							}

						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (oInput != null) {
								try {
									oInput.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							if (oOutput != null) {
								try {
									oOutput.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				} else {

					// 기존 DB 항목을 지우고 섬네일 및 커버 파일명을 바꾼다.
					delete(a_oCtx, a_strOldPath);

					// The old row is already gone when files move; rename results are not checked,
					// so a page file that is missing or cannot be moved stays where it was.
					for (int iIndex = 0; iIndex < oItem.m_nPageCount; iIndex++) {

						File oOldFile = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + '_' + "thumbnail" + iIndex + IMAGE_EXT);
						File oNewFile = new File(strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + '_' + "thumbnail" + iIndex + IMAGE_EXT);

						oOldFile.renameTo(oNewFile);

					}

					File oOldCoverFile = new File(oldThumbnailFileName.substring(0, oldThumbnailFileName.lastIndexOf(".")) + '_' + COVER + IMAGE_EXT_COVER);
					File oNewCoverFile = new File(strThumbnailFileName.substring(0, strThumbnailFileName.lastIndexOf(".")) + '_' + COVER + IMAGE_EXT_COVER);

					if (oOldCoverFile.exists()) {
						oOldCoverFile.renameTo(oNewCoverFile);
					}
				}
			}
		}
	}

	/**
	 * snote 파일로부터 섬네일, 커버, 태그, 페이지 정보를 넣는다.
	 */
	public static void insertThumbnailNote(Context ctx, String filePath, String szPassword) {
	    SpenNoteDoc noteDoc = null;
        // One capture object renders every page's thumbnail; finally detaches the page with
        // setPageDoc(null) and closes it, then closes the document.
        SpenCapturePage nativePage = new SpenCapturePage(ctx);

        try {
            noteDoc = new SpenNoteDoc(ctx, filePath, Common.SCREEN_WIDTH, 0);
            int pageIndex = 0;
            int pageCount = noteDoc.getPageCount();
            SpenPageDoc pageDoc = null;
            Bitmap thumbnail = null;

            // 섬네일 넣기 전에 COVER 부터 넣는다
            Bitmap bitmap = null;
            String coverPath = noteDoc.getCoverImagePath();

            if (coverPath != null) {
                bitmap = BitmapFactory.decodeFile(coverPath);
            }

            // Must run before the page loop: it resets the row with pageCount, and saveThumb can
            // only resolve page paths from that row. A null bitmap, when the note has no cover
            // image, still creates the row.
            saveCover(ctx, filePath, bitmap, pageCount);

            for (pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                pageDoc = noteDoc.getPage(pageIndex);

                // 페이지 정보 넣기
                PageDbManager.insertPageNote(ctx, pageDoc, filePath, pageIndex);

                // 태그 리스트 넣기
                TagDbManager.insertTagNote(ctx, pageDoc, filePath, pageIndex);

                // 섬네일 넣기
                thumbnail = PageThumbnailTask.getPageThumbnailSync(nativePage, pageDoc);
                if (thumbnail != null) {
                    // saveThumb recycles the thumbnail after writing, so each page renders a new
                    // one.
                    saveThumb(ctx, filePath, thumbnail, pageIndex);
                }
            }
        } catch (Exception e) {
            // Any failure, including opening the document, stops the remaining pages; pages
            // already handled keep their data.
            e.printStackTrace();
        } finally {
            if (nativePage != null) {
                nativePage.setPageDoc(null);
                nativePage.close();
            }

            if (noteDoc != null) {
                try {
                    noteDoc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 썸네일, 커버 및 DB에서 모든 정보를 삭제한다.
     */
    public static void clearThumbnails(Context ctx) {
        // The table is emptied and then the folder; a failed table delete only returns false
        // inside delete and does not stop the file deletion.
        deleteThumbnailDB(ctx);
        deleteThumbnails();
    }
    
    /**
     * Thumbnail DB에서 모든 행을 삭제한다.
     */
    private static void deleteThumbnailDB(Context ctx) {
        delete(ctx, null);
    }
    
    /**
     * INTERNAL_THUMBNAIL_PATH 디렉토리 및 그 안의 파일을 삭제한다.
     */
    private static void deleteThumbnails() {

        File oFolder = new File(INTERNAL_THUMBNAIL_PATH);
        File[] oFiles = null;
        
        if (oFolder.exists()) {
            // Only direct children are deleted, with results unchecked, so the folder delete
            // succeeds only if it became empty; saveThumbnailToFile recreates the folder on the
            // next save.
            oFiles = oFolder.listFiles();

            if (oFiles != null) {
                for (File oFile : oFiles) {
                    if (oFile.exists()) {
                        oFile.delete();
                    }
                }
            }

            oFolder.delete();
        }
    }
    
    /**
     * Database 내부의 모든 filepath 와 _id 를 가져온다.
     */
    private static synchronized Cursor getAllThumbnail(Context context) {
        final ContentResolver oContentResolver = context.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/thumbnail";

        String whereClause = null;
        String[] whereArgs = null;
        String[] projections = new String[] {
            "filepath",
            "_id"
        };

        // The cursor is returned open and may be null; the caller must close it, as
        // getAllThumbnailMap does in finally.
        return oContentResolver.query(
                   Uri.parse(strURI),
                   projections,
                   whereClause,
                   whereArgs,
                   null);
    }

    /**
     * Database 내부의 filePath 에 해당하는 _id를 가져온다.
     */
    private static synchronized Cursor getThumbnail(Context context, String filePath) {
        final ContentResolver oContentResolver = context.getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/thumbnail";

        String whereClause = "filepath" + "=?";
        String[] whereArgs = new String[] { filePath };
        String[] projections = new String[] {
            "filepath",
            "_id"
        };

        // filePath is bound as a selection argument, so its characters need no quoting; the open
        // cursor belongs to the caller.
        return oContentResolver.query(
                   Uri.parse(strURI),
                   projections,
                   whereClause,
                   whereArgs,
                   null);
    }

    /**
     * thumbnail의 기초 파일명. 
     * filePath에 해당하는 _id를 돌려주며, thumbnail 파일은 <_id>_thumbnail<페이지>.jpg 이다.
     */
    public static String getThumbnailBaseName(Context context, String filePath) {
        String returnVal = null;

        Cursor query = getThumbnail(context, filePath);
        if (query != null) {
            try {
                if (query.getCount() > 0) {
                    if (query.moveToFirst() == true) {
                        // The _id string is the base name that getThumbnailPath expects: '42'
                        // gives INTERNAL_THUMBNAIL_PATH + '42_thumbnail0.jpg' for page 0. Only the
                        // first matching row is used, and no row yields null.
                        returnVal = query.getString(query.getColumnIndexOrThrow("_id"));
                    }
                }
            } catch (IllegalArgumentException e) {
                Log.d(TAG, e.getMessage());
                e.printStackTrace();
            } finally {
                query.close();
            }
        }
        
        return returnVal;
    }
    
    /**
     * Database 내부의 filepath, _id(filepath의 섬네일 이름) 을 Map(key,value) 값으로 반환한다.
     */
    public static Map<String, String> getAllThumbnailMap(Context context) {
        Cursor query = getAllThumbnail(context);
        // An empty map, never null, comes back when the provider has no rows or returns no cursor.
        Map<String, String> queryMap = new HashMap<String, String>();
        
        if (query != null) {
            try {
                if (query.getCount() > 0) {
                    if (query.moveToFirst() == true) {
                        String filePath;
                        String uId;
                        do {
                            filePath = query.getString(query.getColumnIndexOrThrow("filepath"));
                            uId = query.getString(query.getColumnIndexOrThrow("_id"));
                            // Keyed by file path, so if two rows share a path the later row's id
                            // replaces the earlier one.
                            queryMap.put(filePath, uId);
                        } while (query.moveToNext());
                    }
                }
            } catch (IllegalArgumentException e) {
                Log.d(TAG, e.getMessage());
                e.printStackTrace();
            } finally {
                query.close();
            }
        }
        return queryMap;
    }

    /**
     * thumbnail 절대 경로를 가져 옵니다
     * 
     * @param pageIndex -1이면 커버 경로
     */
    public static String getThumbnailPath(String thumbnailBaseName, int pageIndex) {
        // Builds names from an id-based base name, not from the stored thumbnail path. For '42',
        // index -1 gives INTERNAL_THUMBNAIL_PATH + '42_cover.png' and index 5 gives
        // INTERNAL_THUMBNAIL_PATH + '42_thumbnail5.jpg', the same names the save paths derive from
        // getThumbnailBasePath(42). No page-count check is made.
        String prePath = ThumbDbManager.INTERNAL_THUMBNAIL_PATH + thumbnailBaseName;
        String fullPath = null;
        
        if (pageIndex == -1) {
            fullPath = prePath + '_' + ThumbDbManager.COVER + IMAGE_EXT_COVER;
        } else {
            fullPath = prePath + '_' + ThumbDbManager.THUMBNAIL + pageIndex + IMAGE_EXT;
        }
        
        return fullPath;
    }



    /** The most pages that a note holds. */
    private static final int MAX_PAGE_COUNT = 500;

    /** The thumbnail file of each possible page of the note, in page order. */
    public static ArrayList<String> getThumbnailPaths(Context context, String filePath) {
        String baseName = getThumbnailBaseName(context, filePath);
        if (baseName == null) {
            return null;
        }
        ArrayList<String> paths = new ArrayList<String>(MAX_PAGE_COUNT);
        for (int i = 0; i < MAX_PAGE_COUNT; i++) {
            paths.add(getThumbnailPath(baseName, i));
        }
        return paths;
    }
}
