/*
 * Builds Android search-suggestion cursors for notes, using the note content provider's Files,
 * PageInfo and TagInfo tables and a handwriting recognition index. searchFiles stores the query
 * words, the date range, the geo tags and the map-search flag in fields. It then calls passes that
 * query the provider, turn each matching file or page into a twelve-column row, and append it to
 * resultCursor, mostly through addSuggestRow. That method drops rows whose icon URI has already
 * been added and advances rowCount, which becomes the row's _id. queryTagSuggestions builds a
 * separate six-column tag cursor, and queryFileSuggestions builds a file cursor that carries all
 * of each file's page text. The row-building helpers read fields that searchFiles sets, so those
 * passes depend on a prior searchFiles call.
 */
package com.samsung.android.snote.model.provider.search;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.format.DateFormat;

import com.samsung.android.snote.control.core.common.CoverUtils;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.search.index.SearchIndexDb;
import com.samsung.android.snote.model.provider.SNoteDatabaseHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class to make external provider SearchSuggest cursor
 *
 */
public final class SearchSuggestCursor {

    /**
     * Supplies the ContentResolver for every provider query and the argument for the
     * private-storage checks.
     */
    private final Context context;
    /**
     * Twelve suggestion columns, filled in the order of each row array built below; rows
     * accumulate here across all passes of searchFiles.
     */
    public final MatrixCursor resultCursor;

    /**
     * Each map sends a requested column name to the SQL expression used for it; the three maps are
     * installed on queryBuilder by the select*Table methods.
     */
    private static final HashMap<String, String> TAG_PROJECTION_MAP;
    private static final HashMap<String, String> PAGE_PROJECTION_MAP;
    private static final HashMap<String, String> FILE_PROJECTION_MAP;

    static {
        HashMap<String, String> tagMap = new HashMap<String, String>();
        tagMap.put("_id", "_id");
        tagMap.put("tag", "tag");
        tagMap.put("filepath", "filepath");
        // Exposes the SQLite rowid under the suggestion column name through an alias, so a request
        // for suggest_intent_data_id yields "rowid AS suggest_intent_data_id".
        tagMap.put("suggest_intent_data_id", "rowid AS suggest_intent_data_id");
        tagMap.put("modified_time", "modified_time");
        tagMap.put("page_index", "page_index");
        TAG_PROJECTION_MAP = tagMap;
        HashMap<String, String> pageMap = new HashMap<String, String>();
        pageMap.put("_id", "_id");
        pageMap.put("text", "text");
        pageMap.put("filepath", "filepath");
        pageMap.put("page_index", "page_index");
        pageMap.put("page_id", "page_id");
        pageMap.put("suggest_intent_data_id", "rowid AS suggest_intent_data_id");
        pageMap.put("modified_time", "modified_time");
        pageMap.put("latitude", "latitude");
        pageMap.put("longitude", "longitude");
        pageMap.put("geo_tag", "geo_tag");
        PAGE_PROJECTION_MAP = pageMap;
        HashMap<String, String> fileMap = new HashMap<String, String>();
        fileMap.put("_id", "_id");
        fileMap.put("_id", "_id");
        fileMap.put("name", "name");
        fileMap.put("IsLocked", "IsLocked");
        fileMap.put("HasFavorites", "HasFavorites");
        fileMap.put("HasTag", "HasTag");
        fileMap.put("HasVoiceRecord", "HasVoiceRecord");
        fileMap.put("IsFolder", "IsFolder");
        fileMap.put("path", "path");
        fileMap.put("ModifiedTime", "ModifiedTime");
        fileMap.put("CoverType", "CoverType");
        fileMap.put("dirty", "dirty");
        fileMap.put("sync1", "sync1");
        fileMap.put("note_guid", "note_guid");
        FILE_PROJECTION_MAP = fileMap;
    }

    private final String[] tagColumns;
    private final String[] pageColumns;
    private final String[] fileColumns;
    private final SQLiteQueryBuilder queryBuilder;
    /**
     * Filled by searchFiles with every second token; null until the first searchFiles call, and
     * read by the name, text and index query builders.
     */
    public String[] queryWords = null;
    /**
     * Bounds in the same units as the ModifiedTime column. Null means no range; formatModifiedDate
     * then replaces both bounds with -1, and -1 accepts every date.
     */
    private Long startDate = null;
    private Long endDate = null;
    /**
     * Geo tag texts for the geo_tag LIKE pass in buildPageSelection(1); null or empty skips that
     * pass.
     */
    private List<String> geoTags = null;
    /**
     * When true, searchFiles runs only the recognition-index pass, and addTagFileMatches may list
     * all indexed pages without query words.
     */
    private boolean useMapSearch = false;

    /**
     * Next _id for resultCursor, also written as suggest_intent_data_id; it grows by one per added
     * row and is not reset between searchFiles calls.
     */
    private int rowCount = 0;
    private final int typeFile = 1;
    private final int typeBook = 4;
    private final int typeBookmark = 5;
    private final int typeNone = 0;
    private final int typeTag = 3;
    private final int typeTagAlt = 3;
    private final int flagNone = 0;

    /**
     * String forms of every icon URI already added through addSuggestRow; lookups are linear
     * scans.
     */
    private final List<String> seenPageIds;

    public SearchSuggestCursor(Context context) {

        this.context = context;

        // The column order here fixes the meaning of each index in the row arrays built below:
        // index 4 is suggest_icon_1, index 7 is suggest_intent_data, and index 11 is suggest_uri.
        resultCursor = new MatrixCursor(new String[] { "_id", "suggest_target_type", "suggest_text_1",
                "suggest_text_2", "suggest_icon_1", "suggest_extra_flags", "suggest_text_3", "suggest_intent_data",
                "suggest_intent_data_id", "suggest_mime_type", "suggest_data_to_share", "suggest_uri" });
        resultCursor.moveToFirst();

        // These names must match the getColumnIndexOrThrow lookups below. fileColumns includes
        // app_name, which getAppFlag and addFileSuggestions read.
        tagColumns = new String[] { "tag", "filepath", "_id", "modified_time", "page_index" };
        pageColumns = new String[] { "text", "filepath", "_id", "page_index", "page_id", "modified_time", "latitude",
                "longitude", "geo_tag" };
        fileColumns = new String[] { "_id", "name", "IsLocked", "HasFavorites", "HasTag", "HasVoiceRecord", "IsFolder",
                "path", "ModifiedTime", "CoverType", "dirty", "sync1", "note_guid", "app_name" };

        queryBuilder = new SQLiteQueryBuilder();

        seenPageIds = new ArrayList<String>();
    }

    // Rows are de-duplicated by their thumbnail uri.
    private void addSuggestRow(Object[] rowData) {
        // Index 4 holds the thumbnail or cover Uri, so two rows pointing at the same page icon
        // keep only the first. For example, a page found by text search and again by the
        // recognition index is listed once. Rows added directly to resultCursor elsewhere bypass
        // this check and this list.
        if (!seenPageIds.contains(rowData[4].toString())) {
            resultCursor.addRow(rowData);
            rowCount++;

            seenPageIds.add(rowData[4].toString());
        }
    }

    /**
     * Adds one row per matching Files row for the page at pageNumber of spdPath. It returns true
     * when a cursor is missing, when an exception occurs or when the loop ran, and false when the
     * file or the page query is empty. Both cursors it opens are closed in the finally block on
     * every path.
     */
    private boolean addPageSuggestions(Cursor pageInfoCursor, String spdPath, int pageNumber, boolean includeTagWildcard) {
        Cursor fileCursor = null;
        Cursor tempCursor = null;
        try {
            fileCursor = queryFilesByPath(spdPath);
            // Page lookup by file path and page index; only the first page row is read, while the
            // loop below walks the file rows.
            tempCursor = queryPageInfo("filepath = ? AND page_index =?", new String[] { spdPath, String.valueOf(pageNumber) });
            // Nothing is added here, but the finally block still closes whichever cursor did open.
            if (fileCursor == null || tempCursor == null) {
                return true;
            }
            int fileCount = fileCursor.getCount();
            if (fileCount > 0) {
                int pageCount = tempCursor.getCount();
                if (pageCount > 0) {
                    fileCursor.moveToFirst();
                    tempCursor.moveToFirst();
                    do {
                        // A null date means the file's ModifiedTime falls outside the requested
                        // range, so that file row produces no suggestion.
                        String formattedDate = formatModifiedDate(fileCursor);
                        if (formattedDate != null) {
                            int currentRow = rowCount;
                            int flags = computeFlags(tempCursor, fileCursor);
                            String subTitle = getBookTitle(fileCursor);
                            Uri thumbnailUri = null;
                            String mIntentData;
                            int coverType;
                            String spdFilePath = fileCursor.getString(fileCursor.getColumnIndexOrThrow("path"));

                            if (tempCursor == null) {
                                int coverTypeStyle = getCoverType(fileCursor);
                                thumbnailUri = buildCoverUri(spdFilePath, coverTypeStyle, isLocked(fileCursor));
                                mIntentData = spdFilePath;
                                coverType = getCoverStyle(fileCursor);
                            } else {
                                thumbnailUri = buildThumbnailUri(tempCursor);
                                // Intent data names the file and the page, e.g.
                                // "/sd/Notes/Trip.spd;p3".
                                mIntentData = spdFilePath + ";" + tempCursor.getString(tempCursor.getColumnIndexOrThrow("page_id"));
                                coverType = getAppFlag(fileCursor);
                            }

                            Uri spdUri = Uri.fromFile(new File(spdFilePath));
                            // The space-suffixed form goes into suggest_intent_data and the plain
                            // form into suggest_uri; the file Uri goes into suggest_data_to_share.
                            String mIntentData2 = mIntentData + " ";
                            Object[] aRow = new Object[] { currentRow, coverType, subTitle, formattedDate, thumbnailUri, flags, null, mIntentData2,
                                    currentRow, "application/spd", spdUri, mIntentData };

                            addSuggestRow(aRow);
                        }

                    } while (fileCursor.moveToNext());
                    // The return inside try still runs the finally block, so both cursors are
                    // closed.
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            closeQuietly(fileCursor);
            closeQuietly(tempCursor);
        }
        return false;
    }

    /**
     * Close helper that accepts null, used where a query may have returned no cursor.
     */
    private static void closeQuietly(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        cursor.close();
    }

    /**
     * The three select methods overwrite the tables and projection map on the single shared
     * queryBuilder, so the last one called decides its state.
     */
    private void selectTagTable() {
        queryBuilder.setTables("TagInfo");
        queryBuilder.setProjectionMap(TAG_PROJECTION_MAP);
    }

    private void selectPageTable() {
        queryBuilder.setTables("PageInfo");
        queryBuilder.setProjectionMap(PAGE_PROJECTION_MAP);
    }

    private void selectFileTable() {
        queryBuilder.setTables("Files");
        queryBuilder.setProjectionMap(FILE_PROJECTION_MAP);
    }

    /**
     * Create Cursor for query search
     *
     * @param tokens
     *            - search tokens; every second one is used as a query word
     * @param tags
     *            - list of tags to match
     * @param geoTags
     *            - list of geo tags to match
     * @return Cursor - result cursor, or null when empty
     */
    public final Cursor searchFiles(String[] tokens, Long startDate, Long endDate, List<String> tags,
                                    List<String> geoTags, boolean useMapSearch) {

        // Only tokens at even positions become query words: tokens {"cat", "x", "dog"} give
        // queryWords {"cat", "dog"}, and null tokens give an empty array.
        ArrayList<String> list = new ArrayList<String>();

        if (tokens != null) {
            for (int i = 0; i < tokens.length; i++) {
                if (i % 2 == 0) {
                    list.add(tokens[i]);
                    Logger.log("galaxy finder", tokens[i] );
                }
            }
        }

        queryWords = new String[list.size()];
        list.toArray(queryWords);

        // These fields carry the request into formatModifiedDate, buildPageSelection and
        // addTagFileMatches, which take no parameters for them.
        this.startDate = startDate;
        this.endDate = endDate;
        this.geoTags = geoTags;
        this.useMapSearch = useMapSearch;

        // Outside map search, the file-name, page-text and index passes run when there are neither
        // tags nor geo tags, or when tokens were given. The tag pass and the geo tag pass are then
        // attempted whatever the condition gives.
        if (!this.useMapSearch) {
            if (((tags == null || tags.size() == 0) && (this.geoTags == null || this.geoTags.size() == 0))
                    || tokens != null) {
                // Order matters for deduplication: file rows come first, then page-text matches
                // (type 0), then recognition-index pages. A page already added by the text pass is
                // skipped by the index pass because its thumbnail URI is the same.
                addFileSuggestions();
                buildPageSelection(0);
                addTagFileMatches();
            }

            addTagSuggestions(tags);
            // Geo tag page pass; buildPageSelection(1) returns at once when geoTags is null or
            // empty.
            buildPageSelection(1);
        } else {
            // Map search adds only pages from the recognition index, which lists all indexed pages
            // when there are no query words.
            addTagFileMatches();
        }

        if (resultCursor != null) {
            // moveToFirst fails only when no row was added; the cursor is then closed and null is
            // returned. Otherwise the caller gets it positioned on the first row.
            if (!resultCursor.moveToFirst()) {
                resultCursor.close();
                return null;
            }
        }

        return resultCursor;
    }

    private void addTagSuggestions(List<String> tags) {
        // A null or empty tag list adds nothing.
        if ((tags != null) && (tags.size() > 0)) {
            // With two or more tags, a page is used only if findMatch also finds the second and
            // later tags on the same file and page index.
            boolean doubleTags = tags.size() >= 2;
            String primaryTag = tags.get(0);
            String secondaryTag = doubleTags ? tags.get(1) : null;
            String selection = "tag LIKE ?";
            // LIKE with surrounding % matches substrings, so the tag "work" also matches a stored
            // "homework".
            String[] selectionArgs = { "%" + primaryTag + "%" };
            // Pattern for the second tag; it is read only when doubleTags is true.
            String[] combinedSelectionArgs = { "%" + secondaryTag + "%" };

            selectTagTable();

            // No GROUP BY is passed, so each TagInfo row carrying the first tag is visited, one
            // per tagged page.
            Cursor tagCursor = queryTagsGrouped(context, tagColumns, selection, selectionArgs, null);
            if (tagCursor != null) {
                try {
                    int validCount = tagCursor.getCount();
                    if (validCount > 0) {
                        tagCursor.moveToFirst();
                        do {
                            String matchedTag = tagCursor.getString(tagCursor.getColumnIndexOrThrow("filepath"));
                            int matchedPageIndex = tagCursor.getInt(tagCursor.getColumnIndexOrThrow("page_index"));

                            // Pages are kept only if their path contains the note data directory,
                            // or, while private storage is mounted, the private note directory.
                            if (CommonUtils.isPrivateStorageMounted(context)) {
                                if (matchedTag.contains(CommonUtils.snoteDataDir)
                                        || matchedTag.contains("/storage/Private/SnoteData")) {
                                    // Puts the tag table back on the shared queryBuilder, since
                                    // addPageSuggestions in the previous iteration selects the
                                    // file and page tables.
                                    selectTagTable();
                                    if (doubleTags) {
                                        tags.get(0);
                                        // Verifies that the following tags sit on this same page
                                        // before adding it.
                                        if (findMatch(selection, combinedSelectionArgs, tags, matchedTag,
                                                matchedPageIndex) || !doubleTags) {
                                            addPageSuggestions(tagCursor, matchedTag, matchedPageIndex, true);
                                        }
                                    } else {
                                        addPageSuggestions(tagCursor, matchedTag, matchedPageIndex, true);
                                    }
                                }
                            } else {
                                if (matchedTag.contains(CommonUtils.snoteDataDir)) {
                                    selectTagTable();
                                    if (doubleTags) {
                                            tags.get(0);
                                            if (findMatch(selection, combinedSelectionArgs, tags, matchedTag,
                                                    matchedPageIndex) || !doubleTags) {
                                                addPageSuggestions(tagCursor, matchedTag, matchedPageIndex, true);
                                            }
                                    } else {
                                        addPageSuggestions(tagCursor, matchedTag, matchedPageIndex, true);
                                    }
                                }
                            }
                        } while (tagCursor.moveToNext());
                        // Returning inside try still closes tagCursor in the finally block.
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    tagCursor.close();
                    tagCursor = null;
                }
            }
        }
    }

    // Checks that the tags following the matched one are also set on the same page.
    private boolean findMatch(String selection, String[] selectionArgs, List<String> allTags, String matchedTag,
                              int matchedPageIndex) {
        boolean isSequenceMatch = true;
        // Every TagInfo row whose tag matches the pattern in selectionArgs[0]; only the first
        // element of selectionArgs is used.
        Cursor tagCursor1 = queryTagsGrouped(context, tagColumns, selection, selectionArgs, null);
        if (tagCursor1 != null) {
            try {
                // No row carries this tag, so the chain fails at once; the finally block still
                // closes the cursor.
                if (tagCursor1.getCount() <= 0) {
                    return false;
                }

                int tagIndex = 1;
                // Removes the leading and trailing % to recover the tag text, e.g. "%trip%" gives
                // "trip", used to find its place in allTags.
                String tagName = selectionArgs[0].substring(tagIndex, selectionArgs[0].length() - tagIndex);
                tagCursor1.moveToFirst();

                do {
                    String tagFilePath2 = tagCursor1.getString(tagCursor1.getColumnIndexOrThrow("filepath"));
                    int tagPageIndex2 = tagCursor1.getInt(tagCursor1.getColumnIndexOrThrow("page_index"));
                    // Only a row on the same file and page index as the previous match continues
                    // the chain; the first such row decides the result.
                    if (tagFilePath2.equals(matchedTag) && tagPageIndex2 == matchedPageIndex) {
                        // The tag is the last one in allTags, so the whole chain has matched. For
                        // tags [a, b, c], the check for b recurses with "%c%" and the list [c]; c
                        // is then at index 0 of a list of size 1, so the check returns true.
                        if (allTags.size() <= (allTags.indexOf(tagName) + 1)) {
                            return isSequenceMatch &= true;
                        } else {

                            String combinedSelectionArgs = allTags.get(allTags.indexOf(tagName) + 1);
                            String[] combinedSelectionArgs1 = { "%" + combinedSelectionArgs + "%" };
                            // Recurses with the next tag and a list that starts at that tag, so
                            // each level looks only one tag ahead.
                            return isSequenceMatch &= findMatch(selection, combinedSelectionArgs1,
                                    allTags.subList(allTags.indexOf(tagName) + 1, allTags.size()), tagFilePath2,
                                    tagPageIndex2);
                        }
                    }
                } while (tagCursor1.moveToNext());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                tagCursor1.close();
                tagCursor1 = null;
            }
        }
        // Reached when no row is on the required page, or after an exception.
        return false;
    }

    /**
     * Takes ownership of mTagCursor, a PageInfo cursor, and always closes it. For each page row it
     * looks up the file and adds a thumbnail row when the file is found and its date is in range.
     */
    private boolean addPageThumbnails(Cursor mTagCursor) {
        if (mTagCursor != null) {
            Cursor fileCursor;
            try {
                int pageCount = mTagCursor.getCount();
                if (pageCount <= 0) {
                    // The early return still closes the page cursor in the outer finally block.
                    return true;
                }
                mTagCursor.moveToFirst();
                do {
                    String mFilePath = mTagCursor.getString(mTagCursor.getColumnIndexOrThrow("filepath"));
                    String pageId = mTagCursor.getString(mTagCursor.getColumnIndexOrThrow("page_id"));

                    fileCursor = queryFilesByPath(mFilePath);
                    if (fileCursor != null) {
                        try {
                            if (fileCursor.getCount() <= 0) {
                                // In this do-while, continue jumps to moveToNext after the inner
                                // finally block has closed fileCursor.
                                continue;
                            }
                            fileCursor.moveToFirst();

                            // Flags come from this page's tags plus the file's voice, favourite
                            // and lock columns.
                            int flags = computeFlags(mTagCursor, fileCursor);
                            String modified_date = formatModifiedDate(fileCursor);

                            if (modified_date != null) {
                                Uri thumbnailUri = buildThumbnailUri(mTagCursor);

                                String spdFilePath = fileCursor.getString(fileCursor.getColumnIndexOrThrow("path"));
                                Uri spdUri = Uri.fromFile(new File(spdFilePath));

                                String subTitle = getBookTitle(fileCursor);
                                // Intent data pairs the page's file path with its page_id, e.g.
                                // "/sd/Notes/Trip.spd;p3".
                                String intentData = mFilePath + ";" + pageId;
                                String intentData2 = intentData + " ";

                                int appFlag = getAppFlag(fileCursor);
                                Object[] aRow = new Object[] { rowCount, appFlag, subTitle, modified_date,
                                        thumbnailUri, flags, null, intentData2, rowCount, "application/spd",
                                        spdUri, intentData };

                                addSuggestRow(aRow);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            closeQuietly(fileCursor);
                        }
                    }

                } while (mTagCursor.moveToNext());
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                mTagCursor.close();
                mTagCursor = null;
            }
        }
        return false;
    }

    /**
     * Builds a PageInfo selection and passes the query result to addPageThumbnails. Type 0
     * AND-combines a text LIKE for each query word, and type 1 AND-combines a geo_tag LIKE for
     * each geo tag. Both add the storage path filter.
     */
    private void buildPageSelection(int forType) {
        String[] selectionArgs = null;
        String selection = null;
        ArrayList<String> selectionWords = new ArrayList<String>();

        StringBuilder stringBuilder = new StringBuilder();

        if (forType == 0) {
            if (queryWords != null && queryWords.length > 0) {
                for (int i = 0; i < queryWords.length; i++) {
                    stringBuilder.append("text LIKE ?");
                    if (i < queryWords.length - 1) {
                        stringBuilder.append(" AND ");
                    }
                    // For queryWords {"cat", "dog"} with private storage unmounted, this produces
                    // "text LIKE ? AND text LIKE ? AND filepath LIKE ?" and args {"%cat%",
                    // "%dog%", <data dir>%}.
                    selectionWords.add("%" + queryWords[i] + "%");
                }

                if (CommonUtils.isPrivateStorageMounted(context)) {
                    stringBuilder.append(" AND (filepath LIKE ? OR filepath LIKE ?)");
                    selectionWords.add(CommonUtils.snoteDataDir
                            + "%");
                    selectionWords.add("/storage/Private/SnoteData" + "%");
                } else {
                    stringBuilder.append(" AND filepath LIKE ?");
                    selectionWords.add(CommonUtils.snoteDataDir + "%");
                }
                selection = stringBuilder.toString();
                selectionArgs = selectionWords.toArray(new String[selectionWords.size()]);
                stringBuilder.setLength(0);
            }
        } else if (forType == 1) {
            if ((geoTags != null) && (geoTags.size() > 0)) {
                int last = geoTags.size();
                for (int i = 0; i < last; i++) {
                    stringBuilder.append("geo_tag LIKE ?");
                    if (i < geoTags.size() - 1) {
                        stringBuilder.append(" AND ");
                    }
                    selectionWords.add("%" + geoTags.get(i) + "%");
                }

                if (CommonUtils.isPrivateStorageMounted(context)) {
                    stringBuilder.append(" AND (filepath LIKE ? OR filepath LIKE ?)");
                    selectionWords.add(CommonUtils.snoteDataDir + "%");
                    selectionWords.add("/storage/Private/SnoteData" + "%");
                } else {
                    stringBuilder.append(" AND filepath LIKE ?");
                    selectionWords.add(CommonUtils.snoteDataDir + "%");
                }
                selection = stringBuilder.toString();
                selectionArgs = selectionWords.toArray(new String[selectionWords.size()]);
                stringBuilder.setLength(0);
            } else {
                // No geo tags means no geo pass and no query at all.
                return;
            }
        }

        // Reached for type 0 with no query words, and for any other forType: every page under
        // either note directory is selected, whether or not private storage is mounted.
        if ((selection == null) && (selectionArgs == null)) {
            selection = "filepath LIKE ? OR filepath LIKE ?";
            selectionWords.add(CommonUtils.snoteDataDir + "%");
            selectionWords.add("/storage/Private/SnoteData" + "%");
            selectionArgs = selectionWords.toArray(new String[selectionWords.size()]);
            stringBuilder.setLength(0);
        }

        selectPageTable();

        // addPageThumbnails closes the cursor it receives, including a null one being skipped, so
        // no close is needed here.
        if (!addPageThumbnails(context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"),
        		pageColumns, selection, selectionArgs, null))) {

        }
    }

    /**
     * Bring Matching search keyword from file table and add to Cursor for
     * suggestion
     */
    public void addFileSuggestions() {
        // Passing a null path makes queryFilesByName match names against queryWords, or list all
        // non-deleted files when there are none.
        Cursor fileCursor = queryFilesByName(null, null);
        if (fileCursor != null) {
            try {
                if (fileCursor.getCount() <= 0) {
                    return;
                }
                fileCursor.moveToFirst();
                do {
                    // Files that CoverUtils reports as quick notes are left out of this file-level
                    // pass.
                    if (!CoverUtils.isQuickNote(fileCursor.getString(fileCursor.getColumnIndexOrThrow("app_name")))) {

                        String fileName = fileCursor.getString(fileCursor.getColumnIndexOrThrow("path"));
                        Cursor pageCursor = queryPagesByPath(fileName);
                        if (pageCursor != null) {
                            try {
                                pageCursor.moveToFirst();
                                // A file qualifies when it has pages, when it is a folder and
                                // query words exist, or when it is locked.
                                if ((pageCursor.getCount() > 0)
                                        || ((fileCursor.getInt(fileCursor.getColumnIndexOrThrow("IsFolder")) == 1 && (queryWords != null && queryWords.length > 0)) || (fileCursor
                                        .getInt(fileCursor.getColumnIndexOrThrow("IsLocked")) == 1))) {
                                    String mSubTitle;
                                    String mSpdPath = fileCursor.getString(fileCursor.getColumnIndexOrThrow("path"));

                                    int flag = computeFlags(null, fileCursor);

                                    // listFiles returns null when the path is not a directory,
                                    // which leaves the count at 0; otherwise only .spd children
                                    // are counted, case-insensitively.
                                    File[] fileNamesCursor = (new File(fileName)).listFiles();

                                    int fileNameSize = 0;

                                    if (fileNamesCursor != null) {
                                        for (File file : fileNamesCursor) {
                                            if (!file.isDirectory()
                                                    && file.getName()
                                                    .substring(file.getName().lastIndexOf('.'))
                                                    .toLowerCase(Locale.getDefault())
                                                    .equals(".spd")) {
                                                fileNameSize++;

                                            }
                                        }
                                    }
                                    String text_content = null;
                                    // The count becomes suggest_text_3: 1 gives "1 Book", 3 gives
                                    // "3 Books", and 0 leaves the column null.
                                    if (fileNameSize == 1) {
                                        text_content = fileNameSize + " Book";
                                    } else if (fileNameSize > 1) {
                                        text_content = fileNameSize + " Books";
                                    }

                                    String strmoditified_time = formatModifiedDate(fileCursor);

                                    if (strmoditified_time != null) {
                                        int coverStyle = getCoverStyle(fileCursor);
                                        String bookTitle = getBookTitle(fileCursor);
                                        mSubTitle = bookTitle;
                                        // Cover icon URI of the form
                                        // "…/thumbnail;<path>;<CoverType>;<true|false>", e.g.
                                        // "…/thumbnail;/sd/Notes/Trip.spd;2;false".
                                        Uri mUri = buildCoverUri(mSpdPath, getCoverType(fileCursor), isLocked(fileCursor));

                                        Uri mSpdUri = Uri.fromFile(new File(mSpdPath));
                                        String mIntentData = mSpdPath + " ";

                                        Object[] aRow = new Object[] { rowCount, coverStyle, mSubTitle,
                                                strmoditified_time, mUri, flag, text_content, mIntentData, rowCount,
                                                "application/spd", mSpdUri, mSpdPath };
                                        // Rows whose cover style is 1 go through deduplication.
                                        // Rows with the other styles (4 or 5) are appended
                                        // directly and still advance rowCount.
                                        if (coverStyle == 1) {
                                            addSuggestRow(aRow);
                                        } else {
                                            resultCursor.addRow(aRow);
                                            rowCount++;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                closeQuietly(pageCursor);
                            }
                        }
                    }
                } while (fileCursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(fileCursor);
            }
        }
    }

    /**
     * With spdPath null, this builds a Files query from queryWords and filters. With queryWords
     * {"cat"} and private storage unmounted, it gives "name LIKE ? AND path LIKE ? AND deleted = ?
     * AND IsFolder = ?" with args {"%cat%", <data dir>%, "0", "0"}.
     */
    private Cursor queryFilesByName(Cursor fileCursor, String spdPath) {
        String selection;
        String sort = null;
        String[] selectionArgs = null;
        List<String> selectionWords = new ArrayList<String>();

        try {
            if (spdPath == null) {
                StringBuilder stringBuilder = new StringBuilder();
                if ((queryWords != null) && (queryWords.length > 0)) {
                    for (int i = 0; i < queryWords.length; i++) {
                        stringBuilder.append("name LIKE ?");
                        if (i < queryWords.length - 1) {
                            stringBuilder.append(" AND ");
                        }
                        selectionWords.add("%" + queryWords[i] + "%");
                    }

                    appendPathFilter(stringBuilder, selectionWords);
                    stringBuilder.append(" AND deleted = ?");
                    selectionWords.add("0");

                } else {

                    // With no query words the selection starts with the deleted test, so the path
                    // filter's leading " AND" joins onto it correctly.
                    stringBuilder.append("deleted = ?");
                    selectionWords.add("0");

                    appendPathFilter(stringBuilder, selectionWords);
                }

                // Restricts the result to rows whose IsFolder is 0.
                stringBuilder.append(" AND IsFolder = ?");
                selectionWords.add("0");

                selection = stringBuilder.toString();
                selectionArgs = selectionWords.toArray(new String[selectionWords.size()]);
            } else {
                if (CommonUtils.isPrivateStorageMounted(context)) {
                    selection = "path = ?";
                    selection += " AND IsFolder = ?";
                    selectionArgs = new String[] { spdPath };
                    selectionArgs[1] = "0";
                } else {
                    selection = "path = ? AND path LIKE ?";
                    selection += " AND IsFolder = ?";
                    selectionArgs = new String[] { spdPath, CommonUtils.snoteDataDir + "%" };
                    selectionArgs[2] = "0";
                }
            }

            selectFileTable();
            fileCursor = context.getContentResolver().query(
                    Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), fileColumns, selection,
                    selectionArgs, sort);
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        }
        return fileCursor;
    }

    /**
     * Appends the Files path prefix test: either note directory while private storage is mounted,
     * otherwise only the data directory.
     */
    private void appendPathFilter(StringBuilder stringBuilder, List<String> selectionWords) {
        if (CommonUtils.isPrivateStorageMounted(context)) {
            stringBuilder.append(" AND (path LIKE ? OR path LIKE ?)");
            selectionWords.add(CommonUtils.snoteDataDir + "%");
            selectionWords.add("/storage/Private/SnoteData" + "%");
        } else {
            stringBuilder.append(" AND path LIKE ?");
            selectionWords.add(CommonUtils.snoteDataDir + "%");
        }
    }

    /**
     * Joins every matching tag with a trailing '|': tags "a" and "b" give "a|b|". The result is
     * null for an empty result set and an empty string when the query returns no cursor; callers
     * check length, so both mean no tags.
     */
    private String getTagValues(String selection, String[] selectionArgs) {
        String tagValue = null;
        selectTagTable();
        Cursor tagListCursor = context.getContentResolver().query(
                Uri.parse("content://com.samsung.android.snoteprovider/tagInfo"), tagColumns, selection,
                selectionArgs, null);
        StringBuilder stringBuilder = new StringBuilder();

        if (tagListCursor != null) {
            try {
                if (tagListCursor.getCount() <= 0) {
                    return tagValue;
                }
                tagListCursor.moveToFirst();
                do {
                    stringBuilder.append(tagListCursor.getString(tagListCursor
                            .getColumnIndexOrThrow("tag")));
                    stringBuilder.append('|');
                } while (tagListCursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                tagListCursor.close();
            }
        }
        tagValue = stringBuilder.toString();
        return tagValue;
    }

    /**
     * Builds a type-0 row for the tag cursor from a page's geo_tag, or returns null when geo_tag
     * is null or empty.
     */
    private static Object[] buildTagRow(int rowId, Cursor tagCursor, String matchedTag) {
        Object[] tagRow;
        String strmoditified_time;
        String tagValues = tagCursor.getString(tagCursor.getColumnIndexOrThrow("geo_tag"));
        if ((tagValues == null) || (tagValues.length() == 0)) {
            return null;
        }
        // Skip the first three '|'-separated parts of the geo tag.
        for (int i = 0; i < 3; i++) {
            // Each pass drops the text up to and including the first '|': "a|b|c|Paris" gives
            // "Paris". When no '|' remains, indexOf is -1 and substring(0) keeps the text, so
            // "x|y" ends as "y".
            String currPlaceTag = tagValues.substring(tagValues.indexOf("|") + 1,
                    tagValues.length());
            tagValues = currPlaceTag;
        }
        strmoditified_time = tagCursor.getString(tagCursor.getColumnIndexOrThrow("modified_time"));
        // The six values follow the tag cursor's columns: id, type, value, content uri, create
        // time and encode flag.
        tagRow = new Object[] { rowId, 0, tagValues, matchedTag, strmoditified_time, 0 };

        return tagRow;
    }

    /**
     * Builds the tag suggestion cursor in three passes. The first adds one row per file with all
     * of its tags, and the second one row per file with a geo tag. The third adds, for each page,
     * a row for the page's tags and a row for its geo tag. Null bounds scan all pages; otherwise
     * only _id values from startRowId to endRowId inclusive are used.
     */
    public final Cursor queryTagSuggestions(String startRowId, String endRowId) {

        MatrixCursor tagCursor = new MatrixCursor(new String[] { "_id",
                "suggest_tag_type",
                "suggest_tag_value",
                "suggest_tag_content_uri",
                "suggest_tag_create_time",
                "suggest_tag_encode"
        });
        tagCursor.moveToFirst();
        Cursor pageInfoCursor = null;
        Cursor pageCursor = null;
        Cursor geoTagCursor = null;
        String selection = null;
        String[] selectionArgs = null;

        // A local counter starting at 0, separate from the rowCount field used by searchFiles.
        int rowCount = 0;
        int tagType = 3;
        int tagContentUri = 0;

        selectPageTable();

        if ((startRowId == null) || (endRowId == null)) {
            pageInfoCursor = context.getContentResolver().query(
                    Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), pageColumns, null,
                    null, null);

            // Reads the database directly and groups by filepath, giving one page row per file for
            // the file-level tag pass.
            pageCursor = SNoteDatabaseHelper.getInstance(context).getReadableDatabase().query("PageInfo",
                    pageColumns, null, null, "filepath", null, null);
            // queryPagesGrouped puts " GROUP BY filepath" into the selection text to get one row
            // per file that has a geo tag.
            geoTagCursor = queryPagesGrouped(context, "geo_tag IS NOT NULL", null, "filepath");

        } else {
            selection = "_id >= ? AND _id <= ?";
            selectionArgs = new String[] { startRowId, endRowId };
            pageInfoCursor = context.getContentResolver().query(
                    Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"), null, selection,
                    selectionArgs, null);
            pageCursor = queryPagesGrouped(context, selection, selectionArgs, "filepath");
            selection = "_id >= ? AND _id <= ? AND geo_tag IS NOT NULL";
            selectionArgs = new String[] { startRowId, endRowId };
            geoTagCursor = queryPagesGrouped(context, selection, selectionArgs, "filepath");
        }

        if (pageCursor != null) {
            try {
                if (pageCursor.getCount() > 0) {
                    pageCursor.moveToFirst();
                    do {
                        Object[] tagRow;
                        String currMatchedFile = pageCursor
                                .getString(pageCursor.getColumnIndexOrThrow("filepath"));

                        selection = "filepath = ?";
                        selectionArgs = new String[] { currMatchedFile };
                        // Tags on any page of this file, joined with '|'; the row's content uri is
                        // the bare file path.
                        String tagValues = getTagValues(selection, selectionArgs);
                        if ((tagValues != null) && (tagValues.length() > 0)) {
                            tagRow = new Object[] { rowCount, tagType, tagValues, currMatchedFile,
                                    pageCursor.getString(pageCursor
                                            .getColumnIndexOrThrow("modified_time")), tagContentUri };
                            tagCursor.addRow(tagRow);
                            rowCount++;
                        }

                    } while (pageCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pageCursor.close();
            }
        }

        if (geoTagCursor != null) {
            try {
                if (geoTagCursor.getCount() > 0) {
                    geoTagCursor.moveToFirst();
                    do {
                        String currPlaceTag = geoTagCursor.getString(geoTagCursor
                                .getColumnIndexOrThrow("filepath"));

                        // File-level geo row, also addressed by the bare file path.
                        Object[] tagRow = buildTagRow(rowCount, geoTagCursor, currPlaceTag);
                        if (tagRow != null) {
                            tagCursor.addRow(tagRow);
                            rowCount++;
                        }
                    } while (geoTagCursor.moveToNext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                closeQuietly(geoTagCursor);
            }
        }

        if (pageInfoCursor != null) {
            try {
                if (pageInfoCursor.getCount() > 0) {
                    pageInfoCursor.moveToFirst();
                    do {
                        Object[] tagRow;

                        String currMatchedFile = pageInfoCursor.getString(pageInfoCursor
                                .getColumnIndexOrThrow("filepath"));
                        String intentDataId = pageInfoCursor
                                .getString(pageInfoCursor.getColumnIndexOrThrow("page_id"));
                        int currPageIndex = pageInfoCursor.getInt(pageInfoCursor
                                .getColumnIndexOrThrow("page_index"));

                        // Page-level rows are addressed as "<filepath>;<page_id>", so one page can
                        // yield both a tag row and a geo row.
                        String currintentdata = currMatchedFile + ";" + intentDataId;

                        selection = "filepath = ? AND page_index = ?";
                        selectionArgs = new String[] { currMatchedFile, String.valueOf(currPageIndex) };
                        String tagValues = getTagValues(selection, selectionArgs);

                        if ((tagValues != null) && (tagValues.length() > 0)) {
                            tagRow = new Object[] { rowCount, tagType, tagValues, currintentdata,
                                    pageInfoCursor.getString(pageInfoCursor
                                            .getColumnIndexOrThrow("modified_time")), tagContentUri };
                            tagCursor.addRow(tagRow);
                            rowCount++;
                        }

                        tagRow = buildTagRow(rowCount, pageInfoCursor, currintentdata);
                        if (tagRow != null) {
                            tagCursor.addRow(tagRow);
                            rowCount++;
                        }
                    } while (pageInfoCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(pageInfoCursor);
            }
        }
        // An empty tag cursor is closed and null is returned, matching searchFiles.
        if (tagCursor != null) {
            if (!tagCursor.moveToFirst()) {
                tagCursor.close();
                return null;
            }
        }
        return tagCursor;

    }

    /**
     * Opens a fresh file cursor and page cursor for every page id and closes both before the next
     * id, including on continue.
     */
    private void addPagesForFile(ArrayList<String> matchedPageIds, String matchedFilePath) {
        for (String matchedPageId : matchedPageIds) {
            Cursor fileCursor = queryFilesByPath(matchedFilePath);
            Cursor pageCursor = queryPageInfo("filepath = ? AND page_id =?", new String[] { matchedFilePath, matchedPageId });

            if ((pageCursor != null) && (fileCursor != null)) {
                try {
                    if ((pageCursor.getCount() <= 0) || (fileCursor.getCount() <= 0)) {
                        // Continue still runs the finally block, which closes both cursors.
                        continue;
                    }
                    pageCursor.moveToFirst();
                    fileCursor.moveToFirst();
                    String strmoditified_time = formatModifiedDate(fileCursor);
                    if (strmoditified_time == null) {
                        continue;
                    }
                    int flag = computeFlags(pageCursor, fileCursor);

                    Uri thumbnailUri = Uri.parse("content://com.samsung.android.snoteprovider/thumbnail;"
                            + matchedFilePath + ";" + matchedPageId);
                    Uri spdUri = Uri.fromFile(new File(matchedFilePath));
                    // Subtitle is the file name between the last '/' and ".spd":
                    // "/sd/Notes/Trip.spd" gives "Trip".
                    String subTitle = matchedFilePath.substring(matchedFilePath.lastIndexOf("/") + 1,
                            matchedFilePath.lastIndexOf(".spd"));
                    String mIntentData = matchedFilePath + ";" + matchedPageId;
                    String intentData2 = mIntentData + " ";

                    int appFlag = getAppFlag(fileCursor);
                    Object[] aRow = new Object[] { rowCount, appFlag, subTitle, strmoditified_time,
                            thumbnailUri, flag, null, intentData2, rowCount, "application/spd",
                            spdUri, mIntentData };

                    addSuggestRow(aRow);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(pageCursor);
                    closeQuietly(fileCursor);
                }
            } else {
                // Closes whichever of the two queries did return a cursor.
                closeQuietly(pageCursor);
                closeQuietly(fileCursor);
            }
        }
    }

    // Adds pages found by the handwriting recognition index.
    private void addTagFileMatches() {
        // The whole pass runs only when PackageUtils.canRecognize reports that recognition is
        // available.
        if (PackageUtils.canRecognize(context)) {
            ArrayList<String> matchedTagsSearchKeys = new ArrayList<String>();
            Map<String, ArrayList<String>> searchResults;
            if ((queryWords != null) && (queryWords.length > 0)) {
                for (int i = 0; i < queryWords.length; i++) {
                    matchedTagsSearchKeys.add(queryWords[i]);
                }
                // The index returns a map from note file path to the ids of the matching pages.
                searchResults = SearchIndexDb.searchNotes(context, matchedTagsSearchKeys);
            } else {
                // Without query words, the index is consulted only in map search, which then lists
                // all indexed pages by file.
                if (!useMapSearch) {
                    return;
                }
                searchResults = SearchIndexDb.getPageIdsByFilePath(context);
            }

            for (Map.Entry<String, ArrayList<String>> entry : searchResults.entrySet()) {
                ArrayList<String> matchedPageIds = entry.getValue();
                String matchedFilePath = entry.getKey();

                // The same directory filter as the tag pass: the data directory always, and the
                // private directory only while it is mounted.
                if (CommonUtils.isPrivateStorageMounted(context)) {
                    if (matchedFilePath.contains(CommonUtils.snoteDataDir)
                            || matchedFilePath.contains("/storage/Private/SnoteData")) {
                        addPagesForFile(matchedPageIds, matchedFilePath);
                    }
                } else {
                    if (matchedFilePath.contains(CommonUtils.snoteDataDir)) {
                        addPagesForFile(matchedPageIds, matchedFilePath);
                    }
                }
            }
        }
    }

    /**
     * Runs the caller's raw selection, with no arguments, and sort order against Files. Each file
     * with pages becomes a row of _id, name, ModifiedTime, the concatenated page text and a null
     * Tag_Content. It returns null when no file matches, and the empty matrix cursor when the
     * provider returns no cursor.
     */
    public final Cursor queryFileSuggestions(String query, String order) {
        SQLiteQueryBuilder mqueryBuilder = new SQLiteQueryBuilder();
        String[] aColumns;
        MatrixCursor mMatrixCursor = null;
        Cursor cursor = null;

        aColumns = new String[] { "_id", "name", "ModifiedTime", "content", "Tag_Content" };
        mMatrixCursor = new MatrixCursor(aColumns);
        mMatrixCursor.moveToFirst();

        mqueryBuilder.setTables("Files");
        mqueryBuilder.setProjectionMap(FILE_PROJECTION_MAP);

        cursor = context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), fileColumns,
                query, null, order);

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                } else {
                    // The empty result is closed and the unused matrix cursor is closed too, so
                    // null reaches the caller.
                    cursor.close();
                    cursor = null;
                    mMatrixCursor.close();
                    return cursor;
                }

                do {
                    Cursor pageCursor = queryPagesByPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                    StringBuilder mPageCursors = new StringBuilder();
                    if (pageCursor != null) {
                        try {
                            // Files without pages are left out of the result.
                            if (pageCursor.getCount() <= 0) {
                                // Continue runs the inner finally block, which closes pageCursor,
                                // and then moves to the next file without adding a row.
                                continue;
                            }
                            pageCursor.moveToFirst();
                            do {
                                // Page texts are joined with no separator: "ab" and "cd" give
                                // "abcd".
                                mPageCursors.append(pageCursor.getString(pageCursor
                                        .getColumnIndexOrThrow("text")));
                            } while (pageCursor.moveToNext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            pageCursor.close();
                        }
                    }
                    // A file whose page query returned no cursor still gets a row, with empty
                    // content.
                    Object[] aRow = new Object[] { cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                            cursor.getString(cursor.getColumnIndexOrThrow("name")),
                            cursor.getLong(cursor.getColumnIndex("ModifiedTime")), mPageCursors.toString(),
                            null };
                    mMatrixCursor.addRow(aRow);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }

        return mMatrixCursor;
    }

    /**
     * Selects all pageColumns of PageInfo rows matching the caller's selection; the caller closes
     * the returned cursor.
     */
    public Cursor queryPageInfo(String selection, String[] selectionArgs) {
        selectPageTable();
        return context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"),
                pageColumns, selection, selectionArgs, null);
    }

    private Cursor queryPagesByPath(String spdPath) {
        return queryPageInfo("filepath = ?", new String[] { spdPath });
    }

    /**
     * Exact path match. While private storage is unmounted, the path must also start with the data
     * directory, so other paths give an empty cursor.
     */
    private Cursor queryFilesByPath(String spdPath) {
        Cursor fileCursor;
        if (CommonUtils.isPrivateStorageMounted(context)) {
            String selection = "path = ?";
            String[] selectionArgs = { spdPath };
            selectFileTable();
            fileCursor = context.getContentResolver().query(
                    Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), fileColumns,
                    selection, selectionArgs, null);
        } else {
            String selection = "path = ? AND path LIKE ?";
            String[] selectionArgs = { spdPath, CommonUtils.snoteDataDir + "%" };
            selectFileTable();
            fileCursor = context.getContentResolver().query(
                    Uri.parse("content://com.samsung.android.snoteprovider/fileMgr"), fileColumns,
                    selection, selectionArgs, null);
        }
        return fileCursor;
    }

    /**
     * Flag sum for suggest_extra_flags: 2 for tags, 4 for voice record, 16 for favourite and 64
     * for locked. A tagged, locked page with voice gives 2 + 4 + 64 = 70.
     */
    private int computeFlags(Cursor pageCursor, Cursor fileCursor) {
        Cursor tagCursor;
        int flags = 0;

        if (pageCursor == null) {
            // Without a page, the tag bit comes from the file's HasTag column.
            int hasTag = fileCursor.getInt(fileCursor.getColumnIndexOrThrow("HasTag"));
            if (hasTag == 1)
                flags = 2;
        } else {
            String selection = "filepath = ? AND page_index = ?";
            String selectionArgs[] = { pageCursor.getString(pageCursor
                    .getColumnIndexOrThrow("filepath")),
                    String.valueOf(pageCursor.getInt(pageCursor
                            .getColumnIndexOrThrow("page_index"))) };
            // With a page, the tag bit is set when any TagInfo row exists for that file path and
            // page index.
            tagCursor = context.getContentResolver().query(Uri.parse("content://com.samsung.android.snoteprovider/tagInfo"), null,
                    selection, selectionArgs, null);

            if (tagCursor != null) {
                flags = (tagCursor.getCount() > 0) ? 2 : 0;
                tagCursor.close();
            }
        }

        if (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("HasVoiceRecord")) == 1) {
            flags += 4;
        }
        if (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("HasFavorites")) == 1) {
            flags += 16;
        }
        if (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("IsLocked")) == 1) {
            flags += 64;
        }
        return flags;
    }

    // Returns the formatted date, or null when it is outside the requested date range.
    private String formatModifiedDate(Cursor fileCursor) {
        String strmoditified_time;

        // ModifiedTime is read as a Long and formatted with the user's date format from the
        // platform, cast to SimpleDateFormat.
        Long modifiedTime = fileCursor.getLong(fileCursor.getColumnIndex("ModifiedTime"));
        SimpleDateFormat format = (SimpleDateFormat) DateFormat.getDateFormat(context);
        strmoditified_time = format.format(modifiedTime);

        // If either bound is missing, both fields become -1 and stay -1 for later calls, which
        // then accept every date.
        if (startDate == null || endDate == null) {
            startDate = (long) -1;
            endDate = (long) -1;
        }

        // && binds tighter than ||, so the date passes when it lies strictly inside the range or
        // when startDate is -1. With bounds 100 and 200, a time of 150 passes and 200 gives null.
        if (modifiedTime > startDate && modifiedTime < endDate
                || startDate == -1 && startDate == -1) {
            return strmoditified_time;
        }
        return null;
    }

    /**
     * "Trip.spd" gives "Trip". A name without ".spd" makes lastIndexOf -1 and substring throws,
     * which the calling loop's catch handles.
     */
    private static String getBookTitle(Cursor fileCursor) {
        String name = fileCursor.getString(fileCursor.getColumnIndexOrThrow("name"));
        return name.substring(0, name.lastIndexOf(".spd"));
    }

    /**
     * Page thumbnail URI "…/thumbnail;<filepath>;<page_id>", read from the cursor's current row.
     */
    private static Uri buildThumbnailUri(Cursor tempCursor) {
        return Uri.parse("content://com.samsung.android.snoteprovider/thumbnail;"
                + tempCursor.getString(tempCursor.getColumnIndexOrThrow("filepath")) + ";"
                + tempCursor.getString(tempCursor.getColumnIndexOrThrow("page_id")));
    }

    /**
     * Cover URI "…/thumbnail;<path>;<coverType>;<isLocked>", where the lock state is written as
     * true or false.
     */
    private static Uri buildCoverUri(String matchedFilePath, int coverType, boolean isLocked) {
        return Uri.parse("content://com.samsung.android.snoteprovider/thumbnail;" + matchedFilePath + ";"
                + coverType + ";"
                + String.valueOf(isLocked));
    }

    private static int getCoverType(Cursor fileCursor) {
        return fileCursor.getInt(fileCursor.getColumnIndexOrThrow("CoverType"));
    }

    /**
     * Maps CoverType to the target type column: 2 becomes 5, 4 stays 4, and any other value, e.g.
     * 0 or 3, becomes 1.
     */
    private static int getCoverStyle(Cursor fileCursor) {
        int coverStyle = fileCursor.getInt(fileCursor.getColumnIndexOrThrow("CoverType"));
        if (coverStyle == 2) {
            coverStyle = 5;
        } else if (coverStyle == 4) {
            coverStyle = 4;
        } else {
            coverStyle = 1;
        }
        return coverStyle;
    }

    /**
     * Returns 3 for files that CoverUtils reports as quick notes by app_name, and 0 otherwise.
     */
    private static int getAppFlag(Cursor fileCursor) {
        int appFlag = 0;
        if (CoverUtils.isQuickNote(fileCursor.getString(fileCursor
                .getColumnIndexOrThrow("app_name")))) {
            appFlag = 3;
        }
        return appFlag;
    }

    private static boolean isLocked(Cursor fileCursor) {
        return fileCursor.getInt(fileCursor.getColumnIndexOrThrow("IsLocked")) == 1 ? true : false;
    }

    /**
     * Builds the grouping into the selection string and requests all columns, since the projection
     * is null; a null selection becomes the text "null GROUP BY …".
     */
    private static Cursor queryPagesGrouped(Context context, String selection,
                                            String selectionArgs[], String groupBy) {
        String sqlQuery = selection + " GROUP BY " + groupBy;
        ContentResolver cr = context.getContentResolver();
        return cr.query(Uri.parse("content://com.samsung.android.snoteprovider/pageInfo"),
                null, sqlQuery, selectionArgs, null);
    }

    /**
     * Like queryPagesGrouped but for TagInfo, with the given columns; a null groupBy leaves the
     * selection unchanged.
     */
    private static Cursor queryTagsGrouped(Context context, String[] columns, String selection,
                                           String[] selectionArgs, String groupBy) {
        String sqlQuery = selection;
        if (groupBy != null) {
            sqlQuery += " GROUP BY " + groupBy;
        }
        ContentResolver cr = context.getContentResolver();
        return cr.query(Uri.parse("content://com.samsung.android.snoteprovider/tagInfo"), columns,
                sqlQuery, selectionArgs, null);
    }
}
