/*
 * Queries a resource manager content provider through one acquired client for installed languages,
 * per-language resource files, and engine data such as path and version. Each query method returns
 * an empty value when the client is null, which is the case after releaseClient or when
 * acquisition finds no provider. A RemoteException is printed rather than thrown. getResourcePaths
 * and getResourceDirs first fetch the language list, then run one langfile query per language and
 * keep the directory part of the returned resource path.
 */
package com.samsung.android.snote.library.recognition.utils;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.zensatro.resourcemanager.ResourceManagerContract;

import java.util.ArrayList;

public class VoResourceManager {
    private static final String pathSeparator = System.getProperty("path.separator");
    public ContentProviderClient client;
    private final ContentResolver resolver;

    public VoResourceManager(Context context) {
        this.resolver = context.getContentResolver();
        // acquireContentProviderClient returns null when no provider matches the authority, and
        // every query method checks for that.
        this.client = this.resolver.acquireContentProviderClient("com.zensatro.resourcemanager");
    }

    public final String[] getLanguages() {
        String[] languages = new String[0];
        if (this.client != null) {
            Cursor cursor = null;
            try {
                cursor = this.client.query(ResourceManagerContract.Langs.CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    // The array is sized from getCount before reading, so each row fills one slot;
                    // if the query throws, the empty array is returned.
                    languages = new String[cursor.getCount()];
                    int i = 0;
                    while (cursor.moveToNext()) {
                        languages[i] = cursor.getString(cursor.getColumnIndex("lang"));
                        i++;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return languages;
    }

    public final String getResourcePaths() {
        StringBuffer buffer = new StringBuffer("");
        // With a null client getLanguages already returns an empty array, so the loop below has
        // nothing to visit.
        String[] languages = getLanguages();
        if (this.client != null) {
            try {
                int length = languages.length;
                for (int i = 0; i < length; i++) {
                    String language = languages[i];
                    // The URI is CONTENT_URI followed by the language and then langfile, so for
                    // "en" the last two segments are en and langfile.
                    Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(ResourceManagerContract.Langs.CONTENT_URI, language), "langfile");
                    Cursor cursor = this.client.query(uri, null, null, null, null);
                    if (cursor != null) {
                        // Only the first row is read; a cursor with no rows is skipped.
                        if (!cursor.moveToNext()) {
                            cursor.close();
                            continue;
                        }
                        String resource = cursor.getString(cursor.getColumnIndex("resource"));
                        cursor.close();
                        // Everything before the last slash is kept, so a resource
                        // "/data/res/en/ak.res" yields "/data/res/en".
                        String directory = resource.substring(0, resource.lastIndexOf("/"));
                        // The separator is written only between entries, keyed on whether the
                        // buffer is still empty.
                        if (buffer.length() == 0) {
                            buffer.append(directory);
                        } else {
                            // With path.separator ":" and directories /a then /b, the result is
                            // "/a:/b".
                            buffer.append(pathSeparator).append(directory);
                        }
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    public final String getDataPath() {
        String path = "";
        Cursor cursor = null;
        if (this.client != null) {
            try {
                cursor = this.client.query(ResourceManagerContract.Engine.CONTENT_URI, null, null, null, null);
                // Each row overwrites path, so the last row's value wins, and no rows leaves the
                // empty string.
                while (cursor != null && cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex("path"));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        return path;
    }

    public final ArrayList<String> getResourceDirs() {
        // Directories are added in language order, one per language whose query returns a cursor.
        String[] languages = getLanguages();
        ArrayList<String> arrayList = new ArrayList<>();
        if (this.client != null) {
            try {
                int length = languages.length;
                for (int i = 0; i < length; i++) {
                    String language = languages[i];
                    Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(ResourceManagerContract.Langs.CONTENT_URI, language), "langfile");
                    Cursor cursor = this.client.query(uri, null, null, null, null);
                    // With a null cursor no directory is added.
                    if (cursor != null) {
                        cursor.moveToNext();
                        String resource = cursor.getString(cursor.getColumnIndex("resource"));
                        cursor.close();
                        arrayList.add(resource.substring(0, resource.lastIndexOf("/")));
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    public final String getVersion() {
        String version = "";
        if (this.client != null) {
            try {
                Cursor cursor = this.client.query(ResourceManagerContract.Engine.CONTENT_URI, null, null, null, null);
                if (cursor != null) {
                    // Only the first row's version is read, whereas getDataPath keeps the last
                    // row's path.
                    if (cursor.moveToNext()) {
                        version = cursor.getString(cursor.getColumnIndex("version"));
                    }
                    cursor.close();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    public final void releaseClient() {
        if (this.client != null) {
            this.client.release();
            // Nulling the field makes later query methods return their empty values instead of
            // using a released client.
            this.client = null;
        }
    }
}
