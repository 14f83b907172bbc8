/*
 * Reacts to the binding of the contouring service. On connect it stores the binder in the
 * fragment. It then builds and shows a cancelable progress dialog on the object manager, with
 * cancel and dismiss handlers and its count set to the fragment's maxCount. Finally it posts a
 * delayed start message, which makes DelayedStartHandler launch RequestContouringTask for the
 * current index. On disconnect it only clears the fragment's service messenger.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.CancelHandler;
import com.samsung.android.snote.control.core.clipboard.DismissHandler;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.ui.dialog.ProgressDialogHolder;
import com.samsung.android.snote.library.log.Logger;

final class ContouringServiceConnection implements ServiceConnection {

    final ContouringFragment fragment;

    ContouringServiceConnection(ContouringFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.debug("SnapNote", "onServiceConnected()");
        // Stored first because both the delayed start and the cancel path in
        // ContouringDialogListener build messengers from this binder.
        this.fragment.serviceBinder = binder;
        Logger.debug("SnapNote", "startMultiTracing()");
        ObjectManager manager = this.fragment.objectManager;
        // Each connection creates a new holder, replacing any earlier one.
        manager.progressHolder = new ProgressDialogHolder(manager.context);
        ProgressDialogHolder holder = manager.progressHolder;
        String title = manager.context.getString(R.string.string_convert_to_edit);
        holder.builder.setTitle(title);
        holder = manager.progressHolder;
        String processingText = manager.context.getString(R.string.string_processing_dot_dot_dot);
        // processingText and countText can be null, so each one is checked before use.
        if(holder.processingText != null) {
            holder.processingText.setText(processingText);
        }

        // Progress uses a scale of 0 to 100; the values 2 and 83 and the rescaled service rates
        // used elsewhere all fall inside it.
        manager.progressHolder.progressMax = 100;
        manager.progressHolder.builder.setCancelable(true);
        manager.progressHolder.cancelled = false;
        holder = manager.progressHolder;
        if(holder.countText != null) {
            // The count text is written before totalCount is updated below, so it shows the
            // holder's earlier maximum.
            holder.countText.setText("0 / " + holder.totalCount);
        }

        holder = manager.progressHolder;
        holder.dialog = holder.builder.create();
        // cancelled is false here, so a touch outside does not cancel; the back key still can
        // because the dialog is cancelable.
        holder.dialog.setCanceledOnTouchOutside(holder.cancelled);
        Dialog dialog = holder.dialog;
        // The dialog's cancel and dismiss events are routed to handlers built on the manager.
        dialog.setOnCancelListener(new CancelHandler(manager));
        dialog.setOnDismissListener(new DismissHandler(manager));
        int maxCount = this.fragment.maxCount;
        Logger.debug("SnapNote", "setContouringDialogMaxCount()");
        if(manager.progressHolder != null) {
            manager.progressHolder.totalCount = maxCount;
        }

        // With currentIndex 0, this starts the count at the first segment.
        manager.updateContouringProgressCount(this.fragment.currentIndex);
        Logger.debug("SnapNote", "showContouringDialog() - show progress dialog");
        // The dialog is shown only when the holder reports that it is not already showing.
        if((manager.progressHolder != null) && (!manager.progressHolder.isShowing())) {
            holder = manager.progressHolder;
            if(holder.dialog != null) {
                holder.dialog.show();
            }
        }

        Message startMessage = Message.obtain();
        startMessage.what = 0;
        startMessage.arg1 = this.fragment.currentIndex;
        // Starts the first request 100 ms later through DelayedStartHandler; arg1 carries
        // currentIndex, although the handler reads the fragment's field directly.
        this.fragment.delayedStartHandler.sendMessageDelayed(startMessage, 100L);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.debug("SnapNote", "onServiceDisconnected()");
        // The stored binder is kept; only the messenger is dropped.
        this.fragment.serviceMessenger = null;
    }
}
