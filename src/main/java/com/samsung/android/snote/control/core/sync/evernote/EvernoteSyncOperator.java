/*
 * Pushes local note files to Evernote and pulls Evernote notes back as local files, by exchanging
 * intents and content-provider queries with the Evernote app. uploadNote chooses between
 * createNote, renameNote and updateNote depending on whether SyncUtil finds a note guid for the
 * path. Those three each start a background service intent carrying the file, thumbnails, JSON
 * metadata and title. deleteNote looks up the guid of a record already marked deleted and sends a
 * delete intent, while createMultipleNote creates every dirty record that has never been linked to
 * a note. receiveAll uses getNotes to read all notes of this app's content class from the Evernote
 * provider, copies each one that has no matching local record into the note root, and then records
 * it in the local database.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdInfoItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds no state apart from the lazily created shared instance; every method takes the Context it
 * needs as a parameter.
 */
public class EvernoteSyncOperator {
   private static String TAG = EvernoteSyncOperator.class.getSimpleName();
   
   private static EvernoteSyncOperator mInstance = null;
   
   private static String INTENT_FOR_CREATE_NEW_NOTE = "com.evernote.action.CREATE_NEW_NOTE.bg";
   private static String INTENT_FOR_UPDATE_NOTE = "com.evernote.action.UPDATE_NOTE.bg";
   private static String INTENT_FOR_DELETE_NOTE = "com.evernote.action.DELETE_NOTE.bg";
   
   /**
    * Creates the instance on the first call and returns that same instance on every later call.
    */
   public static EvernoteSyncOperator getInstance() {
      if (mInstance == null) {
         mInstance = new EvernoteSyncOperator();
      }
      return mInstance;
   }
   
   /**
    * Entry point after a note is saved or renamed. It does nothing when sync is disabled, the path
    * lies in the secret folder, the path does not contain the note root name, or the note file is
    * locked. isRename only matters for a note that already has a guid, and noteDocSave is passed
    * on to choose between existing and freshly made thumbnails.
    */
   public void uploadNote(Context context, String filepath, boolean isRename, boolean noteDocSave) {
      Log.i(TAG, "uploadNote filepath" + filepath);
      
      if (SyncUtil.checkEnableEvernoteSync(context)) {
         if (SecretService.isSecretDir(context, filepath)) {
            return;
         }
         // This is a plain substring test, so any path containing the root name passes; receiveAll
         // uses a stricter canonical-path check.
         if (!filepath.contains(com.samsung.android.snote.control.core.common.Common.PATH_FULL_ROOT_NAME)) {
            return;
         }
         if (!SpenNoteFile.isLocked(filepath)) {
            String noteGuid = SyncUtil.findNoteGuid(context, filepath);
            // No guid means Evernote has never received this file, so the note is created rather
            // than updated.
            if (noteGuid == null) { // create
               createNote(context, filepath, noteDocSave);
            } else { // update
               if (isRename) {
                  renameNote(context, filepath, noteGuid);
               } else {
                  updateNote(context, filepath, noteGuid, noteDocSave);
               }
            }
         } else {
            Log.i(TAG, "uploadNote locked " + filepath);
         }
      }
   }
   
   /**
    * Sends the file as a new Evernote note. Unlike uploadNote, it does not check whether sync is
    * enabled or the file is locked; createMultipleNote filters on both before calling it.
    */
   public void createNote(Context context, String filepath, boolean noteDocSave) {
      Log.i(TAG, "createNote filepath" + filepath);
      if (SecretService.isSecretDir(context, filepath)) {
         Log.i(TAG, "createNote secret dir");
         return;
      }
      
      if (!com.samsung.android.snote.control.core.common.Common.isSpdFile(filepath)) {
         Log.i(TAG, "createNote not spd note file");
         return;
      }
      
      final File file = new File(filepath);
      if (!file.exists()) {
         Log.i(TAG, "createNote file is not exist");
         return;
      }
   
      final Intent intent = new Intent(INTENT_FOR_CREATE_NEW_NOTE); 
      intent.putExtra("QUICK_SEND", true); 
      intent.putExtra("CONTENT_CLASS", "samsung.snote"); 
    
      // The note file is always the first stream entry, and the thumbnail uris follow it.
      ArrayList<Uri> uriList = new ArrayList<Uri>();
      uriList.add(Uri.fromFile(new File(filepath)));
      ArrayList<Uri> thumbList;
      // When the document was just saved, its thumbnails are looked up; otherwise they are
      // generated now.
      if (noteDocSave) {
         thumbList = SyncUtil.getThumbnailsUri(context, filepath);
      } else {
         thumbList = SyncUtil.makeThumbnails(context, filepath);
      }
      
      uriList.addAll(thumbList);
      intent.putExtra(Intent.EXTRA_STREAM, uriList);
       
      intent.putExtra("NOTEAPPDATA_KEY", "samsung.snote");
      // The JSON metadata travels as app data under the samsung.snote key; receiveAll reads it
      // back through getJsonMetaData to rebuild the local record.
      intent.putExtra("NOTEAPPDATA_VALUE", SyncUtil.makeJsonMetaData(filepath));
      intent.putExtra(Intent.EXTRA_TITLE, SyncUtil.makeTitle(filepath));
      intent.putExtra("NOTIFY", false);
      intent.putExtra("FULL_SCREEN", true);
      
      context.startService(intent);
   }
   
   /**
    * Carries the same payload as createNote but uses the update action and the existing guid, so
    * the Evernote note is replaced instead of duplicated.
    */
   public void updateNote(final Context context, String filepath, String guid, boolean noteDocSave) {
      Log.i(TAG, "updateNote guid" + guid);
      if (SecretService.isSecretDir(context, filepath)) {
         Log.i(TAG, "updateNote secret dir");
         return;
      }
      if (!com.samsung.android.snote.control.core.common.Common.isSpdFile(filepath)) {
         Log.i(TAG, "updateNote not spd note file");
         return;
      }
      final File file = new File(filepath);
      if (!file.exists()) {
         Log.i(TAG, "updateNote file is not exist");
         return;
      }
      
      final Intent intent = new Intent(INTENT_FOR_UPDATE_NOTE); 
      intent.putExtra("QUICK_SEND", true); 
      intent.putExtra("CONTENT_CLASS", "samsung.snote"); 
   
      intent.putExtra("note_guid", guid);
    
      ArrayList<Uri> uriList = new ArrayList<Uri>();
      uriList.add(Uri.fromFile(new File(filepath)));
      ArrayList<Uri> thumbList;
      if (noteDocSave) {
         thumbList = SyncUtil.getThumbnailsUri(context, filepath);
      } else {
         thumbList = SyncUtil.makeThumbnails(context, filepath);
      }
      uriList.addAll(thumbList);
      intent.putExtra(Intent.EXTRA_STREAM, uriList);
     
      intent.putExtra("NOTEAPPDATA_KEY", "samsung.snote");
      intent.putExtra("NOTEAPPDATA_VALUE", SyncUtil.makeJsonMetaData(filepath));
      intent.putExtra(Intent.EXTRA_TITLE, SyncUtil.makeTitle(filepath));
      intent.putExtra("NOTIFY", false);
      intent.putExtra("FULL_SCREEN", true);
      
      context.startService(intent);
   }

   /**
    * Sends an update with the existing guid but no EXTRA_STREAM, so only metadata and title are
    * sent and the file and thumbnails are not resent.
    */
   public void renameNote(Context context, String filepath, String guid) {
      Log.i(TAG, "renameNote guid" + guid);
      if (SecretService.isSecretDir(context, filepath)) {
         Log.i(TAG, "renameNote secret dir");
         return;
      }
      if (!com.samsung.android.snote.control.core.common.Common.isSpdFile(filepath)) {
         Log.i(TAG, "renameNote not spd note file");
         return;
      }
      final File file = new File(filepath);
      if (!file.exists()) {
         Log.i(TAG, "renameNote file is not exist");
         return;
      }
      
      final Intent intent = new Intent(INTENT_FOR_UPDATE_NOTE); 
      intent.putExtra("QUICK_SEND", true); 
      intent.putExtra("CONTENT_CLASS", "samsung.snote"); 
   
      intent.putExtra("note_guid", guid);
      
      intent.putExtra("NOTEAPPDATA_KEY", "samsung.snote");
      intent.putExtra("NOTEAPPDATA_VALUE", SyncUtil.makeJsonMetaData(filepath));
      intent.putExtra(Intent.EXTRA_TITLE, SyncUtil.makeTitle(filepath));
      intent.putExtra("NOTIFY", false);
      intent.putExtra("FULL_SCREEN", true);
      
      context.startService(intent);
   }
   
   /**
    * Matches only records already flagged deleted = 1, so the row must be marked deleted before
    * this is called.
    */
   public void deleteNote(Context context, String filepath) {
      Log.i(TAG, "deleteNote filepath" + filepath);
      if (!SyncUtil.checkEnableEvernoteSync(context) || SecretService.isSecretDir(context, filepath)) {
         Log.i(TAG, "deleteNote return");
         return;
      }
      
      if (!com.samsung.android.snote.control.core.common.Common.isSpdFile(filepath)) {
         Log.i(TAG, "deleteNote not spd note file");
         return;
      }
      
      String noteGuid = null;
      // Double quotes are doubled so the path stays a single quoted token in the selection
      String quotedPath = String.valueOf(filepath).replace("\"", "\"\"");
      String selection = "path = \"" + quotedPath + "\" AND deleted = 1";
      SpdInfoItem spdInfoItem = DbManager.get(context, selection);
      // The current guid wins, and the old guid is used only when no current one is stored. With
      // neither guid present, nothing is removed locally or remotely.
      if (spdInfoItem != null) {
         if (spdInfoItem.m_strEvernoteSyncNoteGuid != null) {
            noteGuid = spdInfoItem.m_strEvernoteSyncNoteGuid;
         } else if (spdInfoItem.m_strEvernoteSyncNoteGuid== null && spdInfoItem.m_strEvernoteSyncOldNoteGuid!= null) {
            noteGuid = spdInfoItem.m_strEvernoteSyncOldNoteGuid;
         }
      }
      if (noteGuid != null) {
         // The local record is removed together with the Evernote note
         context.getContentResolver().delete(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), 
               selection, null);
         
         // The delete intent carries only the guid, with no file, metadata or title.
         Intent intent = new Intent(INTENT_FOR_DELETE_NOTE); 
         intent.putExtra("QUICK_SEND", true); 
         intent.putExtra("note_guid", noteGuid);
         intent.putExtra("NOTIFY", false);
         intent.putExtra("FULL_SCREEN", true);
         context.startService(intent);
      }
   }
   
   /**
    * Uploads every record that is dirty, not deleted, not a folder and never linked to a note
    * (both guids null), skipping locked notes. Each one goes through createNote with noteDocSave
    * false, so thumbnails are generated for every file.
    */
   public void createMultipleNote(Context context) {
      Log.i(TAG, "createMultipleNote");
      if (SyncUtil.checkEnableEvernoteSync(context)) {
         // EvernoteSyncTriggerTask.checkCreateNew uses this same selection to decide whether this
         // work is pending.
         String selection = "old_note_guid IS NULL" + 
               " AND note_guid IS NULL" + 
               " AND dirty = 1 " + 
               " AND deleted = 0 " + 
               " AND IsFolder = 0";
         
         ArrayList<SpdInfoItem> spdList = null;
         spdList = DbManager.getList(context, selection, null);
         for (SpdInfoItem spdInfo : spdList) {
            Log.i(TAG, "createMultipleNote spdInfo.m_strFilePath = " + spdInfo.m_strFilePath);
            if (!spdInfo.m_bIsLocked) {
               createNote(context, spdInfo.m_strFilePath, false);
            }
         }
      }
   }
   
   /**
    * Downloads notes that exist in Evernote but have no live local record. A note is skipped when
    * its app data yields no metadata, when its guid matches note_guid or old_note_guid of an
    * undeleted record, or when its folder or file path falls outside the note root. The new file
    * paths are collected so the database tables and media store are refreshed once at the end.
    */
   public void receiveAll(Context context) {
      Log.i(TAG, "receiveAll");
      if (SyncUtil.checkEnableEvernoteSync(context)) {
         HashMap<String, Note> map = getNotes(context);
         Iterator<String> itr = map.keySet().iterator();
         ArrayList<String> fileList = new ArrayList<String>();
         while (itr.hasNext()) {
            Note note = map.get(itr.next());
            SpdInfoItem newItem = SyncUtil.getJsonMetaData(note.noteAppData);
            if (newItem == null) {
               Log.i(TAG, "newItem is null");
               continue;
            }
            // Double quotes are doubled so the guid stays a single quoted token in the selection
            String quotedGuid = String.valueOf(note.guid).replace("\"", "\"\"");
            String selection = " ( note_guid = \"" + quotedGuid + "\"" + 
                  " OR old_note_guid = \"" + quotedGuid + "\"" +
                  " )  AND deleted = 0 ";
            SpdInfoItem oldItem = DbManager.get(context, selection);
            
            // Notes with a known guid are left untouched here; only unknown guids lead to a
            // download.
            if (oldItem == null) {
               // The folder and file paths come from the note's remote metadata, so both must
               // resolve inside the canonical note root before anything is written.
               if (newItem.m_strFolderPath == null || newItem.m_strFilePath == null
                     || !isInsideNoteRoot(new File(newItem.m_strFolderPath))
                     || !isInsideNoteRoot(new File(newItem.m_strFilePath))) {
                  Log.i(TAG, "receiveAll path is outside of note root");
                  continue;
               }
               try {
                  File folder = new File(newItem.m_strFolderPath);
                  SyncUtil.makeDestinationFolder(folder);
                  // A note without a resource uri writes no file and is not added to fileList.
                  if (note.resourceUri != null) {
                     final InputStream ip = context.getContentResolver().openInputStream(note.resourceUri);
                     String filename = newItem.m_strFilePath;
                     File newfile = new File(filename);
                     if (newfile.exists()) {
                        // File is already exist in same name.
                        int nNum = 0;
                        String strFilename = "";
                        String strExt = "spd";
   
                        // Strips the .spd suffix and appends (n).spd, counting n up from 1 until
                        // the name is free. For example, /root/a.spd becomes /root/a(1).spd, or
                        // /root/a(2).spd if that name is also taken. The substring assumes the
                        // name ends in a four-character .spd suffix.
                        String strTmpPath = filename.substring(0, filename.length() - (strExt.length() + 1));
                        do {
                           nNum++;
                           strFilename = "(" + nNum + ")." + strExt;
                           String strNewPath = strTmpPath + strFilename;
                           newfile = new File(strNewPath);
                        } while (newfile.exists() == true);
                        newItem.m_strFilePath = newfile.getAbsolutePath();
                        newItem.m_strName = newfile.getName();
                     } 
                     SyncUtil.copyFile(ip, newfile);
                     
                     // The sync fields come from the provider row rather than from the metadata,
                     // which ties the new record to this note's guid, hash and usn as they were at
                     // download time.
                     newItem.m_nDirty = note.isDirty;
                     newItem.m_strEvernoteSyncNoteGuid = note.guid;
                     newItem.m_nEvernoteSyncEditible = note.isEditable;
                     newItem.m_strEvernoteSyncHash = note.hash;
                     // The usn column is read as a string, so it must hold an integer for
                     // parseInt.
                     newItem.m_nEvernoteSyncUsn = Integer.parseInt(note.usn);
                     newItem.m_strEvernoteSyncLinkedNotebookGuid = note.linkednotebookguid;
                     
                     final ContentValues oValue = SyncUtil.makeUpdateContentValuesForEvernote(newItem);
                     // dirty is set from the provider row's value.
                     oValue.put("dirty", newItem.m_nDirty);
                     DbManager.insertValue(context, oValue);
                     fileList.add(newItem.m_strFilePath);
                  }
               } catch (FileNotFoundException e) {
                  e.printStackTrace();
               }
            }
         }
         
         // Runs once after the loop, even when fileList is empty.
         SyncUtil.insertDbTablesAllForSync(context, fileList);
         Common.refreshMediaDb(context, null);
      } 
   }
   
   /**
    * Compares canonical paths, so .. segments and symbolic links are resolved first. Requiring the
    * root plus a separator keeps a sibling such as /data/RootX from matching the root /data/Root.
    * Any IOException counts as outside the root.
    */
   private static boolean isInsideNoteRoot(File file) {
      try {
         String root = new File(String.valueOf(Common.PATH_FULL_ROOT_NAME)).getCanonicalPath();
         String path = file.getCanonicalPath();
         return path.equals(root) || path.startsWith(root + File.separator);
      } catch (IOException e) {
         return false;
      }
   }
   
   /**
    * Reads every samsung.snote note from the Evernote provider into a map keyed by guid. SyncUtil
    * then fills in resource uris, app data and permissions in batches. Notes in linked notebooks
    * and other notes are queried separately, so their guids are gathered into different lists.
    * When the query returns no cursor, the map comes back empty.
    */
   public HashMap<String, Note> getNotes(Context context) {
      HashMap<String, Note> map = new HashMap<String, Note>();
      ContentResolver cr = context.getContentResolver();
      String[] projection = {
            "title",
            "guid",
            "content_hash",
            "usn",
            "content_class",
            "linked_notebook_guid",
            "dirty"
      };
     
      Uri snote_uri = Uri.withAppendedPath(SyncUtil.AllContentClassNotes.CONTENT_URI, "samsung.snote");
      Cursor c = cr.query(snote_uri, projection, null, null, null);
      StringBuilder noteGuidList = new StringBuilder();
      StringBuilder linkedNoteGuidList = new StringBuilder();
      StringBuilder linkedNoteBookGuidList = new StringBuilder();
      
      if (c != null) {
         try {
            c.moveToFirst();
            do {
               Note note = new Note();
               note.title = c.getString(0);
               note.guid = c.getString(1);
               // The hash column is a blob, and it is kept as a hex string.
               note.hash = SyncUtil.bytesToHex(c.getBlob(2));
               note.usn = c.getString(3);
               note.linkednotebookguid = c.getString(5);
               note.isDirty = c.getInt(6);
               
               Log.i(TAG, "getNotes");
               Log.i(TAG, "title = " + note.title);
               Log.i(TAG, "guid = " + note.guid);
               Log.i(TAG, "usn = " + note.usn);
               Log.i(TAG, "linkednotebookguid = " + note.linkednotebookguid);
               Log.i(TAG, "hash = " + note.hash);
               Log.i(TAG, "isDirty = " + note.isDirty);
                
               // A repeated guid overwrites the earlier map entry.
               map.put(note.guid, note);
               // Each guid is appended quoted with a trailing comma, so two notes give "g1","g2",
               // in the list.
               if (note.linkednotebookguid != null) {
                  linkedNoteGuidList.append("\"" + note.guid + "\",");
                  linkedNoteBookGuidList.append("\"" + note.linkednotebookguid + "\",");
               } else {
                  noteGuidList.append("\"" + note.guid + "\",");
               }
            } while (c.moveToNext());
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            c.close();
         }
         
         if (!TextUtils.isEmpty(linkedNoteGuidList)) {
            // Removing the last character turns "g1","g2", into "g1","g2" before the list is
            // passed on.
            linkedNoteGuidList.deleteCharAt(linkedNoteGuidList.length() - 1);
            SyncUtil.getResourceHashUris(context, linkedNoteGuidList.toString(), true, map);
            SyncUtil.getAppDataKeys(context, linkedNoteGuidList.toString(), true, map);
         }
         
         if (!TextUtils.isEmpty(linkedNoteBookGuidList)) {
            linkedNoteBookGuidList.deleteCharAt(linkedNoteBookGuidList.length() - 1);
            // Permissions are looked up by notebook guid, and a notebook shared by several notes
            // appears once for each of them.
            SyncUtil.getPermission(context, linkedNoteBookGuidList.toString(), map);
         }
         
         if (!TextUtils.isEmpty(noteGuidList)) {
            noteGuidList.deleteCharAt(noteGuidList.length() - 1);
            SyncUtil.getResourceHashUris(context, noteGuidList.toString(), false, map);
            SyncUtil.getAppDataKeys(context, noteGuidList.toString(), false, map);
         }

      }
      return map;
   }
}
