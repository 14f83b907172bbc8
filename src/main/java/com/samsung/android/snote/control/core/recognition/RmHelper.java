/*
 * Reads handwriting-resource information from the content provider with authority
 * com.zensatro.resourcemanager, through one client acquired at construction. getLangList
 * reads the lang column of the language table. getLangPath and getLangPathList each call
 * getLangList, then query a per-language langfile URI and turn every resource file into its parent
 * directory; getLangPath joins these into one string and getLangPathList keeps them as a list.
 * getEngineList and getEngineVersionInfo read the engine table, and isSupported and the version
 * checks build on them. When no client could be acquired, every method skips the provider and
 * returns its empty default.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.zensatro.resourcemanager.ResourceManagerContract;

import java.util.ArrayList;

public class RmHelper {
    /**
     * Delimiter placed between directories by getLangPath, read once from the JVM's path.separator
     * property when the class loads.
     */
    private static final String PATH_SEPARATOR = System.getProperty("path.separator");
    private final ContentResolver cr;
    private final ContentProviderClient client;

    public RmHelper(Context context) {
        this.cr = context.getContentResolver();
        // May yield null when no provider answers for the authority; every query method checks
        // client first, so the object stays usable and simply reports nothing.
        this.client = this.cr.acquireContentProviderClient("com.zensatro.resourcemanager");
    }

    public String[] getLangList() {
        String[] langList = new String[0];
        if(this.client != null) {
            Cursor langCursor = null;

            try {
                langCursor = this.client.query(ResourceManagerContract.Langs.CONTENT_URI, (String[])null, (String)null, (String[])null, (String)null);
                if(langCursor != null) {
                    // Sized from the row count, then filled in cursor order; if a RemoteException
                    // breaks off the loop, unread slots stay null and the array is still returned.
                    langList = new String[langCursor.getCount()];

                    for(int i = 0; langCursor.moveToNext(); ++i) {
                        String lang = langCursor.getString(langCursor.getColumnIndex("lang"));
                        langList[i] = lang;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor whether the loop finished or the remote
                // call threw.
                if(langCursor != null && !langCursor.isClosed()) {
                    langCursor.close();
                }

            }
        }

        return langList;
    }

    public String getLangPath() {
        StringBuffer pathBuffer = new StringBuffer("");
        String[] langList = this.getLangList();
        if(this.client != null && langList != null) {
            try {
                String[] langs = langList;
                int count = langList.length;

                for(int i = 0; i < count; ++i) {
                    String langId = langs[i];
                    // Builds Langs.CONTENT_URI/<langId>/langfile, the row holding the resource
                    // file for one language.
                    Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(ResourceManagerContract.Langs.CONTENT_URI, langId), "langfile");
                    Cursor cursor = this.client.query(uri, (String[])null, (String)null, (String[])null, (String)null);
                    if(cursor != null) {
                        if(!cursor.moveToNext()) {
                            cursor.close();
                            continue;
                        }
                        String path = cursor.getString(cursor.getColumnIndex("resource"));
                        cursor.close();
                        // Keeps everything before the last slash, so a resource at
                        // /res/en_US/lang.res contributes the directory /res/en_US.
                        path = path.substring(0, path.lastIndexOf("/"));
                        // The separator goes only between entries: for two languages the result is
                        // dir1, separator, dir2, with nothing before or after.
                        if(i == 0) {
                            pathBuffer.append(path);
                        } else {
                            pathBuffer.append(PATH_SEPARATOR);
                            pathBuffer.append(path);
                        }
                    }
                }
            } catch (RemoteException e) {
                // A remote failure stops the loop; the directories gathered so far are still
                // returned.
                e.printStackTrace();
            }
        }

        return pathBuffer.toString();
    }

    public String getEngineList() {
        String path = "";
        if(this.client != null) {
            Cursor cursor = null;

            try {
                cursor = this.client.query(ResourceManagerContract.Engine.CONTENT_URI, (String[])null, (String)null, (String[])null, (String)null);

                // Each row overwrites path, so with several engine rows only the last row's path
                // is returned; with no rows the empty string remains.
                while(cursor != null && cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex("path"));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }

            }
        }

        return path;
    }

    public ArrayList<String> getLangPathList() {
        String[] langList = this.getLangList();
        ArrayList<String> pathList = new ArrayList<String>();
        if(this.client != null && langList != null) {
            try {
                String[] langs = langList;
                int count = langList.length;

                for(int i = 0; i < count; ++i) {
                    String langId = langs[i];
                    Uri uri = Uri.withAppendedPath(Uri.withAppendedPath(ResourceManagerContract.Langs.CONTENT_URI, langId), "langfile");
                    // Starts empty and is replaced by the resource column when the per-language
                    // query returns a cursor.
                    String path = "";
                    Cursor cursor = this.client.query(uri, (String[])null, (String)null, (String[])null, (String)null);
                    if(cursor != null) {
                        if(cursor.moveToNext()) {
                            path = cursor.getString(cursor.getColumnIndex("resource"));
                        }
                        cursor.close();
                    }

                    if(!path.isEmpty()) {
                        path = path.substring(0, path.lastIndexOf("/"));
                    }
                    // One directory per language, in the same order as getLangList.
                    pathList.add(path);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return pathList;
    }

    public String getEngineVersionInfo() {
        String versionInfo = "";
        if(this.client != null) {
            try {
                Cursor cursor = this.client.query(ResourceManagerContract.Engine.CONTENT_URI, (String[])null, (String)null, (String[])null, (String)null);
                if(cursor != null) {
                    // Only the first engine row's version column is read.
                    if(cursor.moveToNext()) {
                        versionInfo = cursor.getString(cursor.getColumnIndex("version"));
                    }
                    cursor.close();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return versionInfo;
    }

    public boolean isSupported() {
        // Support needs both a provider client and a non-empty engine path from getEngineList.
        return this.client != null && !this.getEngineList().isEmpty();
    }

    public boolean is5_1Version() {
        // Prefix test on the version string from the first engine row, so "5.1.3" passes; the
        // empty string returned without a client fails both checks.
        return this.getEngineVersionInfo().startsWith("5.1");
    }

    public boolean is5_0Version() {
        return this.getEngineVersionInfo().startsWith("5.0");
    }
}
