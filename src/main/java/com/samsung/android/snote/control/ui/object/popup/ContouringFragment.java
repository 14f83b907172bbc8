/*
 * Headless fragment that contours the selected objects one at a time through a bound remote
 * service. onResume binds the service once. ContouringServiceConnection then shows the progress
 * dialog and schedules the first request through DelayedStartHandler. RequestContouringTask saves
 * the current object's image and sends it, IncomingHandler receives progress and results,
 * substituteWithStrokes passes the stroke file to the object manager, and
 * TracingCompletionListener either advances currentIndex or ends the run. The helpers share this
 * fragment's package-private fields, with currentIndex and maxCount tracking progress and
 * bIsCanceld stopping it.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import com.samsung.android.snote.control.core.clipboard.CompleteListener;
import com.samsung.android.snote.control.core.clipboard.LifecycleListener;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.library.log.Logger;

public final class ContouringFragment extends Fragment {

    public Activity activity;
    /**
     * Set by ContouringDialogListener.onStop; once it is true, no further request or substitution
     * is started.
     */
    boolean bIsCanceld;
    /**
     * True between onPause and onResume; removeFragment does nothing while it is set.
     */
    private boolean bIsPaused;
    /**
     * Makes sure the service is bound at most once per fragment instance, since onResume can run
     * many times.
     */
    private boolean bNeedBound;
    AsyncTask insertStrokesTask;
    /**
     * replyTo messenger for service replies, backed by incomingHandler.
     */
    Messenger myMessenger;
    ObjectContextMenu panelManager;
    public RecognitionMode recognizeMode;
    private LifecycleListener progressDialogListener;
    /**
     * Set by deferRemoval while the fragment is paused and consumed by the next onResume.
     */
    private boolean removePending;
    private CompleteListener tracingListener;
    private ServiceConnection serviceConn;
    Messenger serviceMessenger;
    IBinder serviceBinder;
    DelayedStartHandler delayedStartHandler;
    private IncomingHandler incomingHandler;
    ObjectManager objectManager;
    RequestContouringTask taskRequestContouring;
    /**
     * Number of selected objects, captured when the service is bound; currentIndex runs from 0 to
     * maxCount - 1.
     */
    int maxCount;
    int currentIndex;

    /**
     * Every helper receives this instance in its constructor, so it shares state with the fragment
     * from the start; the two handlers hold it only weakly.
     */
    public ContouringFragment() {
        this.activity = null;
        this.panelManager = null;
        this.objectManager = null;
        this.recognizeMode = RecognitionMode.MODE_RECOGNIZE_SNAPNOTE_TEXT;
        this.bNeedBound = true;
        this.incomingHandler = new IncomingHandler(this);
        this.delayedStartHandler = new DelayedStartHandler(this);
        this.myMessenger = new Messenger(this.incomingHandler);
        this.serviceMessenger = null;
        this.bIsCanceld = false;
        this.removePending = false;
        this.bIsPaused = false;
        this.taskRequestContouring = null;
        this.insertStrokesTask = null;
        this.serviceBinder = null;
        this.maxCount = 0;
        this.currentIndex = 0;
        this.progressDialogListener = new ContouringDialogListener(this);
        this.tracingListener = new TracingCompletionListener(this);
        this.serviceConn = new ContouringServiceConnection(this);
    }

    /**
     * Caches the host activity on first use so later calls still have it after the fragment is
     * detached and getActivity returns null.
     */
    private Activity getHostActivity() {
        if(this.activity == null) {
            this.activity = this.getActivity();
        }

        return this.activity;
    }

    /**
     * Must be called before onCreate, which dereferences objectManager, and before onResume starts
     * the binding.
     */
    public final void setManagers(ObjectContextMenu panelManager, ObjectManager objectManager) {
        this.panelManager = panelManager;
        this.objectManager = objectManager;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(this, "onActivityCreate");
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        Logger.debug(this, "onDestroyView");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no note is attached, the selection and context menu stay hidden for the whole run;
        // ContouringDialogListener.onStart restores them after a cancelled run.
        if(!this.objectManager.isNoteAttached()) {
            ObjectContextMenu contextMenu = this.panelManager;
            if(contextMenu.activeControl != null && contextMenu.activeControl.isShown()) {
                contextMenu.hideSelected();
            }

            this.panelManager.hideContextMenu();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger.debug(this, "onResume");
        this.bIsPaused = false;
        // A removal requested while paused runs now, and the service is not bound again.
        if(this.removePending) {
            this.removeFragment();
            this.removePending = false;
        }
        else if(this.bNeedBound) {
            // A missing prerequisite only logs a warning and leaves bNeedBound true, so the next
            // onResume tries again.
            if((this.objectManager == null) || (this.objectManager.getObjectAt(0) == null)) {
                Logger.warn(this, "onResume(): mObjectManager is null or getCurrentObject(0) returned null");
            }
            else if((!this.objectManager.isNoteAttached()) && (this.panelManager == null)) {
                Logger.warn(this, "onResume(): mPanelManager is null");
            }
            else if(this.progressDialogListener == null) {
                Logger.warn(this, "onResume(): mProgressDialogInterface == null");
            }
            else {
                // For example, with three selected objects maxCount becomes 3, and segments 0, 1
                // and 2 are traced in turn.
                this.maxCount = this.objectManager.selectedObjects.size();
                this.currentIndex = 0;
                // The listeners are installed before binding so the dialog callbacks and the
                // completion callback reach this fragment's helpers.
                this.objectManager.lifecycleListener = this.progressDialogListener;
                this.objectManager.completeListener = this.tracingListener;
                Logger.debug("SnapNote", "startContouringService()");
                Intent serviceIntent = new Intent("com.sec.android.app.ocrseg.service.GetStrokeService");
                serviceIntent.setComponent(new ComponentName("com.sec.android.app.ocrseg", "com.sec.android.app.ocrseg.service.GetStrokeService"));
                // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
                // running; the flow continues in ContouringServiceConnection.onServiceConnected.
                this.getHostActivity().bindService(serviceIntent, this.serviceConn, 1);
                this.bNeedBound = false;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        this.bIsPaused = true;
        Logger.debug(this, "onPause");
        // Pausing during an active run asks the manager to cancel the contouring dialog; a run
        // that is already cancelled is left alone.
        if(!this.bIsCanceld) {
            if(this.objectManager != null) {
                this.objectManager.cancelContouringDialog();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        Logger.debug(this, "onStart");
    }

    @Override
    public final void onStop() {
        super.onStop();
        Logger.debug(this, "onStop");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger.debug(this, "onDestroy");
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        Logger.debug(this, "onLowMemory");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(this, "onActivityResult");
        // Only request code 1 with a non-null OK result is handled here, and it goes through the
        // same substitution as a service reply.
        if((data != null) && resultCode == Activity.RESULT_OK) {
            switch(requestCode) {
                case 1: {
                    this.substituteWithStrokes(data);
                    break;
                }
                default: {
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
                }
            }
        }
        else {
            Logger.warn(this, "onActivityResult(), data is null or the resultCode is not OK");
        }
    }

    /**
     * Does nothing while paused; in that case removal happens only if deferRemoval set
     * removePending, which the next onResume then acts on.
     */
    final void removeFragment() {
        Logger.debug("SnapNote", "removeFragment()");
        if(!this.bIsPaused) {
            Logger.debug("SnapNote", "clearFragmentResources() - unbindService()");
            Activity hostActivity = this.getHostActivity();
            // serviceConn is nulled after unbinding so a second call does not unbind again.
            if((hostActivity != null) && (this.serviceConn != null)) {
                hostActivity.unbindService(this.serviceConn);
                this.serviceConn = null;
            }

            if(this.objectManager != null) {
                this.objectManager.dismissContouringDialog();
            }
            else {
                Logger.debug(this, "mObjectManager() null");
            }

            // Pending delayed starts and queued replies are dropped before the handlers are
            // released.
            if(this.incomingHandler != null) {
                this.incomingHandler.removeCallbacksAndMessages(null);
                this.incomingHandler = null;
            }

            if(this.delayedStartHandler != null) {
                this.delayedStartHandler.removeCallbacksAndMessages(null);
                this.delayedStartHandler = null;
            }

            // TracingCompletionListener checks objectManager for null on its dismiss path because
            // it is cleared here.
            this.taskRequestContouring = null;
            this.panelManager = null;
            this.objectManager = null;
            this.myMessenger = null;
            this.serviceMessenger = null;
            FragmentTransaction transaction = this.getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    /**
     * strokesReady works as a boolean: 1 when a stroke file path was found and 0 on any failure. A
     * failure dismisses the dialog instead of inserting strokes.
     */
    final void substituteWithStrokes(Intent intent) {
        String strokeFilePath = null;
        Logger.debug(this, "substituteWithStrokes()");
        String failureReason = "";
        int strokesReady;
        if(intent == null) {
            failureReason = "null intent";
            strokeFilePath = null;
            strokesReady = 0;
        }
        else {
            // A missing extra defaults to 4, which is reported as a missing result code; any
            // nonzero code counts as a failure.
            int recognitionResult = intent.getIntExtra("recognition_result", 4);
            if(recognitionResult != 0) {
                StringBuilder builder = new StringBuilder("Tracing failed: ");
                String resultText;
                switch(recognitionResult) {
                    case 0: {
                        resultText = "Tracing succeeded";
                        break;
                    }
                    case 1: {
                        resultText = "invalid image";
                        break;
                    }
                    case 2: {
                        resultText = "no result data";
                        break;
                    }
                    case 3: {
                        resultText = "error";
                        break;
                    }
                    case 4: {
                        resultText = "missing result code";
                        break;
                    }
                    // An unknown code gives null, which the builder appends as the text null.
                    default: {
                        resultText = null;
                        break;
                    }
                }

                failureReason = builder.append(resultText).toString();
                strokeFilePath = null;
                strokesReady = 0;
            }
            else {
                // The result URI takes precedence; the string extra is used only when the intent
                // carries no data.
                Uri resultUri = intent.getData();
                if(resultUri != null) {
                    strokeFilePath = resultUri.toString();
                }

                if((resultUri == null) || (strokeFilePath == null)) {
                    strokeFilePath = intent.getStringExtra("spenstrokes_file_path");
                    if(strokeFilePath == null) {
                        Logger.warn(this, "sPenStrokeFilepath is null");
                        failureReason = "sPenStrokeFilepath is null";
                        strokesReady = 0;
                    }
                    else {
                        strokesReady = 1;
                    }
                }
                else {
                    strokesReady = 1;
                }
            }
        }

        if(strokesReady != 0) {
            // 83 is the top of the 2 to 83 range used while the service works, so it marks the
            // step just before insertion.
            this.objectManager.updateContouringProgress(83);
            // True only for the last segment, for example currentIndex 2 with maxCount 3, so only
            // the final insertion closes the panel.
            boolean shouldClosePanel = this.currentIndex + 1 == this.maxCount ? true : false;
            Logger.debug("SnapNote", "substituteWithStroke() - shouldClosePanel=" + shouldClosePanel);
            // The returned task is kept so ContouringDialogListener.onStop can cancel it while it
            // runs.
            this.insertStrokesTask = this.objectManager.substituteSnapNoteSegmentWithStrokes(this.currentIndex, strokeFilePath, shouldClosePanel);
        }
        else {
            Logger.warn(this, "[SnapNote] " + failureReason);
            Logger.debug("SnapNote", "substituteWithStrokes() - dismiss dialog");
            this.objectManager.dismissContouringDialog();
        }
    }

    // While paused the removal is postponed; onResume performs it.
    final void deferRemoval() {
        if(this.bIsPaused) {
            this.removePending = true;
        }
    }
}
