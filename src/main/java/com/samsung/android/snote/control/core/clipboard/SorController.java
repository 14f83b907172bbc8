/*
 * Drives the lifecycle of one SOR object on a note canvas. loadSor2 creates a runtime for the
 * object, zooms and pans the canvas to it, hides the control, locks orientation and listens for
 * calls, and unloadSor2 reverses all of that. Stroke frames take a parallel path through
 * insertStrokeFrameSor2 and retakeStrokeFrame, tracked by strokeFrameMode rather than a runtime.
 * The callback classes in this package read and write its package-private fields and call back
 * into unloadSor2, releaseSorMode2 and restoreCanvasRatio. The history tag and group wrappers let
 * unloading undo to the tag, while completion clears the tag first and keeps the edits.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenObjectRuntime;
import com.samsung.android.sdk.pen.engine.SpenObjectRuntimeManager;
import com.samsung.android.sdk.pen.engine.SpenStrokeFrameListener;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.core.common.SorType;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.note.settings.CanvasMode;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

/**
 * This is a SOR controller. In this class, perform all the operations
 * pertaining to SOR
 */
public final class SorController {

    public NoteHelper noteDocument;
    public SpenObjectRuntimeManager runtimeManager;
    public SpenObjectRuntime runtime;
    public Context context;
    public SpenContextMenu contextMenu;
    public ValueCallback eventListener;
    public CoverStateCallback frameController;
    public OnObjectBucketListener touchHandler;
    public OnHeadsetStateListener interactionListener;
    public OnCoverSwitchListener toolbarController;
    public ArrayList<SpenObjectStroke> strokes;

    /**
     * Stroke frame state. insertStrokeFrameSor2 sets 2 and retakeStrokeFrame sets 4; both hide the
     * control and lock orientation. isSorMode treats 2 to 4 as active. With 1, unloading clears
     * the history tag without undoing.
     */
    int strokeFrameMode = 0;
    /**
     * Mode passed to loadSor2 and reset to 0 by releaseSorMode2. CallStateListener and
     * sorModeFilter only react to 2 and 3.
     */
    public int sorMode = 0;
    /**
     * Video frame state. loadSor2 sets 2 for a VIDEOFRAME in mode 2, which makes
     * unloadSorIfAllowed refuse. A value of 1 makes isVideoReady true for a VIDEOFRAME, and 1 or 4
     * locks orientation in setSorMode2.
     */
    int videoFrameMode = 0;

    /**
     * Object handed to the runtime by loadSor2. getCurrentSor prefers it unless strokeFrameMode is
     * 4.
     */
    private SpenObjectBase sorObject;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;

    /**
     * Set only when setOrientationLock runs with a context, so releaseSorMode2 unlocks only after
     * a lock was actually applied.
     */
    private boolean orientationLocked;
    /**
     * Set by pauseSor or unloadSorIfAllowed when forceFreezeSor is true. It makes unloadSor2 stop
     * a video frame with stop(true), and unloadSor2 then resets it.
     */
    private boolean keepFrameState;

    /**
     * Ratios captured by AutoRatioCallback while hasAutoRatio is false. restoreCanvasRatio zooms
     * to X when the screen is upright and to Y otherwise.
     */
    float autoRatioX;
    float autoRatioY;
    boolean hasAutoRatio;
    /**
     * Set together with portraitMode, savedZoom and savedPan only when loadSor2 repositions the
     * canvas for a video that is not ready. SorRectUpdater restores that zoom and pan while the
     * orientation still matches.
     */
    boolean sorStarted;
    boolean portraitMode;
    PointF savedPan;
    // Zoom ratio saved when a video SOR was started
    float savedZoom;
    /**
     * On unload it is stored as the VideoPath SOR data of a selected video-frame object and then
     * cleared. onCompleted clears it first, so nothing is stored.
     */
    String savedVideoPath;

    /**
     * Whether this controller placed a history tag on the current page, so that undo and clear act
     * only when it did.
     */
    private boolean historyTagSet;
    /**
     * Whether startHistoryGroup2 opened a group that stopHistoryGroup2 has not yet closed.
     */
    private boolean historyGroupOpen;
    int strokeVisibility;

    public OnZoomChangeListener autoRatioListener = new AutoRatioCallback(this);
    public SpenObjectRuntime.UpdateListener updateListener = new SorUpdateListener(this);
    private final SpenStrokeFrameListener strokeFrameCallback = new StrokeFrameCallback(this);

    /** A filter interface that is used to determine whether a sorMode is blocked */
    public SorModeFilter sorModeFilter;

    /**
     * Repeats the field defaults. noteDocument, context, runtimeManager and the listeners stay
     * null until the caller assigns the public fields, and loadSor2 dereferences noteDocument and
     * context.
     */
    public SorController() {
        this.strokeFrameMode = 0;
        this.videoFrameMode = 0;
        this.keepFrameState = false;
        this.autoRatioX = 0.0f;
        this.autoRatioY = 0.0f;
        this.hasAutoRatio = false;
        this.sorStarted = false;
        this.portraitMode = false;
        this.savedPan = new PointF();
        this.savedZoom = 0.0f;
        this.historyTagSet = false;
        this.historyGroupOpen = false;
        this.sorMode = 0;
        this.sorModeFilter = null;
    }

    /** On call stop SOR */
    private void initPhoneListener() {
        // Created once and reused, so the object registered in loadSor2 is the same one
        // removePhoneListener unregisters.
        if (phoneStateListener == null) {
            phoneStateListener = new CallStateListener(this);
        }
    }

    /**
     * Loads the calculated SpenObjectBase into SpenObjectRuntime.
     * <br> It also zooms and pans the canvasView to the appropriate resolution required by SorRuntime.
     * @param sor SpenObjectBase to be loaded and played.
     * @param mode The SOR mode
     */
    protected final void loadSor2(SpenObjectBase sor, int mode) {
        Logger.info(this, "loadSor()");

        // A missing SOR class name or object type aborts before any state changes.
        String className = sor.getSorInfo();
        ObjectType type = ImageUtil.getObjectType(sor);

        if (type == null || className == null) {
            Logger.error(this, "type null or className null, return");
            return;
        }

        // TYPE_NONE objects are ignored entirely: no runtime, no listener and no canvas change.
        if (type != ObjectType.TYPE_NONE) {
            if (type == ObjectType.TYPE_SOR_VIDEOFRAME) {
                // Only a VIDEOFRAME loaded in mode 2 sets videoFrameMode to 2, which later makes
                // unloadSorIfAllowed refuse until the mode is reset.
                if (mode == 2) {
                    Logger.info(this, "VideoFrame PlayMode");
                    this.videoFrameMode = 2;
                }
            }

            // Create Instance
            try {
                // A creation failure is only printed. Everything below runs only when runtime is
                // non-null.
                runtime = runtimeManager.createObjectRuntime(className);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (runtime != null) {
                runtime.setListener(updateListener);
                sorMode = mode;

                // isInserted is true for a VIDEO with no VideoPath or a VIDEOFRAME while
                // videoFrameMode is 1. Such objects skip the filter, the repositioning and the
                // snapshot below.
                boolean isInserted = isVideoReady(sor, type);

                // setSorMode2 and the canvas repositioning run only while a selection control
                // exists.
                if (getControl() != null) {
                    setSorMode2(type);

                    if (isVideoSor(type) && !isInserted) {
                        // For a not-ready video in mode 2 or 3 that the filter blocks, loading is
                        // rolled back. The runtime is dropped before start, and releaseSorMode2
                        // resets sorMode to 0 and restores the control, interaction and
                        // orientation.
                        if (sorModeFilter != null && (mode == 3 || mode == 2) && sorModeFilter.isBlockedMode(mode)) {
                            videoFrameMode = 0;
                            runtime = null;
                            releaseSorMode2();
                            return;
                        }

                        // zoom and pan the canvas to the selected object
                        if (CanvasPanZoomHelper.setCanvasPosition2(context, sor, autoRatioListener, noteDocument, isControlRotated2())) {
                            if (!noteDocument.isEditMode()) {
                                noteDocument.updateScreenFrameBuffer();
                            }
                            refreshFrame();
                            if (frameController != null) {
                                frameController.onCoverOpened();
                            }
                        }

                        // The snapshot is taken after repositioning, so SorRectUpdater restores
                        // the zoom and pan the video started with.
                        sorStarted = true;
                        portraitMode = ImageUtil.isPortrait(context);
                        savedZoom = noteDocument.getBaseHelper().getZoomRatio();
                        savedPan = noteDocument.getBaseHelper().canvasView.getPan();
                    }
                }

                sorObject = sor;
                // telephonyManager is kept so that removePhoneListener can unregister later, and
                // can skip when nothing was registered.
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                if (phoneStateListener == null) {
                    initPhoneListener();
                }

                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

                // Pan and zoom are read after any repositioning above, and the object rect is
                // converted to screen coordinates.
                PointF pan = noteDocument.getBaseHelper().canvasView.getPan();
                float zoomRatio = noteDocument.getBaseHelper().getZoomRatio();
                RectF rect = new RectF(ImageUtil.toScreenRect(sor.getRect(), noteDocument));

                PointF canvasTopLeft = noteDocument.getBaseHelper().canvasView.getFrameStartPosition();
                PointF pageSize = new PointF(noteDocument.getCurrentPageWidth(), noteDocument.getCurrentPageHeight());
                // The canvas layout is forced to left-to-right before the runtime is started with
                // it.
                noteDocument.getCanvasLayout().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

                switch (type) {
                    case TYPE_SOR_VIDEO:
                        // An inserted video covers the whole note area. For example, a note size
                        // of 1080 by 1920 gives RectF(0, 0, 1080, 1920) in place of the object
                        // rect.
                        if (isInserted) {
                            Point canvasSize = ImageUtil.getNoteSize(context, noteDocument);
                            rect = new RectF(0, 0, canvasSize.x, canvasSize.y);
                        }
                        runtime.start(sor, rect, pan, zoomRatio, canvasTopLeft, noteDocument.getCanvasLayout());
                        Logger.info(this, "loadSor(), start TYPE_SOR_VIDEO");
                        break;

                    case TYPE_SOR_VIDEOFRAME:
                        // A video frame is started with the page size where a video gets the
                        // canvas top-left, and with no pan or zoom. All other types get none of
                        // these.
                        runtime.start(sor, rect, null, 0.0f, pageSize, noteDocument.getCanvasLayout());
                        Logger.info(this, "loadSor(), start TYPE_SOR_VIDEOFRAME");
                        break;
                    default:
                        runtime.start(sor, rect, null, 0.0f, null, noteDocument.getCanvasLayout());
                        Logger.info(this, "loadSor(), start default");
                        break;
                }
            }
        }
    }

    /** Refreshes the frame associated with this cover. It informs frameController that the frame has been closed */
    protected final void refreshFrame() {
        if (frameController != null) {
            frameController.onCoverClosed();
        }
    }

    /** Hides the sor frame, if frameController exists. Otherwise, unloads Sor. */
    protected final void hideSorFrame() {
        if (frameController != null) {
            frameController.onCoverAttached(false);
        } else {
            unloadSor2();
        }
    }

    /** Shows the sor frame, if frameController exists. Otherwise, unloads Sor. */
    protected final void showSorFrame() {
        if (frameController != null) {
            frameController.onCoverAttached(true);
        } else {
            unloadSor2();
        }
    }

    /**
     * Set the mode of the SOR.
     * <br>
     * For video SORs and stroke frames the control is hidden and interaction is disabled.
     * In some cases, the orientation is locked.
     * @param type The type of the SOR that needs to be checked.
     */
    private void setSorMode2(ObjectType type) {
        Logger.info(this, "setSorMode() started");
        // On the stroke frame paths type is null, so only strokeFrameMode 2 or 4 triggers the
        // hiding there.
        if (isVideoSor(type)
                || strokeFrameMode == 4 || strokeFrameMode == 2) {
            if (getControl() != null) {
                setControlVisible(false);
                updateControlStyle(false);
            }
            setInteractionEnabled(false);
        }
        // Locking depends only on the frame modes, never on type. A plain video with
        // videoFrameMode 0 hides the control but leaves rotation free.
        if (videoFrameMode == 4
                || videoFrameMode == 1
                || strokeFrameMode == 2
                || strokeFrameMode == 4) {
            setOrientationLock(true);
        }
    }

    private static boolean isVideoSor(ObjectType type) {
        return type != null && (type == ObjectType.TYPE_SOR_VIDEO || type == ObjectType.TYPE_SOR_VIDEOFRAME);
    }

    SpenObjectBase getCurrentSor() {
        // In retake mode 4, or when nothing was loaded, the first selected object is used instead.
        // A null or empty selection gives null.
        if (sorObject != null && strokeFrameMode != 4) {
            return sorObject;
        } else {
            ArrayList<SpenObjectBase> objList = noteDocument.getCurrentPageDoc().getSelectedObject();

            if (objList != null && objList.size() > 0) {
                return objList.get(0);
            } else {
                return null;
            }
        }
    }

    private ArrayList<SpenObjectBase> getSelectedObjects() {
        return noteDocument.getCurrentPageDoc().getSelectedObject();
    }

    /**
     * Checks if the SOR Control is rotated or not.
     * @return <code>true<code> if control has been rotated
     */
    boolean isControlRotated2() {
        SpenControlBase ctrl = noteDocument.getBaseHelper().getControl();
        if (ctrl == null) {
            Logger.debug(this, "isControlRotated(), control null");
            return false;
        } else {
            // Only an ImageControl whose object has a nonzero rotation counts; any other control
            // type returns false.
            return ctrl instanceof ImageControl && ((ImageControl) ctrl).getObject().getRotation() != 0;
        }

    }

    /**
     * Checks the ready state of a SOR.
     * @param obj The selectedObject, whose ready state is to be checked.
     * @param type The type of the SOR.
     * @return <code>true</code> for a VIDEO SOR without a video path, or a VIDEOFRAME SOR
     * while the video frame mode is 1; <code>false</code> otherwise.
     */
    public final boolean isVideoReady(SpenObjectBase obj, ObjectType type) {
        if (type == ObjectType.TYPE_SOR_VIDEO) {
            // A VIDEO counts as ready while it has no VideoPath extra. Once a path is set this
            // returns false, and loadSor2 repositions the canvas for it.
            return obj.getExtraDataString("VideoPath") == null;
        } else if (type == ObjectType.TYPE_SOR_VIDEOFRAME) {
            return videoFrameMode == 1;
        } else {
            return false;
        }
    }


    protected final SpenControlBase getControl() {
        return noteDocument.getBaseHelper().getControl();
    }

    private void setInteractionEnabled(boolean allow) {
        // Forwards only when a listener is set; nothing here records the enabled state.
        if (interactionListener != null) {
            interactionListener.onStateChanged(allow);
        }
    }

    /**
     * To enable or disable the landscape orientation.
     * @param lock if TRUE, lock the orientation. If false, Auto it.
     */
    public final void setOrientationLock(boolean lock) {
        // With no context nothing happens and orientationLocked keeps its previous value.
        if (context != null) {
            orientationLocked = lock;
            if (lock) {
                CommonUtils.lockOrientation(context);
            } else {
                CommonUtils.setAutoOrientation(context);
            }
        }
    }

    private void updateControlStyle(boolean enabled) {
        if (noteDocument == null || noteDocument.getBaseHelper() == null) {
            return;
        }
        // Style 1 is applied while a SOR runs and style 0 restores the control. Restoring is
        // skipped in view mode, where disabling still applies.
        if (enabled && noteDocument.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
            return;
        }
        SpenControlBase ctrl = getControl();
        if (ctrl != null) {
            if (enabled) {
                ctrl.setStyle(0);
                ctrl.invalidate();
            } else {
                ctrl.setStyle(1);
                ctrl.invalidate();
            }
        }
    }

    public final void setControlVisible(boolean visible) {
        if (noteDocument == null || noteDocument.getBaseHelper() == null) {
            return;
        }
        // Showing is skipped in view mode. Hiding also hides the context menu, and both directions
        // notify toolbarController only while a control exists.
        if (visible && noteDocument.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
            return;
        }
        if (getControl() != null) {
            if (toolbarController != null) {
                toolbarController.onSwitchChanged(visible);
            }
            if (contextMenu != null && !visible) {
                contextMenu.hide();
            }
        }
    }


    /**
     * Does necessary undo related operations. <br>
     * Undoes to the history tag, clears it and resets the Frame modes.
     * @return <code>true</code> if the history tag was set.
     */
    protected final boolean undoToSorTag2() {
        if (historyTagSet) {
            // The flag is cleared before the undo, so a failing undo is only printed and never
            // retried. The tag is still cleared and event 4096 dispatched afterwards.
            historyTagSet = false;
            Logger.info(this, "undoToSorTag(), undoToSorTag");
            try {
                noteDocument.getBaseHelper().applyHistoryUpdate(noteDocument.getCurrentPageDoc().undoToTag());
            } catch (Exception e) {
                Logger.info(this, "undoToSorTag(), undoToSorTag");
                e.printStackTrace();
            }
            noteDocument.getCurrentPageDoc().clearHistoryTag();
            dispatchEvent(4096, null);
            // Both frame modes return to 0, so the stroke-frame branch that follows in unloadSor2
            // sees 0 whenever a tag was undone.
            if (strokeFrameMode != 0) {
                strokeFrameMode = 0;
                Logger.info(this, "undoToSorTag(), PhotoFrame mode is STROKEFRAME_MODE_NONE");
            }
            if (videoFrameMode != 0) {
                videoFrameMode = 0;
                Logger.info(this, "undoToSorTag(), VideoFrame mode is VIDEOFRAME_MODE_NONE");
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the history tag<br>
     * If it is already set, it is cleared and set again.
     */
    public final void setHistorySorTag2() {
        if (!historyTagSet) {
            Logger.info(this, "setHistorySorTag(), setHistoryTag");
            historyTagSet = true;
            noteDocument.getCurrentPageDoc().setHistoryTag();
        } else {
            Logger.error(this, "Error setHistoryTag is true");
            // A second call moves the tag to the current history point instead of keeping the
            // earlier one.
            noteDocument.getCurrentPageDoc().clearHistoryTag();
            noteDocument.getCurrentPageDoc().setHistoryTag();
        }
    }

    /** Clears the history tag */
    public final void clearHistorySorTag2() {
        if (historyTagSet) {
            historyTagSet = false;
            Logger.info(this, "clearHistorySorTag(), clearHistorySorTag");
            noteDocument.getCurrentPageDoc().clearHistoryTag();
            if (strokeFrameMode != 0) {
                strokeFrameMode = 0;
                Logger.info(this, "clearHistorySorTag(), PhotoFrame mode is STROKEFRAME_MODE_NONE");
            }
            if (videoFrameMode != 0) {
                videoFrameMode = 0;
                Logger.info(this, "clearHistorySorTag(), VideoFrame mode is VIDEOFRAME_MODE_NONE");
            }
        }
    }

    /**
     * Starts a particular history group transaction
     */
    public final void startHistoryGroup2() {
        if (!historyGroupOpen) {
            historyGroupOpen = true;
            Logger.info(this, "startHistoryGroup(), startHistoryGroup");
            try {
                noteDocument.getCurrentPageDoc().startHistoryGroup();
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            Logger.info(this, "Error startHistoryGroup is already started");
            try {
                // Reopening closes the current group first, so edits made so far are grouped apart
                // from later ones. The flag stays true.
                noteDocument.getCurrentPageDoc().stopHistoryGroup();
                noteDocument.getCurrentPageDoc().startHistoryGroup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Stops a particular history group transaction */
    public final void stopHistoryGroup2() {
        if (historyGroupOpen) {
            historyGroupOpen = false;
            Logger.info(this, "stopHistoryGroup(), stopHistoryGroup");
            try {
                noteDocument.getCurrentPageDoc().stopHistoryGroup();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Closing with no open group only logs; the page document is not touched.
            Logger.info(this, "Error stopHistoryGroup was not started");
        }
    }

    /** @return <code>true</code> if <code>runtime</code> is not null or a stroke frame mode is active */
    public final boolean isSorActive() {
        // strokeFrameMode 1 on its own does not count as active.
        return runtime != null || isSorMode();
    }

    /**
     * Pause the currently playing SOR.
     * @param forceFreezeSor <code>true</code> to keep the sor state in background.
     * @return <code>true</code> if successfully paused,
     */
    public final boolean pauseSor(boolean forceFreezeSor) {
        if (isSorActive()) {
            // forceFreezeSor is recorded before unloading so that unloadSor2 stops a video frame
            // with stop(true). True is returned only when noteDocument and its base helper exist,
            // and in view mode the frame is shown again after unloading.
            if (forceFreezeSor) {
                keepFrameState = true;
            }
            if (noteDocument != null) {
                unloadSor2();
                if (noteDocument.getBaseHelper() != null) {
                    if (noteDocument.getBaseHelper().canvasMode == CanvasMode.CANVAS_MODE_VIEW) {
                        showSorFrame();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unloads the currently playing SOR, if allowed.<br>
     * A VideoFrame can be unloaded, if it is not in Play mode.
     * @param forceFreezeSor <code>true</code> to keep the sor state in background.
     * @return <code>true</code> if SOR could be safely unloaded.
     */
    public final boolean unloadSorIfAllowed(boolean forceFreezeSor) {
        if (isSorActive()) {
            boolean allowedToUnload;
            // Unloading is allowed in two cases, and both need videoFrameMode other than 2: no
            // runtime, so only a stroke frame mode is active, or a runtime whose current object is
            // a VIDEOFRAME. For example, a running VIDEO returns false and stays loaded, and so
            // does a VIDEOFRAME with videoFrameMode 2.
            ObjectType sorType = ImageUtil.getObjectType(getCurrentSor());
            if (runtime == null || sorType != null) {
                if (runtime == null || sorType == ObjectType.TYPE_SOR_VIDEOFRAME) {
                    if (videoFrameMode == 2) {
                        allowedToUnload = false;
                    } else {
                        allowedToUnload = true;
                    }
                } else {
                    allowedToUnload = false;
                }
            } else {
                allowedToUnload = false;
            }
            if (allowedToUnload) {
                if (forceFreezeSor) {
                    keepFrameState = true;
                }
                unloadSor2();
            }
            return allowedToUnload;
        }
        return false;
    }

    public final boolean isSorMode() {
        return strokeFrameMode == 2 || strokeFrameMode == 3
                || strokeFrameMode == 4;
    }

    /**
     * Unloads the running SOR.
     */
    protected final void unloadSor2() {
        Logger.info(this, "unloadSor() start");
        // Returns early when neither a runtime nor stroke frame mode 2 to 4 is active, so a
        // repeated call does nothing.
        if (!isSorActive()) {
            Logger.info(this, "Sor is not playing");
            return;
        }
        if (runtime != null) {

            Logger.info(this, "getSorInfo()");
            // The object is read before sorObject is nulled below, because getCurrentSor would
            // otherwise fall back to the selection.
            SpenObjectBase sor = getCurrentSor();
            String className = (sor != null) ? sor.getSorInfo() : null;

            // Only a video frame without keepFrameState is stopped with false. Every other case, a
            // frozen video frame included, uses stop(true).
            if (className != null && className.equals(SorType.SOR_VIDEO_FRAME.toString()) && !keepFrameState) {
                runtime.stop(false);
            } else {
                runtime.stop(true);
            }

            runtime = null;
            sorObject = null;

            //for now just save the Videopath
            if (getSelectedObjects() != null && getSelectedObjects().size() > 0) {
                String sorInfo = getSelectedObjects().get(0).getSorInfo();
                if (sorInfo != null && sorInfo.equals(SorType.SOR_VIDEO_FRAME.toString())) {
                    if (savedVideoPath != null) {
                        getSelectedObjects().get(0).setSorDataString("VideoPath", savedVideoPath);
                        savedVideoPath = null;
                    }
                }
            }
            // Undo the changes made since the history tag
            undoToSorTag2();
            // The group is closed after the undo. If onCompleted already cleared the tag,
            // undoToSorTag2 does nothing and the edits stay.
            stopHistoryGroup2();
        }
        // Runs for stroke frames and runtimes alike, before the mode counters are reset.
        releaseSorMode2();
        // Mode 1 keeps its edits by clearing the tag, while 2 and 4 cancel the capture. When a
        // runtime undo ran above, the mode is already 0 and neither branch fires.
        if (strokeFrameMode == 1) {
            clearHistorySorTag2();
        } else if (strokeFrameMode == 2
                || strokeFrameMode == 4) {
            cancelStrokeFrame2();
        }
        strokeFrameMode = 0;
        videoFrameMode = 0;
        // keepFrameState is consumed here, so each forced freeze applies to exactly one unload.
        keepFrameState = false;

        removePhoneListener();

        // The zoom returns to an auto ratio only if one was captured during this SOR.
        if (hasAutoRatio) {
            restoreCanvasRatio();
        }
        sorStarted = false;

        Logger.info(this, "unloadSor() end");
    }

    /** Removes the phoneListener */
    public void removePhoneListener() {
        // Skips when nothing was registered. A listener object is created if missing so that
        // listen receives a non-null one with LISTEN_NONE. The manager is then dropped, so a
        // second call does nothing.
        if (telephonyManager != null) {
            if (phoneStateListener == null) {
                initPhoneListener();
            }
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }


    void restoreCanvasRatio() {
        // The zoom is centred on the current object's rect. With no current object nothing is
        // zoomed, but hasAutoRatio is still cleared so that AutoRatioCallback can capture fresh
        // ratios.
        SpenObjectBase sorObject = getCurrentSor();
        if (sorObject != null) {
            Logger.info(this, "restoreCanvasRatio, restore");
            // Upright uses the X ratio, otherwise Y. For example, ratios 1.5 and 0.8 give a zoom
            // of 1.5 upright and 0.8 otherwise.
            if (ImageUtil.isScreenUpright(context)) {
                noteDocument.getBaseHelper().setZoomAt(sorObject.getRect().centerX(),
                        sorObject.getRect().centerY(), autoRatioX);
            } else {
                noteDocument.getBaseHelper().setZoomAt(sorObject.getRect().centerX(),
                        sorObject.getRect().centerY(), autoRatioY);
            }
            if (!noteDocument.isEditMode()) {
                noteDocument.updateScreenFrameBuffer();
            }
        }
        hasAutoRatio = false;
    }

    /**
     * Inserts the stroke frame using SDK callback
     * @param parent the parent view group of the stroke frame
     */
    protected final void insertStrokeFrameSor2(ViewGroup parent) {
        // call for undo all operation
        undoToSorTag2();
        Logger.info(this, "insertStrokeFrameSor(), undoToSorTag()");

        // The frame is shown before the capture starts. Without a frame controller this call
        // unloads any active SOR instead.
        showSorFrame();

        Logger.info(this, "insertStrokeFrameSor(), StrokeFrame mode is STROKEFRAME_MODE_INSERT");

        // A null or empty stroke list ends with strokeFrameMode 0 and no capture.
        if (strokes != null) {
            if (strokes.size() > 0) {
                // Mode 2 is set before setSorMode2 so the control is hidden and orientation locked
                // during the capture.
                strokeFrameMode = 2;

                setSorMode2(null);

                // call SDK with callback
                parent.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                // context must be an Activity here. The result arrives in StrokeFrameCallback.
                noteDocument.getBaseHelper().canvasView.takeStrokeFrame((Activity) context, parent, strokes, strokeFrameCallback);

                // The strokes field is emptied and dropped after the call, so a new list must be
                // assigned before the next insert.
                if (strokes != null) {
                    strokes.clear();
                    strokes = null;
                }
            } else {
                strokeFrameMode = 0;
            }
        } else {
            strokeFrameMode = 0;
        }
    }

    protected final void retakeStrokeFrame(ViewGroup parent) {
        Logger.info(this, "insertStrokeFrameSor(), StrokeFrame mode is STROKEFRAME_MODE_RETAKE");

        // Mode 4 is set before getCurrentSor so that it reads the first selected object rather
        // than sorObject. Without a selection the mode is reset and nothing else happens.
        strokeFrameMode = 4;

        SpenObjectBase sor = getCurrentSor();

        if (sor == null) {
            strokeFrameMode = 0;
            return;
        }

        // The canvas is moved to the object as for a video, passing autoRatioListener so a zoom
        // change made there can be recorded.
        if (CanvasPanZoomHelper.setCanvasPosition2(context, sor, autoRatioListener, noteDocument, isControlRotated2())) {
            refreshFrame();
            if (frameController != null) {
                frameController.onCoverOpened();
            }
        }

        setSorMode2(null);

        // retake stroke frame
        noteDocument.getBaseHelper().canvasView.retakeStrokeFrame((Activity) context, parent,
                (SpenObjectContainer) sor, strokeFrameCallback);
    }

    /** Calls on cancellation of the Stroke Frame, using the SDK API */
    protected final void cancelStrokeFrame2() {
        Logger.debug(this, "cancelStrokeFrame(), started");
        // Also reached from StrokeFrameCallback.onCanceled and from unloadSor2 for modes 2 and 4.
        // The auto zoom is restored only if one was captured.
        noteDocument.getBaseHelper().canvasView.cancelStrokeFrame();
        strokeFrameMode = 0;
        releaseSorMode2();

        if (hasAutoRatio) {
            restoreCanvasRatio();
        }
    }

    /**
     * Release or initialize necessary params to allow the SOR mode, dismissing the SOR mode.
     */
    public final void releaseSorMode2() {
        Logger.info(this, "releaseSorMode() started");

        sorMode = 0;

        // The control is shown and restyled only outside view mode. Interaction is re-enabled and
        // any orientation lock released in every mode.
        if (getControl() != null
                && noteDocument.getBaseHelper().canvasMode != CanvasMode.CANVAS_MODE_VIEW) {
            setControlVisible(true);
            updateControlStyle(true);

        }

        // Allow the pen actions and show the pen dock.
        setInteractionEnabled(true);

        // Allow orientation change state
        if (orientationLocked) {
            setOrientationLock(false);
        }
    }


    /** Dispatches an event */
    protected final void dispatchEvent(int type, Object data) {
        // Events are dropped when no listener is set.
        if (eventListener != null) {
            eventListener.accept(type, data);
        }
    }
}
