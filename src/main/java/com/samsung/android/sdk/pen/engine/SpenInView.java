/*
 * Shows one page, turns touches into strokes, erasing, panning and selection, and draws the
 * screen, while the canvas engine behind mNative does the stroke and page drawing. A touch passes
 * through onTouchEvent in a fixed order: the early exits, the pre-touch listener, an open control
 * without a parent, the pinch detector for fingers, the gesture detector, the engine, and then the
 * touch listener. Each engine callback, setter and replay step ends in onUpdateCanvas, which asks
 * the view to redraw, and draw then lays the engine's screen under highlights, listener layers,
 * scrollbars and the eraser circle. updateCoordinates caches the zoom and pan values derived from
 * the engine, which the zoom pad and the scroll limits read, so it runs after each pan, zoom, size
 * or page change. close sets nativeCanvas to 0, and from then on every Native_ wrapper does
 * nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;

/**
 * The canvas engine behind SpenSurfaceView: it holds the page being shown, the settings of each
 * tool and the action bound to each tool type, turns touches into strokes, erasing, panning and
 * selection, keeps the selection control over selected objects and draws the screen. The stroke
 * work itself is done by the canvas engine reached through the Native_ calls.
 */
public class SpenInView {
    /**
     * These are the values setToolTypeAction binds to a tool type. onTouchEvent acts on STROKE and
     * GESTURE, a single tap on SELECTION, and a long press on GESTURE. The numbers are not in the
     * order they are declared: COLOR_PICKER is 5.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_GESTURE = 1;
    public static final int ACTION_STROKE = 2;
    public static final int ACTION_ERASER = 3;
    public static final int ACTION_STROKE_REMOVER = 4;
    public static final int ACTION_SELECTION = 6;
    public static final int ACTION_TEXT = 7;
    public static final int ACTION_COLOR_PICKER = 5;

    /**
     * startReplay moves from STOPPED to PLAYING. pauseReplay and resumeReplay switch between
     * PLAYING and PAUSED. stopReplay, or reaching the last object, returns to STOPPED.
     */
    public static final int REPLAY_STATE_STOPPED = 0;
    public static final int REPLAY_STATE_PLAYING = 1;
    public static final int REPLAY_STATE_PAUSED = 2;

    final float MIN_STROKE_LENGTH = 20.0f;

    final Context mContext;
    final View mView;
    ViewGroup mParentLayout;
    /**
     * A handle passed to each Native_ wrapper. Zero means closed, and then the wrappers skip the
     * engine and return false or ACTION_NONE. The constructor sets it to 1 and close sets it back
     * to 0.
     */
    long nativeCanvas;
    private final SpenNativeCanvas mNative;

    /**
     * Null until setPageDoc is given a page. While it is null, onTouchEvent ignores every touch,
     * and selecting, replay and capturePage do nothing.
     */
    SpenPageDoc mPageDoc;
    /**
     * At most one selection control is open at a time, because setControl closes the old one
     * before it stores a new one.
     */
    SpenControlBase mControl;
    SpenNotePad mNotePad;

    /**
     * The last settings given are kept here so the getters can return them and startZoomPad can
     * hand them to a new pad. A null argument to any setter leaves them unchanged.
     */
    SpenSettingPenInfo mPenSettingInfo = new SpenSettingPenInfo();
    SpenSettingEraserInfo mEraserSettingInfo = new SpenSettingEraserInfo();
    SpenSettingRemoverInfo mRemoverSettingInfo = new SpenSettingRemoverInfo();
    SpenSettingSelectionInfo mSelectionSettingInfo = new SpenSettingSelectionInfo();
    SpenSettingTextInfo mTextSettingInfo = new SpenSettingTextInfo();

    SpenTouchListener mTouchListener;
    SpenTouchListener mPreTouchListener;
    SpenLongPressListener mLongPressListener;
    SpenFlickListener mFlickListener;
    SpenControlListener mControlListener;
    SpenTextChangeListener mTextChangeListener;
    SpenZoomListener mZoomListener;
    SpenZoomPadListener mZoomPadListener;
    SpenPenChangeListener mPenChangeListener;
    SpenRemoverChangeListener mRemoverChangeListener;
    SpenSelectionChangeListener mSelectionChangeListener;
    SpenHoverListener mHoverListener;
    SpenColorPickerListener mColorPickerListener;
    SpenHyperTextListener mHyperTextListener;
    SpenPenDetachmentListener mPenDetachmentListener;
    SpenPageEffectListener mPageEffectListener;
    SpenReplayListener mReplayListener;
    SpenDrawListener mPreDrawListener;
    SpenDrawListener mPostDrawListener;
    SpenStrokeFrameListener mUpdateStrokeFrameListener;
    SpenObjectContainer mStrokeFrame;
    int mStrokeFrameType = 0;

    /**
     * A cache filled only by updateCoordinates, so these values are only as fresh as its last
     * call. Pan is in page units; the ratio is screen pixels per page unit.
     */
    float mRatio = 1.0f;
    float mDeltaX;
    float mDeltaY;
    /**
     * The largest pan that still keeps the screen inside the page, in page units, or 0 when the
     * zoomed page fits the screen.
     */
    float mMaxDeltaX;
    float mMaxDeltaY;
    int mScreenWidth;
    int mScreenHeight;
    int mScreenStartX;
    int mScreenStartY;
    /**
     * The page size in page units. It is copied from the page in setPageDoc and is kept as it was
     * when the page is set to null.
     */
    int mBitmapWidth;
    int mBitmapHeight;
    int mRatioBitmapWidth;
    int mRatioBitmapHeight;
    /**
     * The width and height of the part of the screen the zoomed page covers: the smaller of the
     * screen size and the zoomed page size.
     */
    int mRtoBmpItstScrWidth;
    int mRtoBmpItstScrHeight;

    /**
     * True from an ACTION_DOWN under the stroke action until ACTION_UP, ACTION_CANCEL or
     * cancelStroke. A pinch that starts while it is true cancels the stroke.
     */
    boolean mIsStrokeDrawing;
    boolean mIsEditableTextBox;
    boolean mIsLongPressEnable = true;
    boolean mIsCancelFling;
    boolean mDoubleTapZoomable = true;
    /**
     * While this is set, onTouchEvent returns false for every event without handling it.
     */
    boolean isSkipTouch;
    /**
     * draw shows the eraser circle only when this is set and the radius is positive. The starting
     * value of -100 keeps the circle hidden.
     */
    boolean isEraserCursor;
    boolean mZoomable = true;
    boolean mScrollBarEnabled = true;
    boolean mToolTipEnabled = false;
    boolean mHyperTextViewEnabled = false;
    boolean mTextCursorEnabled = true;
    boolean mPenButtonSelectionEnabled = true;
    float mCircleRadius = -100.0f;
    float mRemoverRadius = -100.0f;
    final PointF mCirclePoint = new PointF(-100.0f, -100.0f);
    final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the current stroke in screen coordinates, rebuilt on each ACTION_DOWN while the stroke
     * action is bound.
     */
    final Path mPath = new Path();
    final PathMeasure mMeasure = new PathMeasure();
    private final GestureDetector mGestureDetector;
    SpenSmartScaleGestureDetector mSmartScaleGestureDetector;
    SpenPageEffectHandler mPageEffectManager;
    private SpenCanvasViewScroll mCanvasViewScroll;
    /**
     * Static, so every instance shares one hover pointer, and only the first constructor creates
     * it.
     */
    static SpenInView$SPenHoverPointerIconWrapper mHoverPointer;
    /**
     * Runs on the main looper, so replay steps run on the UI thread. close removes anything still
     * queued here.
     */
    final Handler mHandler;
    final SpenInView$UpdateHandler mUpdateHandler;
    final SpenInView$SetPageDocHandler mSetPageDocHandler;
    /**
     * Highlight rects in page coordinates. setHighlight copies the entries into this list, so
     * later changes to the caller's list do not reach the drawing.
     */
    private final ArrayList<SpenHighlightInfo> mHighlightList = new ArrayList<SpenHighlightInfo>();
    /**
     * The fill the engine draws outside the page. It is painted behind a page turn, and
     * captureCurrentView puts it back on the engine after it captures without the fill.
     */
    private int mBlankColor = 0xFFE0E0E0;
    private boolean mTemporaryStroke;
    private final ArrayList<SpenObjectStroke> mTemporaryStrokes = new ArrayList<SpenObjectStroke>();

    private int mReplayState = REPLAY_STATE_STOPPED;
    private int mReplaySpeed = 1;
    private int mReplayIndex;
    private ArrayList<SpenObjectBase> mReplayObjects;
    /**
     * A single Runnable instance, so removeCallbacks can cancel exactly the step that is still
     * pending.
     */
    private final Runnable mReplayStep = new Runnable() {
        @Override
        public void run() {
            stepReplay();
        }
    };

    public SpenInView(Context context, View view) {
        mContext = context;
        mView = view;
        mHandler = new Handler(Looper.getMainLooper());
        mUpdateHandler = new SpenInView$UpdateHandler(this);
        mSetPageDocHandler = new SpenInView$SetPageDocHandler(this);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setColor(0xFF808080);
        // Each completed stroke and each erase asks for a full redraw. While temporary mode is on,
        // each completed stroke is also collected so stopTemporaryStroke can remove it from the
        // page again.
        mNative = new SpenNativeCanvas(new SpenNativeCanvas.Listener() {
            @Override
            public void onStrokeCompleted(SpenObjectStroke stroke) {
                if (mTemporaryStroke) {
                    mTemporaryStrokes.add(stroke);
                }
                onUpdateCanvas(null, true);
            }

            @Override
            public void onObjectsErased(ArrayList<SpenObjectBase> objects) {
                onUpdateCanvas(null, true);
            }

            @Override
            public void onInvalidate(RectF pageRect) {
                onUpdateCanvas(pageRect, false);
            }
        });
        // Any nonzero value marks the engine as open. Only the comparison with 0 is ever made.
        nativeCanvas = 1;
        mGestureDetector = new GestureDetector(context, new SpenInView$OnGestureListener(this));
        mGestureDetector.setOnDoubleTapListener(new SpenInView$OnGestureDoubleTapListener(this));
        if (mHoverPointer == null) {
            mHoverPointer = new SpenInView$SPenHoverPointerIconWrapper();
        }
        mPageEffectManager = new SpenPageEffectHandler(new SpenInView$OnPageEffectListener(this));
        mCanvasViewScroll = new SpenCanvasViewScroll(context.getResources().getDisplayMetrics().density,
                new SpenInView$OnScrollListener(this));
        mSmartScaleGestureDetector = new SpenSmartScaleGestureDetector(context,
                new SpenInView$OnSmartScaleGestureDetectorListener(this));
    }

    /**
     * The zoom pad is stopped before it is closed, and stopReplay runs while the engine is still
     * open so hidden objects are shown again. The handlers are cleared after that so no queued
     * replay step or message runs, and nativeCanvas is set to 0 last.
     */
    public void close() {
        stopZoomPad();
        if (mNotePad != null) {
            mNotePad.close();
            mNotePad = null;
        }
        closeControl();
        stopReplay();
        mSmartScaleGestureDetector.close();
        mPageEffectManager.close();
        mCanvasViewScroll.close();
        mHandler.removeCallbacksAndMessages(null);
        mUpdateHandler.removeCallbacksAndMessages(null);
        mSetPageDocHandler.removeCallbacksAndMessages(null);
        mPageDoc = null;
        nativeCanvas = 0;
    }

    void setParentLayout(ViewGroup parent) {
        mParentLayout = parent;
    }

    // ---- calls into the canvas engine ----

    boolean Native_onTouch(long canvas, MotionEvent event, int toolType) {
        // Short-circuits, so a closed canvas returns false without calling the engine.
        return canvas != 0 && mNative.onTouch(event, toolType);
    }

    /**
     * Refreshes the cached pan values right after the engine moves, so a redraw or the zoom pad
     * reads the new pan and not the old one.
     */
    void Native_setPan(long canvas, float x, float y, boolean update) {
        if (canvas != 0) {
            mNative.setPan(x, y);
            updateCoordinates();
            if (update) {
                onUpdateCanvas(null, true);
            }
        }
    }

    void Native_getPan(long canvas, PointF pan) {
        if (canvas != 0) {
            mNative.getPan(pan);
        }
    }

    int Native_getToolTypeAction(long canvas, int toolType) {
        return canvas == 0 ? ACTION_NONE : mNative.getToolTypeAction(toolType);
    }

    void Native_inVisibleUpdate(long canvas, int runtimeHandle, boolean isVisible, boolean isUpdate) {
        if (canvas != 0) {
            mNative.setObjectVisible(runtimeHandle, !isVisible);
            if (isUpdate) {
                onUpdateCanvas(null, true);
            }
        }
    }

    /**
     * Only the selection action opens a control on a single tap. A page is required because
     * selectObjectAt reads its object list.
     */
    void Native_onSingleTapUp(long canvas, MotionEvent event, int toolType) {
        if (canvas != 0 && mPageDoc != null && getToolTypeAction(toolType) == ACTION_SELECTION) {
            selectObjectAt(event.getX(), event.getY());
        }
    }

    /**
     * A long press under the gesture action selects only while no control is open, so it never
     * replaces an open selection.
     */
    void Native_onLongPress(long canvas, MotionEvent event, int toolType) {
        if (canvas != 0 && mPageDoc != null && getToolTypeAction(toolType) == ACTION_GESTURE && mControl == null) {
            selectObjectAt(event.getX(), event.getY());
        }
    }

    /** Command 2 lays bitmaps from the zoom pad over the page; the engine keeps no bitmap layers. */
    void Native_command(long canvas, int command, ArrayList<?> args, int count) {
        if (canvas != 0) {
            onUpdateCanvas(null, true);
        }
    }

    // ---- page ----

    public void setPageDoc(SpenPageDoc pageDoc, boolean isUpdate) {
        // The control and the replay both refer to objects of the old page. So they are closed
        // first, and the replay makes its objects visible again in the engine before the engine
        // receives the new page.
        closeControl();
        stopReplay();
        mPageDoc = pageDoc;
        mNative.setPageDoc(pageDoc);
        if (pageDoc != null) {
            mBitmapWidth = pageDoc.getWidth();
            mBitmapHeight = pageDoc.getHeight();
        }
        updateCoordinates();
        if (isUpdate) {
            mSetPageDocHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Sets the page with a page turn toward direction (0 left, 1 right); the page effect listener
     * hears when the turn is over. Any other direction sets the page without a turn.
     */
    public void setPageDoc(SpenPageDoc pageDoc, int direction) {
        // The old screen is captured before the page changes, because afterward the engine draws
        // the new page. If there was no page, there is nothing to turn from, so it stays null.
        Bitmap oldScreen = mPageDoc == null ? null : captureCurrentView(true);
        setPageDoc(pageDoc, false);
        // If the effect does not start, the page is redrawn through the handler and onFinish is
        // called at once, so the listener hears of the end in both cases.
        if (!mPageEffectManager.start(oldScreen, direction)) {
            mSetPageDocHandler.sendEmptyMessage(0);
            if (mPageEffectListener != null) {
                mPageEffectListener.onFinish();
            }
        }
    }

    /** Draws the screen's page layer, as the engine shows it, into canvas. */
    void updateCanvasLayer(Canvas canvas, RectF rect, boolean isScreenFramebuffer) {
        mNative.drawScreen(canvas);
    }

    /** Draws what lies over the page layer: highlights and the post-draw listener's layer. */
    void updateCanvasLayer2(Canvas canvas) {
        drawOverlays(canvas);
    }

    public SpenPageDoc getPageDoc() {
        return mPageDoc;
    }

    /**
     * Recomputes the cache because both the pan limits and the centring offset depend on the
     * screen size.
     */
    public void setScreenSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
        mNative.setScreenSize(width, height);
        updateCoordinates();
    }

    public int getCanvasWidth() {
        return mScreenWidth;
    }

    public int getCanvasHeight() {
        return mScreenHeight;
    }

    /**
     * Example with a 1000x1400 page and an 800x1200 screen. At ratio 0.5 the zoomed page is
     * 500x700, both max pans are 0 because max(0, 1000-1600) = 0, and startX is (800-500)/2 = 150.
     * At ratio 2 the zoomed page is 2000x2800, maxDeltaX is 1000-400 = 600, maxDeltaY is 1400-600
     * = 800, and startX is 0.
     */
    private void updateCoordinates() {
        mRatio = mNative.getZoomRatio();
        PointF pan = new PointF();
        mNative.getPan(pan);
        mDeltaX = pan.x;
        mDeltaY = pan.y;
        mRatioBitmapWidth = (int) (mBitmapWidth * mRatio);
        mRatioBitmapHeight = (int) (mBitmapHeight * mRatio);
        mMaxDeltaX = Math.max(0, mBitmapWidth - mScreenWidth / mRatio);
        mMaxDeltaY = Math.max(0, mBitmapHeight - mScreenHeight / mRatio);
        mRtoBmpItstScrWidth = Math.min(mScreenWidth, mRatioBitmapWidth);
        mRtoBmpItstScrHeight = Math.min(mScreenHeight, mRatioBitmapHeight);
        mScreenStartX = mRatioBitmapWidth < mScreenWidth ? (mScreenWidth - mRatioBitmapWidth) / 2 : 0;
        // The page is never centred vertically; it always starts at the top of the screen.
        mScreenStartY = 0;
    }

    // ---- tools and settings ----

    public void setToolTypeAction(int toolType, int action) {
        // The binding is copied to an open zoom pad too, so the pad treats each tool the same way
        // the canvas does.
        mNative.setToolTypeAction(toolType, action);
        if (mNotePad != null) {
            mNotePad.setToolTypeAction(toolType, action);
        }
    }

    /**
     * Goes through the Native_ wrapper, so it returns ACTION_NONE after close.
     */
    public int getToolTypeAction(int toolType) {
        return Native_getToolTypeAction(nativeCanvas, toolType);
    }

    public void setPenSettingInfo(SpenSettingPenInfo info) {
        if (info == null) {
            return;
        }
        mPenSettingInfo = info;
        mNative.setPenSettingInfo(info);
        if (mNotePad != null) {
            mNotePad.setPenSettingInfo(info);
        }
        // The listener is called after the engine and the pad already have the new settings.
        if (mPenChangeListener != null) {
            mPenChangeListener.onChanged(info);
        }
    }

    public SpenSettingPenInfo getPenSettingInfo() {
        return mPenSettingInfo;
    }

    public void setEraserSettingInfo(SpenSettingEraserInfo info) {
        if (info == null) {
            return;
        }
        mEraserSettingInfo = info;
        mNative.setEraserSettingInfo(info);
        if (mNotePad != null) {
            mNotePad.setEraserSettingInfo(info);
        }
    }

    public SpenSettingEraserInfo getEraserSettingInfo() {
        return mEraserSettingInfo;
    }

    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        if (info == null) {
            return;
        }
        mRemoverSettingInfo = info;
        mNative.setRemoverSettingInfo(info);
        if (mNotePad != null) {
            mNotePad.setRemoverSettingInfo(info);
        }
        if (mRemoverChangeListener != null) {
            mRemoverChangeListener.onChanged(info);
        }
    }

    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        return mRemoverSettingInfo;
    }

    public void setSelectionSettingInfo(SpenSettingSelectionInfo info) {
        if (info == null) {
            return;
        }
        // Selection settings are only stored and reported; neither the engine nor the pad receives
        // them.
        mSelectionSettingInfo = info;
        if (mSelectionChangeListener != null) {
            mSelectionChangeListener.onChanged(info);
        }
    }

    public SpenSettingSelectionInfo getSelectionSettingInfo() {
        return mSelectionSettingInfo;
    }

    public void setTextSettingInfo(SpenSettingTextInfo info) {
        if (info == null) {
            return;
        }
        mTextSettingInfo = info;
        // Only a text box control that is open now receives the settings.
        if (mControl instanceof SpenControlTextBox) {
            ((SpenControlTextBox) mControl).setTextSettingInfo(info);
        }
    }

    public SpenSettingTextInfo getTextSettingInfo() {
        return mTextSettingInfo;
    }

    // ---- pan and zoom ----

    public PointF getPan() {
        // Stays at (0, 0) when the canvas is closed, because Native_getPan then leaves the point
        // untouched.
        PointF pan = new PointF();
        Native_getPan(nativeCanvas, pan);
        return pan;
    }

    public void setPan(PointF pan) {
        if (pan != null) {
            // Passes true, so the page is redrawn. raiseZoom then reports the new pan even though
            // the ratio did not change.
            Native_setPan(nativeCanvas, pan.x, pan.y, true);
            raiseZoom();
        }
    }

    public float getZoomRatio() {
        return mNative.getZoomRatio();
    }

    public void setZoom(float centerX, float centerY, float ratio) {
        if (nativeCanvas == 0) {
            return;
        }
        // The engine moves first and the cache is refreshed before raiseZoom, so the listener and
        // anything reading the cache see the new values.
        mNative.setZoom(centerX, centerY, ratio);
        updateCoordinates();
        raiseZoom();
        onUpdateCanvas(null, true);
    }

    /**
     * Shows the scrollbars and tells the zoom listener the pan and ratio, both read from the
     * engine rather than from the cache.
     */
    private void raiseZoom() {
        if (mScrollBarEnabled) {
            mCanvasViewScroll.show();
        }
        if (mZoomListener != null) {
            PointF pan = getPan();
            mZoomListener.onZoom(pan.x, pan.y, getZoomRatio());
        }
    }

    public void setMaxZoomRatio(float ratio) {
        mNative.setMaxZoomRatio(ratio);
    }

    public void setMinZoomRatio(float ratio) {
        mNative.setMinZoomRatio(ratio);
    }

    public float getMaxZoomRatio() {
        return mNative.getMaxZoomRatio();
    }

    public float getMinZoomRatio() {
        return mNative.getMinZoomRatio();
    }

    public void setZoomable(boolean zoomable) {
        // Double-tap zoom is switched on and off together with zooming.
        mZoomable = zoomable;
        mDoubleTapZoomable = zoomable;
    }

    public boolean isZoomable() {
        return mZoomable;
    }

    /** Where the page starts on screen when it is narrower than the screen. */
    public PointF getFrameStartPosition() {
        return new PointF(mScreenStartX, mScreenStartY);
    }

    public void setBlankColor(int color) {
        mBlankColor = color;
        // Also kept in mBlankColor, so captureCurrentView can restore it on the engine after a
        // capture drawn without the fill.
        mNative.setBlankColor(color);
        onUpdateCanvas(null, true);
    }

    // ---- touch ----

    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the view pass the event on. No page turn may be disturbed by a
        // touch, so touches are ignored while an effect is running.
        if (nativeCanvas == 0 || mPageDoc == null || isSkipTouch || mPageEffectManager.isWorking()) {
            return false;
        }
        // A pre-touch listener that takes the event stops all further handling, including the
        // engine.
        if (mPreTouchListener != null && mPreTouchListener.onTouch(mView, event)) {
            return true;
        }
        // A control laid in the parent layout gets its touches from the layout itself.
        if (mControl != null && !mControl.isClosed() && mControl.getParent() == null) {
            // Works on a copy shifted into the control's own coordinates, so the original event is
            // unchanged for the steps below. For example, with the control at (100, 50), a touch
            // at (300, 200) becomes (200, 150).
            MotionEvent local = MotionEvent.obtain(event);
            local.offsetLocation(-mControl.getLeft(), -mControl.getTop());
            boolean used = mControl.onTouchEvent(local);
            local.recycle();
            if (used) {
                return true;
            }
        }
        // The first pointer's tool type decides the action for the whole event.
        int toolType = event.getToolType(0);
        int action = getToolTypeAction(toolType);
        // When zooming is allowed, finger touches go first to the pinch detector, limited by the
        // current pan, ratio and max pans. Any event with two or more pointers is consumed here
        // even if the detector does not take it, and a running stroke is cancelled so the pinch
        // does not draw.
        if (mZoomable && toolType == MotionEvent.TOOL_TYPE_FINGER) {
            PointF pan = getPan();
            mSmartScaleGestureDetector.setLimit(pan.x, pan.y, getZoomRatio(), mMaxDeltaX, mMaxDeltaY);
            if (mSmartScaleGestureDetector.onTouchEvent(event) || event.getPointerCount() > 1) {
                if (mIsStrokeDrawing) {
                    cancelStroke();
                }
                return true;
            }
        }
        // Every event that gets this far reaches the gesture detector, which is where single taps
        // and long presses come from.
        mGestureDetector.onTouchEvent(event);
        int masked = event.getActionMasked();
        // ACTION_DOWN resets the path and starts it. Every other action, including up and cancel,
        // adds a line to the event point.
        if (action == ACTION_STROKE) {
            if (masked == MotionEvent.ACTION_DOWN) {
                mPath.reset();
                mPath.moveTo(event.getX(), event.getY());
                mIsStrokeDrawing = true;
            } else {
                mPath.lineTo(event.getX(), event.getY());
            }
        }
        boolean used = Native_onTouch(nativeCanvas, event, toolType);
        // The flag is cleared only after the engine has seen the up or cancel.
        if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
            mIsStrokeDrawing = false;
        }
        // Under the gesture action a move can pan the page in the engine, so the cache is
        // refreshed and the zoom listener is told on each move.
        if (action == ACTION_GESTURE && masked == MotionEvent.ACTION_MOVE) {
            updateCoordinates();
            raiseZoom();
        }
        // The touch listener runs after the engine has already handled the event, so it only
        // changes what is returned.
        if (mTouchListener != null && mTouchListener.onTouch(mView, event)) {
            return true;
        }
        return used;
    }

    public boolean onHoverEvent(MotionEvent event) {
        return mHoverListener != null && mHoverListener.onHover(mView, event);
    }

    /** Opens a selection control over the topmost selectable object under the screen point. */
    private void selectObjectAt(float x, float y) {
        // Converts the screen point to page coordinates and searches from the end of the list,
        // taking the first hit, so the last-listed object wins. When nothing is hit, nothing
        // changes and any open control stays open.
        PointF p = mNative.toPage(x, y);
        ArrayList<SpenObjectBase> objects = mPageDoc.getObjectList();
        for (int i = objects.size() - 1; i >= 0; i--) {
            SpenObjectBase object = objects.get(i);
            RectF rect = object.getRect();
            if (object.isSelectable() && object.isVisible() && rect != null && rect.contains(p.x, p.y)) {
                ArrayList<SpenObjectBase> list = new ArrayList<SpenObjectBase>();
                list.add(object);
                // setControl closes any earlier control, marks the object as selected in the page
                // and adds the control to the parent layout.
                SpenControlBase control = new SpenControlBase(mContext, mPageDoc);
                control.setObjectList(list);
                setControl(control);
                // The listener may set its own control for the selection in place of this one; the
                // selection stays open then, so this one is closed without telling the listener.
                if (mControlListener != null) {
                    control.setListener(null);
                    ArrayList<SpenContextMenuItemInfo> menus = new ArrayList<SpenContextMenuItemInfo>();
                    mControlListener.onCreated(list, new ArrayList<android.graphics.Rect>(), menus,
                            new ArrayList<Integer>(), 0, new PointF());
                    // The base listener is attached again, and the menu set, only if the listener
                    // left this control in place.
                    if (mControl == control) {
                        control.setListener(new SpenInView$BaseControlListener(this));
                    }
                    if (!menus.isEmpty() && mControl == control) {
                        control.setContextMenu(menus);
                    }
                }
                return;
            }
        }
    }

    // ---- selection control ----

    public void setControl(SpenControlBase control) {
        // The old control is always closed first, so a null argument simply clears the selection.
        closeControl();
        if (control == null) {
            return;
        }
        mControl = control;
        control.setListener(new SpenInView$BaseControlListener(this));
        if (control instanceof SpenControlTextBox) {
            ((SpenControlTextBox) control).setTextActionListener(new SpenInView$OnTextActionListener(this));
        }
        if (mPageDoc != null && control.getObjectList() != null) {
            mPageDoc.selectObject(control.getObjectList());
        }
        // Without a parent layout the control is never added, so its parent stays null, and
        // onTouchEvent then forwards touches to it directly.
        if (mParentLayout != null) {
            mParentLayout.addView(control, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        update();
    }

    public SpenControlBase getControl() {
        return mControl;
    }

    public void closeControl() {
        // Clears the field after closing, so a second call does nothing.
        if (mControl != null) {
            mControl.close();
            mControl = null;
        }
    }

    boolean isEditableTextBox() {
        return mControl instanceof SpenControlTextBox && ((SpenControlTextBox) mControl).isEditable();
    }

    // ---- drawing ----

    /** Asks the view to draw again; the rect is in page coordinates, null for all. */
    void onUpdateCanvas(RectF rect, boolean isScreenFramebuffer) {
        // Every request redraws the whole view; the rect and flag make no difference.
        // postInvalidate may be called from any thread, and a surface view is also asked to
        // render.
        if (mView != null) {
            mView.postInvalidate();
            if (mView instanceof SpenSurfaceView) {
                ((SpenSurfaceView) mView).requestRender();
            }
        }
    }

    public void update() {
        onUpdateCanvas(null, true);
    }

    public void updateScreen() {
        onUpdateCanvas(null, false);
    }

    public void updateScreenFrameBuffer() {
        // Refreshes the cache first, unlike update and updateScreen.
        updateCoordinates();
        onUpdateCanvas(null, true);
    }

    void updateNotepad() {
        // Sends the cached pan and zoom, so updateCoordinates should have run first. A pad that is
        // closed gets nothing.
        if (mNotePad != null && mNotePad.isEnabled()) {
            mNotePad.setPanAndZoom(mDeltaX, mDeltaY, mMaxDeltaX, mMaxDeltaY, mRatio);
            mNotePad.setScreenStart(mScreenStartX, mScreenStartY);
        }
    }

    public void updateUndo(SpenPageDoc.HistoryUpdateInfo[] info) {
        // Any open selection is closed before the page is redrawn after an undo; updateRedo does
        // the same.
        closeControl();
        onUpdateCanvas(null, true);
    }

    public void updateRedo(SpenPageDoc.HistoryUpdateInfo[] info) {
        closeControl();
        onUpdateCanvas(null, true);
    }

    void raiseOnKeyDown() {
        if (mControl instanceof SpenControlTextBox) {
            ((SpenControlTextBox) mControl).requestFocus();
        }
    }

    /** Draws the screen: engine output, highlights, listeners' layers and the eraser cursor. */
    public void draw(Canvas canvas) {
        // While a page turn runs, only the fill and the effect are drawn; the engine and the
        // overlays are skipped.
        if (mPageEffectManager.isWorking()) {
            canvas.drawColor(mBlankColor);
            mPageEffectManager.draw(canvas);
            return;
        }
        // The layers go from bottom to top: the pre-draw listener, the engine's screen, highlights
        // and the post-draw listener, the scrollbars, and the eraser circle.
        if (mPreDrawListener != null) {
            PointF pan = getPan();
            mPreDrawListener.onDraw(canvas, getZoomRatio(), mScreenStartX, pan.x, pan.y, mScreenStartY, null);
        }
        mNative.drawScreen(canvas);
        drawOverlays(canvas);
        if (mScrollBarEnabled && mPageDoc != null) {
            PointF pan = getPan();
            mCanvasViewScroll.draw(canvas, mScreenWidth, mScreenHeight, mPageDoc.getWidth(), mPageDoc.getHeight(), pan.x,
                    pan.y, getZoomRatio());
        }
        if (isEraserCursor && mCircleRadius > 0) {
            canvas.drawCircle(mCirclePoint.x, mCirclePoint.y, mCircleRadius, mCirclePaint);
        }
    }

    /**
     * Maps each highlight from page to screen as (value - pan) * zoom. For example, left 120,
     * pan.x 100 and zoom 2 give 40.
     */
    private void drawOverlays(Canvas canvas) {
        if (!mHighlightList.isEmpty()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            PointF pan = getPan();
            float z = getZoomRatio();
            for (SpenHighlightInfo info : mHighlightList) {
                paint.setColor(info.color);
                paint.setStrokeWidth(info.size);
                RectF r = info.rect;
                canvas.drawRect((r.left - pan.x) * z, (r.top - pan.y) * z, (r.right - pan.x) * z, (r.bottom - pan.y) * z, paint);
            }
        }
        if (mPostDrawListener != null) {
            PointF pan = getPan();
            mPostDrawListener.onDraw(canvas, getZoomRatio(), mScreenStartX, pan.x, pan.y, mScreenStartY, null);
        }
    }

    /** The screen as drawn now, in a new bitmap; null before the view has a size. */
    public Bitmap captureCurrentView(boolean includeBlank) {
        // With includeBlank false, the engine draws with blank color 0 for this capture only, and
        // then the stored color is put back.
        if (mScreenWidth <= 0 || mScreenHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!includeBlank) {
            mNative.setBlankColor(0);
        }
        mNative.drawScreen(canvas);
        mNative.setBlankColor(mBlankColor);
        return bitmap;
    }

    /** The whole page at the given ratio, in a new bitmap; null while no page is set. */
    public Bitmap capturePage(float ratio) {
        // A ratio of 0 or less gives null. Each side is at least 1 pixel: a 1000x1400 page at 0.25
        // gives 250x350, and at 0.0001 gives 1x1.
        if (mPageDoc == null || ratio <= 0) {
            return null;
        }
        int w = Math.max(1, (int) (mPageDoc.getWidth() * ratio));
        int h = Math.max(1, (int) (mPageDoc.getHeight() * ratio));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the engine draw in page units.
        canvas.scale(ratio, ratio);
        mNative.drawPage(canvas, false);
        return bitmap;
    }

    // ---- zoom pad ----

    /** Opens the zoom pad, a magnified writing strip over the canvas, in the parent layout. */
    public void startZoomPad() {
        // Needs a parent layout and a page, and does nothing while a pad is already open. The pad
        // is created once and reused later.
        if (mParentLayout == null || mPageDoc == null || (mNotePad != null && mNotePad.isEnabled())) {
            return;
        }
        if (mNotePad == null) {
            mNotePad = new SpenNotePad(mContext);
            mNotePad.setActionListener(new SpenInView$OnNotePadActionListener(this));
        }
        mNotePad.setScreenSize(mScreenWidth, mScreenHeight);
        // Copies the bindings of these four tool types, the settings, and the current screen with
        // its fill, so the pad starts in the same state as the canvas.
        int[] tools = {MotionEvent.TOOL_TYPE_FINGER, MotionEvent.TOOL_TYPE_STYLUS, MotionEvent.TOOL_TYPE_MOUSE,
                MotionEvent.TOOL_TYPE_ERASER};
        for (int tool : tools) {
            mNotePad.setToolTypeAction(tool, getToolTypeAction(tool));
        }
        mNotePad.setPenSettingInfo(mPenSettingInfo);
        mNotePad.setEraserSettingInfo(mEraserSettingInfo);
        mNotePad.setRemoverSettingInfo(mRemoverSettingInfo);
        mNotePad.setReference(captureCurrentView(true));
        // updateNotepad acts only while the pad reports itself enabled, so it is called again
        // after start for a pad that was not yet enabled.
        updateNotepad();
        mNotePad.start(mParentLayout, mBitmapWidth, mBitmapHeight);
        updateNotepad();
    }

    /** Closes the zoom pad; its listener hears of it. */
    public void stopZoomPad() {
        // Does nothing while the pad is closed or was never created.
        if (mNotePad != null && mNotePad.isEnabled()) {
            mNotePad.stop();
        }
    }

    public boolean isZoomPadEnabled() {
        return mNotePad != null && mNotePad.isEnabled();
    }

    public boolean isZoomPadStroking() {
        // False while the pad is closed.
        return isZoomPadEnabled() && mNotePad.isStroking();
    }

    public void setZoomPadPosition(PointF position) {
        // The position reaches a pad that already exists even while it is closed. A null position
        // is ignored.
        if (mNotePad != null && position != null) {
            mNotePad.setPadPosition(position.x, position.y);
        }
    }

    public void setZoomPadBoxPosition(PointF position) {
        if (mNotePad != null && position != null) {
            mNotePad.setBoxPosition(position.x, position.y);
        }
    }

    /** The screen area the zoom pad writes into, or null while it is closed. */
    public RectF getZoomPadRect() {
        return isZoomPadEnabled() ? mNotePad.getStrokeBoxRectF() : null;
    }

    // ---- highlight ----

    public void setHighlight(ArrayList<SpenHighlightInfo> highlightList) {
        // Cleared first, so a null list removes all highlights.
        mHighlightList.clear();
        if (highlightList != null) {
            mHighlightList.addAll(highlightList);
        }
        onUpdateCanvas(null, false);
    }

    public void clearHighlight() {
        mHighlightList.clear();
        onUpdateCanvas(null, false);
    }

    // ---- strokes in progress ----

    public void cancelStroke() {
        mNative.cancelStroke();
        // Clearing the flag stops a later pinch from cancelling the stroke again.
        mIsStrokeDrawing = false;
        onUpdateCanvas(null, false);
    }

    /** Strokes drawn from now on are kept apart, to be taken off the page by stopTemporaryStroke. */
    public void startTemporaryStroke() {
        mTemporaryStroke = true;
        // The old list is cleared, so strokes from an earlier session are never removed by the
        // next stop.
        mTemporaryStrokes.clear();
    }

    public void stopTemporaryStroke() {
        mTemporaryStroke = false;
        // Strokes are removed only from a page that reports itself valid. The list is cleared
        // either way.
        if (mPageDoc != null && mPageDoc.isValid()) {
            for (SpenObjectStroke stroke : mTemporaryStrokes) {
                mPageDoc.removeObject(stroke);
            }
        }
        mTemporaryStrokes.clear();
        onUpdateCanvas(null, true);
    }

    // ---- replay ----

    /** Shows the page's objects again one by one, from none to all; the page itself is not changed. */
    public void startReplay() {
        // Does nothing unless replay is stopped. The list is a copy, so later changes to the page
        // do not shift the replay's indices. Every object is hidden in the engine before the first
        // step is posted.
        if (mPageDoc == null || mReplayState != REPLAY_STATE_STOPPED) {
            return;
        }
        mReplayObjects = new ArrayList<SpenObjectBase>(mPageDoc.getObjectList());
        for (SpenObjectBase object : mReplayObjects) {
            mNative.setObjectVisible(object.getRuntimeHandle(), false);
        }
        mReplayIndex = 0;
        mReplayState = REPLAY_STATE_PLAYING;
        mHandler.post(mReplayStep);
    }

    /**
     * The guard stops a step that was queued before a pause or a stop. Each step shows the next
     * object, reports how many are shown out of the total, and schedules the next step. After the
     * last object is shown, one more step finds nothing left and finishes, so onCompleted comes
     * one delay after the last progress report.
     */
    private void stepReplay() {
        if (mReplayState != REPLAY_STATE_PLAYING) {
            return;
        }
        int total = mReplayObjects.size();
        if (mReplayIndex < total) {
            SpenObjectBase object = mReplayObjects.get(mReplayIndex++);
            mNative.setObjectVisible(object.getRuntimeHandle(), true);
            onUpdateCanvas(null, true);
            if (mReplayListener != null) {
                mReplayListener.onProgressChanged(mReplayIndex, total);
            }
            // Integer milliseconds: speed 1 gives 200, speed 4 gives 50, and a speed of 0 or less
            // gives 200. Any speed above 200 gives 0.
            mHandler.postDelayed(mReplayStep, 200 / Math.max(1, mReplaySpeed));
        } else {
            finishReplay();
            if (mReplayListener != null) {
                mReplayListener.onCompleted();
            }
        }
    }

    private void finishReplay() {
        // The pending step is removed first, then every replayed object is shown again, so
        // stopping early never leaves objects hidden.
        mHandler.removeCallbacks(mReplayStep);
        if (mReplayObjects != null) {
            for (SpenObjectBase object : mReplayObjects) {
                mNative.setObjectVisible(object.getRuntimeHandle(), true);
            }
        }
        mReplayObjects = null;
        mReplayState = REPLAY_STATE_STOPPED;
        onUpdateCanvas(null, true);
    }

    public void stopReplay() {
        if (mReplayState != REPLAY_STATE_STOPPED) {
            finishReplay();
        }
    }

    public void pauseReplay() {
        if (mReplayState == REPLAY_STATE_PLAYING) {
            mReplayState = REPLAY_STATE_PAUSED;
            mHandler.removeCallbacks(mReplayStep);
        }
    }

    public void resumeReplay() {
        if (mReplayState == REPLAY_STATE_PAUSED) {
            mReplayState = REPLAY_STATE_PLAYING;
            // The step is posted at once, so the next object appears without waiting for the
            // delay.
            mHandler.post(mReplayStep);
        }
    }

    public void setReplaySpeed(int speed) {
        // No range check is made; the speed is read the next time a step is scheduled.
        mReplaySpeed = speed;
    }

    public int getReplayState() {
        return mReplayState;
    }
}
