/*
 * Lets the user drag a crop rectangle over an image object that may be rotated, and draws the
 * object outline, the crop outline and eight handle bitmaps. onPrepareDraw reads bounds, rotation,
 * the handle bitmap and the editor from the shared ObjectContextMenu, and seeds the crop rect once
 * from the menu's crop bounds or a centered default; objectRect stays null until then, so touches
 * and draws depend on it having run. onTouchEvent turns each touch into the object's unrotated
 * frame, hit-tests the handles, edits cropRect and rebuilds the handle rects. On release it writes
 * the crop into the control rect through applyCropRect. getImageCropRect and getObjectCropRect
 * convert the finished crop into image pixels and page coordinates.
 */
package com.samsung.android.snote.control.core.element.control;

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
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;

public final class CropControl extends ImageControl {
    /**
     * Smallest crop width or height allowed, used by edge drags and by the default crop; it is
     * static, so every instance shares it and each constructor reloads it from the dimension
     * resource.
     */
    private static float cropMinSize;
    /**
     * The eight handle rects are kept in the same unrotated frame as cropRect and serve both
     * drawing and hit-testing; updateHandleRects rebuilds them whenever cropRect changes, so they
     * go stale if that call is skipped.
     */
    private RectF topLeftHandle;
    private RectF bottomLeftHandle;
    private RectF topRightHandle;
    private RectF bottomRightHandle;
    private RectF topCenterHandle;
    private RectF leftCenterHandle;
    private RectF rightCenterHandle;
    private RectF bottomCenterHandle;
    /**
     * The crop being edited, in the same unrotated coordinates as objectRect; it is created once
     * by setCropHandleRect and then changed in place by drags and resizes.
     */
    private RectF cropRect;
    /**
     * Copy of cropRect taken on ACTION_DOWN; onSizeChanged restores it if the size changes while a
     * finger is down, and it is cleared on every other action.
     */
    private RectF cropRectBackup;
    /**
     * Assigned by reference from state.objectBounds, so the in-place edits in onSizeChanged also
     * change the menu's RectF.
     */
    private RectF objectRect;
    /**
     * Bit flags for what is being dragged: 0x01 left, 0x02 right, 0x04 top, 0x08 bottom, 0x10
     * whole rect; corners combine two edges, e.g. top-left 0x05 = 0x01 | 0x04, and 0 means no
     * drag.
     */
    private int dragMode = 0;
    /**
     * Distance from the crop's top-left corner to the touch at ACTION_DOWN, so a move keeps the
     * rect under the finger at the same grip point.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Half the handle bitmap size in whole pixels, refreshed by createHandleRect on every call.
     */
    private int handleHalfWidth = 0;
    private int handleHalfHeight = 0;
    private Bitmap handleBitmap;
    private Paint strokePaint;
    /**
     * Four segments of (x0, y0, x1, y1) each, giving the 16 floats that drawLines needs for a
     * closed rectangle; both arrays are reused across draws.
     */
    float[] objectLinePoints = new float[16];
    float[] cropLinePoints = new float[16];
    /**
     * Shared menu state that supplies bounds, rotation, the handle icon and the editor, and
     * receives setNoteEnabled around drags.
     */
    private final ObjectContextMenu state;

    /**
     * Rotation of the object in degrees, applied around the center of objectRect.
     */
    private float rotation;
    private boolean touching;

    public CropControl(Context context, SpenPageDoc pageDoc, ObjectContextMenu menu) {
        super(context, pageDoc);

        this.state = menu;
        // getDimension returns the dimension already scaled to pixels for the current display.
        CropControl.cropMinSize = getResources().getDimension(R.dimen.crop_min_size);
    }

    @Override
    protected final void onPrepareDraw(Canvas canvas) {
        // Reads the current state from the menu before each draw, the crop rect only before the
        // first, so that later draws keep the drags. Handle rects depend on handleBitmap, so it
        // must be set before setCropHandleRect.
        handleBitmap = state.handlerIcon;
        objectRect = state.objectBounds;
        rotation = state.rotationAngle;
        if (cropRect == null) {
            setCropHandleRect(state.cropBounds);
        }
        // Pushes the current crop, converted by ImageUtil for the editor, into the object's rect
        // on every draw, so the object shows only the cropped area even while dragging.
        getObject().setRect(ImageUtil.convertRect(cropRect, false, state.noteEditor), false);
        invalidate();
        super.onPrepareDraw(canvas);
    }

    @Override
    public final void applyBitmap(Bitmap image, float defaultSize) {
        // Empty
    }

    @Override
    public final void onImageChanged() {
        // Empty
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // strokePaint is created only in setCropHandleRect, so until the first onPrepareDraw has
        // seeded the crop, only the base drawing is done.
        if (canvas == null || strokePaint == null) {
            super.onDraw(canvas);
            return;
        }

        // A negative angle is turned into its positive equivalent, e.g. -30 becomes 330, which
        // gives the same rotation; all following drawing happens in the object's unrotated frame.
        if (rotation < 0) {
            canvas.rotate(360.0f + rotation, objectRect.centerX(), objectRect.centerY());
        } else {
            canvas.rotate(rotation, objectRect.centerX(), objectRect.centerY());
        }

        // draw line
        strokePaint.setStrokeWidth(1);

        // Segments run top, right, bottom and left, each ending where the next one starts.
        objectLinePoints[0] = objectRect.left;
        objectLinePoints[1] = objectRect.top;
        objectLinePoints[2] = objectRect.right;
        objectLinePoints[3] = objectRect.top;
        objectLinePoints[4] = objectRect.right;
        objectLinePoints[5] = objectRect.top;
        objectLinePoints[6] = objectRect.right;
        objectLinePoints[7] = objectRect.bottom;
        objectLinePoints[8] = objectRect.right;
        objectLinePoints[9] = objectRect.bottom;
        objectLinePoints[10] = objectRect.left;
        objectLinePoints[11] = objectRect.bottom;
        objectLinePoints[12] = objectRect.left;
        objectLinePoints[13] = objectRect.bottom;
        objectLinePoints[14] = objectRect.left;
        objectLinePoints[15] = objectRect.top;

        canvas.drawLines(objectLinePoints, strokePaint);

        strokePaint.setStrokeWidth(4);

        // Same layout as the object outline, but built from cropRect.
        cropLinePoints[0] = cropRect.left;
        cropLinePoints[1] = cropRect.top;
        cropLinePoints[2] = cropRect.right;
        cropLinePoints[3] = cropRect.top;
        cropLinePoints[4] = cropRect.right;
        cropLinePoints[5] = cropRect.top;
        cropLinePoints[6] = cropRect.right;
        cropLinePoints[7] = cropRect.bottom;
        cropLinePoints[8] = cropRect.right;
        cropLinePoints[9] = cropRect.bottom;
        cropLinePoints[10] = cropRect.left;
        cropLinePoints[11] = cropRect.bottom;
        cropLinePoints[12] = cropRect.left;
        cropLinePoints[13] = cropRect.bottom;
        cropLinePoints[14] = cropRect.left;
        cropLinePoints[15] = cropRect.top;

        canvas.drawLines(cropLinePoints, strokePaint);

        // draw crop handle
        canvas.drawBitmap(handleBitmap, null, topLeftHandle, strokePaint);
        canvas.drawBitmap(handleBitmap, null, topRightHandle, strokePaint);
        canvas.drawBitmap(handleBitmap, null, bottomLeftHandle, strokePaint);
        canvas.drawBitmap(handleBitmap, null, bottomRightHandle, strokePaint);

        // Midpoint handles are drawn after the corners, so where they overlap on a small crop the
        // midpoint bitmaps end up on top.
        canvas.drawBitmap(handleBitmap, null, topCenterHandle, strokePaint);
        canvas.drawBitmap(handleBitmap, null, leftCenterHandle, strokePaint);
        canvas.drawBitmap(handleBitmap, null, rightCenterHandle, strokePaint);
        canvas.drawBitmap(handleBitmap, null, bottomCenterHandle, strokePaint);

        super.onDraw(canvas);
    }

    /**
     * Rebuilds all eight handle rects, four at the corners and four at the edge midpoints,
     * centered on cropRect; every change to cropRect must be followed by this call.
     */
    private void updateHandleRects() {
        topLeftHandle = new RectF(createHandleRect(cropRect.left, cropRect.top));
        topRightHandle = new RectF(createHandleRect(cropRect.right, cropRect.top));
        bottomLeftHandle = new RectF(createHandleRect(cropRect.left, cropRect.bottom));
        bottomRightHandle = new RectF(createHandleRect(cropRect.right, cropRect.bottom));

        // E.g. for a crop from left 100 to right 300, the top and bottom center handles sit at x =
        // 100 + 200 / 2 = 200.
        topCenterHandle = new RectF(createHandleRect(cropRect.left + (cropRect.width() / 2), cropRect.top));
        leftCenterHandle = new RectF(createHandleRect(cropRect.left, cropRect.top + (cropRect.height() / 2)));
        rightCenterHandle = new RectF(createHandleRect(cropRect.right, cropRect.top + (cropRect.height() / 2)));
        bottomCenterHandle = new RectF(
                createHandleRect(cropRect.left + (cropRect.width() / 2), cropRect.bottom));
    }

    /**
     * Returns a rect the size of the handle bitmap, centered on the point.
     */
    private RectF createHandleRect(float centerX, float centerY) {
        // Integer division truncates, so a 41-pixel-wide icon gives a half width of 20 and a
        // handle rect 40 wide.
        handleHalfWidth = handleBitmap.getWidth() / 2;
        handleHalfHeight = handleBitmap.getHeight() / 2;

        RectF handleRect = new RectF();

        handleRect.left = centerX - handleHalfWidth;
        handleRect.right = centerX + handleHalfWidth;
        handleRect.top = centerY - handleHalfHeight;
        handleRect.bottom = centerY + handleHalfHeight;

        return handleRect;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Every touch is reported as handled, including touches that miss the crop and close the
        // control.
        boolean consumed = true;

        final float eventX = event.getX();
        final float eventY = event.getY();

        PointF pt = new PointF();

        float centerX = objectRect.centerX();
        float centerY = objectRect.centerY();
        // Rotates the touch point by -rotation around the object's center, so it can be compared
        // with the unrotated cropRect, objectRect and handle rects; with rotation 0 the point is
        // unchanged.
        double rotateAngle = Math.toRadians(0 - rotation);

        pt.x = (float) (Math.cos(rotateAngle) * (eventX - centerX) - Math.sin(rotateAngle)
                * (eventY - centerY));
        pt.y = (float) (Math.sin(rotateAngle) * (eventX - centerX) + Math.cos(rotateAngle)
                * (eventY - centerY));

        pt.x += centerX;
        pt.y += centerY;

        float touchX;
        float touchY;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Kept so that onSizeChanged can drop a half-finished drag and go back to the crop
                // as it was at touch-down.
                cropRectBackup = new RectF(cropRect);

                touchX = pt.x;
                touchY = pt.y;

                // Corners are tested before edge midpoints, and both before the crop interior,
                // because on a small crop these rects overlap and the first match wins.
                if (topLeftHandle.contains(touchX, touchY)) {
                    dragMode = 0x05;
                } else if (topRightHandle.contains(touchX, touchY)) {
                    dragMode = 0x06;
                } else if (bottomLeftHandle.contains(touchX, touchY)) {
                    dragMode = 0x09;
                } else if (bottomRightHandle.contains(touchX, touchY)) {
                    dragMode = 0x0A;
                } else if (topCenterHandle.contains(touchX, touchY)) {
                    dragMode = 0x04;
                } else if (leftCenterHandle.contains(touchX, touchY)) {
                    dragMode = 0x01;
                } else if (rightCenterHandle.contains(touchX, touchY)) {
                    dragMode = 0x02;
                } else if (bottomCenterHandle.contains(touchX, touchY)) {
                    dragMode = 0x08;
                } else if (cropRect.contains(touchX, touchY)) {
                    dragMode = 0x10;
                    // Grip offset for a whole-rect move, e.g. a touch at (150, 130) on a crop at
                    // (100, 100) stores (50, 30).
                    offsetX = (touchX - cropRect.left);
                    offsetY = (touchY - cropRect.top);
                } else {
                    // A touch outside both the crop and the object closes the control; a touch
                    // inside the object but outside the crop starts no drag.
                    if (!objectRect.contains(touchX, touchY)) {
                        close();
                    }
                    dragMode = 0;
                }

                // Note input is turned off for the whole drag and turned on again on ACTION_UP or
                // ACTION_CANCEL.
                if (dragMode != 0) {
                    state.setNoteEnabled(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                if (dragMode != 0) {
                    // aspect ratio
                    float aspectRatio = cropRect.height() / cropRect.width();

                    // While the finger is over the object, the crop follows it; once the finger
                    // leaves the object, the dragged edges snap to the object's bounds instead.
                    if (objectRect.contains(pt.x, pt.y)) {
                        // move
                        if ((dragMode & 0x10) == 0x10) {
                            float cropRectWidth = cropRect.width();
                            float cropRectHeight = cropRect.height();
                            float rectLeft = pt.x - offsetX;
                            float rectRight = rectLeft + cropRectWidth;
                            float rectTop = pt.y - offsetY;
                            float rectBottom = rectTop + cropRectHeight;

                            // If the proposed rect would cross the object's top or bottom, it is
                            // moved flush against that edge at its current size instead. E.g.
                            // object bottom 500, crop 300 to 400 and proposed bottom 520: value =
                            // 100 gives a crop of 400 to 500; if it already touches the edge, it
                            // stays.
                            if (objectRect.bottom < rectBottom || objectRect.top > rectTop) {
                                if (objectRect.bottom < rectBottom
                                        && cropRect.bottom != objectRect.bottom) {
                                    float value = objectRect.bottom - cropRect.bottom;
                                    cropRect.bottom = objectRect.bottom;
                                    cropRect.top = cropRect.top + value;
                                }
                                if (objectRect.top > rectTop && cropRect.top != objectRect.top) {
                                    float value = cropRect.top - objectRect.top;
                                    cropRect.top = objectRect.top;
                                    cropRect.bottom = cropRect.bottom - value;
                                }
                            } else {
                                cropRect.bottom = rectBottom;
                                cropRect.top = rectTop;
                            }

                            // Same clamping for the horizontal direction, done on its own so the
                            // rect can still slide along an edge it touches.
                            if (objectRect.right < rectRight || objectRect.left > rectLeft) {
                                if (objectRect.right < rectRight
                                        && cropRect.right != objectRect.right) {
                                    float value = objectRect.right - cropRect.right;
                                    cropRect.right = objectRect.right;
                                    cropRect.left = cropRect.left + value;
                                }
                                if (objectRect.left > rectLeft && cropRect.left != objectRect.left) {
                                    float value = cropRect.left - objectRect.left;
                                    cropRect.left = objectRect.left;
                                    cropRect.right = cropRect.right - value;
                                }
                            } else {
                                cropRect.right = rectRight;
                                cropRect.left = rectLeft;
                            }
                        } else if (dragMode == 0x01) {
                            // Edge drags move only their own edge, and only while at least
                            // cropMinSize remains between it and the opposite edge; otherwise the
                            // edge stays where it is.
                            if (pt.x < (cropRect.right - cropMinSize)) {
                                cropRect.left = pt.x;
                            }
                        } else if (dragMode == 0x04) {
                            if (pt.y < (cropRect.bottom - cropMinSize)) {
                                cropRect.top = pt.y;
                            }
                        } else if (dragMode == 0x02) {
                            if (pt.x > (cropRect.left + cropMinSize)) {
                                cropRect.right = pt.x;
                            }
                        } else if (dragMode == 0x08) {
                            if (pt.y > (cropRect.top + cropMinSize)) {
                                cropRect.bottom = pt.y;
                            }
                        } else if (dragMode == 0x05) {
                            // Top-left corner drag: the larger of the two pointer offsets drives
                            // the move, and the other side follows through aspectRatio. E.g. crop
                            // (100, 100, 300, 200) has ratio 0.5; a pointer at (80, 95) gives
                            // changeX 20 and changeY 5, so the new corner is (80, 90) and the crop
                            // becomes 220 x 110, still at ratio 0.5.
                            if (pt.x < (cropRect.right - cropMinSize)
                                    && pt.y < (cropRect.bottom - cropMinSize)) {

                                float changeX = cropRect.left - pt.x;
                                float changeY = cropRect.top - pt.y;

                                float newX;
                                float newY;

                                if (changeX > changeY) {
                                    newX = cropRect.left - changeX;
                                    newY = cropRect.top - (changeX * aspectRatio);
                                } else {
                                    // changeX <= changeY
                                    newX = cropRect.left - (changeY / aspectRatio);
                                    newY = cropRect.top - changeY;
                                }

                                // The new corner is applied only if it keeps 4 pixels from the
                                // opposite edges and stays inside objectRect; otherwise this move
                                // leaves the crop unchanged.
                                if (newX <= cropRect.right - 4 && newY <= cropRect.bottom - 4
                                        && newX >= objectRect.left && newY >= objectRect.top) {
                                    cropRect.left = newX;
                                    cropRect.top = newY;
                                }
                            }
                        } else if (dragMode == 0x06) {
                            // Top-right corner: mirrored on the x axis, so a pointer further right
                            // gives a negative changeX, and -changeX is compared with changeY.
                            if (pt.x > (cropRect.left + cropMinSize)
                                    && pt.y < (cropRect.bottom - cropMinSize)) {

                                float changeX = cropRect.right - pt.x;
                                float changeY = cropRect.top - pt.y;

                                float newX;
                                float newY;

                                if (changeY < -changeX) {
                                    newX = cropRect.right - changeX;
                                    newY = cropRect.top - (-changeX * aspectRatio);
                                } else {
                                    newX = cropRect.right - (-changeY / aspectRatio);
                                    newY = cropRect.top - changeY;
                                }

                                if (newX >= cropRect.left - 4 && newY <= cropRect.bottom - 4
                                        && newX <= objectRect.right && newY >= objectRect.top) {
                                    cropRect.right = newX;
                                    cropRect.top = newY;
                                }
                            }
                        } else if (dragMode == 0x09) {
                            // Bottom-left corner: mirrored on the y axis, so the height change
                            // uses -aspectRatio and the result must stay above objectRect.bottom.
                            if (pt.x < (cropRect.right - cropMinSize)
                                    && pt.y > (cropRect.top + cropMinSize)) {

                                float changeX = cropRect.left - pt.x;
                                float changeY = cropRect.bottom - pt.y;

                                float newX;
                                float newY;

                                if (changeX > -changeY) {
                                    newX = cropRect.left - changeX;
                                    newY = cropRect.bottom - (changeX * -aspectRatio);
                                } else {
                                    // changeX <= -changeY
                                    newX = cropRect.left - (changeY / -aspectRatio);
                                    newY = cropRect.bottom - changeY;
                                }

                                if (newX <= cropRect.right - 4 && newY >= cropRect.top - 4
                                        && newX >= objectRect.left && newY <= objectRect.bottom) {
                                    cropRect.left = newX;
                                    cropRect.bottom = newY;
                                }
                            }
                        } else if (dragMode == 0x0A) {
                            // Bottom-right corner: both offsets shrink as the pointer moves
                            // outward, so the smaller (more negative) one drives the resize.
                            if (pt.x > (cropRect.left + cropMinSize)
                                    && pt.y > (cropRect.top + cropMinSize)) {

                                float changeX = cropRect.right - pt.x;
                                float changeY = cropRect.bottom - pt.y;

                                float newX;
                                float newY;

                                if (changeX < changeY) {
                                    newX = cropRect.right - changeX;
                                    newY = cropRect.bottom - (changeX * aspectRatio);
                                } else {
                                    newX = cropRect.right - (changeY / aspectRatio);
                                    newY = cropRect.bottom - changeY;
                                }

                                if (newX >= cropRect.left - 4 && newY >= cropRect.top - 4
                                        && newX <= objectRect.right && newY <= objectRect.bottom) {
                                    cropRect.right = newX;
                                    cropRect.bottom = newY;
                                }
                            }
                        }
                        // The handles are rebuilt after every move inside the object, even when
                        // the crop did not change.
                        updateHandleRects();
                        invalidate();
                    } else {
                        // resize
                        if ((dragMode & 0x10) != 0x10) {
                            // Each edge handle jumps straight to the matching object edge, but
                            // only if the pointer is still at least cropMinSize past the opposite
                            // crop edge.
                            if (dragMode == 0x01) {
                                // middle left
                                if (pt.x < cropRect.right - cropMinSize) {
                                    cropRect.left = objectRect.left;
                                }
                            } else if (dragMode == 0x04) {
                                // middle top
                                if (pt.y < cropRect.bottom - cropMinSize) {
                                    cropRect.top = objectRect.top;
                                }
                            } else if (dragMode == 0x02) {
                                // middle right
                                if (pt.x > cropRect.left + cropMinSize) {
                                    cropRect.right = objectRect.right;
                                }
                            } else if (dragMode == 0x08) {
                                // middle bottom
                                if (pt.y > cropRect.top + cropMinSize) {
                                    cropRect.bottom = objectRect.bottom;
                                }
                            } else if (dragMode == 0x05) {
                                // left top
                                if (pt.y > objectRect.bottom || pt.x > objectRect.right) {
                                    // do nothing
                                } else {
                                    // The corner is pushed toward the object's corner until one
                                    // side meets the object, and the other side moves by the
                                    // matching amount to keep the ratio. E.g. crop left 100, top
                                    // 100, object left 0, top 80, ratio 0.5: 100 * 0.5 = 50 is not
                                    // below 20, so top becomes 80 and left becomes 100 - 20 / 0.5
                                    // = 60.
                                    float changeX = cropRect.left - objectRect.left;
                                    float changeY = cropRect.top - objectRect.top;

                                    if (changeX * aspectRatio < changeY) {
                                        cropRect.left = objectRect.left;
                                        cropRect.top = cropRect.top - (changeX * aspectRatio);
                                    } else {
                                        cropRect.left = cropRect.left - (changeY / aspectRatio);
                                        cropRect.top = objectRect.top;
                                    }
                                }
                            } else if (dragMode == 0x06) {
                                // right top
                                if (pt.y > objectRect.bottom || pt.x < objectRect.left) {
                                    // do nothing
                                } else {
                                    // Same rule for the top-right corner, using the gap to the
                                    // object's right edge.
                                    float changeX = cropRect.right - objectRect.right;
                                    float changeY = cropRect.top - objectRect.top;

                                    if (-changeX * aspectRatio < changeY) {
                                        cropRect.right = objectRect.right;
                                        cropRect.top = cropRect.top - (-changeX * aspectRatio);
                                    } else {
                                        cropRect.right = cropRect.right - (-changeY / aspectRatio);
                                        cropRect.top = objectRect.top;
                                    }
                                }
                            } else if (dragMode == 0x09) {
                                // left bottom
                                if (pt.y < objectRect.top || pt.x > objectRect.right) {
                                    // do nothing
                                } else {
                                    // Same rule for the bottom-left corner, using the gap to the
                                    // object's bottom edge.
                                    float changeX = cropRect.left - objectRect.left;
                                    float changeY = cropRect.bottom - objectRect.bottom;

                                    if (changeX * aspectRatio < -changeY) {
                                        cropRect.left = objectRect.left;
                                        cropRect.bottom = cropRect.bottom
                                                - (-changeX * aspectRatio);
                                    } else {
                                        cropRect.left = cropRect.left - (-changeY / aspectRatio);
                                        cropRect.bottom = objectRect.bottom;
                                    }
                                }
                            } else if (dragMode == 0x0A) {
                                // right bottom
                                if (pt.y < objectRect.top || pt.x < objectRect.left) {
                                    // do nothing
                                } else {
                                    // Same rule for the bottom-right corner, using the gaps to the
                                    // object's right and bottom edges.
                                    float changeX = cropRect.right - objectRect.right;
                                    float changeY = cropRect.bottom - objectRect.bottom;

                                    if (-changeX * aspectRatio < -changeY) {
                                        cropRect.right = objectRect.right;
                                        cropRect.bottom = cropRect.bottom - (changeX * aspectRatio);
                                    } else {
                                        cropRect.right = cropRect.right - (changeY / aspectRatio);
                                        cropRect.bottom = objectRect.bottom;
                                    }
                                }
                            }
                            // Rebuilt only for handle drags, because a whole-rect move outside the
                            // object changes nothing.
                            updateHandleRects();
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a real drag is committed and turns note input back on; a plain tap inside
                // the object leaves dragMode at 0 and commits nothing.
                touching = false;
                cropRectBackup = null;
                if (dragMode != 0) {
                    dragMode = 0;
                    // dragMode is cleared before applyCropRect, so a touch that arrives during the
                    // commit sees no drag in progress.
                    applyCropRect();
                    state.setNoteEnabled(true);
                }
                break;
            // On cancel the crop is also applied, and the note is enabled again.
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                cropRectBackup = null;
                if (dragMode != 0) {
                    dragMode = 0;
                    applyCropRect();
                    state.setNoteEnabled(true);
                }
                break;
            default:
                // Other actions, such as extra pointers, end the touching state but keep dragMode,
                // so a drag can go on with later moves.
                touching = false;
                cropRectBackup = null;
                break;
        }
        return consumed;
    }

    /**
     * Rotates (x, y) by +rotation around the object's center, which is the reverse of the touch
     * mapping in onTouchEvent.
     */
    private PointF rotatePoint(float x, float y) {

        PointF pt = new PointF();
        float centerX = objectRect.centerX();
        float centerY = objectRect.centerY();
        double angle = Math.toRadians(rotation);

        pt.x = (float) (Math.cos(angle) * (x - centerX) - Math.sin(angle) * (y - centerY));
        pt.y = (float) (Math.cos(angle) * (y - centerY) + Math.sin(angle) * (x - centerX));

        pt.x += centerX;
        pt.y += centerY;

        return pt;
    }

    /**
     * Seeds cropRect from the given rect, or builds a default one inside objectRect, then creates
     * the stroke paint and the handles; objectRect and handleBitmap must already be set.
     */
    public final void setCropHandleRect(RectF rect) {
        // A null or zero-width or zero-height rect selects the default crop centered in the
        // object.
        if (rect == null || rect.width() == 0 || rect.height() == 0) {
            RectF innerRect = objectRect;
            RectF outerRect = new RectF();

            // Per axis: an object more than twice cropMinSize gets a crop half its size, one no
            // larger than cropMinSize gets its full size, and anything in between gets exactly
            // cropMinSize. E.g. width 400 with a minimum of 100 gives a crop 200 wide, centered.
            if (innerRect.width() > cropMinSize * 2) {
                outerRect.left = ((innerRect.right + innerRect.left) / 2) - (innerRect.width() / 4);
                outerRect.right = ((innerRect.right + innerRect.left) / 2)
                        + (innerRect.width() / 4);
            } else if (innerRect.width() <= cropMinSize) {
                outerRect.left = innerRect.left;
                outerRect.right = innerRect.right;
            } else {
                outerRect.left = ((innerRect.right + innerRect.left) / 2) - (cropMinSize / 2);
                outerRect.right = ((innerRect.right + innerRect.left) / 2) + (cropMinSize / 2);
            }

            if (innerRect.height() > cropMinSize * 2) {
                outerRect.top = ((innerRect.top + innerRect.bottom) / 2) - (innerRect.height() / 4);
                outerRect.bottom = ((innerRect.top + innerRect.bottom) / 2)
                        + (innerRect.height() / 4);
            } else if (innerRect.height() <= cropMinSize) {
                outerRect.top = innerRect.top;
                outerRect.bottom = innerRect.bottom;
            } else {
                outerRect.top = ((innerRect.top + innerRect.bottom) / 2) - (cropMinSize / 2);
                outerRect.bottom = ((innerRect.top + innerRect.bottom) / 2) + (cropMinSize / 2);
            }
            cropRect = outerRect;
        } else {
            cropRect = new RectF(rect);
        }

        // The paint is only created here, so onDraw draws only the base control until this method
        // has run.
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFF0099CC);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);

        // cropRect is set on both branches above, so this check always passes.
        if (cropRect != null) {
            updateHandleRects();
        }
    }

    /**
     * Writes the crop into the RectF returned by getRect() and notifies the base class, which
     * commits the edit for the object.
     */
    private void applyCropRect() {
        RectF newRect = getRect();
        newRect.set(cropRect);
        super.onObjectChanged();
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // On a size change, the crop takes the control's new rect, and the object bounds are
        // rescaled around it so that the crop keeps its place within the image.
        super.onSizeChanged(w, h, oldw, oldh);

        if (cropRect != null) {
            // A size change during a touch throws away the half-finished drag and restores the
            // crop from touch-down before scaling.
            if (touching) {
                if (cropRectBackup != null) {
                    cropRect = cropRectBackup;
                }
            }
            RectF newRect = new RectF(getRect());

            // Scale factors from the old crop to the new control rect; a crop of zero width or
            // height would make them infinite.
            float scaleX = newRect.width() / cropRect.width();
            float scaleY = newRect.height() / cropRect.height();

            // Each object edge keeps its distance to the crop, multiplied by the scale. E.g. crop
            // left 50 inside an object at 0, a new rect at 20 and scaleX 2 give an object left of
            // 20 - 2 * 50 = -80.
            objectRect.left = newRect.left - (scaleX * (cropRect.left - objectRect.left));
            objectRect.right = newRect.right + (scaleX * (objectRect.right - cropRect.right));
            objectRect.top = newRect.top - (scaleY * (cropRect.top - objectRect.top));
            objectRect.bottom = newRect.bottom + (scaleY * (objectRect.bottom - cropRect.bottom));

            // The crop now matches the control's rect exactly, so the handles follow the new size.
            cropRect.set(newRect);
            updateHandleRects();
            invalidate();
        }
    }

    @Override
    public final void close() {
        super.close();
    }

    // Override for not painting default border
    @Override
    protected final void onDrawBorder(Canvas canvas, RectF rect, SpenObjectBase object) {
        // Do not paint border.
    }

    @Override
    public final Rect getImageCropRect() {
        // Maps the crop from object coordinates into image pixels: offsets from the object's
        // top-left are multiplied by image size over object size. E.g. an image 1000 wide shown
        // 500 wide gives scaleX 2, so a crop 50 from the object's left starts at pixel 100.
        RectF imageBounds = state.imageBounds;

        float scaleX = imageBounds.width() / objectRect.width();
        float scaleY = imageBounds.height() / objectRect.height();

        Rect result = new Rect();

        // The int casts truncate toward zero, so fractional pixels are dropped on every edge.
        result.left = (int) (scaleX * (cropRect.left - objectRect.left));
        result.top = (int) (scaleY * (cropRect.top - objectRect.top));
        result.right = (int) (scaleX * (cropRect.right - objectRect.left));
        result.bottom = (int) (scaleY * (cropRect.bottom - objectRect.top));

        return result;
    }

    /**
     * Rotating the corners and the center forward, then rotating the corners back around the moved
     * center, cancels the rotation; the result is cropRect at its original size, shifted so that
     * its center lands where the crop center sits in the rotated object, then converted for the
     * editor.
     */
    @Override
    public final RectF getObjectCropRect() {
        PointF topLeft;
        PointF bottomRight;
        PointF center;

        RectF rect = new RectF();
        // Corners and center are taken in the rotated frame; the rotation back uses the rotated
        // center as the pivot, not the object's center.
        topLeft = rotatePoint(cropRect.left, cropRect.top);
        bottomRight = rotatePoint(cropRect.right, cropRect.bottom);
        center = rotatePoint(cropRect.centerX(), cropRect.centerY());

        float centerX = center.x;
        float centerY = center.y;
        double angle = Math.toRadians(0 - rotation);

        PointF newPoint = new PointF();

        newPoint.x = (float) (Math.cos(angle) * (topLeft.x - centerX) - Math.sin(angle)
                * (topLeft.y - centerY));
        newPoint.y = (float) (Math.sin(angle) * (topLeft.x - centerX) + Math.cos(angle)
                * (topLeft.y - centerY));

        rect.left = newPoint.x + centerX;
        rect.top = newPoint.y + centerY;

        newPoint.x = (float) (Math.cos(angle) * (bottomRight.x - centerX) - Math.sin(angle)
                * (bottomRight.y - centerY));
        newPoint.y = (float) (Math.sin(angle) * (bottomRight.x - centerX) + Math.cos(angle)
                * (bottomRight.y - centerY));

        rect.right = newPoint.x + centerX;
        rect.bottom = newPoint.y + centerY;

        return ImageUtil.convertRect(rect, false, state.noteEditor);
    }
}
