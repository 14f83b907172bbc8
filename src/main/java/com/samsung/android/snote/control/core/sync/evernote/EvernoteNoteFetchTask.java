/*
 * Imports one Evernote note, chosen by guid, as a local note file and database record. A
 * non-cancelable loading dialog shows meanwhile, and the outcome goes to a callback. queryNotes
 * keeps the matching row, then SyncUtil fills in its resource URIs, app data and permissions.
 * receiveOneNote copies the resource stream to a free .spd path and inserts a row. It stores name,
 * path and parent in fields that onPostExecute reads on the UI thread to choose event 1 or 0.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.EventCallback;
import com.samsung.android.snote.control.core.media.MediaRefresher;
import com.samsung.android.snote.control.core.resolver.AllAccountNotesUri;
import com.samsung.android.snote.control.core.resolver.DbManager;
import com.samsung.android.snote.control.core.resolver.FileDbOperation;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.core.resolver.model.NoteMeta;
import com.samsung.android.snote.library.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

public final class EvernoteNoteFetchTask extends AsyncTask<Void, Void, Void> {
    private static String logTag = "GetNoteFromEvernoteTask";
    private final Context context;
    private final EventCallback callback;
    private final String guid;
    private ProgressDialog progressDialog;
    /**
     * These three are set together only after a successful insert; onPostExecute treats all three
     * non-null as success.
     */
    private String fileName = null;
    private String filePath = null;
    private String sourcePath = null;

    /**
     * @param context {@link Context}
     * @param guid    guid
     */
    public EvernoteNoteFetchTask(Context context, String guid, EventCallback callback) {
        this.context = context;
        this.guid = guid;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        final Context context = this.context;
        // The dialog is built once and reused if onPreExecute runs again on this instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getText(R.string.string_loading_dot_dot_dot));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    protected final Void doInBackground(Void... params) {
        return receiveOneNote();
    }

    private Void receiveOneNote() {
        Logger.debug(logTag, "receiveOneNote");

        // The map holds at most one entry, because queryNotes stops at the first row whose guid
        // matches.
        HashMap<String, Note> sourceList = queryNotes();

        // Each skip condition uses continue, and the break at the end of the try stops after the
        // first imported note.
        for (Iterator<String> it = sourceList.keySet().iterator(); it.hasNext(); ) {
            Note sourceItem = sourceList.get(it.next());
            // Notes whose app data yields no NoteMeta are skipped.
            NoteMeta newItem = ResolverUtils.findNoteMeta(sourceItem.noteAppData);
            if (newItem == null) {
                Logger.debug(logTag, "newItem is null");
                continue;
            }
            // sqlEscapeString quotes the guid and doubles inner quotes. For example, ab'c becomes
            // 'ab''c', so the value cannot break the WHERE clause.
            String where = "note_guid = " + DatabaseUtils.sqlEscapeString(sourceItem.guid) + " AND deleted = 0";
            // A non-deleted record with this guid already exists. Nothing is imported, the result
            // fields stay null, and the callback gets event 0.
            if (DbManager.queryRecord(context, where) != null) {
                continue;
            }

            try {
                // The parent folder must exist before the file copy below can create the target
                // file.
                FileDbOperation.ensureDirectories(new File(newItem.parentId));
                Uri uri = sourceItem.resourceUri;
                // The resource URI is filled in by SyncUtil.getResourceHashUris; without it there
                // is nothing to copy.
                if (uri == null) {
                    continue;
                }
                // A missing resource throws FileNotFoundException, which the catch below turns
                // into a skip.
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                String newPath = newItem.path;
                File newFile = new File(newPath);
                if (newFile.exists()) {
                    // Drops the last four characters, the extension, and tries "(1).spd",
                    // "(2).spd" and so on until a name is free. For example, /n/Memo.spd becomes
                    // /n/Memo(1).spd when that file does not exist yet.
                    String prefixPathOfNewFile = newPath.substring(0, newPath.length() - 4);
                    String suffixPathOfNewFile;
                    int n = 0;
                    do {
                        suffixPathOfNewFile = "(" + ++n + ").spd";
                        newFile = new File(prefixPathOfNewFile + suffixPathOfNewFile);
                    } while (newFile.exists());
                    newItem.path = newFile.getAbsolutePath();
                    newItem.name = newFile.getName();
                }
                ResolverUtils.copyStreamToFile(inputStream, newFile);
                // These NoteMeta fields carry Evernote sync data into the row: label holds the
                // content hash, dateText the guid, color the usn, and mimeType the linked notebook
                // guid.
                newItem.state = sourceItem.isDirty;
                newItem.readOnly = sourceItem.isEditable;
                newItem.label = sourceItem.hash;
                newItem.dateText = sourceItem.guid;
                newItem.color = Integer.parseInt(sourceItem.usn);
                newItem.mimeType = sourceItem.linkednotebookguid;
                ContentValues value = ResolverUtils.toContentValues(newItem);
                value.put("dirty", newItem.state);

                String account = null;
                // When signed in, the row is marked dirty (1) and tied to the account. Otherwise
                // it keeps the Evernote dirty value and is stored as a local account.
                if (ResolverUtils.isSignedIn(context)) {
                    account = DbManager.getSamsungAccountName(context);
                    value.put("dirty", 1);
                } else {
                    value.put("dirty", newItem.state);
                }

                if (null == account) {
                    value.put("account_type", "local");
                } else {
                    value.put("account_name", account);
                    value.put("account_type", "com.osp.app.signin");
                }
                DbManager.insertValue(context, value);
                // The note file is saved only after its database row is inserted.
                ResolverUtils.saveNoteFile(context, newItem.path);
                fileName = newItem.name;
                filePath = newItem.path;
                sourcePath = newItem.parentId;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            break;
        }
        // Media is refreshed whether or not a note was imported.
        MediaRefresher.refreshMedia(context, null);
        return null;
    }

    @Override
    protected final void onCancelled(Void result) {
        Logger.debug(logTag, "onCancelled");
        dismissProgress();
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        Logger.debug(logTag, "onPostExecute");
        dismissProgress();
        // Event 1 carries the file name, parent folder and full path; event 0 carries no data.
        if (fileName != null && filePath != null && sourcePath != null) {
            this.callback.onEvent(1, fileName, sourcePath, filePath);
        } else {
            this.callback.onEvent(0, null, null, null);
        }
    }

    /**
     * dismiss loading progress
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*
     * file list
     */
    private HashMap<String, Note> queryNotes() {
        HashMap<String, Note> list = new HashMap<String, Note>();

        ContentResolver resolver = context.getContentResolver();
        // The query asks for seven columns, but the loop below reads only indexes 0-3, 5 and 6;
        // content_class is not used.
        String[] columns = {
                "title", "guid",
                "content_hash", "usn",
                "content_class", "linked_notebook_guid", "dirty"
        };

        // The content class is appended as a path segment, so the provider returns only S Note
        // notes across all accounts.
        Uri queryUri = Uri.withAppendedPath(AllAccountNotesUri.uri, "samsung.snote");
        Cursor cursor = resolver.query(queryUri, columns, null, null, null);

        final StringBuilder guidMd5Str = new StringBuilder();
        final StringBuilder linkedNotebookGuidMd5Str = new StringBuilder();
        final StringBuilder linkedNotebookGuidStr = new StringBuilder();

        if (cursor != null) {
            try {
                // On an empty cursor the reads below throw, and the catch ends the loop with an
                // empty map.
                cursor.moveToFirst();
                do {
                    Note tfi = new Note();

                    tfi.title = cursor.getString(0);
                    tfi.guid = cursor.getString(1);
                    // The content hash arrives as a blob and is kept as a hex string.
                    tfi.hash = ResolverUtils.bytesToHex(cursor.getBlob(2));
                    tfi.usn = cursor.getString(3);
                    tfi.linkednotebookguid = cursor.getString(5);
                    tfi.isDirty = cursor.getInt(6);

                    Logger.debug(logTag, "getNotes");
                    Logger.debug(logTag, "title = " + tfi.title);
                    Logger.debug(logTag, "guid = " + tfi.guid);
                    Logger.debug(logTag, "usn = " + tfi.usn);
                    Logger.debug(logTag, "linkednotebookguid = " + tfi.linkednotebookguid);
                    Logger.debug(logTag, "hash = " + tfi.hash);
                    Logger.debug(logTag, "isDirty = " + tfi.isDirty);

                    if (guid.equals(tfi.guid)) {
                        list.put(tfi.guid, tfi);
                        if (tfi.linkednotebookguid != null) {
                            // Each entry is a quoted guid with a trailing comma, such as "g1", and
                            // the last comma is trimmed below.
                            linkedNotebookGuidMd5Str.append("\"" + tfi.guid + "\",");
                            linkedNotebookGuidStr.append("\"" + tfi.linkednotebookguid + "\",");
                        } else {
                            guidMd5Str.append("\"" + tfi.guid + "\",");
                        }
                        break;
                    }
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            // Notes in a linked notebook are looked up with the flag true. Permissions are then
            // fetched by linked notebook guid rather than by note guid.
            if (!TextUtils.isEmpty(linkedNotebookGuidMd5Str)) {
                linkedNotebookGuidMd5Str.deleteCharAt(linkedNotebookGuidMd5Str.length() - 1);
                SyncUtil.getResourceHashUris(this.context, linkedNotebookGuidMd5Str.toString(), true, list);
                SyncUtil.getAppDataKeys(this.context, linkedNotebookGuidMd5Str.toString(), true, list);
            }
            if (!TextUtils.isEmpty(linkedNotebookGuidStr)) {
                linkedNotebookGuidStr.deleteCharAt(linkedNotebookGuidStr.length() - 1);
                SyncUtil.getPermission(this.context, linkedNotebookGuidStr.toString(), list);
            }
            // Notes in the user's own notebooks use the same lookups with the flag false.
            if (!TextUtils.isEmpty(guidMd5Str)) {
                guidMd5Str.deleteCharAt(guidMd5Str.length() - 1);
                SyncUtil.getResourceHashUris(this.context, guidMd5Str.toString(), false, list);
                SyncUtil.getAppDataKeys(this.context, guidMd5Str.toString(), false, list);
            }
        }

        return list;
    }
}
