/*
 * Serves as the shared base for file-manager screens. It registers the sync-status and lock-info
 * receivers and a cover-state listener in onCreate, and releases them in onDestroy. The
 * media-mount receiver is registered in onResume and unregistered in onPause. The tag constants
 * name fragments that subclasses add, and hasFragmentTag lets a subclass check which one is
 * attached before it uses the matching fragment field. While a background refresh is running,
 * resuming shows a progress dialog that cannot be cancelled. Subclasses must implement
 * onNavigationChanged and navigateUp, and may override the fragment hooks, whose defaults report
 * zero counts and false flags.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;

public abstract class BaseFileManagerActivity extends android.support.v4.app.FragmentActivity
{
    protected static String LIBRARY_TAG = "library";
    protected static String RECENT_TAG = "recent";
    protected static String FAVOURITE_TAG = "favourite";
    protected static String VIEW_BY_TAG = "viewbytag";
    protected static String VIEW_BY_LOCATION = "viewbylocation";
    protected static String VIEW_BY_TIME = "viewbytime";
    protected static String PREVIEW_TAG = "preview";
    protected static String ACTION_MEMO_TAG = "actionmemo";
    public static String PICK_TAG = "pick";
    public static boolean isForeground = false;
    protected MainHomeLibraryFragment libraryFragment = null;
    public MainHomeRecentFragment recentFragment = null;
    public PickFragment pickFragment = null;
    public int currentMode;
    public boolean forceFinish = false;
    /**
     * MainHomePasteActivity cancels this task in onPause while it is still running.
     */
    public NoteOpenTask noteOpenTask;
    /**
     * The body is empty, so it adds no behaviour of its own. onCreate registers it with the cover
     * manager and onDestroy unregisters it.
     */
    public ScoverManager.CoverStateListener coverStateListener = new ScoverManager.CoverStateListener() {
    };
    private ScoverManager coverManager;
    ProgressDialog progressDialog = null;
    /**
     * syncStatusReceiver listens under this filter. It is registered through
     * LocalBroadcastManager, so only broadcasts sent inside the app process reach it.
     */
    private final IntentFilter refreshFilter = new IntentFilter("com.samsung.android.snote.REFRESH_FINISH");
    private final BroadcastReceiver syncStatusReceiver = new SyncStatusReceiver(this);
    /**
     * This field is not final. onCreate and onDestroy both check it for null before registering or
     * unregistering it.
     */
    BroadcastReceiver lockInfoReceiver = new LockInfoReceiver(this);
    private final BroadcastReceiver mediaMountReceiver = new MediaMountReceiver(this);

    /**
     * Returns false for a null tag without querying the fragment manager. Otherwise it returns
     * true only if a fragment with that tag is found at the moment of the call.
     */
    public final boolean hasFragmentTag(String paramString)
    {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        return (paramString != null) && (fragmentManager.findFragmentByTag(paramString) != null);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        // The receiver goes to the app-wide LocalBroadcastManager, so it must be unregistered from
        // that same manager, as onDestroy does.
        LocalBroadcastManager.getInstance(SNoteApp.getInstance()).registerReceiver(this.syncStatusReceiver, this.refreshFilter);
        if (this.lockInfoReceiver != null)
            registerReceiver(this.lockInfoReceiver, new IntentFilter("android.intent.action.SNOTE_UPDATE_LOCK_INFO"));
        // If the ScoverManager constructor throws because the cover SDK is unsupported,
        // coverManager stays null, and onDestroy checks for that before unregistering.
        try
        {
            this.coverManager = new ScoverManager(this);
            this.coverManager.registerListener(this.coverStateListener);
        }
        catch (SsdkUnsupportedException localSsdkUnsupportedException)
        {
            localSsdkUnsupportedException.printStackTrace();
        }
        super.onCreate(paramBundle);
    }

    @Override
    protected void onResume()
    {
        Logger.info("AbsMainHomeActivity", "AbsMainHomeActivity onResume");
        // This receiver is live only between onResume and onPause. The file data scheme is
        // required because media mount broadcasts carry a file URI, and a filter with no scheme
        // would not match them.
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
        localIntentFilter.addAction("android.intent.action.MEDIA_SCANNER_FINISHED");
        localIntentFilter.addDataScheme("file");
        registerReceiver(this.mediaMountReceiver, localIntentFilter);
        RefreshManager.getInstance();
        // A dialog is created only if a refresh is running and no dialog is already showing, so
        // returning to the screen does not stack a second one. For example, if getProcessedCount
        // returns 40, the bar shows 0/40.
        if (RefreshManager.isBackgroundRefreshing() && (this.progressDialog == null || !this.progressDialog.isShowing()))
        {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setMessage(getText(R.string.string_loading_dot_dot_dot));
            // Style 1 is the horizontal bar style, which is what makes the number format and the
            // maximum set below visible.
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setProgressNumberFormat("%d/%d");
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setProgress(0);
            ProgressDialog localProgressDialog = this.progressDialog;
            RefreshManager.getInstance();
            localProgressDialog.setMax(RefreshManager.getProcessedCount());
            this.progressDialog.show();
        }
        MontblancHelper.updateMontblancState(this, CommonUtils.getCoverType(this) != 2, null);
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The null checks match those in onCreate, so a receiver or cover manager that never got
        // registered is not unregistered.
        if (this.lockInfoReceiver != null)
            unregisterReceiver(this.lockInfoReceiver);
        LocalBroadcastManager.getInstance(SNoteApp.getInstance()).unregisterReceiver(this.syncStatusReceiver);
        try
        {
            if (this.coverManager != null)
                this.coverManager.unregisterListener(this.coverStateListener);
        }
        catch (SsdkUnsupportedException localSsdkUnsupportedException)
        {
            localSsdkUnsupportedException.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered.
        // Here that exception is caught and printed rather than ending the pause.
        try
        {
            if (this.mediaMountReceiver != null)
                unregisterReceiver(this.mediaMountReceiver);
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
            localIllegalArgumentException.printStackTrace();
        }
        super.onPause();
    }

    public abstract void onNavigationChanged();

    /**
     * MainHomePasteActivity ignores the flag and refreshes either the library fragment or the
     * recent fragment.
     */
    public abstract void navigateUp(boolean paramBoolean);

    // Hooks through which a screen that hosts one list fragment (UserCategoryActivity) answers
    // for that fragment's mode, selection and counts; a screen without one answers for nothing.
    protected Context getContext() {
        return this;
    }

    protected void setFragmentMode(int mode) {
    }

    protected void setFragmentFlag(boolean checked) {
    }

    protected void selectAllFragment() {
    }

    protected void clearFragmentSelection() {
    }

    protected void refreshFragment() {
    }

    protected int getFragmentState() {
        return 0;
    }

    protected int getFragmentCount() {
        return 0;
    }

    /** Selected items. */
    protected int getFragmentValueA() {
        return 0;
    }

    /** Selected folders. */
    protected int getFragmentValueB() {
        return 0;
    }

    /** Selected notes. */
    protected int getFragmentValueC() {
        return 0;
    }

    /** Notes. */
    protected int getFragmentValueD() {
        return 0;
    }

    /** Folders. */
    protected int getFragmentValueE() {
        return 0;
    }

    /** In selection mode. */
    protected boolean isFragmentEnabledA() {
        return false;
    }

    /** Everything selected. */
    protected boolean isFragmentEnabledB() {
        return false;
    }

    /** Something selected. */
    protected boolean isFragmentEnabledC() {
        return false;
    }

    /** Nothing to show. */
    protected boolean isFragmentEnabledD() {
        return false;
    }
}
