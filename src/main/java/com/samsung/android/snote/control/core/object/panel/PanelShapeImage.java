/*
 * Renders a vector shape from a VML asset as the bitmap of a pen-SDK image object, and lets the
 * user restyle, resize, flip and, for straight lines, drag the two endpoints. setVmlMetaInfo
 * parses the asset and restores the stroke, fill, flip and endpoint data stored on the object.
 * After that, getObjectBitmap redraws through VGraphics whenever a setter, rotation, resize or
 * touch marks the shape changed. onObjectChanged then writes the bitmap, rotation, rect and
 * endpoints back to the object. Endpoints are kept twice, in display coordinates (mStartX to
 * mEndY) and in absolute coordinates (mPosStart, mPosEnd), and are converted using the canvas pan,
 * zoom ratio and frame start position.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlBase$CTouchState;
import com.samsung.android.snote.control.core.note.Note;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.cyvelio.vml.draw.VGraphics;
import com.cyvelio.vml.parser.pull.VmlPullParser;
import com.cyvelio.vml.util.VUtilBitmap;
import com.cyvelio.vml.util.VUtilString;
import com.cyvelio.vml.vector.shape.metadata.VMetaDataInfo;

import java.util.ArrayList;

public class PanelShapeImage extends PanelImage {
    /**
     * Half the side of each endpoint handle: the diamond and its hit square reach 20 units either
     * side of the endpoint, so each is 40 units across.
     */
    private static final float LINE_START_END_W_H = 20.0f;

    /**
     * Shape description parsed from the VML asset; it stays null until setVmlMetaInfo runs, and
     * getObjectBitmap uses that null as its cue to load everything lazily.
     */
    private ArrayList<VMetaDataInfo> mMetaDataInfos;
    /**
     * Renderer for the parsed shape; it also holds the line-object and arrow flags that choose
     * between the line path and the filled-shape path in nearly every method.
     */
    private final VGraphics mVmlGraphics;

    /**
     * Colors are kept as "#" followed by hexadecimal digits, the same string that is stored in the
     * object's data and passed to VGraphics.
     */
    private String mStrokeColor;
    private String mFillColor;
    /**
     * Bit 2 mirrors horizontally and bit 1 mirrors vertically in getObjectBitmap; with both set
     * the image is turned 180 degrees. The value is persisted as "flipState".
     */
    private int mFlipState;
    private float mStrokeSize;
    private float mRotateDegree;
    /**
     * Shape bounds in display coordinates; for lines they are rebuilt from the endpoints plus a
     * margin scaled by zoom.
     */
    private RectF mObjectRect = new RectF();
    /**
     * Bounds captured after the last commit or draw; onObjectChanged only rewrites the object when
     * the current bounds differ from these or isChange is set.
     */
    private RectF mObjectPrevRect = new RectF();
    private static final int mMaxStrokeSize = 100;
    private static final int mMinStrokeSize = 10;
    /**
     * Bitmap cached while the whole line is dragged, so frames after the first do not render
     * again; onObjectChanged clears it.
     */
    private Bitmap previewBitmap;
    private final Context mContext;

    /**
     * Line endpoints in display coordinates, the ones that touch handling and drawing read and
     * write.
     */
    private float mStartX = 0.0f;
    private float mStartY = 0.0f;
    private float mEndX = 0.0f;
    private float mEndY = 0.0f;
    /**
     * The same endpoints in absolute coordinates, refreshed by absolutePoint; they are null until
     * the first refresh.
     */
    private PointF mPosStart;
    private PointF mPosEnd;
    /**
     * Set by onCheckTouchPosition and cleared at the end of every onObjectChanged.
     */
    private boolean mLinePathMoveFlag = false;
    private boolean mShapeMoveFlag = false;
    /**
     * Marks a style, size or rotation edit so that onObjectChanged commits even when the bounds
     * did not move.
     */
    private boolean isChange = false;

    /**
     * Hit areas of the start and end handles, rebuilt on every handle draw; both are null before
     * the first draw.
     */
    private RectF mLineCheckStRect;
    private RectF mLineCheckEdRect;
    /**
     * Which endpoint the current gesture is dragging; chosen on ACTION_DOWN and reset in
     * onObjectChanged.
     */
    private boolean mIsMoveStart;
    private boolean mIsMoveEnd;

    /**
     * The renderer is created once and never replaced; the shape itself is only loaded on the
     * first getObjectBitmap.
     */
    public PanelShapeImage(Context context, SpenPageDoc panelPage, PanelManager panelManager) {
        super(context, panelPage);
        mContext = context;
        mVmlGraphics = new VGraphics();
    }
    @Override
    public void changeImage(Bitmap bm, int quality) {

    }
    @Override
    public float getObjectWidth() {
        float ret;
        // Lines report the horizontal distance between the absolute endpoints, whatever the
        // drawing direction: a start x of 40 and an end x of 10 give 30.
        if ((mVmlGraphics != null) && (mVmlGraphics.getIsLineObject())) {
            ret = Math.abs(mPosEnd.x - mPosStart.x);
        } else {
            ret = super.getObjectWidth();
        }
        return ret;
    }

    @Override
    public float getObjectHeight() {
        float ret;
        if ((mVmlGraphics != null) && (mVmlGraphics.getIsLineObject())) {
            ret = Math.abs(mPosEnd.y - mPosStart.y);
        } else {
            ret = super.getObjectHeight();
        }
        return ret;
    }

    @Override
    public void setStrokeSize(float size, float scale) {
        // Clamp to the panel range of 10 to 100 before converting to the SDK line size for the
        // current scale.
        if (size > mMaxStrokeSize) {
            size = mMaxStrokeSize;
        } else if (size < mMinStrokeSize) {
            size = mMinStrokeSize;
        }
        size = ObjectUtil.changeToSdkLineSize(mContext, size, scale);

        mStrokeSize = size;
        mVmlGraphics.setStrokeSize(mStrokeSize);
        // Stored as thousandths in an int: 2.5 is saved as 2500, and setVmlMetaInfo divides by
        // 1000 to restore it, so digits beyond three decimals are dropped.
        getObject().setSorDataInt("strokeWeight", (int) (mStrokeSize * 1000));
        isChange = true;
        onObjectChanged();
    }

    @Override
    public float getStrokeSize() {
        return mStrokeSize;
    }

    @Override
    public void setStrokeColor(int color) {
        // The ARGB value is written as eight hex digits, so 0xFF336699 becomes "#ff336699";
        // getStrokeColor parses this string back.
        mStrokeColor = "#" + String.format("%08x", color);
        mVmlGraphics.setStrokeColor(mStrokeColor);
        getObject().setSorDataString("strokeColor", mStrokeColor);
        isChange = true;
        onObjectChanged();
    }
    @Override
    public int getStrokeColor() {

        return VUtilString.parseColor(mStrokeColor);
    }

    @Override
    public int getMinLineSize() {
        return mMinStrokeSize;
    }

    @Override
    public int getMaxLineSize() {
        return mMaxStrokeSize;
    }

    @Override
    public boolean setFill(int color) {
        boolean ret = true;
        // Lines have no interior, so fill is refused and false is returned, leaving the color and
        // the stored data untouched.
        if (!mVmlGraphics.getIsLineObject()) {

            mFillColor = "#" + String.format("%08x", color);
            mVmlGraphics.setFillColor(mFillColor);
            getObject().setSorDataString("fillColor", mFillColor);
            isChange = true;
            onObjectChanged();

        } else {
            ret = false;
        }
        return ret;
    }
    @Override
    public int getFill() {
        // Reads the renderer's fill rather than mFillColor; setFill and setVmlMetaInfo always set
        // the two together.
        return VUtilString.parseColor(mVmlGraphics.getFillColor());
    }
    @Override
    public void onDeselect() {

    }
    @Override
    public void setImageRect(float width, float height) {

        // Resizes symmetrically about the center: each endpoint moves outward by half the size
        // difference along its own direction.
        if ((mVmlGraphics != null) && (mVmlGraphics.getIsLineObject())) {
            final PointF startP = new PointF();
            final PointF endP = new PointF();
            // Here start is left of end, so start moves left and end moves right. Example: start x
            // 10, end x 30 and width 40 give a growth of (40-20)/2 = 10, so start becomes 0 and
            // end becomes 40.
            if (mStartX < mEndX) {
                startP.x = mPosStart.x - ((width - (mPosEnd.x - mPosStart.x)) / 2);
                endP.x = mPosEnd.x + ((width - (mPosEnd.x - mPosStart.x)) / 2);
            } else {
                // Reversed line: start lies on the right, so the signs swap and the span is
                // measured as start minus end.
                startP.x = mPosStart.x + ((width - (mPosStart.x - mPosEnd.x)) / 2);
                endP.x = mPosEnd.x - ((width - (mPosStart.x - mPosEnd.x)) / 2);
            }
            if (mStartY < mEndY) {
                startP.y = mPosStart.y - ((height - (mPosEnd.y - mPosStart.y)) / 2);
                endP.y = mPosEnd.y + ((height - (mPosEnd.y - mPosStart.y)) / 2);
            } else {
                startP.y = mPosStart.y + ((height - (mPosStart.y - mPosEnd.y)) / 2);
                endP.y = mPosEnd.y - ((height - (mPosStart.y - mPosEnd.y)) / 2);
            }
            // Only when an endpoint actually moves are the new points turned into display
            // coordinates and committed; onObjectChanged then recomputes the absolute points from
            // them.
            if (!mPosStart.equals(startP) || !mPosEnd.equals(endP)) {
                PointF pos = null;
                pos = convertDisplay(startP, false);
                mStartX = pos.x;
                mStartY = pos.y;
                pos = convertDisplay(endP, false);
                mEndX = pos.x;
                mEndY = pos.y;
                isChange = true;
                onObjectChanged();
            }
        } else {
            RectF rectf = null;
            final SpenObjectImage object = getObject();
            rectf = new RectF(object.getRect());
            // Grow or shrink the object rect evenly on both sides: going from height 50 to 70
            // gives a value of 10, taken off the top and added to the bottom.
            float value = (height - rectf.height()) / 2;
            rectf.top -= value;
            rectf.bottom += value;
            value = (width - rectf.width()) / 2;
            rectf.left -= value;
            rectf.right += value;
            object.setRect(rectf, false);
            isChange = true;
            fit();
            invalidate();
            onObjectChanged();
        }

    }
    @Override
    protected void onRotationChanged(float rotationDegree, SpenObjectBase objectBase) {
        // Kept so that onObjectChanged can reapply the rotation after it replaces the object's
        // image and rect.
        mRotateDegree = rotationDegree;
        isChange = true;
        super.onRotationChanged(rotationDegree, objectBase);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
        // After a resize the display mapping is re-derived from the absolute endpoints, so the
        // line stays at the same absolute position.
        if (mPosStart != null) {
            PointF nPos = convertDisplay(mPosStart, false);
            mStartX = nPos.x;
            mStartY = nPos.y;
        }
        if (mPosEnd != null) {
            PointF nPos = convertDisplay(mPosEnd, false);
            mEndX = nPos.x;
            mEndY = nPos.y;
            // The current rect becomes the bounds, and the base class is notified directly,
            // bypassing this class's bitmap regeneration.
            RectF rectF = getRect();
            mObjectRect.set(rectF);
            super.onObjectChanged();
        }

    }
    @Override
    public Bitmap getObjectBitmap() {
        Bitmap tempBitmap = null;
        Bitmap bitmap = null;
        final int FLIP_STATE_MASK = 0x3;
        PictureDrawable drawObject = null;
        // The first call loads the shape and its stored style, so the bitmap is built lazily.
        if (mMetaDataInfos == null) {
            setVmlMetaInfo();
        }

        if ((mVmlGraphics != null) && (mVmlGraphics.getIsLineObject())) {
            // The bitmap is rendered from the absolute endpoints. Its display bounds are the
            // endpoints' box, padded on every side by 100 times the zoom ratio.
            float ratio = new Note().getCanvasHelper().getZoomRatio();
            PointF posStart = convertAbsolute(new PointF(mStartX, mStartY), false);
            PointF posEnd = convertAbsolute(new PointF(mEndX, mEndY), false);
            final float margin = 100.0f * ratio;
            bitmap = mVmlGraphics.makeLineBitmap(posStart.x, posStart.y, posEnd.x, posEnd.y);
            if (bitmap == null) {
                return null;
            } else {
                float left = 0.0f;
                float right = 0.0f;
                float top = 0.0f;
                float bottom = 0.0f;
                // Example: start (100, 200), end (50, 300) and ratio 1 give left = 50-100 = -50,
                // right = 200, top = 100 and bottom = 400.
                if (mStartX < mEndX) {
                    left = mStartX - margin;
                    right = mEndX + margin;
                } else {
                    left = mEndX - margin;
                    right = mStartX + margin;
                }
                if (mStartY < mEndY) {
                    top = mStartY - margin;
                    bottom = mEndY + margin;
                } else {
                    top = mEndY - margin;
                    bottom = mStartY + margin;
                }

                mObjectRect.set(left, top, right, bottom);

            }
        } else {
            if (mVmlGraphics != null) {
                if (mObjectRect == null) {
                    mObjectRect = new RectF(getRect());
                }

                // If the bounds have a negative width or height, the copy swaps those edges so the
                // picture is rendered with a positive size.
                final RectF rect = new RectF(mObjectRect);
                if (mObjectRect.height() < 0) {
                    rect.top = mObjectRect.bottom;
                    rect.bottom = mObjectRect.top;
                }
                if (mObjectRect.width() < 0) {
                    rect.left = mObjectRect.right;
                    rect.right = mObjectRect.left;
                }
                mVmlGraphics.makePictureDrawable(convertAbsolute(rect, false));
                drawObject = mVmlGraphics.getPictureDrawable();
                if (drawObject == null) {
                    return null;
                }
                tempBitmap = VUtilBitmap.toBitmap(drawObject);
            }

            if (tempBitmap == null) {
                return null;
            } else {
                // A flip is applied by drawing the rendered bitmap through a mirror matrix into a
                // new bitmap of the same size; the translate moves the mirrored image back into
                // view.
                if (mFlipState == 0) {
                    bitmap = tempBitmap;
                } else {
                    bitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), tempBitmap.getConfig());
                    final Canvas canvas = new Canvas(bitmap);
                    final Paint paint = new Paint();
                    final Matrix matrix = new Matrix();

                    // Both bits (value 3) mirror on both axes; bit 2 alone mirrors left to right,
                    // and bit 1 alone mirrors top to bottom.
                    if ((mFlipState & FLIP_STATE_MASK) == FLIP_STATE_MASK) {
                        matrix.setScale(-1, -1);
                        matrix.postTranslate(tempBitmap.getWidth(), tempBitmap.getHeight());
                    } else if ((mFlipState & FLIP_STATE_MASK) == 2) {
                        matrix.setScale(-1, 1);
                        matrix.postTranslate(tempBitmap.getWidth(), 0);
                    } else if ((mFlipState & FLIP_STATE_MASK) == 1) {
                        matrix.setScale(1, -1);
                        matrix.postTranslate(0, tempBitmap.getHeight());
                    }

                    canvas.drawBitmap(tempBitmap, matrix, paint);
                }
            }
        }
        return bitmap;
    }

    private void setVmlMetaInfo() {
        final SpenObjectImage object = getObject();
        // The "currentPage" extra data holds the asset path of the VML source; the same path
        // decides below whether the shape is a line.
        final String path = object.getExtraDataString("currentPage");
        final String mVmlCode = ObjectUtil.getAssetsString(mContext, path);
        final VmlPullParser parser = new VmlPullParser();
        parser.setVmlData(mVmlCode);
        parser.parse();
        mMetaDataInfos = parser.getMetaDataInfos();

        // Style is read from the object's own data, so edits saved by the setters survive a
        // reload.
        mStrokeSize = object.getSorDataInt("strokeWeight") / 1000.0f;
        mStrokeColor = object.getSorDataString("strokeColor");
        mFillColor = object.getSorDataString("fillColor");
        mFlipState = object.getSorDataInt("flipState");

        if (mVmlGraphics != null) {
            mVmlGraphics.setMetaDataInfos(mMetaDataInfos);
            mVmlGraphics.setStrokeSize(mStrokeSize);
            mVmlGraphics.setStrokeColor(mStrokeColor);

            mVmlGraphics.setFillColor(mFillColor);
            setStyle(0);
            // Only these three asset paths make a line object: the second sets the end-arrow flag,
            // the third sets both arrow flags, and every other path is treated as a filled shape.
            if ((path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_01_normal.html") == 0) || //straight_01. line shape1
                    (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0) || // arrow line shape 1
                    (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0)) { // arrow line shape

                mVmlGraphics.setIsLineObject(true);
                if (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_02_normal.html") == 0) {
                    mVmlGraphics.setIsArrowEd(true);
                } else if (path.compareToIgnoreCase("preload/shape/panel_shape_icon_01_03_normal.html") == 0) {
                    mVmlGraphics.setIsArrowSt(true);
                    mVmlGraphics.setIsArrowEd(true);
                }

                // get x,y points
                PointF pos = new PointF();
                // Endpoints are stored as absolute integers; they are converted to display space
                // here, and absolutePoint then fills mPosStart and mPosEnd from them.
                pos.x = object.getSorDataInt("startX");
                pos.y = object.getSorDataInt("startY");
                PointF nPos = convertDisplay(pos, false);
                mStartX = nPos.x;
                mStartY = nPos.y;
                pos.x = object.getSorDataInt("endX");
                pos.y = object.getSorDataInt("endY");
                nPos = convertDisplay(pos, false);
                mEndX = nPos.x;
                mEndY = nPos.y;
                absolutePoint();

            } else {
                mVmlGraphics.setIsLineObject(false);
            }
            mObjectRect.set(getRect());
        }
    }
    @Override
    protected void onObjectChanged() {
        Bitmap tempBitmap = null;
        // Every commit ends a handle drag, so the next gesture must hit a handle again.
        mIsMoveStart = false;
        mIsMoveEnd = false;

        final SpenObjectImage objectImage = getObject();
        if ((mVmlGraphics != null) && (mVmlGraphics.getIsLineObject())) {
            // After a whole-line drag the control's rect has moved but the endpoints have not, so
            // both are shifted by the rect's offset. Example: if the rect's left goes from 100 to
            // 130, both x values gain 30.
            if (mLinePathMoveFlag) {
                final RectF rect = getRect();
                final float diffX = rect.left - mObjectRect.left;
                final float diffY = rect.top - mObjectRect.top;
                mStartX += diffX;
                mEndX += diffX;
                mStartY += diffY;
                mEndY += diffY;
            }
            tempBitmap = getObjectBitmap();
        } else {
            mObjectRect.set(getRect());
            // While a shape is being moved only the rect changes, so the bitmap is not
            // regenerated.
            if (!mShapeMoveFlag) {
                tempBitmap = getObjectBitmap();
            }
        }
        // Commit only on an edit or a change of bounds; otherwise the object is left as it is.
        if (isChange || !mObjectPrevRect.equals(mObjectRect)) {
            if (tempBitmap != null) {
                objectImage.setImage(tempBitmap);

                // The absolute points and the stored endpoint data are refreshed from the current
                // display endpoints before the rect is converted and written.
                absolutePoint();
                savePointPosition();

                objectImage.setRotation(mRotateDegree);
                objectImage.setRect(convertAbsolute(mObjectRect, false), false);

                if ((mVmlGraphics != null) && (mVmlGraphics.getIsLineObject())) {
                    fit();
                    invalidate();
                }
            }
            super.onObjectChanged();
            // If the base class left a different rect, line endpoints are reloaded from the stored
            // data and the bitmap is regenerated; other shapes simply adopt the new rect.
            if (!mObjectRect.equals(getRect())) {
                if (mVmlGraphics != null) {
                    if (mVmlGraphics.getIsLineObject()) {
                        mFlipState = objectImage.getSorDataInt("flipState");
                        PointF pos = new PointF();
                        pos.x = objectImage.getSorDataInt("startX");
                        pos.y = objectImage.getSorDataInt("startY");
                        PointF nPos = convertDisplay(pos, false);
                        mStartX = nPos.x;
                        mStartY = nPos.y;
                        pos.x = objectImage.getSorDataInt("endX");
                        pos.y = objectImage.getSorDataInt("endY");
                        nPos = convertDisplay(pos, false);
                        mEndX = nPos.x;
                        mEndY = nPos.y;
                        getObjectBitmap();
                    } else {
                        mObjectRect.set(getRect());
                    }
                }
            }

        }
        // Reset the per-change state and snapshot the bounds, so the next call compares against
        // this result.
        mShapeMoveFlag = false;
        mLinePathMoveFlag = false;
        previewBitmap = null;
        isChange = false;
        mObjectPrevRect = new RectF(mObjectRect);
    }
    @Override
    protected void onPrepareDraw(Canvas canvas) {
        // Regenerate before every draw and snapshot the bounds, so a later onObjectChanged with no
        // real change skips the commit.
        getObjectBitmap();
        mObjectPrevRect = new RectF(mObjectRect);
        super.onPrepareDraw(canvas);

    }

    @Override
    protected void onFlip(int flipDirection, SpenObjectBase object) {
        // Line shapes ignore flips. Each requested direction toggles its bit: state 1 with
        // direction 2 gives 3, and flipping direction 2 again returns to 1.
        if ((mVmlGraphics == null) || (!mVmlGraphics.getIsLineObject())) {
            if ((flipDirection & 2) == 2) {
                if ((mFlipState & 2) == 2) {
                    mFlipState ^= 2;
                } else {
                    mFlipState |= 2;
                }
            }
            if ((flipDirection & 1) == 1) {
                if ((mFlipState & 1) == 1) {
                    mFlipState ^= 1;
                } else {
                    mFlipState |= 1;
                }
            }
            getObject().setSorDataInt("flipState", mFlipState);
            isChange = true;
        }
    }

    @Override
    protected void onDrawObject(Canvas canvas, Rect viewRect, SpenObjectBase object) {
        if ((mVmlGraphics != null) && (mVmlGraphics.getIsLineObject())) {
            // During a whole-line drag the endpoints follow the view rect's offset from the last
            // bounds, and only then is the line drawn; its handles are hidden while dragging.
            if (mLinePathMoveFlag) {
                final float diffX = viewRect.left - mObjectRect.left;
                final float diffY = viewRect.top - mObjectRect.top;
                mStartX += diffX;
                mEndX += diffX;
                mStartY += diffY;
                mEndY += diffY;
            }
            drawLineShape(canvas);

            if (!mLinePathMoveFlag) {
                drawLineShapeHandleIcon(canvas);
            }
        } else {
            super.onDrawObject(canvas, viewRect, object);
        }
    }

    @Override
    protected void onDrawBorder(Canvas canvas, RectF viewRect, SpenObjectBase object) {
        if ((mVmlGraphics != null) && (mVmlGraphics.getIsLineObject())) {
            // Lines draw their handles in place of the selection border, and hide them while the
            // whole line is being dragged.
            if (!mLinePathMoveFlag) {
                drawLineShapeHandleIcon(canvas);
            }
        } else {
            super.onDrawBorder(canvas, viewRect, object);
        }
    }

    private void drawLineShape(Canvas canvas) {
        Bitmap objectBitmap = null;
        Paint paint = new Paint();
        // During a drag, the first frame renders and caches the bitmap. Later frames reuse it,
        // recompute only the padded bounds from the moved endpoints, and stretch the cached image
        // into them.
        if (mLinePathMoveFlag) {
            if (previewBitmap == null) {
                objectBitmap = getObjectBitmap();
                previewBitmap = objectBitmap;

            } else {
                objectBitmap = previewBitmap;
                float ratio = new Note().getCanvasHelper().getZoomRatio();
                final float margin = 100.0f * ratio;
                float left = 0.0f;
                float right = 0.0f;
                float top = 0.0f;
                float bottom = 0.0f;
                if (mStartX < mEndX) {
                    left = mStartX - margin;
                    right = mEndX + margin;
                } else {
                    left = mEndX - margin;
                    right = mStartX + margin;
                }
                if (mStartY < mEndY) {
                    top = mStartY - margin;
                    bottom = mEndY + margin;
                } else {
                    top = mEndY - margin;
                    bottom = mStartY + margin;
                }
                mObjectRect.set(left, top, right, bottom);
            }
            canvas.drawBitmap(objectBitmap, null, mObjectRect, paint);
        } else {
            objectBitmap = getObjectBitmap();
            if (objectBitmap != null) {
                canvas.drawBitmap(objectBitmap, null, mObjectRect, paint);

            }
        }
    }

    private void drawLineShapeHandleIcon(Canvas canvas) {
        final Paint paint = new Paint();
        float lineIconHalfSize = LINE_START_END_W_H;
        // Each handle is a diamond through the edge midpoints of a square centered on its
        // endpoint; that square is kept as the hit area for touch tests.
        mLineCheckStRect = new RectF(mStartX - lineIconHalfSize, mStartY - lineIconHalfSize, mStartX + lineIconHalfSize,
                mStartY + lineIconHalfSize);
        mLineCheckEdRect = new RectF(mEndX - lineIconHalfSize, mEndY - lineIconHalfSize, mEndX + lineIconHalfSize,
                mEndY + lineIconHalfSize);
        final int drawColor = Color.rgb(0, 153, 204);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(drawColor);
        paint.setStrokeJoin(Paint.Join.ROUND);

        Path path = new Path();
        path.moveTo(mLineCheckStRect.left, mLineCheckStRect.top + (mLineCheckStRect.height() / 2));
        path.lineTo(mLineCheckStRect.left + (mLineCheckStRect.width() / 2), mLineCheckStRect.top);
        path.lineTo(mLineCheckStRect.right, mLineCheckStRect.top + (mLineCheckStRect.height() / 2));
        path.lineTo(mLineCheckStRect.left + (mLineCheckStRect.width() / 2), mLineCheckStRect.bottom);
        path.close();
        canvas.drawPath(path, paint);
        path.reset();

        path.moveTo(mLineCheckEdRect.left, mLineCheckEdRect.top + (mLineCheckEdRect.height() / 2));
        path.lineTo(mLineCheckEdRect.left + (mLineCheckEdRect.width() / 2), mLineCheckEdRect.top);
        path.lineTo(mLineCheckEdRect.right, mLineCheckEdRect.top + (mLineCheckEdRect.height() / 2));
        path.lineTo(mLineCheckEdRect.left + (mLineCheckEdRect.width() / 2), mLineCheckEdRect.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // x and y hold the same values as upX and upY; the base class still receives every event
        // at the end.
        final float x = event.getX();
        final float y = event.getY();
        final float upX = event.getX();
        final float upY = event.getY();
        final int action = event.getAction();

        if ((mVmlGraphics != null) && (mVmlGraphics.getIsLineObject())) {
            // On a press the end handle is tested before the start handle, so where the two
            // overlap the end point is dragged.
            if (action == MotionEvent.ACTION_DOWN) {
                // handle rects exist only after the handles have been drawn once
                if (mLineCheckEdRect != null && mLineCheckEdRect.contains(x, y)) {
                    mIsMoveEnd = true;
                } else if (mLineCheckStRect != null && mLineCheckStRect.contains(x, y)) {
                    mIsMoveStart = true;
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // Move and release both set the chosen endpoint to the touch point; the flags stay
                // set until onObjectChanged clears them.
                if (mIsMoveEnd) {
                    mEndX = upX;
                    mEndY = upY;
                }
                if (mIsMoveStart) {
                    mStartX = upX;
                    mStartY = upY;
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (mIsMoveEnd) {
                    mEndX = upX;
                    mEndY = upY;
                }
                if (mIsMoveStart) {
                    mStartX = upX;
                    mStartY = upY;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCheckTouchPosition(RectF rect, int x, int y, SpenObjectBase object,
            SpenControlBase$CTouchState touchState) {
        // Runs after the base hit test and overrides its state when the touch lands on a handle,
        // testing the start handle first. A resulting state of 9 sets mLinePathMoveFlag for lines
        // or mShapeMoveFlag for other shapes.
        super.onCheckTouchPosition(rect, x, y, object, touchState);
        if (mVmlGraphics != null) {
            if (mVmlGraphics.getIsLineObject()) {
                if (mLineCheckStRect != null && mLineCheckStRect.contains(x, y)) {
                    mTouchState.mState = 1;
                } else if (mLineCheckEdRect != null && mLineCheckEdRect.contains(x, y)) {
                    mTouchState.mState = 8;
                }
                if (mTouchState.mState == 9) {
                    mLinePathMoveFlag = true;
                }
            } else if (mTouchState.mState == 9) {
                mShapeMoveFlag = true;
            }
        }
    }

    /**
     * Display to absolute: subtract the frame start, divide by the zoom ratio, then add the pan.
     * Example: x 250, start 50, ratio 2 and pan 10 give 110. With the flag set, the frame start is
     * ignored.
     */
    private RectF convertAbsolute(RectF r, boolean forViewPosition) {
        RectF nRect = new RectF();

        PointF pan = new Note().getCanvasHelper().getPan();
        PointF startF = new Note().getCanvasHelper().getFrameStartPosition();
        float ratio = new Note().getCanvasHelper().getZoomRatio();
        // A missing frame start is treated as the origin.
        if (startF == null) {
            startF = new PointF(0, 0);
        }

        if (forViewPosition) {
            nRect.left = r.left / ratio + pan.x;
            nRect.right = r.right / ratio + pan.x;
            nRect.top = r.top / ratio + pan.y;
            nRect.bottom = r.bottom / ratio + pan.y;
        } else {
            nRect.left = ((r.left - startF.x) / ratio) + pan.x;
            nRect.right = ((r.right - startF.x) / ratio) + pan.x;
            nRect.top = ((r.top - startF.y) / ratio) + pan.y;
            nRect.bottom = ((r.bottom - startF.y) / ratio) + pan.y;
        }
        return nRect;
    }

    private PointF convertAbsolute(PointF point, boolean forViewPosition) {
        PointF nPoint = new PointF();

        PointF pan = new Note().getCanvasHelper().getPan();
        PointF startF = new Note().getCanvasHelper().getFrameStartPosition();
        float ratio = new Note().getCanvasHelper().getZoomRatio();
        if (startF == null) {
            startF = new PointF(0, 0);
        }
        if (forViewPosition) {
            nPoint.x = point.x / ratio + pan.x;
            nPoint.y = point.y / ratio + pan.y;
        } else {
            nPoint.x = ((point.x - startF.x) / ratio) + pan.x;
            nPoint.y = ((point.y - startF.y) / ratio) + pan.y;
        }
        return nPoint;
    }

    /**
     * Inverse of convertAbsolute: 110 with pan 10, ratio 2 and start 50 maps back to 250.
     */
    private PointF convertDisplay(PointF point, boolean forViewPosition) {
        PointF nPoint = new PointF();

        PointF pan = new Note().getCanvasHelper().getPan();
        PointF startF = new Note().getCanvasHelper().getFrameStartPosition();
        float ratio = new Note().getCanvasHelper().getZoomRatio();
        if (startF == null) {
            startF = new PointF(0, 0);
        }

        if (forViewPosition) {
            nPoint.x = (point.x - pan.x) * ratio;
            nPoint.y = (point.y - pan.y) * ratio;
        } else {
            nPoint.x = ((point.x - pan.x) * ratio) + startF.x;
            nPoint.y = ((point.y - pan.y) * ratio) + startF.y;
        }
        return nPoint;
    }

    /**
     * Caches the absolute endpoints that getObjectWidth, getObjectHeight, setImageRect and
     * onSizeChanged read.
     */
    private void absolutePoint() {
        PointF nPoint = new PointF();
        nPoint = convertAbsolute(new PointF(mStartX, mStartY), false);
        mPosStart = nPoint;
        nPoint = convertAbsolute(new PointF(mEndX, mEndY), false);
        mPosEnd = nPoint;
    }

    /**
     * Endpoints are rounded to integers for storage, so a reload can shift them by up to half an
     * absolute unit.
     */
    private void savePointPosition() {
        final SpenObjectImage objectImage = getObject();

        PointF posStart = convertAbsolute(new PointF(mStartX, mStartY), false);
        PointF posEnd = convertAbsolute(new PointF(mEndX, mEndY), false);

        objectImage.setSorDataInt("flipState", mFlipState);
        objectImage.setSorDataInt("startX", Math.round(posStart.x));
        objectImage.setSorDataInt("startY", Math.round(posStart.y));
        objectImage.setSorDataInt("endX", Math.round(posEnd.x));
        objectImage.setSorDataInt("endY", Math.round(posEnd.y));
    }
}
