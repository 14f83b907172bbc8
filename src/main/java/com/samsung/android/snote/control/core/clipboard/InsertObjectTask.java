/*
 * Restores serialized note objects off the main thread and places them as ink-pen strokes,
 * rotated, inside a region of the current page. doInBackground clears the selection, restores the
 * list from snapNoteData and inserts it. On success, onPostExecute refreshes the canvas, bumps the
 * contouring progress count and posts the completion callback. A thrown failure cancels the task,
 * so onCancelled runs instead and undoes the page back to its history tag. A null restore result
 * only logs a warning and still ends in onPostExecute.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

public final class InsertObjectTask extends AsyncTask<Void, Integer, Void> {
    private final Context context;
    private final SpenNoteDoc noteDoc;
    /**
     * Serialized object list that is passed to restoreObjectList.
     */
    private String snapNoteData = null;
    private final RectF region;
    /**
     * Angle set on the container before it is moved into the region.
     */
    private final float rotation;
    /**
     * Package-visible so that CoverRetryRunnable can reach host.completeListener.
     */
    final ObjectManager host;
    /**
     * Replaced by the restore result, which can be null.
     */
    private ArrayList<SpenObjectBase> restoredObjects = new ArrayList<>();
    
    public InsertObjectTask(ObjectManager objectManager, Context context, SpenNoteDoc noteDoc, String snapNoteData, RectF region,
            float rotation) {
        this.host = objectManager;
        this.context = context;
        this.noteDoc = noteDoc;
        this.snapNoteData = snapNoteData;
        this.region = region;
        this.rotation = rotation;
    }
    
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
    
    @Override
    protected final Void doInBackground(Void... params) {
        return this.insertRestoredStrokes();
    }
    
    private Void insertRestoredStrokes() {
        // Passing null clears any selection on the current page before new objects arrive.
        if (this.host.noteHelper.getCurrentPageDoc() != null) {
            this.host.noteHelper.getCurrentPageDoc().selectObject((SpenObjectBase) null);
        }
        Logger.info("SnapNote", "restoreObjectList()");
        this.restoredObjects = this.noteDoc.restoreObjectList(this.snapNoteData);
        Logger.info("SnapNote", "restoreObjectList() complete");
        // Any failure while placing strokes is logged, the history group is closed and the task is
        // cancelled, so onCancelled rolls the page back instead of onPostExecute running.
        try {
            ArrayList<SpenObjectBase> restoredStrokes = this.restoredObjects;
            RectF insertStrokes = this.region;
            // A null list skips insertion without cancelling, so onPostExecute still runs.
            if (restoredStrokes != null) {
                Logger.info("SnapNote", "TaskInsertObject.insertStroke(), restoring stroke is done, size : " + this.restoredObjects.size());
                this.insertStrokes(restoredStrokes, insertStrokes, false);
            } else {
                Logger.warn("SnapNote", "TaskInsertObject.insertStroke(), restoring stroke is failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("SnapNote", "insertStroke() failed, error");
            SpenPageDoc page = this.host.noteHelper.getCurrentPageDoc();
            if (page != null) {
                page.stopHistoryGroup();
            }
            // cancel(false) makes AsyncTask call onCancelled instead of onPostExecute once this
            // method returns.
            this.cancel(false);
        }
        return null;
    }
    
    /**
     * Puts the objects in a container together with a helper stroke from (0,0) to (region width,
     * region height), rotates the container, shifts its rect by the region's top-left corner,
     * removes the helper and appends the rest to the page. For example, region (100,200,400,350)
     * gives a helper stroke ending at (300,150), and the rect is offset by (100,200). Returns true
     * on every normal return; failures reach the caller as exceptions.
     */
    private boolean insertStrokes(ArrayList<SpenObjectBase> objects, RectF region, boolean horizontalFlip) {
        Logger.info("SnapNote", "TaskInsertObject.updateSnapNoteStrokeList()");
        final ArrayList<SpenObjectBase> asObj = new ArrayList<SpenObjectBase>();
        
        
        Logger.warn("SnapNote", "before appendobject");
        // If there is no current page, appendObjectList throws, and insertRestoredStrokes catches
        // that and cancels the task.
        final SpenPageDoc pageDoc = this.host.noteHelper.getCurrentPageDoc();
        Logger.info("SnapNote", "mRotation=" + rotation);
        
        final SpenObjectContainer objectContainer = new SpenObjectContainer();
        
        // Temporary stroke spanning the target region so the container takes its size before rotation.
        final SpenObjectStroke ctl = new SpenObjectStroke("com.samsung.android.sdk.pen.pen.preload.InkPen", new PointF[] {
                new PointF(0.0f, 0.0f), new PointF(region.width(), region.height())
        }, new float[] {
                10.0f, 10.0f
        }, new int[] {
                10, 20
        });
        
        ctl.setCurveEnabled(false);
        objectContainer.appendObject(ctl);
        objectContainer.appendObject(objects);
        objectContainer.setRotation(rotation);
        
        
        // Copies the rotated container's rect so that offsetting it moves the container's origin
        // to the region's top-left.
        RectF rectF2 = new RectF(objectContainer.getRect());
        rectF2.offset(region.left, region.top);
        objectContainer.setRect(rectF2, false);
        // The helper stroke has served its purpose of sizing the container, so only the restored
        // objects are appended.
        objectContainer.removeObject(ctl);
        final ArrayList<SpenObjectBase> objectList = objectContainer.getObjectList();
        // Each object is cast to SpenObjectStroke; a non-stroke object throws ClassCastException,
        // which the caller catches and turns into a cancel.
        for (final SpenObjectBase next : objectList) {
            next.setExtraDataInt("strokeType", 1);
            ((SpenObjectStroke)next).setPenName("com.samsung.android.sdk.pen.pen.preload.InkPen");
            ((SpenObjectStroke)next).setCurveEnabled(false);
        }
        
        Logger.warn("SnapNote", "before appendobjectlist");        
        pageDoc.appendObjectList(objectList);
        Logger.warn("SnapNote", "after appendobjectlist");
        
        Logger.info("SnapNote", "doInBackground - stopHistoryGroup()");
        // Closes the history group after the append, so the whole insert forms one history step.
        this.host.noteHelper.getCurrentPageDoc().stopHistoryGroup();
        // Published from the background thread and delivered to onProgressUpdate on the UI thread.
        publishProgress(new Integer(90));
        
        return true;
    }

    @Override
    protected final void onPostExecute(final Void result) {
        super.onPostExecute(result);
        Logger.info("SnapNote", "onPostExecute - clearHistoryTag()");
        // On success the history tag is no longer needed for rollback, so it is cleared.
        this.host.noteHelper.getCurrentPageDoc().clearHistoryTag();
        Logger.info("SnapNote", "before updateCanvasView");
        this.host.noteHelper.refreshCanvas();
        Logger.info("SnapNote", "after updateCanvasView");
        this.publishProgress(new Integer(100));
        ObjectManager host = this.host;
        Logger.info("SnapNote", "getContouringDialogProgressCount()");
        // The count is the holder's currentCount plus one, or 1 when there is no holder; for
        // example, currentCount 2 gives 3.
        int progressCount = 0;
        if (host.progressHolder != null) {
            progressCount = host.progressHolder.currentCount;
        }
        this.host.updateContouringProgressCount(progressCount + 1);
        // Posting with a 200 ms delay lets completion fire after the canvas refresh above.
        this.host.handler.postDelayed(new CoverRetryRunnable(this), 200L);
    }
    
    @Override
    protected final void onProgressUpdate(final Integer... array) {
        super.onProgressUpdate(array);
        // Only the first value of each update is forwarded: 90 after the append and 100 after the
        // refresh.
        this.host.updateContouringProgress(array[0]);
    }

    @Override
    protected final void onCancelled() {
        Logger.info("SnapNote", "TaskInsertObject - onCancelled()");
        // A failed insert cancels itself, so the contouring dialog it kept open is closed here.
        this.host.dismissContouringDialog();
        // Without a current page there is no history to roll back.
        if (this.host.noteHelper.getCurrentPageDoc() == null) {
            return;
        }
        try {
            Logger.info("SnapNote", "TaskInsertObject - updateUndoAll()");
            // undoToTag reverts the page to its tag and its result is applied through noteHelper;
            // an IllegalStateException is logged and the tag is then left in place.
            this.host.noteHelper.applyHistoryUpdate(this.host.noteHelper.getCurrentPageDoc().undoToTag());
            Logger.info("SnapNote", "TaskInsertObject - clearHisstoryTag()");
            this.host.noteHelper.getCurrentPageDoc().clearHistoryTag();
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            Logger.warn("SnapNote", "TaskInsertObject - failed to undoToTag():IllegalStateException");
        }
    }
}
