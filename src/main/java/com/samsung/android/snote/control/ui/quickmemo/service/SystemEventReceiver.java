/*
 * Reacts to system broadcasts while the memo window is open; time, date and locale changes are
 * ignored. Unlocking, a car-mode change and a user switch each, when not busy, close the linkable
 * app list, toast if the page is empty, and request a close with reason 8 without opening the
 * list. Unlocking does this only for window type 2102 and also restores a pending hidden window. A
 * smart-clip selection minimizes the window.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.snote.R;

final class SystemEventReceiver
        extends BroadcastReceiver
{
    final QuickMemo_Service service;

    SystemEventReceiver(QuickMemo_Service paramQuickMemo_Service)
    {
        this.service = paramQuickMemo_Service;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void onReceive(Context context, Intent intent)
    {
        // The first test excludes three actions; other actions go through the chain below, and any
        // that match no branch do nothing.
        if (!intent.getAction().equals("android.intent.action.TIME_SET") && !intent.getAction().equals("android.intent.action.DATE_CHANGED") && !intent.getAction().equals("android.intent.action.LOCALE_CHANGED"))
        {
            if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
                // Only a window of layout type 2102 closes on unlock; other types keep the memo
                // open.
                if (service.getAttributes().type == 2102 && !service.busy) {
                    // Closing the app list also closes the surface control and clears both pending
                    // flags, so a later recognition starts over.
                    if (service.linkableAppList.getVisibility() == View.VISIBLE) {
                        service.linkableAppList.setVisibility(View.GONE);
                        service.surfaceView.closeControl();
                        service.recognizePending = false;
                        service.linkPending = false;
                    }

                    // An empty page only adds the "not saved" toast; the close with reason 8 is
                    // requested either way.
                    if (service.isPageEmpty()) {
                        boolean saveAsNewNote = service.fromQuickMemo;
                        Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.not_saved, Toast.LENGTH_LONG).show();
                    }
                    // Clearing this keeps the 1004 teardown from launching the memo list.
                    service.openListOnClose = false;
                    service.requestClose(8);
                }

                // This runs on every unlock, even when busy or for a window of another type.
                if (service.pendingHide) {
                    service.restoreWindow();
                }
            }
            else if (intent.getAction().equals("com.android.server.smartclip.GAC_SELECTED")) {
                // Uses the same minimize steps and animation values as the help and toolbar
                // buttons.
                if (!service.minimized)
                {
                    service.minimized = true;
                    service.hide();
                    service.startSizeAnimation(0.0F, 200.0F, 200, 100002);
                }
            }
            else if(intent.getAction().equals("com.sec.android.automotive.drivelink.carmodechanged")){
                Log.d("QuickS Note", "CAR_MODE_CHANGED do save");
                // Unlike the unlock case, the car-mode close does not check the window type.
                if(!service.busy)
                {
                    if (service.linkableAppList.getVisibility() == View.VISIBLE) {
                        service.linkableAppList.setVisibility(View.GONE);
                        service.surfaceView.closeControl();
                        service.recognizePending = false;
                        service.linkPending = false;
                    }

                    if (service.isPageEmpty()) {
                        Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.not_saved, Toast.LENGTH_LONG).show();
                    }
                    service.openListOnClose = false;
                    service.requestClose(8);
                }
            }
            else if ((
                    intent.getAction().equals("android.intent.action.USER_SWITCHED") ||
                            intent.getAction().equals("com.sec.knox.container.INTENT_KNOX_USER_CHANGED")) && !service.busy){
                // The busy check is part of the branch condition, so a user switch while busy does
                // nothing.
                if (service.linkableAppList.getVisibility() == View.VISIBLE) {
                    service.linkableAppList.setVisibility(View.GONE);
                    service.surfaceView.closeControl();
                    service.recognizePending = false;
                    service.linkPending = false;
                }

                if (service.isPageEmpty()) {
                    boolean saveAsNewNote = service.fromQuickMemo;
                    Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.not_saved, Toast.LENGTH_LONG).show();
                }
                service.openListOnClose = false;
                service.requestClose(8);
            }
        }
    }
}
