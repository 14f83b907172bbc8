/*
 * Collects the fixed names that link callers to the note content provider and its tables: one
 * nested class per table or endpoint, each holding only static final String or int constants.
 * Provider joins a single authority with a path segment to form every endpoint URI. The table
 * classes supply column names that other code uses as keys, as in the ContentValues built by
 * SpdInfoItem. There is no state and no call order. Every value is a compile-time constant, which
 * Java copies into the classes that read it, so a changed value reaches those classes only when
 * they are recompiled too.
 */
package com.samsung.android.snote.control.core.resolver.item;

public class DbSpec {

	/**
	 * Holds the path segments and the content URI strings made from them. Every URI shares the one
	 * authority, so the segment alone tells requests apart. These are plain Strings, so callers
	 * must parse them into Uri objects before handing them to a ContentResolver.
	 */
	public static class Provider {
		/**
		 * Every URI below except the media one is concatenated from this constant, so changing it
		 * moves all of them at once.
		 */
		public static final String AUTHORITY = "com.samsung.android.snoteprovider";

		/**
		 * URI paths compare case-sensitively, so each segment has to be reproduced exactly
		 * wherever the same endpoint is named.
		 */
		public static final String FILE_DETAIL_PATH = "fileMgrDetail";
		public static final String FILE_PATH = "fileMgr";
		public static final String FILE_CHANGE_ORDER = "fileMgrChangeOrder";
        public static final String OPEN_SPD = "openSPD";
        public static final String CREATE_SPD = "createSPD";
        public static final String DELETE_TMP = "deleteTMP";
        public static final String DELETEALL_SPD_CONTENT = "deleteTMPALL";
        public static final String DELETE_DETAIL = "deleteDETAIL";
        public static final String PAGEINFO_PATH = "pageInfo";
        public static final String RECENT_PAGEINFO_PATH = "recentPageInfo";
		public static final String TAGINFO_PATH = "tagInfo";
        public static final String THUMBNAIL_PATH = "thumbnail";
        public static final String APPINFO_PATH = "appInfo";
        public static final String SYNC_STATE_PATH = "syncstate";
        
        public static final String SYNC_SETTING_PATH = "syncSetting";
        public static final String LOG_SETTING_PATH = "logSetting";
		
        /**
         * Each value is built as the content scheme, then AUTHORITY, then a slash, then one path
         * constant. FILE_PATH, for example, yields the authority followed by /fileMgr. Because
         * every part is a constant, the joined string is a constant too and is inlined where it is
         * used.
         */
        public static final String URI_FILE_DETAIL = "content://" + AUTHORITY + "/" + FILE_DETAIL_PATH;
        public static final String URI_FILE = "content://" + AUTHORITY + "/" + FILE_PATH;
        public static final String URI_FILE_CHANGE_ORDER = "content://" + AUTHORITY + "/" + FILE_CHANGE_ORDER;
        public static final String URI_OPENSPD = "content://" + AUTHORITY + "/" + OPEN_SPD;
        public static final String URI_CREATESPD = "content://" + AUTHORITY + "/" + CREATE_SPD;
        public static final String URI_DELETEDETAIL = "content://" + AUTHORITY + "/" + DELETE_DETAIL;
        public static final String URI_DELETETMP = "content://" + AUTHORITY + "/" + DELETE_TMP;
        public static final String URI_DELETEALLCONTENT = "content://" + AUTHORITY + "/" + DELETEALL_SPD_CONTENT;
        public static final String URI_PAGEINFO = "content://" + AUTHORITY + "/" + PAGEINFO_PATH;
        public static final String URI_RECENT_PAGEINFO = "content://" + AUTHORITY + "/" + RECENT_PAGEINFO_PATH;
		public static final String URI_TAGNFO = "content://" + AUTHORITY + "/" + TAGINFO_PATH;
        public static final String URI_THUMBNAIL = "content://" + AUTHORITY + "/" + THUMBNAIL_PATH;
        public static final String URI_APPINFO = "content://" + AUTHORITY + "/" + APPINFO_PATH;
        public static final String URI_SYNCSTATE = "content://" + AUTHORITY + "/" + SYNC_STATE_PATH;
        public static final String URI_SYNC_SETTING = "content://" + AUTHORITY + "/" + SYNC_SETTING_PATH;
        public static final String URI_LOG_SETTING = "content://" + AUTHORITY + "/" + LOG_SETTING_PATH;
		/**
		 * Unlike the rest, this one does not use AUTHORITY: it names the external files collection
		 * of the platform media provider. MediaSnote lists _id, _data and datetaken, which are
		 * standard MediaStore column names.
		 */
		public static final String URI_MEDIA_SNOTE_URI = "content://media/external/file";
	}

	/**
	 * Column names of the Files table mix CamelCase and lowercase, so use these constants rather
	 * than retyping the names. SpdInfoItem.makeUpdateContentValues keys its output with a subset
	 * of them, so renaming a column here changes what that method writes.
	 */
	public static class File {
		public static final String TABLE_NAME = "Files";

		/**
		 * _id is the usual Android primary-key column name, which CursorAdapter requires to be
		 * present in any cursor it is given.
		 */
		public static final String FIELD_PKEY = "_id";
        public static final String FIELD_ACCOUNT_TYPE = "account_type";
		public static final String FIELD_NAME = "name";
        public static final String FIELD_PATH = "path";
		public static final String FIELD_MODIFIED_TIME = "ModifiedTime";
		public static final String FIELD_FILE_SIZE = "FileSize";
		public static final String FIELD_IS_LOCKED = "IsLocked";
		public static final String FIELD_HAS_FAVORITES = "HasFavorites";
		public static final String FIELD_HAS_VOICERECORD = "HasVoiceRecord";
		public static final String FIELD_HAS_TAG = "HasTag";
		public static final String FIELD_TEMPLATE_TYPE = "TemplateType";
		public static final String FIELD_COVER_TYPE = "CoverType";
		public static final String FIELD_FOLDER_PATH = "FolderPath";
		public static final String FIELD_IS_FOLDER = "IsFolder";
		public static final String FIELD_CHILD_FOLDER_COUNT = "ChildFolderCount";
		public static final String FIELD_INNER_NOTE_COUNT = "InnerNoteCount";
		public static final String FIELD_LAST_EDITED_PAGE_INDEX = "LastEditedPageIndex";
		public static final String FIELD_DIRTY = "dirty";
        public static final String FIELD_DELETED = "deleted";
		public static final String FIELD_SYNC1 = "sync1";
		public static final String FIELD_SYNC2 = "sync2";
		public static final String FIELD_SYNC3 = "sync3";
		public static final String FIELD_SYNC4 = "sync4";
		public static final String FIELD_CHANGE_ORDER = "ChangeOrder";
		public static final String FIELD_EVERNOTE_ID = "EvernoteId";
		public static final String FIELD_EDITIBLE = "editible";
		public static final String FIELD_GOOGLE_ID = "GoogleId";
		public static final String FIELD_OLD_NOTE_GUID = "old_note_guid";
		public static final String FIELD_NOTE_GUID = "note_guid";
		public static final String FIELD_USN = "usn";
		public static final String FIELD_HASH = "hash";
		public static final String FIELD_SYNCPATH = "syncpath";
		public static final String FIELD_SYNCNAME = "syncname";
		public static final String FIELD_LINKED_NOTEBOOK_GUID = "linkednotebookguid";
		public static final String FIELD_ACCOUNT_NAME = "account_name";

		/**
		 * Every table class here repeats this same database name and version 2, so they all
		 * describe tables inside one database file. The values have to stay equal across the
		 * classes for them to keep naming that same file.
		 */
		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;
	}

	/**
	 * A smaller table with its own _id, path, deleted and dirty columns. Of the columns shown,
	 * spd_id and checksum appear only here.
	 */
	public static class FileDetail {
		public static final String TABLE_NAME = "FilesDetail";
		public static final String FIELD_PKEY = "_id";
        public static final String FIELD_PATH = "path";
		public static final String FIELD_RELATION_SPD_PKEY = "spd_id";
		public static final String FIELD_CHECKSUM = "checksum";
		public static final String FIELD_DELETED = "deleted";
		public static final String FIELD_DIRTY = "dirty";

		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;
	}

	/**
	 * Declares a single column and no _id constant, unlike the other table classes.
	 */
	public static class AppInfo {
		public static final String TABLE_NAME = "AppInfo";
		public static final String FIELD_APPNAME = "AppName";

		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;
	}

	/**
	 * Its path column is filepath, not path as in Files, so code that filters or joins both tables
	 * must use each class's own FIELD_PATH.
	 */
	public static class TagInfo {
		public static final String TABLE_NAME = "TagInfo";

		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_PATH = "filepath";
		public static final String FIELD_TAG = "tag";
		public static final String FIELD_PAGE_INDEX = "page_index";
		public static final String FIELD_IS_LOCK = "is_lock";
		public static final String FIELD_MODIFIED_TIME = "modified_time";
		
		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;
	}

	/**
	 * Also uses filepath plus page_index. Latitude and longitude sit beside geo_tag as separate
	 * columns, matching the double fields of SpdPageInfoItem.
	 */
	public static class PageInfo {
		public static final String TABLE_NAME = "PageInfo";

		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_PATH = "filepath";
		public static final String FIELD_PAGE_ID = "page_id";
		public static final String FIELD_PAGE_INDEX = "page_index";
		public static final String FIELD_INDEX_COLOR = "index_color";
		public static final String FIELD_TEXT = "text";
		public static final String FIELD_MODIFIED_TIME = "modified_time";
		public static final String FIELD_GEO_TAG = "geo_tag";
		public static final String FIELD_LATITUDE = "latitude";
		public static final String FIELD_LONGITUDE = "longitude";
		
		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;
	}

    /**
     * The table name is lowercase, and the page-count column constant is PAGE_COUNT, without the
     * FIELD_ prefix the other column constants carry.
     */
    public static class Thumbnail {
        public static final String TABLE_NAME = "thumbnaildb";

        public static final String FIELD_PKEY = "_id";
        public static final String FIELD_PATH = "filepath";
        public static final String FIELD_THUMBNAIL_PATH = "thumbnailpath";
        public static final String FIELD_LAST_MODIFIED = "lastmodified";
        public static final String PAGE_COUNT = "pagecount";
        public static final String DB_NAME = "Snote.db";
        public static final int DB_VERSION = 2;
    }

	/**
	 * Declares no TABLE_NAME or database name; these are column names for the media collection
	 * named by URI_MEDIA_SNOTE_URI rather than for a table in Snote.db.
	 */
	public static class MediaSnote {
		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_PATH = "_data";
		public static final String FIELD_DATETAKEN = "datetaken";
    }


    /**
     * Declares column names only, with no table or database name, unlike the table classes above.
     */
    public static class SyncSetting {
        public static final String FILED_SYNC_SETTING = "sync_setting";
        public static final String FIELD_IS_SYNC_AVAILABLE = "is_sync_available";
    }

    /**
     * Holds one column name and, like SyncSetting, no table or database name.
     */
    public static class LogSetting {
        public static final String FIELD_LOG_SETTING = "value";
    }


    /**
     * Its account_name and account_type column names are the same strings Files uses for its own
     * account columns.
     */
    public static class SyncState {
        public static final String TABLE_NAME = "syncstate";

        public static final String FIELD_PKEY = "_id";
        public static final String FIELD_ACCOUNT_NAME = "account_name";
        public static final String FIELD_ACCOUNT_TYPE = "account_type";
        public static final String FIELD_DATA = "data";

        public static final String DB_NAME = "Snote.db";
        public static final int DB_VERSION = 2;
    }

}
