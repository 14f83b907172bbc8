/*
 * Applies border, crop and filter edits to the first image object inside a container object and
 * reports each edit through onObjectChanged. setObject must run first because it picks that image.
 * Every method except filterCopy does nothing, or returns 0, -1 or null, while no image was found.
 * The border kind is kept in the image as a border type, 4 for a bitmap border and 1 for a line
 * border, and the chosen border id is stored as the "imageBorder" extra string. applyFilter caches
 * the unfiltered bitmap so that repeated filters start from the same source.
 */
package com.samsung.android.snote.control.core.element.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.imagefilter.SifImageFilter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.element.control.base.ContainerControl;

/**
 * An instance of image object control class, that can notify on property changes during
 * object manipulation. Sets border and filter image effects on the first image of the container.
 */
public final class ImageObjectControl extends ContainerControl {
    /**
     * Container instance that is directly referenced by this control.
     */
    private SpenObjectContainer container;
    /**
     * The image instance that is direct member of the container.
     */
    private SpenObjectImage image;
    /**
     * Bitmap cached before the first filter is applied.
     */
    private Bitmap bitmapCache;

    /**
     * Creates new instance of image control for the page and context specified.
     * @param context Context instance for android specific operations, usually as display.
     * @param page The page instance on which the object should be applied.
     */
    public ImageObjectControl(Context context, SpenPageDoc page) {
        super(context, page);
    }
    
    @Override
    public void setObject(SpenObjectContainer object) {
        super.setObject(object);
        // A different container drops the cached source bitmap; setting the same container again
        // keeps it, so later filters still start from the first unfiltered bitmap.
        if (object != container) {
            bitmapCache = null;
        }
        container = object;
        // Only the first image in the container's list is used; any later images are never
        // touched.
        for (SpenObjectBase obj : container.getObjectList()) {
            if (obj instanceof SpenObjectImage) {
                image = (SpenObjectImage) obj;
                break;
            }
        }
    }
    
    @Override
    public void applyImageBorder(Bitmap bitmap, Rect rect, int borderId, RectF imageRect) {
        if (image != null) {
            image.setBorderType(4);
            image.setImageBorder(bitmap, rect);
            image.setImageBorderWidth(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
            // The id is kept as text so getImageBorder can return it later.
            image.setExtraDataString("imageBorder", Integer.toString(borderId));
            onObjectChanged();
        }
    }
    
    @Override
    public int getImageBorder() {
        // -1 is returned for any border type other than 4, a missing id, or text that is not an
        // integer.
        if (image != null && image.getBorderType() == 4) {
            String border = image.getExtraDataString("imageBorder");
            if (border != null) {
                try {
                    return Integer.parseInt(border);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return -1;
    }

    @Override
    public void setBorderWidth(float width) {
        if (image != null) {
            image.setBorderType(1);
            image.setLineBorderWidth(width);
            image.setExtraDataString("imageBorder", Integer.toString(-1));
            onObjectChanged();
        }
    }
    
    @Override
    public int getBorderWidth() {
        return image == null ? 0 : (int) image.getLineBorderWidth();
    }
    
    @Override
    public void setBorderColor(int color) {
        if (image != null) {
            image.setBorderType(1);
            image.setLineBorderColor(color);
            // Writes back the current width after switching to type 1, so the line border keeps
            // the width already set.
            image.setLineBorderWidth(image.getLineBorderWidth());
            image.setExtraDataString("imageBorder", Integer.toString(-1));
            onObjectChanged();
        }
    }
    
    @Override
    public int getBorderColor() {
        return image == null ? 0 : image.getLineBorderColor();
    }

    @Override
    public void setCropRect(RectF crop) {
        if (image != null) {
            // The int casts truncate toward zero, e.g. a left of 10.7 becomes 10.
            Rect cropRect = new Rect((int) crop.left, (int) crop.top, (int) crop.right, (int) crop.bottom);
            image.setCropRect(cropRect);
            onObjectChanged();
        }
    }

    @Override
    public Bitmap filterCopy(Bitmap bitmap, int filterType, int level) {
        // Leaves the image and the cached bitmap untouched; the filtered result goes only to the
        // caller.
        return SifImageFilter.filterImageCopy(bitmap, filterType, level);
    }
    
    @Override
    public void applyFilter(int filterType, int level) {
        if (image == null) {
            return;
        }
        
        // Caching the bitmap before the first filter makes each call filter the original, not the
        // previous result: applying one filter and then another leaves only the second.
        if (bitmapCache == null) {
            bitmapCache = getObjectBitmap();
        }
        
        if (bitmapCache != null) {
            Bitmap filtered = SifImageFilter.filterImageCopy(bitmapCache, filterType, level);
            image.setImage(filtered);
            onObjectChanged();
        }
    }
    
    @Override
    public void centerRect(float pageWidth, float pageHeight) {
        if (image == null) {
            return;
        }
        
        RectF r = new RectF(image.getRect());
        // Each side moves by half the difference, so the rect takes the page height and width
        // around its own centre: top 100, bottom 300 and page height 1000 give top -300 and bottom
        // 700; a rect larger than the page shrinks the same way.
        final float toAdd1 = (pageHeight - r.height()) / 2;
        r.top -= toAdd1;
        r.bottom += toAdd1;
        final float toAdd2 = (pageWidth - r.width()) / 2;
        r.left -= toAdd2;
        r.right += toAdd2;
        image.setRect(r, false);
        fit();
        invalidate();
        onObjectChanged();
    }
    
    @Override
    public Bitmap getObjectBitmap() {
        return (image == null) ? null : image.getImage();
    }
}
