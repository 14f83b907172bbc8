/*
 * Shared constants for sync code: provider authorities, the account type, display names, key
 * strings for stored sync metadata, broadcast actions and extras, and numeric request-type codes.
 * Every interface member is implicitly public static final, so the bare final modifiers add
 * nothing.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.constants;

import android.graphics.Color;

public interface SyncConstants
{
    final String SNOTE_AUTH = "com.infraware.provider.SNoteProvider";
    final String TMEMO_AUTH = "com.samsung.sec.android";
    final String SMEMO_AUTH = "com.sec.android.widgetapp.q1_penmemo";

    final String ACCOUNT_TYPE = "com.osp.app.signin";
    final String CALLER_IS_SYNCADAPTER = "caller_is_syncadapter";

    final String CALENDAR_DISPLAY = "Samsung Calendar";
    final String CALENDAR_NAME = "Samsung Calendar";
    final String TASK_DISPLAY_NAME = "Samsung Tasks";

    final String BOOKMARK_BAR = "bookmark_bar";
    final String BOOK_MARK_TITLE = "Samsung Bookmark";
    /**
     * Computed once at interface initialization by Color.rgb, which gives an opaque ARGB int.
     */
    final int CALENDAR_COLOR = Color.rgb(0, 70, 173);

    /**
     * Name of the stored sync metadata and the key strings read and written within it.
     */
    public interface SYNC_META
    {
        public final String NAME = "SyncMetaData";
        public interface KEY
        {
            public final String ACCOUNT_ADDED = "isSamsungAccountAdded";
            public final String ACCOUNT_REMOVED = "isSamsungAccountRemoved";
        }
    }

    public interface INTENT
    {
        public interface ACTION
        {
            public final String ACCOUNT_REMOVED = "com.sec.android.sCloudSync.Backup.AccountRemoved";
            public final String BACKUP_RESTORE_REQUEST = "com.sec.android.sCloudSync.Backup.DATASYNCSTART";
        }
        public interface KEY
        {
            public final String ACCOUNT_NAME = "accountName";
            public final String ACCOUNT_UPDATED = "AccountAction";
            public final String REQUEST = "start";
        }
        /**
         * Integer codes that tell an added account (1) from a removed one (2).
         */
        public interface VALUE
        {
            public final int ACCOUNT_ADDED = 1;
            public final int ACCOUNT_REMOVED = 2;
        }
    }

    /**
     * Request-type codes; the value 3 is not used, so the codes are not contiguous.
     */
    public interface REQUEST_TYPE
    {
    	int REQUEST_POST = 0;
    	int REQUEST_GET = 1;
    	int REQUEST_POST_MULTIPART = 2;
    	int REQUEST_GET_FILE = 4;
    	int REQUEST_GET_META = 5;
    }
}
