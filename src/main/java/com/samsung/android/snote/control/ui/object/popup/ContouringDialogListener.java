/*
 * Lifecycle callbacks that the fragment installs as the object manager's lifecycle listener for
 * the contouring progress dialog. Both methods read and change the fragment's package-private
 * fields directly. onStart tears the session down in a fixed order. It restores the selection and
 * context menu after a cancelled run when no note is attached, then releases the manager's
 * resources. If a note is attached it resets the pen setting view, and last it removes the
 * fragment. onStop sends a cancel message to the bound service, marks the fragment cancelled and
 * cancels any unfinished request or stroke-insertion task, so an onStart that follows sees the
 * cancelled flag set.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.LifecycleListener;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.note.settings.CanvasHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.control.core.note.settings.SettingViewMode;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

final class ContouringDialogListener implements LifecycleListener {

    /**
     * Shared owner of all run state; this listener changes its cancel flag, its tasks and its
     * service messenger directly.
     */
    final ContouringFragment fragment;

    ContouringDialogListener(ContouringFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        Logger.debug("SnapNote", "onDismiss()");
        // Only a cancelled run restores the selection UI here; ContouringFragment.onCreate hid the
        // selection and context menu when no note is attached.
        if(this.fragment.bIsCanceld) {
            Logger.debug("SnapNote", "removeFragment(), bIsCanceld true");
            if(!this.fragment.objectManager.isNoteAttached()) {
                ObjectContextMenu contextMenu = this.fragment.panelManager;
                if(contextMenu.activeControl != null) {
                    // The selected control is shown again only if it exists and is currently
                    // hidden, which avoids showing it twice.
                    if(!contextMenu.activeControl.isShown()) {
                        contextMenu.showSelected();
                    }
                }

                this.fragment.panelManager.showContextMenu();
            }
        }

        // Resources are released whether or not the run was cancelled.
        this.fragment.objectManager.releaseResources();
        if(this.fragment.objectManager.isNoteAttached()) {
            CanvasHelper canvasHelper = this.fragment.objectManager.noteHelper;
            // The open control is closed unless the canvas is already in pen mode.
            if(canvasHelper.canvasMode != CanvasMode.CANVAS_MODE_PEN) {
                canvasHelper.closeControl();
            }

            // When CommonUtils.isCocktailBarSupported() holds, the pen setting view is moved to
            // fixed dimension offsets. The portrait pair is used by default and is replaced by the
            // landscape pair for any orientation other than portrait.
            if(CommonUtils.isCocktailBarSupported()) {
                int positionY = canvasHelper.context.getResources().getDimensionPixelSize(R.dimen.penlayout_y_position_bended);
                int positionX = canvasHelper.context.getResources().getDimensionPixelSize(R.dimen.pentextlayout_x_position_right_bended);
                if(canvasHelper.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                    positionY = canvasHelper.context.getResources().getDimensionPixelSize(R.dimen.setting_position_bended);
                    positionX = canvasHelper.context.getResources().getDimensionPixelSize(R.dimen.penlayout_x_position_land_bended);
                }

                canvasHelper.setToolTipEnabled(true);
                canvasHelper.moveSettingView(SettingViewMode.SETTING_VIEW_MODE_PEN, positionX, positionY);
            }
            else {
                int indicatorPosition = canvasHelper.context.getResources().getDimensionPixelSize(R.dimen.pen_settingview_indicator_position);
                canvasHelper.setToolTipEnabled(true);
                canvasHelper.showSettingView(SettingViewMode.SETTING_VIEW_MODE_PEN, indicatorPosition, false);
            }

            // The pending flag is cleared only after the pen setting view has been shown or moved.
            this.fragment.objectManager.noteHelper.settingPending = false;
        }

        // This runs last so that the manager, panel and note helper fields are still set for the
        // steps above; removeFragment nulls them when the fragment is not paused.
        this.fragment.removeFragment();
    }

    @Override
    public final void onStop() {
        Logger.debug("SnapNote", "onCancel()");
        Logger.debug("SnapNote", "sendCancelRequest()");
        // Builds a messenger from the binder stored by ContouringServiceConnection and sends a
        // message with what 2 and no replyTo.
        this.fragment.serviceMessenger = new Messenger(this.fragment.serviceBinder);
        Message cancelMessage = Message.obtain(null, 2);
        try {
            this.fragment.serviceMessenger.send(cancelMessage);
        }
        catch(RemoteException e) {
            // If the send fails, the dialog is dismissed at once, but the cancel flag and the task
            // cancellation below still run.
            e.printStackTrace();
            this.fragment.objectManager.dismissContouringDialog();
        }

        // Set before the tasks are cancelled; IncomingHandler, RequestContouringTask and
        // TracingCompletionListener all check this flag to stop further steps.
        this.fragment.bIsCanceld = true;
        // cancel(true) allows the worker thread to be interrupted; RequestContouringTask also
        // polls isCancelled between its steps.
        if((this.fragment.taskRequestContouring != null) && this.fragment.taskRequestContouring.getStatus() != AsyncTask.Status.FINISHED) {
            Logger.debug("SnapNote", "onDialogCancelled(): mTaskRequestContouring is in execution. cancelling it");
            this.fragment.taskRequestContouring.cancel(true);
        }

        if((this.fragment.insertStrokesTask != null) && this.fragment.insertStrokesTask.getStatus() != AsyncTask.Status.FINISHED) {
            Logger.debug("SnapNote", "onDialogCancelled(): mTaskInsertStrokes is in execution. cancelling it");
            this.fragment.insertStrokesTask.cancel(true);
        }
    }
}
