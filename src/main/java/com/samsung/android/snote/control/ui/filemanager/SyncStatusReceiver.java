package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

/**
 * Receives refresh progress and completion broadcasts and passes them to whichever fragment the
 * host tag matches.
 */
final class SyncStatusReceiver extends BroadcastReceiver
{
    final BaseFileManagerActivity owner;

    SyncStatusReceiver(BaseFileManagerActivity fm)
    {
        this.owner = fm;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // -1 is both the default for "processed" and the marker that the operation has finished.
        int count = -1;
        boolean bSilenceRefresh = intent.getBooleanExtra("isSync", false);
        int processed = intent.getIntExtra("processed", count);
        // A missing "processed" count marks the end of the operation; otherwise it reports progress
        if (processed == count)
        {
            // Dismisses the host's progress dialog and clears its reference so later broadcasts
            // skip it.
            if (((BaseFileManagerActivity) this.owner).progressDialog != null && ((BaseFileManagerActivity) this.owner).progressDialog.isShowing())
            {
                ((BaseFileManagerActivity) this.owner).progressDialog.dismiss();
                BaseFileManagerActivity.setProgressDialog(this.owner, null);
            }
            // The library and favourite tags both go to libraryFragment.
            if (this.owner.libraryFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.libraryTag)))
            {
                this.owner.libraryFragment.onRefreshFinished(bSilenceRefresh);
            }
            if (this.owner.libraryFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.favouriteTag)))
            {
                this.owner.libraryFragment.onRefreshFinished(bSilenceRefresh);
            }
            // The recent tag goes to favouriteFragment and first refreshes the data folder.
            if (this.owner.favouriteFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.recentTag)))
            {
                RefreshManager.getInstance().refreshPath(CommonUtils.snoteDataDir);
                FavouriteFragment ff = this.owner.favouriteFragment;
                boolean bSilent = bSilenceRefresh;
                // Casts ff.activity to MainHomeActivity, so this fails with any other host.
                if (((MainHomeActivity) ff.activity).drawerOpened && ff.fileOperationHandler != null)
                {
                    ff.fileOperationHandler.refresh();
                }
                // A silent refresh leaves progress dialogs, the refreshing flag and the folder
                // listener as they are; the list data is still reloaded.
                if (!bSilent)
                {
                    if (ff.progressDialog != null && ff.progressDialog.isShowing())
                    {
                        ff.progressDialog.dismiss();
                        ff.progressDialog = null;
                    }
                    RefreshManager.getInstance().setRefreshing(false);
                    RefreshManager rm = RefreshManager.getInstance();
                    if (rm != null)
                    {
                        Logger.d("MainHomeRecentFragment", "refresh");
                        rm.setFolderListener(ff);
                    }
                }
                ff.refreshData();
            }
            // The pick tag goes to recentFragment.
            if (this.owner.recentFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.pickTag)))
            {
                RecentFragment rf = this.owner.recentFragment;
                boolean bSilent = bSilenceRefresh;
                if (!bSilent)
                {
                    if (rf.progressDialog != null && rf.progressDialog.isShowing())
                    {
                        rf.progressDialog.dismiss();
                        rf.progressDialog = null;
                    }
                    RefreshManager.getInstance().setRefreshing(false);
                    RefreshManager rm = RefreshManager.getInstance();
                    if (rm != null)
                    {
                        Logger.d("PickFragment", "refresh");
                        rm.setFolderListener(rf);
                    }
                }
                rf.refreshAdapterData();
            }
            // The action memo tag goes to fileManagerFragment.
            if (this.owner.fileManagerFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.actionMemoTag)))
            {
                FileManagerFragment fm = this.owner.fileManagerFragment;
                boolean bSilent = bSilenceRefresh;
                if (fm.mIsDirty && fm.mFolderStatus != null)
                {
                    fm.mFolderStatus.refresh();
                }
                if (!bSilent)
                {
                    if (fm.mProgressDialog != null && fm.mProgressDialog.isShowing())
                    {
                        fm.mProgressDialog.dismiss();
                        fm.mProgressDialog = null;
                    }
                    RefreshManager.getInstance().setRefreshing(false);
                    RefreshManager rm = RefreshManager.getInstance();
                    if (rm != null)
                    {
                        Logger.d("MainActionMemoFragment", "refresh");
                        rm.setFolderListener(fm);
                    }
                }
                fm.refreshList2();
                // Shows the pending folderPath2 text once, then clears it so it is not shown
                // again.
                if (fm.folderPath2 != null)
                {
                    Toast.makeText(fm.context, fm.folderPath2, 0).show();
                    fm.folderPath2 = null;
                }
                fm.refreshOnResume();
            }
            // The widget update is scheduled only after a non-silent refresh, 500 ms later.
            if (bSilenceRefresh == false)
            {
                WidgetProvider.scheduleDelayedUpdate(500L);
            }
        } else
        {
            // Progress is shown as processed + 1, so a processed value of 0 shows 1.
            if (((BaseFileManagerActivity) this.owner).progressDialog != null && ((BaseFileManagerActivity) this.owner).progressDialog.isShowing())
            {
                ((BaseFileManagerActivity) this.owner).progressDialog.setProgress(processed+1);
            }
            if (this.owner.libraryFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.libraryTag)))
            {
                this.owner.libraryFragment.updateProgress(processed+1);
            }
            if (this.owner.libraryFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.favouriteTag)))
            {
                this.owner.libraryFragment.updateProgress(processed+1);
            }
            if (this.owner.favouriteFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.recentTag)))
            {
                FavouriteFragment fnum = this.owner.favouriteFragment;
                int curr = processed+1;
                if (fnum.progressDialog != null && fnum.progressDialog.isShowing())
                {
                    fnum.progressDialog.setProgress(curr);
                }
            }
            if (this.owner.recentFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.pickTag)))
            {
                RecentFragment rnum = this.owner.recentFragment;
                int curr2 = processed+1;
                if (rnum.progressDialog != null && rnum.progressDialog.isShowing())
                {
                    rnum.progressDialog.setProgress(curr2);
                }
            }
            if (this.owner.fileManagerFragment != null && (this.owner.matchesTag(BaseFileManagerActivity.actionMemoTag)))
            {
                FileManagerFragment fnum2 = this.owner.fileManagerFragment;
                int curr3 = processed+1;
                if (fnum2.mProgressDialog != null && fnum2.mProgressDialog.isShowing())
                {
                    fnum2.mProgressDialog.setProgress(curr3);
                }
            }
        }
    }
}
