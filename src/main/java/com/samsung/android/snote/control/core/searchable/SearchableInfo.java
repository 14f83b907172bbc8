/*
 * Builds search-suggestion cursors from the app's SQLite tables of notes (Files), pages (PageInfo)
 * and tags (TagInfo), and from handwriting stroke search. suggestQuery and suggestGoogleQuery fill
 * the instance-wide mCursor in a fixed order: tag matches, geo-tag matches, then note names, page
 * text and strokes, each row taking the running mCursorPosition as its _id. Most rows pass through
 * addMatrixCursorRow, which drops a row whose thumbnail column was already seen, so the first
 * search path to find a note or page decides its row. One SQLiteQueryBuilder is shared, so every
 * query first re-points its table and projection map, and when the secret directory is not mounted
 * most queries add a path-prefix filter on Common.PATH_FULL_ROOT_NAME. suggestTagQuery and
 * memoControlQuery build their own cursors and leave the shared one untouched.
 */
package com.samsung.android.snote.control.core.searchable;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.format.DateFormat;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.secretbox.SecretService;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.TagDbManager;
import com.samsung.android.snote.control.core.search.stroke.StrokeSearch;
import com.samsung.android.snote.model.provider.SNoteDatabaseHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchableInfo {

    /**
     * Built once per class load; each map passes column names through unchanged, except that the
     * tag and page maps turn suggest_intent_data_id into an alias of rowid, and the builder
     * rejects requested columns the active map does not list.
     */
    private static final HashMap<String, String> mTagColumnMap = tagBuildColumnMap();
    private static final HashMap<String, String> mPageColumnMap = pageBuildColumnMap();
    private static final HashMap<String, String> mFileColumnMap = fileBuildColumnMap();

    /**
     * Filled across calls on this instance, because it, mCursorPosition and mListOverlapSuggestion
     * are only set up in the constructor; column index 4 (suggest_icon_1) is the dedup key.
     */
    private final MatrixCursor mCursor;                                  // 결과값을 받을 MatrixCursor 객체
    /**
     * Each keyword becomes one LIKE term and the terms are joined with AND, so a row must contain
     * every keyword.
     */
    private String[] mQueryData;                                   // 검색 키워드
    /**
     * Inclusive-looking bounds are actually exclusive; a null bound is replaced by -1 on the first
     * time check and stays -1 afterwards, meaning no limit.
     */
    private Long mStime;                                 // 시작날짜/시간
    private Long mEtime;									// 끝날짜/시간
    private final Context mContext;								    // Context 객체
    private final String[] mTagColumns;						// Tag Column 받을 String 배열
    private final String[] mPageColumns;                               // Page Column 받을 String
    private final String[] mFileColumns;							// File Column 받을 String 배열
    /**
     * Each location becomes a geo_tag LIKE term in queryByPage; empty or null skips the geo-tag
     * pass.
     */
    private List<String> mListLocation;							// 위치 리스트
    private final SQLiteQueryBuilder mQueryBuilder;				// SQLiteQueryBuilder 객체
    private final SNoteDatabaseHelper m_dbFileHelper; 					// 파일 DB접근 헬퍼 객체
    private final SQLiteDatabase m_sqliteDatabase;				// SQLiteDatabase 객체
    /**
     * String forms of column 4 already added; a later row with the same thumbnail URI is dropped,
     * so a page found by tag and again by text or stroke appears once.
     */
    private final List<String> mListOverlapSuggestion;
    /**
     * When set, only the stroke search runs, and with no keywords it lists every stroke-indexed
     * page.
     */
    private boolean			mIsHandwritingSearchFilter;
    /**
     * Next _id to assign; it is also written to suggest_intent_data_id and only advances when a
     * row is really added.
     */
    private int				mCursorPosition; // 검색 결과 행 인덱스용

    /**
     * Obtains the helper through SNoteDatabaseHelper.getInstance and opens one readable database
     * that every builder query in this instance uses; TagDbManager, PageDbManager and the
     * content-resolver query go through their own access paths.
     */
    public SearchableInfo(Context context) {
        mContext = context;
        m_dbFileHelper = SNoteDatabaseHelper.getInstance(context);
        m_sqliteDatabase = m_dbFileHelper.getReadableDatabase();
        // Column order is fixed; every row array built below must list values in exactly this
        // order, twelve entries, or addRow throws.
        mCursor = new MatrixCursor(new String[] {
                "_id",
                "suggest_target_type",
                "suggest_text_1",
                "suggest_text_2",
                "suggest_icon_1",
                "suggest_extra_flags",
                "suggest_text_3",
                "suggest_intent_data",
                "suggest_intent_data_id",
                "suggest_mime_type",
                "suggest_data_to_share",
                "suggest_uri"
        });
        // On a newly created empty cursor this returns false and selects no row; rows are appended
        // later.
        mCursor.moveToFirst();
        // Projection for TagInfo queries; each name must be a key of mTagColumnMap or the builder
        // refuses the query.
        mTagColumns = new String[] {
                "tag",
                "filepath",
                "_id",
                "modified_time",
                "page_index"
        };
        // Projection for PageInfo queries; getPageThumbnailUri, getExtraFlag and addGeoTagData
        // read filepath, page_id, page_index, geo_tag and modified_time from rows built with it.
        mPageColumns = new String[] {
                "text",
                "filepath",
                "_id",
                "page_index",
                "page_id",
                "modified_time",
                "latitude",
                "longitude",
                "geo_tag"
        };
        // Projection for Files queries; getExtraFlag, getCoverType, getFileName and the time
        // filter read HasTag, HasVoiceRecord, HasFavorites, IsLocked, CoverType, name and
        // ModifiedTime from it.
        mFileColumns = new String[] {
                "_id",
                "name",
                "IsLocked",
                "HasFavorites",
                "HasTag",
                "HasVoiceRecord",
                "IsFolder",
                "path",
                "ModifiedTime",
                "CoverType",
                "dirty",
                "sync1",
                "note_guid"
        };
        mQueryBuilder = new SQLiteQueryBuilder();
        mListOverlapSuggestion = new ArrayList<String>();
        mCursorPosition = 0;
    }

    /**
     * The row's _id was set from mCursorPosition before this call; when the row is rejected the
     * counter does not move, so the next accepted row reuses that number and _id values stay
     * consecutive.
     */
    private void addMatrixCursorRow(Object[] oColumn) {
        if (!mListOverlapSuggestion.contains(oColumn[4].toString())) {
            mCursor.addRow(oColumn);
            mCursorPosition++;
            mListOverlapSuggestion.add(oColumn[4].toString());
        }
    }

    /**
     * Checks that the note at strImportedTagPath also carries every tag after the current one in
     * listUserDefineTag, walking the list by recursion; any query failure, empty result or missing
     * path returns false. Example with tags [a, b, c] and pattern "%b%": a row with that path is
     * found, "b" sits at index 1, so the call recurses with "%c%"; there index 2 plus one equals
     * the size 3 and true is returned.
     */
    private boolean getIntersectionTag(String selection, String[] selectionArgs, List<String> listUserDefineTag,
                                       String strImportedTag, String strImportedTagPath) {
        Cursor tagCursor = TagDbManager.getTagBySelection(mContext, mTagColumns, selection, selectionArgs, null);
        if (tagCursor != null) {
            try {
                if (tagCursor.getCount() > 0) {
                    // Strips the leading and trailing '%' that callers wrap around the tag,
                    // recovering the plain tag text to locate it in the list.
                    final String strRealSelectionArgsFirst = selectionArgs[0].substring(1, selectionArgs[0].length() - 1);
                    tagCursor.moveToFirst();
                    do {
                        final String path = tagCursor.getString(tagCursor.getColumnIndexOrThrow("filepath"));
                        if (path.equals(strImportedTagPath)) {
                            // True once the matched tag is the last one in the list, meaning every
                            // tag from the second onward was found on this note.
                            if (listUserDefineTag.size() <= listUserDefineTag.indexOf(strRealSelectionArgsFirst) + 1)
                                return true;
                            // Builds the LIKE pattern for the following tag; indexOf finds the
                            // first equal entry in the list.
                            final String[] strNextSelectionArgs = {"%" + listUserDefineTag.get(listUserDefineTag.indexOf(strRealSelectionArgsFirst) + 1) + "%"};
                            return getIntersectionTag(selection, strNextSelectionArgs, listUserDefineTag, selectionArgs[0], path);
                        }
                    }
                    while (tagCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even after the early return inside the loop, so the cursor is closed on
                // every exit path.
                tagCursor.close();
            }
            return false;
        }
        return false;
    }

    /**
     * Page-level variant of the check above: a tag row only counts when both its filepath and its
     * page_index equal the page being tested, so every remaining tag must sit on that same page,
     * not just somewhere in the note.
     */
    private boolean getIntersectionTag(String selection, String[] selectionArgs, List<String> listUserDefineTag,
                                       String strImportedTag, String strImportedTagPath, int dImportedTagPageIndex) {
        Cursor tagCursor = TagDbManager.getTagBySelection(mContext, mTagColumns, selection, selectionArgs, null);
        if (tagCursor != null) {
            try {
                if (tagCursor.getCount() > 0) {
                    final String strRealSelectionArgsFirst = selectionArgs[0].substring(1, selectionArgs[0].length() - 1);
                    tagCursor.moveToFirst();
                    do {
                        final String path = tagCursor.getString(tagCursor.getColumnIndexOrThrow("filepath"));
                        final int pageIndex = tagCursor.getInt(tagCursor.getColumnIndexOrThrow("page_index"));

                        // Both conditions must hold; a tag on another page of the same note does
                        // not satisfy the intersection.
                        if (path.equals(strImportedTagPath) && pageIndex == dImportedTagPageIndex) {
                            if (listUserDefineTag.size() <= listUserDefineTag.indexOf(strRealSelectionArgsFirst) + 1)
                                return true;
                            final String[] strNextSelectionArgs = {"%" + listUserDefineTag.get(listUserDefineTag.indexOf(strRealSelectionArgsFirst) + 1) + "%"};
                            return getIntersectionTag(selection, strNextSelectionArgs, listUserDefineTag, selectionArgs[0], path, pageIndex);
                        }
                    }
                    while (tagCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                tagCursor.close();
            }
            return false;
        }
        return false;
    }

    /**
     * Identity mapping for the tag columns, plus a rowid alias for suggest_intent_data_id, used
     * while the builder targets TagInfo.
     */
    private static HashMap<String, String> tagBuildColumnMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("tag", "tag");
        map.put("filepath", "filepath");
        map.put("suggest_intent_data_id", "rowid AS suggest_intent_data_id");
        map.put("modified_time", "modified_time");
        map.put("page_index", "page_index");
        return map;
    }

    /**
     * Identity mapping for the page columns, plus the same rowid alias, used while the builder
     * targets PageInfo.
     */
    private static HashMap<String, String> pageBuildColumnMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("text", "text");
        map.put("filepath", "filepath");
        map.put("page_index", "page_index");
        map.put("page_id", "page_id");
        map.put("suggest_intent_data_id", "rowid AS suggest_intent_data_id");
        map.put("modified_time", "modified_time");
        map.put("latitude", "latitude");
        map.put("longitude", "longitude");
        map.put("geo_tag", "geo_tag");
        return map;
    }

    /**
     * Identity mapping for the Files columns with no rowid alias; memoControlQuery also uses it
     * with its own builder.
     */
    private static HashMap<String, String> fileBuildColumnMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("_id", "_id");
        map.put("_id", "_id");
        map.put("name", "name");
        map.put("IsLocked", "IsLocked");
        map.put("HasFavorites", "HasFavorites");
        map.put("HasTag", "HasTag");
        map.put("HasVoiceRecord", "HasVoiceRecord");
        map.put("IsFolder", "IsFolder");
        map.put("path", "path");
        map.put("ModifiedTime", "ModifiedTime");
        map.put("CoverType", "CoverType");
        map.put("dirty", "dirty");
        map.put("sync1", "sync1");
        map.put("note_guid", "note_guid");
        return map;
    }

    /**
     * Builds one suggestion row for a tag hit. Without a page cursor the row describes the whole
     * note: target type 1, thumbnail from path and cover type, share data just the path. With a
     * page cursor it describes that page: type 0, page thumbnail, share data "path;page_id", e.g.
     * "/n/A.spd" and page "p1" give "/n/A.spd;p1". The intent data is the provider's tagInfo URI
     * with the tag row _id and a trailing space.
     */
    private Object[] getInsertedMatrixCursorByTag(Cursor tagCursor, Cursor pageCursor,
                                                  Cursor fileCursor, int mCursorPosition, String date) {
        // With a null page cursor the tag bit comes from the file row's HasTag; otherwise it is
        // looked up for that exact page.
        final int extraFlag = getExtraFlag(pageCursor, fileCursor);
        final String strFileName = getFileName(fileCursor);
        final String path = fileCursor.getString(fileCursor.getColumnIndexOrThrow("path"));
        final Uri uriPageThumbnail;
        final String strDataForTagSync;
        final int dThumbType;
        if (pageCursor == null) {
            // Uses the cover-type string as the second part of the thumbnail URI, so a note-level
            // row's dedup key differs from any page row of the same note.
            uriPageThumbnail = getPageThumbnailUri(path, getCoverType(fileCursor));
            strDataForTagSync = path;
            dThumbType      = 1;
        }

        else {
            uriPageThumbnail = getPageThumbnailUri(pageCursor);
            strDataForTagSync = path + ";" + pageCursor.getString(pageCursor.getColumnIndexOrThrow("page_id"));
            dThumbType      = 0;
        }
        final Uri fileUri = Uri.fromFile(new File(path));
        final Object[] oColumn = new Object[] {
                mCursorPosition, //_id index, autoincrement
                dThumbType, // type
                strFileName,
                date,
                uriPageThumbnail,
                extraFlag,
                null,
                "content://com.samsung.android.snoteprovider/tagInfo/" + tagCursor.getString(tagCursor.getColumnIndexOrThrow("_id")) + " ",
                mCursorPosition,	// only tag (+ rowid index(autoincrement) value)
                "application/spd",
                fileUri,
                strDataForTagSync
        };
        return oColumn;
    }

    /**
     * Looks up the note row by path, and the page row by path and page index when isPageInsert,
     * then adds a row for each note row inside the time range. Returns true when a lookup cursor
     * is null or after adding, false when a lookup came back empty; callers ignore the result.
     */
    private boolean insertSuggestByTag(Cursor tagCursor, String path, int pageIndex, boolean isPageInsert) {
        Cursor fileCursor = null;
        Cursor pageCursor = null;

        try {
            fileCursor = getFileCursorToPath(path);
            if (isPageInsert)
                pageCursor = getPageCursorToPathAndPageIndex(path, pageIndex);

            // A null cursor is treated as nothing to add; the finally block still closes whichever
            // cursor was opened.
            if (fileCursor == null || (pageCursor == null && isPageInsert)) {
                return true;
            } else if (fileCursor.getCount() <= 0) {
                return false;
            } else if (isPageInsert && pageCursor.getCount() <= 0) {
                return false;
            } else {
                fileCursor.moveToFirst();
                if (isPageInsert)
                    pageCursor.moveToFirst();
                // Loops over the note rows only; the page cursor stays on its first row, so every
                // note row reuses that one page.
                do {
                    // Null means ModifiedTime is outside the current time range, so the row is
                    // skipped.
                    String date = compareEpochTimetoStime(fileCursor);
                    if (date != null) {
                        Object[] oColumn = getInsertedMatrixCursorByTag(tagCursor, pageCursor, fileCursor, mCursorPosition, date);
                        addMatrixCursorRow(oColumn);
                    }
                } while (fileCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileCursor != null) {
                fileCursor.close();
            }
            if (pageCursor != null) {
                pageCursor.close();
            }
        }
        return true;
    }

    /**
     * The builder is shared by all queries in this class, so it must be re-pointed to the right
     * table and projection map before each query; otherwise the previous table or map would be
     * used.
     */
    private void setQueryBuilderForTag() {
        mQueryBuilder.setTables("TagInfo");
        mQueryBuilder.setProjectionMap(mTagColumnMap);
    }

    private void setQueryBuilderForPage() {
        mQueryBuilder.setTables("PageInfo");
        mQueryBuilder.setProjectionMap(mPageColumnMap);
    }

    private void setQueryBuilderForFile() {
        mQueryBuilder.setTables("Files");
        mQueryBuilder.setProjectionMap(mFileColumnMap);
    }

    /**
     * By Google Query에서 사용하는 함수.
     *
     * @param query String형으로 받은 검색 키워드
     * @return 검색된 결과(left)
     */
    public Cursor suggestGoogleQuery(String query) {
        // 검색 키워드가 null이 아닐 경우 검색을 수행
        if (query != null) {
            // Only the note-name search runs, with the whole string as one keyword; mStime and
            // mEtime are not touched here, so a range left by an earlier suggestQuery on this
            // instance still applies.
            mQueryData = new String[1];
            mQueryData[0] = query;
            insertSuggestByFile();
            // Returned even when empty, unlike suggestQuery, which closes an empty cursor and
            // returns null.
            return mCursor;
        }
        return null;
    }

    /**
     * Field Query에서 사용하는 함수.
     *
     * @param query String 배열로 받은 검색 키워드
     * @param stime 시작날짜/시간
     * @param etime 끝날짜/시간
     * @param listUserDefineTag 사용자 태그 리스트
     * @param listLocation 위치 리스트
     * @param           bIsHandwritingSearchFilter  필기 검색 필터링 사용 여부
     * @return 검색된 결과(left)
     */
    public Cursor suggestQuery(String[] query, Long stime, Long etime, List<String> listUserDefineTag, List<String> listLocation, boolean bIsHandwritingSearchFilter) {
        // Only even-index elements are kept as keywords; for ["foo", "x", "bar", "y"] the search
        // uses ["foo", "bar"].
        final ArrayList<String> arrQuery = new ArrayList<String>();

        if (query != null) {
            for (int i = 0; i < query.length; i++) {
                if (i % 2 == 0) {
                    arrQuery.add(query[i]);
                    Log.d("galaxy finder", query[i]);
                }
            }
        }
        // A null query yields an empty array, not null; the search passes test the length before
        // building LIKE terms.
        mQueryData = arrQuery.toArray(new String[arrQuery.size()]);
        mStime = stime;
        mEtime = etime;
        mListLocation = listLocation;
        mIsHandwritingSearchFilter  = bIsHandwritingSearchFilter;

        // Order matters: because duplicate thumbnails are dropped, a page already added through a
        // tag or geo-tag keeps that row and later text or stroke hits for it are discarded.
        if (!mIsHandwritingSearchFilter) {
            insertSuggestByTag(listUserDefineTag);
            insertSuggestByGeoTag();

            // 이 곳의 조건은 Query로 '태그' 또는 'Filter'에서 '지역'만 선택시 Page 검색을 예외로 한다는 의미
            if (((listUserDefineTag == null || listUserDefineTag.size() == 0) &&
                    (mListLocation == null || mListLocation.size() == 0)) || query != null) {
                // Runs when a query array was given, or when neither tags nor locations were
                // given; a null query with only tags or locations therefore skips note, page and
                // stroke search too.
                insertSuggestByFile();
                insertSuggestByPage();
                insertSuggestByStroke();
            }
        }
        // 필기 검색 필터 사용 시 필기 검색만 수행
        else
            insertSuggestByStroke();
        Cursor cReturnCursor = mCursor;
        // An empty result is closed and reported as null, so callers get either at least one row
        // or nothing.
        if (cReturnCursor != null && !cReturnCursor.moveToFirst()) {
            cReturnCursor.close();
            cReturnCursor = null;
        }
        return cReturnCursor;
    }

    /**
     * Two passes over tag rows matching the first tag. The first groups rows by filepath, giving
     * one row per note, and adds note-level suggestions; the second takes every matching tag row
     * with its page_index and adds page-level suggestions. With two or more tags each candidate
     * must also pass getIntersectionTag, starting from the second tag. Rows outside the root path
     * are ignored unless the secret directory is mounted.
     */
    private void insertSuggestByTag(final List<String> listUserDefineTag) {
        if (listUserDefineTag != null && listUserDefineTag.size() > 0) {
            String path = null;
            int pageIndex = 0;

            // With a single tag the intersection step is skipped and every matching row is used.
            final boolean bIsMultipleUserDefineTag = listUserDefineTag.size() >= 2;

            String strNoteTagSelection      = "tag LIKE ?";
            String[] strNoteTagSelectionArgs   = new String[]{"%"+ listUserDefineTag.get(0) + "%"};
            // This pattern for the second tag is only read when there are two or more tags.
            String[] strNextNoteTagSelectionArgs   = new String[]{"%"+ (bIsMultipleUserDefineTag ? listUserDefineTag.get(1): null) + "%"};

            // Grouped by filepath, so a note with several rows for the same tag still yields one
            // note-level candidate.
            Cursor tagCursorForNote = getTagCursorBase(strNoteTagSelection, strNoteTagSelectionArgs, true);
            if (tagCursorForNote != null) {
                try {
                    if (tagCursorForNote.getCount() > 0) {
                        tagCursorForNote.moveToFirst();
                        do {
                            path = tagCursorForNote.getString(tagCursorForNote.getColumnIndexOrThrow("filepath"));
                            // Accepts the row when the secret directory is mounted or when the
                            // path contains the root name; this is a substring test, unlike the
                            // prefix LIKE used in the SQL filters.
                            if (SecretService.isSecretDirMounted(SNote.getInstance()) || path.contains(Common.PATH_FULL_ROOT_NAME)) {
                                setQueryBuilderForTag();
                                if (bIsMultipleUserDefineTag) {
                                    // Example with tags [a, b]: rows are found for "%a%", and a
                                    // note is kept only if a "%b%" tag row has the same filepath.
                                    if (getIntersectionTag(strNoteTagSelection, strNextNoteTagSelectionArgs, listUserDefineTag, listUserDefineTag.get(0), path))
                                        insertSuggestByTag(tagCursorForNote, path, pageIndex, false);
                                } else {
                                    // pageIndex is still 0 here and unused, because isPageInsert
                                    // is false and only the note row is looked up.
                                    insertSuggestByTag(tagCursorForNote, path, pageIndex, false);
                                }
                            }
                        } while (tagCursorForNote.moveToNext());
                    } else {
                        // 노트 태그 결과가 없으면 페이지 태그 검색은 수행하지 않음
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    tagCursorForNote.close();
                }
            }

            // Same selection without grouping, so each tag row, including several on one note, is
            // tried as a page candidate.
            Cursor tagCursorForPage = getTagCursorBase(strNoteTagSelection, strNoteTagSelectionArgs, false);
            if (tagCursorForPage != null) {
                try {
                    if (tagCursorForPage.getCount() > 0) {
                        tagCursorForPage.moveToFirst();
                        do {
                            path = tagCursorForPage.getString(tagCursorForPage.getColumnIndexOrThrow("filepath"));
                            // Carried into the page lookup and into the page-level intersection
                            // check.
                            pageIndex = tagCursorForPage.getInt(tagCursorForPage.getColumnIndexOrThrow("page_index"));
                            if (SecretService.isSecretDirMounted(SNote.getInstance()) || path.contains(Common.PATH_FULL_ROOT_NAME)) {
                                setQueryBuilderForTag();
                                if (bIsMultipleUserDefineTag) {
                                    // For multiple tags the other tags must sit on this same
                                    // page_index, not elsewhere in the note.
                                    if (getIntersectionTag(strNoteTagSelection, strNextNoteTagSelectionArgs, listUserDefineTag, listUserDefineTag.get(0), path, pageIndex) || !bIsMultipleUserDefineTag) {
                                        insertSuggestByTag(tagCursorForPage, path, pageIndex, true);
                                    }
                                } else {
                                    insertSuggestByTag(tagCursorForPage, path, pageIndex, true);
                                }
                            }
                        } while (tagCursorForPage.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    tagCursorForPage.close();
                }
            }
        }
    }

    /**
     * Location pass: matches pages by geo_tag against mListLocation.
     */
    private void insertSuggestByGeoTag() {
        queryByPage(1);
    }

    /**
     * Text pass: matches pages by text against mQueryData.
     */
    private void insertSuggestByPage() {
        queryByPage(0);
    }

    /**
     * Builds a page selection for the chosen mode and adds suggestion rows. Mode 0 ANDs one "text
     * LIKE ?" per keyword; mode 1 ANDs one "geo_tag LIKE ?" per location. Example, mode 0 with
     * [foo, bar] and the secret directory not mounted: "text LIKE ? AND text LIKE ? AND filepath
     * LIKE ?" with ["%foo%", "%bar%", root + "%"]. Mode 1 first adds one note row per distinct
     * note through queryByFile, then both modes add one page row per matching page.
     */
    private void queryByPage(int suggestType) {
        String pageSelection                    = null;
        String[] pageSelectionArgs              = null;

        List<String> listPageSelectionArgs      = new ArrayList<String>();
        StringBuilder sbPageSelection           = new StringBuilder();

        if (suggestType == 0) {
            if (mQueryData != null && mQueryData.length > 0) {
                for (int i = 0; i < mQueryData.length; i++) {
                    sbPageSelection.append("text LIKE ?");

                    if (i < mQueryData.length - 1)
                        sbPageSelection.append(" AND ");
                    listPageSelectionArgs.add("%" + mQueryData[i] + "%");
                }

                if (!SecretService.isSecretDirMounted(SNote.getInstance())) {
                    // Restricts to pages whose filepath starts with the root name while the secret
                    // directory is not mounted.
                    sbPageSelection.append(" AND filepath LIKE ?");
                    listPageSelectionArgs.add(Common.PATH_FULL_ROOT_NAME + "%");
                }

                pageSelection       = sbPageSelection.toString();
                pageSelectionArgs   = listPageSelectionArgs.toArray(new String[listPageSelectionArgs.size()]);
                sbPageSelection.setLength(0);
            }
        } else {
            if (suggestType == 1) {
                // With no locations the geo-tag pass ends here without querying.
                if (mListLocation != null && mListLocation.size() > 0) {
                    for (int i = 0; i < mListLocation.size(); i++) {
                        sbPageSelection.append("geo_tag LIKE ?");

                        if (i < mListLocation.size() - 1)
                            sbPageSelection.append(" AND ");
                        listPageSelectionArgs.add("%" + mListLocation.get(i) + "%");
                    }

                    if (!SecretService.isSecretDirMounted(SNote.getInstance())) {
                        sbPageSelection.append(" AND filepath LIKE ?");
                        listPageSelectionArgs.add(Common.PATH_FULL_ROOT_NAME + "%");
                    }

                    pageSelection       = sbPageSelection.toString();
                    pageSelectionArgs   = listPageSelectionArgs.toArray(new String[listPageSelectionArgs.size()]);
                    sbPageSelection.setLength(0);
                } else
                    return;
            }
        }

        // Reached in mode 0 with no keywords: when the secret directory is not mounted the only
        // filter is the root prefix; when it is mounted both stay null and every page matches.
        if (pageSelection == null && pageSelectionArgs == null && !SecretService.isSecretDirMounted(SNote.getInstance())) {
            pageSelection = "filepath LIKE ?";
            listPageSelectionArgs.add(Common.PATH_FULL_ROOT_NAME + "%");
            pageSelectionArgs   = listPageSelectionArgs.toArray(new String[listPageSelectionArgs.size()]);
            sbPageSelection.setLength(0);
        }

        Cursor pageCursor;

        // Grouping by filepath gives one row per note, so queryByFile is called once per note
        // rather than once per page.
        if (suggestType == 1) {
            final String groupBy = "filepath";
            setQueryBuilderForPage();
            pageCursor            = mQueryBuilder.query(m_sqliteDatabase, mPageColumns, pageSelection, pageSelectionArgs, groupBy, null, null);

            if (pageCursor != null) {
                try {
                    if (pageCursor.getCount() > 0) {
                        pageCursor.moveToFirst();

                        do {
                            String pagePath = pageCursor.getString(pageCursor.getColumnIndexOrThrow("filepath"));

                            // Adds the note-level row for this path, which is why geo-tag results
                            // include both notes and their pages.
                            queryByFile(pagePath);

                        } while (pageCursor.moveToNext());
                    } else {
                        // A grouped query with no rows means the ungrouped query below would also
                        // find none, so it is skipped.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pageCursor.close();
                }
            }
        }
        // Page-level pass, used by both modes with the same selection and no grouping.
        setQueryBuilderForPage();
        pageCursor            = mQueryBuilder.query(m_sqliteDatabase, mPageColumns, pageSelection, pageSelectionArgs, null, null, null);
        if (pageCursor != null) {
            try {
                if (pageCursor.getCount() > 0) {
                    pageCursor.moveToFirst();

                    do {
                        String pagePath = pageCursor.getString(pageCursor.getColumnIndexOrThrow("filepath"));
                        final String pageId = pageCursor.getString(pageCursor.getColumnIndexOrThrow("page_id"));
                        // Looked up with the root filter when the secret directory is not mounted,
                        // so a page whose note is outside the root yields an empty cursor and no
                        // row.
                        final Cursor fileCursor = getFileCursorToPath(pagePath);
                        if (fileCursor != null) {
                            try {
                                if (fileCursor.getCount() > 0) {
                                    fileCursor.moveToFirst();
                                    // Passing the page cursor makes the tag bit reflect tags on
                                    // this page rather than the note's HasTag.
                                    final int extraFlag = getExtraFlag(pageCursor, fileCursor);
                                    String date = compareEpochTimetoStime(fileCursor);
                                    Object[] oColumn;
                                    if (date != null) {
                                        // Thumbnail "path;page_id" is the same key the stroke pass
                                        // builds, so one page found by both appears once.
                                        final Uri uriThumbnailPage = getPageThumbnailUri(pageCursor);
                                        final Uri fileUri = Uri.fromFile(new File(fileCursor.getString(fileCursor.getColumnIndexOrThrow("path"))));
                                        String strFileName = getFileName(fileCursor);
                                        // Share data in "path;page_id" form identifies the page.
                                        final String strDataForTagSync = pagePath + ";" + pageId;
                                        oColumn = new Object[]{
                                                mCursorPosition, //_id index, autoincrement
                                                0, // type
                                                strFileName,
                                                date,
                                                uriThumbnailPage,
                                                extraFlag,
                                                null,
                                                "content://com.samsung.android.snoteprovider/pageInfo/" + pageCursor.getString(pageCursor.getColumnIndexOrThrow("_id")) + " ",
                                                mCursorPosition,	// only page (+ rowid index(autoincrement) value)
                                                "application/spd",
                                                fileUri,
                                                strDataForTagSync
                                        };
                                        addMatrixCursorRow(oColumn);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                fileCursor.close();
                            }
                        }
                    } while (pageCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pageCursor.close();
            }
        }
    }

    /**
     * Note-name pass: a null path selects keyword search over the Files table.
     */
    private void insertSuggestByFile() {
        queryByFile(null);
    }

    /**
     * Two modes. With a null pagePath it searches Files by name, ANDing one "name LIKE ?" per
     * keyword, or takes all rows when there are none, always with deleted = 0 and the root prefix
     * when the secret directory is not mounted. With a path it fetches that exact row, without the
     * deleted filter. Each row found is turned into a note or folder suggestion if it qualifies.
     */
    private void queryByFile(String pagePath) {
        List<String> listFileSelectionArgs		 = new ArrayList<String>();
        Cursor fileCursor;

        if (pagePath == null) {
            String fileSelection;
            String[] fileSelectionArgs;
            if (mQueryData != null && mQueryData.length > 0) {
                final StringBuilder sbFileSelection = new StringBuilder();
                for (int i = 0; i < mQueryData.length; i++) {
                    sbFileSelection.append("name LIKE ?");

                    if (i < mQueryData.length - 1)
                        sbFileSelection.append(" AND ");
                    // Example with [foo], secret directory not mounted: "name LIKE ? AND path LIKE
                    // ? AND deleted = ?" with ["%foo%", root + "%", "0"].
                    listFileSelectionArgs.add("%" + mQueryData[i] + "%");
                }

                if (!SecretService.isSecretDirMounted(SNote.getInstance())) {
                    sbFileSelection.append(" AND path LIKE ?");
                    listFileSelectionArgs.add(Common.PATH_FULL_ROOT_NAME + "%");
                }

                sbFileSelection.append(" AND deleted = ?");
                listFileSelectionArgs.add("0");

                fileSelection   	= sbFileSelection.toString();
                fileSelectionArgs   = listFileSelectionArgs.toArray(new String[listFileSelectionArgs.size()]);
            } else {
                final StringBuilder sbFileSelection = new StringBuilder();
                // No keywords: every non-deleted note and folder is a candidate.
                sbFileSelection.append("deleted = ?");
                listFileSelectionArgs.add("0");

                if (!SecretService.isSecretDirMounted(SNote.getInstance())) {
                    sbFileSelection.append(" AND path LIKE ?");
                    listFileSelectionArgs.add(Common.PATH_FULL_ROOT_NAME + "%");
                }

                fileSelection   	= sbFileSelection.toString();
                fileSelectionArgs   = listFileSelectionArgs.toArray(new String[listFileSelectionArgs.size()]);
            }

            setQueryBuilderForFile();
            fileCursor            = mQueryBuilder.query(m_sqliteDatabase, mFileColumns, fileSelection, fileSelectionArgs, null, null, null);
        } else {
            String fileSelection;
            String[] fileSelectionArgs;
            // Exact-path lookup used by the geo-tag pass; the prefix term still keeps out paths
            // under other roots.
            if (SecretService.isSecretDirMounted(SNote.getInstance())) {
                fileSelection  = "path = ?";
                fileSelectionArgs    = new String[]{pagePath};
            } else {
                fileSelection  = "path = ? AND path LIKE ?";
                fileSelectionArgs    = new String[]{pagePath, Common.PATH_FULL_ROOT_NAME + "%"};
            }

            setQueryBuilderForFile();
            fileCursor          = mQueryBuilder.query(m_sqliteDatabase, mFileColumns, fileSelection, fileSelectionArgs, null, null, null);
        }

        if (fileCursor != null) {
            try {
                if (fileCursor.getCount() > 0) {
                    fileCursor.moveToFirst();
                    do {
                        final String filePath     = fileCursor.getString(fileCursor.getColumnIndexOrThrow("path"));

                        // Its count decides whether a note has pages; the rows themselves are not
                        // read.
                        final Cursor pageCursor   = getPageCursorToPath(filePath);

                        if (pageCursor != null) {
                            try {
                                // Only the count is used below, so the position set here does not
                                // matter.
                                pageCursor.moveToFirst();

                                // A row qualifies when the note has at least one page, when it is
                                // a folder and keywords were given, or when it is locked; with no
                                // keywords, folders are therefore never listed.
                                if (pageCursor.getCount() > 0
                                        || ((fileCursor.getInt(fileCursor.getColumnIndexOrThrow("IsFolder")) == 1)
                                        && (mQueryData != null && mQueryData.length > 0))
                                        || (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("IsLocked")) == 1)) {
                                    String path = fileCursor.getString(fileCursor.getColumnIndexOrThrow("path"));
                                    int extraFlag = getExtraFlag(null, fileCursor);
                                    // For notes the path is a file, so listFiles returns null and
                                    // the count string stays null.
                                    String strSubNoteCount = getSubNoteCount(filePath);
                                    String date = compareEpochTimetoStime(fileCursor);
                                    Object[] oColumn;
                                    if (date != null) {
                                        int dTargetType;
                                        String strFileName;
                                        if (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("IsFolder")) == 1) {
                                            dTargetType = 2;
                                            // Folder rows carry one extra unit on top of the
                                            // summed bits; for example a locked folder with
                                            // HasFavorites set gets 16 + 64 + 1 = 81.
                                            extraFlag++;
                                            strFileName = fileCursor.getString(fileCursor.getColumnIndexOrThrow("name"));
                                        } else {
                                            dTargetType = 1;
                                            strFileName = getFileName(fileCursor);
                                        }
                                        // Computed for every row but only placed in the row when
                                        // it is a note.
                                        final Object pageThumbnailUri = getPageThumbnailUri(path, getCoverType(fileCursor));
                                        final Uri uri = Uri.fromFile(new File(path));
                                        final String strDataForTagSync = path;
                                        oColumn = new Object[]{
                                                mCursorPosition, //_id index, autoincrement
                                                dTargetType, // note or folder type
                                                strFileName,  // note or folder name
                                                date,
                                                (dTargetType == 1)
                                                        ? pageThumbnailUri : R.drawable.snote_folder_thumbnail, // thumbnail image
                                                extraFlag,
                                                strSubNoteCount, // number of notes in folder
                                                "content://com.samsung.android.snoteprovider/fileMgr/" + fileCursor.getString(fileCursor.getColumnIndexOrThrow("_id")) + " ",
                                                mCursorPosition,	// only note or paper name (+ rowid index(autoincrement) value)
                                                (dTargetType == 1) ? "application/spd" : null,
                                                (dTargetType == 1) ? uri : null,
                                                strDataForTagSync
                                        };
                                        // Folders skip dedup because every folder row has the same
                                        // drawable id in column 4, so dedup would keep only the
                                        // first folder.
                                        if (dTargetType == 1)
                                            addMatrixCursorRow(oColumn);
                                        else {
                                            mCursor.addRow(oColumn);
                                            mCursorPosition++;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                pageCursor.close();
                            }
                        }
                    } while (fileCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fileCursor.close();
            }
        }
    }

    /**
     * Runs only when stroke search is enabled. With keywords it asks StrokeSearch for matching
     * pages; with no keywords it lists every stroke-indexed page, but only under the handwriting
     * filter. The result maps a note path to its page ids; each pair becomes a type-0 row if both
     * the note and the page still exist and the note is inside the time range.
     */
    private void insertSuggestByStroke() {
        if (SNote.getInstance().isStrokeSearchEnabled()) {
            final ArrayList<String> arrQueryData = new ArrayList<String>();
            final Map<String, ArrayList<String>> strokeDataMap;
            if (mQueryData != null && mQueryData.length > 0) {
                for (int i = 0; i < mQueryData.length; i++)
                    arrQueryData.add(mQueryData[i]);
                strokeDataMap = StrokeSearch.searchSNote(mContext, arrQueryData);
            } else if (mIsHandwritingSearchFilter)
                strokeDataMap = StrokeSearch.queryWholeFilePathPageId(mContext);
            else
                return;

            if (strokeDataMap != null) {
                Cursor pageCursor;
                Cursor fileCursor;

                // Each entry holds one note path and the ids of its matching pages.
                for (Map.Entry<String, ArrayList<String>> entry : strokeDataMap.entrySet()) {
                    ArrayList<String> pageIdList = entry.getValue();
                    String path = entry.getKey();
                    for (String pageId : pageIdList) {
                        // Queried per page id, so the same note row is fetched once for each of
                        // its pages.
                        fileCursor = getFileCursorToPath(path);
                        // Looked up by page_id alone; the page row only supplies its _id and tag
                        // flag, while thumbnail and share data use the map's path.
                        pageCursor = getPageCursorToID(pageId);
                        if (pageCursor != null && fileCursor != null) {
                            try {
                                if (pageCursor.getCount() > 0 && fileCursor.getCount() > 0) {
                                    pageCursor.moveToFirst();
                                    fileCursor.moveToFirst();
                                    Object[] oColumn;
                                    String date = compareEpochTimetoStime(fileCursor);
                                    if (date != null) {
                                        final int extraFlag = getExtraFlag(pageCursor, fileCursor);
                                        final Uri uriThumbnailPage = getPageThumbnailUri(path, pageId);
                                        final Uri fileUri = Uri.fromFile(new File(path));
                                        // Name is the text between the last '/' and the last
                                        // ".spd": "/n/Trip.spd" gives "Trip". A path without
                                        // ".spd" makes substring throw, and the catch below logs
                                        // it and skips that page.
                                        String strFileName = path.substring(path.lastIndexOf("/")+1, path.lastIndexOf(".spd"));
                                        final String strDataForTagSync = path + ";" + pageId;
                                        oColumn = new Object[]{
                                                mCursorPosition, //_id index, autoincrement
                                                0, // type
                                                strFileName,
                                                date,
                                                uriThumbnailPage,
                                                extraFlag,
                                                null,
                                                "content://com.samsung.android.snoteprovider/pageInfo/" + pageCursor.getString(pageCursor.getColumnIndexOrThrow("_id")) + " ",
                                                mCursorPosition,	// only page (+ rowid index(autoincrement) value)
                                                "application/spd",
                                                fileUri,
                                                strDataForTagSync
                                        };
                                        addMatrixCursorRow(oColumn);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (pageCursor != null)
                                    pageCursor.close();
                                if (fileCursor != null)
                                    fileCursor.close();
                            }
                        } else {
                            // Reached when one lookup returned null; the other cursor is still
                            // closed.
                            if (pageCursor != null)
                                pageCursor.close();
                            if (fileCursor != null)
                                fileCursor.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Joins the tag text of every matching TagInfo row, each followed by '|': rows "a" and "b"
     * give "a|b|". Returns null when the query finds no rows and an empty string when the cursor
     * itself is null; callers require a non-null, non-empty result before adding a row.
     */
    private String sumUserDefineTagsByTagCursor(final String tagSelectionByPagePkey, final String[] tagSelectionArgsByPagePkey) {
        String tagCollection = null;
        setQueryBuilderForTag();
        final Cursor tagCursorByPagePkey = mQueryBuilder.query(m_sqliteDatabase, mTagColumns, tagSelectionByPagePkey, tagSelectionArgsByPagePkey, null, null, null);
        final StringBuilder sbTagCollection = new StringBuilder();
        if (tagCursorByPagePkey != null) {
            try {
                if (tagCursorByPagePkey.getCount() > 0) {
                    tagCursorByPagePkey.moveToFirst();
                    do {
                        sbTagCollection.append(tagCursorByPagePkey.getString(tagCursorByPagePkey.getColumnIndexOrThrow("tag")));
                        sbTagCollection.append("|");
                    } while (tagCursorByPagePkey.moveToNext());
                } else {
                    // Returning from inside try still runs finally, so the cursor is closed.
                    return tagCollection;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                tagCursorByPagePkey.close();
            }
        }
        tagCollection = sbTagCollection.toString();
        return tagCollection;
    }

    /**
     * Builds a location row from the page's geo_tag, or returns null when geo_tag is null or
     * empty. The loop drops everything up to and including the first three '|' separators:
     * "a|b|c|d" becomes "b|c|d", then "c|d", then "d". If a separator is missing, indexOf gives -1
     * and substring(0) leaves the string unchanged. The row uses type 0, the share data as content
     * uri, modified_time as create time and 0 for encode.
     */
    private Object[] addGeoTagData(int mCursorPosition, Cursor pageCursor, String strDataForTagSync) {
        String strAddress = pageCursor.getString(pageCursor.getColumnIndexOrThrow("geo_tag"));
        Object[] columns = null;
        if (strAddress != null && strAddress.length() != 0) {
            for (int i = 0; i < 3; i++)
                strAddress = strAddress.substring(strAddress.indexOf("|") + 1);

            columns = new Object[] {mCursorPosition, 0, strAddress, strDataForTagSync, pageCursor.getString(pageCursor.getColumnIndexOrThrow("modified_time")), 0 };
        }
        return columns;
    }

    /**
     * By TagBox Query에서 사용하는 함수.
     *
     * @return 태그 정보
     */
    public Cursor suggestTagQuery(final String startID, final String endID){
        // Local counter and cursor shadow the fields, so this listing never touches the suggestion
        // cursor or its dedup list.
        int mCursorPosition = 0;
        Cursor pageCursor;
        Cursor pageCursorGrouyByPath;
        final MatrixCursor mCursor = new MatrixCursor(new String[] {
                "_id",
                "suggest_tag_type",
                "suggest_tag_value",
                "suggest_tag_content_uri",
                "suggest_tag_create_time",
                "suggest_tag_encode"
        });
        mCursor.moveToFirst();
        // Needed for the no-range branch, which queries through the shared builder; the range
        // branch goes through PageDbManager instead.
        setQueryBuilderForPage();
        // Both bounds are inclusive; if either is null the whole PageInfo table is used.
        if (startID != null && endID != null) {
            final String pageSelectionByPkey = "_id >= ? AND _id <= ?";
            final String[] pageSelectionArgsByPkey = new String[]{startID, endID};
            pageCursor = PageDbManager.getPageBySelection(mContext, pageSelectionByPkey, pageSelectionArgsByPkey);
            final String strGroupBy = "filepath";
            pageCursorGrouyByPath = PageDbManager.getPageBySelection(mContext, pageSelectionByPkey, pageSelectionArgsByPkey, strGroupBy);
        } else {
            pageCursor = mQueryBuilder.query(m_sqliteDatabase, mPageColumns, null, null, null, null, null);
            final String strGroupBy = "filepath";
            pageCursorGrouyByPath = mQueryBuilder.query(m_sqliteDatabase, mPageColumns, null, null, strGroupBy, null, null);
        }

        // Note pass: one grouped page row per note. The tag query matches on filepath only, so the
        // note's row gathers every tag on any of its pages; a geo-tag row is taken from whichever
        // page row the grouping returned.
        if (pageCursorGrouyByPath != null) {
            try {
                if (pageCursorGrouyByPath.getCount() > 0) {
                    pageCursorGrouyByPath.moveToFirst();
                    do {
                        final String pagePath = pageCursorGrouyByPath.getString(pageCursorGrouyByPath.getColumnIndexOrThrow("filepath"));
                        final String strDataForTagSync = pagePath;
                        final String tagSelectionByPagePkeyToNote = "filepath = ?";
                        final String[] tagSelectionArgsByPagePkeyToNote = new String[] {pagePath};
                        final String tagCollectionByNote = sumUserDefineTagsByTagCursor(tagSelectionByPagePkeyToNote, tagSelectionArgsByPagePkeyToNote);
                        if (tagCollectionByNote != null && tagCollectionByNote.length() > 0) {
                            // Post-increment assigns the current number and then advances;
                            // starting from 0, a note's tag row gets _id 0 and its geo row _id 1.
                            final Object[] oColumnUserDefineTagByNote = new Object[]{
                                    mCursorPosition++, //_id index, autoincrement
                                    3,
                                    tagCollectionByNote,
                                    strDataForTagSync,
                                    pageCursorGrouyByPath.getString(pageCursorGrouyByPath.getColumnIndexOrThrow("modified_time")),
                                    0
                            };
                            mCursor.addRow(oColumnUserDefineTagByNote);
                        }
                        // Receives the counter's current value; it advances only when a geo row is
                        // actually added.
                        final Object[] oColumnGeoTag = addGeoTagData(mCursorPosition, pageCursorGrouyByPath, strDataForTagSync);
                        if (oColumnGeoTag != null) {
                            mCursor.addRow(oColumnGeoTag);
                            mCursorPosition++;
                        }
                    } while (pageCursorGrouyByPath.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pageCursorGrouyByPath.close();
            }
        }
        // Page pass: same steps per page, with tags limited to that filepath and page_index and
        // share data in "path;page_id" form.
        if (pageCursor != null) {
            try {
                if (pageCursor.getCount() > 0) {
                    pageCursor.moveToFirst();
                    do {
                        final String pagePath     = pageCursor.getString(pageCursor.getColumnIndexOrThrow("filepath"));
                        final String pageId     = pageCursor.getString(pageCursor.getColumnIndexOrThrow("page_id"));
                        final int pageIndex     = pageCursor.getInt(pageCursor.getColumnIndexOrThrow("page_index"));
                        final String strDataForTagSync = pagePath + ";" + pageId;
                        final String tagSelectionByPagePkeyToPage = "filepath = ? AND page_index = ?";
                        final String[] tagSelectionArgsByPagePkeyToPage = new String[] {pagePath, String.valueOf(pageIndex)};
                        final String tagCollectionByPage = sumUserDefineTagsByTagCursor(tagSelectionByPagePkeyToPage, tagSelectionArgsByPagePkeyToPage);
                        if (tagCollectionByPage != null && tagCollectionByPage.length() > 0) {
                            final Object[] oColumnUserDefineTagByPage = new Object[]{
                                    mCursorPosition++, //_id index, autoincrement
                                    3,
                                    tagCollectionByPage,
                                    strDataForTagSync,
                                    pageCursor.getString(pageCursor.getColumnIndexOrThrow("modified_time")),
                                    0
                            };
                            mCursor.addRow(oColumnUserDefineTagByPage);
                        }
                        final Object[] oColumnGeoTag = addGeoTagData(mCursorPosition, pageCursor, strDataForTagSync);
                        if (oColumnGeoTag != null) {
                            mCursor.addRow(oColumnGeoTag);
                            mCursorPosition++;
                        }
                    } while (pageCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                pageCursor.close();
            }
        }
        Cursor cReturnCursor = mCursor;
        // An empty listing is closed and reported as null.
        if (cReturnCursor != null && !cReturnCursor.moveToFirst()) {
            cReturnCursor.close();
            cReturnCursor = null;
        }
        return cReturnCursor;

    }
    /**
     * By Memo Control Query에서 사용하는 함수.
     *
     * @param projection String형 배열로 받은 검색정보
     * @param selection String형으로 받은 selection 조건
     * @return 검색된 결과
     */
    public Cursor memoControlQuery(String[] projection, String selection) {
        // Own builder in strict mode, so the shared builder's table is not changed; the caller's
        // selection is passed with no arguments and so must be fully literal.
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        final MatrixCursor mCursor = new MatrixCursor(new String[] {
                "_id",
                "name",
                "ModifiedTime",
                "content",
                "Tag_Content"
        });

        mCursor.moveToFirst();
        builder.setTables("Files");
        builder.setProjectionMap(mFileColumnMap);
        builder.setStrict(true);
        // appendWhere is ANDed with the caller's selection; appendWhereEscapeString quotes the
        // pattern as an SQL string literal.
        if (!SecretService.isSecretDirMounted(SNote.getInstance())) {
            builder.appendWhere("path LIKE ");
            builder.appendWhereEscapeString(Common.PATH_FULL_ROOT_NAME + "%");
        }
        Cursor fileCursor = builder.query(m_sqliteDatabase, mFileColumns, selection, null, null, null, null);

        if (fileCursor != null) {
            try {
                // For each note, the text of all its pages is joined with no separator into the
                // content column.
                if (fileCursor.getCount() > 0) {
                    fileCursor.moveToFirst();
                    do {
                        final String path      = fileCursor.getString(fileCursor.getColumnIndexOrThrow("path"));
                        final Cursor pageCursor      = getPageCursorToPath(path);
                        final StringBuilder sbPageTextCollection = new StringBuilder();
                        if (pageCursor != null) {
                            try {
                                if (pageCursor.getCount() > 0) {
                                    pageCursor.moveToFirst();
                                    do {
                                        sbPageTextCollection.append(pageCursor.getString(pageCursor.getColumnIndexOrThrow("text")));
                                    } while(pageCursor.moveToNext());
                                } else
                                    continue;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                pageCursor.close();
                            }
                        }
                        // _id is the note's own Files _id, not a running counter, and Tag_Content
                        // is always null.
                        Object[] oColumn = new Object[] {
                                fileCursor.getString(fileCursor.getColumnIndexOrThrow("_id")),  // _id index, autoincrement
                                fileCursor.getString(fileCursor.getColumnIndexOrThrow("name")),
                                fileCursor.getLong(fileCursor.getColumnIndex("ModifiedTime")),
                                sbPageTextCollection.toString(),
                                null
                        };
                        mCursor.addRow(oColumn);
                    } while (fileCursor.moveToNext());
                } else {
                    // No matching notes gives null; a null file cursor instead returns the empty
                    // cursor.
                    mCursor.close();
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                fileCursor.close();
            }
        }
        return mCursor;
    }

    /**
     * Note pass groups by filepath to give one row per note; the page pass passes false to get
     * every row.
     */
    private Cursor getTagCursorBase(String tagSelection, String[] tagSelectionArgs, boolean isNoteSuggest) {
        String groupBy = null;
        if (isNoteSuggest)
            groupBy = "filepath";
        setQueryBuilderForTag();
        return TagDbManager.getTagBySelection(mContext, mTagColumns, tagSelection, tagSelectionArgs, groupBy);
    }
    /**
     * Common path for page lookups: re-points the shared builder to PageInfo and queries with
     * mPageColumns.
     */
    private Cursor getPageCursorBase(String pageSelection, String[] pageSelectionArgs) {
        setQueryBuilderForPage();
        return mQueryBuilder.query(m_sqliteDatabase, mPageColumns, pageSelection, pageSelectionArgs, null, null, null);
    }
    /**
     * All pages of one note, matched on the exact filepath.
     */
    private Cursor getPageCursorToPath(String path) {
        String pageSelection   = "filepath = ?";
        String[] pageSelectionArgs = {path};
        return getPageCursorBase(pageSelection, pageSelectionArgs);
    }
    /**
     * The single page row at a given index within one note.
     */
    private Cursor getPageCursorToPathAndPageIndex(String path, int pageIndex) {
        String pageSelection   = "filepath = ? AND page_index =?";
        String[] pageSelectionArgs = {path, String.valueOf(pageIndex)};
        return getPageCursorBase(pageSelection, pageSelectionArgs);
    }
    /**
     * Page row by page_id, used for stroke results that give page ids.
     */
    private Cursor getPageCursorToID(String pageID) {
        String pageSelection   = "page_id = ?";
        String[] pageSelectionArgs = {pageID};
        return getPageCursorBase(pageSelection, pageSelectionArgs);
    }
    /**
     * Exact-path note lookup. While the secret directory is not mounted, a path outside the root
     * gives an empty cursor, which callers treat as not found; deleted rows are not filtered here.
     */
    private Cursor getFileCursorToPath(String path) {
        Cursor fileCursor;
        if (SecretService.isSecretDirMounted(SNote.getInstance())) {
            String fileSelection  = "path = ?";
            String[] fileSelectionArgs    = {path};

            setQueryBuilderForFile();
            fileCursor            = mQueryBuilder.query(m_sqliteDatabase, mFileColumns, fileSelection, fileSelectionArgs, null, null, null);
        } else {
            String fileSelection  = "path = ? AND path LIKE ?";
            String[] fileSelectionArgs    = {path, Common.PATH_FULL_ROOT_NAME + "%"};

            setQueryBuilderForFile();
            fileCursor            = mQueryBuilder.query(m_sqliteDatabase, mFileColumns, fileSelection, fileSelectionArgs, null, null, null);
        }
        return fileCursor;
    }

    /**
     * Counts direct child files whose extension is ".spd", ignoring case and subfolders, and
     * returns null for zero, "1 Book" for one and "N Books" above. A folder holding A.spd, b.SPD,
     * c.txt and a subfolder gives "2 Books"; a path that is not a directory gives null because
     * listFiles returns null.
     */
    private String getSubNoteCount(String path){
        final File file = new File(path);
        final File[] files = file.listFiles();
        int subNoteCount = 0;
        String strSubNoteCount = null;
        if (files != null) {
            for(File childFile : files) {
                if (childFile.isDirectory())
                    continue;
                final int extIndex = childFile.getName().lastIndexOf('.');
                // 확장자가 없는 파일은 노트가 아님
                if (extIndex < 0)
                    continue;
                final String ext   	= childFile.getName().substring(extIndex);
                // Lower-casing makes ".SPD" and ".Spd" count too; the default locale is used for
                // the conversion.
                if (ext.toLowerCase(Locale.getDefault()).equals(".spd"))
                    subNoteCount++;
            }
        }
        if(subNoteCount == 1)
            strSubNoteCount = subNoteCount + " Book";
        else if(subNoteCount > 1)
            strSubNoteCount = subNoteCount + " Books";
        return strSubNoteCount;
    }

    /**
     * Sums independent bits from the note row and, for the tag bit, optionally the page. A tagged
     * favorite note with no voice and no lock gives 2 + 16 = 18; a locked note with voice gives 4
     * + 64 = 68.
     */
    private int getExtraFlag(Cursor pageCursor, Cursor fileCursor) {
        int extraFlag = 0;
        // Flag Hastag 적용 과정

        if (pageCursor == null) {
            if (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("HasTag")) == 1)
                extraFlag += 2;
        } else {
            // Case-by-case as follows.
            // 1) Only tag exist. => tagCursor.getCount() > 0 (true);
            // 2) Only userdefine exist. => tagCursor.getCount() > 0 (true);
            // 3) tag and userdefine together exist. => tagCursor.getCount() > 0 (true);
            // 4) Neither tag nor userdefine exists. => tagCursor.getCount() > 0 (false) or tagCursor == null;
            final String strPagePath = pageCursor.getString(pageCursor.getColumnIndexOrThrow("filepath"));
            final int dPageIndex = pageCursor.getInt(pageCursor.getColumnIndexOrThrow("page_index"));
            final Uri uri = Uri.parse("content://com.samsung.android.snoteprovider/tagInfo");
            final String whereClause = "filepath = ? AND page_index = ?";
            final String[] whereArgs = new String[] {strPagePath, String.valueOf(dPageIndex)};
            // Goes through the content resolver rather than the local database, and only the row
            // count is used.
            final Cursor cursor = mContext.getContentResolver().query(uri, null, whereClause, whereArgs, null);

            if(cursor != null) {
                if (cursor.getCount() > 0)
                    extraFlag += 2;
                cursor.close();
            }
        }

        // Flag HasVoice 적용
        if (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("HasVoiceRecord")) == 1)
            extraFlag += 4;

        // Flag Hasfavorite 적용 과정
        if (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("HasFavorites")) == 1)
            extraFlag += 16;

        // Flag Islocked 적용 과정
        if (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("IsLocked")) == 1)
            extraFlag += 64;

        return extraFlag;
    }

    /**
     * Formats ModifiedTime with the user's date format and returns it, or null when the time is
     * outside the range. Bounds are exclusive: with mStime 100 and mEtime 200, 150 gives a date
     * while 100, 200 and 250 give null. A bound of -1 disables that side.
     */
    private String compareEpochTimetoStime(Cursor fileCursor) {
        final Long epochTime = fileCursor.getLong(fileCursor.getColumnIndex("ModifiedTime"));
        // DateFormat.format accepts the boxed Long as a Number and treats it as epoch
        // milliseconds.
        String date = ((SimpleDateFormat) DateFormat.getDateFormat(mContext)).format(epochTime);

        if (mStime == null || mEtime == null) {
            // Both bounds are reset together, even if only one was null, and the -1 values stay in
            // the fields for later calls.
            mStime = -1L;
            mEtime = -1L;
        }

        if ((mStime != -1 && epochTime <= mStime) || (mEtime != -1 && epochTime >= mEtime))
            date = null;

        return date;
    }

    /**
     * Cuts the name at its last ".spd": "Trip.spd" gives "Trip". A name without ".spd" makes
     * substring throw; every caller runs inside a try block that logs it.
     */
    private String getFileName(Cursor fileCursor) {
        final String strFileName = fileCursor.getString(fileCursor.getColumnIndexOrThrow("name"));
        return strFileName.substring(0, strFileName.lastIndexOf(".spd"));
    }

    /**
     * Page thumbnail URI in the form "thumbnail;path;page_id", matching what the two-argument
     * overload builds from a path and page id, which lets dedup match pages found by different
     * passes.
     */
    private Uri getPageThumbnailUri(Cursor pageCursor) {
        final String pagePath = pageCursor.getString(pageCursor.getColumnIndexOrThrow("filepath"));
        final String pageID = pageCursor.getString(pageCursor.getColumnIndexOrThrow("page_id"));
        final String strUri = "content://com.samsung.android.snoteprovider/thumbnail;" + pagePath + ";" + pageID;
        return Uri.parse(strUri);
    }

    /**
     * The second part is a page id for stroke rows or a cover-type string for note rows.
     */
    private Uri getPageThumbnailUri(String path, String strExtraData) {
        final String strUri = "content://com.samsung.android.snoteprovider/thumbnail;" + path + ";" + strExtraData;
        return Uri.parse(strUri);
    }

    /**
     * CoverType values below 10 map to "user_define" and all others to "note"; 3 gives
     * "user_define" and 12 gives "note".
     */
    private String getCoverType(Cursor fileCursor) {
        final String strCoverType;
        if (fileCursor.getInt(fileCursor.getColumnIndexOrThrow("CoverType")) < 10)
            strCoverType = "user_define";
        else
            strCoverType = "note";
        return strCoverType;
    }
}
