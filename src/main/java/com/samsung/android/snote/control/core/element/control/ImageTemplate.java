/*
 * Controls an image container whose children are identified by position: the image box, an
 * optional mask image and an optional border image. With three children all three are bound, with
 * two the second is the border, and with one only the image box is bound. setBitmap places a photo
 * in the image box, masking it when a mask exists, and caches the result; filterCopy and
 * applyFilter filter from that cache, so repeated filtering does not stack. The border setters
 * switch between a frame image (type 4), a line border (type 1) and none (type 0), showing or
 * hiding the border image and recording the frame id. Each edit reports through onObjectChanged
 * when an image box is bound.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.imagefilter.SifImageFilter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

public final class ImageTemplate extends ContainerControl {
    private SpenObjectContainer container = null;
    private SpenObjectImage imageBox = null;
    private SpenObjectImage maskImage = null;
    private SpenObjectImage borderImage = null;
    private Bitmap bitmap = null;

    /**
     * Receives the new bounds each time the object's rect changes.
     */
    private final ObjectContextMenu helper;

    public ImageTemplate(final Context context, final SpenPageDoc pageDoc, final ObjectContextMenu helper) {
        super(context, pageDoc);

        this.helper = helper;
    }

    @Override
    protected final void onRectChanged(final RectF rect, final SpenObjectBase objectBase) {
        super.onRectChanged(rect, objectBase);
        this.helper.updateBounds(rect);
    }

    @Override
    public final void setObject(final SpenObjectContainer object) {
        super.setObject(object);
        this.container = object;
        // Clears the filter cache so that a newly bound container does not filter the previous
        // image.
        this.bitmap = null;

        if (this.container.getObjectList().size() > 2) {
            // Children are cast to SpenObjectImage, so a container holding any other object at
            // these positions throws ClassCastException.
            this.imageBox = (SpenObjectImage) this.container.getObject(0);
            this.maskImage = (SpenObjectImage) this.container.getObject(1);
            this.borderImage = (SpenObjectImage) this.container.getObject(2);

        } else if (this.container.getObjectList().size() > 1) { // imageBox and border image
            this.imageBox = (SpenObjectImage) this.container.getObject(0);
            this.borderImage = (SpenObjectImage) this.container.getObject(1);

        } else { // imageBox only
            this.imageBox = (SpenObjectImage) this.container.getObject(0);
        }
    }

    @Override
    public final void setBitmap(final Bitmap image) {
        if (this.imageBox != null) {
            if (this.maskImage == null) {
                this.imageBox.setImage(image);

            } else {
                // width and height are the full image size, so both branches crop from offset 0
                // and take the whole bitmap. The zero-degree rotation leaves the pixels in place.
                // The branch choice compares the box's width-to-height ratio with the image's
                // height-to-width ratio.
                RectF rect = this.imageBox.getRect();

                Matrix matrix = new Matrix();
                matrix.setRotate(0.0f, image.getWidth() / 2.0f, image.getHeight() / 2.0f);

                int width = image.getWidth();
                int height = image.getHeight();

                Bitmap cropped;

                if (rect.width() / rect.height() > (float)(image.getHeight()) / image.getWidth()) {
                    cropped = this.cropAndMask(image, image.getWidth() / 2 - width / 2, 0, width, height, matrix);
                } else {
                    cropped = this.cropAndMask(image, 0, image.getHeight() / 2 - height / 2, width, height, matrix);
                }

                this.imageBox.setImage(cropped);

            }
            // Caches the placed, possibly masked, image as the source for later filtering.
            this.bitmap = this.imageBox.getImage();

            // Marks the container with isRetake set to "true" and turns off the hint text once a
            // picture is in place, before fitting and reporting the change.
            this.container.setExtraDataString("isRetake", "true");
            this.imageBox.setHintTextEnabled(false);

            this.fit();
            onObjectChanged();
        }
    }

    @Override
    public final Bitmap getObjectBitmap() {
        return (this.imageBox != null) ? this.imageBox.getImage() : null;
    }

    @Override
    public final Rect getCropRect() {
        return (this.imageBox != null) ? this.imageBox.getCropRect() : null;
    }

    @Override
    public final Bitmap filterCopy(final Bitmap bmp, final int parmColors, final int parmGray) {

        if (this.imageBox == null) {
            return null;
        }

        if (this.bitmap == null) {
            this.bitmap = this.imageBox.getImage();
        }
        if (this.bitmap == null) {
            return null;
        } else {
            return SifImageFilter.filterImageCopy(this.bitmap, parmColors, parmGray);
        }
    }

    @Override
    public final void applyFilter(final int colors, final int gray) {
        if (this.imageBox == null || this.bitmap == null) {
            return;
        }

        // Like the pen template, the change is reported through onObjectChanged.
        Bitmap filterBitmap = SifImageFilter.filterImageCopy(this.bitmap, colors, gray);
        this.imageBox.setImage(filterBitmap);
        onObjectChanged();
    }

    /**
     * Copies the region through the matrix onto a new ARGB_8888 bitmap, then draws the mask scaled
     * to the same size in DST_IN mode, so photo pixels survive only where the mask is opaque. It
     * is called only when maskImage is bound, and it returns null for a null image or an unbound
     * container.
     */
    private Bitmap cropAndMask(Bitmap imageBitmap, int left, int top, int width, int height, Matrix matrix) {
        if (imageBitmap == null || this.container == null) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(imageBitmap, left, top, width, height, matrix, true);
        if (bitmap == null) {
            return null;
        }

        int rWidth = bitmap.getWidth();
        int rHeight = bitmap.getHeight();
        Bitmap things = Bitmap.createBitmap(rWidth, rHeight, Bitmap.Config.ARGB_8888);
        if (things == null) {
            // Bitmap.createBitmap can return the source bitmap itself, so only an intermediate
            // copy is recycled and the caller's bitmap stays usable.
            if (bitmap != imageBitmap) {
                bitmap.recycle();
            }
            return null;

        } else {
            Canvas canvas = new Canvas(things);
            canvas.drawBitmap(bitmap, 0, 0, null);
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(Bitmap.createScaledBitmap(maskImage.getImage(), rWidth, rHeight, false), 0, 0, paint);
            paint.setXfermode(null);
            if (bitmap != imageBitmap) {
                bitmap.recycle();
            }
            return things;
        }
    }

    @Override
    public final void applyImageBorder(final Bitmap bitmap, final Rect frameRect, final int id, final RectF inRect) {
        if (this.imageBox != null) {
            // Type 4 is the mode in which getImageBorder reads back the stored id. The inRect
            // edges become the border widths, and the template's own border image is hidden while
            // the frame is shown.
            this.imageBox.setBorderType(4);
            this.imageBox.setImageBorder(bitmap, frameRect);
            this.imageBox.setImageBorderWidth(inRect.left, inRect.top, inRect.right, inRect.bottom);
            this.imageBox.setExtraDataString("imageBorder", Integer.toString(id));
            if (this.borderImage != null) {
                this.borderImage.setVisibility(false);
            }
            onObjectChanged();
        }
    }

    @Override
    public final void setBorderWidth(final float width) {
        if (this.imageBox != null) {
            // A width of zero shows the template's border image and sets type 0. Any other width
            // hides it and sets line type 1. Both paths store -1 as imageBorder, so getImageBorder
            // reports no frame afterward.
            if (width == 0 && this.borderImage != null) {
                this.borderImage.setVisibility(true);
            } else if (this.borderImage != null) {
                this.borderImage.setVisibility(false);
            }

            if (width == 0) {
                this.imageBox.setBorderType(0);
            } else {
                this.imageBox.setBorderType(1);
            }

            this.imageBox.setLineBorderWidth(width);
            this.imageBox.setExtraDataString("imageBorder", Integer.toString(-1));
            onObjectChanged();
        }
    }

    @Override
    public final void setBorderColor(final int color) {
        if (this.imageBox != null) {
            // The border image is hidden only when a line width is already set, but the type
            // becomes 1 in both cases, so a colour picked at width 0 still switches to line mode.
            if (this.borderImage != null && this.imageBox.getLineBorderWidth() > 0) {
                this.borderImage.setVisibility(false);
            }
            this.imageBox.setBorderType(1);
            this.imageBox.setLineBorderColor(color);
            this.imageBox.setExtraDataString("imageBorder", Integer.toString(-1));
            onObjectChanged();
        }
    }

    @Override
    public final int getImageBorder() {
        // Returns -1 unless the border type is 4 and the stored id parses; for example, "3" gives
        // 3 and "abc" gives -1.
        int ret = -1;
        if (this.imageBox != null && this.imageBox.getBorderType() == 4) {
            String temp = this.imageBox.getExtraDataString("imageBorder");
            if (temp != null) {
                try {
                    ret = Integer.parseInt(temp);
                } catch (Exception e) {
                    ret = -1;
                }
            }
        }
        return ret;
    }

    @Override
    public final int getBorderWidth() {
        return (this.imageBox != null) ? (int) this.imageBox.getLineBorderWidth() : 0;
    }

    @Override
    public final int getBorderColor() {
        // Color.TRANSPARENT is 0, so an unbound control reports a fully transparent colour.
        return (this.imageBox != null) ? this.imageBox.getLineBorderColor() : Color.TRANSPARENT;
    }

    @Override
    public final float getObjectMaskSizeHeight() {
        // With no image box, height reports -1 while width falls back to the superclass value.
        return (this.imageBox != null) ? this.imageBox.getRect().height() : -1.0f;
    }

    @Override
    public final float getObjectMaskSizeWidth() {
        return (this.imageBox != null) ? this.imageBox.getRect().width() : super.getObjectMaskSizeWidth();
    }
}
