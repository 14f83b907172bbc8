/*
 * Hosts the paste screen. onCreate reads the operation parameters from the launching intent and
 * attaches a fresh MainHomePasteFragment under one tag. It then sets the fragment's fields after
 * commit. Because commit is asynchronous, those fields are in place before the fragment's own
 * lifecycle runs. Back walks the fragment's file manager up one folder at a time and leaves the
 * screen only from the data root. A V shortcut cancels the fragment's selection, and a running
 * note-open task is cancelled on pause.
 */
package com.samsung.android.snote.control.ui.filemanager;

import com.samsung.android.snote.control.ui.util.DeviceExtras;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.common.ViewType;
import com.samsung.android.snote.control.core.filemanager.PasteType;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.CommonUtils;

import java.util.ArrayList;

public class MainHomePasteActivity extends BaseFileManagerActivity
{
    private static String PASTE_FRAGMENT_TAG = "libraryPaste";
    /**
     * Because it is static, every instance shares this flag, and onResume resets it to false.
     */
    static boolean isResumed = false;

    private int operationMode;

    private ViewType viewType;

    /**
     * This is the raw intent value. 1 maps to copy and 2 to move; any other value leaves the
     * fragment's paste type unchanged.
     */
    private int pasteType;

    private ArrayList<String> selectedPaths;

    Context context;

    private String folderPath;

    private ArrayList<Integer> selectedPositions;

    android.support.v4.app.FragmentActivity activity;

    MainHomePasteFragment pasteFragment;

    private boolean fromFavourites = false;

    private ArrayList<String> selectedItemPaths;

    /**
     * Given to the fragment as its itemMode, so the fragment can call back into this activity.
     */
    final FileListView pasteCallback = new PasteCallbackImpl(this);

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        Intent localIntent = getIntent();
        // If an extra is missing, the defaults apply: mode 0 and paste type 1. The list and path
        // extras come back null in that case.
        this.operationMode = localIntent.getIntExtra("operationMode", 0);
        this.viewType = ((ViewType)localIntent.getSerializableExtra("viewType"));
        this.pasteType = localIntent.getIntExtra("pasteType", 1);
        this.selectedPaths = localIntent.getStringArrayListExtra("selectPositionsPath");
        this.fromFavourites = localIntent.getBooleanExtra("PasteFromFavourites", false);
        this.folderPath = localIntent.getStringExtra("folderPath");
        this.selectedPositions = localIntent.getIntegerArrayListExtra("selectPositions");
        this.selectedItemPaths = localIntent.getStringArrayListExtra("selectedItemPathList");
        this.context = this;
        this.activity = this;
        setTheme(R.style.MainTheme);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // 1024 is FLAG_FULLSCREEN, which hides the status bar for this window.
        localLayoutParams.flags |= 1024;
        DeviceExtras.addFlags(localLayoutParams, "samsungFlags", 2);
        getWindow().setAttributes(localLayoutParams);
        setContentView(R.layout.filemanager_paste);
        int i = this.operationMode;
        this.pasteFragment = new MainHomePasteFragment();
        this.pasteFragment.fileManagerMode.type = i;
        // Only mode 26 passes the selected item paths to the fragment as quick note paths.
        if (i == 26)
            this.pasteFragment.quickNotePaths = this.selectedItemPaths;
        this.pasteFragment.itemMode = this.pasteCallback;
        MainHomePasteFragment fragment = this.pasteFragment;
        String str = PASTE_FRAGMENT_TAG;
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Drop a previously attached paste fragment before adding the new one
        if (fragmentManager.findFragmentByTag(str) != null)
            transaction.remove(fragmentManager.findFragmentByTag(str));
        transaction.add(R.id.fragement_home_library_paste_layout, fragment, str);
        transaction.commit();
        MainHomePasteFragment targetFragment = this.pasteFragment;
        String path = this.folderPath;
        // The fragment is not attached yet and may have no context, so the application context is
        // used for the storage checks below.
        if (targetFragment.context == null)
            targetFragment.context = SNoteApp.getInstance().getApplicationContext();
        // If external storage is unmounted but the requested folder is on it, pasting starts in
        // snoteDataDir. Otherwise it starts in the requested folder.
        if (!CommonUtils.isExternalStorageMounted(targetFragment.context) && CommonUtils.isExternalStoragePath(targetFragment.context, path))
            targetFragment.startPath = CommonUtils.snoteDataDir;
        else
            targetFragment.startPath = path;
        this.pasteFragment.viewType = this.viewType;
        // Only modes 4 and 5 carry a paste type and selected positions. For example, pasteType 2
        // in mode 5 gives PASTE_TYPE_MOVE.
        if ((i == 4) || (i == 5))
        {
            if (this.pasteType == 1)
                this.pasteFragment.pasteType = PasteType.PASTE_TYPE_COPY;
            else if (this.pasteType == 2)
                this.pasteFragment.pasteType = PasteType.PASTE_TYPE_MOVE;
            this.pasteFragment.selectedPositions = this.selectedPositions;
            // A paste from favourites turns paste mode on and hands over the explicit path list.
            // Otherwise paste mode is off and pendingPaths is left unset.
            if (this.fromFavourites)
            {
                this.pasteFragment.isPasteMode = true;
                this.pasteFragment.pendingPaths = this.selectedPaths;
            }
            else
            {
                this.pasteFragment.isPasteMode = false;
            }
        }
    }

    @Override
    public void onResume()
    {
        isResumed = false;
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem)
    {
        boolean result = true;
        switch (paramMenuItem.getItemId())
        {
            default:
                result = super.onOptionsItemSelected(paramMenuItem);
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return result;
    }

    @Override
    public final void navigateUp(boolean toPick)
    {
        // The toPick flag is not read. The library fragment is refreshed when a fragment with the
        // paste tag is attached. Failing that, the recent fragment is refreshed when the recent
        // tag is attached.
        if ((this.libraryFragment != null) && (hasFragmentTag(PASTE_FRAGMENT_TAG)))
            this.libraryFragment.updateRefreshData();
        else if ((this.recentFragment != null) && (hasFragmentTag(RECENT_TAG)))
            this.recentFragment.updateRecentData();
    }

    @Override
    public void onBackPressed()
    {
        boolean atRoot = false;
        MainHomePasteFragment localMainHomePasteFragment = this.pasteFragment;
        // Back does nothing, and the activity stays open, while there is no current path or while
        // either the grid or the list is still animating.
        if ((localMainHomePasteFragment.fileManager != null) && (localMainHomePasteFragment.fileManager.currentPath != null)
                && (!localMainHomePasteFragment.gridView.getProcessingAnimation())
                && (!localMainHomePasteFragment.listView.getProcessingAnimation()))
        {
            // The first visible position of whichever view the current view type uses goes into a
            // static field before navigating.
            if (localMainHomePasteFragment.viewType == ViewType.VIEW_TYPE_GRID)
                MainHomePasteFragment.savedPosition = localMainHomePasteFragment.gridView.getFirstVisiblePosition();
            else
                MainHomePasteFragment.savedPosition = localMainHomePasteFragment.listView.getFirstVisiblePosition();
            // Only at the data root does back close the activity; below it, back moves up one
            // folder and reloads the list. For example, from a subfolder of snoteDataDir, one
            // press returns to the root and a second press finishes the activity.
            if (localMainHomePasteFragment.fileManager.currentPath.equals(CommonUtils.snoteDataDir))
            {
                atRoot = true;
            }
            else
            {
                localMainHomePasteFragment.fileManager.navigateUp();
                localMainHomePasteFragment.updateFileList();
            }
        }
        if (atRoot)
            super.onBackPressed();
    }

    @Override
    public final void onNavigationChanged()
    {
    }

    @Override
    public void onPause()
    {
        // Interrupts the task only while it is running, so a pending or finished task is left
        // alone.
        if ((this.noteOpenTask != null) && (this.noteOpenTask.getStatus() == AsyncTask.Status.RUNNING))
            this.noteOpenTask.cancel(true);
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public boolean onKeyShortcut(int paramInt, KeyEvent paramKeyEvent)
    {
        // Ctrl bits are masked out so that Ctrl combinations are accepted
        if (KeyEvent.metaStateHasNoModifiers(paramKeyEvent.getMetaState() & ~0x7000))
        {
            switch (paramInt)
            {
                // Both Ctrl+V and a plain V reach this case, but Shift+V or Alt+V do not, because
                // those bits survive the mask. In every case the method reports the key as not
                // handled.
                case KeyEvent.KEYCODE_V:
                    this.pasteFragment.cancelSelection();
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
    {
        return super.onKeyUp(paramInt, paramKeyEvent);
    }
}
