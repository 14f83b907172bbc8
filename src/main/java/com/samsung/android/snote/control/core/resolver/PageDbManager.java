/*
 * Maintains a content-provider table that indexes note files page by page. Each row is keyed by
 * file path and page index and holds the page id, last-edit time, geotag, index colour and the
 * joined text of the page's text boxes. Rows are built in three ways: by opening a note file, by
 * taking an already open document, or by taking a single page. Each way walks the pages and their
 * text objects and hands every page to insertPageInfo; lock, unlock, copy, rename and refresh keep
 * the rows in step with operations on the files. Readers get cursors, which they must close, or
 * maps of rows grouped by path; every method except getAllPagesIndexColor is static synchronized,
 * so calls here run one at a time and nested calls re-enter the same class lock.
 */
package com.samsung.android.snote.control.core.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.StringPair;
import com.samsung.android.snote.control.core.filemanager.Folder;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdPageInfoItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PageDbManager {
    
    private static final String TAG = "PageDbManager";

    /**
     * Copies every field of the item into ContentValues under the provider's column names and
     * inserts one row. Returns the resulting Uri, or null if the insert or the Uri handling
     * throws. The item is only read here, which is why the insertPageNote variants can reuse one
     * item for all pages.
     */
    public static synchronized Uri insertPageInfo(Context context, SpdPageInfoItem oInfoItem) {
        Uri retUri = null;
        // The resolver comes from the application singleton, not from the context argument; every
        // method in this class does the same.
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";

        ContentValues values = new ContentValues();
        values.put("filepath", oInfoItem.m_strPath);
        values.put("page_index", oInfoItem.m_nPageIndex);
        values.put("page_id", oInfoItem.m_strPageId);
        values.put("modified_time", oInfoItem.m_nModifiedTime);
        values.put("latitude", oInfoItem.m_dLatitude);
        values.put("longitude", oInfoItem.m_dLongitudu);
        values.put("text", oInfoItem.m_strText);
        values.put("index_color",  oInfoItem.m_strIndexColor);
        Log.d(TAG, String.valueOf(oInfoItem.m_dLatitude) + ", " + String.valueOf(oInfoItem.m_dLongitudu));
        try
        {
            retUri = oContentResolver.insert(Uri.parse(strURI), values);
            retUri = Uri.parse("content://" + retUri.toString());
            // The change notification is sent only when both coordinates are exactly 0.0. For
            // example, a page inserted with latitude 37.5 gets no notify call here.
            if (oInfoItem.m_dLatitude == 0.0 && oInfoItem.m_dLongitudu == 0.0) {
                oContentResolver.notifyChange(retUri, null);
                Log.d(TAG, retUri.toString());
            }
            
            Log.d(TAG, "insertPageInfo path : " + oInfoItem.m_strPath + " m_nPageIndex : " + oInfoItem.m_nPageIndex);
        }
        catch(Exception e)
        {
            // If insert returns null, the toString above throws and control lands here, so the
            // method returns null instead of a Uri.
            Log.d(TAG, e.getMessage());
            e.printStackTrace();
            retUri = null;
        }
        return retUri;
    }
    
    /**
     * Removes the rows that match both the path and the page index; the index is bound as its
     * decimal string, e.g. 3 becomes "3". Returns the provider's deleted count, which is 0 when
     * nothing matched.
     */
    public static synchronized int deletePageInfo(Context context, SpdPageInfoItem oInfo)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        String[] selArg = {oInfo.m_strPath, Integer.toString(oInfo.m_nPageIndex)};
        String strWhere = "filepath=? AND page_index=?";
        int n = oContentResolver.delete(Uri.parse(strURI), strWhere, selArg);
        Log.d(TAG, "deletePageInfo path : " + oInfo.m_strPath + " m_nPageIndex : " + oInfo.m_nPageIndex + " count : " + n);
        return n;
    }
    
    /**
     * Removes every row of one file whatever its page index; lockNote uses this to take a locked
     * note's text out of the index.
     */
    public static synchronized int deletePageNote(Context context, String filePath)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        String[] selArg = {filePath};
        String strWhere = "filepath=?";
        int n = oContentResolver.delete(Uri.parse(strURI), strWhere, selArg);
        Log.d(TAG, "deletePageNote path : " + filePath);
        return n;
    }

    /**
     * Opens the file itself with the given password at Common.SCREEN_WIDTH and inserts one row per
     * page. The document is always closed in finally. Any exception, such as a wrong password or
     * an unreadable file, is printed and stops the indexing; rows already inserted for earlier
     * pages stay in the table.
     */
    public static synchronized void insertPageNote(Context context, String filePath, String password)
    {
        // One item is reused for all pages. Each pass overwrites every field before insertPageInfo
        // reads it, so no value carries over from the previous page.
        SpdPageInfoItem pageInfo = new SpdPageInfoItem();
        SpenNoteDoc noteDoc = null;
        int pageCount = 0;
        
        try{
            noteDoc = new SpenNoteDoc(context, filePath, password, Common.SCREEN_WIDTH, 0);
            pageInfo.m_strPath = filePath;
            StringBuilder value = new StringBuilder();
            int ObjectSize = 0;
            SpenObjectTextBox text = null;
            String textString = null;
            SpenPageDoc pageDoc = null;
            ArrayList<SpenObjectBase> objectBases = null;
            
            // Pages are numbered from 0, so a three-page note yields rows with page_index 0, 1 and
            // 2.
            for(pageCount=0; pageCount < noteDoc.getPageCount(); pageCount++){
            	pageDoc = noteDoc.getPage(pageCount);
                pageInfo.m_nPageIndex = pageCount;
                pageInfo.m_strPageId = pageDoc.getId();
                pageInfo.m_nModifiedTime = pageDoc.getLastEditedTime();
                pageInfo.m_dLatitude = pageDoc.getGeoTagLatitude();
                pageInfo.m_dLongitudu = pageDoc.getGeoTagLongitude();
                pageInfo.m_strIndexColor = pageDoc.getExtraDataString("PAGE_INDEX_COLOR");
                objectBases = pageDoc.getObjectList();
                // A page without an object list ends the whole loop through break, so later pages
                // get no rows; the document is still closed in finally.
                if(objectBases == null){
                    RuntimeException e = new RuntimeException("objectBases is null");
                    e.printStackTrace();
                    break;
                }
                
                // Clearing the shared builder keeps one page's text from leaking into the next
                // page's row.
                value.delete(0, value.length());
                ObjectSize = objectBases.size();
                for(int j=0; j <ObjectSize; j++){
                    SpenObjectBase objectBase = objectBases.get(j);
                    // type 2 is a text box object
                    if(objectBase.getType() == 2){
                        text = (SpenObjectTextBox) objectBase;
                        textString = text.getText();
                        // Each text box with text adds its text plus a newline, so boxes "a" and "b" give
                        // "a\nb\n" with the newline kept.
                        if(textString != null)
                            value.append(textString + "\n");
                    }	
                }
                pageInfo.m_strText = value.toString();

                insertPageInfo(context, pageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // If the SpenNoteDoc constructor threw, noteDoc is still null and only a log line is
            // written.
            if(noteDoc != null){
                try {
                    noteDoc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                Log.d(TAG, "noteDoc is null " + filePath);
            }
        }
    }
    
    /**
     * Indexes one already loaded page under the given path and index without opening or closing
     * anything, so the caller keeps ownership of pageDoc. If the page has no object list, it
     * returns without inserting a row.
     */
    public static synchronized void insertPageNote(Context context, SpenPageDoc pageDoc, String path, int index)
    {
        SpdPageInfoItem pageInfo = new SpdPageInfoItem();
        pageInfo.m_strPath = path;
        StringBuilder value = new StringBuilder();
        int ObjectSize = 0;
        SpenObjectTextBox text = null;
        String textString = null;

        ArrayList<SpenObjectBase> objectBases = null;
        pageInfo.m_nPageIndex = index;
        pageInfo.m_strPageId = pageDoc.getId();
        pageInfo.m_nModifiedTime = pageDoc.getLastEditedTime();
        pageInfo.m_dLatitude = pageDoc.getGeoTagLatitude();
        pageInfo.m_dLongitudu = pageDoc.getGeoTagLongitude();
        pageInfo.m_strIndexColor = pageDoc.getExtraDataString("PAGE_INDEX_COLOR");
        objectBases = pageDoc.getObjectList();
        if(objectBases == null){
            RuntimeException e = new RuntimeException("objectBases is null");
            e.printStackTrace();
            return;
        }

        value.delete(0, value.length());
        ObjectSize = objectBases.size();
        for(int j=0; j <ObjectSize; j++){
            SpenObjectBase objectBase = objectBases.get(j);
            // type 2 is a text box object
            if(objectBase.getType() == 2){
                text = (SpenObjectTextBox) objectBase;
                textString = text.getText();
                if(textString != null)
                    value.append(textString + "\n");
            }	
        }
        pageInfo.m_strText = value.toString();

        insertPageInfo(context, pageInfo);
    }
    
    /**
     * Runs the same per-page indexing over a document the caller has already opened; the caller
     * owns sn and this method never closes it. Only SpenInvalidPasswordException is caught, so
     * other exceptions reach the caller. A page without an object list returns at once, which
     * leaves the rows for earlier pages in place and skips the later ones.
     */
    public static synchronized void insertPageNoteDoc(Context context, String mFilePath, String mPassword, SpenNoteDoc sn)
    {
        SpdPageInfoItem pageInfo = new SpdPageInfoItem();
        try{
            pageInfo.m_strPath = mFilePath;
            
            StringBuilder value = new StringBuilder();
            int ObjectSize = 0;
            SpenObjectTextBox text = null;
            String textString = null;
            
            ArrayList<SpenObjectBase> objectBases = null;
            for(int pagecount=0; pagecount < sn.getPageCount(); pagecount++){

                SpenPageDoc oPage = sn.getPage(pagecount);
                pageInfo.m_nPageIndex = pagecount;
                pageInfo.m_strPageId = oPage.getId();
                pageInfo.m_nModifiedTime = oPage.getLastEditedTime();
                pageInfo.m_dLatitude = oPage.getGeoTagLatitude();
                pageInfo.m_dLongitudu = oPage.getGeoTagLongitude();
                pageInfo.m_strIndexColor = oPage.getExtraDataString("PAGE_INDEX_COLOR");
                objectBases = oPage.getObjectList();
                if(objectBases == null){
                    RuntimeException e = new RuntimeException("objectBases is null");
                    e.printStackTrace();
                    return;
                }

                value.delete(0, value.length());
                ObjectSize = objectBases.size();
                for(int j=0; j <ObjectSize; j++){
                    SpenObjectBase objectBase = objectBases.get(j);
                    // type 2 is a text box object
                    if(objectBase.getType() == 2){
                        text = (SpenObjectTextBox) objectBase;
                        textString = text.getText();
                        // Text boxes whose text is null add nothing here.
                        if(textString != null)
                        {
                            value.append(textString).append("\n");
                        }
                    }	
                }
                // drop the trailing newline
                if(value.length() > 1)
                {
                    // For example, boxes "a" and "b" build "a\nb\n", and removing the last
                    // character stores "a\nb".
                    value.delete(value.length()-1, value.length());
                }
                pageInfo.m_strText=value.toString();

                insertPageInfo(context, pageInfo);
            }
        } catch (SpenInvalidPasswordException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves every row of the old path to the new path in one update; page index, id, text and the
     * other columns are kept. The number of changed rows is only logged.
     */
    public static synchronized void renamePageNote(Context context, String oldFilePath, String newFilePath, String password)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";

        String[] selArg = {oldFilePath};
        String strWhere = "filepath=?";
        int row;

        ContentValues values = new ContentValues();
        values.put("filepath", newFilePath);
        row = oContentResolver.update(Uri.parse(strURI), values, strWhere, selArg);
        Log.d(TAG, "renamePageNote oldFilePath : " + oldFilePath + " newFilePath : " + newFilePath + " row : " + row);
    }
    
    /**
     * Sets geo_tag on the row that matches the path and page index. It then notifies a Uri built
     * from primaryKey under the provider authority, so the notified key comes from the caller, not
     * from the rows the update matched.
     */
    public static synchronized void updateGeoTag(Context context, String filepath, int index, String geoTag, int primaryKey) {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        String[] selArg = { filepath, String.valueOf(index)};
        String strWhere = "filepath =? AND page_index =?";
        ContentValues values = new ContentValues();
        values.put("geo_tag", geoTag);
        oContentResolver.update(Uri.parse(strURI), values, strWhere, selArg);
        oContentResolver.notifyChange(Uri.parse("content://com.samsung.android.snoteprovider/" + String.valueOf(primaryKey)), null);
        
        Log.d(TAG, "content://com.samsung.android.snoteprovider/" + String.valueOf(primaryKey));

    }
    
    /**
     * Locking drops all of the note's rows, so its pages no longer turn up in getAllNoteWithText,
     * getAllPages or the index-colour queries.
     */
    public static synchronized void lockNote(Context context, String filePath)
    {
        PageDbManager.deletePageNote(context, filePath);
        Log.d(TAG, "lockNote filePath : " + filePath);
    }
    
    /**
     * Re-indexes the note from its file with a null password. If opening fails, insertPageNote
     * prints the exception and no rows come back.
     */
    public static synchronized void unLockNote(Context context, String filePath)
    {
        PageDbManager.insertPageNote(context, filePath, null);
        Log.d(TAG, "unLockNote filePath : " + filePath);
    }

    /**
     * Looks up the index of a page id within one file. Returns -2 when the cursor is null or no
     * row matches, and uses the first row if several match.
     */
    public static synchronized int getPageIndexById(Context context, String filePath, String pageId) {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        int ret_value = -2;
        String[] selArg = {pageId, filePath};
        String strWhere = "page_id=? AND filepath=?";

        // The cursor is closed in finally even if reading the column throws.
        Cursor oCursor = oContentResolver.query(Uri.parse(strURI), null, strWhere, selArg, null);
        if(oCursor != null)
        {
            try
            {
                if(oCursor.moveToFirst())
                    ret_value = oCursor.getInt(oCursor.getColumnIndex("page_index"));
            } finally {
                oCursor.close();
            }
        }
        return  ret_value;
    }

    /**
     * Returns a cursor the caller must close. In secret mode every row comes back; otherwise only
     * rows whose path starts with Common.PATH_FULL_ROOT_NAME, matched by the LIKE pattern of that
     * root followed by "%".
     */
    public static synchronized Cursor getAllPages(Context context)
    {
        Cursor oCursor;
        
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        
        if(SecretService.isSecretMode())
        {
            oCursor = oContentResolver.query(Uri.parse(strURI), null, null, null, null);
        }
        else
        {
            String[] selArg = {Common.PATH_FULL_ROOT_NAME +"%"};		
            String strWhere = "filepath like ?";
            oCursor = oContentResolver.query(Uri.parse(strURI), null, strWhere, selArg, null);
        }
        
        return oCursor;
    }
    
    /**
     * The rows of getAllPages, newest modification first; the caller closes the cursor.
     */
    public static synchronized Cursor queryPageInfoByModified(Context context)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        String strWhere = null;
        String[] selArg = null;
        if(!SecretService.isSecretMode())
        {
            strWhere = "filepath like ?";
            selArg = new String[] {Common.PATH_FULL_ROOT_NAME +"%"};
        }
        return oContentResolver.query(Uri.parse(strURI), null, strWhere, selArg, "modified_time DESC");
    }

    /**
     * Returns the rows of one exact path as a cursor the caller must close; copyNote reads its
     * source rows through this method.
     */
    public static synchronized Cursor getPageNote(Context context, String path)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        String[] selArg = {path};
        String strWhere = "filepath = ?";
        return oContentResolver.query(Uri.parse(strURI), null, strWhere, selArg, null);
    }
    
    /**
     * Passes the caller's selection and arguments straight to the provider, with all columns and
     * no sort order; the caller closes the cursor.
     */
    public static synchronized Cursor getPageBySelection(Context context, String selection, String[] args)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        return oContentResolver.query(Uri.parse(strURI), null, selection, args, null);
    }
    
    public static synchronized Cursor getPageBySelection(Context context, String selection, String[] args, String groupBy)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        // The grouping is appended to the selection text. For example, selection "text like ?"
        // with groupBy "filepath" sends "text like ? GROUP BY filepath" as the selection.
        return oContentResolver.query(Uri.parse(strURI), null, selection + " GROUP BY " + groupBy, args, null);
    }
    
    /**
     * filePath[0] is the source path and filePath[1] the destination, so the array needs at least
     * two entries. Each source row is inserted again under the destination path with all other
     * columns copied, and a notify is sent for each inserted row.
     */
    public static synchronized void copyNote(Context context, String[] filePath)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        Uri retUri=null;
        Cursor OldCursor = null;
        ContentValues values=null;
        OldCursor = PageDbManager.getPageNote(context, filePath[0]);
        if (OldCursor!=null) 
        {
            try 
            {
                if (OldCursor.moveToFirst()) 
                {
                    do 
                    {
                        values = new ContentValues();
                        values.put("filepath", filePath[1]);
                        values.put("page_index", OldCursor.getString(OldCursor.getColumnIndexOrThrow("page_index")));
                        values.put("page_id", OldCursor.getString(OldCursor.getColumnIndexOrThrow("page_id")));
                        values.put("modified_time", OldCursor.getLong(OldCursor.getColumnIndexOrThrow("modified_time")));
                        values.put("latitude", OldCursor.getDouble(OldCursor.getColumnIndexOrThrow("latitude")));
                        values.put("longitude", OldCursor.getDouble(OldCursor.getColumnIndexOrThrow("longitude")));
                        values.put("text", OldCursor.getString(OldCursor.getColumnIndexOrThrow("text")));
                        values.put("geo_tag", OldCursor.getString(OldCursor.getColumnIndexOrThrow("geo_tag")));
                        values.put("index_color",  OldCursor.getString(OldCursor.getColumnIndexOrThrow("index_color")));

                        try
                        {
                            retUri = oContentResolver.insert(Uri.parse(strURI), values);
                            retUri = Uri.parse("content://" + retUri.toString());
                            oContentResolver.notifyChange(retUri, null);
                            Log.d(TAG, "copyNote : "+retUri.toString());
                        }
                        catch(Exception e)
                        {
                            // A failed insert is logged here and the loop goes on with the next
                            // source row, so one bad row does not stop the copy.
                            Log.d(TAG, e.getMessage());
                            e.printStackTrace();
                        }
                    } while (OldCursor.moveToNext());
                }
            } catch (Exception e) {
                // An error while reading the cursor ends the copy; rows already inserted stay, and
                // the cursor is closed in finally.
                e.printStackTrace();
            } finally {
                OldCursor.close();
            }
        }
    }
    
    /**
     * Rebuilds the whole table. Every row is deleted first, then each listed path that is not a
     * directory is indexed with a null password, so files that fail to open that way end up with
     * no rows.
     */
    public static synchronized void refresh(Context context, ArrayList<String> filePathList)
    {
        Log.d(TAG, "refresh()");
        PageDbManager.deleteAll(context);
        for (String file : filePathList) {
            Log.d(TAG, "file : " + file);
            // A path that does not exist is not a directory either, so it still goes to
            // insertPageNote, which prints the failure and adds nothing.
            if(!(new File(file)).isDirectory())
                PageDbManager.insertPageNote(context, file, null);
        }
    }
    
    /**
     * Deletes every page row without a filter and returns the count the provider reports; only
     * refresh calls it.
     */
    private static synchronized int deleteAll(Context context)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        int n = oContentResolver.delete(Uri.parse(strURI), "", null);
        Log.d(TAG, "delete All Page count : "+n);
        return n;
    }
    
    /**
     * Finds pages whose stored text contains the search text anywhere (LIKE "%text%") and groups
     * their page ids by file path. For example, rows (A,p1), (B,p2), (A,p3) give {A:[p1,p3],
     * B:[p2]}. An empty map means no match or a null cursor. A "%" or "_" in the search text acts
     * as a LIKE wildcard.
     */
    public static synchronized Map<String, ArrayList<String>> getAllNoteWithText(Context context, String text)
    {
        Log.d(TAG, "getAllNoteWithText() : "+text);
        String path = null;
        
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();		
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";			

        Map<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();
        String[] selArg = {"%"+text +"%"};
        String strWhere = "text like ?";
        Cursor oCursor = oContentResolver.query(Uri.parse(strURI), null, strWhere, selArg, null);
        if(oCursor != null)
        {
            try
            {
                if(oCursor.moveToFirst())
                {
                    do 
                    {
                        path = oCursor.getString(oCursor.getColumnIndex("filepath"));
                        if(result.containsKey(path))
                        {
                            ArrayList<String> valueList;
                            valueList = result.get(path);
                            valueList.add(oCursor.getString(oCursor.getColumnIndex("page_id")));
                            result.put(path, valueList);
                        }
                        else
                        {
                            ArrayList<String> valueList;
                            valueList = new ArrayList<String>();
                            valueList.add(oCursor.getString(oCursor.getColumnIndex("page_id")));
                            result.put(path, valueList);
                        }
                    }while(oCursor.moveToNext());
                }
            } finally {
                oCursor.close();
            }
        }	
        return result;
    }
    
    /**
     * Returns the first non-empty text among rows whose path contains notePath as a substring, so
     * rows of other files whose paths contain it also count. With a real index only rows with that
     * page_index qualify. For example, index 2 whose text is empty returns null even if page 0 has
     * text. Returns null when nothing qualifies or the cursor is null.
     */
    public static synchronized String getCheckNoteWithText(Context context, String notePath, int pageindex)
    {
        Log.d(TAG, "getCheckNoteWithText() : "+notePath);
        String ret = null;
        String value;
        int getPageIndex;
        
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();		
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";			

        String[] selArg = {"%"+notePath +"%"};
        String strWhere = "filepath like ?";
        Cursor oCursor = oContentResolver.query(Uri.parse(strURI), null, strWhere, selArg, null);
        if(oCursor != null)
        {
            try
            {
                if(oCursor.moveToFirst())
                {
                    do 
                    {
                        // -1 means any page with non-empty text
                        if(pageindex == -1)
                        {
                            value = oCursor.getString(oCursor.getColumnIndex("text"));
                            if(value!=null && !value.equals(""))
                            {
                                ret = value;
                                break;
                            }
                        }
                        else
                        {
                            getPageIndex = oCursor.getInt(oCursor.getColumnIndex("page_index"));
                            if(pageindex == getPageIndex)
                            {
                                value = oCursor.getString(oCursor.getColumnIndex("text"));
                                if(value!=null && !value.equals(""))
                                {
                                    ret = value;
                                    break;
                                }
                            }
                        }
                    }while(oCursor.moveToNext());
                }
            } finally {
                oCursor.close();
            }
        }	
        return ret;
    }
    
    /**
     * Splits on secret mode the same way as getAllPages, but keeps only rows whose index_color is
     * not null.
     */
    private static synchronized Cursor getAllPageIndexColorCursor()
    {
        Cursor oCursor;

        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/pageInfo";
        if(SecretService.isSecretMode())
        {
            String strWhere = "index_color NOT NULL ";
            oCursor = oContentResolver.query(Uri.parse(strURI), null, strWhere, null, null);
        }
        else
        {
            String[] selArg = {Common.PATH_FULL_ROOT_NAME +"%"};		
            String strWhere = "filepath like ? AND index_color NOT NULL ";
            oCursor = oContentResolver.query(Uri.parse(strURI), null, strWhere, selArg, null);
        }

        return oCursor;
    }
    
    /**
     * The page colours of getAllPagesIndexColor as page index and colour pairs per file path;
     * null when there are none.
     */
    public static HashMap<String, ArrayList<StringPair>> getPageIndexColorMap()
    {
        HashMap<String, ArrayList<Folder.PageIndexColor>> colors = getAllPagesIndexColor();
        if (colors == null)
        {
            return null;
        }
        HashMap<String, ArrayList<StringPair>> pairs = new HashMap<String, ArrayList<StringPair>>();
        for (Map.Entry<String, ArrayList<Folder.PageIndexColor>> entry : colors.entrySet())
        {
            ArrayList<StringPair> list = new ArrayList<StringPair>();
            for (Folder.PageIndexColor color : entry.getValue())
            {
                StringPair pair = new StringPair();
                pair.first = color.pageIndex;
                pair.second = color.pageColor;
                list.add(pair);
            }
            pairs.put(entry.getKey(), list);
        }
        return pairs;
    }

    /**
     * Groups each row's page index and colour string by file path, in cursor order. Returns null,
     * not an empty map, when the cursor is null or has no rows, so callers must check for null.
     * This method takes no class lock itself; only the cursor query inside it does.
     */
    public static  HashMap<String, ArrayList<Folder.PageIndexColor>> getAllPagesIndexColor()
    {
        HashMap<String, ArrayList<Folder.PageIndexColor>> pageIndexColorMap = null;
        Cursor pageColorCursor = getAllPageIndexColorCursor();
        
        if(pageColorCursor != null)
        {
            try
            {
                if(!(pageColorCursor.getCount() > 0))
                {
                    // Returning inside try still runs the finally block, so the empty cursor is
                    // closed.
                    return pageIndexColorMap ;
                }
                if(pageColorCursor.moveToFirst())
                {
                    pageIndexColorMap = new HashMap<String, ArrayList<Folder.PageIndexColor>>();
                    String path = null;
                    do 
                    {
                        path = pageColorCursor.getString(pageColorCursor.getColumnIndexOrThrow("filepath"));
                        Folder.PageIndexColor indexColor = new Folder.PageIndexColor();
                        indexColor.pageIndex = pageColorCursor.getString(pageColorCursor.getColumnIndexOrThrow("page_index"));
                        indexColor.pageColor = pageColorCursor.getString(pageColorCursor.getColumnIndexOrThrow("index_color"));
                        
                        if(pageIndexColorMap.containsKey(path))
                        {
                            ArrayList<Folder.PageIndexColor> indexColorList = null;
                            indexColorList = pageIndexColorMap.get(path);                          
                            indexColorList.add(indexColor);
                            pageIndexColorMap.put(path, indexColorList);
                        }
                        else
                        {
                            ArrayList<Folder.PageIndexColor> indexColorList = null;
                            indexColorList = new ArrayList<Folder.PageIndexColor>();
                            indexColorList.add(indexColor);
                            pageIndexColorMap.put(path, indexColorList);
                        }
                    }while(pageColorCursor.moveToNext());                  
                }
            }
            catch(IllegalArgumentException e)
            {
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing.
                // It is logged, and the map built so far, which may be partial, is returned after
                // the cursor is closed.
                Log.d(TAG, e.getMessage());
                e.printStackTrace();
            }
            finally  
            {
                pageColorCursor.close();
            }
        }
        return pageIndexColorMap;
    }
    

    /** The page row of one page of an open note; the same as insertPageNote. */
    public static void insertPage(Context context, SpenPageDoc pageDoc, String path, int index) {
        insertPageNote(context, pageDoc, path, index);
    }

    /** The index colour of the note's first page, or null when it has none. */
    public static synchronized String getIndexColor(String filePath)
    {
        String color = null;
        Cursor oCursor = SNote.getInstance().getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"),
                new String[] { "index_color" }, "filepath = ? AND page_index = 0", new String[] { filePath }, null);
        if (oCursor != null)
        {
            if (oCursor.moveToFirst())
            {
                color = oCursor.getString(0);
            }
            oCursor.close();
        }
        return color;
    }
}
