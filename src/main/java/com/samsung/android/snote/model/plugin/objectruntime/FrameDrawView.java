/*
 * Lets the user drag out a rectangle over a pen surface, reshapes it to a fixed 4:3 ratio and
 * reports it through FrameListener. The constructor maps the page into screen pixels using the
 * surface view's pan, zoom and frame start position. It then intersects that with the screen or
 * window size to get the area the frame may occupy. Each touch event rebuilds a two-point path
 * from the down point, takes its bounds, enlarges them to the ratio, anchors them at the down
 * point and clamps them into that area before redrawing. On DOWN and UP the rect is converted to
 * canvas units and checked, and a failed check sends an event code instead of onFrameChanged.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.sdk.pen.engine.SpenSurfaceView;
import com.samsung.android.snote.library.log.Logger;

final class FrameDrawView extends View {
    private final Activity activity;

    /**
     * Must be set before touches arrive, since DOWN and UP call it directly.
     */
    FrameListener listener;
    private final Path path = new Path();
    /**
     * Gesture start point; it also decides which edges stay fixed when the frame is resized or
     * clamped.
     */
    private final PointF downPoint = new PointF();
    private final PointF movePoint = new PointF();
    private final Paint clearPaint = new Paint();
    private final Paint strokePaint = new Paint();
    private final RectF frameRect = new RectF();
    private final SpenSurfaceView surfaceView;
    private final PointF canvasSize;
    /**
     * Page bounds in screen pixels, computed once from the pan and zoom at construction.
     */
    private final RectF zoomedPageRect;
    /**
     * Intersection of the screen rect and the zoomed page; keepFrameInsideCanvas clamps the frame
     * to it.
     */
    private RectF visibleRect;
    private final RectF screenRect;

    public FrameDrawView(final Activity activity, final SpenSurfaceView surfaceView, final PointF canvasSize) {
        super(activity);

        this.activity = activity;
        this.surfaceView = surfaceView;
        this.clearPaint.setColor(Color.TRANSPARENT);
        // SRC with a transparent colour replaces destination pixels instead of blending, so a
        // filled rect drawn with this paint erases what lies under it.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
        this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(-13661482);
        this.strokePaint.setStrokeWidth(10);
        this.canvasSize = canvasSize;

        RectF pageRect = new RectF(0, 0, canvasSize.x, canvasSize.y);

        // zoom, pan 반영되어야 함
        SpenSurfaceView mSurfaceView = surfaceView;
        RectF zoomedRect = new RectF();
        zoomedRect.left = pageRect.left;
        zoomedRect.top = pageRect.top;
        zoomedRect.right = pageRect.right;
        zoomedRect.bottom = pageRect.bottom;

        PointF pan = mSurfaceView.getPan();
        PointF startPos = mSurfaceView.getFrameStartPosition();
        float zoomRatio = mSurfaceView.getZoomRatio();

        if (startPos == null) {
            startPos = new PointF(0, 0);
        }
        // Example: pan (100, 50), zoom 2 and start (20, 0) put page x 0 at (0 - 100) * 2 + 20 =
        // -180; a page 800 wide ends at (800 - 100) * 2 + 20 = 1420.
        zoomedRect.left = (pageRect.left - pan.x) * zoomRatio
                + startPos.x;
        zoomedRect.right = (pageRect.right - pan.x) * zoomRatio
                + startPos.x;
        zoomedRect.top = (pageRect.top - pan.y) * zoomRatio
                + startPos.y;
        zoomedRect.bottom = (pageRect.bottom - pan.y) * zoomRatio
                + startPos.y;

        this.zoomedPageRect = zoomedRect;

        // The size comes from the default display when isScaleWindow3 is true, otherwise from
        // getMultiWindowSize.
        if (VideoObjectUtils.isScaleWindow3(this.activity)) {
            Display display = this.activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenRect = new RectF(0, 0, size.x, size.y);
        } else {
            Point multiWindowSize = VideoObjectUtils.getMultiWindowSize(this.activity);
            screenRect = new RectF(0, 0, multiWindowSize.x, multiWindowSize.y);
        }

        visibleRect = new RectF();
        // Each edge takes the tighter bound; with the example page -180..1420 and a screen 1080
        // wide, the visible range is 0..1080.
        visibleRect.left = screenRect.left < zoomedPageRect.left ? zoomedPageRect.left : screenRect.left;
        visibleRect.top = screenRect.top < zoomedPageRect.top ? zoomedPageRect.top : screenRect.top;
        visibleRect.right = screenRect.right > zoomedPageRect.right ? zoomedPageRect.right : screenRect.right;
        visibleRect.bottom = screenRect.bottom > zoomedPageRect.bottom ? zoomedPageRect.bottom : screenRect.bottom;
    }

    @Override
    protected final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(this.frameRect, this.strokePaint);
        // Erasing the interior after stroking leaves only the half of the 10 px stroke lying
        // outside the frame edges, so the inside stays see-through.
        canvas.drawRect(this.frameRect, this.clearPaint);
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            {
                this.downPoint.set(event.getX(), event.getY());
                this.path.rewind();
                this.path.moveTo(this.downPoint.x, this.downPoint.y);

                final PointF downPointF = this.downPoint;
                RectF rect = new RectF(downPointF.x, downPointF.y, downPointF.x, downPointF.y);
                // The touch point is passed as a zero-size rect so isRectInsideCanvas2 can test it
                // against the page size.
                rect = VideoObjectUtils.toCanvasRect(rect, false, surfaceView);
                boolean isInside = VideoObjectUtils.isRectInsideCanvas2(rect, this.canvasSize);
                if (!isInside) {
                    // 16: outside the canvas
                    listener.onFrameEvent(16);
                }
                // Returning false on DOWN means this view gets no more events of that gesture, so
                // MOVE and UP never run for a touch starting off the page.
                if (!isInside) {
                    return false;
                }
            } break;

            case MotionEvent.ACTION_MOVE:
            {
                // Rebuilding from the fixed down point makes the path's bounds the box spanned by
                // the down point and the current finger position.
                this.path.rewind();
                this.path.moveTo(this.downPoint.x, this.downPoint.y);
                this.movePoint.set(event.getX(), event.getY());
                this.path.lineTo(this.movePoint.x, this.movePoint.y);
            } break;

            case MotionEvent.ACTION_UP:
            {
                // The check uses frameRect as laid out after the last MOVE, not the release
                // position.
                RectF convertedFrameRect = VideoObjectUtils.toCanvasRect(this.frameRect, false, surfaceView);
                boolean isOk = VideoObjectUtils.isRectInsideCanvas2(convertedFrameRect, this.canvasSize);
                if (!isOk) {
                    // 16: outside the canvas
                    listener.onFrameEvent(16);
                }
                boolean tooSmall = isOk && (Math.abs(convertedFrameRect.width()) < 10 || Math.abs(convertedFrameRect.height()) < 10);
                if (tooSmall) {
                    // 4: frame too small
                    listener.onFrameEvent(4);
                }

                // Returning here skips the recomputation and invalidate, so the frame from the
                // last MOVE stays drawn.
                if (!isOk || tooSmall) {
                    return false;
                }

                this.path.rewind();
                this.path.moveTo(this.downPoint.x, this.downPoint.y);
                this.path.lineTo(event.getX(), event.getY());

                // The listener receives the frameRect object itself, which the shared code below
                // then recomputes from the release point.
                this.listener.onFrameChanged(this.frameRect);
            } break;
        }

        // Path bounds give left <= right and top <= bottom whatever the drag direction.
        this.path.computeBounds(this.frameRect, true);
        float width = this.frameRect.width();
        float height = this.frameRect.height();
        final RectF rectF = new RectF();
        rectF.set(this.frameRect.left, this.frameRect.top, this.frameRect.right, this.frameRect.bottom);

        // With the flag true the frame becomes 4 tall per 3 wide, otherwise 4 wide per 3 tall,
        // always covering the dragged box. Example with the flag false: a 200 x 300 drag gives
        // height 150, too short, so the height stays 300 and the width becomes 400.
        if (ObjectRuntimeVideoFrame.mScreenDirection) {
            width = rectF.width();
            height = width * (4.0f / 3.0f);
            rectF.right = rectF.left + width;
            rectF.bottom = rectF.top + height;

            if (rectF.height() < this.frameRect.height()) {
                // Example: a 300 x 600 drag first gives height 400 < 600, so the height stays 600
                // and the width becomes 450.
                width = (height = this.frameRect.height()) / (4.0f / 3.0f);
            }
        } else {
            width = rectF.width();
            height = width / (4.0f / 3.0f);
            rectF.right = rectF.left + width;
            rectF.bottom = rectF.top + height;

            if (rectF.height() < this.frameRect.height()) {
                height = this.frameRect.height();
                width = height * (4.0f / 3.0f);
            }
        }

        // Only edges away from the down point move, keeping the initial touch corner fixed; a drag
        // to the left moves the left edge instead.
        if (this.frameRect.right > this.downPoint.x) {
            this.frameRect.right = this.frameRect.left + width;
        } else {
            this.frameRect.left = this.frameRect.right - width;
        }

        if (this.frameRect.bottom > this.downPoint.y) {
            this.frameRect.bottom = this.frameRect.top + height;
        } else {
            this.frameRect.top = this.frameRect.bottom - height;
        }

        keepFrameInsideCanvas(0);

        this.invalidate();
        return true;
    }

    /**
     * Clamps one edge per pass, in the order right, bottom, left, top, and refits the other
     * dimension to the ratio; the counter is incremented before the test, so starting from 0 only
     * two corrections happen, by recursion or by looping after a top clamp.
     */
    private void keepFrameInsideCanvas(int iteratorNum) {
        int MAX_TRY_ITERATION = 2;

        while (++iteratorNum <= MAX_TRY_ITERATION) {
            // A zero-size frame, as after DOWN, needs no clamping.
            if (this.frameRect.width() == 0 && this.frameRect.height() == 0) {
                return;
            }

            // Example with the flag false: a frame spanning 200..1200 with the visible range
            // ending at 1080 becomes 880 wide and is refitted to 660 tall.
            if (this.frameRect.right > this.visibleRect.right) {
                this.frameRect.right = this.visibleRect.right;

                this.fitHeightToWidth();
                this.keepFrameInsideCanvas(iteratorNum);
                return;
            } else if (this.frameRect.bottom > this.visibleRect.bottom) {
                this.frameRect.bottom = this.visibleRect.bottom;

                this.fitWidthToHeight();
                this.keepFrameInsideCanvas(iteratorNum);
                return;
            } else if (this.frameRect.left < this.visibleRect.left) {
                this.frameRect.left = this.visibleRect.left;

                this.fitHeightToWidth();
                this.keepFrameInsideCanvas(iteratorNum);
                return;
            } else if (this.frameRect.top < this.visibleRect.top) {
                this.frameRect.top = this.visibleRect.top;

                this.fitWidthToHeight();
            } else {
                return;
            }
        }
        // Reached only after two corrections in one event; the frame is not checked again.
        Logger.log(this, "moveFrameInsideCanvas(), return");
    }

    /**
     * Sets the height from the current width at the ratio, keeping fixed the horizontal edge on
     * the down point's side: the bottom moves when the frame extends below the down point,
     * otherwise the top.
     */
    private void fitHeightToWidth() {
        if (ObjectRuntimeVideoFrame.mScreenDirection) {
            if (this.frameRect.bottom > this.downPoint.y) {
                this.frameRect.bottom = this.frameRect.top + this.frameRect.width()
                        * (4.0f / 3.0f);
            } else {
                this.frameRect.top = this.frameRect.bottom - this.frameRect.width()
                        * (4.0f / 3.0f);
            }
        } else if (this.frameRect.bottom > this.downPoint.y) {
            this.frameRect.bottom = this.frameRect.top + this.frameRect.width()
                    / (4.0f / 3.0f);
        } else {
            this.frameRect.top = this.frameRect.bottom - this.frameRect.width()
                    / (4.0f / 3.0f);
        }
    }

    /**
     * Mirror of fitHeightToWidth: with the flag true the width becomes 3/4 of the height,
     * otherwise 4/3, e.g. height 600 gives width 800.
     */
    private void fitWidthToHeight() {
        if (ObjectRuntimeVideoFrame.mScreenDirection) {
            if (this.frameRect.right > this.downPoint.x) {
                this.frameRect.right = this.frameRect.left + this.frameRect.height()
                        / (4.0f / 3.0f);
            } else {
                this.frameRect.left = this.frameRect.right - this.frameRect.height()
                        / (4.0f / 3.0f);
            }
        } else if (this.frameRect.right > this.downPoint.x) {
            this.frameRect.right = this.frameRect.left + this.frameRect.height()
                    * (4.0f / 3.0f);
        } else {
            this.frameRect.left = this.frameRect.right - this.frameRect.height()
                    * (4.0f / 3.0f);
        }
    }
}
