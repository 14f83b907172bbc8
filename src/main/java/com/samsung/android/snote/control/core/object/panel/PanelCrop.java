/*
 * Shows a crop frame over a possibly rotated image and lets the user drag its edges, corners or
 * body to choose a crop region. Before each draw it pulls the image bounds, handle bitmap,
 * rotation and saved frame from the PanelManager, rebuilds the frame and its eight handle rects,
 * and sets the object's rect to the frame. Touches are first rotated back into unrotated image
 * space by realPosition. ACTION_DOWN picks a handle code, ACTION_MOVE reshapes handleRect inside
 * mImageRect, and ACTION_UP writes the frame into the object. getImageCropRect and
 * getObjectCropRect turn the finished frame into image-pixel and page coordinates.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.object.ObjectUtil;

public class PanelCrop extends PanelImage {

    /**
     * Handle codes are bit flags: LEFT, RIGHT, TOP and BOTTOM are single bits and each corner is
     * the sum of two, e.g. LEFTTOP 5 = LEFT 1 + TOP 4; MOVE 16 is its own bit, and 0 means nothing
     * is held.
     */
    private static final int BOTTOM = 8;
    private static final int LEFT = 1;
    private static final int LEFTBOTTOM = 9;
    private static final int LEFTTOP = 5;
    private static final int MOVE = 16;
    private static final int RIGHT = 2;
    private static final int RIGHTBOTTOM = 10;
    private static final int RIGHTTOP = 6;
    private static final int TOP = 4;
    protected static final int DEFAULT_RESIZE_ZONE_SIZE = 15;

    private Bitmap handleIcon;
    /**
     * Eight handle rects, each the size of the handle bitmap and centred on a corner or edge
     * midpoint of handleRect; they are both drawn and hit-tested, and initIconRect rebuilds them
     * whenever handleRect changes.
     */
    private RectF handleIconBC;
    private RectF handleIconLB;
    private RectF handleIconLC;
    private RectF handleIconLT;
    private RectF handleIconRB;
    private RectF handleIconRC;
    private RectF handleIconRT;
    private RectF handleIconTC;
    /**
     * Crop frame in unrotated view coordinates; the touch code keeps it inside mImageRect.
     */
    private RectF handleRect;
    /**
     * Image bounds, refreshed from the PanelManager on every onPrepareDraw; rotation is applied
     * about its centre.
     */
    private RectF mImageRect;

    /**
     * Offset from the ACTION_DOWN point to the frame's top-left, so a MOVE drag keeps the frame at
     * the same spot under the finger.
     */
    private float mMoveStartX;
    private float mMoveStartY;
    private final PanelManager mPanelManager;

    /**
     * Rotation in degrees, used by onDraw and by both coordinate conversions.
     */
    private float mRotate;

    /**
     * Handle code chosen on ACTION_DOWN; nonzero means a drag is in progress, and ACTION_UP resets
     * it to 0.
     */
    private int selectIcon = 0;
    /**
     * Half the handle bitmap's size in integer pixels, overwritten by every makeIconRect call.
     */
    private int diffX = 0;
    private int diffY = 0;

    /**
     * Stays null until init runs; onDraw skips the frame and handles while it is null.
     */
    private Paint paint;

    // contructor
    public PanelCrop(Context context, SpenPageDoc page, PanelManager panelManager) {
        super(context, page);
        mPanelManager = panelManager;
    }

    /**
     * Order matters: mImageRect and handleIcon must be read before setCropHandleRect, because the
     * default frame is built from mImageRect and initIconRect reads handleIcon's size.
     */
    protected void onPrepareDraw(Canvas canvas) {
        mImageRect = mPanelManager.getCropPanelRect();
        handleIcon = mPanelManager.getCropHandleIcon();
        mRotate = mPanelManager.getCropPanelRotate();
        setCropHandleRect(mPanelManager.getCropHandleRect());
        // Keeps the object's rect equal to the crop frame, converted with
        // ObjectUtil.convertAbsolute, before the base class prepares its drawing.
        getObject().setRect(ObjectUtil.convertAbsolute(handleRect, false), false);
        super.onPrepareDraw(canvas);
    }

    /**
     * Empty override, so the base class draws no border; the frame drawn in onDraw is the only
     * outline.
     */
    @Override
    protected void onDrawBorder(Canvas canvas, RectF rect, SpenObjectBase object) {
    }

    public void onDeselect() {
    }

    /**
     * Empty override: image replacement is ignored while cropping.
     */
    @Override
    public void changeImage(Bitmap image, int bufLength) {
    }

    @Override
    public void onDraw(Canvas canvas) {

        // paint is non-null only after setCropHandleRect has run init; before that only the base
        // drawing happens.
        if (canvas != null && this.paint != null) {
            // A negative angle is turned into the same turn as a positive one, e.g. -30 becomes
            // 330; the canvas turns about the image centre so the frame and handles line up with
            // the rotated image.
            if (mRotate < 0) {
                canvas.rotate(360 + mRotate, mImageRect.centerX(), mImageRect.centerY());
            } else {
                canvas.rotate(mRotate, mImageRect.centerX(), mImageRect.centerY());
            }

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f);
            int color = 0xFF0099CC;
            paint.setColor(color);
            paint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
            // draw rect
            canvas.drawRect(mImageRect, paint);

            // The crop frame gets a thicker stroke than the image outline drawn just before it.
            paint.setStrokeWidth(4f);
            canvas.drawRect(handleRect, paint);

            // draw control icons
            canvas.drawBitmap(handleIcon, null, handleIconLT, paint);
            // A null source rect draws the whole handle bitmap scaled into each handle rect.
            canvas.drawBitmap(handleIcon, null, handleIconRT, paint);
            canvas.drawBitmap(handleIcon, null, handleIconLB, paint);
            canvas.drawBitmap(handleIcon, null, handleIconRB, paint);
            canvas.drawBitmap(handleIcon, null, handleIconTC, paint);
            canvas.drawBitmap(handleIcon, null, handleIconLC, paint);
            canvas.drawBitmap(handleIcon, null, handleIconRC, paint);
            canvas.drawBitmap(handleIcon, null, handleIconBC, paint);

            // draw image
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Places handles on the four corners and four edge midpoints; e.g. a frame (100,100,300,200)
     * puts TC at (200,100) and LC at (100,150).
     */
    private void initIconRect() {
        handleIconLT = new RectF(makeIconRect(handleRect.left, handleRect.top));
        handleIconRT = new RectF(makeIconRect(handleRect.right, handleRect.top));
        handleIconLB = new RectF(makeIconRect(handleRect.left, handleRect.bottom));
        handleIconRB = new RectF(makeIconRect(handleRect.right, handleRect.bottom));

        handleIconTC = new RectF(makeIconRect(handleRect.left + handleRect.width() / 2, handleRect.top));
        handleIconLC = new RectF(makeIconRect(handleRect.left, handleRect.top + handleRect.height() / 2));
        handleIconRC = new RectF(makeIconRect(handleRect.right, handleRect.top + handleRect.height() / 2));
        handleIconBC = new RectF(makeIconRect(handleRect.left + handleRect.width() / 2, handleRect.bottom));
    }

    /**
     * Centres a bitmap-sized rect on (x,y); e.g. a 40x40 handle at (100,100) gives
     * (80,80,120,120). Integer halving drops odd pixels, so a 41-wide bitmap gives a 40-wide rect.
     */
    private RectF makeIconRect(float x, float y) {
        this.diffX = this.handleIcon.getWidth() / 2;
        this.diffY = this.handleIcon.getHeight() / 2;

        RectF rectf = new RectF();
        rectf.left = x - diffX;
        rectf.right = diffX + x;
        rectf.top = y - diffY;
        rectf.bottom = diffY + y;

        return rectf;
    }

    /**
     * Test order sets priority: corners before edge handles before the frame body, so on a small
     * frame where handles overlap, the corner wins. A touch inside the frame starts a MOVE and
     * records the grab offset. A touch outside the image closes the panel. A touch inside the
     * image but off the frame returns 0, so no drag starts.
     */
    private int checkHandleIconTouch(float touchX, float touchY) {

        int iconCode = 0;

        if (handleIconLT.contains(touchX, touchY)) {
            iconCode = LEFTTOP;
        } else if (handleIconRT.contains(touchX, touchY)) {
            iconCode = RIGHTTOP;
        } else if (handleIconLB.contains(touchX, touchY)) {
            iconCode = LEFTBOTTOM;
        } else if (handleIconRB.contains(touchX, touchY)) {
            iconCode = RIGHTBOTTOM;
        } else if (handleIconTC.contains(touchX, touchY)) {
            iconCode = TOP;
        } else if (handleIconLC.contains(touchX, touchY)) {
            iconCode = LEFT;
        } else if (handleIconRC.contains(touchX, touchY)) {
            iconCode = RIGHT;
        } else if (handleIconBC.contains(touchX, touchY)) {
            iconCode = BOTTOM;
        }
        else if (handleRect.contains(touchX, touchY)) {
            iconCode = MOVE;
            mMoveStartX = touchX-handleRect.left;
            mMoveStartY = touchY-handleRect.top;
        } else if (!mImageRect.contains(touchX, touchY)) {
            close();
        }

        return iconCode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch is rotated back into unrotated image space, so it can be compared directly
        // with the axis-aligned rects.
        PointF realCoord = realPosition(event.getX(), event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            this.selectIcon = checkHandleIconTouch(realCoord.x, realCoord.y);
            if (this.selectIcon != 0) {
                // The context menu stays hidden while a handle is held and comes back on
                // ACTION_UP.
                mPanelManager.setVisibleContextMenu(false);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (this.selectIcon != 0) {
                // Free reshaping happens only while the pointer is inside the image; outside it,
                // only edge handles react and they snap to the image border.
                if (mImageRect.contains(realCoord.x, realCoord.y)) {
                    // Height-to-width ratio before this event, used to keep the aspect ratio on
                    // corner drags; e.g. a 200x100 frame gives 0.5.
                    float ratio = handleRect.height() / handleRect.width();
                    if ((selectIcon & MOVE) == MOVE) {
                        float w = handleRect.width();
                        float h = handleRect.height();
                        // The proposed top-left is the pointer minus the grab offset; the width
                        // and height stay the same.
                        float point_left = realCoord.x - mMoveStartX;
                        float point_top = realCoord.y - mMoveStartY;
                        float point_right = point_left + w;
                        float point_bottom = point_top + h;
                        //cropRect vertical pos check
                        if (((mImageRect.bottom < point_bottom) || (mImageRect.top > point_top))) {
                            //if opoint_top is out of image rect
                            //if point_bottom is out of image rect
                            if ((mImageRect.bottom < point_bottom)
                                    && (handleRect.bottom != mImageRect.bottom)) {
                                // If the frame would pass the image bottom, it is slid flush
                                // against it with the same height; e.g. image bottom 500 and frame
                                // 350..450 give offset 50 and frame 400..500.
                                float offset = mImageRect.bottom - handleRect.bottom;
                                handleRect.bottom = mImageRect.bottom;
                                handleRect.top += offset;
                            }
                            if ((mImageRect.top > point_top)
                                    && (handleRect.top != mImageRect.top)) {
                                // Same clamp for the top; e.g. image top 100 and frame top 120
                                // give offset 20, so the frame moves up by 20.
                                float offset = handleRect.top - mImageRect.top;
                                handleRect.top = mImageRect.top;
                                handleRect.bottom -= offset;
                            }
                        } else {
                            // Each axis is handled on its own, so the frame can still slide along
                            // one axis while it is blocked on the other.
                            handleRect.bottom = point_bottom;
                            handleRect.top = point_top;
                        }
                        //cropRect horizontal pos check
                        if (((mImageRect.right < point_right) || (mImageRect.left > point_left))) {
                            //if point_right is out of image rect
                            //if point_left is out of image rect
                            if ((mImageRect.right < point_right)
                                    && (handleRect.right != mImageRect.right)) {
                                // Horizontal clamp, like the vertical one: the frame sits flush on
                                // the right edge with its width kept.
                                float offset = mImageRect.right - handleRect.right;
                                handleRect.right = mImageRect.right;
                                handleRect.left += offset;
                            }
                            if ((mImageRect.left > point_left)
                                    && (handleRect.left != mImageRect.left)) {
                                // Left clamp: the frame shifts left by the gap so it sits on the
                                // image's left edge.
                                float offset = handleRect.left - mImageRect.left;
                                handleRect.left = mImageRect.left;
                                handleRect.right -= offset;
                            }
                        } else {
                            handleRect.right = point_right;
                            handleRect.left = point_left;
                        }
                    } else if (selectIcon == LEFT) {
                        // An edge drag moves one side only and is ignored if it would cross the
                        // opposite side; there is no minimum size here.
                        if (realCoord.x < handleRect.right) {
                            handleRect.left = realCoord.x;
                        }
                    } else if (selectIcon == TOP) {
                        if (realCoord.y < handleRect.bottom) {
                            handleRect.top = realCoord.y;
                        }
                    } else if (selectIcon == RIGHT) {
                        if (realCoord.x > handleRect.left) {
                            handleRect.right = realCoord.x;
                        }
                    } else if (selectIcon == BOTTOM) {
                        if (realCoord.y > handleRect.top) {
                            handleRect.bottom = realCoord.y;
                        }
                    } else if (selectIcon == LEFTTOP) {
                        if ((realCoord.x < handleRect.right)
                                && (realCoord.y < handleRect.bottom)) {
                            //if selectIcon is corner resize, resize with keep ratio
                            float offset_x = handleRect.left - realCoord.x;
                            float offset_y = handleRect.top - realCoord.y;
                            // Offsets are positive when the pointer lies outside the corner. The
                            // larger one sets the new corner, and the other axis follows ratio.
                            // E.g. frame (100,100,300,200), ratio 0.5 and pointer (80,95) give
                            // offsets 20 and 5, so x wins: point (80,90), frame 220x110, ratio
                            // kept.
                            float point_x = handleRect.left
                                    - ((offset_x > offset_y) ? offset_x : (offset_y / ratio));
                            float point_y = handleRect.top
                                    - ((offset_x > offset_y) ? (offset_x * ratio) : offset_y);
                            //cropRect size check
                            if ((point_x > handleRect.right - 4.0f)
                                    || (point_y > handleRect.bottom - 4.0f)
                                    || (point_x < mImageRect.left)
                                    || (point_y < mImageRect.top)) {
                                //if point_x is smaller know size
                                //if point_y is smaller know size
                                //if point_x is out of image rect(left)
                                //if point_y is out of image rect(top)
                                //nothing to do
                            } else {
                                // Applied only if the frame keeps more than 4 px on each axis and
                                // stays inside the image; otherwise this event changes nothing.
                                handleRect.top = point_y;
                                handleRect.left = point_x;
                            }
                        }
                    } else if (selectIcon==RIGHTTOP) {
                        if ((realCoord.x > handleRect.left)
                                && (realCoord.y < handleRect.bottom)) {
                            float offset_x = handleRect.right - realCoord.x;
                            float offset_y = handleRect.top - realCoord.y;

                            // Mirrored rule for the top-right: whichever is larger, the rightward
                            // or the upward pointer distance, sets the corner, and the other axis
                            // follows ratio.
                            float point_x = handleRect.right
                                    - ((offset_y < -offset_x) ? offset_x : (-offset_y / ratio));
                            float point_y = handleRect.top
                                    - ((offset_y < -offset_x) ? -offset_x * ratio : offset_y);
                            //cropRect size check
                            if ((point_x < (handleRect.left + 4.0f))
                                    || (point_y > (handleRect.bottom - 4.0f))
                                    || (point_x > mImageRect.right)
                                    || (point_y < mImageRect.top)) {
                                //if point_x is smaller know size
                                //if point_y is smaller know size
                                //if point_x is out of image rect(right)
                                //if point_y is out of image rect(top)
                                //nothing to do
                            } else {
                                handleRect.top = point_y;
                                handleRect.right = point_x;
                            }
                        }
                    } else if (selectIcon == LEFTBOTTOM) {
                        if ((realCoord.x < handleRect.right)
                                && (realCoord.y > handleRect.top)) {
                            float offset_x = handleRect.left - realCoord.x;
                            float offset_y = handleRect.bottom - realCoord.y;

                            // Mirrored rule for the bottom-left: the larger of the leftward and
                            // downward distances sets the corner.
                            float point_x = handleRect.left
                                    - ((offset_x > -offset_y) ? offset_x : (-offset_y / ratio));
                            float point_y = handleRect.bottom
                                    -((offset_x > -offset_y) ? -offset_x * ratio : offset_y);
                            //cropRect size check
                            if ((point_x > handleRect.right - 4.0f)
                                    || (point_y < handleRect.top + 4.0f)
                                    || (point_x < mImageRect.left)
                                    || (point_y > mImageRect.bottom)) {
                                //if point_x is smaller know size
                                //if point_y is smaller know size
                                //if point_x is out of image rect(left)
                                //if point_y is out of image rect(bottom)
                                //nothing to do
                            } else {
                                handleRect.left = point_x;
                                handleRect.bottom = point_y;
                            }
                        }
                    } else if (selectIcon == RIGHTBOTTOM) {
                        if ((realCoord.x > handleRect.left)
                                && (realCoord.y > handleRect.top)) {
                            float offset_x = handleRect.right - realCoord.x;
                            float offset_y = handleRect.bottom - realCoord.y;

                            // For the bottom-right, offsets are negative when the pointer is
                            // outside; e.g. frame (100,100,300,200), ratio 0.5 and pointer
                            // (320,205) give -20 and -5, so x wins: point (320,210).
                            float point_x = handleRect.right
                                    - ((offset_x < offset_y) ? offset_x : (offset_y / ratio));
                            float point_y = handleRect.bottom
                                    - ((offset_x < offset_y) ? (offset_x * ratio) : offset_y);
                            //cropRect size check
                            if ((point_x < handleRect.left + 4.0f)
                                    || (point_y < handleRect.top + 4.0f)
                                    || (point_x > mImageRect.right)
                                    || (point_y > mImageRect.bottom)) {
                                //if point_x is smaller know size
                                //if point_y is smaller know size
                                //if point_x is out of image rect(right)
                                //if point_y is out of image rect(bottom)
                                //nothing to do
                            } else {
                                handleRect.right = point_x;
                                handleRect.bottom = point_y;
                            }
                        }
                    }
                    // Handle rects are rebuilt and a redraw is requested after every move event,
                    // even when the change was rejected.
                    initIconRect();
                    invalidate();
                } else if ((selectIcon & MOVE) != MOVE) {
                    if (selectIcon == LEFT) {
                        if (realCoord.x < handleRect.right) {
                            handleRect.left = mImageRect.left;
                        }
                    } else if (selectIcon == TOP) {
                        if (realCoord.y < handleRect.bottom) {
                            handleRect.top = mImageRect.top;
                        }
                    } else if (selectIcon == RIGHT) {
                        if (realCoord.x > handleRect.left) {
                            handleRect.right = mImageRect.right;
                        }
                    } else if (selectIcon == BOTTOM) {
                        if (realCoord.y > handleRect.top) {
                            handleRect.bottom = mImageRect.bottom;
                        }
                    }
                    initIconRect();
                    invalidate();
                }
            }
        }
        // Releasing ends the drag, commits the frame through objectChanged and shows the context
        // menu again.
        if (this.selectIcon != 0 && event.getAction() == MotionEvent.ACTION_UP) {
            this.selectIcon = 0;
            this.objectChanged();
            mPanelManager.setVisibleContextMenu(true);
        }
        // Every event is consumed, whether or not a handle was hit.
        return true;
    }

    /**
     * Rotates the point by -mRotate about the image centre, undoing the canvas rotation in onDraw;
     * e.g. with 90 degrees and the centre at the origin, touch (0,10) maps to (10,0).
     */
    private PointF realPosition(float touchX, float touchY) {
        PointF pos = new PointF();
        float mImageCenterX;
        float mImageCenterY;
        mImageCenterX = mImageRect.centerX();
        mImageCenterY = mImageRect.centerY();
        double angleRadian = Math.toRadians(-mRotate);
        pos.x = (float) (Math.cos(angleRadian) * (touchX - mImageCenterX) - Math.sin(angleRadian) * (touchY - mImageCenterY));
        pos.y = (float) (Math.sin(angleRadian) * (touchX - mImageCenterX) + Math.cos(angleRadian) * (touchY - mImageCenterY));
        pos.x = pos.x + mImageCenterX;
        pos.y = pos.y + mImageCenterY;
        return pos;
    }

    /**
     * The opposite turn: rotates an unrotated point by +mRotate about the image centre into
     * on-screen position.
     */
    private PointF virtualPosition(float x, float y) {
        PointF pos = new PointF();
        float mImageCenterX;
        float mImageCenterY;
        mImageCenterX = mImageRect.centerX();
        mImageCenterY = mImageRect.centerY();
        double angleRadian = Math.toRadians(mRotate);
        pos.x = (float) (Math.cos(angleRadian) * (x - mImageCenterX) - Math.sin(angleRadian) * (y - mImageCenterY));
        pos.y = (float) (Math.sin(angleRadian) * (x - mImageCenterX) + Math.cos(angleRadian) * (y - mImageCenterY));
        pos.x = pos.x + mImageCenterX;
        pos.y = pos.y + mImageCenterY;
        return pos;
    }

    /**
     * A null or zero-sized rect gives a default frame with half the image's width and height,
     * centred; e.g. image (0,0,400,200) gives (100,50,300,150). mImageRect must already be set on
     * that path, and init needs handleIcon.
     */
    public void setCropHandleRect(RectF rectf) {
        if (rectf == null || rectf.width() == 0 || rectf.height() == 0) {
            RectF imageRect = mImageRect;
            RectF objectRect = new RectF();
            objectRect.left = (imageRect.right + imageRect.left) / 2 - imageRect.width() / 4;
            objectRect.right = (imageRect.right + imageRect.left) / 2 + imageRect.width() / 4;
            objectRect.top = (imageRect.top + imageRect.bottom) / 2 - imageRect.height() / 4;
            objectRect.bottom = (imageRect.top + imageRect.bottom) / 2 + imageRect.height() / 4;
            handleRect = objectRect;
        } else {
            handleRect = new RectF(rectf);
        }
        init();
    }

    /**
     * Makes a new Paint on every call and rebuilds the handle rects once a frame exists.
     */
    private void init() {
        this.paint = new Paint();
        if(this.handleRect != null) {
            this.initIconRect();
        }
    }

    /**
     * Writes handleRect into the rect from getRect, then notifies the base class of the change.
     */
    private void objectChanged() {
        RectF rectf = getRect();
        rectf.set(handleRect);

        super.onObjectChanged();
    }

    /**
     * After a resize, the frame takes the new object rect, and the image bounds outside it are
     * scaled by the same factors, so the frame keeps its place in the image. E.g. a frame width
     * going from 100 to 200 gives Mul_x 2, and an image edge 50 left of the frame ends up 100 left
     * of it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if(this.handleRect != null) {
            RectF objectRect = new RectF(getRect());

            float Mul_x = objectRect.width() / handleRect.width();
            float Mul_y = objectRect.height() / handleRect.height();
            mImageRect.left = objectRect.left - (handleRect.left - mImageRect.left) * Mul_x;
            mImageRect.right = objectRect.right + (mImageRect.right - handleRect.right) * Mul_x;
            mImageRect.top = objectRect.top - (handleRect.top - mImageRect.top) * Mul_y;
            mImageRect.bottom = objectRect.bottom + (mImageRect.bottom - handleRect.bottom) * Mul_y;

            handleRect.set(objectRect);

            this.initIconRect();
            invalidate();
        }
    }

    /**
     * Maps the frame into the crop image's pixels: its offset from the image's top-left times the
     * size ratio. E.g. an image 1000 wide shown 500 wide gives Mul_x 2, so a frame 100 in from the
     * left gives left 200. Values are truncated to int.
     */
    public Rect getImageCropRect() {
        RectF imageRectF = mPanelManager.getCropImageRect();

        float Mul_x = imageRectF.width() / mImageRect.width();
        float Mul_y = imageRectF.height() / mImageRect.height();

        Rect rect = new Rect();

        rect.left = (int) ((handleRect.left - mImageRect.left) * Mul_x);
        rect.top = (int) ((handleRect.top - mImageRect.top) * Mul_y);
        rect.right = (int) ((handleRect.right - mImageRect.left) * Mul_x);
        rect.bottom = (int) ((handleRect.bottom - mImageRect.top) * Mul_y);

        return rect;
    }

    /**
     * Frame corners are rotated forward about the image centre, then rotated back by -mRotate
     * about the frame's own rotated centre. This gives an axis-aligned rect of the frame's size at
     * the frame's on-screen position, converted with ObjectUtil.convertAbsolute.
     */
    public RectF getObjectCropRect() {
        RectF rect = new RectF();

        PointF leftTop = virtualPosition(handleRect.left, handleRect.top);
        PointF rightBot = virtualPosition(handleRect.right, handleRect.bottom);
        PointF cen = virtualPosition(handleRect.centerX(), handleRect.centerY());

        float mImageCenterX = cen.x;
        float mImageCenterY = cen.y;

        double angleRadian = Math.toRadians(-mRotate);

        PointF pos = new PointF();
        pos.x = (float) (Math.cos(angleRadian) * (leftTop.x - mImageCenterX) - Math.sin(angleRadian) * (leftTop.y - mImageCenterY));
        pos.y = (float) (Math.sin(angleRadian) * (leftTop.x - mImageCenterX) + Math.cos(angleRadian) * (leftTop.y - mImageCenterY));

        rect.left = pos.x + mImageCenterX;
        rect.top = pos.y + mImageCenterY;

        pos.x = (float) (Math.cos(angleRadian) * (rightBot.x - mImageCenterX) - Math.sin(angleRadian) * (rightBot.y - mImageCenterY));
        pos.y = (float) (Math.sin(angleRadian) * (rightBot.x - mImageCenterX) + Math.cos(angleRadian) * (rightBot.y - mImageCenterY));

        rect.right = pos.x + mImageCenterX;
        rect.bottom = pos.y + mImageCenterY;

        return ObjectUtil.convertAbsolute(rect, false);
    }

    /**
     * After the base close, the crop rect is restored only in crop mode, while the crop-first
     * state is always cleared.
     */
    @Override
    public void close() {
        super.close();

        if (mPanelManager.isCropMode()) {
            mPanelManager.resoreCropRect();
        }
        mPanelManager.setCropStateFirst(false);
    }
}
