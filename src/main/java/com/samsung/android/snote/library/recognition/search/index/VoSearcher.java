/*
 * Looks up the stored index row for one page and returns the stroke ranges whose recognized text
 * contains the query. search2 queries the index provider by file path and page id. parseResults
 * then deserializes the row's TextEntryList and matches each entry against the query without
 * regard to case. Results come back as a flat list of first and last stroke pairs, or null when
 * nothing matches or a step fails.
 */
package com.samsung.android.snote.library.recognition.search.index;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.snote.library.recognition.search.data.SearchProviderUris;
import com.samsung.android.snote.library.recognition.search.data.TextEntryList;
import com.samsung.android.snote.library.recognition.utils.VoUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The VoSearcher class is used to search the words in a page.
 */
public class VoSearcher {
    private static final String TAG = VoSearcher.class.getSimpleName();

    private final Context context;

    /**
     * Default constructor
     * @param context the context of this instance
     */
    public VoSearcher(Context context) {
        this.context = context;
    }

    /**
     * Search a query in the specific page
     *
     * @param notePath the path of the note that the page belongs to
     * @param pageId the id of the page to search
     * @param queryText the text to search
     * @param language the language to support the query
     * @return an object containing the search result
     */
    public final Object search2(String notePath, String pageId, String queryText, String language) {
        // The result is null for an empty query, a missing row, a null index_data blob, a provider
        // error or no match. Otherwise it is a flat list such as [3, 5, 9, 9], meaning matches on
        // strokes 3 to 5 and on stroke 9.
        ArrayList<Integer> ranges = null;

        if ((queryText == null) || (queryText.equals(""))) {
            Log.w(TAG, "search(): invalid search text, quit the search");
            return ranges;
        }

        String srcPath = new String(notePath);

        // Each % in the path is replaced by &#37; before it is used as the file_path argument, so
        // a/50%.spd is looked up as a/50&#37;.spd.
        if (srcPath.contains("%")) {
            srcPath = srcPath.replace("%", "&#37;");
        }

        // DB를 읽어 옴.
        ContentResolver resolver = context.getContentResolver();
        ContentProviderClient contentProviderClient = resolver
                .acquireContentProviderClient("samsung.strokesearch.provider.snote");
        Cursor result = null;
        try {
            String where = "";
            where += "file_path" + "=?";
            where += " AND ";
            where += "page_id" + "=?";

            String[] selectionArgs = { srcPath, pageId };

            // When several rows share the same path and page id, only the first one is read.
            result = contentProviderClient.query(SearchProviderUris.INDEX_DATA_URI, null, where, selectionArgs, null);
            if (result != null) {
                if (result.moveToFirst()) {
                    byte[] recoResultObject = result.getBlob(result.getColumnIndex("index_data"));
                    if (recoResultObject != null) {
                        ranges = parseResults(queryText, recoResultObject, language);
                    }
                }
            }
        } catch (RemoteException e) {
            Log.w(TAG, e.getMessage());
        } finally {
            if ((result != null) && (!result.isClosed())) {
                result.close();
            }
            // The client is released in finally, after the cursor is closed, whether or not the
            // query threw.
            contentProviderClient.release();
        }

        return ranges;
    }

    /**
     * Returns null unless at least one entry matched. The language check only requires that a
     * VoUtils instance exists; the instance itself is not used further.
     */
    private ArrayList<Integer> parseResults(String queryText, byte[] recoResultObject, String language) {
        ArrayList<Integer> ranges = null;
        boolean matched = false;

        if (VoUtils.getInstance(context, language) != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(recoResultObject);
            try {
                ObjectInputStream ois = new ObjectInputStream(bais);
                TextEntryList tel = null;
                try {
                    tel = (TextEntryList) ois.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                if (tel != null) {
                    ranges = new ArrayList<Integer>();
                    int count = tel.entries.size();
                    String queryStripped = queryText;
                    for (int i = 0; i < count; i++) {
                        if ((queryStripped != null) && (tel.getText(i) != null)) {
                            // The query gets the same % substitution as indexed labels, so a query
                            // of 50% finds a label stored as 50&#37;. Repeating the replace has no
                            // further effect because &#37; contains no %.
                            if (queryStripped.contains("%")) {
                                queryStripped = queryStripped.replace("%", "&#37;");
                            }

                            // Matches by substring after lowercasing both sides in the default
                            // locale, so the query ell matches the entry Hello. Each match appends
                            // that entry's first and last stroke.
                            if (tel.getText(i).toLowerCase(Locale.getDefault())
                                    .contains(queryStripped.toLowerCase(Locale.getDefault()))) {
                                ranges.add(tel.entries.get(i).firstStroke);
                                ranges.add(tel.entries.get(i).lastStroke);

                                matched = true;
                            }
                        }
                    }

                    if (matched) {
                        matched = ranges.size() > 0;
                    }
                } else {
                    ois.close();
                }
            } catch (StreamCorruptedException eSC) {
                eSC.printStackTrace();
            } catch (IOException eIO) {
                eIO.printStackTrace();
            } finally {
                try {
                    bais.close();
                } catch (IOException eIO) {
                    eIO.printStackTrace();
                }
            }
        }

        return (matched ? ranges : null);
    }
}
