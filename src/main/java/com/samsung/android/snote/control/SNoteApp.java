package com.samsung.android.snote.control;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.samsung.android.sdk.imagefilter.Sif;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.filemanager.OnFolderChangedListener;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.control.ui.widget.WidgetShortcutTransparentProvider;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.debug.DebugSettings;
import com.samsung.android.snote.library.debug.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Application class, the one the manifest names. It is also the application of the code that
 * reads SNote: SNote.onCreate runs first and sets up its part for every process.
 */
public class SNoteApp extends SNote implements OnFolderChangedListener {

	/**
	 * Set at the start of onCreate; static helpers here and in other classes read it, so they fail
	 * before onCreate runs.
	 */
	static SNoteApp instance = null;

	static BaseImageDownloader defaultImageDownloader;

	public static boolean sapaReady = false;

	private static boolean spenInitialized = false;

	/**
	 * Set to 0 during main-process startup; otherwise only changed through setAppState.
	 */
	private static int appState;

	/**
	 * 1 when notes of snb format are downloaded on setup, else 0.
	 */
	private static int snbDownloadMode;

	private static HashMap<String, String> templateStrings = null;

	/**
	 * Location status
	 */
	public String locationStatus = "None";

	/**
	 * Receiver for location provider changes
	 */
	private BroadcastReceiver locationReceiver = null;

	/**
	 * A single handler shared by every thread in the process.
	 */
	private static final Thread.UncaughtExceptionHandler crashHandler = new CrashHandler();

	@Override
	public void onCreate() {
		super.onCreate();

		// Assigned first, because DebugSettings.init and initSpen below read the static instance.
		SNoteApp.instance = this;

		// adding uncaught exception handler (for logging)
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);

		// Clear the mSyncFileList shared preferences
		SharedPreferences sharedPreferences = getSharedPreferences("mSyncFileList", Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor sharedPrefEditor = sharedPreferences.edit();
		sharedPrefEditor.clear();
		// commit() writes synchronously, so the list is empty before any later startup step reads
		// it.
		sharedPrefEditor.commit();
		
		// Check if main process or provider process, and initialize DebugSettings instance per process.
        String packageStr = this.getPackageName();
	    // May be null if the process cannot be found; then the equals checks below are false and
	    // only CommonUtils.init runs.
	    String mProcessName = this.getCurrentProcessName();
	    String mainProcessName  = this.getPackageName();
	    String providerProcessName  = mainProcessName + ":provider";
	    String providerStrokeSearchProcessName = mainProcessName + ":provider_strokesearch";
	    
	    if(mainProcessName.equals(mProcessName)) {
	    	DebugSettings.init(instance, 1);
	    } else if(providerProcessName.equals(mProcessName) || providerStrokeSearchProcessName.equals(mProcessName)) {
	    	// The two provider processes share mode 2; any other process gets no DebugSettings
	    	// init.
	    	DebugSettings.init(instance, 2);
	    }
	    
		CommonUtils.init(this.getApplicationContext());

		// do init
		if (packageStr.equals(mProcessName)) {

			// cover pre-loading
			new Thread(new RecentNotesCoverLoader(this)).start();

			initImageLoader(this.getApplicationContext());

			// Any exception from Sapa setup leaves this false instead of failing startup.
			sapaReady = (new SapaInitializer(this.getApplicationContext())).available;

			// S Pen SDK
			initSpen();

			if (CommonUtils.isChina()) {
				// template names for CHN
				loadTemplateStrings();
			}

			instance.setTheme(R.style.NoteTheme);
			// Runs only in the main process, so other processes keep the default state value of 0.
			setAppState(0);

			// Pen Threshold is set
			CommonUtils.updatePenThreshold();

			// private mode is turned off if private storage is not mounted
			if (CommonUtils.isPrivateStorageMounted(instance)) {
				CommonUtils.setPrivateModeActive(true);
			} else {
				CommonUtils.setPrivateModeActive(false);
			}

			/**
			 * Clear Garbage Files
			 */
			clearTempCacheFiles();

			/**
			 * SNote initial update widget 
			 */
			WidgetProvider.scheduleDelayedUpdate(0);
			WidgetShortcutTransparentProvider.scheduleUpdate(0);

			/**
			 * Register location provider change receiver
			 */
			if (locationReceiver == null) {
				// Registered only in the main process; onTerminate unregisters it.
				locationReceiver = new LocationReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.location.PROVIDERS_CHANGED");
				registerReceiver(locationReceiver, filter);
			}

			// register folder file change listener
			RefreshManager.getInstance().setFolderListener(instance);
		}
	}

	/**
	 * The note folders and the database disagree: the screens that show notes are told to reload.
	 */
	@Override
	public void onFolderChanged(String path) {
		CommonUtils.notifyDbTriggered(this);
	}

	public static SNoteApp getInstance() {
		return instance;
	}

	@Override
	public void onTerminate() {
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
			locationReceiver = null;
		}
	}

	/**
	 * Deletes only cache entries whose names start with "_tmp_"; a missing directory or a failed
	 * listing does nothing.
	 */
	private void clearTempCacheFiles() 
	{
		File cacheDir = getCacheDir();

		if (!cacheDir.exists()) 
		{
			return;
		}

		String[] children = cacheDir.list(new TempFileFilter(this));

		if (children == null) 
		{
			return;
		}

		for (String cacheFile : children) 
		{
			File file = new File(cacheDir, cacheFile);
			if (file.exists()) 
			{
				file.delete();
			}
		}
	}

	public static void initSpen() {
		// Guarded so repeat calls skip setup; a failed attempt leaves the flag false, so a later
		// call retries.
		if (spenInitialized == false) {
			try {
				int id = Logger.startTiming(-1);
				Spen spen = new Spen();
				spen.initialize(instance, 100);
				Sif sif = new Sif();
				sif.initialize(instance); // Initialize Sif SDK
				spenInitialized = true;
				Logger.endTiming(id, "SNoteApp", "SpenSDK was initialized");

			} catch (Throwable e) {
				e.printStackTrace();
			}
		} else {
			Logger.debug("SNoteApp", "SpenSDK was already initialized!");
		}
	}

	/**
	 * Initializes the universal image loader of the main process: three worker threads, disc cache
	 * files named by MD5 hash, newest requests first, and thumbnails of snb notes made on demand by
	 * ThumbnailImageStreamer. SNote.onCreate has already set up the loader for every process, so
	 * its configuration is replaced here.
	 */
	public static void initImageLoader(Context context) 
	{
		defaultImageDownloader = new BaseImageDownloader(instance);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				// Worker thread pool size is 3.
				.threadPoolSize(3)
				// disc cache file name generator
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				// tasks processing order
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				// image downloader
				.imageDownloader(new ThumbnailImageStreamer())
				.build();

		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		imageLoader.init(config);
	}

	/**
	 * Maps each item's key attribute to its text. An item with no key ends parsing early, keeping
	 * entries read so far; an item with no text maps to null.
	 */
	public static void loadTemplateStrings() {
		XmlResourceParser xrp = SNoteApp.instance.getResources().getXml(R.xml.chn_template_strings);
		if (xrp != null) {
			templateStrings = new HashMap<String, String>();
			if (templateStrings != null) {
				try {
					int eventType = xrp.getEventType();
					String key = null, value = null;
					while (eventType != XmlPullParser.END_DOCUMENT) {
						if (eventType == XmlPullParser.START_TAG) {
							if ("item".equals(xrp.getName())) {
								key = xrp.getAttributeValue(null, "key");
								if (key == null) {
									return;
								}
							}
						} else if (eventType == XmlPullParser.END_TAG) {
							if ("item".equals(xrp.getName())) {
								// The value is reset after each item, so text cannot carry over to
								// the next item.
								templateStrings.put(key, value);
								key = null;
								value = null;
							}
						} else if (eventType == XmlPullParser.TEXT) {
							if (key != null) {
								value = xrp.getText();
							}
						}
						eventType = xrp.next();
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					xrp.close();
				}
			}
		}
	}

	public static String getTemplateString(String key) {
		// Returns null before loading, for a null key, or for an unknown key.
		return (templateStrings == null || key == null) ? null : templateStrings.get(key);
	}

	public static boolean hasTemplateStrings() {
		return (templateStrings != null);
	}

	/**
	 * Finds this process by pid in the running process list; returns null when it is not listed.
	 */
	final String getCurrentProcessName() 
	{
		String processName = null;

		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) 
		{
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			if (list != null) 
			{
				for (ActivityManager.RunningAppProcessInfo info : list) 
				{
					if (info.pid == pid) 
					{
						processName = info.processName;
						break;
					}
				}
			}
		}
		return processName;
	}

	public static int getAppState() {
		return appState;
	}

	public static void setAppState(int state) {
		appState = state;
	}

	/**
	 * The application context, for callers that hold no context of their own.
	 */
	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	/**
	 * Makes sure the S Pen SDK is set up before a service or receiver uses it.
	 */
	public static void initLibrary() {
		initSpen();
	}

	public static void initializeSdk() {
		initSpen();
	}

	/**
	 * The app state read as the device mode of the file manager (0 at start).
	 */
	public static int getDeviceType() {
		return appState;
	}

	/**
	 * The app state read as the home category (1 is favorites).
	 */
	public static int getCurrentCategory() {
		return appState;
	}

	public static void setSnbDownloadMode(int mode) {
		snbDownloadMode = mode;
	}
}
