/*
 * Lists downloadable background images in an expandable list, grouped into landscape and portrait.
 * onStart asks RequestManager for one or two BackgroundListTask results. Each answer reaches
 * onResponse, which turns items not yet cached as PNG into DownloadInfo entries, adds group titles
 * and posts a refresh to the UI thread. Two broadcast receivers registered in onCreate listen for
 * the download response and completion actions. onStop cancels the HTTP thread and saves which
 * groups are expanded, so refreshGroups can restore them. A loading dialog covers the screen until
 * the first response, and a NoItemView replaces the list whenever both item lists are empty.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.background.download.BackgroundItem;
import com.samsung.android.snote.control.core.background.download.BackgroundListTask;
import com.samsung.android.snote.control.core.download.DownloadInfo;
import com.samsung.android.snote.control.core.download.DownloadUtils;
import com.samsung.android.snote.control.core.download.RequestManager;
import com.samsung.android.snote.control.core.download.ResponseListener;
import com.samsung.android.snote.control.ui.template.ImageCache;
import com.samsung.android.snote.library.debuglog.Logger;
import com.samsung.android.snote.view.filemanager.NoItemView;
import com.samsung.android.snote.view.filemanager.ViewMode;

import java.util.ArrayList;
import java.util.Collections;

public class BgDownloadActivity extends FragmentActivity implements ResponseListener
{
    static final String TAG;
    /** Pinches that change the span by fewer pixels than this neither collapse nor expand groups. */
    static final float SCALE_THRESHOLD = 100.0f;
    /**
     * Priority given to every DownloadInfo built in onResponse; the static block sets it to 2.
     */
    private static int defaultType;
    static int maxCount;
    ScaleGestureDetector scaleDetector;
    /**
     * A non-cancelable spinner; it is nulled after dismissal, so dismissProgressDialog can run
     * more than once.
     */
    private ProgressDialog loadingDialog;
    /**
     * This flag and fromMoreFeatures come from intent extras. Either one makes onStart request
     * both orientations and onResponse add both groups.
     */
    private boolean fromDownloaded;
    private boolean fromMoreFeatures;
    /**
     * Nulled when unregistered, so unregisterReceivers skips a receiver that is already gone.
     */
    BroadcastReceiver responseReceiver;
    BroadcastReceiver completeReceiver;
    private Context context;
    private RelativeLayout rootLayout;
    private NoItemView emptyView;
    ExpandableListView listView;
    BgDownloadAdapter adapter;
    /**
     * Shared with the adapter by reference. Its order sets the group order, and groupExpanded is
     * read by the same index.
     */
    private ArrayList<String> groupTitles;
    /**
     * Has one flag per group title. Each new group starts expanded, and onStop overwrites the
     * flags with the list's current state.
     */
    ArrayList<Boolean> groupExpanded;
    /**
     * This list and landscapeItems are filled by onResponse and read by the adapter through the
     * same references.
     */
    final ArrayList<DownloadInfo> portraitItems;
    final ArrayList<DownloadInfo> landscapeItems;
    public ArrayList<DownloadInfo> items;
    /**
     * When neither source flag is set, this picks which single orientation is requested and shown.
     */
    private boolean templateMode;
    private final View.OnTouchListener touchListener;
    Handler handler;
    
    public BgDownloadActivity() {
        super();
        this.groupTitles = null;
        this.groupExpanded = null;
        this.portraitItems = new ArrayList<DownloadInfo>();
        this.landscapeItems = new ArrayList<DownloadInfo>();
        this.items = new ArrayList<DownloadInfo>();
        // onCreate overwrites this from the intent, where a missing extra gives false.
        this.templateMode = true;
        // The listener and handler are built before onCreate and keep a reference to this
        // activity.
        this.touchListener = (View.OnTouchListener)new ActivityGridTouchListener(this);
        this.handler = new RefreshHandler(this);
    }
    
    /** Refreshes the list and restores the saved expanded state of each group. */
    static void refreshGroups(final BgDownloadActivity activity) {
        activity.adapter.notifyDataSetChanged();
        for (int i = 0, count = activity.adapter.getGroupCount(); i < count; ++i) {
            // get(i) throws if groupExpanded has fewer entries than the adapter has groups.
            // onResponse adds one flag for each title it adds.
            if (activity.groupExpanded.get(i).booleanValue()) {
                activity.listView.expandGroup(i);
            }
            else {
                activity.listView.collapseGroup(i);
            }
        }
    }
    
    static void unregisterReceivers(final BgDownloadActivity activity) {
        if (activity.responseReceiver != null) {
            activity.unregisterReceiver(activity.responseReceiver);
            activity.responseReceiver = null;
        }
        if (activity.completeReceiver != null) {
            activity.unregisterReceiver(activity.completeReceiver);
            activity.completeReceiver = null;
        }
    }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = (Context)this;
        // Set after super.onCreate but before setContentView, so views inflated from the layout
        // pick up this theme.
        this.setTheme(R.style.BGDownloadTheme);
        final Window window1 = this.getWindow();
        final WindowManager.LayoutParams attrs = window1.getAttributes();
        // The same fullscreen flag as on the More Features screen.
        attrs.flags |= 1024;
        final Window window2 = this.getWindow();
        window2.setAttributes(attrs);
        this.setContentView(R.layout.background_download);
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.layout_backgroud_download);
        final Intent intent = this.getIntent();
        this.fromDownloaded = intent.getBooleanExtra("from_downloaded", false);
        this.fromMoreFeatures = intent.getBooleanExtra("from_more_features", false);
        this.templateMode = intent.getBooleanExtra("template_mode_type", false);
        (this.loadingDialog = new ProgressDialog((Context)this)).setIndeterminate(true);
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setProgressStyle(0);
        this.loadingDialog.setMessage(this.getResources().getString(R.string.string_loading_dot_dot_dot));
        this.loadingDialog.show();
        this.loadingDialog.setOnKeyListener(new BackKeyListener(this));
        this.groupTitles = new ArrayList<String>();
        this.groupExpanded = new ArrayList<Boolean>();
        this.getActionBar().show();
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setDisplayShowHomeEnabled(false);
        this.getActionBar().setHomeButtonEnabled(true);
        // Left empty until onPrepareOptionsMenu sets the download title.
        this.getActionBar().setTitle("");
        this.invalidateOptionsMenu();
        this.listView = (ExpandableListView)this.findViewById(R.id.expandable_download_background);
        this.listView.setOnTouchListener(this.touchListener);
        // The adapter gets the same list objects that onResponse fills, so a change needs only
        // notifyDataSetChanged.
        this.adapter = new BgDownloadAdapter(this.context, this.groupTitles, this.portraitItems, this.landscapeItems);
        // 2 is Configuration.ORIENTATION_LANDSCAPE. Compact mode is on in landscape and is updated
        // again in onConfigurationChanged.
        this.adapter.isCompactMode = (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.listView.setAdapter(this.adapter);
        // Passing null removes the default expand and collapse arrow.
        this.listView.setGroupIndicator(null);
        this.scaleDetector = new ScaleGestureDetector(this.context, new GroupScaleListener(this, (byte) 0));
        final IntentFilter intentFilter = new IntentFilter("com.action.BGDOWNLOAD_RESPONSE");
        // Both receivers are registered on every onCreate; an existing instance is reused rather
        // than replaced.
        if (this.responseReceiver == null) {
            this.responseReceiver = (BroadcastReceiver)new DownloadProgressReceiver(this);
        }
        this.registerReceiver(this.responseReceiver, intentFilter);
        final IntentFilter intentFilter2 = new IntentFilter("com.action.BGDOWNLOAD_COMPLETE");
        if (this.completeReceiver == null) {
            this.completeReceiver = (BroadcastReceiver)new DownloadCompleteReceiver(this);
        }
        this.registerReceiver(this.completeReceiver, intentFilter2);
    }
    
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        Logger.debug(BgDownloadActivity.TAG, "onConfigurationChanged");
        // Rotation reaches this method instead of recreating the activity, so the adapter switches
        // layout in place and redraws.
        this.adapter.isCompactMode = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        this.adapter.notifyDataSetChanged();
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_download_background, menu);
        return true;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The title is set each time the menu is prepared, and every template item is hidden.
        this.getActionBar().setTitle(R.string.string_download);
        menu.findItem(R.id.template_download_all_txt).setVisible(false);
        menu.findItem(R.id.template_cancel_txt).setVisible(false);
        menu.findItem(R.id.template_select).setVisible(false);
        menu.findItem(R.id.template_delete).setVisible(false);
        menu.findItem(R.id.template_more).setVisible(false);
        menu.findItem(R.id.template_download).setVisible(false);
        menu.findItem(R.id.template_done_txt).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so it sets the same result and can open the
                // downloaded-images screen.
                this.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    private void dismissProgressDialog() {
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        ((BgDownloadActivity)this.context).runOnUiThread(new AdapterNotifyRunnable(this));
        this.invalidateOptionsMenu();
    }
    
    @Override
    protected void onStart() {
        // Opened from neither source, this sends one request whose orientation follows
        // templateMode. Otherwise it sends two requests, each answered by its own onResponse call.
        if (!this.fromDownloaded && !this.fromMoreFeatures) {
            RequestManager.getInstance().request(new BackgroundListTask(this.templateMode), this);
        }
        else {
            RequestManager.getInstance().request(new BackgroundListTask(false), this);
            RequestManager.getInstance().request(new BackgroundListTask(true), this);
        }
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        final RequestManager manager = RequestManager.getInstance();
        // Marks the manager's current HTTP thread cancelled and clears the manager's reference to
        // it.
        if (manager.httpThread != null) {
            manager.httpThread.cancelled = true;
            manager.httpThread = null;
        }
        // Saves each group's expanded state so refreshGroups can restore it after the next
        // response.
        for (int i = 0, count = this.adapter.getGroupCount(); i < count; ++i) {
            this.groupExpanded.set(i, this.listView.isGroupExpanded(i));
        }
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        ImageCache.clearCache();
        // Dismissed here as well, in case the activity is destroyed before any response arrives.
        this.dismissProgressDialog();
        this.setResult(3913);
        super.onDestroy();
    }
    
    @Override
    public final void onResponse(final int resultCode, final boolean landMode, final Object data) {
        // Prefix for temp file names. For itemId "abc", localPath becomes tempDir + "/b_abc.temp".
        String str = "b_";
        // Dismissed on every result code, so the spinner never outlasts the first answer.
        this.dismissProgressDialog();
        // 0 rebuilds a list. -7 clears the list for that orientation. Any other code shows a
        // network error and finishes.
        if (resultCode == 0) {
            if (landMode) {
                // Only the list for the orientation in this response is rebuilt; the other list
                // keeps its entries.
                this.landscapeItems.clear();
                final ArrayList items = (ArrayList)data;
                if (items != null) {
                    for (int i = 0, size = items.size(); i < size; ++i) {
                        final BackgroundItem backgroundItem = (BackgroundItem)items.get(i);
                        // Items already cached as PNG for this orientation are skipped, so the
                        // list holds only images still to download.
                        if (DownloadUtil.isPngCached(backgroundItem.itemId, true)) {
                            continue;
                        }
                        final DownloadInfo land_di = new DownloadInfo();
                        land_di.url = backgroundItem.itemId;
                        land_di.priority = BgDownloadActivity.defaultType;
                        land_di.fileSize = backgroundItem.fileSize;
                        land_di.localPath = DownloadUtils.tempDir + "/" + str + land_di.url + ".temp";
                        // Each download starts at zero bytes, and extra keeps the source
                        // BackgroundItem.
                        land_di.downloadedSize = 0L;
                        land_di.extra = backgroundItem;
                        Logger.debugAlways((Object)this, "onNetResponse() land_di.id = " + land_di.url);
                        this.landscapeItems.add(land_di);
                    }
                }
            }
            else {
                this.portraitItems.clear();
                final ArrayList items = (ArrayList)data;
                if (items != null) {
                    for (int i = 0, size = items.size(); i < size; ++i) {
                        final BackgroundItem backgroundItem = (BackgroundItem)items.get(i);
                        if (DownloadUtil.isPngCached(backgroundItem.itemId, false)) {
                            continue;
                        }
                        final DownloadInfo port_di = new DownloadInfo();
                        port_di.url = backgroundItem.itemId;
                        port_di.priority = BgDownloadActivity.defaultType;
                        port_di.fileSize = backgroundItem.fileSize;
                        port_di.localPath = DownloadUtils.tempDir + "/" + str + port_di.url + ".temp";
                        port_di.downloadedSize = 0L;
                        port_di.extra = backgroundItem;
                        Logger.debugAlways((Object)this, "onNetResponse() port_di.id = " + port_di.url);
                        this.portraitItems.add(port_di);
                    }
                }
            }
            // A title is added only when its list has items and the title is not already present,
            // so repeated responses do not duplicate groups.
            if (this.fromDownloaded || this.fromMoreFeatures) {
                if (!this.landscapeItems.isEmpty() && this.landscapeItems.size() > 0 && !this.groupTitles.contains(this.context.getString(R.string.string_landscape_background_images))) {
                    this.groupTitles.add(this.context.getString(R.string.string_landscape_background_images));
                    this.groupExpanded.add(true);
                }
                if (!this.portraitItems.isEmpty() && this.portraitItems.size() > 0 && !this.groupTitles.contains(this.context.getString(R.string.string_portrait_background_images))) {
                    this.groupTitles.add(this.context.getString(R.string.string_portrait_background_images));
                    this.groupExpanded.add(true);
                }
            }
            else if (this.templateMode) {
                if (!this.landscapeItems.isEmpty() && this.landscapeItems.size() > 0 && !this.groupTitles.contains(this.context.getString(R.string.string_landscape_background_images))) {
                    this.groupTitles.add(this.context.getString(R.string.string_landscape_background_images));
                    this.groupExpanded.add(true);
                }
            }
            else if (!this.portraitItems.isEmpty() && this.portraitItems.size() > 0 && !this.groupTitles.contains(this.context.getString(R.string.string_portrait_background_images))) {
                this.groupTitles.add(this.context.getString(R.string.string_portrait_background_images));
                this.groupExpanded.add(true);
            }
            // Puts portrait first when there are two groups. For example, [landscape, portrait]
            // becomes [portrait, landscape], while a list that already starts with portrait is
            // left alone.
            if (!this.groupTitles.isEmpty() && this.groupTitles.size() > 1 && !this.groupTitles.get(0).equalsIgnoreCase(this.context.getString(R.string.string_portrait_background_images))) {
                Collections.reverse(this.groupTitles);
            }
            this.invalidateOptionsMenu();
            ((BgDownloadActivity)this.context).runOnUiThread(new RefreshRunnable(this));
        }
        else if (resultCode == -7) {
            // On -7 only this orientation's list is emptied; its group title stays.
            if (landMode) {
                this.landscapeItems.clear();
            }
            else {
                this.portraitItems.clear();
            }
            ((BgDownloadActivity)this.context).runOnUiThread(new AdapterRefreshRunnable(this));
        }
        else {
            // 1 is Toast.LENGTH_LONG.
            Toast.makeText((Context)this, this.getString(R.string.string_bg_network_error), Toast.LENGTH_LONG).show();
            this.finish();
        }
        // Runs on every result code, including right after finish.
        this.updateEmptyView();
    }
    
    @Override
    public void onBackPressed() {
        // -1 is RESULT_OK, set before super.onBackPressed finishes the activity.
        this.setResult(Activity.RESULT_OK);
        super.onBackPressed();
        // When the user leaves a screen opened from More Features and files are already
        // downloaded, the downloaded-images screen opens next.
        if (this.fromMoreFeatures && DownloadUtil.countDownloadedFiles() > 0) {
            final Intent intent = new Intent(this.context, BgDownloadedActivity.class);
            intent.putExtra("mode", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        }
    }
    
    public final void updateEmptyView() {
        // The empty view is created once and added to the root layout while the list is hidden (8
        // is GONE). Once items exist, it is removed and the list shown again (0 is VISIBLE).
        if (this.portraitItems.size() == 0 && this.landscapeItems.size() == 0) {
            if (this.emptyView == null) {
                this.emptyView = new NoItemView((Context)this);
                this.emptyView.setMode(ViewMode.DOWNLOAD_BG_MODE, true);
                this.rootLayout.addView((View)this.emptyView);
            }
            this.listView.setVisibility(View.GONE);
        }
        else {
            if (this.emptyView != null) {
                this.rootLayout.removeView((View)this.emptyView);
                this.emptyView = null;
            }
            this.listView.setVisibility(View.VISIBLE);
        }
    }
    
    static {
        TAG = BgDownloadActivity.class.getSimpleName();
        BgDownloadActivity.defaultType = 2;
        BgDownloadActivity.maxCount = 100;
    }
}
