/*
 * Background task that prepares one contouring request for the fragment's current segment and
 * sends it to the bound service. doInBackground reads the segment's type and effect status and
 * stores them on the object manager. It then saves the object's image to a file and builds the
 * request bundle, checking for cancellation before and after the save. onPostExecute, on the main
 * thread, either sends the bundle with the fragment's messenger as replyTo or cancels the dialog
 * when preparation failed. Every path out of onPostExecute clears the binder and bundle.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.library.log.Logger;

final class RequestContouringTask extends AsyncTask {

    final ContouringFragment fragment;
    /**
     * Captured when the task is created and cleared by clearState after use.
     */
    private IBinder binder;
    /**
     * Filled by doInBackground and consumed by onPostExecute; it stays null when preparation fails
     * before the bundle is built.
     */
    private Bundle requestBundle;

    public RequestContouringTask(ContouringFragment fragment, IBinder binder) {
        super();
        this.fragment = fragment;
        this.binder = binder;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Boolean result;
        // Defaults to 0 when there is no selection list or the index is beyond its end.
        int segmentType = 0;
        ObjectManager typeManager = this.fragment.objectManager;
        int typeIndex = this.fragment.currentIndex;
        if((typeManager.selectedObjects != null) && typeIndex < typeManager.selectedObjects.size()) {
            segmentType = typeManager.selectedObjects.get(typeIndex).getExtraDataInt("snapNoteSegmentType");
        }

        int effectStatus = 0;
        ObjectManager effectManager = this.fragment.objectManager;
        int effectIndex = this.fragment.currentIndex;
        if((effectManager.selectedObjects != null) && effectIndex < effectManager.selectedObjects.size()) {
            effectStatus = effectManager.selectedObjects.get(effectIndex).getExtraDataInt("snapNoteEffectStatus");
        }

        // Cancellation is checked before the image is saved and again before the bundle is built,
        // so a cancel stops the work at the next of these checks.
        if(this.isCancelled()) {
            Logger.debug("SnapNote", "onServiceConnected() - canceled. skips retrieving bitmap from image object");
            result = Boolean.FALSE;
        }
        else {
            // The values sent are read back from the manager after the image is saved rather than
            // taken from these locals.
            this.fragment.objectManager.tracingRequestType = segmentType;
            this.fragment.objectManager.effectStatus = effectStatus;
            Logger.debug(this, "[SnapNote]initial tracing request type(" + segmentType + ")");
            Logger.debug(this, "[SnapNote]initial effect status(" + effectStatus + ")");
            Logger.debug("SnapNote", "doInBackground() - start saveCurrentObjectImage");
            // The image is saved off the main thread; a null or empty path fails the task.
            String imageFilePath = this.fragment.objectManager.saveCurrentObjectImage(this.fragment.currentIndex);
            Logger.debug("SnapNote", "doInBackground() - end saveCurrentObjectImage");
            if((imageFilePath == null) || imageFilePath.length() == 0) {
                Logger.warn("SnapNote", "onServiceConnected - imageFilePath == null or its length is zero");
                result = Boolean.FALSE;
            }
            else {
                Logger.debug("SnapNote", "onServiceConnected - imageFilePath == " + imageFilePath);
                if(this.isCancelled()) {
                    Logger.debug("SnapNote", "onServiceConnected() - canceled. skips sending a contouring request");
                    result = Boolean.FALSE;
                }
                else {
                    int requestType = this.fragment.objectManager.tracingRequestType;
                    int finalEffectStatus = this.fragment.objectManager.effectStatus;
                    Logger.debug(this, "[SnapNote]final tracing request type(" + requestType + ")");
                    Logger.debug(this, "[SnapNote]final tracing effect status(" + finalEffectStatus + ")");
                    this.requestBundle = new Bundle();
                    this.requestBundle.putBoolean("from_samsung_snote", true);
                    this.requestBundle.putString("FILE_PATH", imageFilePath);
                    // Only stroke mode adds request type 2, the image-mode flag, the segment
                    // rectangle and the effect flag; text mode sends only the first two entries.
                    if(this.fragment.recognizeMode == RecognitionMode.MODE_RECOGNIZE_SNAPNOTE_STROKE) {
                        this.requestBundle.putInt("request_type", 2);
                        this.requestBundle.putBoolean("IS_IMAGE_MODE", ImageUtil.isValueOne(requestType));
                        Bundle bundle = this.requestBundle;
                        ObjectManager rectManager = this.fragment.objectManager;
                        int rectIndex = this.fragment.currentIndex;
                        bundle.putParcelable("SEGMENT_IMAGE_RECT", rectManager.selectedObjects.get(rectIndex).getRect());
                        this.requestBundle.putBoolean("IS_EFFECT_ON", ImageUtil.isValueOneAlt(finalEffectStatus));
                    }

                    // TRUE here means a bundle is ready to send.
                    result = Boolean.TRUE;
                }
            }
        }

        return result;
    }

    @Override
    protected final void onCancelled() {
        // Runs instead of onPostExecute once the task is cancelled, so no request is sent.
        Logger.debug(this, "[SnapNote] TaskRequestContouring - onCancelled()");
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        Boolean result = (Boolean) resultObject;
        // Compares by identity with Boolean.TRUE, which works because doInBackground returns only
        // the Boolean.TRUE and Boolean.FALSE constants.
        if(result != Boolean.TRUE) {
            Logger.warn(this, "[SnapNote] saveCurrentObjectImage() failed.");
            Logger.debug(this, "[SnapNote] TaskRequestContouring.onPostExecute() - dismiss dialog");
            // A preparation failure cancels the dialog through the manager.
            this.clearState();
            this.fragment.objectManager.cancelContouringDialog();
        }
        else if(this.fragment.bIsCanceld) {
            Logger.debug(this, "[SnapNote] onPostExecute() - canceled. skips sending a contouring request");
            this.clearState();
        }
        else {
            if((this.binder != null) && this.requestBundle != null) {
                super.onPostExecute(result);
                // Sets progress to 2, the bottom of the range that IncomingHandler maps service
                // updates onto.
                this.fragment.objectManager.updateContouringProgress(2);
                this.fragment.serviceMessenger = new Messenger(this.binder);
                // A message with what 0 carries the request; replies arrive at the fragment's
                // IncomingHandler through replyTo.
                Message requestMessage = Message.obtain(null, 0);
                requestMessage.setData(this.requestBundle);
                requestMessage.replyTo = this.fragment.myMessenger;
                try {
                    this.fragment.serviceMessenger.send(requestMessage);
                }
                catch(RemoteException e) {
                    e.printStackTrace();
                    // If the send fails, the dialog is cancelled.
                    this.fragment.objectManager.cancelContouringDialog();
                }
                finally {
                    // The finally block clears the binder and bundle whether or not the send
                    // succeeded.
                    this.clearState();
                }
            }
            else {
                Logger.debug(this, "[SnapNote] onPostExecute() - null variable found return");
                this.clearState();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private void clearState() {
        this.binder = null;
        this.requestBundle = null;
    }
}
