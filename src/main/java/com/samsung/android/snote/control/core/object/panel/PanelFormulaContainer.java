/*
 * Wraps a container object and sends image edits (border, crop, size, sketch effect) to the first
 * image object inside it. setObject must run first. Until an image is found, each setter does
 * nothing and each getter returns its default: -1, 0 or null. The setters record their change
 * through onObjectChanged.
 */
package com.samsung.android.snote.control.core.object.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.imagefilter.SifImageFilter;
import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectContainer;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

public class PanelFormulaContainer extends PanelContainer {
    /**
     * Captured on the first sketch effect; every later effect filters this same bitmap, so effects
     * replace each other rather than stacking.
     */
    private Bitmap mOrignalBitmap;
    private SpenObjectContainer mObjectContainer;
    private SpenObjectImage mObjectImage;

    public PanelFormulaContainer(Context context, SpenPageDoc page) {
        super(context, page);
    }

    @Override
    public void setObject(SpenObjectContainer object) {
        super.setObject(object);
        mObjectContainer = object;
        // Only the first image in the list is used. mObjectImage is not reset here, so a container
        // with no image keeps any earlier value.
        for (SpenObjectBase obj : mObjectContainer.getObjectList()) {
            if (obj instanceof SpenObjectImage) {
                mObjectImage = (SpenObjectImage) obj;
                break;
            }
        }
    }

    @Override
    public void setImageBorder(Bitmap border, Rect rect, int step, RectF rectf) {
        // The step is saved as extra data under "imageBorder" so getImageBorder can read it back.
        if (mObjectImage != null) {
            mObjectImage.setBorderType(4);
            mObjectImage.setImageBorder(border, rect);
            mObjectImage.setImageBorderWidth(rectf.left, rectf.top, rectf.right, rectf.bottom);
            mObjectImage.setExtraDataString("imageBorder", Integer.toString(step));
            onObjectChanged();
        }
    }

    @Override
    public int getImageBorder() {
        // Returns -1 unless the border type is 4 and the saved step parses as an int; a parse
        // failure leaves -1.
        int result = -1;
        if (mObjectImage != null && 
                mObjectImage.getBorderType() == 4) {
            String borderKey = mObjectImage.getExtraDataString("imageBorder");
            if (borderKey != null) {
                try {
                    result = Integer.parseInt(borderKey);
                } catch (Exception e) {
                    // do nothing
                }
            }
        }
        return result;
    }

    @Override
    public void setBorderWidth(float width) {
        if (mObjectImage != null) {
            // Switching to a line border stores -1 under "imageBorder", the same value
            // getImageBorder returns when no image border is set.
            mObjectImage.setBorderType(1);
            mObjectImage.setLineBorderWidth(width);
            mObjectImage.setExtraDataString("imageBorder", Integer.toString(-1));
            onObjectChanged();
        }
    }

    @Override
    public int getBorderWidth() {
        // The float line width is truncated to int.
        return mObjectImage == null ? 0 : (int)mObjectImage.getLineBorderWidth();
    }

    @Override
    public void setBorderColor(int color) {
        if (mObjectImage != null) {
            mObjectImage.setBorderType(1);
            mObjectImage.setLineBorderColor(color);
            // The current line width is set again, unchanged, along with the new colour.
            mObjectImage.setLineBorderWidth(mObjectImage.getLineBorderWidth());
            mObjectImage.setExtraDataString("imageBorder", Integer.toString(-1));
            onObjectChanged();
        }
    }

    @Override
    public int getBorderColor() {
        return mObjectImage == null ? 0 : mObjectImage.getLineBorderColor();
    }

    @Override
    public void setCropRect(RectF rect) {
        if (mObjectImage != null) {
            // Fractional edges are truncated toward zero, e.g. 10.7 becomes 10.
            Rect intRect = new Rect((int)rect.left, (int)rect.top, (int)rect.right, (int)rect.bottom);
            mObjectImage.setCropRect(intRect);
            onObjectChanged();
        }
    }

    @Override
    public Bitmap getSketchEffect(Bitmap bitmap, int effectFilter, int sketchLevel) {
        // Returns a filtered copy and leaves the object unchanged.
        return SifImageFilter.filterImageCopy(bitmap, effectFilter, sketchLevel);
    }

    @Override
    public void setSketchEffect(int effectFilter, int sketchLevel) {
        if (mObjectImage != null) {
            if (mOrignalBitmap == null) {
                mOrignalBitmap = getObjectBitmap();
            }
            if (mOrignalBitmap != null) {
                mObjectImage.setImage(SifImageFilter.filterImageCopy(mOrignalBitmap, effectFilter, sketchLevel));
                onObjectChanged();
            }
        }
    }

    @Override
    public void setRect(float width, float height) {
        if (mObjectImage != null) {
            RectF rect = new RectF(mObjectImage.getRect());
            float change = 0;

            // Resizes about the centre: e.g. height 100 to 140 gives change 20, so top moves up 20
            // and bottom down 20; width is handled the same way.
            change =  (height - rect.height()) / 2;
            rect.top -= change;
            rect.bottom += change;

            change =  (width - rect.width()) / 2;
            rect.left -= change;
            rect.right += change;

            mObjectImage.setRect(rect, false);
            // After the image rect changes, the container is refitted, redrawn and marked changed.
            fit();
            invalidate();
            onObjectChanged();
        }
    }

    @Override
    public Bitmap getObjectBitmap() {
        return mObjectImage == null ? null : mObjectImage.getImage();
    }
}
