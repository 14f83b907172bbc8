/*
 * Holds app-wide constants and static helpers: intent actions and extras, MIME types, storage
 * paths and thumbnail settings, plus utilities for screen size and rotation locking, device and
 * region detection from system properties, font registration, storage checks, note-file extension
 * handling, and broadcasts that keep a stroke-search database in step with file changes. Some
 * static state is shared and changed at runtime. SCREEN_WIDTH and SCREEN_HEIGHT are filled by
 * init. mProductCode and mTSPType are filled by getProductName and setTSPTypeVal, so
 * getPalmRejectionThreshold gives a real threshold only after setTSPTypeVal has run. Many helpers
 * take SNote.getInstance() as their context, so the application instance must already exist.
 */
package com.samsung.android.snote.control.core.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.sdk.pen.util.SpenFont;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.sstream.SStreamTask;
import com.sec.android.app.CscFeature;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Declared final, and every member is static, so callers reach everything through the class name.
 */
public final class Common {
	public static final boolean DEBUG_METHOD_TRACING		= false;
    
    /**
     * Returned by getProductName when no series matches; also the starting value of mProductCode
     * and, as -1.0f, of mTSPType.
     */
    public final static int UNKNOWN = -1;

    //Mobile Product List
    public final static int H_SERIES = 0;
    /**
     * Series codes 0 to 3 are returned by getProductName and switched on in setTSPTypeVal to
     * choose a palm-rejection threshold.
     */
    public final static int N1_SERIES = 1;
    public final static int V1_SERIES = 2;
    public final static int T0_SERIES = 3;
    
    /**
     * Threshold that setTSPTypeVal stores when the product name matches no known series; it
     * differs from the -1.0f that mTSPType holds before setTSPTypeVal is ever called.
     */
    public static final float UNKNOWN_MODEL = -9999.0f;
    /**
     * Chosen per series in setTSPTypeVal: N1 gets 45, V1 gets 50, and H and T0 share the
     * surface-size value of 25.
     */
    public static final float PALM_REJECTION_THRESHOLD_BY_SUMSIZE_N1 = 45.0f;
    public static final float PALM_REJECTION_THRESHOLD_BY_SUMSIZE_V1 = 50.0f;
    public static final float PALM_REJECTION_THRESHOLD_BY_SURFACESIZE = 25.0f;

	public static final String MULTIWINDOW_TOOLKIT_PACKAGE = "com.sec.feature.multiwindow.toolkit";

    /**
     * Action and extra strings used to signal note and home screens; they are plain strings, so
     * senders and receivers must use these exact values.
     */
    public static final class NoteIntent {
        public static final String ACTION_MAINHOMEACTIVITY_FINISH   = "com.samsung.android.snote.control.ui.filemanager.MainHomeActivity.finish";
        public static final String ACTION_NOTEACTIVITY_FINISH       = "com.samsung.android.snote.control.ui.note.NoteActivity.finish";
        public static final String ACTION_NOTEACTIVITY_START        = "com.samsung.android.snote.control.ui.note.NoteActivity";
        public static final String ACTION_GEOTAG_UPDATE_COMPLETE    = "GeoTag_Update_Complete";
        public static final String EXTRA_STRING_START_WITH_NEWPAGE  = "startWithNewPage";
        public static final String EXTRA_STRING_START_WITH_OBJECT   = "receive_send_intent";
        public static final String ACTION_FILEMANGER_SEARCH_REFRESH   = "com.samsung.android.snote.control.ui.filemanager.search.refresh";
    }
    
    public static final class PrintIntent {
        public static final String ACTION_PRINT = "com.sec.android.app.mobileprint.PRINT";
    }
    
    public static final class ShareViaMimeType {
        public static final String MIME_TYPE_IMAGE = "image/*";
        public static final String MIME_TYPE_S_NOTE = "application/spd";
        public static final String MIME_TYPE_TXT_ONLY = "text/plain";
        public static final String MIME_TYPE_PDF = "application/pdf";
        public static final String MIME_TYPE_VOICEMEMO = "audio/3gpp";
    }
    
    public static final class ExternalIntent {
        public static final String ACTION_ADD_TO_PERSONAL_PAGE = "android.intent.action.ADD_TO_PERSNOAL_PAGE";
        public static final String ACTION_GET_CONTENTS         = "android.intent.action.SNOTE_GET_CONTENTS";
        public static final String ACTION_UPDATE_LOCK_INFO     = "android.intent.action.SNOTE_UPDATE_LOCK_INFO";
        public static final String ACTION_PICK                 = "android.intent.action.SNOTE_PICK";
        public static final String ACTION_CREATE_ATTACH        = "android.intent.action.SNOTE_CREAT_TEMPLATE";
        public static final String ACTION_CREATE_FACEBOOK      = "android.intent.action.SNOTE_CREAT_FACEBOOK";
    }
    
    /**
     * Keys and identifiers for content exchanged with ebook-type components; APPLICATION_TAG and
     * EBOOK_MULTI sit beside the bundle keys that follow.
     */
    public static final class ContentType  {
    	public static final String APPLICATION_TAG = "EBOOK2";
    	/*
    	 * EBOOK Identifier
    	 */
    	public static final int EBOOK_MULTI = 100;
    	
    	/*
    	 * EBOOK
    	 */
    	public static final String POS_X = "pos_x";
    	public static final String POS_Y = "pos_y";
    	public static final String CONTENT_TYPE = "content_type";
    	public static final String DATA_TYPE = "data_type";
    	public static final String BOOK_ID = "book_id";
    	public static final String CONTENT_ID = "content_id";
    	public static final String COLOR = "color";
    	public static final String COLOR_RESOURCE = "color_resource";
    	public static final String PREVIEW = "preview";
    	public static final String CONTENT = "content";
    	public static final String IMAGE = "image";
    	public static final String CAPTION = "caption";
    	public static final String VIDEO = "video";
    	public static final String ANIMATION = "animation";
    	public static final String OBJECT = "object";
    	public static final String OBJECT3D = "object3d";
    	public static final String TEXT = "text";
    	public static final String HIGHLIGHT = "highlight";
    	public static final String FORMULA = "formula";
    	public static final String URI = "uri";
    	public static final String CONTENT_OFFSET = "content_offset";
    	public static final String DRAG_DATA = "drag_data";
    	public static final String PLUGIN_UNIQUE_NAME = "plugin_unique_name";
    	public static final String BOOK_OPEN = "book_open";
    	public static final String BOOK_CLOSE = "book_close";
    	public static final String MESSAGE = "message";
    	public static final String REQUEST = "request";
    	public static final String REPLY = "reply";
    }

    /**
     * Values 0 to 5 pick which notice flow applies; each must stay unique because callers compare
     * against them.
     */
    public static final class ChargeNoticeMode {
        public static final int INSERT_MAP = 0;
        public static final int OPEN_MAP = 1;
        public static final int INSERT_IDEASKETCH = 2;
        public static final int DOWNLOAD_BG_SETTINGS = 3;
        public static final int DOWNLOAD_BG_EDIT = 4;
        public static final int IDEASKETCH_SETTINGS = 5;
    }

    /**
     * Access modes for opening a note: 0 for read-only, 1 for writable.
     */
    public static final int MODE_READ_ONLY = 0;
    public static final int MODE_WRITABLE = 1;
    
	public final static int LENGTH_OF_INIT_FILE = 127;
	
	public static final int MAX_DEFAULT_COVER_COUNT = 9;
    public static final int CUSTOM_COVER_WIDTH = 352;
    public static final int CUSTOM_COVER_HEIGHT = 260;
    
    public static final int COVER_TYPE_CUSTOM = 1;
    public static final int COVER_TYPE_SNB = 8;
    public static final int COVER_TYPE_HELP = 9;
    public static final int COVER_TYPE_CONTROL_VALUE = 10;
    
	/**
	 * Computed once when the class loads and ends with a slash, so the PATH_FULL_* names join with
	 * no separator, for example SDCARD_PATH + "SnoteData".
	 */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	public static final String PATH_ROOT_NAME = "SnoteData";
	public static final String PATH_PENSOUND = "Spensound";
	public static final String PATH_SDK_ROOT_NAME = "SPenSDK30";
	public static final String PATH_FULL_ROOT_NAME = SDCARD_PATH + PATH_ROOT_NAME;
	public static final String PATH_FULL_SDK_ROOT_NAME = SDCARD_PATH + PATH_SDK_ROOT_NAME;
	/**
	 * Ends with a slash so that file names can be appended directly; EXPORT_PATH sits at the
	 * storage root rather than under SnoteData.
	 */
	public static final String IMPORT_PATH = PATH_FULL_ROOT_NAME + "/S Note Import/";
	public static final String EXPORT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
	        + "/S Note Export/";
	/**
	 * Joined with File.separator because PATH_FULL_ROOT_NAME has no trailing slash.
	 */
	public static final String HELP_NOTE_SPD_FILE = PATH_FULL_ROOT_NAME + File.separator + "Help.spd";
	public static final String HELP_NOTE_SPD_PATH = "preload/note";

	public static final String SPLANNER_DATE = "SPLANNER_DATE";
	public static final String ACTION_MEDIA_SCAN = "android.intent.action.MEDIA_SCAN";
	public static final String CHANGE_BACKGROUND_ALL_PAGE = "CHANGE_BACKGROUND_ALL_PAGE";
	public static final String VOICE_KEY  = "VoiceMemo" ;
	public static final String NOTE_OPEN_STATE_CHECK_KEY = "NOTE_OPEN_STATE_CHECK_KEY";
	
			
	public final static String SNOTE_APPNAME = "Snote3G";

    /**
     * Limits on page edits: copying stops at 200 pages and a note holds at most 500.
     */
    public static final int EDIT_PAGE_LIMIT_COPY_PAGE = 200;
    public static final int EDIT_PAGE_MAX_PAGE = 500;

	public static final String PATH_INIT_FILE = "init.txt";
	public static final String SNOTE_EXT = ".spd";
	/**
	 * The two note extensions recognised by getExtension, isSpdFile, isSnbFile, getExtentionIndex
	 * and both file filters; every check is a case-sensitive suffix match.
	 */
	public static final String SNOTE2_EXT = ".snb";
	public static final String SNOTE_EBOOK_DIR = PATH_FULL_ROOT_NAME + "/Ebook";
	
	public static final int COPYRIGHT_YEAR = 2011;
	
	/**
	 * Thumbnails are 300 by 533 pixels; a quality of 100 is the top of the 0 to 100 range that
	 * Bitmap.compress takes.
	 */
	public static final int THUMB_WIDTH = 300;
	public static final int THUMB_HEIGHT = 533;
    public static final int THUMB_QUALITY = 100;
    public static final int DEFAULT_CACHESIZE_H = 100;
    /**
     * Page thumbnails are saved as lossy JPEG, while covers use PNG.
     */
    public static final Bitmap.CompressFormat THUMB_FORMAT = Bitmap.CompressFormat.JPEG;
    public static final Bitmap.CompressFormat THUMB_FORMAT_COVER = Bitmap.CompressFormat.PNG;
 
    public static final String PATH_TEMPLATE_BG = "template_bg";
	public static final String PATH_TEMPLATE_PORTRAIT = "template_portrait";
	public static final String PATH_TEMPLATE_LANDSCAPE = "template_landscape";
	
	/**
	 * Both stay 0 until init runs; after that they hold the size measured at that moment and are
	 * not refreshed here when the screen rotates.
	 */
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
    /**
     * These flag values are public and not final, so any caller can reassign them.
     */
    public static int IS_NOTE_OPENED = 1;
    public static int IS_NOTE_NOT_OPENED = 0;

    /**
     * Holds the toast last shown by checkStorageFreeSize; each low-space call replaces it.
     */
    private static Toast mToast = null;
	
	public final static int THUMBNAIL_CREATEMODE_NONE = 0;
	public final static int THUMBNAIL_CRAETEMODE_CROP = 1;
	public final static int THUMBNAIL_CREATEMODE_ROTATE = 2;
	public final static int THUMBNAIL_CREATEMODE_ROTATE_CROP = 3;
    
    /**
     * Written as a side effect of every getProductName call; it stays UNKNOWN until the first
     * call.
     */
    public static int mProductCode = UNKNOWN;
    
    public static final float ANIMATION_CLICK_SCALEX = 0.9f;
    public static final float ANIMATION_CLICK_SCALEY = 0.9f;
    
    public static final float ANIMATION_REVERT_SCALEX = 1.0f;
    public static final float ANIMATION_REVERT_SCALEY = 1.0f;
    
    public static final long ANIMATION_CLICK_DURATION = 150;
    
    public static final String PAGE_LAST_EDITED_TIME = "PAGE_LAST_EDITED_TIME";
    
    public static final String EXTERNAL_APP_CATEGORY_EBOOK = "ebook";
    
	// logcat
	public static final String   SETTING_LOG_KEY_STRING = "d419f479a10c995458ee8b682a86b41a";
 
	/**
	 * Must run before SCREEN_WIDTH or SCREEN_HEIGHT is read; x becomes the width and y the height
	 * in the current orientation.
	 */
	public static final void init(Context context) {
		// init screen size
	    Point point = getScreenSize(context);
		Common.SCREEN_HEIGHT = point.y;
		Common.SCREEN_WIDTH = point.x;
	}

	/**
	 * Display.getSize reports the size for the current rotation, so width and height swap when the
	 * device turns. Each call also writes a verbose log line.
	 */
	public static Point getScreenSize(Context context) {
	    WindowManager windowManager = 
            (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        
        Log.v("COMMON", "getScreenSize %d %d", point.x, point.y);
        return point;
	}
	
	/**
	 * Masks screenLayout down to its size class and returns true for XLARGE or LARGE, so both
	 * count as tablets; IsTabletModel reads the tablet_config resource instead.
	 */
	public final static boolean isTablet(Resources res) {
	    return (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
				== Configuration.SCREENLAYOUT_SIZE_XLARGE
				|| (res.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) 
	    			== Configuration.SCREENLAYOUT_SIZE_LARGE;

	}
	
	/**
	 * A null context gives false instead of throwing.
	 */
	public static boolean hasPermanentMenuKey(Context context) {
        if (context == null) {
            return false;
        }

        return (ViewConfiguration.get(context).hasPermanentMenuKey());
    }
	
	/**
	 * Orientation 0 picks the shorter screen side and any other value picks the longer one. On a
	 * 1080 by 1920 screen, orientation 0 gives 1080 and any other value gives 1920, whatever the
	 * current rotation, because min and max ignore which side is x.
	 */
	public static int getNoteWidth(String notePath){
		
		int width = 0;
		Point screenSize = getScreenSize(SNote.getInstance());
		
	    int pageLayout = SpenNoteFile.getOrientation(notePath);
	    
	    if (pageLayout == 0){
	    	width = Math.min(screenSize.x, screenSize.y);
	    }else{
	    	width = Math.max(screenSize.x, screenSize.y);
	    }
	    
	    return width;
	}
	
	/**
	 * Context must be an Activity, or the cast throws; null does nothing.
	 */
	public static void setTouchable(Context context, boolean flag){
		if(context != null){
			((Activity)context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			// The flag is always cleared first and added back only when flag is false, so the
			// final state depends only on flag and not on the state before the call.
			if(flag == false){
				((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
			}
		}
	}
	
	/**
	 * Undoes lockRotation by letting the system pick the orientation again; context must be an
	 * Activity.
	 */
	public static void releaseRotation(Context context) {
		((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
	}
	
    /**
     * Locks the activity to the orientation matching the current display rotation.
     * @param context
     * @return the current display rotation
     */
    public static int lockRotation(Context context) {
	    Activity activity = (Activity)context;
	    activity.getRequestedOrientation();
	    
	    // get the current rotation
	    Display mDisplay = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = mDisplay.getRotation();

        // get the state(tablet or phone)
        final boolean isTablet = context.getResources().getBoolean(R.bool.tablet_config);
        int config = 0;
        
        // get the orientation suitable for the current state
        if (isTablet) {
            // On tablets rotation 0 is treated as landscape: ROTATION_90 locks reverse portrait,
            // and ROTATION_270 and any unexpected value lock portrait.
            switch (rotation) {
                case Surface.ROTATION_0:
                    config = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
        
                case Surface.ROTATION_90:
                    config = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                    
                case Surface.ROTATION_180:
                    config = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                    
                case Surface.ROTATION_270:
                default:
                    config = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else { // not tablet
            // On phones rotation 0 is treated as portrait: ROTATION_90 locks landscape, and
            // ROTATION_270 and any unexpected value lock reverse landscape.
            switch (rotation){
                case Surface.ROTATION_0:
                    config = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
    
                case Surface.ROTATION_90:
                    config = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
    
                case Surface.ROTATION_180:
                    config = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
    
                case Surface.ROTATION_270:
                default:
                    config = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
            }
        }
        // The orientation stays fixed until releaseRotation or another setRequestedOrientation
        // call.
        activity.setRequestedOrientation(config);
        // Returns the Surface rotation constant (0 to 3), not the orientation constant that was
        // applied.
        return rotation;
    }
	  
	/**
     * Get country field from system property.
     */
    public static String getCountryCode() {
        String countrycode = null;
        try {
            // The property is read through reflection; any exception, such as the class or method
            // not being found, is caught and logged, and null is returned.
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getDeclaredMethod("get", String.class);
            countrycode = (String)method.invoke(null, "ro.csc.countryiso_code");
        } catch (Exception ex) {
            Log.e("COMMON", "getCountryCode failed" + ex);
        }
        return countrycode;
    }
    
    /**
     * Get salescode field from system property.
     */
    public static String getSalesCode() {
        String salesCode = null;
        try {
            // Same reflective lookup as getCountryCode; any failure leaves salesCode null.
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getDeclaredMethod("get", String.class);
            salesCode = (String)method.invoke(null, "ro.csc.sales_code");
        } catch (Exception ex) {
            Log.e("COMMON", "getSalesCode failed" + ex);

        }
        return salesCode;
    }
    
    
    /**
     * Get boolean whether the device country code matches the given one.
     */
    private static boolean isCountryModel(String countryCode) {
        // Only the device value is upper-cased, so the argument must already be upper case. A
        // property of "cn" becomes "CN" and matches IsChineseModel; a null property gives false.
        String modelCode = getCountryCode();
        return (modelCode != null) ? modelCode.toUpperCase().equals(countryCode) : false;
    }
    public static boolean IsChineseModel() {
        return isCountryModel("CN");
    }
    public static boolean IsJPNCModel() {
        return isCountryModel("JP");
    }
    
    public static boolean IsHKTWModel() {
        // Reads the property twice, once for each code; either match returns true.
        return isCountryModel("HK") || isCountryModel("TW");
    }

    public static boolean IsTWModel() {
        return isCountryModel("TW");
    }
    
    private static boolean isOperatorModel(String operatorCode) {
        // Upper-cases the sales code before an exact match, so "chm" and "CHM" both satisfy
        // IsCMCCModel.
        String modelCode = getSalesCode();
        return (modelCode != null) ? modelCode.toUpperCase().equals(operatorCode) : false;
    }
        
    /**
	 * Check for CMCC model
	 * @return boolean
	 */
    public static boolean IsCMCCModel() {
		return isOperatorModel("CHM");
	}
    
 	/**
 	 * Check for CTC model
 	 * @return boolean
 	 */
    public static boolean IsCTCModel() {
    	// Calls SystemProperties directly, with no reflection or upper-casing, so only the exact
    	// "CTC" matches.
    	String modelCode = SystemProperties.get("ro.csc.sales_code");
    	if (modelCode != null && modelCode.equals("CTC")) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    public static boolean IsChineseLocale() {
        boolean isChineseLocale = false;
        // Uses the country of the current default Locale, not the device properties, so the result
        // follows the user's language setting and can change at runtime.
        String locale = Locale.getDefault().getCountry();
        if (locale != null) {
            if (locale.equals("CN")) {
                isChineseLocale = true;
            } 
        }
        return isChineseLocale;
    }


    public static boolean IsTurkishLocale() {
        boolean isTurkishLocale = false;
        String locale = Locale.getDefault().getCountry();
        if (locale != null) {
            if (locale.equals("TR")) {
                isTurkishLocale = true;
            } 
        }
        return isTurkishLocale;
    }

    public static boolean IsUsaModel() {
        // Exact, case-sensitive match against five sales codes; any other code, or null, gives
        // false.
        String sales_code = SystemProperties.get("ro.csc.sales_code");
    	if (sales_code != null) {
    		if ((sales_code.equals("ATT")) || (sales_code.equals("SPT"))
        	     || (sales_code.equals("TMB")) || (sales_code.equals("USC")) || (sales_code.equals("VZW"))){
        		return true;
        	}
    	}
        return false;
    }
    
    public static boolean IsEasyLauncherMode() {
    	// The default passed to getInt is 0, so a missing setting is read as 0 and the method then
    	// returns true.
    	int easymode_key = Settings.System.getInt(SNote.getInstance().getContentResolver(), "easy_mode_switch", 0);
		if (easymode_key == 0) return true;
		else return false;
    }
    
	/* font initialize*/
    public static void initFont(Context context) {
        // Font receives an empty map and SpenFont receives the region fonts from setCountryFont;
        // both objects are built only for what their constructors do, and neither reference is
        // stored.
        HashMap<String, String> fontList = new HashMap<String, String>();
        Font font = new Font(context, fontList);
        HashMap<String, String> SDKfontList = new HashMap<String, String>();
        setCountryFont(SDKfontList);
        SpenFont SDKfont = new SpenFont(context, SDKfontList);
    }
    
    public static void setCountryFont(HashMap<String, String> fontMap){
	    // A null feature string adds nothing. "OPEN" and an empty string add the same three
	    // default fonts, and an unrecognised code adds nothing.
	    String cscFeatureCountryCode = CscFeature.getInstance().getString("CscFeature_SNote_AddOnFontConfig");
	    final String FONT_DIR = "/system/fonts/";
	    if(cscFeatureCountryCode != null){
		    if (cscFeatureCountryCode.equals("OPEN") || cscFeatureCountryCode.equals("")){
		    	// Each entry maps a display name to an absolute file path under FONT_DIR; put
		    	// replaces any entry the map already holds under the same name.
		    	fontMap.put("Choco cooky", FONT_DIR + "Chococooky.ttf");
		    	fontMap.put("Cool jazz", FONT_DIR + "Cooljazz.ttf");
		    	fontMap.put("Rosemary", FONT_DIR + "Rosemary.ttf");
		    	
		    }else if(cscFeatureCountryCode.equals("SEA")){ //southeast asia
		    	fontMap.put("Droid Sans Thai", FONT_DIR + "DroidSansThai.ttf");
		   	}else if(cscFeatureCountryCode.equals("SWA")){ //southwest asia
		    	fontMap.put("SamsungMalayalam", FONT_DIR + "SamsungMalayalam.ttf");
		    	fontMap.put("SamsungBengali", FONT_DIR + "SamsungBengali.ttf");
		    	fontMap.put("SamsungKannada", FONT_DIR + "SamsungKannada.ttf");
		    	fontMap.put("SamsungTelugu", FONT_DIR + "SamsungTelugu.ttf");
		   	}else if(cscFeatureCountryCode.equals("MEA")){ //middle east
		    	fontMap.put("Droid Arabic Kufi", FONT_DIR + "DroidKufi-Regular.ttf");			    		
		    	fontMap.put("Droid Arabic Naskh", FONT_DIR + "DroidNaskh-Regular.ttf");
		   	}else if(cscFeatureCountryCode.equals("KOR")){ //south korea
		    	fontMap.put("Choco cooky", FONT_DIR + "Chococooky.ttf");
		   		fontMap.put("Roseamry", FONT_DIR + "Rosemary.ttf");
		   		fontMap.put("Applemint", FONT_DIR + "Applemint.ttf");
		   	}
	   	}
	}
    
	public static String getPinyinSort(String str)
	{
        ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(str);
        // A null or empty token list returns the input unchanged.
        if(tokens != null && tokens.size() > 0)	{
			StringBuilder sbForSort = new StringBuilder();

			for(HanziToPinyin.Token token : tokens) {
				// Each token adds its target, a space, its source and a space, so two tokens give
				// "t1 s1 t2 s2 " with a trailing space.
				sbForSort.append(token.target).append(' ').append(token.source).append(' ');
			}
			
			return sbForSort.toString();
		}
        
        return str;
	}
	
	 public static void refreshMediaDb(Context context, String path) {
	       
	        Log.d("COMMON", "refreshMediaDb");
	        // A null path falls back to the external storage root, so the media scan covers the
	        // whole volume.
	        if (path == null) {
	            path = Environment.getExternalStorageDirectory().getAbsolutePath();
	        }
	        try {
	            String strURI = "content://com.samsung.android.snoteprovider/fileMgr";
	            // The URI ends in the zone number from SNoteMultiWindow.getZone, so observers of
	            // one zone are told separately. If context is not an Activity, the cast throws,
	            // the exception is caught, and only this notification is skipped.
	            Uri notifyUri = Uri.parse(strURI + "/" + Integer.toString(SNoteMultiWindow.getZone((Activity) context)));
	            context.getContentResolver().notifyChange(notifyUri, null);
	        } catch(ClassCastException e) {
	            Log.w("COMMON", "ClassCastException");
	        }
	        // The media-scan broadcast is still sent after a failed notification.
	        context.sendBroadcast(new Intent(ACTION_MEDIA_SCAN,
	                Uri.parse("file://" + path)));

	        
	        // Runs on the main looper whatever thread calls this. Each call schedules its own
	        // SStreamTask start 1000 ms later, so rapid calls start several tasks.
	        final Handler handler = new Handler(Looper.getMainLooper());
	        handler.postDelayed(new Runnable() {
	            @Override
	            public void run() {
	                new SStreamTask().start();
	            }
	        }, 1000);
	       
	    }
	 
    public static boolean IsTabletModel() {
        // Reads the same tablet_config resource that lockRotation uses, through the application
        // instance.
        return SNote.getInstance().getResources().getBoolean(R.bool.tablet_config);
    }
    
    public static boolean IsSupportDockingTool() {
        // Always returns false.
        return false;
    }

    /**
     * Measured in megabytes: checkStorageFreeSize passes only when more than this much space is
     * free.
     */
    private static final int freeSizeThreshold = 100;
    public static boolean checkStorageFreeSize() {
        boolean res = false;
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        
        // Bytes are divided down to whole megabytes, and the comparison is strict. With 4096-byte
        // blocks, 25600 free blocks is exactly 100 MB and fails, and 100.9 MB truncates to 100 and
        // fails too.
        if ((availableBlocks * blockSize / (1024*1024)) > freeSizeThreshold) {
            res = true; // ok
        }else{
            // Failure also shows a short toast, built on the application instance so it works from
            // any caller.
            mToast = Toast.makeText(SNote.getInstance(), SNote.getInstance().getResources().getString(R.string.string_not_enough_space_in_device_storage_desc), Toast.LENGTH_SHORT);
            mToast.show();
            res = false;
        }
        
        return res;
    }
    
    /**
     * Returns the free bytes on the data partition, with no threshold and no toast, unlike
     * checkStorageFreeSize.
     */
    public static long getAvailableSpaceSize() {
        long availableSize = 0;
        
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong(); 
        availableSize = availableBlocks * blockSize;
        
        return availableSize;
    }
    /**
     * Returns ".spd", ".snb" or null for any other path; a null path throws when endsWith is
     * called.
     */
    public static String getExtension(String filePath) {
        String extension = null;

        if (filePath.endsWith(SNOTE_EXT)) {
            extension = SNOTE_EXT;
        } else if (filePath.endsWith(SNOTE2_EXT)) {
            extension = SNOTE2_EXT;
        }

        return extension;
    }

    public static boolean isSpdFile(String filePath) {
        // Case-sensitive, so "NOTE.SPD" gives false.
        return filePath.endsWith(SNOTE_EXT) ? true : false;
    }

    public static boolean isSnbFile(String filePath) {
        return filePath.endsWith(SNOTE2_EXT) ? true : false;
    }

    /**
     * Returns the index where the extension starts, which for a matching path is length minus 4:
     * "a/b.spd" gives 3. Paths with neither extension give 0.
     */
    public static int getExtentionIndex(String filePath) {
        int index = 0;
        if (filePath.endsWith(SNOTE_EXT)) {
            index = filePath.lastIndexOf(SNOTE_EXT);
        } else if (filePath.endsWith(SNOTE2_EXT)) {
            index = filePath.lastIndexOf(SNOTE2_EXT);
        }
        
        return index;
    }
    
    public static String getHandwritingLanguage(Context context){
    	
    	// Reads the raw system setting; the result is null when the setting does not exist.
    	return Settings.System.getString(context.getContentResolver(), "handwriting_language");
    }
    
    /**
     * read handwriting recognition language
     * @param context context
     * @return return recognition language
     */
    public static String getHandwritingRecognitionLanguage(Context context) {
       // Reads the app's default preferences file, named after the package plus "_preferences";
       // null is returned when the key has never been written.
       SharedPreferences pref = context.getSharedPreferences(
               context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
       final String languageSettingKey = "settings_handwriting_language";
      return pref.getString(languageSettingKey, null);
    }
    
   public static boolean hasSPenFeature(Context context) {
        PackageManager pm = context.getPackageManager();
        String spenFeature = "com.sec.feature.spen_usp";    
        // True only when the device declares this system feature string.
        return pm.hasSystemFeature(spenFeature);

    }
   
   public static FileFilter getSupportAllFileFilter()
   {
       FileFilter mSupportFilter = new FileFilter() {
           public boolean accept(File file) {
			   // Accepts directories as well as note files so that folder browsing can descend
			   // into them.
			   return file.isDirectory() || file.getAbsolutePath().endsWith(Common.SNOTE_EXT)
					   || file.getAbsolutePath().endsWith(Common.SNOTE2_EXT);
           }
       };
       return mSupportFilter;
   }
   
   public static FileFilter getSupportNoteFileFilter()
   {
       FileFilter mSupportFilter = new FileFilter() {
           public boolean accept(File file) {
			   // Only regular files pass, so directories are excluded, unlike
			   // getSupportAllFileFilter.
			   return file.isFile() && (file.getAbsolutePath().endsWith(Common.SNOTE_EXT) ||
					   file.getAbsolutePath().endsWith(Common.SNOTE2_EXT));
           }
       };
       return mSupportFilter;
   }

    /**
     * Every stroke-search broadcast uses this one action; receivers tell them apart by the "MODE"
     * extra.
     */
    private static final String ACTION_DB_UPDATED = "com.samsung.android.snote.action.SNOTE_DB_UPDATED";
    
    public static void sendBroadCastDeleteForStrokeSearch(Context context, String path) {
        // Null or empty paths are ignored; otherwise the path is wrapped in a one-item list and
        // passed to the list overload.
        if (path == null || path.length() == 0) {
            return;
        }
        ArrayList<String> pathList = new ArrayList<String>();
        pathList.add(path);
        sendBroadCastDeleteForStrokeSearch(context, pathList);
    }
    
    public static void sendBroadCastDeleteForStrokeSearch(Context context, ArrayList<String> pathList) {
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_DB_UPDATED);
        intent.putExtra("MODE", "DELETE");
        // A delete also carries its paths under "NEW_PATH", as one string list in a single
        // broadcast.
        intent.putStringArrayListExtra("NEW_PATH", pathList);
        context.sendBroadcast(intent);
        Log.d("COMMON", "send BR delete : "+ACTION_DB_UPDATED);
    }
    
    public static void sendBroadCastInsertForStrokeSearch(Context context, String path) {
        // Null or empty paths are ignored; otherwise the path is wrapped in a one-item list and
        // passed to the list overload.
        if (path == null || path.length() == 0) {
            return;
        }
        ArrayList<String> pathList = new ArrayList<String>();
        pathList.add(path);
        sendBroadCastInsertForStrokeSearch(context, pathList);
    }
    
    public static void sendBroadCastInsertForStrokeSearch(Context context, ArrayList<String> pathList) {
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_DB_UPDATED);
        intent.putExtra("MODE", "INSERT");
        intent.putExtra("NEW_PATH", pathList);
        context.sendBroadcast(intent);
        Log.d("COMMON", "send BR insert : "+ACTION_DB_UPDATED);
    }
    
    public static void sendBroadCastRenameForStrokeSearch(Context context, ArrayList<String[]> pathList) {
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        // Sends one broadcast per pair and logs once after the loop. Element 0 is the old path and
        // element 1 the new one, so each array needs at least two entries.
        for (String[] path : pathList) {
            Intent intent = new Intent();
            intent.setAction(ACTION_DB_UPDATED);
            intent.putExtra("MODE", "RENAME");
            intent.putExtra("OLD_PATH", path[0]);
            intent.putExtra("NEW_PATH", path[1]);
            context.sendBroadcast(intent);
        }
        Log.d("COMMON", "send BR rename : "+ACTION_DB_UPDATED);
    }
    
    public static void sendBroadCastCopyForStrokeSearch(Context context, ArrayList<String[]> pathList) {
        if (pathList == null || pathList.size() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(ACTION_DB_UPDATED);
        ArrayList<String> oldPathList = new ArrayList<String>();
        ArrayList<String> newPathList = new ArrayList<String>();
        // Builds two parallel lists, so the entry at index i of OLD_PATH is the source of the
        // entry at index i of NEW_PATH, all sent in one broadcast.
        for (String[] path : pathList) {
            oldPathList.add(path[0]);
            newPathList.add(path[1]);
        }
        intent.putExtra("MODE", "COPY");
        intent.putStringArrayListExtra("OLD_PATH", oldPathList);
        intent.putStringArrayListExtra("NEW_PATH", newPathList);
        context.sendBroadcast(intent);
        Log.d("COMMON", "send BR copy : "+ACTION_DB_UPDATED);
    }
	
	public static Resources getResources(){
		// Always the application's resources, so no caller context is needed.
		return SNote.getInstance().getResources();
	}
	
	/**
	 * Check whether evernote sync disabled. 
	 * @return true sync blocked
	 */
	public static boolean isDisableEvernoteSync(){
		boolean ret = false;
		// True when the application reports isKnoxEnabled, or when the sales code matches "CHM"
		// through IsCMCCModel.
		if(SNote.getInstance().isKnoxEnabled() || Common.IsCMCCModel()){
			ret = true;
		}

		return ret;
	}
	
	public static int getProductName(){
		int modelType;
	    // Substring checks on ro.product.name run in order and the first match wins, so "hltexx"
	    // gives H_SERIES (0) and "lt03wifi" gives N1_SERIES (1).
	    if(SystemProperties.get("ro.product.name").contains("h3g")
				|| SystemProperties.get("ro.product.name").contains("ha3g")
				|| SystemProperties.get("ro.product.name").contains("hlte")
				|| SystemProperties.get("ro.product.name").contains("flte")) {
			modelType = H_SERIES;
			// Each branch also records the result in mProductCode, so a later read of that field
			// shows the last call's answer.
			mProductCode = H_SERIES;
	    }else if(SystemProperties.get("ro.product.name").contains("lt03")){
	    	modelType = N1_SERIES;
	    	mProductCode = N1_SERIES;
	    }else if(SystemProperties.get("ro.product.name").contains("vienna")){
	    	modelType = V1_SERIES;
	    	mProductCode = V1_SERIES;
	    }else if(SystemProperties.get("ro.product.name").contains("t0lte")
	    		||  SystemProperties.get("ro.product.name").contains("t03g")  ){
	    	modelType = T0_SERIES;
	    	mProductCode = T0_SERIES;
	    }else{
	    	modelType = UNKNOWN;
	    	mProductCode = UNKNOWN;
	    	
	    }
	    
	    return modelType;
	}
	
	/**
	 * Starts at -1.0f, the float form of UNKNOWN, which marks the state before setTSPTypeVal has
	 * run.
	 */
	private static float mTSPType = UNKNOWN;
	public static void setTSPTypeVal() {
	    // Calls getProductName, which also updates mProductCode. For example, a product name
	    // containing "vienna" gives V1_SERIES and a threshold of 50.
	    int productvalue = getProductName();
	    switch (productvalue){
	        case H_SERIES :
	            mTSPType = PALM_REJECTION_THRESHOLD_BY_SURFACESIZE;
	            break;
	        case N1_SERIES :
	            mTSPType = PALM_REJECTION_THRESHOLD_BY_SUMSIZE_N1;
	            break;
	        case V1_SERIES :
	            mTSPType = PALM_REJECTION_THRESHOLD_BY_SUMSIZE_V1;
	            break;
	        case T0_SERIES :
	            mTSPType = PALM_REJECTION_THRESHOLD_BY_SURFACESIZE;
	            break;
	        default :
	            mTSPType = UNKNOWN_MODEL;
	    }   
	}
	
	public static float getPalmRejectionThreshold(){
	    // Returns -1.0f before setTSPTypeVal has run, -9999.0f for an unknown series, or the
	    // series threshold.
	    return mTSPType;

	}
	
	public static SimpleDateFormat getDateFormat(SimpleDateFormat dateFormat) {
        // The first character of the user's date-order setting chooses the pattern: 'M' gives
        // "MMddyy", 'd' gives "ddMMyy", and anything else, such as 'y', gives "yyMMdd".
        char orderDateFormat[] = DateFormat.getDateFormatOrder(SNote.getInstance());
        
        if(orderDateFormat[0] == 'M') { 
            dateFormat = new SimpleDateFormat("MMddyy", Locale.getDefault());
        }
        else if(orderDateFormat[0] == 'd') {
            dateFormat = new SimpleDateFormat("ddMMyy", Locale.getDefault());
        } else {
            dateFormat = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        }        
        
        // Every branch builds a new instance, so callers must use the returned object rather than
        // the one they passed in.
        return dateFormat;
    }
	
    public static final String getVersionInfo() {
       Context ctx = SNote.getInstance();
	    PackageInfo pif = null;
        String vifo = null;

        try {
            // The application instance is a ContextWrapper, so the cast holds. If the package
            // lookup fails, the exception is swallowed and pif stays null.
            pif = ((ContextWrapper) ctx).getPackageManager().getPackageInfo(
                    ((ContextWrapper) ctx).getPackageName(), 0);
            
        } catch(PackageManager.NameNotFoundException e) {
        }
        
        if (pif != null) {
            // The result has the form "versionName/versionCode"; null is returned when the lookup
            // failed.
            vifo = String.format("%s/%d", pif.versionName, pif.versionCode);
        }
        
        return vifo;
    }
    
    /**
     * The delete effect is always disabled.
     */
	public static boolean isDeleteEffectEnabled(){
		return false;
	}
	
	public final static boolean isEnabledAppUpdate(){
		// Always returns false.
		return false;
	}
	
	public static float getDensity(Context context) {
		WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);

		// This is the scale from dp to pixels, equal to the display dpi divided by 160; a 320 dpi
		// screen gives 2.0.
		return metrics.density ;
	}
}
