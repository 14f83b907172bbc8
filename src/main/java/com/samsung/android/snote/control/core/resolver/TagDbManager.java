/*
 * Keeps a tag index for note files in a content provider's tagInfo table, where each row links one
 * tag to one page of one note file and records the page's last edit time and whether the file is
 * locked. Insert methods open a note or take a loaded page and write one row per tag per page.
 * Delete and update methods match rows by path, tag, page index or row id. Query methods return
 * cursors or a grouped map, and most hide locked rows and, outside secret mode, rows whose path
 * lies outside Common.PATH_FULL_ROOT_NAME. refresh rebuilds the index from a list of note paths.
 */
package com.samsung.android.snote.control.core.resolver;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.item.SpdTagInfoItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method is static synchronized, so all of them share the class lock and calls from
 * different threads run one at a time; calls between these methods re-enter that lock.
 */
public class TagDbManager
{
    private static final String TAG = "TagDbManager";
    

    /**
     * Maps the item's fields onto the filepath, page_index, modified_time, tag and is_lock columns
     * and inserts one row. Returns null when the provider returns null or throws, since the
     * exception is only printed.
     */
    public static synchronized Uri insertTagPage(Context context, SpdTagInfoItem item )
    {
        Uri retUri = null;
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        

        ContentValues values = new ContentValues();
        values.put("filepath", item.m_strPath);
        values.put("page_index", item.m_nPageIndex);
        values.put("modified_time", item.m_nModifiedTime);
        values.put("tag", item.m_strTag);
        values.put("is_lock", item.m_bIsLock);
        try
        {
            
            retUri = oContentResolver.insert(Uri.parse(strURI), values);
            
            if(retUri != null)
                retUri = Uri.parse("content://"+retUri.toString()); 
            
        }       
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        return retUri;
    }


    /**
     * Deletes only rows where path, tag and page index all match; the page index is sent as a
     * decimal string, so page 3 becomes "3".
     */
    public static synchronized int deleteTagPage(Context context, SpdTagInfoItem item )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        

        String[] selectArgs = new String[] { item.m_strPath, item.m_strTag, Integer.toString(item.m_nPageIndex) };
        String selectWhere = "filepath=? AND tag=? AND page_index=?";
        int count = oContentResolver.delete(Uri.parse(strURI), selectWhere, selectArgs);

        Log.d(TAG, "delete Tag count : " + count + " Tag : " + item.m_strTag);
        
        return count;
    }
    
    /**
     * Deletes by the row's _id alone, whatever its path or tag.
     */
    public static synchronized int deleteTagPage4(Context context, int tagID )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";

        String[] selectArgs = new String[] {"" + tagID };
        String selectWhere = "_id=?";
        int count = oContentResolver.delete(Uri.parse(strURI), selectWhere, selectArgs);

        Log.d(TAG, "delete Tag count : " + count + " Tag : " + tagID);
        
        return count;
    }

    /**
     * Ignores the item's tag and removes every tag row of one page of one note; the tag is only
     * used in the log.
     */
    public static synchronized int deleteTagCurrentPage(Context context, SpdTagInfoItem item )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String[] selectArgs = new String[] { item.m_strPath, Integer.toString(item.m_nPageIndex) };
        String selectWhere = "filepath=? AND page_index=?";
        int count = oContentResolver.delete(Uri.parse(strURI), selectWhere, selectArgs);

        Log.d(TAG, "delete Tag count : " + count + " Tag : " + item.m_strTag);
        
        return count;
    }


    /**
     * Despite its name this deletes nothing: every row of the note that carries the item's tag
     * gets its page_index set to the item's page index, and the number of changed rows is only
     * logged.
     */
    public static synchronized void deleteTagPage2(Context context, SpdTagInfoItem item )
    {
        
        Log.d(TAG, "renameTags() ");
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String[] selectArgs = new String[] { item.m_strPath, item.m_strTag };
        String selectWhere = "filepath=? AND tag=?";
        
        ContentValues values = new ContentValues();
        values.put("page_index", item.m_nPageIndex);
        
        int row = oContentResolver.update(Uri.parse(strURI), values, selectWhere, selectArgs);
        
        Log.d(TAG, "updated row : " + row );
    }

    
    /**
     * Removes one tag from every page of one note, because page_index is not part of the match.
     */
    public static synchronized int deleteTagPage3(Context context, SpdTagInfoItem item )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        

        String[] selectArgs = new String[] { item.m_strPath, item.m_strTag };
        String selectWhere = "filepath=? AND tag=?";
        int count = oContentResolver.delete(Uri.parse(strURI), selectWhere, selectArgs);

        Log.d(TAG, "delete Tag count : " + count + " Tag : " + item.m_strTag);
        
        return count;
    }
    

    /**
     * Removes the tag from every note, but the is_lock=0 condition leaves the rows of locked notes
     * in place.
     */
    public static synchronized int deleteTagAllNote(Context context, String tag )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        

        String[] selectArgs = new String[] { tag };
        String selectWhere = "tag=? AND is_lock=0";
        int count = oContentResolver.delete(Uri.parse(strURI), selectWhere, selectArgs);

        Log.d(TAG, "delete Tag count : " + count + " Tag : " + tag);
        
        return count;
    }

    /**
     * Removes all rows of one note path, locked or not, for example before the note is indexed
     * again.
     */
    public static synchronized int deleteTagNote(Context context, String filePath )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        

        String[] selectArgs = new String[] { filePath };
        String selectWhere = "filepath=?";
        int count = oContentResolver.delete(Uri.parse(strURI), selectWhere, selectArgs);

        Log.d(TAG, "delete Tag count : " + count + " filePath : " + filePath);
        
        return count;
    }
    
    /**
     * Opens the note with the given password and writes one row per tag on each page. Any
     * exception stops the loop, so rows written for earlier pages stay in the table. The document
     * is always closed in the finally block.
     */
    public static synchronized void insertTagNote(Context context, String filePath, String pwd )
    {
        SpdTagInfoItem item = new SpdTagInfoItem();
        SpenNoteDoc spenNoteDoc = null;
        try
        {   
            spenNoteDoc = new SpenNoteDoc(context, filePath, pwd, Common.SCREEN_WIDTH, 0);
            item.m_strPath = filePath;
            
            // A single item object is reused for every row, and only its fields change between
            // inserts; insertTagPage only reads it while the call runs.
            for(int i = 0 ; i < spenNoteDoc.getPageCount() ; i++)
            {
                SpenPageDoc spenPageDoc = spenNoteDoc.getPage(i);
                ArrayList<String> tags = spenPageDoc.getTag();
                item.m_nPageIndex = i;
                item.m_nModifiedTime = spenPageDoc.getLastEditedTime();
                // The lock flag is read from the file on every page, so all rows of one note get
                // the same is_lock value.
                item.m_bIsLock = SpenNoteFile.isLocked(filePath);
                for(int j = 0 ;j < tags.size(); j++) {
                    item.m_strTag = tags.get(j);
                    TagDbManager.insertTagPage(context, item);   
                }

            }
        }
        catch(Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            if( spenNoteDoc != null ) {
                try { spenNoteDoc.close();  }
                catch (IOException e) { e.printStackTrace(); }
            }
        }
        
    }
    
    /**
     * Indexes one page that is already loaded, using the caller's index as page_index. It opens
     * and closes nothing, so the caller keeps ownership of spenPageDoc. Rows already stored for
     * that page are not removed first, so calling this twice stores every tag twice.
     */
    public static synchronized void insertTagNote(Context context, SpenPageDoc spenPageDoc, String filePath, int index )
    {
        SpdTagInfoItem item = new SpdTagInfoItem();
        item.m_strPath = filePath;


        ArrayList<String> tags = spenPageDoc.getTag();
        item.m_nPageIndex = index;
        item.m_nModifiedTime = spenPageDoc.getLastEditedTime();
        item.m_bIsLock = SpenNoteFile.isLocked(filePath);
        for(int j = 0 ;j < tags.size(); j++) {
            item.m_strTag = tags.get(j);
            TagDbManager.insertTagPage(context, item);   
        }

    }
    
    /**
     * Moves every tag row from the old path to the new one with an exact path match. The password
     * is not used, and the number of updated rows is only logged.
     */
    public static synchronized void renameTagNote(Context context, String oldPath, String newPath, String pwd )
    {
        Log.d(TAG, "renameTags() ");
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String[] selectArgs = new String[] {  oldPath };
        String selectWhere = "filepath=?";
        
        ContentValues values = new ContentValues();
        values.put("filepath", newPath);
        
        int row = oContentResolver.update(Uri.parse(strURI), values, selectWhere, selectArgs);
        
        Log.d(TAG, "updated row : " + row );

    }

    /**
     * Marks every row of the note as locked. Queries that filter on is_lock=0 then stop returning
     * this note's tags.
     */
    public static synchronized void lockNote(Context context, String filePath )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String[] selectArgs = new String[] {  filePath };
        String selectWhere = "filepath=?";
        
        ContentValues values = new ContentValues();
        values.put("is_lock", true);
        
        int row = oContentResolver.update(Uri.parse(strURI), values, selectWhere, selectArgs);
        
        Log.d(TAG, "updated row : " + row );
    }
    
    /**
     * Clears the lock flag on every row of the note so that it appears again in queries filtered
     * on is_lock=0.
     */
    public static synchronized void unLockNote(Context context, String filePath )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String[] selectArgs = new String[] {  filePath };
        String selectWhere = "filepath=?";
        
        ContentValues values = new ContentValues();
        values.put("is_lock", false);
        
        int row = oContentResolver.update(Uri.parse(strURI), values, selectWhere, selectArgs);
        
        Log.d(TAG, "updated row : " + row );
    }

    /**
     * Returns all unlocked rows without grouping, so a tag found on three pages gives three rows.
     * The caller owns the cursor and must close it.
     */
    public static synchronized Cursor getTags(Context context)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String selectWhere = "is_lock=0";
        
        // Outside secret mode, only notes under the app's root folder are visible
        if(SecretService.isSecretMode() == false)
        {
            selectWhere += " AND filepath like \"" + Common.PATH_FULL_ROOT_NAME + "%\""; 
        }

        return oContentResolver.query(Uri.parse(strURI), null, selectWhere, null, null);
    }
    
    
    /**
     * Returns one row per distinct tag among unlocked notes. GROUP BY is added to the selection
     * text because the resolver query call has no group-by argument of its own.
     */
    public static synchronized Cursor getTagList(Context context)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String selectWhere = null;
        
        if(SecretService.isSecretMode() == false)
        {
            selectWhere = "filepath like \"" + Common.PATH_FULL_ROOT_NAME + "%\""; 
            selectWhere += " AND is_lock=0 GROUP BY tag";
        }
        else
        {
            selectWhere = "is_lock=0 GROUP BY tag";
        }

        return oContentResolver.query(Uri.parse(strURI), null, selectWhere, null, null);
    }
    
    /**
     * Passes the caller's projection, selection and arguments straight through. When groupBy is
     * given, " GROUP BY " and its value are added to the end of the selection text.
     */
    public static synchronized Cursor getTagBySelection(Context context, String[] projection, String selection, String[] selectionArgs, String groupBy)
    {
        
        String selectWhere = selection;
        if(groupBy != null)
        {
            selectWhere += " GROUP BY " + groupBy;
        }
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        return oContentResolver.query(Uri.parse(strURI), projection, selectWhere, selectionArgs, null);
    }
    
    /**
     * Returns the distinct tags of one unlocked note. Outside secret mode, a path outside the root
     * folder gives an empty result even if rows exist for it.
     */
    public static synchronized Cursor getTagList(Context context, String filePath)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String selectWhere = "filepath=? AND is_lock=0";
        String[] selectArgs = new String[] { filePath };
        
        if(SecretService.isSecretMode() == false)
            selectWhere += " AND filepath like \"" + Common.PATH_FULL_ROOT_NAME + "%\""; 
        selectWhere += " GROUP BY tag";
        return oContentResolver.query(Uri.parse(strURI), null, selectWhere, selectArgs, null);
    }
    
    /**
     * Returns every tag row of one page. There is no is_lock condition, so a locked note's page
     * tags are still returned.
     */
    public static synchronized Cursor getTagPageList(Context context, SpdTagInfoItem item )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String selectWhere = "filepath=? AND page_index=?";
        String[] selectArgs = new String[] { item.m_strPath, Integer.toString(item.m_nPageIndex) };
        
        if(SecretService.isSecretMode() == false)
            selectWhere += " AND filepath like \"" + Common.PATH_FULL_ROOT_NAME + "%\""; 
        
        return oContentResolver.query(Uri.parse(strURI), null, selectWhere, selectArgs, null);
    }
    
    /**
     * Returns the page rows that carry exactly this tag. The page_index>=0 condition skips rows
     * with a negative index, and locked notes are not filtered out here.
     */
    public static synchronized Cursor getTagListItem(Context context, String tag)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();

        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        String selectWhere = "tag=? AND page_index>=0"; 
        String[] selectArgs = new String[] { tag };
        if(SecretService.isSecretMode() == false)
            selectWhere += " AND filepath like \"" + Common.PATH_FULL_ROOT_NAME + "%\""; 
        return oContentResolver.query(Uri.parse(strURI), null, selectWhere, selectArgs, null);
    }
    
    /**
     * Only the filepath column is requested and rows are grouped by it, so each unlocked note
     * carrying the tag appears once, however many of its pages have the tag.
     */
    public static synchronized Cursor getNoteList(Context context, String tag)
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        String[] projection = {"filepath"} ;
        String selectWhere = "is_lock=0 AND tag=?";
        String[] selectArgs = new String[] { tag };
        
        if(SecretService.isSecretMode() == false)
            selectWhere += " AND filepath like \"" + Common.PATH_FULL_ROOT_NAME + "%\""; 
        selectWhere += " GROUP BY filepath";
        Cursor cursor = oContentResolver.query(Uri.parse(strURI), projection, selectWhere, selectArgs, null);
        
        if(cursor!= null)
        {
            Log.d(TAG, "getNoteList count : " + cursor.getCount() );
        }
        return cursor;
    }
    


    /**
     * Returns the page_index of each page in one unlocked note that has the tag. Rows are not
     * grouped, so a tag stored twice for one page gives two rows.
     */
    public static synchronized Cursor getPageList(Context context, String notePath, String inputTag )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        String[] projection = {"page_index"};
        String selectWhere = "is_lock=0 AND tag=? AND filepath=?"; 
        String[] selectArgs = new String[] { inputTag, notePath }; 
        if(SecretService.isSecretMode() == false)
            selectWhere += " AND filepath like \"" + Common.PATH_FULL_ROOT_NAME + "%\""; 
        return oContentResolver.query(Uri.parse(strURI), projection, selectWhere, selectArgs, null);
    }
    
    
    /**
     * Rebuilds the index from the given paths; no password is passed to insertTagNote, so a note
     * that needs one throws inside it and is skipped.
     */
    public static synchronized void refresh(Context context, ArrayList<String> noteList )
    {
        Log.d(TAG, "refresh()");
        
        // Runs deleteAll before any insert, so what it removes cannot include the rows rebuilt
        // below.
        deleteAll(context);
        
        for(int i = 0 ;i < noteList.size(); i++) {
            
            String filePath = noteList.get(i);
            File file = new File(filePath);
            
            // Directory entries are skipped; only non-directory paths are opened as notes.
            if(file.isDirectory() == false) {
                insertTagNote(context, noteList.get(i), null);
            }
        }
    }
    
    /**
     * The list must not be empty, because element 0 is read before the loop. For ["a","b","c"] the
     * selection becomes "is_lock=0 AND (tag=? OR tag=? OR tag=?)" with arguments a, b, c. The
     * parentheses make is_lock=0 apply to every tag.
     */
    public static synchronized int deleteTagListAllNote(Context context, ArrayList<String> delTagList )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        StringBuilder selectWhere = new StringBuilder();
        String[] selectArgs = new String[delTagList.size()];
        
        selectWhere.append("is_lock=0 AND (tag=?");
        selectArgs[0] = delTagList.get(0);
        
        for(int i = 1 ; i < delTagList.size() ; i++ )
        {
            selectWhere.append(" OR tag=?");
            selectArgs[i] = delTagList.get(i);
        }
        selectWhere.append(")");

        
        int count = oContentResolver.delete(Uri.parse(strURI), selectWhere.toString(), selectArgs);

        Log.d(TAG, "delete TagList count : " + count );
        
        return count;
    }
    
    
    /**
     * Passes an empty selection with no arguments; the count the provider reports is logged and
     * returned. Only refresh calls this.
     */
    private static synchronized int deleteAll(Context context )
    {
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        String selectWhere = "";
        int count = oContentResolver.delete(Uri.parse(strURI), selectWhere, null);

        Log.d(TAG, "delete All Tag count : " + count );
        
        return count;
    }
    
    /**
     * Matches tags containing inputTag anywhere, so "work" also matches "homework". Returns a map
     * from note path to the page indexes found, as strings; for rows (a,0), (a,2), (b,1) the
     * result is {a=[0,2], b=[1]}. Locked notes are not filtered out.
     */
    public static synchronized Map<String, ArrayList<String>> getAllNoteWithTag( Context context, String inputTag )
    {
        Log.d(TAG, "getAllNoteWithTag() : " + inputTag);
        ContentResolver oContentResolver = SNote.getInstance().getContentResolver();
        String strURI = "content://com.samsung.android.snoteprovider/tagInfo";
        
        Map<String, ArrayList<String>> resultList = new HashMap<String, ArrayList<String>>();
        
        String[] selectArgs = new String[] {"%" + inputTag + "%"};
        String selectWhere = "tag like ?";
        
        // Grouping by filepath and page_index happens only outside secret mode. In secret mode a
        // page with two matching tags adds its index twice.
        if(SecretService.isSecretMode() == false) {
            selectWhere += " AND filepath like \"" + Common.PATH_FULL_ROOT_NAME + "%\" GROUP BY "
                + "filepath, page_index";
        }
        Cursor cursor = oContentResolver.query(Uri.parse(strURI), null, selectWhere, selectArgs, null);
        

        try 
        {
            if(cursor != null && cursor.moveToFirst())
            {
                do{
                    String filePath = cursor.getString(cursor.getColumnIndex("filepath"));
                    
                    // The list taken from the map is the same object stored in it, so adding to it
                    // already updates the entry, and the put call stores the same list again.
                    if(resultList.containsKey(filePath) == true) {
                        ArrayList<String> tempList = resultList.get(filePath);
                        tempList.add(cursor.getString(cursor.getColumnIndex("page_index")));
                        resultList.put(filePath, tempList);
                        
                    }else {
                        ArrayList<String> tempList = new ArrayList<String>();
                        tempList.add(cursor.getString(cursor.getColumnIndex("page_index")));
                        resultList.put(filePath, tempList);
                    }
                    
                }while( cursor.moveToNext());
            }
        } finally {
            // The cursor is closed here even if reading a row throws, because the map holds only
            // copied strings.
            if( cursor !=null)  cursor.close();
        }
        
        return resultList;
    }
    
    
    

    /** The tag rows of one page of an open note; the same as insertTagNote. */
    public static void indexPage(Context context, SpenPageDoc spenPageDoc, String filePath, int index) {
        insertTagNote(context, spenPageDoc, filePath, index);
    }
}
