/*
 * Holds the app's shared static state and the helpers that read it. The state covers storage paths
 * built from the external storage root, the application context and screen size set by init, a
 * private-mode flag, a cached private storage directory, and lazily loaded feature flags. The
 * helpers read system properties, CSC features, settings, resources and the package manager, and
 * announce note database changes as SNOTE_DB_UPDATED broadcasts whose MODE extra names the change.
 * init must run first, because the feature loaders and several other methods use appContext
 * without checking it. The private-path helpers share one cached directory, which
 * getPrivateStorageDir or isPrivatePath fills.
 */
package com.samsung.android.snote.library.appinfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.RestrictionPolicy;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersonaManager;
import android.os.StatFs;
import android.os.SystemProperties;
import android.os.UserManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.privatemode.PrivateModeManager;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.pen.document.SpenNoteFile;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.ui.commom.ChargeNoticeDialog;
import com.samsung.android.snote.control.ui.commom.PositiveCallback;
import com.samsung.android.snote.library.log.Logger;
import com.sec.android.app.CscFeature;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * All members are static, so the class is only used through its name, and final forbids
 * subclasses.
 */
public final class CommonUtils {

	/**
	 * Ends with a slash, so names such as "SnoteData" are appended without a separator, and
	 * toPrivatePath strips exactly this many leading characters from a path.
	 */
	public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * Set only by init; the feature loaders, useQuickMemoShortcut, hasPreferredLauncher,
	 * isLocationTagEnabled and isSReminderInstalled read it without a null check, so they need
	 * init to have run.
	 */
	private static Context appContext;
    /**
     * Not final, but actionMemoDir, importDir and ebookDir copy its value once at class load, so
     * reassigning it later leaves them under the old directory.
     */
    public static String snoteDataDir = rootPath + "SnoteData";
    public static String hiddenActionMemoDir = rootPath + ".ActionMemo";
    public static String tempPath;
    public static final String spenSdkDir = rootPath + "SPenSDK30";
    /**
     * Same text as the starting value of snoteDataDir, but final, so it keeps the original root
     * even if snoteDataDir is reassigned.
     */
    public static final String snoteDataRoot = rootPath + "SnoteData";
	public static final String actionMemoDir = snoteDataDir + File.separator + "Action memo";
	public static final String actionMemoHiddenPath = hiddenActionMemoDir + File.separator;
	public static int displayMode = 1;
	private static boolean windowFlag = false;
    /**
     * Both stay 0 until init copies them from getScreenSize.
     */
    public static int screenHeight;
    public static int screenWidth;

	public static final String importDir = snoteDataDir + "/S Note Import/";
    public static final String exportDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/S Note Export/";
	public static String getExportPath(String paramString)
	{
		// The test is a substring match on the path, so any location inside the private storage
		// tree exports to the fixed private folder; a null or any other path gets exportDir.
		if ((paramString != null) && (paramString.contains("/storage/Private")))
			return "/storage/Private/S Note Export/";
		return exportDir;
	}

	/**
	 * Read and written only through the synchronized static accessors, so every access holds the
	 * class lock.
	 */
	private static boolean privateModeActive = false;
	/**
	 * -1 means updatePenThreshold has not run yet; after it runs the value is either a per-model
	 * value or -9999.
	 */
	private static float penThreshold = -1.0f;

	/**
	 * getImageExtension indexes an extension table by this format's ordinal, so changing the
	 * format changes the file extension it reports.
	 */
	public static final Bitmap.CompressFormat jpegCompressFormat;
	public static final Bitmap.CompressFormat pngCompressFormat;
    public static int defaultViewMode = 1;
    public static int selectedViewMode = 0;
    /**
     * Keeps the last toast shown by hasEnoughStorage or isActivityNotOnTop; each new toast
     * replaces the reference.
     */
    private static Toast toast = null;
	private static boolean coverFlag = false;
	/**
	 * Cache for the private storage root, filled by getPrivateStorageDir or isPrivatePath and read
	 * directly by toPrivatePath and getPrivateSnoteDataDir; nothing here clears it.
	 */
	private static String privateStorageDir = null;
    /**
     * Null means not loaded yet; the load happens in init or on the first isCocktailBarSupported
     * call.
     */
    private static Boolean cocktailBarSupported = null;
	/**
	 * Null means not loaded yet; loadSpenSupport sets it from the pen feature level.
	 */
	private static Boolean spenSupported = null;
    /**
     * Monitors for the second check in the lazy loaders, so that two threads do not both run a
     * loader.
     */
    private static final Object cocktailBarLock;
    private static final Object spenSupportLock;
    /**
     * Product name read once from ro.product.name by loadModelName, then reused by getModelIndex
     * and isBoosterModel.
     */
    private static String modelName;
	
	static
	{
        jpegCompressFormat = Bitmap.CompressFormat.JPEG;
        pngCompressFormat = Bitmap.CompressFormat.PNG;
        cocktailBarLock = new Object();
        spenSupportLock = new Object();
	}

	public static final void init(Context context)
	{
        // Screen size is taken from the context passed in and fixed here; later rotations do not
        // update screenHeight or screenWidth.
        Point localPoint = getScreenSize(context);
        CommonUtils.screenHeight = localPoint.y;
        CommonUtils.screenWidth = localPoint.x;
		// Must be assigned before the two loaders below, which read appContext to reach the
		// package manager.
		appContext = context;
		loadSpenSupport();
		loadCocktailBarSupport();
	}

	public static final Point getScreenSize(Context paramContext)
	{
		Display localDisplay = ((WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point localPoint = new Point();
		// Display.getSize fills the point in pixels for the current rotation, so width and height
		// swap when the device turns.
		localDisplay.getSize(localPoint);
		Logger.debugFormat("Common", "getScreenSize %d %d", Integer.valueOf(localPoint.x), Integer.valueOf(localPoint.y));
		return localPoint;
	}

	public static final boolean isXLargeScreen()
	{
		Resources localResources = SNoteApp.getInstance().getResources();
		// The low four bits of screenLayout are the size class, and 4 is SCREENLAYOUT_SIZE_XLARGE.
		return (0xF & localResources.getConfiguration().screenLayout) == 4;
	}

	public static boolean hasPermanentMenuKey2(Context context)
	{
        // A null context reports no permanent menu key instead of throwing.
        if (context == null) {
            return false;
        } else {
            return ViewConfiguration.get(context).hasPermanentMenuKey();
        }
	}

	public static boolean checkMd5(String string)
	{
		String s = null;
		try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // Hashes the bytes of the string in the platform default charset.
            messagedigest.update(string.getBytes());
            // Signum 1 makes the digest a non-negative number, so toString(16) gives lowercase hex
            // with no minus sign.
            BigInteger biginteger = new BigInteger(1, messagedigest.digest());
            s = biginteger.toString(16);
        } catch (Throwable throwable) {

        }
        // Any failure inside the try, including a null argument, leaves s null, so the comparison
        // returns false.
        return "d419f479a10c995458ee8b682a86b41a".equals(s);
	}

	public static void setAutoOrientation(Context context)
	{
		((Activity)context).setRequestedOrientation(-1);
	}

	public static int lockOrientation(Context paramContext)
	{
		Activity localActivity = (Activity)paramContext;
        localActivity.getRequestedOrientation();
        // Rotation is 0 to 3, counted in quarter turns from the display's natural orientation.
        int rotation = ((WindowManager)localActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        boolean isTabletConfig = paramContext.getResources().getBoolean(R.bool.tablet_config);
        boolean isVerticalTabletConfig = paramContext.getResources().getBoolean(R.bool.vertical_tablet_config);
        int orientation;
        // Wide tablets have landscape as their natural orientation, so the same rotation maps to a
        // different fixed orientation than on phones and portrait tablets.
        if ((isTabletConfig) && (!isVerticalTabletConfig))
        {
        	// Orientation codes: 0 landscape, 1 portrait, 8 reverse landscape, 9 reverse portrait.
        	// Here rotation 1 gives 9 and rotation 3 falls to the default and gives 1.
        	switch (rotation)
        	{
        	default:
        		orientation = 1;
        		break;
        	case 0:
        		orientation = 0;
        		break;
        	case 1:
        		orientation = 9;
        		break;
        	case 2:
        		orientation = 8;
        	}
        }
        else
        {
        	// On a portrait-natural device rotation 0 gives portrait, 1 landscape, 2 reverse
        	// portrait and 3 reverse landscape; a phone turned one quarter (rotation 1) is locked
        	// to 0.
        	switch (rotation)
        	{
        	default:
        		orientation = 8;
        		break;
        	case 0:
        		orientation = 1;
        		break;
        	case 1:
        		orientation = 0;
        		break;
        	case 2:
        		orientation = 9;
        		break;
        	}
        }
        localActivity.setRequestedOrientation(orientation);
        // Returns the display rotation, not the orientation code that was set.
        return rotation;
	}

    private static String getCountryCode()
    {
        String result = null;
        try
        {
            // Calls SystemProperties.get through reflection; any failure is logged and yields
            // null, which isCountry treats as no match.
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[] { String.class });
            result = (String)method.invoke(null, new Object[] { "ro.csc.countryiso_code" });
        }
        catch (Exception localException)
        {
            Logger.debug("COMMON", "getCountryCode failed" +localException);
        }
        return result;
    }

    private static String getSalesCode()
    {
        String result = null;
        try
        {
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[] { String.class });
            result = (String)method.invoke(null, new Object[] { "ro.csc.sales_code" });
        }
        catch (Exception localException)
        {
            Logger.debug("COMMON", "getSalesCode failed" + localException);
        }
        return result;
    }

    private static boolean isCountry(String paramString)
    {
        String str = getCountryCode();
        // Upper-cases with the US locale so the match does not depend on the device language, such
        // as the Turkish dotted i rule; a null code gives false.
        return (str != null) && (str.toUpperCase(Locale.US).equals(paramString));
    }

	public static boolean isChina()
	{
        return isCountry("CN");
	}

	/** The search's voice input uses the Nuance voice service where the platform recognizer is not offered, in China. */
	public static boolean useNuanceVoiceSearch()
	{
		return isChina();
	}

	/** Whether spoken feedback with touch exploration is on, for users who cannot see the screen. */
	public static boolean isAccessibilityEnabled(Context context)
	{
		android.view.accessibility.AccessibilityManager manager = (android.view.accessibility.AccessibilityManager) context
				.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
	}

	/** A hovering pen hides no bar while spoken feedback reads the screen out. */
	public static boolean isToolbarAutoHideDisabled()
	{
		return appContext != null && isAccessibilityEnabled(appContext);
	}

	public static boolean isHongKongOrTaiwan()
	{
        // Reads the country property twice, once for each code.
        return (isCountry("HK")) || (isCountry("TW"));
	}

    public static boolean isTaiwan()
    {
        return isCountry("TW");
    }

    public static boolean isChmSales()
    {
        String str = getSalesCode();
        // Compares without case, while isCtcSales below compares case-sensitively and reads the
        // property directly rather than through reflection.
        return (str != null) && (str.toUpperCase(Locale.US).equals("CHM"));
    }

	public static boolean isCtcSales()
	{
		return "CTC".equals(SystemProperties.get("ro.csc.sales_code"));
	}

    public static boolean isSpecialModel()
    {
        String str = SystemProperties.get("ro.product.name");
        boolean result = false;
        if (str != null)
        {
            // A match is a substring test, so one fragment can cover several product variants; the
            // loop does not break early, and any match sets the result.
            String[] arrayOfString = { "h3gzm", "vikal3gzm", "kltezm", "klteduoszm", "kvoltezm", "trltechn", "trlteduoszm", "trltezm" };
            for (int j = 0; j < 8; j++)
                if (str.contains(arrayOfString[j]))
                    result = true;
        }
        return result;
    }
	public static boolean isChineseLocale()
	{
		// Uses the device's default locale, not the CSC country property used by isChina.
		return "CN".equals(Locale.getDefault().getCountry());
	}

	public static boolean isUnsupportedModel()
	{
		return false;
	}

	public static boolean isTurkeyLocale()
	{
		return "TR".equals(Locale.getDefault().getCountry());
	}

	public static boolean isUsCarrier()
	{
		// True only when the country code is USA, ignoring case, and the sales code is exactly one
		// of the eight listed; the sales code property is read once for each comparison until one
		// matches.
		return ("USA".equalsIgnoreCase(SystemProperties.get("ro.csc.country_code")))
				&& (("ATT".equals(SystemProperties.get("ro.csc.sales_code")))
						|| ("SPR".equals(SystemProperties.get("ro.csc.sales_code")))
						|| ("BST".equals(SystemProperties.get("ro.csc.sales_code")))
						|| ("VMU".equals(SystemProperties.get("ro.csc.sales_code")))
						|| ("TMB".equals(SystemProperties.get("ro.csc.sales_code")))
						|| ("USC".equals(SystemProperties.get("ro.csc.sales_code")))
						|| ("XAS".equals(SystemProperties.get("ro.csc.sales_code")))
				|| "VZW".equals(SystemProperties.get("ro.csc.sales_code")));
	}

	public static boolean isGalaxyBranded()
    {
        CscFeature cscFeature = CscFeature.getInstance();
        boolean bReplaceSecBrandAsGalaxy = cscFeature.getEnableStatus("CscFeature_Common_ReplaceSecBrandAsGalaxy", false);
        // Either the CSC feature flag, which defaults to false when absent, or a JP country code
        // is enough.
        return (bReplaceSecBrandAsGalaxy) || (isCountry("JP"));
    }

	public static boolean isEasyModeOff(ContentResolver paramContentResolver)
	{
        // A missing setting reads as 0, so the method reports easy mode off unless the switch
        // holds a nonzero value.
        int easy_mode = Settings.System.getInt(paramContentResolver, "easy_mode_switch", 0);
        if (easy_mode != 0)
        {
            return false;
        }else
        {
            return true;
        }
	}

	public static void addAddOnFonts(HashMap<String, String> paramHashMap)
	{
        // A null CSC value adds nothing; put overwrites an entry already under the same font name.
        String str1 = CscFeature.getInstance().getString("CscFeature_SNote_AddOnFontConfig");
        if (str1 != null)
        {
            // Region codes add their own set of fonts; any other non-empty code that is not OPEN
            // matches none of the branches and adds nothing.
            if ((!str1.equals("OPEN")) && (!str1.equals("")))
            {
                if (str1.equals("SEA"))
                    paramHashMap.put("Noto Sans Thai", "/system/fonts/NotoSansThai-Regular.ttf");
                else if (str1.equals("SWA"))
                {
                    paramHashMap.put("SamsungMalayalam", "/system/fonts/SamsungMalayalam.ttf");
                    paramHashMap.put("SamsungBengali", "/system/fonts/SamsungBengali.ttf");
                    paramHashMap.put("SamsungKannada", "/system/fonts/SamsungKannada.ttf");
                    paramHashMap.put("SamsungTelugu", "/system/fonts/SamsungTelugu.ttf");
                }
                else if (str1.equals("MEA"))
                {
                    paramHashMap.put("Noto Arabic Kufi", "/system/fonts/NotoSansKufi-Regular.ttf");
                    paramHashMap.put("Noto Arabic Naskh", "/system/fonts/NotoNaskh-Regular.ttf");
                }
                else if (str1.equals("KOR"))
                {
                    paramHashMap.put("Choco cooky", "/system/fonts/Chococooky.ttf");
                    paramHashMap.put("Rosemary", "/system/fonts/Rosemary.ttf");
                    paramHashMap.put("Applemint", "/system/fonts/Applemint.ttf");
                    paramHashMap.put("NanumGothic", "/system/fonts/NanumGothic.ttf");
                }
            }
            else
            {
                // Reached for OPEN or an empty string; these three default fonts are added instead
                // of a regional set.
                paramHashMap.put("Choco cooky", "/system/fonts/Chococooky.ttf");
                paramHashMap.put("Cool jazz", "/system/fonts/Cooljazz.ttf");
                paramHashMap.put("Rosemary", "/system/fonts/Rosemary.ttf");
            }
        }
	}

	public static void refreshMtp(Context paramContext, String paramString)
	{
		// A null context or path sends nothing.
		if ((paramContext != null) && (paramString != null))
		{
			Logger.info("COMMON", "refreshMTP OBJECT_PROP_CHANGED ");
			Intent intent = new Intent("com.android.MTP.OBJECT_PROP_CHANGED");
			intent.putExtra("Path", paramString);
			paramContext.sendBroadcast(intent);
        }
	}

	public static boolean isTabletConfig(Context paramContext)
	{
		return paramContext.getResources().getBoolean(R.bool.tablet_config);
	}

	/**
	 * The colour covers (default covers 07 and 09, with coloured titles) are supported when the
	 * cover list of this build offers them.
	 */
	public static boolean isColorCoverSupported(Context paramContext)
	{
		android.content.res.TypedArray covers = paramContext.getResources().obtainTypedArray(R.array.cover_item_image);
		boolean supported = false;
		// Stops at the first entry that matches either cover; getResourceId returns 0 for a
		// non-resource entry, which never matches.
		for (int i = 0; i < covers.length() && !supported; i++)
		{
			int id = covers.getResourceId(i, 0);
			supported = (id == R.drawable.thumbnail_default_note_cover_07) || (id == R.drawable.thumbnail_default_note_cover_09);
		}
		// The TypedArray must be recycled after obtainTypedArray so that the resource system can
		// reuse it.
		covers.recycle();
		return supported;
	}

	/**
	 * A predefined cover type, as the provider tells them apart: below 19, and neither unset (-1),
	 * custom (1), custom full size (2) nor transparent (4).
	 */
	public static boolean isDefaultType(int coverType)
	{
		// Values are checked one by one: 3 passes, 4 fails, 19 fails because it is not below 19,
		// and a negative value other than -1 such as -5 passes.
		return coverType < 19 && coverType != -1 && coverType != 1 && coverType != 2 && coverType != 4;
	}

	public static boolean isExternalStorageMounted(Context paramContext)
	{
		// Only full read/write mounting counts, because MEDIA_MOUNTED_READ_ONLY is a different
		// state string.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isExternalStoragePath(Context paramContext, String paramString)
	{
		// A plain prefix test against rootPath, so private storage paths outside that root return
		// false.
		return paramString != null && paramString.startsWith(rootPath);
	}

	public static boolean hasEnoughStorage(Context paramContext)
	{
		boolean bEnough = true;
        // Measures the internal data partition, not external storage.
        File file = Environment.getDataDirectory();
        StatFs statfs = new StatFs(file.getPath());
        long blockSizeLong = statfs.getBlockSizeLong();
        long availableBlocks = statfs.getAvailableBlocksLong();
		// Free space is converted to whole megabytes by integer division, so 100.9 MB becomes 100
		// and is still not enough; a toast is shown before false is returned.
		if (100L >= availableBlocks * blockSizeLong / 1048576L)
		{
			bEnough = false;
			CommonUtils.toast = Toast.makeText(paramContext, paramContext.getResources().getString(R.string.string_not_enough_space_in_device_storage_desc), Toast.LENGTH_SHORT);
			CommonUtils.toast.show();
		}
		return bEnough;
	}

	public static long getAvailableStorageBytes()
	{
        StatFs localStatFs = new StatFs(Environment.getDataDirectory().getPath());
		// The block size and the block count are both longs, so large partitions do not overflow
		// the multiplication.
		return localStatFs.getBlockSizeLong() * localStatFs.getAvailableBlocksLong();
	}

	public static String getSnoteExtension(String paramString)
	{
		// Case-sensitive, so a name ending in ".SPD" returns null; a null name throws.
		if (paramString.endsWith(".spd"))
			return ".spd";
		if (paramString.endsWith(".snb"))
			return ".snb";
		return null;
	}

	public static boolean isSpdFile(String paramString)
	{
		return paramString.endsWith(".spd");
	}

	public static boolean isSnbFile(String paramString)
	{
		return paramString.endsWith(".snb");
	}

	public static int getExtensionIndex(String paramString)
	{
		// Start of the extension, so substring(0, index) is the base name: "a.spd" gives 1. A name
		// with neither extension gives 0, not its length.
		int index = 0;
        if (paramString.endsWith(".spd")) {
            index = paramString.lastIndexOf(".spd");
		} else if (paramString.endsWith(".snb")) {
            index = paramString.lastIndexOf(".snb");
        }
        return index;
	}

	public static boolean hasSpenFeature(Context paramContext)
	{
		// True when the feature is declared at any version, while isSpenSupported also requires
		// version 3.
		return paramContext.getPackageManager().hasSystemFeature("com.sec.feature.spen_usp");
	}

	public static FileFilter getFolderFilter()
	{
		// Returns a new filter object on each call.
		return new FolderFilter();
	}

	public static FileFilter getSnoteFileFilter()
	{
		return new SnoteFileFilter();
	}

	public static void notifyDbDeleted(Context paramContext, String paramString)
	{
		notifyDbDeletedWithFlag(paramContext, paramString, false);
	}

    public static void notifyDbDeletedWithFlag(Context paramContext, String paramString, boolean paramBoolean)
    {
        // A null or empty path sends no broadcast.
        if ((paramString == null) || (paramString.length() == 0))
            return;

        ArrayList<String> localArrayList = new ArrayList<String>();
        localArrayList.add(paramString);
        sendDbDeletedBroadcast(paramContext, localArrayList, paramBoolean);
    }

	public static void notifyDbDeletedList(Context paramContext, ArrayList<String> paramArrayList)
	{
		sendDbDeletedBroadcast(paramContext, paramArrayList, false);
	}

	private static void sendDbDeletedBroadcast(Context paramContext, ArrayList<String> paramArrayList, boolean paramBoolean)
	{
		// Every delete broadcast goes through here; a null or empty list sends nothing.
		if ((paramArrayList == null) || (paramArrayList.size() == 0))
			return;
        Intent localIntent = new Intent();
        localIntent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
        // Lets receivers tell a delete made while locking a file apart from an ordinary delete;
        // the public helpers other than notifyDbDeletedWithFlag pass false.
        localIntent.putExtra("CallDuringLockFile", paramBoolean);
		localIntent.putExtra("MODE", "DELETE");
        localIntent.putStringArrayListExtra("NEW_PATH", paramArrayList);
        paramContext.sendBroadcast(localIntent);
		Logger.info("COMMON", "send BR delete : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
	}

    public static void notifyDbUpdated(Context paramContext, String paramString)
    {
        // A null or empty path sends no broadcast.
        if ((paramString == null) || (paramString.length() == 0))
            return;

        ArrayList<String> localArrayList = new ArrayList<String>();
        localArrayList.add(paramString);
        if (localArrayList.size() == 0)
            return;
        Intent localIntent = new Intent();
        localIntent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
        localIntent.putExtra("MODE", "UPDATE");
        localIntent.putStringArrayListExtra("NEW_PATH", localArrayList);
        paramContext.sendBroadcast(localIntent);
        Logger.info("COMMON", "send BR update : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
    }

	public static void notifyDbInserted(Context paramContext, String paramString)
	{
		// A null or empty path sends no broadcast.
		if ((paramString == null) || (paramString.length() == 0))
			return;
        ArrayList localArrayList = new ArrayList();
		localArrayList.add(paramString);
		if (localArrayList.size() == 0)
			return;
        Intent localIntent = new Intent();
        localIntent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
		localIntent.putExtra("MODE", "INSERT");
        localIntent.putExtra("NEW_PATH", localArrayList);
        paramContext.sendBroadcast(localIntent);
		Logger.info("COMMON", "send BR insert : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
	}

	public static void notifyDbRenamed(Context paramContext, ArrayList<String[]> paramArrayList)
	{
		if ((paramArrayList == null) || (paramArrayList.size() == 0))
			return;
        // One broadcast per pair, with element 0 as OLD_PATH and element 1 as NEW_PATH; an array
        // shorter than two throws.
        for (String[] arrayOfString : paramArrayList)
        {
            Intent localIntent = new Intent();
            localIntent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
            localIntent.putExtra("MODE", "RENAME");
            localIntent.putExtra("OLD_PATH", arrayOfString[0]);
            localIntent.putExtra("NEW_PATH", arrayOfString[1]);
            paramContext.sendBroadcast(localIntent);
        }
        Logger.info("COMMON", "send BR rename : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
	}

	public static void notifyDbCopied(Context paramContext, ArrayList<String[]> paramArrayList)
	{
		if ((paramArrayList == null) || (paramArrayList.size() == 0))
			return;
        Intent localIntent = new Intent();
        localIntent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
        ArrayList<String> localArrayList1 = new ArrayList<String>();
        ArrayList<String> localArrayList2 = new ArrayList<String>();
        // The two lists stay in step, so entry i of OLD_PATH is the source of entry i of NEW_PATH,
        // and all pairs go out in a single broadcast.
        for (String[] arrayOfString : paramArrayList)
        {
            localArrayList1.add(arrayOfString[0]);
            localArrayList2.add(arrayOfString[1]);
        }
        localIntent.putExtra("MODE", "COPY");
        localIntent.putStringArrayListExtra("OLD_PATH", localArrayList1);
        localIntent.putStringArrayListExtra("NEW_PATH", localArrayList2);
        paramContext.sendBroadcast(localIntent);
        Logger.info("COMMON", "send BR copy : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
	}

	public static void notifyDbTriggered(Context paramContext)
	{
        Intent localIntent = new Intent();
        localIntent.setAction("com.samsung.android.snote.action.SNOTE_DB_UPDATED");
        // Carries no paths, only the TRIGGER mode.
        localIntent.putExtra("MODE", "TRIGGER");
        paramContext.sendBroadcast(localIntent);
        Logger.info("COMMON", "send BR insert : com.samsung.android.snote.action.SNOTE_DB_UPDATED");
	}


	public static Resources getResources2(Context paramContext)
	{
		return paramContext.getResources();
	}

	public static Drawable getDrawable3(Context paramContext, int paramInt)
	{
		return paramContext.getResources().getDrawable(paramInt);
	}

	public static boolean isKnoxMode(Context context)
	{
		// Version "2.0" of the returned bundle uses its isKnoxMode flag; any other version falls
		// back to the package name prefix.
		Bundle info = PersonaManager.getKnoxInfoForApp(context);
		return "2.0".equals(info.getString("version")) ? "true".equals(info.getString("isKnoxMode"))
				: context.getPackageName().startsWith("sec_container_");
	}

	public static boolean isInKnox(Context paramContext)
	{
		// Same result as isKnoxMode.
		return isKnoxMode(paramContext);
	}

	private static void loadModelName()
	{
		modelName = SystemProperties.get("ro.product.name");
	}

	public static int getModelIndex()
	{
        // Loads the product name only on the first call; after that the cached name is reused.
        if (modelName == null) {
            loadModelName();
        }
        int index = -1;
        if (modelName != null) {
            // Checks run in this order and the first match wins, so "klteduoszm" contains "klte"
            // and gives 4; a name that matches nothing stays -1.
            if ((modelName.contains("h3g"))
                    || (modelName.contains("ha3g"))
                    || (modelName.contains("hlte"))
                    || (modelName.contains("flte"))) {
                index = 0;
            } else if (modelName.contains("lt03")) {
                index = 1;
            } else if (modelName.contains("vienna")) {
                index = 2;
            } else if ((modelName.contains("klte"))
                    || (modelName.contains("k3g"))
                    || (modelName.contains("m2alte"))
                    || (modelName.contains("kqlte"))) {
                index = 4;
            } else if ((modelName.contains("t0lte"))
                    || (modelName.contains("t03g"))) {
                index = 3;
            } else if (modelName.contains("chagall")) {
                index = 5;
            } else if (modelName.contains("klimt")) {
                index = 6;
            }
        }
        return index;
	}

	public static boolean isBoosterModel()
	{
        // Shares the product name cache with getModelIndex.
        if (modelName == null) {
            loadModelName();

        }
        boolean result = false;
        if ((modelName != null) && (modelName.contains("trlte")))
        {
            result = true;
        }
        // Logs the result on every call.
        Logger.verbose("Common", "isBoosterModel " + result);
        return result;
	}

	public static void updatePenThreshold()
	{
        // Indexes 0 and 3 give 25, 1 and 4 give 45, 2 and 5 give 50; index 6 and -1 fall to the
        // default -9999.
        switch (getModelIndex())
        {
            default:
                penThreshold = -9999.0f;
                break;
            case 0:
                penThreshold = 25.0f;
                break;
            case 1:
                penThreshold = 45.0f;
                break;
            case 2:
                penThreshold = 50.0f;
                break;
            case 3:
                penThreshold = 25.0f;
                break;
            case 4:
                penThreshold = 45.0f;
                break;
            case 5:
                penThreshold = 50.0f;
                break;
        }
	}

	public static float getPenThreshold()
	{
        // Stays -1 until updatePenThreshold has run.
        return penThreshold;
	}

	public static SimpleDateFormat getDateFormat(Context paramContext)
	{
        // The array holds 'd', 'M' and 'y' in the user's preferred order; only the first character
        // chooses the pattern.
        char[] arrayOfChar = DateFormat.getDateFormatOrder(paramContext);
		if (arrayOfChar[0] == 'M')
			return new SimpleDateFormat("MMddyy", Locale.getDefault());
		if (arrayOfChar[0] == 'd')
			return new SimpleDateFormat("ddMMyy", Locale.getDefault());
		// A year-first order, or any other first character, gets yyMMdd; every pattern has six
		// digits and no separators.
		return new SimpleDateFormat("yyMMdd", Locale.getDefault());
	}

	public static final String getAppVersion(Context paramContext)
	{
        PackageInfo pkginfo = null;
		try {
            // Looks up this app's own package, so NameNotFoundException is unexpected; if it
            // happens the method returns null.
            pkginfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
        }
        if (pkginfo != null) {
           // Joins the name and code with a slash: name "x" with code 5 gives "x/5".
           return String.format("%s/%d", pkginfo.versionName, pkginfo.versionCode);
        }
        return null;
	}

	public static final boolean isDisabledBuild()
	{
		return false;
	}

	public static float getDisplayDensity(Context paramContext)
	{
        WindowManager localWindowManager = (WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE);
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        // density is dpi divided by 160, so a 480 dpi screen gives 3.0.
        localWindowManager.getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}


	public static boolean isJapan()
	{
		// Uses the CSC country property, not the locale.
		return isCountry("JP");
	}

	/**
	 * Sync is off where the S Note sync client of the cloud service is not installed.
	 */
	public static boolean isSyncDisabled(Context paramContext)
	{
		return !com.samsung.android.snote.control.core.resolver.DbManager.checkEnableSnoteSync(paramContext);
	}

	public static boolean isCloudSyncDefault(Context paramContext)
	{
		return com.samsung.android.snote.control.core.sync.SyncAccountHelper.getSyncType(paramContext) == com.samsung.android.snote.model.provider.SyncType.SYNC_TYPE_SCLOUD;
	}

	/**
	 * The maker's lists select several items by dragging (setTwMultiSelectedListener).
	 */
	public static boolean isMultiSelectSupported()
	{
		// getMethods lists public methods, inherited ones included; the match is on the name only,
		// and the search runs again on each call.
		for (java.lang.reflect.Method method : android.widget.AbsListView.class.getMethods())
		{
			if (method.getName().equals("setTwMultiSelectedListener"))
				return true;
		}
		return false;
	}

	public static boolean isAccountsModificationBlocked(Context paramContext)
	{
        UserManager localUserManager = (UserManager)paramContext.getSystemService("user");
        // The restriction is absent, and so false, unless a policy has set it.
        return localUserManager.getUserRestrictions().getBoolean("no_modify_accounts", false);
	}

	public static boolean isActivityNotOnTop(Context context, Class<?> paramClass)
	{
        boolean result = false;
        // getRunningTasks lists at most 10 tasks, most recent first.
        List<ActivityManager.RunningTaskInfo> localList = ((ActivityManager)context.getSystemService("activity")).getRunningTasks(10);
        if (localList != null) {
            // the first task of this package is skipped
            int topActivityType = 1;

            for (ActivityManager.RunningTaskInfo localRunningTaskInfo : localList)
            {
                Logger.debug("ACTIVITY_SERVICE", "topActivity :: " + localRunningTaskInfo.topActivity.getClassName());
                Logger.debug("ACTIVITY_SERVICE", "baseActivity :: " + localRunningTaskInfo.baseActivity.getClassName());

                // Tasks that belong to other packages are ignored.
                if (!localRunningTaskInfo.topActivity.getPackageName().equals(context.getPackageName()))
                    continue;
                if (topActivityType != 0)
                {
                    topActivityType = 0;
                    continue;
                }
                // A later task of this package with the given class on top counts as already
                // running: a please-wait toast is shown and false is returned.
                if (!localRunningTaskInfo.topActivity.getClassName().equals(paramClass.getName()))
                    continue;
                toast = Toast.makeText(context, context.getResources().getString(R.string.string_please_wait_dot_dot_dot), Toast.LENGTH_SHORT);
                toast.show();
                return result;
            }
        }
        // Reached when the list is null or no later task of this package has the class on top.
        return true;
	}

	public static String getPrivateStorageDir(Context paramContext)
	{
        String str1 = null;
		// Once a non-null directory is cached it is returned without asking the system again.
		if (privateStorageDir != null)
			str1 = privateStorageDir;
		else try
		{
            str1 = PrivateModeManager.getPrivateStorageDir(paramContext);
            // A null result is stored too, which leaves the cache empty, so the next call asks
            // again.
            privateStorageDir = str1;
        } catch (NoClassDefFoundError localNoClassDefFoundError) {
            localNoClassDefFoundError.printStackTrace();
        } catch (NoSuchMethodError localNoSuchMethodError) {
			localNoSuchMethodError.printStackTrace();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
		return str1;
	}

	/**
	 * With the directory already cached this appends "/SnoteData". Otherwise it appends the same
	 * suffix to the value from PrivateModeManager and does not cache it.
	 */
	public static String getPrivateSnoteDataDir(Context paramContext)
	{
        String str2 = null;
		if (privateStorageDir != null)
			str2 = privateStorageDir + "/SnoteData";
		else try
		{
            str2 = PrivateModeManager.getPrivateStorageDir(paramContext);
            // A null directory stays null instead of becoming "null/SnoteData".
            if (str2 != null)
                str2 = str2 + "/SnoteData";
		} catch(NoClassDefFoundError localNoClassDefFoundError) {
			localNoClassDefFoundError.printStackTrace();
        } catch(NoSuchMethodError localNoSuchMethodError) {
			localNoSuchMethodError.printStackTrace();
        } catch (Exception localException) {
			localException.printStackTrace();
        }
		return str2;
	}

	public static boolean isPrivateModeEnabled(Context paramContext)
	{
		// The context is not consulted; the result is only the flag last set by
		// setPrivateModeActive.
		return isPrivateModeActive();
	}

    public static synchronized boolean isPrivateModeActive()
    {
        return privateModeActive;
    }

    public static synchronized boolean isPrivateStorageMounted(Context paramContext)
    {
        boolean openPrivateStorage = false;
        try {
            // Asks the system on each call without caching; any error is printed and gives false.
            openPrivateStorage = PrivateModeManager.isPrivateStorageMounted(paramContext);
        } catch(NoClassDefFoundError localNoClassDefFoundError) {
			localNoClassDefFoundError.printStackTrace();
        } catch (NoSuchMethodError localNoSuchMethodError) {
             localNoSuchMethodError.printStackTrace();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return openPrivateStorage;
    }

    public static synchronized void setPrivateModeActive(boolean paramBoolean)
    {
        privateModeActive = paramBoolean;
    }

	public static int getPrivateStatus(Context paramContext, ArrayList<String> paramArrayList)
	{
        int privateCount = 0;
        int result = 0;
        Iterator localIterator = paramArrayList.iterator();

        while (true)
        {
            if (!localIterator.hasNext())
            {
                // An empty list has no private paths and so also gives 1. For example, three paths
                // with one private give -1.
                if (privateCount == 0)
                    result = 1; //in normal folder
                else
                if (privateCount == paramArrayList.size())
                    result = 0; //in private folder
                else
                    result = -1; //mixed
                break;
            }
            String str = (String)localIterator.next();
            if (!isPrivatePath(paramContext, str))
                continue;
            privateCount = privateCount + 1;
        }
        return result;
	}

	public static boolean isPrivatePath(Context paramContext, String paramString)
	{
        boolean isPrivatePath = false;
        if (paramString == null)
            isPrivatePath = false;
        else
        {
            // A failed query returns null and leaves the cache empty, so it is retried on the next
            // call.
            if (privateStorageDir == null)
                privateStorageDir = queryPrivateStorageDir(paramContext);
            if (privateStorageDir != null)
            {
                // A substring test, so the private directory may appear anywhere in the path, not
                // only at its start.
                if (paramString.contains(privateStorageDir))
                    isPrivatePath = true;
                else
                    isPrivatePath = false;
            }
        }
		return isPrivatePath;
	}

	private static String queryPrivateStorageDir(Context paramContext)
	{
		String str = null;
		try {
			str = PrivateModeManager.getPrivateStorageDir(paramContext);
		} catch (NoClassDefFoundError localNoClassDefFoundError) {
			localNoClassDefFoundError.printStackTrace();
        } catch (NoSuchMethodError localNoSuchMethodError) {
			localNoSuchMethodError.printStackTrace();
        } catch (Exception localException) {
			localException.printStackTrace();
        }

		return str;
	}

	public static String toPrivatePath(String paramString)
	{
        String str = null;
		// Needs the cache to be filled first; otherwise the result is null. The input must start
		// with rootPath: rootPath + "SnoteData/a.spd" becomes the private directory +
		// "/SnoteData/a.spd". A path shorter than rootPath throws StringIndexOutOfBoundsException.
		if ((privateStorageDir != null) && (paramString != null) && (paramString.length() != 0))
			str = privateStorageDir + "/" + paramString.substring(rootPath.length());
		return str;
	}

	public static String toNormalPath(Context paramContext, String paramString)
	{
		String str1 = null;
		String str2 = getPrivateSnoteDataDir(paramContext);
		if ((paramString != null) && (paramString.length() != 0) && (str2 != null))
		{
			// Drops as many leading characters as the private SnoteData directory has, so the path
			// must start with that directory; the rest is placed under snoteDataDir.
			String str3 = paramString.substring(str2.length());
			//snoteDataDir is equivalent to rootPath + "SnoteData"
			if (str3.startsWith("/"))
				str1 = snoteDataDir + str3;
			else
				str1 = snoteDataDir + "/" + str3;
        }

			return str1;
	}

	public static String getPrivateLabel(Context paramContext)
	{
		return paramContext.getString(R.string.string_private);
	}

	public static boolean isCocktailBarSupported()
	{
		// First check without the lock for speed, second check under it so that the loader runs
		// once.
		if (cocktailBarSupported == null)
			synchronized (cocktailBarLock)
			{
				if (cocktailBarSupported == null)
					loadCocktailBarSupport();
			}
		// init must have set appContext first; otherwise the loader leaves the value null and
		// unboxing throws NullPointerException.
		return cocktailBarSupported.booleanValue();
	}

	public static boolean isPrivateModeReady(Context paramContext)
	{
		boolean result = false;
		// An active flag reports ready at once without asking PrivateModeManager.
		if (isPrivateModeActive())
			result = true;
		else try {
			result = PrivateModeManager.isReady(paramContext);
		} catch(NoClassDefFoundError localNoClassDefFoundError) {
			localNoClassDefFoundError.printStackTrace();
		}
		return result;
	}

	public static boolean isSdkDisabled()
	{
		return false;
	}

	public static boolean isLegacyDisabled()
	{
		return false;
	}

	public static void setCoverType(Context paramContext, int paramInt)
	{
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        SharedPreferences.Editor localEditor = sharedpreferences.edit();
        localEditor.putInt("cover_type", paramInt);
        // commit writes synchronously, so getSavedCoverType sees the value as soon as this
        // returns.
        localEditor.commit();
	}

	public static int getCoverType(Context paramContext)
	{
        // 2 is also the default that getSavedCoverType uses when nothing was saved.
        int result = 2;
        ScoverManager localScoverManager = new ScoverManager(paramContext);
        if (localScoverManager.getCoverState() != null)
        {
            // Reads the live cover state; getCoverState is called a second time to read the type.
            result = localScoverManager.getCoverState().getType();
        }
        return result;
	}

	public static int getSavedCoverType(Context paramContext)
	{
        SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
        // Returns the type last stored by setCoverType, not the cover currently attached.
        return localSharedPreferences.getInt("cover_type", 2);
	}

	public static boolean isSpenSupported()
	{
		if (spenSupported == null)
			synchronized (spenSupportLock)
			{
                // Checked again under the lock so that the loader runs only once.
                if (spenSupported == null)
				    loadSpenSupport();
            }
		return spenSupported.booleanValue();
	}

    private static void loadSpenSupport()
    {
        try
        {
            int spenLevel = getSystemFeatureLevel(appContext.getPackageManager(), "com.sec.feature.spen_usp");
            // Only feature version 3 counts; an undeclared feature reads as 0 and gives false.
            if (spenLevel == 3)
            {
                spenSupported = Boolean.valueOf(true);
            }else
            {
                spenSupported = Boolean.valueOf(false);
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Version of a system feature as the device declares it, or 0 when it is not declared.
     */
    private static int getSystemFeatureLevel(PackageManager packageManager, String name)
    {
        android.content.pm.FeatureInfo[] features = packageManager.getSystemAvailableFeatures();
        if (features != null)
        {
            // Returns the version of the first feature with a matching name; a declared feature
            // with no version also reports 0.
            for (android.content.pm.FeatureInfo feature : features)
            {
                if (name.equals(feature.name))
                {
                    return feature.version;
                }
            }
        }
        return 0;
    }

	private static void loadCocktailBarSupport()
	{
		try
		{
			PackageManager localPackageManager = appContext.getPackageManager();
			// Any declared version of the cocktail bar feature counts.
			cocktailBarSupported = Boolean.valueOf(localPackageManager.hasSystemFeature("com.sec.feature.cocktailbar"));
		}
		catch (Exception localException)
		{
			// On failure cocktailBarSupported stays null, and the next isCocktailBarSupported call
			// tries again.
			localException.printStackTrace();
		}
	}

	public static boolean isSideSyncSourceConnected(Context paramContext)
	{
		// Only the value 1 counts; a missing setting reads as 0.
		if (Settings.System.getInt(paramContext.getContentResolver(), "sidesync_source_connect", 0) == 1)
			return true;
		return false;
	}

	/**
	 * The context must be an Activity with a decor view.
	 */
	public static boolean isRtlLayout(Context paramContext)
	{
		return ((Activity)paramContext).getWindow().getDecorView().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	public static void setCoverFlag(boolean paramBoolean)
	{
        coverFlag = paramBoolean;
	}

	public static boolean getCoverFlag()
	{
        return coverFlag;
	}

	/**
	 * True while a quick memo widget of this app is on the home screen: a note set as a shortcut
	 * is then handed to that widget instead of getting a launcher shortcut.
	 */
	public static boolean useQuickMemoShortcut()
	{
		android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(appContext);
		// Any placed instance of that widget provider in this package counts.
		return manager != null && manager.getAppWidgetIds(new ComponentName(appContext.getPackageName(),
				"com.samsung.android.snote.control.ui.quickmemo.quickmemowidget.PushAndAttachWidget")).length > 0;
	}

    public static boolean hasPreferredLauncher()
    {
        boolean bHasPreferredLauncher = false;
        PackageManager localPackageManager = appContext.getPackageManager();
        if (localPackageManager != null) {
            ArrayList<IntentFilter> filters = new ArrayList<IntentFilter>();
            List<ComponentName> activities = new ArrayList<ComponentName>();
            // Fills the lists with the preferred activities registered for that launcher package,
            // whatever their intent filters.
            localPackageManager.getPreferredActivities(filters, activities, "com.sec.android.app.launcher");
            if (activities.size() > 0) {
                bHasPreferredLauncher = true;
            }
        }
        return bHasPreferredLauncher;
    }

    public static final String getExtraKey(int paramInt)
    {
        // For example, 3 gives "Extra3".
        return "Extra" + paramInt;
    }

	public static final String getImageExtension()
	{
        // The order follows Bitmap.CompressFormat, which declares JPEG, PNG and WEBP, so JPEG's
        // ordinal 0 picks ".jpg".
        final String[] imageExtensions = { ".jpg", ".png", ".webp" };
        return imageExtensions[jpegCompressFormat.ordinal()];
	}

    public static final boolean isLocationTagEnabled()
    {
        // Location mode 0 means location is off for the whole device.
        if (Settings.Secure.getInt(appContext.getContentResolver(), "location_mode", 0) != 0)
        {
            return Settings.System.getInt(appContext.getContentResolver(), "tag_current_location_snote", 0) == 1;
        }
        else
        {
            // Clears the per-app tagging setting, so switching location back on does not bring
            // tagging back by itself.
            Settings.System.putInt(appContext.getContentResolver(), "tag_current_location_snote", 0);
            return false;
        }
    }

    public static final boolean isSReminderInstalled()
    {
        boolean bInstalled;
        try
        {
            // Only the NameNotFoundException outcome matters; an installed package, even if
            // disabled, counts as installed.
            appContext.getPackageManager().getApplicationInfo("com.samsung.android.app.sreminder", 0);
            bInstalled = true;
        }
        catch (PackageManager.NameNotFoundException localNameNotFoundException)
        {
            bInstalled = false;
        }
        return bInstalled;
    }

    public static final boolean isQuickNote(String paramString)
    {
        // Reads the app name stored in the note file; either of the two quick note names counts.
        return ("Quick Note".equals(SpenNoteFile.getAppName(paramString))) || ("Quick Note In Call".equals(SpenNoteFile.getAppName(paramString)));
    }


	public static void setWindowFlag(Context context, boolean paramBoolean)
	{
        // The flag is stored before the window is touched, so getWindowFlag reflects the new value
        // at once.
        windowFlag = paramBoolean;
        Activity activity = (Activity)context;
        android.view.WindowManager.LayoutParams attribute = activity.getWindow().getAttributes();
        // Setting the window's own attributes back makes the window apply its layout again.
        activity.getWindow().setAttributes(attribute);
	}

	public static boolean getWindowFlag()
	{
        return windowFlag;
	}

	public static RestrictionPolicy getRestrictionPolicy(Context paramContext)
	{
        RestrictionPolicy localObject = null;
        EnterpriseDeviceManager localEnterpriseDeviceManager = (EnterpriseDeviceManager)paramContext.getSystemService("enterprise_policy");
        // Null when the enterprise policy service is not available.
        if (localEnterpriseDeviceManager != null)
            localObject = localEnterpriseDeviceManager.getRestrictionPolicy();
		return localObject;
	}

	/**
	 * Shows the mobile network charge notice when it applies; OK confirms and changes nothing.
	 */
	public static void setupButtonListeners(FragmentActivity paramv4FragmentActivity)
	{
        ChargeNoticeDialog localObject = new ChargeNoticeDialog(paramv4FragmentActivity, 0);
        // The dialog object is created on each call but shown only when needShowDialog says so.
        if (localObject.needShowDialog())
        {
            // Declared final so that the anonymous OK listener below can capture it.
            final PositiveCallback positiveListener = new NoOpPositiveCallback();
            localObject.setOKButtonClickListener(new ChargeNoticeDialog.OnOKButtonClickListener() {
                public void okClicked() {
                    positiveListener.onConfirm();
                }
            });
            localObject.createAndShow();
        }
	}

	public static boolean isPackageVersionSupported(Context paramContext, String paramString)
	{
		boolean result = false;
        try {
            byte localByte;
            // Only these two packages use the version-name rule; all others use the target SDK
            // rule.
            if ((!"com.samsung.android.chartbuilder".equals(paramString)) && (!"com.samsung.sec.sketch".equals(paramString)))
                localByte = 0;
			else {
                localByte = 1;
            }
            PackageInfo localPackageInfo = paramContext.getPackageManager().getPackageInfo(paramString, 0);
            if (localByte != 0) {
                // The first three characters of versionName decide: "1.1.05" gives "1.1" and so
                // false, and "2.0.1" gives true. A versionName shorter than three characters
                // throws StringIndexOutOfBoundsException, which is not caught.
                String subString = localPackageInfo.versionName.substring(0, 3);
                boolean bVersionSupport = "1.1".equals(subString);
                if (!bVersionSupport) {
                    result = true;
                }
            } else {
                int sdkVersion = Build.VERSION.SDK_INT;
                // True when the device SDK is newer than the package's target, for example SDK 21
                // against target 19.
                if (sdkVersion > localPackageInfo.applicationInfo.targetSdkVersion) {
                    result = true;
                }
            }
        } catch(PackageManager.NameNotFoundException localNameNotFoundException) {
            // A package that is not installed is logged and reported as not supported.
            Logger.error("COMMON", "Unable to obtain package info: ", localNameNotFoundException);
            result = false;
        }
        return result;
	}

	public static void openSamsungApps(Context paramContext, String paramString)
	{
        Intent localIntent = new Intent();
        // An explicit component in another package; the GUID extra carries the id passed in.
        localIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
        localIntent.putExtra("directcall", true);
        localIntent.putExtra("callerType", 1);
        localIntent.putExtra("GUID", paramString);
        // NEW_TASK allows starting from a non-activity context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // If nothing resolves the intent, nothing happens; the catch still covers the activity
        // disappearing between the check and the start.
        if (localIntent.resolveActivity(paramContext.getPackageManager()) != null) {
            try {
                paramContext.startActivity(localIntent);
            } catch (ActivityNotFoundException localActivityNotFoundException) {
                localActivityNotFoundException.printStackTrace();
                }
          return;
    	  }
	}

	/**
	 * Checks the calling process or, outside IPC, this app.
	 */
	public static boolean hasPermission(Context context, String paramString)
	{
		return context.checkCallingOrSelfPermission(paramString) == PackageManager.PERMISSION_GRANTED;
	}

    /**
     * Built from snoteDataDir's value at class load, which is already set because that field comes
     * earlier in the file.
     */
    public static final String ebookDir = snoteDataDir + "/Ebook";
}
