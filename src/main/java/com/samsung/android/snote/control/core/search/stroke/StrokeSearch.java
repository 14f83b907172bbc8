/*
 * Keeps handwriting search rows for note pages in a content provider, one row per page keyed by
 * file_path and page_id, and offers search, insert/update, copy, rename and delete on those rows.
 * Most methods pass paths through convertReservedPath before they become selection args or stored
 * values, and apply revertReservedPath to paths read back. Single-file search runs VoSearcher over
 * each page's index_data and then opens the note to turn matching page ids into page positions.
 * The keyword-list search matches stroke_text and the deserialized symbol lists of all rows. Blob
 * columns are written and read with Java object streams via SerializeObject and toObject.
 */
package com.samsung.android.snote.control.core.search.stroke;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.os.RemoteException;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.sdk.pen.document.SpenInvalidPasswordException;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.document.SpenUnsupportedTypeException;
import com.samsung.android.sdk.pen.document.SpenUnsupportedVersionException;
import com.samsung.android.sdk.pen.engine.SpenHighlightInfo;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.search.SearcherConfig;
import com.samsung.android.snote.control.core.search.stroke.data.IndexingData;
import com.samsung.android.snote.control.core.search.stroke.data.SearchParam;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static and the class keeps no state between calls; each method acquires its own
 * provider client from the context's ContentResolver.
 */
public class StrokeSearch
{
  /**
   * Passed unchanged as the score argument of VoSearcher.search for every page checked by the
   * single-file searchSNote.
   */
  private static final float RESULT_SCORE = .5f;
  private static final String TAG = StrokeSearch.class.getSimpleName();

  /**
   * The result comes from a new HighlightManager built on the context, asked for the highlight
   * list of this page and search parameters.
   */
  public static ArrayList<SpenHighlightInfo> searchHighlight(final Context context, final SearchParam searchParam, final SpenPageDoc pageDoc)
  {
    final ArrayList<SpenHighlightInfo> highlightInfoList = new ArrayList<SpenHighlightInfo>();
    HighlightManager highlightManager = new HighlightManager(context);
    return highlightManager.getHighlightInfoList(searchParam, pageDoc);
  }

  /**
   * Returns zero-based page positions in cursor order for pages whose index matches the keyword.
   * The list is empty if the file has no rows or the query throws RemoteException, and it may
   * contain -1 when a matching page id is not found in the note or the note fails to load.
   */
  public static ArrayList<Integer> searchSNote(final Context context, final String path, final String keyword)
  {
    final String searchLang = Common.getHandwritingLanguage(context);
    final ArrayList<Integer> pageIndexList = new ArrayList<Integer>();
    Cursor c = null;
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
		
    try
    {
      final String whereClause = "file_path=?";
      // The stored file_path holds the converted form, so the lookup key must be converted the
      // same way or paths containing '%' would match nothing.
      final String[] whereArgs = { convertReservedPath(path) };
      c = client.query(SearcherConfig.URI_SNOTE_INDEX, null, whereClause, whereArgs, null);
      if (c != null && c.moveToFirst())
      {
        // One VoSearcher is created per call and reused for every row.
        final VoSearcher vs = new VoSearcher(context);
        do
        {
          final int indexDataIndex = c.getColumnIndex("index_data");
          final int pageIdIndex = c.getColumnIndex("page_id");
          final byte[] indexData = c.getBlob(indexDataIndex);

          // Rows whose index_data is null are skipped. update() writes null here, so a re-saved
          // page drops out of this search until index_data is written again.
          if (indexData != null)
          {
            if (vs.search(keyword, indexData, searchLang, RESULT_SCORE))
            {
              final String pageId = c.getString(pageIdIndex);
              // Each match reopens the whole note file through getPageIndex, so the cost grows
              // with the number of matching pages.
              final int pageIndex = getPageIndex(context, path, pageId);
              pageIndexList.add(pageIndex);
            }
          }
        } while (c.moveToNext());
      }
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (c != null && !c.isClosed())
      {
        c.close();
      }
      if (client != null)
      {
        client.release();
      }
    }
    return pageIndexList;
  }
	
  /**
   * Every keyword must match for a page to be reported. A keyword matches if it is a
   * case-insensitive substring of stroke_text, or otherwise if it exactly equals one of the row's
   * deserialized symbols. The result maps each file path to its matching page ids. With an empty
   * keyword list both counts stay 0, so every visible row is reported.
   */
  public static Map<String, ArrayList<String>> searchSNote(Context context, ArrayList<String> keywordList)
  {
    Log.d(TAG, "searchSNote() list");
    Map<String, ArrayList<String>> searchResult = new HashMap<String, ArrayList<String>>();
    Cursor c = null;
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
		
    try
    {
      c = client.query(SearcherConfig.URI_SNOTE_INDEX, null, null, null, null);
      if (c != null)
      {
        Log.d(TAG, "searchSNote() " + c.getCount());
        if (c.moveToFirst())
        {
          do
          {
            final int pageIdIndex = c.getColumnIndex("page_id");
            final int pathIndex = c.getColumnIndex("file_path");
            final int symbolIndex = c.getColumnIndex("symbol");
            final int strokeTextIndex = c.getColumnIndex("stroke_text");
			
            String path = c.getString(pathIndex);
            final String pageId = c.getString(pageIdIndex);
            final byte[] symbol = c.getBlob(symbolIndex);
            String strokeText = "";

            // When the provider returns no stroke_text column, getColumnIndex gives -1 and the
            // text stays empty, so only empty keywords can match by text.
            if (strokeTextIndex >= 0)
            {
              strokeText = c.getString(strokeTextIndex);
            }
            // Rows under the secret box directory are considered only while secret mode is on; all
            // other rows are always considered.
            if (SecretService.isSecretMode() || !path.contains(SecretService.getSecretBoxDir()))
            {
              ArrayList<String> symbols = null;
              if (symbol != null)
              {
                // The symbol blob is read back as a serialized list of strings; if toObject fails
                // it returns null and only the text match is used.
                symbols = (ArrayList<String>) toObject(symbol);
              }
              int searchCount = 0;
              int foundCount = 0;
              for (String keyword : keywordList)
              {
                ++searchCount;
                // A null keyword or null stroke_text still counts toward searchCount but never
                // toward foundCount, which excludes the row.
                if (keyword == null || strokeText == null)
                {
                  continue;
                }
                // Percent signs in the keyword are rewritten to the same token convertReservedPath
                // uses before the comparison.
                if (keyword.contains("%"))
                {
                  keyword = keyword.replace("%", "&#37;");
                }
                if (strokeText.toLowerCase().contains(keyword.toLowerCase()))
                {
                  ++foundCount;
                  // The path is reverted here, and again before it becomes the map key.
                  path = revertReservedPath(path);
                  Log.d(TAG, "searchSNote() matched! " + path);
                  Log.d(TAG, "searchSNote() matched! " + pageId);
                }
                else if (symbols != null)
                {
                  for (String symbolStr : symbols)
                  {
                    Log.d(TAG, "searchSNote() list symbol: " + symbolStr + "," + keyword);
                    if (symbolStr != null && symbolStr.equals(keyword))
                    {
                      ++foundCount;
                      break;
                    }
                  }
                }
              }
              // Example: keywords ["ab","cd"], stroke_text "xxAByy" and symbols ["cd"] give
              // searchCount 2 and foundCount 2, so the page is added. Without "cd" in the symbols,
              // foundCount is 1 and the page is left out.
              if (searchCount == foundCount)
              {
                path = revertReservedPath(path);
                // The first matching page of a path creates that path's list; later pages append
                // to it.
                if (searchResult.get(path) == null)
                {
                  searchResult.put(path, new ArrayList<String>());
                }
                ArrayList<String> pageList = searchResult.get(path);
                if (pageList != null)
				{
                  pageList.add(pageId);
				}
              }
            }
          } while (c.moveToNext());
        }
      }
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (c != null && !c.isClosed())
      {
        c.close();
      }
      if (client != null)
      {
        client.release();
      }
    }
    Log.d(TAG, "searchSNote() resultMap size" + searchResult.size());
    return searchResult;
  }

  /**
   * Scans the note's pages in order and compares ids, returning the first matching position. It
   * returns -1 when the note cannot be loaded or no page has the id.
   */
  private static int getPageIndex(final Context context, final String path, final String pageId)
  {
    SpenNoteDoc noteDoc = loadNote(context, path);
    int index = -1;
    if (noteDoc != null)
    {
      for (int i = 0; i < noteDoc.getPageCount(); i++)
      {
        SpenPageDoc pageDoc = noteDoc.getPage(i);
        if (pageDoc.getId().equals(pageId))
        {
          index = i;
          break;
        }
      }
      try
      {
        // The note is closed after the scan; an IOException here is only printed and the found
        // index is still returned.
        noteDoc.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return index;
  }

  /**
   * Returns an open SpenNoteDoc that the caller must close, or null when any of the four caught
   * exceptions occurs, each of which is only printed.
   */
  private static SpenNoteDoc loadNote(final Context context, final String path)
  {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    Point size = new Point();
    display.getSize(size);
    SpenNoteDoc noteDoc = null;
    try
    {
      // The width argument is the default display's width in pixels; the last argument is passed
      // as 0.
      noteDoc = new SpenNoteDoc(context, path, size.x, 0);
    }
    catch (SpenUnsupportedVersionException e)
    {
      e.printStackTrace();
    }
    catch (SpenInvalidPasswordException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (SpenUnsupportedTypeException e)
    {
      e.printStackTrace();
    }
    return noteDoc;
  }

  /**
   * Removes every row of the file. The number of deleted rows is only logged and not returned, so
   * callers cannot tell whether anything matched.
   */
  public static void delete(Context context, String path)
  {
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
    try
    {
      final String whereClause = "file_path=?";
      final String[] whereArgs = { convertReservedPath(path) };
      int cnt = client.delete(SearcherConfig.URI_SNOTE_FILE_PATH, whereClause, whereArgs);
      Log.d(TAG, "delete note " + path + ", " + cnt);
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (client != null)
      {
        client.release();
      }
    }
  }
	
  /**
   * Removes the row of a single page; only the path is converted, and pageId is matched as given.
   */
  public static void delete(Context context, String path, String pageId)
  {
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
    try
    {
      final String whereClause = "file_path=? AND page_id=?";
      final String[] whereArgs = { convertReservedPath(path), pageId };
      int cnt = client.delete(SearcherConfig.URI_SNOTE_FILE_PATH, whereClause, whereArgs);
      Log.d(TAG, "delete page " + path + ", " + pageId + ", " + cnt);
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (client != null)
      {
        client.release();
      }
    }
  }

  /**
   * Chooses insert only when the lookup succeeded and returned zero rows. A null cursor or a
   * RemoteException falls through to update(), which then affects no row if none exists.
   */
  public static void handleData(Context context, IndexingData data)
  {
    Cursor cursor = null;
    boolean insert = false;
    ContentProviderClient client = null;
    try
    {
      String selection = "page_id=? AND file_path=?";
      String[] selectionArgs = { data.pageId, convertReservedPath(data.filePath) };
      client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
      cursor = client.query(SearcherConfig.URI_SNOTE_PAGE_ID, null, selection, selectionArgs, null);
      if (cursor != null && cursor.getCount() == 0)
      {
        insert = true;
      }
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (cursor != null && !cursor.isClosed())
      {
        cursor.close();
      }
      if (client != null)
      {
        client.release();
      }
    }
    if (insert)
    {
      insert(context, data);
    }
    else
    {
      update(context, data);
    }
  }

  /**
   * Builds a new row with the serialized strokeInfo, the current time and the converted path.
   * index_data, symbol and the other blob columns are not set here.
   */
  public static void insert(Context context, IndexingData data)
  {
    final byte[] insertStrokeData = SerializeObject(data.strokeInfo);
    final ContentValues cv = new ContentValues();
    cv.put("timestamp", System.currentTimeMillis());
    cv.put("file_path", convertReservedPath(data.filePath));
    cv.put("stroke_data", insertStrokeData);
    // stroke_text holds the literal marker instead of recognized text, so while the row keeps it,
    // the list search compares keywords against that marker.
    cv.put("stroke_text", "##unindexed##");
    cv.put("language", data.language);
    cv.put("note_id", data.noteId);
    cv.put("page_id", data.pageId);
		
    ContentProviderClient client = null;
    try
    {
      client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
      client.insert(SearcherConfig.URI_SNOTE_INDEX, cv);
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (client != null)
      {
        client.release();
      }
    }
  }

  /**
   * Sends an update with no values or selection to the reindex URI; the effect depends entirely on
   * the provider.
   */
  public static void reindex(Context context)
  {
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
    try
    {
      client.update(SearcherConfig.URI_REINDEX, null, null, null);
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (client != null)
      {
        client.release();
      }
    }
  }
	
  /**
   * Replaces the stroke data and language of an existing page row, resets stroke_text to the
   * marker and clears index_data; note_id and file_path are left unchanged.
   */
  public static void update(Context context, IndexingData data)
  {
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
    try
    {
      final String whereClause = "page_id=? AND file_path=?";
      final String[] whereArgs2 = { data.pageId, convertReservedPath(data.filePath) };
      final byte[] insertStrokeData = SerializeObject(data.strokeInfo);
      final ContentValues cv2 = new ContentValues();
      cv2.put("timestamp", System.currentTimeMillis());
      cv2.put("stroke_data", insertStrokeData);
      cv2.put("stroke_text", "##unindexed##");
      cv2.put("index_data", (byte[]) null);
      cv2.put("language", data.language);
      client.update(SearcherConfig.URI_NOTE_UPDATED, cv2, whereClause, whereArgs2);
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (client != null)
      {
        client.release();
      }
    }
  }

  /**
   * Renames a file in the index by rewriting file_path on every row of oldPath; both paths are
   * converted so they match the stored form.
   */
  public static void update(Context context, String newPath, String oldPath)
  {
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
    try
    {
      final String whereClause = "file_path=?";
      final String[] whereArgs = { convertReservedPath(oldPath) };
      final ContentValues cv = new ContentValues();
      cv.put("file_path", convertReservedPath(newPath));
      int cnt = client.update(SearcherConfig.URI_SNOTE_FILE_PATH, cv, whereClause, whereArgs);
      Log.d(TAG, "update path " + oldPath + "-> " + newPath + ", count: " + cnt);
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (client != null)
      {
        client.release();
      }
    }
  }

  /**
   * Duplicates every row of oldPath under newPath with a fresh timestamp, keeping note_id, page_id
   * and all blobs. A provider client is acquired for each row, and a failed insert is logged and
   * the loop moves on to the next row.
   */
  public static void copy(Context context, String oldPath, String newPath)
  {
    final Cursor cursor = queryWholeData(context, oldPath);
    if (cursor != null && cursor.moveToFirst())
    {
      do
      {
        final int indexDataIndex = cursor.getColumnIndex("index_data");
        byte[] indexData;
        final int noteIdIndex = cursor.getColumnIndex("note_id");
		
        String noteId;
        final int pageIdIndex = cursor.getColumnIndex("page_id");
		
        String pageId;
        final int strokeIndex = cursor.getColumnIndex("stroke_data");
        final int symbolIndex = cursor.getColumnIndex("symbol");
        final int optimizerIndex = cursor.getColumnIndex("optimizer_info");
        final int symbolInfoIndex = cursor.getColumnIndex("symbol_info");
        final int languageIndex = cursor.getColumnIndex("language");
        String language;
        final int strokeTextIndex = cursor.getColumnIndex("stroke_text");
        String strokeText = "";
		
        noteId = cursor.getString(noteIdIndex);
        pageId = cursor.getString(pageIdIndex);
        language = cursor.getString(languageIndex);
        indexData = cursor.getBlob(indexDataIndex);
        final byte[] optimizerInfo = cursor.getBlob(optimizerIndex);
        final byte[] symbolData = cursor.getBlob(symbolIndex);
        final byte[] symbolInfoData = cursor.getBlob(symbolInfoIndex);
        final byte[] strokeData = cursor.getBlob(strokeIndex);
        if (strokeTextIndex >= 0)
        {
          strokeText = cursor.getString(strokeTextIndex);
        }
		
        final ContentValues cv = new ContentValues();
        cv.put("timestamp", System.currentTimeMillis());
        cv.put("file_path", convertReservedPath(newPath));
        cv.put("stroke_data", strokeData);
        cv.put("index_data", indexData);
        cv.put("language", language);
        cv.put("note_id", noteId);
        cv.put("page_id", pageId);
        cv.put("optimizer_info", optimizerInfo);
        cv.put("symbol", symbolData);
        cv.put("symbol_info", symbolInfoData);
        // stroke_text is also passed through convertReservedPath, so any '%' in the copied text is
        // stored as the token.
        cv.put("stroke_text", convertReservedPath(strokeText));
                        
        ContentProviderClient client = null;
        try
        {
          ContentResolver contentResolver= context.getContentResolver();
          client = contentResolver.acquireContentProviderClient("samsung.strokesearch.provider.snote");
          client.insert(SearcherConfig.URI_SNOTE_INDEX, cv);
        }
        catch (RemoteException e)
        {
          Log.w(TAG, e.getMessage());
        }
        finally
        {
          if (client != null)
          {
            client.release();
          }
        }
		
      }
      while (cursor.moveToNext());
    }
    // The cursor from queryWholeData is owned here and closed once all rows are copied.
    if (cursor != null && !cursor.isClosed())
    {
      cursor.close();
    }
  }
	
  /**
   * Returns an open cursor over all columns of the file's rows, which the caller must close, or
   * null if the query throws RemoteException.
   */
  public static Cursor queryWholeData(final Context context, final String path)
  {
    Cursor cursor = null;
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
    try
    {
      final String whereClause = "file_path=?";
      final String[] whereArgs = { convertReservedPath(path) };
      cursor = client.query(SearcherConfig.URI_SNOTE_WHOLE, null, whereClause, whereArgs, null);
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (client != null)
      {
        client.release();
      }
    }
    return cursor;
  }

  /**
   * Collects distinct reverted file paths in the order first seen; the contains check is linear,
   * so the cost grows quadratically with the row count.
   */
  public static ArrayList<String> queryWholeFilePath(Context context)
  {
    ArrayList<String> filePathList = new ArrayList<String>();
    Cursor c = null;
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");
			
    try
    {
      c = client.query(SearcherConfig.URI_SNOTE_FILE_PATH, null, null, null, null);
      if (c != null && c.moveToFirst())
      {
        do
        {
          final int pathIndex = c.getColumnIndex("file_path");
		
          final String path = revertReservedPath(c.getString(pathIndex));
          if (!filePathList.contains(path))
          {
            filePathList.add(path);
          }
        }
        while (c.moveToNext());
      }
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (c != null)
      {
        c.close();
      }
      if (client != null)
      {
        client.release();
      }
    }
    return filePathList;
  }
	
  /**
   * Maps each reverted file path to all its page ids. Unlike the keyword-list search, rows in the
   * secret box directory are not filtered out here.
   */
  public static Map<String, ArrayList<String>> queryWholeFilePathPageId(Context context)
  {
    Map<String, ArrayList<String>> searchResult = new HashMap<String, ArrayList<String>>();
    Cursor c = null;
    final ContentProviderClient client = context.getContentResolver().acquireContentProviderClient("samsung.strokesearch.provider.snote");

    try
    {
      c = client.query(SearcherConfig.URI_SNOTE_FILE_PATH, null, null, null, null);
      if (c != null && c.moveToFirst())
      {
        do
        {
          final int pathIndex = c.getColumnIndex("file_path");
          final int pageIdIndex = c.getColumnIndex("page_id");
		
          final String path = revertReservedPath(c.getString(pathIndex));
          final String pageId = c.getString(pageIdIndex);

          if (searchResult.get(path) == null)
          {
            searchResult.put(path, new ArrayList<String>());
          }
          ArrayList<String> pageList = searchResult.get(path);
          if (pageList != null)
            pageList.add(pageId);
        }
        while (c.moveToNext());
      }
    }
    catch (RemoteException e)
    {
      Log.w(TAG, e.getMessage());
    }
    finally
    {
      if (c != null)
      {
        c.close();
      }
      if (client != null)
      {
        client.release();
      }
    }
    Log.d(TAG, "queryWholeFilePathPageId() resultMap size" + searchResult.size());
    return searchResult;
  }

  /**
   * Checks the en_US engine directory first and falls back to en_GB; returns null when neither
   * directory exists.
   */
  public static String getAvailableLanguage()
  {
    String lan = null;
    String localEngine = "/system/VODB/en_US";
    File engine = new File(localEngine);
    if (engine != null && engine.exists())
    {
      Log.d(TAG, "getAvailableLanguage() en_US");
      lan = "en_US";
    }
    else
    {
      localEngine = "/system/VODB/en_GB";
      engine = new File(localEngine);
      if (engine != null && engine.exists())
      {
        Log.d(TAG, "getAvailableLanguage() en_GB");
        lan = "en_GB";
      }
    }
    return lan;
  }

  /**
   * Replaces every '%' with the token, for example "a%b.spd" becomes "a&#37;b.spd". A null path
   * throws NullPointerException from the String constructor.
   */
  public static String convertReservedPath(String path)
  {
    String convertedPath = new String(path);
    if (path.contains("%"))
    {
      convertedPath = convertedPath.replace("%", "&#37;");
    }
    return convertedPath;
  }

  /**
   * Reverses convertReservedPath, turning "a&#37;b.spd" back into "a%b.spd"; a path without the
   * token is returned as is.
   */
  public static String revertReservedPath(String path)
  {
    String convertedPath = path;
    if (path.contains("&#37;"))
    {
      convertedPath = path.replace("&#37;", "%");
    }
    return convertedPath;
  }

  /**
   * Deserializes one object from the whole byte array. On ClassNotFoundException or IOException it
   * prints the trace and returns null, so callers must check for null before casting.
   */
  public static Object toObject(byte[] bytes)
  {
    Object object = null;
    ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
    try
    {
      ObjectInput inputStream = new ObjectInputStream(bis);
      object = inputStream.readObject();
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return object;
  }
	
  /**
   * Returns the Java serialization of o, or null on IOException; for example, an object that is
   * not Serializable raises NotSerializableException, which is an IOException.
   */
  public static byte[] SerializeObject(Object o)
  {
    byte[] bytearray = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos;  
    try
    {
      oos = new ObjectOutputStream(baos);
      oos.writeObject(o);
      // Closing the stream first flushes its buffered data into baos; reading the array before the
      // flush could give a truncated stream.
      oos.close();
      bytearray = baos.toByteArray();  
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
	
    return bytearray;  
  }
}
