/*
 * A broadcast receiver that passes refresh progress and completion to the activity's progress
 * dialog and to whichever file fragments are present by tag. A missing or -1 "processed" count
 * finishes the operation. It closes dialogs, tells the fragments the refresh has ended and, unless
 * the refresh was silent, schedules a widget update. Any other count updates every progress
 * display, each to processed plus one.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.ui.widget.WidgetProvider;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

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
        // The -1 default also acts as the end marker, so a sender that reports -1 explicitly also
        // ends the operation.
        int count = -1;
        // isSync marks a silent refresh; it defaults to false when the extra is absent.
        boolean bSilenceRefresh = intent.getBooleanExtra("isSync", false);
        int processed = intent.getIntExtra("processed", count);
        // A missing "processed" count marks the end of the operation; otherwise it reports progress
        if (processed == count)
        {
            // The dialog is set to null after dismissal, so a later broadcast does not dismiss it
            // again.
            if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing())
            {
                this.owner.progressDialog.dismiss();
                this.owner.progressDialog = null;
            }
            // Both the library tag and the favourite tag notify libraryFragment, since both views
            // use that one fragment.
            if (this.owner.libraryFragment != null && (this.owner.hasFragmentTag(BaseFileManagerActivity.LIBRARY_TAG)))
            {
                this.owner.libraryFragment.refreshEnd(bSilenceRefresh);
            }
            if (this.owner.libraryFragment != null && (this.owner.hasFragmentTag(BaseFileManagerActivity.FAVOURITE_TAG)))
            {
                this.owner.libraryFragment.refreshEnd(bSilenceRefresh);
            }
            // The recent tag goes to recentFragment and first refreshes the data folder.
            if (this.owner.recentFragment != null && (this.owner.hasFragmentTag(BaseFileManagerActivity.RECENT_TAG)))
            {
                // The data folder is refreshed before refreshEnd, so the recent view ends with
                // updated data.
                RefreshManager.getInstance().refreshPath(CommonUtils.snoteDataDir);
                this.owner.recentFragment.refreshEnd(bSilenceRefresh);
            }
            // The pick tag goes to pickFragment.
            if (this.owner.pickFragment != null && (this.owner.hasFragmentTag(BaseFileManagerActivity.PICK_TAG)))
            {
                PickFragment rf = this.owner.pickFragment;
                boolean bSilent = bSilenceRefresh;
                // Only a refresh that is not silent closes the pick dialog, clears the refreshing
                // flag and makes the pick fragment the folder listener; the adapter data is
                // reloaded in either case.
                if (!bSilent)
                {
                    if (rf.progressDialog != null && rf.progressDialog.isShowing())
                    {
                        rf.progressDialog.dismiss();
                        rf.progressDialog = null;
                    }
                    RefreshManager.getInstance().setRefreshing(false);
                    RefreshManager rm = RefreshManager.getInstance();
                    // This null check runs after setRefreshing has already been called on the same
                    // instance, so it does not guard that call.
                    if (rm != null)
                    {
                        Logger.d("PickFragment", "refresh");
                        rm.setFolderListener(rf);
                    }
                }
                rf.refreshAdapterData();
            }
            if (bSilenceRefresh == false)
            {
                // The widget update is delayed by 500 ms and is skipped for silent refreshes.
                WidgetProvider.scheduleDelayedUpdate(500L);
            }
        } else
        {
            if (this.owner.progressDialog != null && this.owner.progressDialog.isShowing())
            {
                // processed is shown plus one, as if it counted from zero; for example a processed
                // value of 0 shows progress 1.
                this.owner.progressDialog.setProgress(processed+1);
            }
            if (this.owner.libraryFragment != null && (this.owner.hasFragmentTag(BaseFileManagerActivity.LIBRARY_TAG)))
            {
                this.owner.libraryFragment.setRefreshProgress(processed+1);
            }
            if (this.owner.libraryFragment != null && (this.owner.hasFragmentTag(BaseFileManagerActivity.FAVOURITE_TAG)))
            {
                this.owner.libraryFragment.setRefreshProgress(processed+1);
            }
            if (this.owner.recentFragment != null && (this.owner.hasFragmentTag(BaseFileManagerActivity.RECENT_TAG)))
            {
                this.owner.recentFragment.setRefreshProgress(processed+1);
            }
            if (this.owner.pickFragment != null && (this.owner.hasFragmentTag(BaseFileManagerActivity.PICK_TAG)))
            {
                // For the pick fragment, progress appears only in its own dialog, and only while
                // that dialog is showing.
                PickFragment rnum = this.owner.pickFragment;
                int curr2 = processed+1;
                if (rnum.progressDialog != null && rnum.progressDialog.isShowing())
                {
                    rnum.progressDialog.setProgress(curr2);
                }
            }
        }
    }
}
