/*
 * Holds the fixed names the provider code shares: the content authority, the URIs built from it,
 * and for each table its database file name, schema version, table name and columns.
 * SNoteOpenHelper builds its CREATE TABLE statements and its upgrade from these constants.
 * SNoteDbHelper builds its selections and sort orders from the File columns. Changing a constant's
 * value therefore changes the schema that both of them expect. Every member is a compile-time
 * constant, and no state is held.
 */
package com.samsung.android.snote.model.provider;

public class SNoteDbSpec {

	public static class Provider {

		public static final String AUTHORITY = "com.samsung.android.snoteprovider";

		public static final String FILE_PATH = "fileMgr";
		public static final String FILE_DETAIL_PATH = "fileMgrDetail";
		public static final String FILE_CHANGE_ORDER = "fileMgrChangeOrder";
		public static final String APPINFO_PATH = "appInfo";
		public static final String THUMBNAIL_PATH = "thumbnail";
		public static final String TAGINFO_PATH = "tagInfo";
		public static final String PAGEINFO_PATH = "pageInfo";
		public static final String RECENT_PAGEINFO_PATH = "recentPageInfo";
		public static final String SYNC_STATE_PATH = "syncstate";
		public static final String SYNC_SETTING_PATH = "syncSetting";
		public static final String LOG_SETTING_PATH = "logSetting";
		public static final String CREATE_SPD = "createSPD";
		public static final String OPEN_SPD = "openSPD";
		public static final String DELETE_TMP = "deleteTMP";
		public static final String DELETEALL_SPD_CONTENT = "deleteTMPALL";
		public static final String DELETE_DETAIL = "deleteDETAIL";

		public static final String URI_FILE = "content://" + AUTHORITY + "/" + FILE_PATH;
		public static final String URI_FILE_DETAIL = "content://" + AUTHORITY + "/" + FILE_DETAIL_PATH;
		public static final String URI_FILE_CHANGE_ORDER = "content://" + AUTHORITY + "/" + FILE_CHANGE_ORDER;
		public static final String URI_APPINFO = "content://" + AUTHORITY + "/" + APPINFO_PATH;
		public static final String URI_THUMBNAIL = "content://" + AUTHORITY + "/" + THUMBNAIL_PATH;
		public static final String URI_TAGNFO = "content://" + AUTHORITY + "/" + TAGINFO_PATH;
		public static final String URI_PAGEINFO = "content://" + AUTHORITY + "/" + PAGEINFO_PATH;
		public static final String URI_RECENT_PAGEINFO = "content://" + AUTHORITY + "/" + RECENT_PAGEINFO_PATH;
		public static final String URI_LOG_SETTING = "content://" + AUTHORITY + "/" + LOG_SETTING_PATH;
		public static final String URI_SYNC_SETTING = "content://" + AUTHORITY + "/" + SYNC_SETTING_PATH;
		public static final String URI_CREATESPD = "content://" + AUTHORITY + "/" + CREATE_SPD;
		public static final String URI_OPENSPD = "content://" + AUTHORITY + "/" + OPEN_SPD;
		public static final String URI_DELETETMP = "content://" + AUTHORITY + "/" + DELETE_TMP;
		public static final String URI_DELETEALLCONTENT = "content://" + AUTHORITY + "/" + DELETEALL_SPD_CONTENT;
		public static final String URI_DELETEDETAIL = "content://" + AUTHORITY + "/" + DELETE_DETAIL;

		// Sync Path
		public static final String URI_SYNCSTATE = "content://" + AUTHORITY + "/" + SYNC_STATE_PATH;

		// Media Snote Sync Path
		public static final String URI_MEDIA_SNOTE_URI = "content://media/external/file";

		// S Voice Snote URI
		public static final String URI_SVOICE_SNOTE_URI = "content://com.samsung.android.snoteprovider/memoControl";
	}

	/**
	 * Columns of Files, which holds one row per note or folder. SNoteOpenHelper opens the database
	 * with this class's DB_NAME and DB_VERSION. Every other table class repeats the same two
	 * values.
	 */
	public static class File {

		public static final String DB_NAME = "Snote.db";
		/**
		 * Raising this value makes the framework call onUpgrade, which steps through each version
		 * above the stored one. Version 2 is the step that adds PageInfo.index_color.
		 */
		public static final int DB_VERSION = 2;

		public static final String TABLE_NAME = "Files";

		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_PATH = "path";
		public static final String FIELD_NAME = "name";
		public static final String FIELD_GOOGLE_ID = "GoogleId";
		public static final String FIELD_EVERNOTE_ID = "EvernoteId";
		public static final String FIELD_MODIFIED_TIME = "ModifiedTime";
		public static final String FIELD_FILE_SIZE = "FileSize";
		public static final String FIELD_IS_LOCKED = "IsLocked";
		public static final String FIELD_HAS_FAVORITES = "HasFavorites";
		public static final String FIELD_HAS_VOICERECORD = "HasVoiceRecord";
		public static final String FIELD_HAS_TAG = "HasTag";
		public static final String FIELD_TEMPLATE_TYPE = "TemplateType";
		public static final String FIELD_COVER_TYPE = "CoverType";
		public static final String FIELD_FOLDER_PATH = "FolderPath";
		/**
		 * Declared BOOLEAN, so SQLite stores it as an integer. That is why selections compare it
		 * with 0 or 1, and why sorting it DESC puts folders first.
		 */
		public static final String FIELD_IS_FOLDER = "IsFolder";
		public static final String FIELD_CHILD_FOLDER_COUNT = "ChildFolderCount";
		public static final String FIELD_INNER_NOTE_COUNT = "InnerNoteCount";
		public static final String FIELD_LAST_EDITED_PAGE_INDEX = "LastEditedPageIndex";

		public static final String FIELD_ACCOUNT_NAME = "account_name";
		public static final String FIELD_ACCOUNT_TYPE = "account_type";

		/**
		 * Both are NOT NULL DEFAULT 0. The sync selections keep deleted rows only when dirty is
		 * not 1 and sync1 is non-empty.
		 */
		public static final String FIELD_DIRTY = "dirty";
		public static final String FIELD_DELETED = "deleted";

		/**
		 * GET_PRIVATEKEY matches sync1 exactly. GET_SYNCPATH_NOTE requires it to differ from a
		 * given value and compares syncpath for equality.
		 */
		public static final String FIELD_SYNC1 = "sync1";
		public static final String FIELD_SYNC2 = "sync2";
		public static final String FIELD_SYNC3 = "sync3";
		public static final String FIELD_SYNC4 = "sync4";
		public static final String FIELD_SYNCPATH = "syncpath";
		public static final String FIELD_SYNCNAME = "syncname";
		public static final String FIELD_OLD_NOTE_GUID = "old_note_guid";
		public static final String FIELD_NOTE_GUID = "note_guid";
		
		public static final String FIELD_USN = "usn";
		public static final String FIELD_HASH = "hash";
		
		public static final String FIELD_EDITIBLE = "editible";
		public static final String FIELD_LINKED_NOTEBOOK_GUID = "linkednotebookguid";
		
		/**
		 * ChangeOrder is NOT NULL DEFAULT 0 and is the only key of SORT_ORDER, so rows that were
		 * never given a value all tie at 0.
		 */
		public static final String FIELD_CHANGE_ORDER = "ChangeOrder";
	}

	/**
	 * spd_id is a plain INTEGER with no foreign-key clause. Nothing in the schema ties it to a
	 * Files row or removes it when that row is deleted.
	 */
	public static class FileDetail {

		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;

		public static final String TABLE_NAME = "FilesDetail";

		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_RELATION_SPD_PKEY = "spd_id";
		public static final String FIELD_PATH = "path";
		public static final String FIELD_DIRTY = "dirty";
		public static final String FIELD_DELETED = "deleted";

		public static final String FIELD_CHECKSUM = "checksum";
	}

	public static class AppInfo {

		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;

		public static final String TABLE_NAME = "AppInfo";

		public static final String FIELD_APPNAME = "AppName";
	}

	public static class Thumbnail {

		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;

		public static final String TABLE_NAME = "thumbnaildb";

		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_PATH = "filepath";
		public static final String FIELD_THUMBNAIL_PATH = "thumbnailpath";
		public static final String PAGE_COUNT = "pagecount";
		public static final String FIELD_LAST_MODIFIED = "lastmodified";
	}

	/**
	 * Every column except _id is NOT NULL, so inserts must supply tag, filepath, page_index,
	 * modified_time and is_lock.
	 */
	public static class TagInfo {

		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;

		public static final String TABLE_NAME = "TagInfo";

		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_TAG = "tag";
		public static final String FIELD_PATH = "filepath";
		public static final String FIELD_PAGE_INDEX = "page_index";
		public static final String FIELD_MODIFIED_TIME = "modified_time";
		public static final String FIELD_IS_LOCK = "is_lock";
	}

	/**
	 * The version 2 upgrade finds the row for each page by filepath and page_id together. latitude
	 * and longitude are NOT NULL, so inserts must always supply them.
	 */
	public static class PageInfo {

		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;

		public static final String TABLE_NAME = "PageInfo";

		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_PATH = "filepath";
		public static final String FIELD_PAGE_INDEX = "page_index";
		public static final String FIELD_PAGE_ID = "page_id";
		public static final String FIELD_LATITUDE = "latitude";
		public static final String FIELD_LONGITUDE = "longitude";
		public static final String FIELD_MODIFIED_TIME = "modified_time";
		public static final String FIELD_TEXT = "text";
		public static final String FIELD_GEO_TAG = "geo_tag";
		/**
		 * index_color is the only nullable column filled after the fact. The upgrade backfill
		 * leaves it NULL for pages of locked, deleted or unreadable notes.
		 */
		public static final String FIELD_INDEX_COLOR = "index_color";

	}

	/**
	 * Column names of the platform media store's file table, reached through URI_MEDIA_SNOTE_URI.
	 * In that table, _data holds the file path.
	 */
	public static class MediaSnote {

		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_PATH = "_data";
		public static final String FIELD_DATETAKEN = "datetaken";
	}

	/**
	 * SyncSetting and LogSetting name only columns. SNoteOpenHelper creates no table for either of
	 * them.
	 */
	public static class SyncSetting {

		public static final String FILED_SYNC_SETTING = "sync_setting";
		public static final String FIELD_IS_SYNC_AVAILABLE = "is_sync_available";
	}

	public static class LogSetting {

		public static final String FIELD_LOG_SETTING = "value";
	}

	public static class SyncState {

		public static final String DB_NAME = "Snote.db";
		public static final int DB_VERSION = 2;

		public static final String TABLE_NAME = "syncstate";

		public static final String FIELD_PKEY = "_id";
		public static final String FIELD_ACCOUNT_NAME = "account_name";
		public static final String FIELD_ACCOUNT_TYPE = "account_type";
		public static final String FIELD_DATA = "data";
	}

}
