/*
 * Holds the view state of one page (pan, a zoom kept between a minimum and maximum, the action
 * bound to each tool type, and hidden object handles) together with the points of the stroke in
 * progress. onTouch picks the action on ACTION_DOWN and sends the rest of that gesture to stroke,
 * erase or pan handling, which report back through Listener. Touch points are turned into page
 * coordinates by toPage as they arrive, so drawScreen just scales by the zoom and translates by
 * the pan before it draws the page and the live stroke.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.SpenSettingEraserInfo;
import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Stand-in for the native canvas engine behind SpenInView (the stroke renderer and touch
 * processor). It keeps pan and zoom, the action bound to each tool type and the pen, eraser and
 * remover settings; turns a stroke action's touch points into a stroke object on the page; erases
 * the strokes an eraser or remover touches; and draws the page (background, strokes as plain
 * round-capped polylines, images, text boxes as plain text). No pen textures, pressure curves,
 * replay, page effects or GPU layers.
 */
class SpenNativeCanvas {
    /** What the engine tells its view. */
    interface Listener {
        void onStrokeCompleted(SpenObjectStroke stroke);

        void onObjectsErased(ArrayList<SpenObjectBase> objects);

        void onInvalidate(RectF pageRect);
    }

    static final int ACTION_NONE = 0;
    static final int ACTION_GESTURE = 1;
    static final int ACTION_STROKE = 2;
    static final int ACTION_ERASER = 3;
    static final int ACTION_STROKE_REMOVER = 4;
    static final int ACTION_SELECTION = 6;

    private final Listener mListener;
    private SpenPageDoc mPageDoc;
    private final HashMap<Integer, Integer> mToolActions = new HashMap<Integer, Integer>();
    private SpenSettingPenInfo mPenInfo = new SpenSettingPenInfo();
    private SpenSettingEraserInfo mEraserInfo = new SpenSettingEraserInfo();
    private SpenSettingRemoverInfo mRemoverInfo = new SpenSettingRemoverInfo();
    private final PointF mPan = new PointF();
    private float mZoom = 1.0f;
    private float mMinZoom = 0.5f;
    private float mMaxZoom = 4.0f;
    private int mScreenWidth;
    private int mScreenHeight;
    private int mBlankColor = 0xFFE0E0E0;
    private final HashSet<Integer> mHiddenHandles = new HashSet<Integer>();

    private final ArrayList<PointF> mPoints = new ArrayList<PointF>();
    private final ArrayList<Float> mPressures = new ArrayList<Float>();
    private final ArrayList<Integer> mTimes = new ArrayList<Integer>();
    private int mCurrentAction = ACTION_NONE;
    private int mCurrentTool = 0;
    private final PointF mLastScreen = new PointF();

    SpenNativeCanvas(Listener listener) {
        mListener = listener;
        mToolActions.put(MotionEvent.TOOL_TYPE_FINGER, ACTION_GESTURE);
        mToolActions.put(MotionEvent.TOOL_TYPE_STYLUS, ACTION_STROKE);
        mToolActions.put(MotionEvent.TOOL_TYPE_MOUSE, ACTION_STROKE);
        mToolActions.put(MotionEvent.TOOL_TYPE_ERASER, ACTION_ERASER);
    }

    void setPageDoc(SpenPageDoc pageDoc) {
        mPageDoc = pageDoc;
        mPan.set(0, 0);
        mHiddenHandles.clear();
        cancelStroke();
    }

    SpenPageDoc getPageDoc() {
        return mPageDoc;
    }

    void setScreenSize(int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    void setToolTypeAction(int toolType, int action) {
        mToolActions.put(toolType, action);
    }

    int getToolTypeAction(int toolType) {
        Integer action = mToolActions.get(toolType);
        return action == null ? ACTION_NONE : action;
    }

    void setPenSettingInfo(SpenSettingPenInfo info) {
        mPenInfo = info;
    }

    void setEraserSettingInfo(SpenSettingEraserInfo info) {
        mEraserInfo = info;
    }

    void setRemoverSettingInfo(SpenSettingRemoverInfo info) {
        mRemoverInfo = info;
    }

    void setBlankColor(int color) {
        mBlankColor = color;
    }

    void getPan(PointF out) {
        out.set(mPan.x, mPan.y);
    }

    void setPan(float x, float y) {
        mPan.set(x, y);
        clampPan();
    }

    float getZoomRatio() {
        return mZoom;
    }

    void setZoom(float centerX, float centerY, float ratio) {
        float z = Math.max(mMinZoom, Math.min(mMaxZoom, ratio));
        // Keep the page point under the centre where it is on screen.
        float pageX = centerX / mZoom + mPan.x;
        float pageY = centerY / mZoom + mPan.y;
        mZoom = z;
        mPan.set(pageX - centerX / z, pageY - centerY / z);
        clampPan();
    }

    void setMinZoomRatio(float ratio) {
        mMinZoom = ratio;
    }

    void setMaxZoomRatio(float ratio) {
        mMaxZoom = ratio;
    }

    float getMinZoomRatio() {
        return mMinZoom;
    }

    float getMaxZoomRatio() {
        return mMaxZoom;
    }

    private void clampPan() {
        if (mPageDoc == null) {
            return;
        }
        float maxX = Math.max(0, mPageDoc.getWidth() - mScreenWidth / mZoom);
        float maxY = Math.max(0, mPageDoc.getHeight() - mScreenHeight / mZoom);
        mPan.x = Math.max(0, Math.min(maxX, mPan.x));
        mPan.y = Math.max(0, Math.min(maxY, mPan.y));
    }

    PointF toPage(float screenX, float screenY) {
        return new PointF(screenX / mZoom + mPan.x, screenY / mZoom + mPan.y);
    }

    void setObjectVisible(int runtimeHandle, boolean visible) {
        if (visible) {
            mHiddenHandles.remove(runtimeHandle);
        } else {
            mHiddenHandles.add(runtimeHandle);
        }
    }

    boolean isStrokeDrawing() {
        return mCurrentAction == ACTION_STROKE && !mPoints.isEmpty();
    }

    void cancelStroke() {
        mPoints.clear();
        mPressures.clear();
        mTimes.clear();
        mCurrentAction = ACTION_NONE;
    }

    /** Handles one touch event of the given tool; returns whether it was used. */
    boolean onTouch(MotionEvent event, int toolType) {
        if (mPageDoc == null || !mPageDoc.isValid()) {
            return false;
        }
        int masked = event.getActionMasked();
        if (masked == MotionEvent.ACTION_DOWN) {
            cancelStroke();
            mCurrentTool = toolType;
            mCurrentAction = getToolTypeAction(toolType);
            mLastScreen.set(event.getX(), event.getY());
        }
        switch (mCurrentAction) {
            case ACTION_STROKE:
                return strokeTouch(event, masked);
            case ACTION_ERASER:
            case ACTION_STROKE_REMOVER:
                return eraseTouch(event, masked);
            case ACTION_GESTURE:
                if (masked == MotionEvent.ACTION_MOVE) {
                    setPan(mPan.x - (event.getX() - mLastScreen.x) / mZoom, mPan.y - (event.getY() - mLastScreen.y) / mZoom);
                    mLastScreen.set(event.getX(), event.getY());
                    mListener.onInvalidate(null);
                }
                return true;
            default:
                return false;
        }
    }

    private void addPoint(float screenX, float screenY, float pressure, long time, long downTime) {
        mPoints.add(toPage(screenX, screenY));
        mPressures.add(pressure);
        mTimes.add((int) (time - downTime));
    }

    private boolean strokeTouch(MotionEvent event, int masked) {
        for (int h = 0; h < event.getHistorySize(); h++) {
            addPoint(event.getHistoricalX(h), event.getHistoricalY(h), event.getHistoricalPressure(h),
                    event.getHistoricalEventTime(h), event.getDownTime());
        }
        addPoint(event.getX(), event.getY(), event.getPressure(), event.getEventTime(), event.getDownTime());
        if (masked == MotionEvent.ACTION_CANCEL) {
            cancelStroke();
            mListener.onInvalidate(null);
            return true;
        }
        if (masked != MotionEvent.ACTION_UP) {
            mListener.onInvalidate(null);
            return true;
        }
        int n = mPoints.size();
        PointF[] points = mPoints.toArray(new PointF[n]);
        float[] pressures = new float[n];
        int[] times = new int[n];
        for (int i = 0; i < n; i++) {
            pressures[i] = mPressures.get(i);
            times[i] = mTimes.get(i);
        }
        SpenObjectStroke stroke = new SpenObjectStroke(mPenInfo.name, points, pressures, times);
        stroke.setColor(mPenInfo.color);
        stroke.setPenSize(mPenInfo.size);
        stroke.setCurveEnabled(mPenInfo.isCurvable);
        stroke.setAdvancedPenSetting(mPenInfo.advancedSetting);
        stroke.setToolType(mCurrentTool);
        cancelStroke();
        mPageDoc.appendObject(stroke);
        mListener.onStrokeCompleted(stroke);
        return true;
    }

    private boolean eraseTouch(MotionEvent event, int masked) {
        float radius;
        if (mCurrentAction == ACTION_ERASER) {
            radius = mEraserInfo.size / 2.0f;
        } else {
            // The remover's size setting plays no part here: the cut type uses a fixed diameter of
            // 20 and any other type 40, halved to a radius.
            radius = (mRemoverInfo.type == SpenSettingRemoverInfo.CUTTER_TYPE_CUT ? 20.0f : 40.0f) / 2.0f;
        }
        PointF p = toPage(event.getX(), event.getY());
        ArrayList<SpenObjectBase> erased = new ArrayList<SpenObjectBase>();
        for (SpenObjectBase object : new ArrayList<SpenObjectBase>(mPageDoc.getObjectList())) {
            if (object instanceof SpenObjectStroke && touches((SpenObjectStroke) object, p, radius)) {
                mPageDoc.removeObject(object);
                erased.add(object);
            }
        }
        if (!erased.isEmpty()) {
            mListener.onObjectsErased(erased);
        }
        if (masked == MotionEvent.ACTION_UP || masked == MotionEvent.ACTION_CANCEL) {
            mCurrentAction = ACTION_NONE;
        }
        return true;
    }

    private static boolean touches(SpenObjectStroke stroke, PointF p, float radius) {
        PointF[] points = stroke.getPoints();
        // A touch hits a stroke when it is within the erase radius plus half the pen width of any
        // segment; for example, eraser size 20 and pen size 10 give a reach of 10 + 5 = 15 page
        // units. The last point pairs with itself, so a one-point stroke is tested as a
        // zero-length segment.
        float reach = radius + stroke.getPenSize() / 2.0f;
        for (int i = 0; i < points.length; i++) {
            PointF a = points[i];
            PointF b = i + 1 < points.length ? points[i + 1] : a;
            if (distanceToSegment(p, a, b) <= reach) {
                return true;
            }
        }
        return false;
    }

    private static float distanceToSegment(PointF p, PointF a, PointF b) {
        float dx = b.x - a.x;
        float dy = b.y - a.y;
        float len = dx * dx + dy * dy;
        float t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len));
        float x = a.x + t * dx - p.x;
        float y = a.y + t * dy - p.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    /** Draws what the screen shows: blank, page, objects and the stroke being drawn. */
    void drawScreen(Canvas canvas) {
        canvas.drawColor(mBlankColor);
        if (mPageDoc == null || !mPageDoc.isValid()) {
            return;
        }
        canvas.save();
        canvas.scale(mZoom, mZoom);
        canvas.translate(-mPan.x, -mPan.y);
        drawPage(canvas, true);
        if (isStrokeDrawing()) {
            drawPolyline(canvas, mPoints.toArray(new PointF[0]), mPenInfo.color, mPenInfo.size);
        }
        canvas.restore();
    }

    /** Draws the page at 1:1 into the canvas. */
    void drawPage(Canvas canvas, boolean skipHidden) {
        Paint paint = new Paint();
        paint.setColor(mPageDoc.getBackgroundColor());
        canvas.drawRect(0, 0, mPageDoc.getWidth(), mPageDoc.getHeight(), paint);
        Bitmap background = mPageDoc.getBackgroundImage();
        if (background != null) {
            canvas.drawBitmap(background, null, new RectF(0, 0, mPageDoc.getWidth(), mPageDoc.getHeight()), null);
        }
        for (SpenObjectBase object : mPageDoc.getObjectList()) {
            drawObject(canvas, object, skipHidden);
        }
    }

    /** Draws one object (a container with its children) at 1:1 into the canvas. */
    void drawObject(Canvas canvas, SpenObjectBase object, boolean skipHidden) {
        if (!object.isVisible() || (skipHidden && mHiddenHandles.contains(object.getRuntimeHandle()))) {
            return;
        }
        RectF rect = object.getRect();
        canvas.save();
        if (rect != null && object.getRotation() != 0) {
            canvas.rotate(object.getRotation(), rect.centerX(), rect.centerY());
        }
        if (object instanceof SpenObjectStroke) {
            SpenObjectStroke stroke = (SpenObjectStroke) object;
            drawPolyline(canvas, stroke.getPoints(), stroke.getColor(), stroke.getPenSize());
        } else if (object instanceof SpenObjectImage) {
            Bitmap image = ((SpenObjectImage) object).getImage();
            if (image != null && rect != null) {
                canvas.drawBitmap(image, null, rect, null);
            }
        } else if (object instanceof SpenObjectTextBox) {
            SpenObjectTextBox box = (SpenObjectTextBox) object;
            String text = box.getText();
            if (text != null && rect != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(box.getTextColor());
                paint.setTextSize(box.getFontSize());
                float y = rect.top + box.getTopMargin() + box.getFontSize();
                for (String line : text.split("\n", -1)) {
                    canvas.drawText(line, rect.left + box.getLeftMargin(), y, paint);
                    y += box.getFontSize() * 1.3f;
                }
            }
        } else if (object instanceof SpenObjectContainer) {
            for (SpenObjectBase child : ((SpenObjectContainer) object).getObjectList()) {
                drawObject(canvas, child, skipHidden);
            }
        }
        canvas.restore();
    }

    private static void drawPolyline(Canvas canvas, PointF[] points, int color, float size) {
        if (points == null || points.length == 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(size);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        Path path = new Path();
        path.moveTo(points[0].x, points[0].y);
        for (int i = 1; i < points.length; i++) {
            path.lineTo(points[i].x, points[i].y);
        }
        if (points.length == 1) {
            path.lineTo(points[0].x + 0.1f, points[0].y);
        }
        canvas.drawPath(path, paint);
    }
}
