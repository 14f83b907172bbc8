/*
 * Central UI-thread dispatcher for the memo service: other components send it message codes
 * instead of changing the window directly. 1001 finishes a save and picks the follow-up from
 * service.closeReason, and 1002 reports a failed save. 1004 tears down receivers, location
 * updates, sound and dialogs, then stops the service. 1005 runs saveTask on a new thread, and 1006
 * ends recognition and launches any pending linked app. Several 1001 paths end by sending 1004
 * back here, so they share one teardown.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;

final class MessageHandler
        extends Handler
{
    final QuickMemo_Service service;

    MessageHandler(QuickMemo_Service paramQuickMemo_Service)
    {
        this.service = paramQuickMemo_Service;
    }

    /**
     * Overriding dispatchMessage instead of handleMessage means only the default branch reaches
     * super. That branch also receives posted Runnables, whose what is 0, so their callbacks still
     * run.
     */
    public final void dispatchMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        case 1001:
            // openListOnClose or close reasons 1, 3, 8 and 13 skip this block and fall through to
            // the shared "saved" path below. Reasons 9 to 12 are handled inside it, and any other
            // reason just breaks. Example: reason 11 with openListOnClose false enters the block
            // and takes the new-memo branch.
            if (!(service.openListOnClose || 3 == service.closeReason || 1 == service.closeReason || 13 == service.closeReason || service.closeReason == 8)) {
                if (service.closeReason == 9) {
                    // Reason 9 clears busy, needsRefresh and recognizePending and then sends the
                    // memo's URI on a background thread; the service is not stopped here.
                    Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.sending_message, Toast.LENGTH_LONG).show();
                    service.needsRefresh = false;
                    service.recognizePending = false;
                    service.busy = false;
                    new Thread(new SendUriRunnable(service)).start();
                } else if (service.closeReason == 10) {
                    // Reason 10 shows "not saved" for an empty page, or "saved" only when
                    // needsRefresh is set, and then reopens the memo at pathFromQuickMemo.
                    if (service.isPageEmpty()) {
                        Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.not_saved, Toast.LENGTH_LONG).show();
                    } else if (service.needsRefresh) {
                        Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.action_memo_saved, Toast.LENGTH_LONG).show();
                    }

                    service.needsRefresh = false;
                    service.recognizePending = false;
                    service.busy = false;

                    // keep editing the memo that was just saved
                    service.fromQuickMemo = true;
                    service.actionMemoPath = service.pathFromQuickMemo;
                    // The order matters: the path is set before loadDocument, and pageDoc is taken
                    // from page 0 only after the load, before it is handed to the surface view,
                    // which may be null.
                    service.loadDocument(service.actionMemoPath);
                    service.pageDoc = service.noteDoc.getPage(0);
                    if (service.surfaceView != null) {
                        service.surfaceView.setPageDoc(service.pageDoc, true);
                    }
                    service.applyTheme(service.themeId);
                    // themeBgIds is indexed by themeId, so themeId must be inside that array's
                    // range.
                    service.dummyContainer.setBackgroundResource(QuickMemo_Service.themeBgIds[service.themeId]);
                } else if (service.closeReason == 11) {
                    // Reason 11 starts a new blank memo: themeId resets to 0 and fromQuickMemo is
                    // cleared. The view reset runs only if initDocument() returns true; otherwise
                    // the old panels stay as they are.
                    if (service.needsRefresh) {
                        Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.action_memo_saved, Toast.LENGTH_LONG).show();
                    }
                    service.fromQuickMemo = false;
                    service.themeId = 0;
                    service.needsRefresh = false;
                    service.recognizePending = false;

                    service.busy = false;

                    if (service.initDocument()) {
                        service.selectPenButton(service.penColorBtn);
                        if (service.surfaceView != null) {
                            // Tool types 1, 2 and 3 all get the same action value 2.
                            service.surfaceView.setToolTypeAction(1, 2);
                            service.surfaceView.setToolTypeAction(2, 2);
                            service.surfaceView.setToolTypeAction(3, 2);
                        }
                        service.showColorSelect(false);
                        service.showThemeView(false);
                        service.showClearAll(false);
                        service.showSelectView(false);
                        service.linkableAppList.setVisibility(View.GONE);
                        if (service.surfaceView != null)
                            service.surfaceView.setPageDoc(service.pageDoc, true);
                        service.pinToWidgetGuide.setBackground(null);
                    }
                } else if (service.closeReason == 12) {
                    Log.d("Cesc", "mClose Reason == Close_reason_saveasnote, Msg_Complete");
                    // Reason 12 goes on to 1004, which for this reason also stops the action memo
                    // service and discards the document.
                    service.uiHandler.sendEmptyMessage(1004);
                }
                break;
            }

            // The shared path for openListOnClose and reasons 1, 3, 8 and 13 always shows the
            // saved toast before teardown.
            Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.action_memo_saved, Toast.LENGTH_LONG).show();
            // Only reason 13 with saveRequested set restores window alpha to 1 before closing,
            // leaving needsRefresh true. Every other case clears saveRequested, and both paths
            // send 1004.
            if (service.saveRequested && 13 == service.closeReason) {
                service.needsRefresh = false;
                service.needsRefresh = true;
                service.saving = false;
                WindowManager.LayoutParams localLayoutParams = service.getAttributes();
                localLayoutParams.alpha = 1.0f;
                service.setAttributes(localLayoutParams);
                service.uiHandler.sendEmptyMessage(1004);
            } else {
                service.saveRequested = false;
                service.uiHandler.sendEmptyMessage(1004);
            }
            break;

        case 1002:
            SNoteApp.getInstance();
            // Low storage gets its own message and any other failure gets the generic one. The
            // flags are cleared so the next attempt starts over, and openListOnClose is reset so a
            // later 1004 does not open the list.
            if (!QuickMemo_Service.hasEnoughStorage()) {
                ContextThemeWrapper localContextThemeWrapper1_1 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
                Toast.makeText(localContextThemeWrapper1_1, SNoteApp.getInstance().getResources().getString(R.string.string_not_enough_space_in_device_storage_desc), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.failed, Toast.LENGTH_LONG).show();
            }
            service.needsRefresh = false;
            service.recognizePending = false;
            service.openListOnClose = false;
            break;

        case 1004:
            // Teardown order: the add broadcast first, then the guide, receiver, location, sound
            // and dialogs, the optional list launch, and stopSelf last.
            service.broadcastAddIfNeeded();
            if (service.pinToWidgetGuide != null)
                service.pinToWidgetGuide.setVisibility(View.GONE);
            service.saveRequested = false;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the exception is caught, and the field is nulled so a repeated 1004
            // skips this step.
            if (service.systemEventReceiver != null)
            {
                try
                {
                    service.unregisterReceiver(service.systemEventReceiver);
                }
                catch (IllegalArgumentException localIllegalArgumentException2)
                {
                    localIllegalArgumentException2.printStackTrace();
                }
                service.systemEventReceiver = null;
            }
            if (service.locationRequested)
            {
                service.locationRequested = false;
                service.stopLocationUpdates();
            }
            if (service.soundPool != null)
                service.soundPool.release();
            // Failures from dismiss are swallowed so that teardown still reaches stopSelf.
            if (service.discardDialog != null)
            {
                try
                {
                    service.discardDialog.dismiss();
                }
                catch (Exception localException6)
                {
                    // dismiss failures are ignored
                }
            }
            if (service.progressDialog != null)
            {
                try
                {
                    service.progressDialog.dismiss();
                }
                catch (Exception localException)
                {
                    // dismiss failures are ignored
                }
            }
            // Opens the memo list with the private-mode flag. NEW_TASK is required because the
            // activity is started from a service.
            if (service.openListOnClose)
            {
                try
                {
                    Intent localIntent = new Intent();
                    localIntent.setAction("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity");
                    localIntent.putExtra("view_quickmemo", true);
                    localIntent.putExtra("isActionMemoPrivate", service.isPrivateMode);
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(localIntent);
                }
                catch (ActivityNotFoundException localActivityNotFoundException)
                {
                    localActivityNotFoundException.printStackTrace();
                }
            }
            // Reason 12 also stops the action memo service and discards the document, nulling it;
            // any exception there is only printed.
            if (12 == service.closeReason)
            {
                Log.d("Cesc", "Close_service!!!");
                service.stopActionMemoService();
                try
                {
                    if (service.noteDoc != null)
                    {
                        service.noteDoc.discard();
                        service.noteDoc = null;
                    }
                }
                catch (Exception localException5)
                {
                    localException5.printStackTrace();
                }
            }
            // Every 1004 path reaches stopSelf, whatever the close reason.
            service.stopSelf();
            break;

        case 1005:
            // Each 1005 starts saveTask on a fresh thread, keeping the save off the UI thread.
            new Thread(service.saveTask).start();
            break;

        case 1006:
            // Setting recognizePending to true lets ToolTypeClickListener launch apps directly
            // afterwards. A pendingAction of 0 means no button was chosen, so nothing is launched.
            service.linkPending = false;
            service.recognizePending = true;
            if ((service.progressDialog != null) && (service.progressDialog.isShowing()))
                service.progressDialog.dismiss();
            if (service.pendingAction != 0)
                service.launchLinkedApp(service.pendingAction);
            break;

        default:
            super.dispatchMessage(paramMessage);
            break;
        }
    }
}
