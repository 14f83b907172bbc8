package com.samsung.android.snote.control.ui.quickmemo.service;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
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

    public final void dispatchMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        case 1001:
            if (!(service.openListOnClose || 3 == service.closeReason || 1 == service.closeReason || 13 == service.closeReason || service.closeReason == 8)) {
                if (service.closeReason == 9) {
                    ContextThemeWrapper localContextThemeWrapper2 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
                    Toast.makeText(localContextThemeWrapper2, R.string.sending_message, 1).show();
                    service.isModified = false;
                    service.isControlReady = false;
                    QuickMemo_Service.access$19700(service, false);
                    QuickMemo_Service.access$12300(service);
                } else if (service.closeReason == 10) {
                    if (service.isMemoEmpty()) {
                        ContextThemeWrapper localContextThemeWrapper3 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
                        Toast.makeText(localContextThemeWrapper3, R.string.not_saved, 1).show();
                    } else if (service.isModified) {
                        ContextThemeWrapper localContextThemeWrapper1 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
                        Toast.makeText(localContextThemeWrapper1, R.string.action_memo_saved, 1).show();
                    }

                    service.isModified = false;
                    service.isControlReady = false;
                    QuickMemo_Service.access$19700(service, false);

                    // keep editing the memo that was just saved
                    service.isEditingSavedMemo = true;
                    service.editingFilePath = service.savedFilePath;
                    service.backgroundIndex = service.savedBackgroundIndex;
                    service.currentBackgroundIndex = service.backgroundIndex;
                    service.loadNote(service.editingFilePath);
                    service.pageDoc = service.noteDoc.getPage(0);
                    if (service.noteView != null) {
                        service.noteView.setPageDoc(service.pageDoc, true);
                    }
                    service.applyBackground(service.currentBackgroundIndex);
                    service.backgroundView.setBackgroundResource(QuickMemo_Service.backgroundResources[service.currentBackgroundIndex]);
                } else if (service.closeReason == 11) {
                    if (service.isModified) {
                        ContextThemeWrapper localContextThemeWrapper2_1 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
                        Toast.makeText(localContextThemeWrapper2_1, R.string.action_memo_saved, 1).show();
                    }
                    service.isEditingSavedMemo = false;
                    service.backgroundIndex = 0;
                    service.isModified = false;
                    service.isControlReady = false;

                    QuickMemo_Service.access$19700(service, false);

                    if (service.createNewNote()) {
                        QuickMemo_Service.access$5800(service, service.defaultPenSetting);
                        if (service.noteView != null) {
                            service.noteView.setToolTypeAction(1, 2);
                            service.noteView.setToolTypeAction(2, 2);
                            service.noteView.setToolTypeAction(3, 2);
                        }
                        QuickMemo_Service.access$14800(service, false);
                        QuickMemo_Service.access$15100(service, false);
                        QuickMemo_Service.access$15500(service, false);
                        QuickMemo_Service.access$15900(service, false);
                        service.controlPopup.setVisibility(8);
                        if (service.noteView != null)
                            service.noteView.setPageDoc(service.pageDoc, true);
                        service.overlayView.setBackground(null);
                    }
                } else if (service.closeReason == 12) {
                    Log.d("Cesc", "mClose Reason == Close_reason_saveasnote, Msg_Complete");
                    service.handler.sendEmptyMessage(1004);
                }
                break;
            }

            ContextThemeWrapper localContextThemeWrapper4 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
            Toast.makeText(localContextThemeWrapper4, R.string.action_memo_saved, 1).show();
            if (service.isSaveRequested && 13 == service.closeReason) {
                service.isModified = false;
                QuickMemo_Service.access$19300(service, true);
                QuickMemo_Service.access$19500(service, false);
                WindowManager.LayoutParams localLayoutParams = service.getAttributes();
                localLayoutParams.alpha = 1.0f;
                service.setAttributes(localLayoutParams);
                service.handler.sendEmptyMessage(1004);
            } else {
                service.isSaveRequested = false;
                service.handler.sendEmptyMessage(1004);
            }
            break;

        case 1002:
            SNoteApp.getInstance();
            if (!QuickMemo_Service.hasEnoughStorage()) {
                ContextThemeWrapper localContextThemeWrapper1_1 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
                Toast.makeText(localContextThemeWrapper1_1, SNoteApp.getInstance().getResources().getString(R.string.string_not_enough_space_in_device_storage_desc), 1).show();
            } else {
                ContextThemeWrapper localContextThemeWrapper1_2 = new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light);
                Toast.makeText(localContextThemeWrapper1_2, R.string.failed, 1).show();
            }
            service.isModified = false;
            service.isControlReady = false;
            service.openListOnClose = false;
            break;

        case 1004:
            QuickMemo_Service.access$20100(service, true);
            if (service.overlayView != null)
                service.overlayView.setVisibility(8);
            service.isSaveRequested = false;
            if (service.eventReceiver != null)
            {
                try
                {
                    service.unregisterReceiver(service.eventReceiver);
                }
                catch (IllegalArgumentException localIllegalArgumentException2)
                {
                    localIllegalArgumentException2.printStackTrace();
                }
                QuickMemo_Service.access$4800(service, null);
            }
            if (service.isRegistered)
            {
                service.isRegistered = false;
                service.releaseRegistration();
            }
            if (service.releasableResource != null)
                service.releasableResource.release();
            if (service.popupDialog != null)
            {
                try
                {
                    service.popupDialog.dismiss();
                }
                catch (Exception localException6)
                {
                    // dismiss failures are ignored
                }
            }
            if (service.loadingDialog != null)
            {
                try
                {
                    service.loadingDialog.dismiss();
                }
                catch (Exception localException)
                {
                    // dismiss failures are ignored
                }
            }
            if (service.openListOnClose)
            {
                try
                {
                    Intent localIntent = new Intent();
                    localIntent.setAction("com.samsung.android.snote.control.ui.filemanager.MainHomeActivity");
                    localIntent.putExtra("view_quickmemo", true);
                    localIntent.putExtra("isActionMemoPrivate", service.isActionMemoPrivate);
                    localIntent.addFlags(268435456);
                    service.startActivity(localIntent);
                }
                catch (ActivityNotFoundException localActivityNotFoundException)
                {
                    localActivityNotFoundException.printStackTrace();
                }
            }
            if (12 == service.closeReason)
            {
                Log.d("Cesc", "Close_service!!!");
                service.finishService();
                try
                {
                    if (service.noteDoc != null)
                    {
                        service.noteDoc.discard();
                        QuickMemo_Service.access$5100(service, null);
                    }
                }
                catch (Exception localException5)
                {
                    localException5.printStackTrace();
                }
            }
            service.terminate();
            break;

        case 1005:
            new Thread(service.saveTask).start();
            break;

        case 1006:
            service.isControlLoading = false;
            service.isControlReady = true;
            if ((service.loadingDialog != null) && (service.loadingDialog.isShowing()))
                service.loadingDialog.dismiss();
            if (service.selectedOption != 0)
                QuickMemo_Service.access$16500(service, service.selectedOption);
            break;

        default:
            super.dispatchMessage(paramMessage);
            break;
        }
    }
}
