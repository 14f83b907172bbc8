/*
 * Runs the pen SDK's SOR objects on the current note page and tidies up after them. loadSor builds
 * an SpenObjectRuntime for an object's SorInfo and starts it. mSorUpdateListener then feeds
 * rectangle updates, completion and cancellation back into unloadSor, which stops the runtime and
 * rolls back or keeps page history. Stroke frames take a separate path through
 * mStrokeFrameListener and the canvas helper. Shared state ties it together: mObjectRuntime being
 * non-null means a runtime is playing, and the integer modes mStrokeFrameMode and mVideoFrameMode
 * decide UI hiding, rotation lock and cleanup. The history tag and group flags keep page-document
 * set/undo and start/stop calls paired. construct must run before loadSor, because the stored
 * context is cast to Activity there.
 */
package com.samsung.android.snote.control.core.object;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenContextMenu.ContextMenuListener;
import com.samsung.android.sdk.pen.engine.SpenContextMenuItemInfo;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenObjectRuntime;
import com.samsung.android.sdk.pen.engine.SpenObjectRuntime.UpdateListener;
import com.samsung.android.sdk.pen.engine.SpenObjectRuntimeManager;
import com.samsung.android.sdk.pen.engine.SpenStrokeFrameListener;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec;
import com.samsung.android.snote.control.core.note.canvas.CanvasConfigSpec.CanvasMode;
import com.samsung.android.snote.control.core.object.ObjectConfigSpec.ObjectType;
import com.samsung.android.snote.control.core.object.ObjectListener.OnAutoRatioChangeListener;
import com.samsung.android.snote.control.core.object.ObjectListener.OnChangeSorRunStatus;
import com.samsung.android.snote.control.core.object.ObjectListener.OnChangeToolbarMode;
import com.samsung.android.snote.control.core.object.ObjectListener.OnContextMenuVisible;
import com.samsung.android.snote.control.core.object.ObjectListener.OnEventMessageListener;
import com.samsung.android.snote.control.core.object.ObjectListener.OnPanelListener;
import com.samsung.android.snote.control.ui.note.NoteActivity;

import java.util.ArrayList;

/**
 * Holds at most one running object runtime at a time in mObjectRuntime, together with the frame
 * modes that describe which kind of frame editing is in progress.
 */
public class SorManager {

    /**
     * Values of mStrokeFrameType: the stroke frame listener picks ORIGINAL when the container's
     * first child is visible and BEAUTIFY otherwise.
     */
    private static final int STROKEFRMAETYPE_ORIGINAL = 0;
    private static final int STROKEFRMAETYPE_BEAUTIFY = 1;
    /**
     * Assigned only in mStrokeFrameListener.onCompleted and read through getStrokeFrameType.
     */
    private int mStrokeFrameType;

    /**
     * Delay in milliseconds before changeRectSor repositions runtimes other than YouTube and
     * rating ones.
     */
    private static final int DELAY_DRAW_CANVAS_AFTER_ROTATION = 170;

    /**
     * 0 means none, 1 is set by changeStrokeFrameMode, 2 by insertStrokeFrameSor and 4 by
     * retakeStrokeFrame. isPlayStrokeFrame treats 2, 3 and 4 as playing, and setSorMode hides the
     * UI and locks rotation for 2 and 4.
     */
    private int mStrokeFrameMode = 0;
    /**
     * 0 means none, and loadSor sets 2 when a video frame object is played as a video. 1 makes
     * isNewVideoSor report a new video frame, and 1 or 4 make setSorMode lock rotation. Other
     * values arrive through setVideoFrameMode.
     */
    private int mVideoFrameMode = 0;
    /**
     * When true, unloadSor stops a video frame runtime with stop(true) instead of stop(false).
     * clearStrokeFrameVideoFrame resets it after every unload.
     */
    private boolean mNeedCancelVideoFrame = false;
    /**
     * Tracks the last lock request so releaseSorMode only releases rotation that was actually
     * locked.
     */
    private boolean mNeedLockRotation;

    /**
     * The two saved ratios are written once per cycle: the isAutoRatioChanged guard keeps the
     * first pair reported until restoreCanvasRatio clears the flag.
     */
    private float mSavedNormalRatio = 0;
    private float mSavedRotatedRatio = 0;
    private boolean isAutoRatioChanged = false;

    /**
     * Pan and zoom snapshot taken by savePanZoomBeforeSor, used by restorePanZoom and invalidated
     * in unloadSor.
     */
    private boolean mIsPanZoomSaved = false;
    private boolean mIsVideoStartedInPortrait = false;
    private android.graphics.PointF mPanVideoStarted = new PointF();
    private float mZoomVideoStarted = 0;

    /**
     * Must be an Activity for loadSor. It also serves toasts, rotation locking and the pan/zoom
     * helpers.
     */
    private Context mContext;
    /**
     * The object explicitly being run. getCurrentSor falls back to the page selection when this is
     * null or a retake is running.
     */
    private SpenObjectBase mObjectCurrentSor;
    private SpenObjectRuntime mObjectRuntime;
    private SpenContextMenu mTextSelectContextMenu;
    private SpenObjectRuntimeManager mObjectRuntimeManager;
    /**
     * Copies of the strokes collected by setStrokeForStrokeFrame. They are handed to
     * insertStrokeFrame and then dropped.
     */
    private ArrayList<SpenObjectStroke> mStrokeList;
    /**
     * Path given through saveVideoPathExtraDataString. Written once into a selected video frame
     * object on unload, and cleared when a runtime completes.
     */
    private String mVideoPath;

    /**
     * True between setHistorySorTag and either undoToSorTag (which rolls edits back) or
     * clearHistorySorTag (which keeps them).
     */
    private boolean mSetHistoryTag = false;
    /**
     * True between startHistoryGroup and stopHistoryGroup, so a stop without a start only logs.
     */
    private boolean mStartedHistoryTag = false;

    private OnAutoRatioChangeListener mAutoRatioListener = new OnAutoRatioChangeListener() {
        @Override
        public void onAutoRatioChanged(final float savedNormalRatio, final float savedRotatedRatio) {
            Log.d(this, "onAutoRatioChanged, saved");
            // Ignores later reports so that restoreCanvasRatio returns to the ratios captured at
            // the first automatic change.
            if (!isAutoRatioChanged) {
                mSavedNormalRatio = savedNormalRatio;
                mSavedRotatedRatio = savedRotatedRatio;
                isAutoRatioChanged = true;
            }
        }
    };

    private final Note mNote = new Note();

    private OnChangeSorRunStatus mChangeSorRunStatus;
    private OnPanelListener mPanelListener;
    private OnChangeToolbarMode mChangeToolBarMode;
    private OnContextMenuVisible mContextMenuVisible;
    private OnEventMessageListener mEventMessageListener;

    /**
     * mSorUpdateListener
     * Callback to receive changes in the Runs of a sor object.
     */
    private SpenObjectRuntime.UpdateListener mSorUpdateListener = new UpdateListener() {

        // Redraws the canvas for rating, video, video frame and YouTube objects. Every other
        // object instead receives the runtime's rectangle, converted to absolute coordinates, as
        // its new rect. The panel is refitted even when the tag is null.
        @Override
        public void onObjectUpdated(RectF rectangle, Object sorTag) {
            if (sorTag != null) {
                final SpenObjectBase sor = (SpenObjectBase) sorTag;
                final ObjectType type = ObjectUtil.getObjectType(sor);
                if (type == ObjectType.TYPE_SOR_RATING
                        || type == ObjectType.TYPE_SOR_VIDEO
                        || type == ObjectType.TYPE_SOR_VIDEOFRAME
                        || type == ObjectType.TYPE_SOR_YOUTUBE) {
                    mNote.updateCanvasView();
                } else {
                    ((SpenObjectBase) sorTag).setRect(
                            ObjectUtil.convertAbsolute(rectangle, false), false);
                }
            }
            if (mPanelListener != null) {
                mPanelListener.fitPanel();
            }
        }

        // A rating object ends early: the canvas is redrawn, undoToSorTag discards the edits made
        // since its tag, and the history group is closed without unloading. Every other completion
        // keeps the edits through clearHistorySorTag before unloading.
        @Override
        public void onCompleted(Object sorTag) {
            Log.d(this, "onCompleted()");
            if (sorTag != null) {
                final ObjectType type = ObjectUtil.getObjectType((SpenObjectBase) sorTag);
                if (type == ObjectType.TYPE_SOR_RATING) {
                    mNote.updateCanvasView();
                    undoToSorTag();
                    stopHistoryGroup();
                    return;
                }
            }
            // Cleared before unloadSor runs, so setVideoPathExtraDataString writes no path on a
            // completion.
            mVideoPath = null;
            mNote.updateNote();

            clearHistorySorTag();
            stopHistoryGroup();
            mStrokeFrameMode = 0;
            mVideoFrameMode = 0;

            if (getCurrentControl() != null &&
                    mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {
                closePanel();
            }

            if (mPanelListener != null) {
                mPanelListener.onPanelRefresh();
            }
            // With no tag the panel is closed; closePanel itself falls back to unloadSor when no
            // panel listener is set.
            if (sorTag == null) {
                closePanel();
            } else {
                unloadSor();
            }
        }

        // Cancellation always unloads. unloadSor calls undoToSorTag, so any edits since a history
        // tag are rolled back.
        @Override
        public void onCanceled(int errornum, Object sorTag) {
            Log.d(this, "onCanceled(), errornum : " + errornum);
            if (getCurrentControl() != null &&
                    mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {
                closePanel();
            }
            unloadSor();
        }

    };

    /**
     * mStrokeFrameListener
     * Callback to receive changes in the StrokeFrame state.
     */
    private final SpenStrokeFrameListener mStrokeFrameListener = new SpenStrokeFrameListener() {

        // Marks the finished container as a retakeable stroke frame, selects it, refits the panel
        // and restores the UI hidden by setSorMode.
        @Override
        public void onCompleted(int state, SpenObjectContainer objectcontainer) {
            Log.v(this, "SpenStrokeFrameListener, onComplete(), arg:" + state);
            mStrokeFrameMode = 0;
            objectcontainer.setExtraDataString("isRetake", "true");
            objectcontainer.setExtraDataInt("Type", ObjectType.TYPE_SOR_STROKEFRAME.toInt());

            // Set stroke mode of stroke frame
            SpenObjectBase selectedObject = objectcontainer.getObject(0);
            // Visibility of the container's first child decides whether later edits use original
            // or beautified strokes.
            if (selectedObject.isVisible()) {
                mStrokeFrameType = STROKEFRMAETYPE_ORIGINAL;
            } else {
                mStrokeFrameType = STROKEFRMAETYPE_BEAUTIFY;
            }

            mNote.getCurrentPageDoc().selectObject(objectcontainer);
            fitPanel();
            mNote.updateNote();
            releaseSorMode();

            // Returns to the zoom ratio saved when setCanvasPosition auto-zoomed for a retake.
            if (isAutoRatioChanged) {
                restoreCanvasRatio();
            }
        }

        @Override
        public void onCanceled(int cause, SpenObjectContainer objectcontainer) {
            Log.d(this, "onCanceled() Strokeframe, state:" + cause);
            mStrokeFrameMode = 0;
            cancelStrokeFrame();

            // report the cancel cause to the listener
            if ((cause & 4) > 0) {
                sendEventMessage(33, null);
            } else if ((cause & 8) > 0) {
                sendEventMessage(34, null);
            }
        }

    };

    /**
     * Stores the context used by this manager.
     *
     * @param context
     *            reference to the context
     *
     */
    public void construct(Context context) {
        this.mContext = context;
    }

    /**
     * Releases the runtime, context menu and listeners.
     *
     */
    public void destruct() {
        // Only drops references; a playing runtime is not stopped here.
        mObjectRuntime = null;
        mTextSelectContextMenu = null;
        if (mObjectRuntimeManager != null) {
            mObjectRuntimeManager.setListener(null);
            mObjectRuntimeManager = null;
        }
        mAutoRatioListener = null;
        mSorUpdateListener = null;
        mChangeSorRunStatus = null;
        mEventMessageListener = null;
        mPanelListener = null;
        mChangeToolBarMode = null;
        mContextMenuVisible = null;
    }

    /**
     * Shows a toast and returns true while a call is in progress.
     */
    private boolean checkNeedCancelPlayVideo() {
        // Returns true and shows the toast only when CallStatusChecker reports a call. loadSor
        // then abandons starting a video.
        boolean ret = false;
        if (CallStatusChecker.isCalling()) {
            Toast.makeText(mContext, mContext.
                    getString(R.string.string_no_play_during_call), Toast.LENGTH_SHORT).show();
            Log.d(this, "checkNeedCancelPlayVideo(), calling, failed to start video sor");
            ret = true;
        }
        return ret;
    }

    private void setCurrentSor(SpenObjectBase sor) {
        mObjectCurrentSor = sor;
    }

    /**
     * This function is used to load a SOR object and play the SOR object. It should be called when
     * a SOR Run is started.
     *
     * @param objectSor
     *            object to run
     * @param selectedType
     *            ObjectType selected from the context menu
     */
    protected void loadSor(SpenObjectBase objectSor, ObjectType selectedType) {
        Log.d(this, "loadSor()");
        // A new manager is created on every call, and the cast fails if mContext is not an
        // Activity.
        mObjectRuntimeManager = new SpenObjectRuntimeManager((Activity) mContext);

        String sorInfo = objectSor.getSorInfo();
        final ObjectType type = ObjectUtil.getObjectType(objectSor);
        // Returns before creating a runtime when the type or SorInfo is missing or the type is
        // TYPE_NONE.
        if (type == null || sorInfo == null) {
            Log.e(this, "type null or className null, return");
            return;
        } else if (type == ObjectType.TYPE_NONE) {
            return;
        } else if (type == ObjectType.TYPE_SOR_VIDEOFRAME
                && selectedType == ObjectType.TYPE_SOR_VIDEO) {
            // Playing video from videoframe
            Log.d(this, "VideoFrame PlayMode");
            // Mode 2 makes forceStopCameraSor refuse to stop this run.
            mVideoFrameMode = 2;// VideoFrame Play Mode
        }

        try {
            // Creation errors are only printed, not rethrown.
            mObjectRuntime = mObjectRuntimeManager.createObjectRuntime(sorInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mObjectRuntime == null) {
            return;
        }
        mObjectRuntime.setListener(mSorUpdateListener);
        final boolean isNewVideo = isNewVideoSor(objectSor, type);
        // The UI and history steps below run only while a canvas control exists.
        if (getCurrentControl() != null) {
            setSorMode(type);
            // Only existing videos are positioned. Example: a video object with no VideoPath is
            // new, so it skips the call check and positioning and later starts at full page size.
            if (isVideoSor(type) && !isNewVideo) {
                if (checkNeedCancelPlayVideo()) {
                    // Resets the frame mode and drops the runtime so isPlaySor reports nothing
                    // playing after a refused start.
                    mVideoFrameMode = 0;
                    mObjectRuntime = null;
                    releaseSorMode();
                    return;
                }
                if (CanvasPanZoomHelper.setCanvasPosition(mContext, objectSor, mAutoRatioListener)) {
                    fitPanel();
                    mPanelListener.onPanelRefresh();
                }
                // Taken after positioning, so restorePanZoom returns to the view the video started
                // in.
                savePanZoomBeforeSor();

            }

            if (type == ObjectType.TYPE_SOR_YOUTUBE || type == ObjectType.TYPE_SOR_RATING) {
                // YouTube and rating runs edit page history, so a tag marks where undoToSorTag
                // rolls back to.
                setHistorySorTag();
            }
        }
        setCurrentSor(objectSor);
        // Pan, zoom and frame start are passed only to the video, video frame and YouTube starts
        // below.
        PointF pan = mNote.getCanvasHelper().getPan();
        float scale = mNote.getCanvasHelper().getZoomRatio();
        RectF rect = new RectF(ObjectUtil.convertRelative(objectSor.getRect()));
        PointF center = mNote.getCanvasHelper().getFrameStartPosition();

        switch (type) {
            case TYPE_SOR_VIDEO:
                if (isNewVideo) {
                    // A new video has no rect of its own yet, so it is started over a rectangle
                    // from the origin to the page-based size.
                    Point size = ObjectUtil.getSizeBaseOnPageDoc(mContext);
                    rect = new RectF(0, 0, size.x, size.y);
                }
                mObjectRuntime.start(objectSor, rect, pan, scale, center, mNote.getCurrentCanvasLayout());
                Log.d(this, "loadSor(), start TYPE_SOR_VIDEO");
                break;
            case TYPE_SOR_VIDEOFRAME:
                mObjectRuntime.start(objectSor, rect, pan, scale, center, mNote.getCurrentCanvasLayout());
                Log.d(this, "loadSor(), start TYPE_SOR_VIDEOFRAME");
                break;
            default:
                mObjectRuntime.start(objectSor, rect, null, 0, null, mNote.getCurrentCanvasLayout());
                Log.d(this, "loadSor(), start default");
                break;
        }
    }

    /**
     * Does nothing without a panel listener, unlike closePanel.
     */
    protected void fitPanel() {
        if (mPanelListener != null) {
            mPanelListener.fitPanel();
        }
    }

    /**
     * Without a panel listener there is no panel to clear, so the run is unloaded directly.
     */
    protected void closePanel() {
        if (mPanelListener != null) {
            mPanelListener.clearPanel(false);
        } else {
            unloadSor();
        }
    }

    /**
     * Same as closePanel but passes true to clearPanel.
     */
    protected void forceClosePanel() {
        if (mPanelListener != null) {
            mPanelListener.clearPanel(true);
        } else {
            unloadSor();
        }
    }

    /**
     * Hides the context menu and control border, disables undo/redo and
     * locks the rotation depending on the running SOR and frame modes.
     *
     * @param sorType
     *            ObjectType of the SOR
     */
    public void setSorMode(ObjectType sorType) {
        Log.d(this, "setSorMode() started");
        if (isVideoSor(sorType)
                || mStrokeFrameMode == 4 || mStrokeFrameMode == 2) {
            // video SOR, or stroke frame insert/retake
            if (getCurrentControl() != null) {
                setVisibleContextMenu(false);
                setVisibleControlBorder(false);
            }
            setEnableUndoRedo(false);
        }
        if (mVideoFrameMode == 4 || mVideoFrameMode == 1 || mStrokeFrameMode == 2
                || mStrokeFrameMode == 4) {
            // keep the screen orientation fixed for these frame modes
            setLockRotation(true);
        }
    }

    /**
     * Counts YouTube and rating objects as video runs, so they also hide UI and disable undo in
     * setSorMode.
     */
    private boolean isVideoSor(ObjectType sorType) {
        if (sorType == null) {
            return false;
        } else if (sorType == ObjectType.TYPE_SOR_VIDEO
                || sorType == ObjectType.TYPE_SOR_VIDEOFRAME
                || sorType == ObjectType.TYPE_SOR_YOUTUBE
                || sorType == ObjectType.TYPE_SOR_RATING) {
            return true;
        }
        return false;
    }

    private SpenObjectBase getCurrentSor() {
        // During a retake (mode 4) the selected container is the object being reworked, so the
        // page selection wins over the stored object.
        if (mObjectCurrentSor == null || mStrokeFrameMode == 4) {
            return getCurrentObjectFromPageDoc(0);
        }
        return mObjectCurrentSor;
    }

    private SpenObjectBase getCurrentObjectFromPageDoc(int index) {
        ArrayList<SpenObjectBase> objList = mNote
                .getCurrentPageDoc().getSelectedObject();
        // Returns null for a missing selection or an index past its end instead of throwing.
        if (objList == null || index >= objList.size()) {
            return null;
        }
        return objList.get(index);
    }

    protected ArrayList<SpenObjectBase> getSelectedObjectList() {
        return mNote.getCurrentPageDoc().getSelectedObject();
    }

    /**
     * Moves the running SOR to the rectangle of the current SOR object.
     *
     * @param rect
     *            not used
     */
    protected void changeRectSor(RectF rect) {
        Log.d(this, "changeRectSor()");
        if (mObjectRuntime == null) {
            return;
        }

        final SpenObjectBase currentSor = getCurrentSor();
        if (currentSor == null) {
            return;
        }

        final ObjectType type = ObjectUtil.getObjectType(currentSor);

        if (type == null || type == ObjectType.TYPE_NONE) {
            return;
        } else if (type == ObjectType.TYPE_SOR_YOUTUBE || type == ObjectType.TYPE_SOR_RATING) {
            if (type == ObjectType.TYPE_SOR_YOUTUBE) {
                // isNewVideoSor only reports true for video or video frame types, so for YouTube
                // this is always false and the canvas is always positioned.
                final boolean isNewVideo = isNewVideoSor(currentSor, type);
                if (!isNewVideo &&
                        CanvasPanZoomHelper.setCanvasPosition(mContext, currentSor, mAutoRatioListener)) {
                    fitPanel();
                    mPanelListener.onPanelRefresh();
                }
                restorePanZoom(currentSor);
            }
            mObjectRuntime.setRect(ObjectUtil.convertRelative(currentSor.getRect()));
        } else {
            // delayed so the canvas is redrawn after rotation first
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The runtime may have been unloaded during the delay.
                    if (mObjectRuntime == null) {
                        return;
                    }
                    final SpenObjectBase sorBase = getCurrentSor();
                    if (sorBase == null) {
                        return;
                    }

                    final ObjectType type = ObjectUtil.getObjectType(sorBase);
                    if (type == null || type == ObjectType.TYPE_NONE) {
                        return;
                    }

                    if (type == ObjectType.TYPE_SOR_VIDEO) {
                        // A video without VideoPath stops here, so a new video is not
                        // repositioned.
                        String filePath = sorBase.getExtraDataString("VideoPath");
                        if (filePath == null) {
                            return;
                        }
                    }

                    if (type == ObjectType.TYPE_SOR_VIDEO
                            || type == ObjectType.TYPE_SOR_VIDEOFRAME) {
                        final boolean isNewVideo = isNewVideoSor(sorBase, type);
                        if (!isNewVideo &&
                                CanvasPanZoomHelper.setCanvasPosition(mContext, sorBase, mAutoRatioListener)) {
                            fitPanel();
                            mPanelListener.onPanelRefresh();
                        }
                        restorePanZoom(sorBase);
                    }
                    // sorBase is the current sor of current page
                    mObjectRuntime.setRect(ObjectUtil.convertRelative(sorBase.getRect()));
                }
            }, DELAY_DRAW_CANVAS_AFTER_ROTATION);
        }
    }

    /**
     * Video objects are new when they carry no VideoPath extra. Video frames are new only while
     * mVideoFrameMode is 1. Every other type returns false.
     */
    public boolean isNewVideoSor(SpenObjectBase sor, ObjectType sorType) {
        boolean ret = false;
        if (sorType == ObjectType.TYPE_SOR_VIDEO) {
            String filePath = sor.getExtraDataString("VideoPath");
            if (filePath == null) {
                ret = true;
            }
        } else if (sorType == ObjectType.TYPE_SOR_VIDEOFRAME) {
            if (mVideoFrameMode == 1) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    protected SpenControlBase getCurrentControl() {
        return mNote.getCanvasHelper().getControl();
    }

    /**
     * Notifies the listener whether undo/redo and other operations are enabled.
     *
     * @param isEnable
     *            Using to set all the operation to possible or not
     */
    public void setEnableUndoRedo(boolean isEnable) {
        if (mChangeSorRunStatus != null) {
            mChangeSorRunStatus.onChangeSorRunStatus(isEnable);
        }
    }

    public void setLockRotation(boolean needLock) {
        // With no context the request is ignored and mNeedLockRotation keeps its previous value.
        if (mContext != null) {
            mNeedLockRotation = needLock;
            if (needLock) {
                Common.lockRotation(mContext);
            } else {
                Common.releaseRotation(mContext);
            }
        }
    }

    public void setVisibleControlBorder(boolean isVisible) {

        if (mNote == null || mNote.getCanvasHelper() == null) {
            return;
        }

        // Showing the border is refused in view mode, while hiding is always allowed.
        if (isVisible
                && mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            return;
        }

        SpenControlBase control = getCurrentControl();
        if (control != null) {
            if (isVisible) {
                // Style 0 is used to show the border and style 1 to hide it; invalidate redraws
                // the control either way.
                control.setStyle(0);
                control.invalidate();
            } else {
                control.setStyle(1);
                control.invalidate();
            }
        }
    }

    public void setVisibleContextMenu(boolean isVisible) {
        if (mNote == null || mNote.getCanvasHelper() == null) {
            return;
        }

        if (isVisible
                && mNote.getCanvasHelper().getCanvasMode() == CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            return;
        }

        SpenControlBase control = getCurrentControl();
        if (control != null) {
            // The listener is told only when a control exists, and the text-select menu is hidden
            // explicitly only when hiding.
            if (mContextMenuVisible != null) {
                mContextMenuVisible.onContextMenuVisible(isVisible);
            }
            if (mTextSelectContextMenu != null && !isVisible) {
                mTextSelectContextMenu.hide();
            }
        }
    }

    private void setVideoPathExtraDataString() {
        // Writes the saved path into the first selected object only when its SorInfo is the video
        // frame class name. The path is then cleared so it is written once.
        if (getSelectedObjectList() != null && getSelectedObjectList().size() > 0) {
            String sorInfo = getSelectedObjectList().get(0).getSorInfo();
            if (sorInfo != null && mVideoPath != null) {
                if (sorInfo.equals(ObjectConfigSpec.TypeSorClassName.SOR_VIDEO_FRAME.toString())) {
                    getSelectedObjectList().get(0).setExtraDataString("VideoPath", mVideoPath);
                    mVideoPath = null;
                }
            }
        }
    }

    public SpenContextMenu createContextMenu(ArrayList<SpenContextMenuItemInfo> contextMenuList,
            ContextMenuListener settingContextMenuListener) {
        // Kept so setVisibleContextMenu can hide this menu later.
        mTextSelectContextMenu = mNote.createContextMenu(contextMenuList, settingContextMenuListener);
        return mTextSelectContextMenu;
    }

    /**
     * Returns true only when a tag was set. The undo result is applied to the canvas; an undo
     * failure is printed, yet the tag is still cleared, event 4096 sent and both frame modes
     * reset.
     */
    protected boolean undoToSorTag() {
        boolean ret = false;
        if (mSetHistoryTag) {
            mSetHistoryTag = false;
            Log.d(this, "undoToSorTag(), undoToSorTag");
            try {
                mNote.getCanvasHelper().updateUndoAll(
                        mNote.getCurrentPageDoc().undoToTag());
            } catch (Exception e) {
                Log.d(this, "undoToSorTag(), undoToSorTag");
                e.printStackTrace();
            }
            mNote.getCurrentPageDoc().clearHistoryTag();
            sendEventMessage(4096, null);

            if (mStrokeFrameMode != 0) {
                mStrokeFrameMode = 0;
                Log.d(this, "undoToSorTag(), PhotoFrame mode is STROKEFRAME_MODE_NONE");
            }
            if (mVideoFrameMode != 0) {
                mVideoFrameMode = 0;
                Log.d(this, "undoToSorTag(), VideoFrame mode is VIDEOFRAME_MODE_NONE");
            }
            ret = true;
        }
        return ret;
    }

    /**
     * This function is for setting history tag with SOR.
     * Tag is set when SOR is started and undone to tag when SOR is finished.
     */
    public void setHistorySorTag() {

        // A second call clears and re-sets the tag at the current point, moving the rollback point
        // forward.
        if (!mSetHistoryTag) {
            Log.d(this, "setHistorySorTag(), setHistoryTag");
            mSetHistoryTag = true;
            mNote.getCurrentPageDoc().setHistoryTag();
        } else {
            Log.e(this, "Error setHistoryTag is true");
            mNote.getCurrentPageDoc().clearHistoryTag();
            mNote.getCurrentPageDoc().setHistoryTag();
        }
    }

    /**
     * Drops the tag without undoing, so edits made since it stay in the page. Both frame modes are
     * reset as well.
     */
    public void clearHistorySorTag() {

        if (mSetHistoryTag) {
            mSetHistoryTag = false;
            Log.d(this, "clearHistorySorTag(), clearHistorySorTag");
            mNote.getCurrentPageDoc().clearHistoryTag();
            if (mStrokeFrameMode != 0) {
                mStrokeFrameMode = 0;
                Log.d(this, "clearHistorySorTag(), PhotoFrame mode is STROKEFRAME_MODE_NONE");
            }
            if (mVideoFrameMode != 0) {
                mVideoFrameMode = 0;
                Log.d(this, "clearHistorySorTag(), VideoFrame mode is VIDEOFRAME_MODE_NONE");
            }
        }
    }

    public void startHistoryGroup() {
        // If a group is already open it is stopped and a new one started, so groups never nest.
        if (!mStartedHistoryTag) {
            mStartedHistoryTag = true;
            Log.d(this, "startHistoryGroup(), startHistoryGroup");
            try {
                mNote.getCurrentPageDoc().startHistoryGroup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(this, "Error startHistoryGroup is already started");
            try {
                mNote.getCurrentPageDoc().stopHistoryGroup();
                mNote.getCurrentPageDoc().startHistoryGroup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void stopHistoryGroup() {
        // Page-document errors are printed and the flag is still cleared.
        if (mStartedHistoryTag) {
            mStartedHistoryTag = false;
            Log.d(this, "stopHistoryGroup(), stopHistoryGroup");
            try {
                mNote.getCurrentPageDoc().stopHistoryGroup();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(this, "Error stopHistoryGroup was not started");
        }
    }

    /**
     * True while a runtime exists or a stroke frame is in mode 2, 3 or 4.
     */
    public boolean isPlaySor() {
        return mObjectRuntime != null || isPlayStrokeFrame();
    }

    /***
    *
    * @param needStop true => cancel the video frame while stopping
    * @return true => the SOR was stopped and the canvas helper is available
    */
    public boolean forceStopSor(boolean needStop, int penKeyEvent) {
        // Returns false when nothing plays or no canvas helper remains after unloading. needStop
        // must be set before unloadSor so a video frame runtime is stopped with stop(true).
        if (!isPlaySor()) {
            return false;
        }

        if (needStop) {
            setNeedCancelVideoFrame(true);
        }
        if (mNote == null) {
            return false;
        }

        unloadSor();

        if (mNote.getCanvasHelper() == null) {
            return false;
        }

        if (mNote.getCanvasHelper().getCanvasMode() == CanvasMode.CANVAS_MODE_VIEW) {
            closePanel();
        } else {
            // Outside view mode, a pen key event closes the panel only for a rating object. The
            // object is read from the selection because unloadSor already cleared the stored one.
            if (penKeyEvent > 0) {
                final ObjectType type = ObjectUtil.getObjectType(getCurrentSor());
                if (type == ObjectType.TYPE_SOR_RATING) {
                    closePanel();
                }
            }
        }
        return true;
    }

    public boolean forceStopCameraSor(boolean needStop, int penKeyEvent) {
        if (!isPlaySor()) {
            return false;
        }
        // Stops only a video frame runtime or a stroke frame with no runtime. Example: a runtime
        // for a video object returns false, and so does a video frame played as a video (mode 2).
        final ObjectType type = ObjectUtil.getObjectType(getCurrentSor());
        if (mObjectRuntime != null && type == null) {
            return false;
        }
        if (mObjectRuntime != null && type != ObjectType.TYPE_SOR_VIDEOFRAME) {
            return false;
        }

        if (mVideoFrameMode == 2) {
            return false;
        }

        if (needStop) {
            setNeedCancelVideoFrame(true);
        }
        unloadSor();
        return true;
    }

    public boolean isPlayStrokeFrame() {
        return mStrokeFrameMode == 2
                || mStrokeFrameMode == 3
                || mStrokeFrameMode == 4;
    }

    /**
     * It checks the current type of stroke edited during stroke frame creation.
     * While drawing strokes in the stroke frame, select btw. original and beauty stroke.
     */
    protected int getStrokeFrameType() {
        return mStrokeFrameType;
    }

    /**
     * getSorInfo must be read before setCurrentSor(null), since it relies on the stored object.
     * The release, frame cleanup, ratio restore and pan/zoom reset run even when no runtime
     * exists.
     */
    protected void unloadSor() {
        Log.d(this, "unloadSor()");
        if (mObjectRuntime != null) {
            if (getSorInfo() != null
                    && getSorInfo().equals(ObjectConfigSpec.TypeSorClassName.SOR_VIDEO_FRAME.toString())
                    && !mNeedCancelVideoFrame) {
                // A video frame is stopped with false unless cancellation was requested; every
                // other runtime, or a requested cancel, uses true.
                mObjectRuntime.stop(false);
            } else {
                mObjectRuntime.stop(true);
            }
            mObjectRuntime = null;
            setCurrentSor(null);
            setVideoPathExtraDataString();
            // Rolls back to a tag that is still set. After onCompleted the tag was already
            // cleared, so nothing is undone there.
            undoToSorTag();
            stopHistoryGroup();
        }
        releaseSorMode();
        clearStrokeFrameVideoFrame();
        if (isAutoRatioChanged) {
            restoreCanvasRatio();
        }
        mIsPanZoomSaved = false;
        Log.d(this, "unloadSor() end");

    }

    private void clearStrokeFrameVideoFrame() {
        // Mode 1 keeps the strokes drawn for a frame by dropping the tag. Modes 2 and 4 cancel the
        // running frame through the canvas helper.
        if (mStrokeFrameMode == 1) {
            clearHistorySorTag();
        } else if (mStrokeFrameMode == 2
                || mStrokeFrameMode == 4) {
            cancelStrokeFrame();
        }
        mStrokeFrameMode = 0;
        mVideoFrameMode = 0;
        setNeedCancelVideoFrame(false);
    }

    private void restoreCanvasRatio() {
        // Zooms around the centre of the object's rect using the ratio that matches the current
        // rotation. The flag is cleared even when no object is found.
        SpenObjectBase sor = getCurrentSor();
        if (sor != null) {
            Log.d(this, "restoreCanvasRatio, restore");
            if (ObjectUtil.isDefaultScreenRotation(mContext)) {
                mNote.getCanvasHelper().setZoom(
                        sor.getRect().centerX(), sor.getRect().centerY(), mSavedNormalRatio);
            } else {
                mNote.getCanvasHelper().setZoom(
                        sor.getRect().centerX(), sor.getRect().centerY(), mSavedRotatedRatio);
            }
        }
        isAutoRatioChanged = false;
    }

    /**
     * Returns null when there is no current object or it has no SorInfo.
     */
    private String getSorInfo() {
        Log.d(this, "getSorInfo()");
        String ret = null;

        SpenObjectBase sor = getCurrentSor();
        if (sor != null) {
            ret = sor.getSorInfo();
            if (ret == null) {
                ret = null;
            }
        }
        return ret;
    }

    public void setNeedCancelVideoFrame(boolean isNeed) {
        mNeedCancelVideoFrame = isNeed;
    }

    /**
     * Refreshes the note only while a runtime exists.
     */
    protected void checkSorRunAndUpdate() {
        if (mObjectRuntime != null) {
            mNote.updateNote();
        }
    }

    protected void setRectSor(RectF rectf) {
        // Ignored when no runtime is running.
        if (mObjectRuntime != null) {
            mObjectRuntime.setRect(rectf);
        }
    }

    protected void changeStrokeFrameMode() {
        // The tag is set first so insertStrokeFrameSor can undo the pen strokes drawn on the page
        // for the frame.
        setHistorySorTag();
        Log.d(this, "changeStrokeFrameMode(), setHistoryTag for StrokeFrame");
        Log.d(this, "changeStrokeFrameMode(), StrokeFrame mode is STROKEFRAME_MODE_INIT");
        if (mChangeToolBarMode != null) {
            mChangeToolBarMode.onChangeToolbarMode(CanvasMode.CANVAS_MODE_PEN);
        }
        mStrokeFrameMode = 1;
    }

    /**
     * Check current mode of stoke frame
     */
    protected int getStrokeFrameMode() {
        return mStrokeFrameMode;
    }

    public void setStrokeForStrokeFrame() {
        // Created lazily and freed by clearStrokeForStrokeFrame after an insert.
        if (mStrokeList == null) {
            mStrokeList = new ArrayList<SpenObjectStroke>();
        }
        SpenObjectStroke strokeObject = new SpenObjectStroke();
        final int objCount = mNote.getCurrentPageDoc().getObjectCount(true);
        SpenObjectBase objectGot = null;
        // Scans from the last object backward and copies the newest one of type 1. If none is
        // found, an empty stroke is still added.
        for (int i = objCount - 1; i >= 0; i--) {
            objectGot = mNote.getCurrentPageDoc().getObject(i);
            if (objectGot.getType() == 1) {
                strokeObject.copy(objectGot);
                break;
            }
        }
        mStrokeList.add(strokeObject);
    }

    private void clearStrokeForStrokeFrame() {
        if (mStrokeList != null) {
            mStrokeList.clear();
            mStrokeList = null;
        }
    }

    /**
     * Insert stored strokes into new stroke frame
     */
    protected void insertStrokeFrameSor() {
        // Undoing to the tag removes the strokes drawn on the page; their copies in mStrokeList
        // feed the new frame.
        undoToSorTag();
        Log.d(this, "insertStrokeFrameSor(), undoToSorTag()");
        forceClosePanel();

        Log.d(this, "insertStrokeFrameSor(), StrokeFrame mode is STROKEFRAME_MODE_INSERT");

        if (mStrokeList != null) {
            // A null or empty stroke list leaves mode 0 and inserts nothing.
            if (mStrokeList.size() > 0) {
                mStrokeFrameMode = 2;
                setSorMode(null);
                mNote.getCanvasHelper().insertStrokeFrame(mContext, mNote.getCurrentCanvasLayout(),
                        mStrokeList, mStrokeFrameListener);
                clearStrokeForStrokeFrame();
            } else {
                mStrokeFrameMode = 0;
            }
        } else {
            mStrokeFrameMode = 0;
        }
    }

    protected void retakeStrokeFrame() {
        Log.d(this, "insertStrokeFrameSor(), StrokeFrame mode is STROKEFRAME_MODE_RETAKE");
        if (getCurrentSor() == null) {
            mStrokeFrameMode = 0;
        } else {
            // Mode 4 is set first so getCurrentSor returns the selected object, which the cast
            // below requires to be a container.
            mStrokeFrameMode = 4;
            if (CanvasPanZoomHelper.setCanvasPosition(mContext, getCurrentSor(), mAutoRatioListener)) {
                fitPanel();
                mPanelListener.onPanelRefresh();
            }

            mNote.getCanvasHelper().retakeStrokeFrame(mContext, mNote.getCurrentCanvasLayout(),
                    (SpenObjectContainer) getCurrentSor(), mStrokeFrameListener);
            setSorMode(null);
        }

    }

    protected void cancelStrokeFrame() {
        Log.v(this, "cancelStrokeFrame(), started");

        // Reset before canceling, and the UI is restored and the zoom ratio returned afterwards.
        final boolean wasPlayingStrokeFrame = isPlayStrokeFrame();
        mStrokeFrameMode = 0;
        if (!NoteActivity.getHelpMode()) {
            mNote.getCanvasHelper().cancelStrokeFrame();
        } else {
            if (wasPlayingStrokeFrame) {
                // in help mode, cancel only while a stroke frame is running
                mNote.getCanvasHelper().cancelStrokeFrame();
            }
        }

        releaseSorMode();
        if (isAutoRatioChanged) {
            restoreCanvasRatio();
        }
    }

    public void releaseSorMode() {
        Log.d(this, "releaseSorMode() started");
        // Reverses setSorMode: the menu and border return only outside view mode, undo/redo is
        // always re-enabled, and rotation is released only if it was locked.
        if (getCurrentControl() != null &&
                mNote.getCanvasHelper().getCanvasMode() != CanvasConfigSpec.CanvasMode.CANVAS_MODE_VIEW) {
            setVisibleContextMenu(true);
            setVisibleControlBorder(true);
        }
        setEnableUndoRedo(true);
        if (mNeedLockRotation) {
            setLockRotation(false);
        }
    }

    protected void saveVideoPathExtraDataString(String videoPath) {
        // Held until unloadSor writes it into the selected video frame object.
        mVideoPath = videoPath;
    }


    public void setVideoFrameMode(int mode) {
        mVideoFrameMode = mode;
    }

    private void savePanZoomBeforeSor() {
        // Records orientation, zoom and pan so restorePanZoom can return to them if the view
        // changed in the same orientation.
        mIsPanZoomSaved = true;
        mIsVideoStartedInPortrait = ObjectUtil.isPortraitMode(mContext);
        mZoomVideoStarted = mNote.getCanvasHelper().getZoomRatio();
        mPanVideoStarted = mNote.getCanvasHelper().getPan();
    }

    private void restorePanZoom(SpenObjectBase sor) {
        // Example: a video started in portrait at zoom 1.0 and now shown in portrait at 2.0 is
        // zoomed back to 1.0 around its rect centre and panned back. A change of orientation, no
        // snapshot or an equal zoom leaves the view alone.
        if (ObjectUtil.isPortraitMode(mContext) == mIsVideoStartedInPortrait
                && mIsPanZoomSaved
                && mZoomVideoStarted != mNote.getCanvasHelper().getZoomRatio()) {
            RectF rect = ObjectUtil.convertRelative(sor.getRect());
            mNote.getCanvasHelper().setZoom(rect.centerX(),
                    rect.centerY(), mZoomVideoStarted);
            mNote.getCanvasHelper().setPan(mPanVideoStarted);
        }
    }

    public void setOnChangeSorRunStatus(OnChangeSorRunStatus listener) {
        mChangeSorRunStatus = listener;
    }

    protected void setOnPanelListener(OnPanelListener listener) {
        mPanelListener = listener;
    }

    protected void setOnEventMessageListener(OnEventMessageListener listener) {
        mEventMessageListener = listener;
    }

    protected void setOnChangeToolbarMode(OnChangeToolbarMode listener) {
        mChangeToolBarMode = listener;
    }

    protected void setOnContextMenuVisible(OnContextMenuVisible listener) {
        mContextMenuVisible = listener;
    }

    protected void sendEventMessage(int what, Object msg) {
        // Messages are dropped when no listener is set.
        if (mEventMessageListener != null) {
            mEventMessageListener.onEventMessage(what, msg);
        }
    }

}
