/*
 * Serves as the application object and runs setup when each process starts. onCreate publishes the
 * instance statically, then configures logging by process name. Only in the main process does it
 * preload the recent-notes cache on a background thread, initialize the pen and image-filter SDKs,
 * and set the theme and default home view mode. Every process also configures the image loader and
 * records whether the audio SDK initializes. The class also holds app-wide state: the current home
 * view mode, the external app category and the thumbnail of the opened note page.
 */
package com.samsung.android.snote;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.samsung.android.sdk.imagefilter.Sif;
import com.samsung.android.sdk.pen.Spen;
import com.samsung.android.sdk.professionalaudio.Sapa;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.common.LogConfigManager;
import com.samsung.android.snote.control.core.recognition.RmHelper;
import com.samsung.android.snote.control.ui.filemanager.AbsMainHomeActivity;
import com.samsung.android.snote.control.ui.homescreenwidget.HomescreenWidgetFavoriteAppsProvider;

import java.util.List;

public class SNote extends Application {

    private static String TAG = "SNote";

    /**
     * Static, so it is shared by every component in the process. It starts as VIEW_MODE_RECENT
     * only in the main process; elsewhere it stays null until set.
     */
    private static AbsMainHomeActivity.ViewMode sCurViewMode;
    private Bitmap mCurOpenedNotePageThumbnail;
    
    /**
     * Set once in onCreate from SmpsAudioManager. It is false only when the audio SDK failed to
     * initialize.
     */
    public static boolean isJamSupport = false;

   
    
    /**
     * Null until onCreate runs. initSpenSDk and the cache preload thread both read it, so they
     * rely on onCreate having run first.
     */
    public static SNote sInstance = null;

    private String mExternalAppCategory = "None";
  

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before init, because init and the thread it starts pass sInstance as
        // their Context.
        sInstance = this;
        
        init();
        initImageLoader(getApplicationContext());
        SmpsAudioManager mSmpsAudioManager = new SmpsAudioManager(getApplicationContext());
        isJamSupport = mSmpsAudioManager.isJamSupport();
    }

    public static SNote getInstance() {
        return sInstance;
    }

    private void init() {
        String packageName = getAppProcessName();
        String procName = getCurrentProcessName();
        initLogConfig(procName);
        // getCurrentProcessName returns null when the pid is not found. In that case this
        // comparison is false, and the process is treated as a non-main one.
        if (packageName.equals(procName)) {
            new Thread(new Runnable() {
                public void run() {
                   // Lowering the thread priority keeps the cache load from competing with the
                   // main thread during startup. The loaded list stays fresh for only 2000 ms.
                   android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                   RecentNotesCache.getInstance(sInstance).loadRecentData();
                }
            }).start();
            
            initSpenSDk();
            setTheme(R.style.NoteTheme);
            setCurViewMode(AbsMainHomeActivity.ViewMode.VIEW_MODE_RECENT);
            Common.setTSPTypeVal();
        }

    }

    /**
     * The pen SDK is initialized before the image-filter SDK. Any Throwable is printed and
     * swallowed, so a failure in the first call also skips the second.
     */
    public static void initSpenSDk() {
        try {
            Log.beginTime(0);
            Spen spenPackage = new Spen();
            spenPackage.initialize(sInstance, 100);
            Sif sif = new Sif();
            sif.initialize(sInstance);
            Log.endTime(0, TAG, "SpenSDK inited");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public boolean isStrokeSearchEnabled() {
        // Packages whose names begin with sec_container_ never get stroke search. Other packages
        // need RmHelper to report both support and the 5.1 version.
        boolean enable = !getPackageName().startsWith("sec_container_");
        if (enable) {
            RmHelper rmHelper = new RmHelper(getApplicationContext());
            enable = rmHelper.isSupported() && rmHelper.is5_1Version();
        }
        return enable;
    }

    public boolean isChartBuilderEnabled() {
        return isPackageInstalled("com.samsung.android.chartbuilder");
    }

    private boolean isPackageInstalled(String packageName) {
        boolean isInstalled = false;
        try {
            PackageManager pm = getPackageManager();
            if (pm != null) {
                // getApplicationInfo throws NameNotFoundException for an absent package, which
                // skips the next assignment and leaves the result false.
                pm.getApplicationInfo(packageName, 0);
            }
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            // Package not found
        } catch (Exception e) {
            // Something wrong
        }
        return isInstalled;
    }

    public void setExternalAppCategory(String category) {
        mExternalAppCategory = category;
    }

    public String getExternalAppCategory() {
        return mExternalAppCategory;
    }

 

    /**
     * The main process gets log config 1, and the provider and stroke-search provider processes
     * get 2. Any other process leaves LogConfigManager uninitialized.
     */
    private void initLogConfig(String procName) {
        String packageName = getAppProcessName();

        String providerProcess = packageName + ":provider";
        String providerSSProcess = packageName + ":provider_strokesearch";
        if (packageName.equals(procName)) {
            LogConfigManager.init(sInstance, 1);
        } else if (providerProcess.equals(procName) || providerSSProcess.equals(procName)) {
            LogConfigManager.init(sInstance, 2);
        }
    }

    private final String getAppProcessName() {
        return getPackageName();
    }
    /**
     * Finds the name of this process by matching its pid in the running-process list. The result
     * is null if the service or the list is unavailable.
     */
    private final String getCurrentProcessName() {
        String procName = null;

        int myPid = android.os.Process.myPid();
        Context ctx = getApplicationContext();

        ActivityManager am = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo ai : list) {
                    if (ai.pid == myPid) {
                        procName = ai.processName;
                        break;
                    }
                }
            }
        }
        return procName;
    }

    public static AbsMainHomeActivity.ViewMode getCurViewMode() {
        return sCurViewMode;
    }

    public static void setCurViewMode(AbsMainHomeActivity.ViewMode mode) {
        SNote.sCurViewMode = mode;
    }

    /**
     * Support is assumed until Sapa initialization throws. An Exception turns it off, while other
     * Throwables are not caught here.
     */
    public static class SmpsAudioManager {

        private boolean mIsJamSupport = true;

        public SmpsAudioManager(Context context) {
            try{
                Sapa sapaSDK = new Sapa();
                sapaSDK.initialize(context);
            } catch (Exception e) {
                mIsJamSupport = false;
            }
        }
        
        public boolean isJamSupport()
        {
            return mIsJamSupport;
        }
    }
    
    /**
     * Uses the same sec_container_ prefix test that disables stroke search.
     */
    public boolean isKnoxEnabled(){
    	return getPackageName().startsWith("sec_container_");
    }

    public static void initImageLoader(Context context) {
        // Disc cache files are named by MD5 hash. The newest queued requests are processed first,
        // and worker threads run at priority NORM_PRIORITY - 2, which is 3. Only one size per
        // image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }
    
    public void setCurOpenedNotePageThumbnail(Bitmap bm) {
        // The bitmap is stored by reference. Every call, including one with null, also asks the
        // home screen widget to refresh.
        mCurOpenedNotePageThumbnail = bm;
        
        HomescreenWidgetFavoriteAppsProvider.sendWidgetUpdate(0L);
    }

    public Bitmap getCurOpenedNotePageThumbail() {
        return mCurOpenedNotePageThumbnail;
    }
}
