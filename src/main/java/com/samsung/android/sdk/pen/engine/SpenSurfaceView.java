/*
 * A SurfaceView that delegates nearly everything to a SpenInView. It feeds that SpenInView surface
 * lifecycle, size changes, its parent layout, and touch and hover events, and forwards the public
 * API calls to it. Drawing happens only on demand: requestRender locks the surface canvas, lets
 * the SpenInView draw into it and posts it, and does so only between surfaceCreated and
 * surfaceDestroyed. Many setters write SpenInView fields directly rather than calling methods.
 * Beyond forwarding, the view renders object lists to bitmaps, groups strokes into frame
 * containers, reports background opacity, and pans the page when a hover stays in configured edge
 * regions.
 */
package com.samsung.android.sdk.pen.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.SpenSettingSelectionInfo;
import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.SpenSettingViewInterface;
import com.samsung.android.sdk.pen.SpenSettingViewInterface$SpenBackgroundColorChangeListener;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pen canvas view: shows a page, draws on it with the pen settings and edits its objects. The
 * work is done by its SpenInView; this view hands it touches, size changes and its surface.
 */
public class SpenSurfaceView extends SurfaceView implements SpenSettingViewInterface, SurfaceHolder.Callback {
    /**
     * These equal the MotionEvent tool types, so a value from MotionEvent.getToolType can be
     * passed straight to setToolTypeAction.
     */
    public static final int TOOL_FINGER = MotionEvent.TOOL_TYPE_FINGER;
    public static final int TOOL_SPEN = MotionEvent.TOOL_TYPE_STYLUS;
    public static final int TOOL_MOUSE = MotionEvent.TOOL_TYPE_MOUSE;
    public static final int TOOL_ERASER = MotionEvent.TOOL_TYPE_ERASER;

    /**
     * These mirror SpenInView's action values, so actions read from getToolTypeAction compare
     * directly with these constants.
     */
    public static final int ACTION_NONE = SpenInView.ACTION_NONE;
    public static final int ACTION_GESTURE = SpenInView.ACTION_GESTURE;
    public static final int ACTION_STROKE = SpenInView.ACTION_STROKE;
    public static final int ACTION_ERASER = SpenInView.ACTION_ERASER;
    public static final int ACTION_STROKE_REMOVER = SpenInView.ACTION_STROKE_REMOVER;
    public static final int ACTION_SELECTION = SpenInView.ACTION_SELECTION;
    public static final int ACTION_TEXT = SpenInView.ACTION_TEXT;
    public static final int ACTION_COLOR_PICKER = SpenInView.ACTION_COLOR_PICKER;

    /**
     * Same values as SpenPageEffectHandler's DIRECTION_LEFT and DIRECTION_RIGHT.
     */
    public static final int PAGE_TRANSITION_EFFECT_LEFT = 0;
    public static final int PAGE_TRANSITION_EFFECT_RIGHT = 1;

    private SpenInView mSpenInView;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. While it is false, requestRender
     * returns before trying to lock a canvas.
     */
    private boolean mSurfaceReady = false;
    private SpenSettingViewInterface$SpenBackgroundColorChangeListener mBackgroundColorChangeListener;
    /**
     * Pen name to tooltip picture. Entries are added or removed only through setPenTooltipImage.
     */
    private final HashMap<String, Drawable> mPenTooltipImages = new HashMap<String, Drawable>();

    public SpenSurfaceView(Context context) {
        super(context);
        construct(context);
    }

    public SpenSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        construct(context);
    }

    public SpenSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        construct(context);
    }

    /**
     * Shared by all three constructors. The SpenInView is created before the holder callback is
     * registered, so surface callbacks never find it missing. Focusability lets the view receive
     * input focus in touch mode.
     */
    private void construct(Context context) {
        mSpenInView = new SpenInView(context, this);
        getHolder().addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    SpenInView getSpenInView() {
        return mSpenInView;
    }

    public void close() {
        if (mSpenInView != null) {
            mSpenInView.close();
        }
    }

    // ---- surface ----

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        // Renders at once so a newly created surface shows the page without waiting for the next
        // update.
        requestRender();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The SpenInView is resized before rendering so the first frame on the changed surface
        // already matches its new size. onSizeChanged does the same for layout size changes.
        mSpenInView.setScreenSize(width, height);
        requestRender();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    /** Draws the screen into the surface, when it has one. */
    void requestRender() {
        if (!mSurfaceReady) {
            return;
        }
        SurfaceHolder holder = getHolder();
        // lockCanvas can return null when the surface is not usable; that frame is then skipped.
        // The finally block posts the canvas even if drawing throws, so the surface is never left
        // locked.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            try {
                mSpenInView.draw(canvas);
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSpenInView.setScreenSize(w, h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Only a ViewGroup parent is handed on; under any other parent the SpenInView is not given
        // a layout here.
        if (parent instanceof ViewGroup) {
            mSpenInView.setParentLayout((ViewGroup) parent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The SpenInView gets the event first; the plain view handling runs only when it does not
        // consume it.
        return mSpenInView.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        return mSpenInView.onHoverEvent(event) || super.onHoverEvent(event);
    }

    // ---- page ----

    public boolean setPageDoc(SpenPageDoc pageDoc) {
        return setPageDoc(pageDoc, true);
    }

    public boolean setPageDoc(SpenPageDoc pageDoc, boolean isUpdate) {
        // A null page is passed through to the SpenInView; a page that is not valid is refused
        // with false before the SpenInView sees it.
        if (pageDoc != null && !pageDoc.isValid()) {
            return false;
        }
        mSpenInView.setPageDoc(pageDoc, isUpdate);
        return true;
    }

    /** Sets the page with a page turn toward direction; returns false for a closed page. */
    public boolean setPageDoc(SpenPageDoc pageDoc, int direction, int type, float startY) {
        if (pageDoc != null && !pageDoc.isValid()) {
            return false;
        }
        mSpenInView.setPageDoc(pageDoc, direction);
        // After the page is set, the pan is reset to x 0 and the given startY, so the new page
        // opens at its left edge. Example: startY 500 gives pan (0, 500).
        mSpenInView.setPan(new PointF(0, startY));
        return true;
    }

    public int getCanvasWidth() {
        return mSpenInView.getCanvasWidth();
    }

    public int getCanvasHeight() {
        return mSpenInView.getCanvasHeight();
    }

    public void update() {
        mSpenInView.update();
    }

    public void updateScreen() {
        mSpenInView.updateScreen();
    }

    public void updateScreenFrameBuffer() {
        mSpenInView.updateScreenFrameBuffer();
    }

    public void updateUndo(SpenPageDoc.HistoryUpdateInfo[] info) {
        mSpenInView.updateUndo(info);
    }

    public void updateRedo(SpenPageDoc.HistoryUpdateInfo[] info) {
        mSpenInView.updateRedo(info);
    }

    public void setBlankColor(int color) {
        mSpenInView.setBlankColor(color);
        if (mBackgroundColorChangeListener != null) {
            // The top byte of an ARGB color is alpha. The listener hears true when the color is
            // not fully opaque. Example: 0x80FFFFFF has alpha 0x80 and gives true; 0xFFFFFFFF
            // gives false.
            mBackgroundColorChangeListener.onChanged(((color >>> 24) & 0xFF) != 0xFF);
        }
    }

    // ---- tools and settings ----

    @Override
    public void setToolTypeAction(int toolType, int action) {
        mSpenInView.setToolTypeAction(toolType, action);
    }

    @Override
    public int getToolTypeAction(int toolType) {
        return mSpenInView.getToolTypeAction(toolType);
    }

    @Override
    public void setPenSettingInfo(SpenSettingPenInfo info) {
        mSpenInView.setPenSettingInfo(info);
    }

    @Override
    public SpenSettingPenInfo getPenSettingInfo() {
        return mSpenInView.getPenSettingInfo();
    }

    @Override
    public void setEraserSettingInfo(SpenSettingEraserInfo info) {
        mSpenInView.setEraserSettingInfo(info);
    }

    @Override
    public SpenSettingEraserInfo getEraserSettingInfo() {
        return mSpenInView.getEraserSettingInfo();
    }

    @Override
    public void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        mSpenInView.setRemoverSettingInfo(info);
    }

    @Override
    public SpenSettingRemoverInfo getRemoverSettingInfo() {
        return mSpenInView.getRemoverSettingInfo();
    }

    @Override
    public void setSelectionSettingInfo(SpenSettingSelectionInfo info) {
        mSpenInView.setSelectionSettingInfo(info);
    }

    @Override
    public SpenSettingSelectionInfo getSelectionSettingInfo() {
        return mSpenInView.getSelectionSettingInfo();
    }

    @Override
    public void setTextSettingInfo(SpenSettingTextInfo info) {
        mSpenInView.setTextSettingInfo(info);
    }

    @Override
    public SpenSettingTextInfo getTextSettingInfo() {
        return mSpenInView.getTextSettingInfo();
    }

    @Override
    public void setBackgroundColorChangeListener(Object owner,
            SpenSettingViewInterface$SpenBackgroundColorChangeListener listener) {
        // Only one listener is kept; each call replaces the previous one.
        mBackgroundColorChangeListener = listener;
    }

    public void setPenButtonSelectionEnabled(boolean enable) {
        // These flag setters write SpenInView fields directly and trigger no redraw, so they take
        // effect when the SpenInView next reads the flag.
        mSpenInView.mPenButtonSelectionEnabled = enable;
    }

    public void setTextCursorEnabled(boolean enable) {
        mSpenInView.mTextCursorEnabled = enable;
    }

    public void setHyperTextViewEnabled(boolean enable) {
        mSpenInView.mHyperTextViewEnabled = enable;
    }

    public void setToolTipEnabled(boolean enable) {
        mSpenInView.mToolTipEnabled = enable;
    }

    public boolean isToolTipEnabled() {
        return mSpenInView.mToolTipEnabled;
    }

    /** The picture shown beside the hovering pen while that pen is chosen. */
    public void setPenTooltipImage(String penName, Drawable image) {
        // The guard keeps a null key out of the map, which HashMap would otherwise accept. A null
        // image removes that pen's entry.
        if (penName == null) {
            return;
        }
        if (image == null) {
            mPenTooltipImages.remove(penName);
        } else {
            mPenTooltipImages.put(penName, image);
        }
    }

    public void setScrollBarEnabled(boolean enable) {
        mSpenInView.mScrollBarEnabled = enable;
    }

    // ---- pan and zoom ----

    public PointF getPan() {
        return mSpenInView.getPan();
    }

    public void setPan(PointF pan) {
        mSpenInView.setPan(pan);
    }

    public float getZoomRatio() {
        return mSpenInView.getZoomRatio();
    }

    public void setZoom(float centerX, float centerY, float ratio) {
        mSpenInView.setZoom(centerX, centerY, ratio);
    }

    public void setMaxZoomRatio(float ratio) {
        mSpenInView.setMaxZoomRatio(ratio);
    }

    public void setMinZoomRatio(float ratio) {
        mSpenInView.setMinZoomRatio(ratio);
    }

    public float getMaxZoomRatio() {
        return mSpenInView.getMaxZoomRatio();
    }

    public float getMinZoomRatio() {
        return mSpenInView.getMinZoomRatio();
    }

    public void setZoomable(boolean zoomable) {
        mSpenInView.setZoomable(zoomable);
    }

    public boolean isZoomable() {
        return mSpenInView.isZoomable();
    }

    public PointF getFrameStartPosition() {
        return mSpenInView.getFrameStartPosition();
    }

    // ---- zoom pad ----

    public void startZoomPad() {
        mSpenInView.startZoomPad();
    }

    public void stopZoomPad() {
        mSpenInView.stopZoomPad();
    }

    public boolean isZoomPadEnabled() {
        return mSpenInView.isZoomPadEnabled();
    }

    public boolean isZoomPadStroking() {
        return mSpenInView.isZoomPadStroking();
    }

    public void setZoomPadPosition(PointF position) {
        mSpenInView.setZoomPadPosition(position);
    }

    public void setZoomPadBoxPosition(PointF position) {
        mSpenInView.setZoomPadBoxPosition(position);
    }

    public RectF getZoomPadRect() {
        return mSpenInView.getZoomPadRect();
    }

    // ---- selection control ----

    public void setControl(SpenControlBase control) {
        mSpenInView.setControl(control);
    }

    public SpenControlBase getControl() {
        return mSpenInView.getControl();
    }

    public void closeControl() {
        mSpenInView.closeControl();
    }

    // ---- capture ----

    public Bitmap captureCurrentView(boolean includeBlank) {
        return mSpenInView.captureCurrentView(includeBlank);
    }

    public Bitmap capturePage(float ratio) {
        return mSpenInView.capturePage(ratio);
    }

    /** The objects drawn alone onto a bitmap of their bounds; null for no objects. */
    public Bitmap drawObjectList(ArrayList<SpenObjectBase> objects) {
        SpenPageDoc page = mSpenInView.getPageDoc();
        if (objects == null || objects.isEmpty() || page == null) {
            return null;
        }
        // Bounds are the union of every object rect that is not null. Objects whose rect is null
        // add nothing to the bounds, but they are still drawn below.
        RectF bounds = null;
        for (SpenObjectBase object : objects) {
            RectF rect = object.getRect();
            if (rect == null) {
                continue;
            }
            if (bounds == null) {
                bounds = new RectF(rect);
            } else {
                bounds.union(rect);
            }
        }
        // Null is returned when no rect was found or the union is under one pixel on either side.
        if (bounds == null || bounds.width() < 1 || bounds.height() < 1) {
            return null;
        }
        Rect src = new Rect();
        // Example: rects (10.2, 5, 40, 30) and (35, 20, 80.6, 90) unite to (10.2, 5, 80.6, 90).
        // roundOut makes that (10, 5, 81, 90), which is then clipped to the page size.
        bounds.roundOut(src);
        src.intersect(0, 0, page.getWidth(), page.getHeight());
        // createBitmap rejects a zero width or height; Math.max keeps each side at least one
        // pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, src.width()), Math.max(1, src.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the rect's top-left corner places page coordinates on the bitmap. In the
        // example, page point (10, 5) lands at bitmap (0, 0).
        canvas.translate(-src.left, -src.top);
        // A new renderer is created for each call, and objects are drawn in list order, so later
        // objects paint over earlier ones.
        SpenNativeCanvas renderer = new SpenNativeCanvas(null);
        for (SpenObjectBase object : objects) {
            renderer.drawObject(canvas, object, false);
        }
        return bitmap;
    }

    // ---- highlight, strokes and stroke frames ----

    public void setHighlight(ArrayList<SpenHighlightInfo> highlightList) {
        mSpenInView.setHighlight(highlightList);
    }

    public void clearHighlight() {
        mSpenInView.clearHighlight();
    }

    public void cancelStroke() {
        mSpenInView.cancelStroke();
    }

    public void startTemporaryStroke() {
        mSpenInView.startTemporaryStroke();
    }

    public void stopTemporaryStroke() {
        mSpenInView.stopTemporaryStroke();
    }

    /**
     * Frames the area the strokes enclose: the strokes are grouped into a container on the page
     * and the listener is told the frame is complete.
     */
    public void takeStrokeFrame(Activity activity, ViewGroup parent, ArrayList<SpenObjectStroke> strokes,
            SpenStrokeFrameListener listener) {
        SpenPageDoc page = mSpenInView.getPageDoc();
        // With no page or no strokes, the listener hears cancel cause 0 with no frame and nothing
        // is added.
        if (page == null || strokes == null || strokes.isEmpty()) {
            if (listener != null) {
                listener.onCanceled(0, null);
            }
            return;
        }
        ArrayList<SpenObjectBase> objects = new ArrayList<SpenObjectBase>(strokes);
        SpenObjectContainer frame = new SpenObjectContainer(objects);
        // The container is appended to the page and recorded on the SpenInView together with the
        // listener, so cancelStrokeFrame can later name that frame and reach that listener. update
        // redraws before completion is reported.
        page.appendObject(frame);
        mSpenInView.mStrokeFrame = frame;
        mSpenInView.mUpdateStrokeFrameListener = listener;
        mSpenInView.update();
        if (listener != null) {
            listener.onCompleted(SpenStrokeFrameListener.FRAME_TYPE_ORIGINAL, frame);
        }
    }

    public void retakeStrokeFrame(Activity activity, ViewGroup parent, SpenObjectContainer frame,
            SpenStrokeFrameListener listener) {
        if (listener != null) {
            // Reports completion with the frame it was given; the page is left unchanged.
            listener.onCompleted(SpenStrokeFrameListener.FRAME_TYPE_ORIGINAL, frame);
        }
    }

    public void cancelStrokeFrame() {
        SpenObjectContainer frame = mSpenInView.mStrokeFrame;
        // The frame is cleared before the listener is told, using cause 1 to tell it apart from
        // cause 0 in takeStrokeFrame. The listener stays stored, so a second cancel reports cause
        // 1 with a null frame.
        mSpenInView.mStrokeFrame = null;
        if (mSpenInView.mUpdateStrokeFrameListener != null) {
            mSpenInView.mUpdateStrokeFrameListener.onCanceled(1, frame);
        }
    }

    // ---- replay ----

    public void startReplay() {
        mSpenInView.startReplay();
    }

    public void stopReplay() {
        mSpenInView.stopReplay();
    }

    public void pauseReplay() {
        mSpenInView.pauseReplay();
    }

    public void resumeReplay() {
        mSpenInView.resumeReplay();
    }

    public void setReplaySpeed(int speed) {
        mSpenInView.setReplaySpeed(speed);
    }

    public int getReplayState() {
        return mSpenInView.getReplayState();
    }

    // ---- listeners ----

    public void setTouchListener(SpenTouchListener listener) {
        // Each listener setter stores into the matching SpenInView field, replacing any earlier
        // listener; this view keeps no copy.
        mSpenInView.mTouchListener = listener;
    }

    public void setPreTouchListener(SpenTouchListener listener) {
        mSpenInView.mPreTouchListener = listener;
    }

    public void setLongPressListener(SpenLongPressListener listener) {
        mSpenInView.mLongPressListener = listener;
    }

    public void setFlickListener(SpenFlickListener listener) {
        mSpenInView.mFlickListener = listener;
    }

    public void setControlListener(SpenControlListener listener) {
        mSpenInView.mControlListener = listener;
    }

    public void setTextChangeListener(SpenTextChangeListener listener) {
        mSpenInView.mTextChangeListener = listener;
    }

    public void setZoomListener(SpenZoomListener listener) {
        mSpenInView.mZoomListener = listener;
    }

    public void setZoomPadListener(SpenZoomPadListener listener) {
        mSpenInView.mZoomPadListener = listener;
    }

    public void setPenChangeListener(SpenPenChangeListener listener) {
        mSpenInView.mPenChangeListener = listener;
    }

    public void setRemoverChangeListener(SpenRemoverChangeListener listener) {
        mSpenInView.mRemoverChangeListener = listener;
    }

    public void setSelectionChangeListener(SpenSelectionChangeListener listener) {
        mSpenInView.mSelectionChangeListener = listener;
    }

    public void setHoverListener(SpenHoverListener listener) {
        mSpenInView.mHoverListener = listener;
    }

    public void setColorPickerListener(SpenColorPickerListener listener) {
        mSpenInView.mColorPickerListener = listener;
    }

    public void setHyperTextListener(SpenHyperTextListener listener) {
        mSpenInView.mHyperTextListener = listener;
    }

    public void setPenDetachmentListener(SpenPenDetachmentListener listener) {
        mSpenInView.mPenDetachmentListener = listener;
    }

    public void setPageEffectListener(SpenPageEffectListener listener) {
        mSpenInView.mPageEffectListener = listener;
    }

    public void setReplayListener(SpenReplayListener listener) {
        mSpenInView.mReplayListener = listener;
    }

    public void setPreDrawListener(SpenDrawListener listener) {
        mSpenInView.mPreDrawListener = listener;
    }

    public void setPostDrawListener(SpenDrawListener listener) {
        mSpenInView.mPostDrawListener = listener;
    }

    // ---- smart scroll ----

    /** Hover regions, in view coordinates, that pan the page: left, right, top, bottom; null while off. */
    private final Rect[] mSmartScrollRegions = new Rect[4];
    /** Per axis (0 horizontal, 1 vertical): hover time in ms before panning starts, and the pan per hover event. */
    private final int[] mSmartScrollDelay = new int[2];
    private final int[] mSmartScrollStep = new int[2];
    /** Event time at which the hover entered a region, -1 while outside all. */
    private long mSmartScrollStart = -1;

    public void setHorizontalSmartScrollEnabled(boolean enable, Rect leftScrollRegion, Rect rightScrollRegion,
            int responseTime, int velocity) {
        setSmartScroll(0, enable, leftScrollRegion, rightScrollRegion, responseTime, velocity);
    }

    public void setVerticalSmartScrollEnabled(boolean enable, Rect topScrollRegion, Rect bottomScrollRegion,
            int responseTime, int velocity) {
        setSmartScroll(1, enable, topScrollRegion, bottomScrollRegion, responseTime, velocity);
    }

    private void setSmartScroll(int axis, boolean enable, Rect start, Rect end, int responseTime, int velocity) {
        // Axis 0 uses slots 0 and 1 (left, right), axis 1 uses slots 2 and 3 (top, bottom).
        // Disabling nulls only the regions; delay and step stay stored.
        mSmartScrollRegions[axis * 2] = enable ? start : null;
        mSmartScrollRegions[axis * 2 + 1] = enable ? end : null;
        mSmartScrollDelay[axis] = responseTime;
        mSmartScrollStep[axis] = velocity;
        // Installed on every call, this replaces any other OnHoverListener set on this view.
        setOnHoverListener((view, event) -> smartScroll(event));
    }

    /**
     * Once the hover has stayed in a region for the response time, each hover event pans one step
     * toward that edge. The hover is never consumed, so it still reaches onHoverEvent.
     */
    private boolean smartScroll(MotionEvent event) {
        int region = -1;
        // Regions are tried in the order left, right, top, bottom, and the first hit wins.
        // Example: a corner inside both left and top pans horizontally.
        for (int i = 0; i < mSmartScrollRegions.length && region < 0; i++) {
            if (mSmartScrollRegions[i] != null && mSmartScrollRegions[i].contains((int) event.getX(), (int) event.getY())) {
                region = i;
            }
        }
        // Leaving all regions, or a hover exit, resets the timer, so the response time counts from
        // the latest entry.
        if (region < 0 || event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            mSmartScrollStart = -1;
            return false;
        }
        // The start time is kept while the hover moves from one region straight into another, so
        // the delay is not restarted in that case.
        if (mSmartScrollStart < 0) {
            mSmartScrollStart = event.getEventTime();
        }
        // region / 2 gives the axis. Example: with a delay of 500 ms and entry at 1000 ms, an
        // event at 1400 ms does not pan but one at 1500 ms does.
        if (event.getEventTime() - mSmartScrollStart >= mSmartScrollDelay[region / 2]) {
            PointF pan = getPan();
            // Even slots (left, top) pan negatively and odd slots positively. Example: velocity 20
            // in the right region adds 20 to pan.x per hover event, so the panning speed follows
            // the hover event rate.
            float step = region % 2 == 0 ? -mSmartScrollStep[region / 2] : mSmartScrollStep[region / 2];
            if (region < 2) {
                pan.x += step;
            } else {
                pan.y += step;
            }
            // The adjusted copy from getPan is written back through setPan to the SpenInView.
            setPan(pan);
        }
        return false;
    }
}
