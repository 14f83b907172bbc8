/*
 * Draws a shape image object from an HTML shape asset, in one of two modes picked by
 * shapeState.strokeEnabled. In line mode it draws a line between two endpoints that can be dragged
 * by their handles. In box mode it draws a picture that fills the control rect and can be
 * mirrored. getObjectBitmap parses the asset on its first call, loads the stored stroke, color,
 * flip and endpoint values from the object, and renders a bitmap. onObjectChanged then writes that
 * bitmap, the bounds and the endpoints back to the object. Endpoints are held in view coordinates
 * and stored in document coordinates, converted with pan, frame start and zoom ratio.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase$CTouchState;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;
import com.samsung.android.snote.control.core.shape.model.MetaDataInfo;
import com.samsung.android.snote.control.core.vml.shape.parse.HtmlShapeParser;
import com.samsung.android.snote.control.core.drawing.vml.converter.render.VmlRenderer;
import com.samsung.android.snote.control.core.vml.shape.html.util.BitmapRenderer;
import com.samsung.android.snote.control.core.vml.shape.html.util.ColorParser;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

public final class LineShapeObject extends ImageControl {

    /**
     * Supplies the pan, frame start position and zoom ratio that every coordinate conversion here
     * depends on.
     */
    private final NoteHelper noteController;
    private final Context context;
    /**
     * In line mode, a view-space box around both endpoints, padded by 100 times the zoom ratio; in
     * box mode it follows getRect(). onObjectChanged compares it with lastBounds to decide whether
     * to write back.
     */
    private RectF bounds = new RectF();

    /**
     * Set on ACTION_DOWN to 40-pixel squares around each endpoint; onDrawObject draws the diamond
     * drag handles inside them while drawingHandles is true.
     */
    private final RectF startHandleRect = new RectF();
    private final RectF endHandleRect = new RectF();
    /**
     * Holds the parsed elements, colors, stroke width and the strokeEnabled, fillEnabled and
     * shadowEnabled flags; strokeEnabled chooses line or box mode in most methods.
     */
    private final VmlRenderer shapeState;

    /**
     * Stored on the object as an int times 1000, so about three decimals survive, e.g. 2.5 is
     * stored as 2500.
     */
    private float strokeSize;
    private float handleSize;
    /**
     * Endpoints in view coordinates; they are converted to document space before being stored on
     * the object.
     */
    private float startX = 0, startY = 0, endX = 0, endY = 0;
    private float rotation;

    private Paint strokePaint;
    private Paint handlePaint;
    private String strokeColor, fillColor;

    /**
     * Document-space copies of the endpoints, refreshed by updateViewPoints and read by
     * getObjectWidth, getObjectHeight and setObjectSize; null until updateViewPoints first runs.
     */
    private PointF startPoint, endPoint;
    /**
     * 40x40 view-pixel squares around the stored endpoints, rebuilt by onDrawBorder and used to
     * hit-test the handles; created in onPrepareDraw, so null before the first draw.
     */
    private RectF startHitRect, endHitRect;

    private Path path;
    private boolean startHandleTouched, endHandleTouched;
    /**
     * Set when the touch check reports state 9 in line mode; onObjectChanged and onDrawObject then
     * shift both endpoints by the offset between the control rect and bounds.
     */
    private boolean moving = false;
    /**
     * Bit 2 mirrors horizontally, bit 1 vertically, and both together turn the picture 180
     * degrees; only box mode applies it.
     */
    private int flipState;

    /**
     * Null until getObjectBitmap has loaded the asset and the stored properties, which makes that
     * loading happen once.
     */
    private ArrayList<MetaDataInfo> shapeElements;
    /**
     * Set on touch state 9 in box mode, so the next onObjectChanged skips rendering once.
     */
    private boolean pendingRender = false;
    /**
     * Makes onObjectChanged write the image back even when bounds have not moved.
     */
    private boolean dirty = false;
    /**
     * True from ACTION_DOWN to ACTION_UP in line mode; the guide line and drag handles are drawn
     * in place of the border handles.
     */
    private boolean drawingHandles = false;
    /**
     * Snapshot of bounds at the last write-back or draw; a copy, so later changes to bounds still
     * show up as a difference.
     */
    private RectF lastBounds = new RectF();


    public LineShapeObject(final Context context, final SpenPageDoc pagedoc, final NoteHelper controller) {
        super(context, pagedoc);
        this.context = context;
        this.shapeState = new VmlRenderer();
        this.noteController = controller;
    }

    @Override
    public final void onImageChanged() {
        // do nothing here
    }

    @Override
    public final void applyBitmap(final Bitmap bitmap, final float scaleFactor) {
        // do nothing here
    }

    @Override
    public final float getObjectWidth() {
        // In line mode the width is the horizontal span between the document endpoints, which
        // requires updateViewPoints to have run already.
        return shapeState != null && shapeState.strokeEnabled ? Math.abs(endPoint.x - startPoint.x) : super.getObjectWidth();
    }

    @Override
    public final float getObjectHeight() {
        return shapeState != null && shapeState.strokeEnabled ? Math.abs(endPoint.y - startPoint.y) : super.getObjectHeight();
    }

    @Override
    public final void setStrokeWeight(float weight, final float scale) {
        // Clamp the weight to the supported line size range
        if (weight > 100)
            weight = 100;
        else if (weight < 10)
            weight = 10;
        // ratioFromTen converts the clamped weight for the given scale; the result goes to the
        // renderer for the next render and is stored times 1000, e.g. 0.75 becomes 750, and the
        // int cast drops any further decimals.
        strokeSize = ImageUtil.ratioFromTen(weight, scale);
        shapeState.strokeWidth = strokeSize;
        this.getObject().setSorDataInt("strokeWeight", (int) (strokeSize * 1000));
        // dirty forces the re-rendered image to be written even though the bounds stay the same.
        dirty = true;
        onObjectChanged();
    }

    @Override
    public final void setStrokeColor(final int color) {
        // Formats the ARGB int as eight lowercase hex digits after "#", e.g. 0xFF0000FF becomes
        // "#ff0000ff"; getStrokeColor parses this string back.
        strokeColor = "#" + String.format("%08x", color);
        shapeState.strokeColor = strokeColor;
        this.getObject().setSorDataString("strokeColor", strokeColor);
        dirty = true;
        onObjectChanged();
    }

    @Override
    public final boolean setFillColor(final int color) {
        boolean result = true;
        // Fill is only changed in box mode; in line mode nothing changes and false is returned.
        if (!shapeState.strokeEnabled) {
            fillColor = "#" + String.format("%08x", color);
            shapeState.fillColor = fillColor;
            this.getObject().setSorDataString("fillColor", fillColor);
            dirty = true;
            onObjectChanged();
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public final int getFill() {
        // Reads the renderer's copy, which getObjectBitmap loads from the object's stored
        // "fillColor".
        return ColorParser.parseColor(shapeState.fillColor);
    }

    @Override
    public final void setObjectSize(final float width, final float height) {
        // Line mode resizes the line about its midpoint, e.g. start.x 100, end.x 200 and width 150
        // leave 50 extra, so each end moves 25 outward, to 75 and 225.
        if (shapeState != null && shapeState.strokeEnabled) {
            final PointF newStartPoint = new PointF();
            final PointF newEndPoint = new PointF();
            // The view-space order picks which endpoint is on the left, so the growth is always
            // applied away from the other end.
            if (startX < endX) {
                newStartPoint.x = startPoint.x - (width - (endPoint.x - startPoint.x)) / 2;
                newEndPoint.x = endPoint.x + (width - (endPoint.x - startPoint.x)) / 2;
            } else {
                newStartPoint.x = startPoint.x + (width - (startPoint.x - endPoint.x)) / 2;
                newEndPoint.x = endPoint.x - (width - (startPoint.x - endPoint.x)) / 2;
            }
            if (startY < endY) {
                newStartPoint.y = startPoint.y - (height - (endPoint.y - startPoint.y)) / 2;
                newEndPoint.y = endPoint.y + (height - (endPoint.y - startPoint.y)) / 2;
            } else {
                newStartPoint.y = startPoint.y + (height - (startPoint.y - endPoint.y)) / 2;
                newEndPoint.y = endPoint.y - (height - (startPoint.y - endPoint.y)) / 2;
            }

            // Only a real change to an endpoint updates the view points and re-renders; startPoint
            // and endPoint themselves are refreshed later, by updateViewPoints in onObjectChanged.
            if (!startPoint.equals(newStartPoint) || !endPoint.equals(newEndPoint)) {
                final PointF start = toViewPoint(newStartPoint, false);
                startX = start.x;
                startY = start.y;

                final PointF end = toViewPoint(newEndPoint, false);
                endX = end.x;
                endY = end.y;
                dirty = true;
                onObjectChanged();
            }

        } else {
            // Box mode grows the rect equally on both sides, e.g. a height change from 50 to 80
            // moves top up by 15 and bottom down by 15.
            final SpenObjectImage obj = this.getObject();
            final RectF newRect = new RectF(obj.getRect());
            final float marginH = (height - newRect.height()) / 2.0f;
            newRect.top -= marginH;
            newRect.bottom += marginH;
            final float marginW = (width - newRect.width()) / 2.0f;
            newRect.left -= marginW;
            newRect.right += marginW;
            obj.setRect(newRect, false);
            dirty = true;
            // fit and invalidate re-lay out the control for the new rect before the write-back.
            fit();
            this.invalidate();
            onObjectChanged();
        }
    }

    @Override
    protected final void onRotationChanged(final float value, final SpenObjectBase obj) {
        // Cached so that onObjectChanged writes this rotation back together with the new image.
        rotation = value;
        dirty = true;
        super.onRotationChanged(value, obj);
    }

    @Override
    public final void onSizeChanged(final int width, final int height, final int oldWidth,
            final int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // After the view is resized, line mode rebuilds the view endpoints from the document
        // endpoints, so the line stays at the same place in the document, and then recomputes the
        // padded bounds.
        if (shapeState != null && shapeState.strokeEnabled) {
            if (startPoint != null) {
                final PointF start = toViewPoint(startPoint, false);
                startX = start.x;
                startY = start.y;
            }
            if (endPoint != null) {
                final PointF end = toViewPoint(endPoint, false);
                endX = end.x;
                endY = end.y;
            }
            // The padding scales with zoom, e.g. at ratio 0.5 the bounds reach 50 view pixels past
            // each endpoint.
            final float boundsOffset = 100.0f * getCanvasRatio();
            final float left, top, right, bottom;

            if (startX < endX) {
                left = startX - boundsOffset;
                right = endX + boundsOffset;
            } else {
                left = endX - boundsOffset;
                right = startX + boundsOffset;
            }

            if (startY < endY) {
                top = startY - boundsOffset;
                bottom = endY + boundsOffset;
            } else {
                top = endY - boundsOffset;
                bottom = startY + boundsOffset;
            }

            bounds.set(left, top, right, bottom);
            // Hides the drag guide and calls the base onObjectChanged directly, skipping this
            // class's write-back.
            drawingHandles = false;
            super.onObjectChanged();
        }

    }

    @Override
    public final Bitmap getObjectBitmap() {
        Bitmap bitmap = null;

        // First call only: read the asset named by the object's "currentPage" extra data, parse
        // it, and copy the stored properties into the renderer.
        if (shapeElements == null) {
            final SpenObjectImage obj = this.getObject();
            final String AssetPath = obj.getExtraDataString("currentPage");
            final String shapeData = ImageUtil.readAssetText(context, AssetPath);

            final HtmlShapeParser parser = new HtmlShapeParser();
            parser.setInput(shapeData);
            parser.parse();

            shapeElements = parser.shapes;
            // Reverses the times-1000 scaling used in setStrokeWeight.
            strokeSize = obj.getSorDataInt("strokeWeight") / 1000.0f;
            strokeColor = obj.getSorDataString("strokeColor");
            fillColor = obj.getSorDataString("fillColor");
            flipState = obj.getSorDataInt("flipState");
            if (shapeState != null) {
                shapeState.elements = shapeElements;
                shapeState.strokeWidth = strokeSize;
                shapeState.strokeColor = strokeColor;
                shapeState.fillColor = fillColor;
                this.setStyle(0);
                //by default stroke and handles are enabled for line object
                if (AssetPath.compareToIgnoreCase("preload/shape/panel_shape_icon_01_01_normal.html") == 0
                        || AssetPath.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0
                        || AssetPath.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0) {
                    // Only the three listed asset paths turn on line mode: the second also turns
                    // on shadow, the third turns on fill and shadow, and any other path renders in
                    // box mode.
                    shapeState.strokeEnabled = true;
                    if (AssetPath.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0) {
                        shapeState.shadowEnabled = true;
                    } else if (AssetPath.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0) {
                        shapeState.fillEnabled = true;
                        shapeState.shadowEnabled = true;
                    }
                    // Stored endpoints are document coordinates; one PointF is reused for both
                    // reads, and updateViewPoints then derives the document copies from the view
                    // values.
                    PointF start = new PointF();
                    start.x = obj.getSorDataInt("startX");
                    start.y = obj.getSorDataInt("startY");
                    final PointF startPoint1 = toViewPoint(start, false);
                    startX = startPoint1.x;
                    startY = startPoint1.y;
                    start.x = obj.getSorDataInt("endX");
                    start.y = obj.getSorDataInt("endY");
                    final PointF endPoint1 = toViewPoint(start, false);
                    endX = endPoint1.x;
                    endY = endPoint1.y;
                    updateViewPoints();
                } else {
                    shapeState.strokeEnabled = false;
                }
                // Initial bounds come from the control rect; in line mode a successful render
                // below replaces them.
                bounds.set(getRect());
            }
        }
        // do refresh only when StrokeEnabled
        if (shapeState != null && shapeState.strokeEnabled) {
            // The renderer works in document coordinates, so the view endpoints are converted
            // first.
            final PointF start = toDocumentPoint(new PointF(startX, startY), false);
            final PointF end = toDocumentPoint(new PointF(endX, endY), false);

            final float boundsOffset = 100.0f * getCanvasRatio();
            // Bounds are rebuilt only when a bitmap was produced; a null bitmap leaves the
            // previous bounds in place.
            bitmap = shapeState.renderBitmap(start.x, start.y, end.x, end.y);
            if (bitmap != null) {
                final float left, top, right, bottom;

                if (startX < endX) {
                    left = startX - boundsOffset;
                    right = endX + boundsOffset;
                } else {
                    left = endX - boundsOffset;
                    right = startX + boundsOffset;
                }

                if (startY < endY) {
                    top = startY - boundsOffset;
                    bottom = endY + boundsOffset;
                } else {
                    top = endY - boundsOffset;
                    bottom = startY + boundsOffset;
                }

                bounds.set(left, top, right, bottom);
            }
        } else if (shapeState != null) {

            Drawable d = null;
            if (bounds == null)
                bounds = new RectF(getRect());
            RectF bRect = new RectF(bounds);
            // Swaps inverted edges so buildPicture always gets a positive size, e.g. top 80 and
            // bottom 20 become 20 to 80.
            if (bounds.height() < 0) {
                bRect.top = bounds.bottom;
                bRect.bottom = bounds.top;
            }
            if (bounds.width() < 0) {
                bRect.left = bounds.right;
                bRect.right = bounds.left;
            }
            // The picture is built in document coordinates and then drawn into a bitmap through a
            // Drawable.
            shapeState.buildPicture(toDocumentRect(bRect, false));
            d = shapeState.createDrawable();
            bitmap = BitmapRenderer.toBitmap(d);

            // flip if need, prepares bitmap for flipped line shape, 
            // works only for non-stroke enabled lines
            if (bitmap != null && flipState != 0) {
                // The copy has the same size and config; the matrix mirrors and then translates
                // back into range, e.g. for width 200 a horizontal flip maps x to 200 - x.
                final Bitmap flippedBitmap = Bitmap.createBitmap(bitmap.getWidth(),
                        bitmap.getHeight(), bitmap.getConfig());
                final Canvas canvas = new Canvas(flippedBitmap);
                final Paint paint = new Paint();
                final Matrix matrix = new Matrix();
                // Only the low two bits are read; any higher bits have no effect here.
                if ((flipState & 3) == 3) {
                    matrix.setScale(-1, -1);
                    matrix.postTranslate(bitmap.getWidth(), bitmap.getHeight());
                } else if ((flipState & 3) == 2) {
                    matrix.setScale(-1, 1);
                    matrix.postTranslate(bitmap.getWidth(), 0);
                } else if ((flipState & 3) == 1) {
                    matrix.setScale(1, -1);
                    matrix.postTranslate(0, bitmap.getHeight());
                }
                canvas.drawBitmap(bitmap, matrix, paint);
                bitmap = flippedBitmap;
            }
        }

        return bitmap;
    }

    @Override
    protected final void onObjectChanged() {

        // Every change clears the handle-drag flags, so a new ACTION_DOWN must pick a handle
        // again.
        startHandleTouched = false;
        endHandleTouched = false;
        final SpenObjectImage obj = this.getObject();
        Bitmap bitmap = null;

        if (shapeState != null && shapeState.strokeEnabled) {
            // When the whole line is dragged, both endpoints shift by the control rect's offset
            // from bounds, e.g. rect.left 150 against bounds.left 100 moves them 50 pixels right.
            if (moving) {
                final RectF rect = getRect();
                final float boundsH = rect.left - bounds.left;
                final float boundsV = rect.top - bounds.top;
                startX += boundsH;
                endX += boundsH;
                startY += boundsV;
                endY += boundsV;
            }
            bitmap = this.getObjectBitmap();
        } else {
            // Box mode follows the control rect, and rendering is skipped once while pendingRender
            // is set.
            bounds.set(getRect());
            if (!pendingRender) {
                bitmap = this.getObjectBitmap();
            }
        }

        // The write-back happens only after an explicit change or when bounds moved since the last
        // snapshot.
        if (dirty || !lastBounds.equals(bounds)) {

            // With no bitmap nothing is written to the object, but the base class is still
            // notified.
            if (bitmap != null) {
                obj.setImage(bitmap);
                // Document endpoints are refreshed, then stored rounded to ints, e.g. 120.6
                // becomes 121, so sub-unit positions are lost.
                updateViewPoints();
                final SpenObjectImage obj2 = this.getObject();
                final PointF start = toDocumentPoint(new PointF(startX, startY), false);
                final PointF end = toDocumentPoint(new PointF(endX, endY), false);
                obj2.setSorDataInt("flipState", flipState);
                obj2.setSorDataInt("startX", Math.round(start.x));
                obj2.setSorDataInt("startY", Math.round(start.y));
                obj2.setSorDataInt("endX", Math.round(end.x));
                obj2.setSorDataInt("endY", Math.round(end.y));
                obj.setRotation(rotation);
                // The object's rect becomes the padded bounds, converted to document coordinates.
                obj.setRect(toDocumentRect(bounds, false), false);

                if (shapeState != null && shapeState.strokeEnabled) {
                    fit();
                    invalidate();
                }
            }
            super.onObjectChanged();
            // If the base class left a rect that differs from bounds, line mode reloads the
            // endpoints from the stored ints and renders again, while box mode adopts the rect.
            if (!bounds.equals(getRect()) && shapeState!=null) {
                if (shapeState.strokeEnabled) {
                    flipState = obj.getSorDataInt("flipState");
                    PointF point = new PointF();
                    point.x = obj.getSorDataInt("startX");
                    point.y = obj.getSorDataInt("startY");
                    final PointF startPoint = toViewPoint(point, false);
                    startX = startPoint.x;
                    startY = startPoint.y;
                    point.x = obj.getSorDataInt("endX");
                    point.y = obj.getSorDataInt("endY");
                    final PointF endPoint = toViewPoint(point, false);
                    endX = endPoint.x;
                    endY = endPoint.y;
                    this.getObjectBitmap();
                } else {
                    bounds.set(getRect());
                }
            }
        }
        // Flags are cleared and a copy of bounds is taken as the new snapshot.
        pendingRender = false;
        moving = false;
        dirty = false;
        lastBounds = new RectF(bounds);
    }

    @Override
    protected final void onPrepareDraw(final Canvas canvas) {
    	
        // Renders first so bounds are current; the paints, path and hit rects are recreated on
        // every prepare, and handleSize scales with zoom.
        this.getObjectBitmap();
        lastBounds = new RectF(bounds);
        strokePaint = new Paint();
        handlePaint = new Paint();
        path = new Path();
        startHitRect = new RectF();
        endHitRect = new RectF();
        handleSize = 100.0f * getCanvasRatio();
        if (this.getObject() != null) {
            // The object's rotation is cached so that onObjectChanged writes back the current
            // value.
            rotation = this.getObject().getRotation();
        }
        super.onPrepareDraw(canvas);
    }

    @Override
    public final float getStrokeSize() {
        return strokeSize;
    }

    @Override
    public final int getStrokeColor() {
        // Parses the "#aarrggbb" string built by setStrokeColor or loaded from the object.
        return ColorParser.parseColor(strokeColor);
    }

    @Override
    protected final void onFlip(final int flipMode, final SpenObjectBase object) {

        // Flips only affect box mode; each requested bit toggles, e.g. flipMode 3 on state 0 gives
        // 3, and flipMode 2 on state 2 gives 0.
        if (!(shapeState != null && shapeState.strokeEnabled)) {
            if ((flipMode & 2) == 2) {
                if ((flipState & 2) == 2) {
                    flipState ^= 2;
                } else {
                    flipState |= 2;
                }
            }
            if ((flipMode & 1) == 1) {
                if ((flipState & 1) == 1) {
                    flipState ^= 1;
                } else {
                    flipState |= 1;
                }
            }
            // The state is stored at once, and dirty makes the next onObjectChanged write the
            // mirrored image.
            this.getObject().setSorDataInt("flipState", flipState);
            dirty = true;
        }
    }

    @Override
    protected final void onDrawObject(final Canvas canvas, final Rect rect, final SpenObjectBase obj) {
        Logger.log(this, "onDrawObject started");
        // In line mode the base image drawing is skipped and only the drag guide is drawn here.
        if (shapeState != null && shapeState.strokeEnabled) {
            if (moving) {
            	
                // Same endpoint shift as in onObjectChanged, measured from the draw rect passed
                // in.
                final float boundsH = rect.left - bounds.left;
                final float boundsV = rect.top - bounds.top;
                startX += boundsH;
                endX += boundsH;
                startY += boundsV;
                endY += boundsV;
            }
            // The guide line and handles show only while a finger is down.
            if (drawingHandles) {
                strokePaint.setStrokeWidth(4.0f);
                strokePaint.setStyle(Paint.Style.STROKE);
                strokePaint.setColor(0xFF0099CC);
                strokePaint.setStrokeJoin(Paint.Join.ROUND);
                path.reset();
                path.moveTo(startX, startY);
                path.lineTo(endX, endY);
                path.close();
                canvas.drawPath(path, strokePaint);
                // While dragging, bounds are recomputed around the moved endpoints, padded by
                // handleSize.
                if (moving) {
                    final float left, top, right, bottom;
                    if (startX < endX) {
                        left = startX - handleSize;
                        right = endX + handleSize;
                    } else {
                        left = endX - handleSize;
                        right = startX + handleSize;
                    }
                    if (startY < endY) {
                        top = startY - handleSize;
                        bottom = endY + handleSize;
                    } else {
                        top = endY - handleSize;
                        bottom = startY + handleSize;
                    }
                    bounds.set(left, top, right, bottom);
                }

                Logger.log(this, "onDrawObject before drawLIneShapeHandleIcon");
                handlePaint.setStyle(Paint.Style.FILL);
                handlePaint.setColor(0xFF0099CC);
                handlePaint.setStrokeJoin(Paint.Join.ROUND);
                path.reset();
                // Diamond through the midpoints of the left, top, right and bottom edges of the
                // handle square.
                path.moveTo(startHandleRect.left, startHandleRect.top + startHandleRect.height() / 2);
                path.lineTo(startHandleRect.left + startHandleRect.width() / 2, startHandleRect.top);
                path.lineTo(startHandleRect.right, startHandleRect.top + startHandleRect.height() / 2);
                path.lineTo(startHandleRect.left + startHandleRect.width() / 2, startHandleRect.bottom);
                path.close();
                canvas.drawPath(path, handlePaint);
                path.reset();
                path.moveTo(endHandleRect.left, endHandleRect.top + endHandleRect.height() / 2);
                path.lineTo(endHandleRect.left + endHandleRect.width() / 2, endHandleRect.top);
                path.lineTo(endHandleRect.right, endHandleRect.top + endHandleRect.height() / 2);
                path.lineTo(endHandleRect.left + endHandleRect.width() / 2, endHandleRect.bottom);
                path.close();
                canvas.drawPath(path, handlePaint);
            }
        } else {
            super.onDrawObject(canvas, rect, obj);
        }
        Logger.log(this, "onDrawObject end");
    }

    @Override
    protected final void onDrawBorder(final Canvas canvas, final RectF rect, final SpenObjectBase obj) {
        // no icon should be shown when object is moving
        if (shapeState != null && shapeState.strokeEnabled) {

            // Idle handles are placed from the stored document endpoints, so they match the saved
            // line and not any unsaved drag.
            if (!moving && !drawingHandles) {
                PointF point = new PointF();
                point.x = obj.getSorDataInt("startX");
                point.y = obj.getSorDataInt("startY");
                final PointF startPoint1 = toViewPoint(point, false);
                startX = startPoint1.x;
                startY = startPoint1.y;

                point.x = obj.getSorDataInt("endX");
                point.y = obj.getSorDataInt("endY");
                final PointF endPoint1 = toViewPoint(point, false);
                endX = endPoint1.x;
                endY = endPoint1.y;

                // A half-size of 20 gives 40-pixel hit squares, fixed in view pixels whatever the
                // zoom.
                final float handleRadius = 20;
                startHitRect.set(startX - handleRadius, startY - handleRadius, startX + handleRadius,
                        startY + handleRadius);
                endHitRect.set(endX - handleRadius, endY - handleRadius, endX + handleRadius,
                        endY + handleRadius);

                handlePaint.setStyle(Paint.Style.FILL);
                handlePaint.setColor(0xFF0099CC);
                handlePaint.setStrokeJoin(Paint.Join.ROUND);
                path.reset();
                path.moveTo(startHitRect.left, startHitRect.top + startHitRect.height() / 2);
                path.lineTo(startHitRect.left + startHitRect.width() / 2, startHitRect.top);
                path.lineTo(startHitRect.right, startHitRect.top + startHitRect.height() / 2);
                path.lineTo(startHitRect.left + startHitRect.width() / 2, startHitRect.bottom);
                path.close();
                canvas.drawPath(path, handlePaint);
                path.reset();
                path.moveTo(endHitRect.left, endHitRect.top + endHitRect.height() / 2);
                path.lineTo(endHitRect.left + endHitRect.width() / 2, endHitRect.top);
                path.lineTo(endHitRect.right, endHitRect.top + endHitRect.height() / 2);
                path.lineTo(endHitRect.left + endHitRect.width() / 2, endHitRect.bottom);
                path.close();
                canvas.drawPath(path, handlePaint);
            }
        } else {
            super.onDrawBorder(canvas, rect, obj);
        }
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent event) {

        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getAction();

        // In line mode a touched handle follows the finger on MOVE and UP; the end handle is
        // tested first, so it wins where the two overlap.
        if (shapeState != null && shapeState.strokeEnabled) {
            if (action == MotionEvent.ACTION_DOWN) {
                drawingHandles = true;
                final float area = 20;
                // These squares place the handles that onDrawObject draws during the drag.
                startHandleRect.set(startX - area, startY - area, startX + area, startY + area);
                endHandleRect.set(endX - area, endY - area, endX + area, endY + area);

                // Hit-tests against the squares from the last onDrawBorder, not the ones just set.
                if (endHitRect.contains(x, y)) {
                    endHandleTouched = true;
                } else if (startHitRect.contains(x, y)) {
                    startHandleTouched = true;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                drawingHandles = false;
                if (endHandleTouched) {
                    endX = x;
                    endY = y;
                }
                if (startHandleTouched) {
                    startX = x;
                    startY = y;
                }

            } else if (action == MotionEvent.ACTION_MOVE) {
                if (endHandleTouched) {
                    endX = x;
                    endY = y;
                }
                if (startHandleTouched) {
                    startX = x;
                    startY = y;
                }

            }
        }

        // The base class receives every event as well, in both modes.
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onCheckTouchPosition(final RectF rect, final int x, final int y,
            final SpenObjectBase object, final SpenControlBase$CTouchState touchState) {
        // The base class sets the touch state first; line mode replaces it with 1 or 8 when a hit
        // square contains the point, and the start handle is checked first.
        super.onCheckTouchPosition(rect, x, y, object, touchState);

        if (shapeState != null) {
            if (shapeState.strokeEnabled) {
                if (startHitRect != null && startHitRect.contains(x, y)) {
                    mTouchState.mState = 1;
                } else if (endHitRect != null && endHitRect.contains(x, y)) {
                    mTouchState.mState = 8;
                }
                // State 9 marks a drag of the whole line, so the endpoints get shifted in
                // onObjectChanged.
                if (mTouchState.mState == 9) {
                    moving = true;
                }

            } else {
                // In box mode state 9 defers the next render, as pendingRender is read in
                // onObjectChanged.
                if (mTouchState.mState == 9) {
                    pendingRender = true;
                }
            }
        }
    }

    @Override
    public final int getMinLineSize() {
        // Matches the lower clamp in setStrokeWeight; getMaxLineSize matches the upper one.
        return 10;
    }

    @Override
    public final int getMaxLineSize() {
        return 100;
    }

    /**
     * Converts view rect to doc rect
     * 
     * @param viewRect
     *            - rect to calculate
     * @param needScale
     *            - not used
     * @return - rect in doc coordinates
     */
    private RectF toDocumentRect(final RectF viewRect, final boolean needScale) {
        // Example: view left 300, frame start x 100, ratio 2 and pan x 50 give (300 - 100) / 2 +
        // 50 = 150.
        final RectF rect = new RectF();
        final PointF pan = noteController.getBaseHelper().canvasView.getPan();
        PointF pt2 = noteController.getBaseHelper().canvasView.getFrameStartPosition();
        if (null == pt2) {
            pt2 = new PointF(0, 0);
        }
        float ratio = getCanvasRatio();

        rect.left = (viewRect.left - pt2.x) / ratio + pan.x;
        rect.right = (viewRect.right - pt2.x) / ratio + pan.x;
        rect.top = (viewRect.top - pt2.y) / ratio + pan.y;
        rect.bottom = (viewRect.bottom - pt2.y) / ratio + pan.y;
        return rect;
    }

    /**
     * Converts view point to doc point
     * 
     * @param viewPoint
     *            - point to convert
     * @param needScale
     *            - not used
     * @return - point in doc coordinates
     */
    private PointF toDocumentPoint(final PointF viewPoint, final boolean needScale) {

        final PointF point = new PointF();
        final PointF pan = noteController.getBaseHelper().canvasView.getPan();

        PointF pt2 = noteController.getBaseHelper().canvasView.getFrameStartPosition();
        final float zoomRatio = noteController.getBaseHelper().getZoomRatio();
        if (null == pt2) {
            pt2 = new PointF(0, 0);
        }
        point.x = (viewPoint.x - pt2.x) / zoomRatio + pan.x;
        point.y = (viewPoint.y - pt2.y) / zoomRatio + pan.y;
        return point;
    }

    /**
     * Converts doc point to view point
     * 
     * @param pointF
     *            - point to convert
     * @param needDeltaScale
     *            - not used
     * @return - point in view coordinates
     */
    private PointF toViewPoint(final PointF pointF, final boolean needDeltaScale) {
        final PointF point = new PointF();
        final PointF pan = noteController.getBaseHelper().canvasView.getPan();
        PointF pt2 = noteController.getBaseHelper().canvasView.getFrameStartPosition();
        final float zoomRatio = noteController.getBaseHelper().getZoomRatio();
        if (null == pt2) {
            pt2 = new PointF(0, 0);
        }
        point.x = (pointF.x - pan.x) * zoomRatio + pt2.x;
        point.y = (pointF.y - pan.y) * zoomRatio + pt2.y;
        return point;
    }

    private void updateViewPoints() {
        // Caches the document-space endpoints read by getObjectWidth, getObjectHeight and
        // setObjectSize.
        startPoint = toDocumentPoint(new PointF(startX, startY), false);
        endPoint = toDocumentPoint(new PointF(endX, endY), false);
    }

    private float getCanvasRatio() {

        // The zoom ratio doubles as the scale for padding and for rect conversion.
        return noteController.getBaseHelper().getZoomRatio();
    }

}
