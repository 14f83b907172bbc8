/*
 * Resolves which note content provider authority exists on the device and builds the content URIs
 * that sync code uses for its file, file-detail and SNB operations. getInstance creates one shared
 * instance on the first call. Its constructor probes the PackageManager for one provider package,
 * picks one of two authorities from the result, and derives every URI from that choice. The static
 * AUTHORITY stays null until getInstance has run once, so callers must obtain the instance before
 * reading it. Files and FileDetail hold the column names of the two provider tables.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.constants;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

public class SNoteContract {
	/**
	 * Written by the constructor, not at class load, so it is null until the first getInstance
	 * call and is then shared by every caller.
	 */
	public static String AUTHORITY = null;
    public static final String AUTHORITY_SNOTE = "com.infraware.provider.SNoteProvider";
    private static final String PACKAGE_SNOTE = "com.sec.android.provider.snote";
    public static final String AUTHORITY2_FOR_NOTE3 = "com.samsung.android.provider.snote2";
    
    public static String CALLER_IS_SYNCADAPTER = "caller_is_syncadapter";

    /**
     * Lazily created single instance; getInstance is its only writer.
     */
    private static SNoteContract INSTANCE;

    public Uri FILE_CONTENT_URI = null;
    public Uri APP_INFO_URI = null;
    public Uri FILEDETAIL_CONTENT_URI = null;
    
    public Uri EXTRACTSNB_CONTENT_URI = null;
    public Uri DELETESNB_CONTENT_URI = null;
    public Uri CREATESNB_CONTENT_URI = null;
    public Uri DELETEDETAIL_CONTENT_URI = null;
    public Uri DELETEALLSNB_CONTENT_URI = null;
    
    // SNote File Mgr table
    public interface Files {
        public static final String ID = "_id";
        public static final String NAME = "name";
        public static final String APP_INFO = "appName";
        public static final String DIRTY = "dirty";
        public static final String DELETED = "deleted";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String ACCOUNT_TYPE = "account_type";
        public static final String SYNC_NAME = "syncname";
        public static final String SYNC_PATH = "syncpath";
        public static final String CONTENT = "content";
        public static final String SYNC1 = "sync1";
        public static final String SYNC2 = "sync2";
        public static final String SYNC3 = "sync3";
        public static final String SYNC4 = "sync4";
        public static final String FOLDER_PATH = "FolderPath";
        public static final String CHILD_FOLDER_COUNT = "ChildFolderCount";
        public static final String INNER_NOTE_COUNT = "InnerNoteCount";
        public static final String EVERNOTE_ID = "EvernoteId";
        public static final String IS_FOLDER = "IsFolder";
        public static final String HAS_FAVORITES = "HasFavorites";
        public static final String HAS_VOICERECORD = "HasVoiceRecord";
        public static final String HAS_SCLOUD = "HasScloud";
        public static final String GOOGLE_ID = "GoogleId";
        public static final String HAS_TAG = "HasTag";
        public static final String TEMPLATE_TYPE = "TemplateType";
        public static final String IS_LOCKED = "IsLocked";
        public static final String PATH = "path";
        public static final String COVER_TYPE ="CoverType";
        public static final String MODIFIED_TIME ="ModifiedTime";
        public static final String FILE_SIZE ="FileSize";
        public static final String TAG_CONTENT ="Tag_Content";
        
    }
    
    /**
     * Column names for the detail table.
     */
    public interface FileDetail {
        public static final String ID = "_id";
        public static final String CHECKSUM = "checksum";
        public static final String DIRTY = "dirty";
        public static final String DELETED = "deleted";
        public static final String SNB_ID = "snb_id";
        public static final String PATH = "path";
        public static final String CONTENT = "content";
        public static final String CONTENT_PATH = "content_path";
    }
    
    private SNoteContract( Context context )
    {
    	PackageManager pm = context.getPackageManager();
    	try
    	{
    		// Used only as an existence probe: the returned PackageInfo is discarded, and success
    		// or NameNotFoundException alone decides the authority.
    		pm.getPackageInfo( PACKAGE_SNOTE, PackageManager.GET_META_DATA );
    		AUTHORITY = AUTHORITY_SNOTE;
    	}
    	catch( PackageManager.NameNotFoundException e )
    	{
    		// The package is absent, so fall back to the second authority; either way AUTHORITY is
    		// non-null after this block.
    		AUTHORITY = AUTHORITY2_FOR_NOTE3;
    	}
    	
    	// For example, once AUTHORITY_SNOTE is chosen, this URI is that authority followed by
    	// /fileMgr, and the other URIs differ only in their final path segment.
    	FILE_CONTENT_URI = Uri.parse( "content://" + AUTHORITY + "/fileMgr" );
    	APP_INFO_URI = Uri.parse( "content://" + AUTHORITY + "/appInfo" );
    	FILEDETAIL_CONTENT_URI = Uri.parse( "content://" + AUTHORITY + "/fileMgrDetail" );
    	
    	EXTRACTSNB_CONTENT_URI = Uri.parse( "content://" + AUTHORITY + "/openSNB" );
    	DELETESNB_CONTENT_URI = Uri.parse( "content://" + AUTHORITY + "/deleteTMP" );
    	CREATESNB_CONTENT_URI = Uri.parse( "content://" + AUTHORITY + "/createSNB" );
        DELETEDETAIL_CONTENT_URI = Uri.parse( "content://" + AUTHORITY + "/deleteDETAIL" );
        DELETEALLSNB_CONTENT_URI = Uri.parse( "content://" + AUTHORITY + "/deleteTMPALL" );
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance. The context passed on
     * later calls is ignored, so the authority is decided only once while this class stays loaded.
     */
    public static synchronized SNoteContract getInstance( Context context )
    {
        if ( INSTANCE == null )
            INSTANCE = new SNoteContract( context );
        return INSTANCE;
    }
}
