/*
 * Controls a container of sub-containers, each holding images and pen strokes. setObject flattens
 * the images and strokes found in those sub-containers into two lists, and caches pen size limits
 * for the stroke at the note controller's current index. The image and stroke getters use that
 * same current index, while setStrokeSize2 and setStrokeColor change every stroke at once.
 * filterCopy caches the current image as the filter source, and applyFilter writes the filtered
 * copy back at the cached index. setBitmap does nothing.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import com.samsung.android.sdk.imagefilter.SifImageFilter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

import java.util.ArrayList;

public final class PenImageTemplate extends ContainerControl {
    private SpenObjectContainer container = null;
    private ArrayList<SpenObjectImage> images = null;
    private ArrayList<SpenObjectStroke> strokes = null;
    private Bitmap bitmap = null;
    private int bitmapIndex = -1;
    private float strokeMaxSize = -1.0f;
    private float strokeMinSize = -1.0f;
    private final Context context;

    private final ObjectContextMenu helper;

    public PenImageTemplate(final Context context, final SpenPageDoc pageDoc, final ObjectContextMenu helper) {
        super(context, pageDoc);

        this.context = context;
        this.helper = helper;
    }

    @Override
    public final void setObject(final SpenObjectContainer object) {
        super.setObject(object);

        this.container = object;
        for (SpenObjectBase innerObject : this.container.getObjectList()) {
            if (innerObject.getType() == 1) {
                if (innerObject instanceof SpenObjectStroke) {
                    break;
                }
            }
        }

        // Both lists are rebuilt on every binding. Only children of type 4 that are containers are
        // searched, and inside them only type 3 images and type 1 strokes are kept.
        strokes = new ArrayList<SpenObjectStroke>();
        images = new ArrayList<SpenObjectImage>();
        for (SpenObjectBase outerObject : this.container.getObjectList()) {
            if (outerObject.getType() == 4) {
                if (outerObject instanceof SpenObjectContainer) {
                    for (SpenObjectBase innerObject : ((SpenObjectContainer) outerObject).getObjectList()) {
                        if (innerObject.getType() == 3) {
                            if (innerObject instanceof SpenObjectImage) {
                                images.add((SpenObjectImage) innerObject);
                            }
                        } else if (innerObject.getType() == 1) {
                            if (innerObject instanceof SpenObjectStroke) {
                                strokes.add((SpenObjectStroke) innerObject);
                            }
                        }
                    }
                }
            }
        }

        // strokes is never null here. The lookup is skipped if the current index is past the
        // collected strokes.
        this.strokeMaxSize = (context == null || strokes == null || this.helper.noteController.getCurrentIndex() >= strokes.size()) ? -1.0f : ImageUtil.getPenMaxSetting(this.context, strokes.get(this.helper.noteController.getCurrentIndex()).getPenName());
        // The minimum is looked up from the same stroke's pen name.
        this.strokeMinSize = (context == null || strokes == null || this.helper.noteController.getCurrentIndex() >= strokes.size()) ? -1.0f : ImageUtil.getPenMinSetting(this.context, strokes.get(this.helper.noteController.getCurrentIndex()).getPenName());
    }

    @Override
    public final void setBitmap(final Bitmap bitmap) {
    }

    @Override
    public final Bitmap getObjectBitmap() {
        // The current index is not range-checked here, so an index past the image list throws
        // IndexOutOfBoundsException.
        return (images != null) ? images.get(this.helper.noteController.getCurrentIndex()).getImage() : null;
    }

    @Override
    public final Rect getCropRect() {
        return (images != null) ? images.get(this.helper.noteController.getCurrentIndex()).getCropRect() : null;
    }

    @Override
    public final Bitmap filterCopy(final Bitmap paramBitmap, final int parmColors, final int parmGray) {
        if (images == null) {
            return null;
        }

        // Caches the source bitmap once per image so applyFilter re-filters the original instead
        // of stacking filters on top of each other.
        if (this.bitmap == null || this.bitmapIndex != this.helper.noteController.getCurrentIndex()) {
            // bitmapIndex records which image the cache came from; applyFilter writes back to that
            // index even if the current index has since changed.
            this.bitmapIndex = this.helper.noteController.getCurrentIndex();
            this.bitmap = images.get(this.bitmapIndex).getImage();
        }
        if (this.bitmap == null) {
            return null;
        } else {
            return SifImageFilter.filterImageCopy(this.bitmap, parmColors, parmGray);
        }
    }

    @Override
    public final void applyFilter(final int colors, final int gray) {
        // Nothing is applied until filterCopy has filled the cache.
        if (images == null || this.bitmap == null) {
            return;
        }

        Bitmap filterBitmap = SifImageFilter.filterImageCopy(this.bitmap, colors, gray);
        images.get(this.bitmapIndex).setImage(filterBitmap);
        onObjectChanged();
    }

    @Override
    public final float getStrokeSize() {
        // Returns 0 when nothing is bound, otherwise the size of the stroke at the current index.
        return strokes == null ? 0.0f : strokes.get(this.helper.noteController.getCurrentIndex()).getPenSize();
    }

    @Override
    public final void setStrokeSize2(final float size, final float width) {
        if (strokes != null) {
            float penMaxSize = getStrokeMaxSize();
            float penMinSize = getStrokeMinSize();

            float tempsize = 0.0f;
            // Clamps to the cached limits; for example, with a maximum of 30 and a minimum of 1, a
            // size of 40 becomes 30 and 0.5 becomes 1.
            if (size > penMaxSize) {
                tempsize = penMaxSize;
            } else if (size < penMinSize) {
                tempsize = penMinSize;
            } else {
                tempsize = size;
            }

            // The clamped size is converted by ImageUtil.ratioFromTen with width, and that one
            // value is set on every stroke.
            float ratioSize = ImageUtil.ratioFromTen(tempsize, width);

            int size2 = strokes.size();
            for (int i = 0; i < size2; i++) {
                strokes.get(i).setPenSize(ratioSize);
            }
            onObjectChanged();
        }
    }

    @Override
    public final float getStrokeMinSize() {
        return this.strokeMinSize;
    }

    @Override
    public final float getStrokeMaxSize() {
        return this.strokeMaxSize;
    }

    @Override
    public final int getStrokeColor() {
        return strokes == null ? 0 : strokes.get(this.helper.noteController.getCurrentIndex()).getColor();
    }

    @Override
    public final void setStrokeColor(final int color) {
        if (strokes != null) {
            int size2 = strokes.size();
            for (int i = 0; i < size2; i++) {
                // Keeps each stroke's own alpha and takes only the RGB from color; for example, a
                // stroke of 0x80FF0000 given 0xFF00FF00 becomes 0x8000FF00.
                final int alpha = Color.alpha(strokes.get(i).getColor());

                final int newColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));

                strokes.get(i).setColor(newColor);
            }
            onObjectChanged();
        }
    }
}
