/*
 * Backs the size and arrange panel with geometry and ordering operations on the editor menu's
 * active object. It reports the page size, the object rect and the full uncropped image extent,
 * and resizes the object through whichever control is present. It also toggles a KeepRatio extra
 * on every selected object and moves selected objects to the bottom or top of the current page's
 * order. setPan stores its two values in the dialog's originalX and originalY, which getZoom and
 * getRotation later return.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.library.appinfo.BitmapRecycler;

import java.util.ArrayList;

final class ObjectSizeBridge implements PanelCanvas {
    final InsertObjectPropertyDialog owner;

    ObjectSizeBridge(InsertObjectPropertyDialog dialog) {
        owner = dialog;
    }

    @Override
    public final float getZoom() {
        return owner.originalX;
    }

    @Override
    public final float getRotation() {
        return owner.originalY;
    }

    @Override
    public final int getWidth() {
        return owner.noteInfo.getCurrentPageWidth();
    }

    @Override
    public final int getHeight() {
        return owner.noteInfo.getCurrentPageHeight();
    }

    @Override
    public final RectF getViewRect() {
        RectF result;
        if (owner.editor != null) {
            ObjectContextMenu menu = owner.editor;
            // Only an SpenObjectImage first object gets a result; any other object, no object, or
            // no editor returns null.
            SpenObjectBase object = ImageUtil.getFirstObject(menu.noteEditor, 0);
            if (object != null && object instanceof SpenObjectImage) {
                SpenObjectImage imageObject = (SpenObjectImage) object;
                result = new RectF();
                RectF objectRect = new RectF(menu.getRect2());
                Bitmap bitmap = imageObject.getImage();
                // Width and height are read before the bitmap is handed to BitmapRecycler.recycle,
                // and only these numbers are used afterward.
                float imageWidth = bitmap.getWidth();
                float imageHeight = bitmap.getHeight();
                BitmapRecycler.recycle(bitmap);
                RectF imageRect = new RectF(0.0F, 0.0F, imageWidth, imageHeight);
                Rect cropRect = imageObject.getCropRect();
                // An empty crop rect means the whole image is shown, so the object rect is
                // returned unchanged.
                if (cropRect.isEmpty()) {
                    result.set(objectRect);
                } else {
                    // Expand the object rect to the whole uncropped image, then turn its centre
                    // around the object's centre by the image rotation.
                    float scaleX = objectRect.width() / cropRect.width();
                    float scaleY = objectRect.height() / cropRect.height();
                    // Each crop edge is scaled into view units. For example, object left 100 and
                    // right 200 with crop 50..150 of a 200-wide image give scaleX 1, left 100 - 50
                    // = 50 and right 1 * (200 - 150) + 200 = 250.
                    result.left = objectRect.left - cropRect.left * scaleX;
                    float right = objectRect.right;
                    result.right = scaleX * (imageRect.right - cropRect.right) + right;
                    result.top = objectRect.top - cropRect.top * scaleY;
                    float bottom = objectRect.bottom;
                    result.bottom = (imageRect.bottom - cropRect.bottom) * scaleY + bottom;
                    double radians = Math.toRadians(imageObject.getRotation());
                    float centerX = objectRect.centerX();
                    float centerY = objectRect.centerY();
                    PointF center = new PointF(result.centerX(), result.centerY());
                    PointF rotated = new PointF();
                    // This is a standard 2D rotation of the expanded rect's centre about the
                    // object centre; with rotation 0 both offsets below are 0 and the rect stays
                    // where it is.
                    rotated.x = (float) (Math.cos(radians) * (center.x - centerX) - Math.sin(radians) * (center.y - centerY))
                            + centerX;
                    double sinPart = Math.sin(radians) * (center.x - centerX);
                    rotated.y = (float) (Math.cos(radians) * (center.y - centerY) + sinPart) + centerY;
                    // The rect keeps its size and is only translated by the centre's shift, so its
                    // edges stay axis-aligned.
                    result.left += rotated.x - center.x;
                    result.right += rotated.x - center.x;
                    result.top += rotated.y - center.y;
                    result.bottom += rotated.y - center.y;
                }
            } else {
                result = null;
            }
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public final RectF getCanvasRect() {
        // Unlike getViewRect, this returns the object rect without crop expansion and assumes the
        // editor is set.
        return new RectF(owner.editor.getRect2());
    }

    @Override
    public final void sendToBack() {
        ObjectContextMenu menu = owner.editor;
        if (menu.activeControl != null) {
            NoteHelper manager = menu.noteEditor;
            ArrayList<SpenObjectBase> objectList = menu.activeControl.getObjectList();
            if (objectList != null && objectList.size() > 0) {
                // Walks the list backward and moves each object by minus its current index, which
                // puts it at index 0. Going last to first leaves the first list object lowest, so
                // the selection keeps its relative order.
                for (int index = objectList.size() - 1; index >= 0; index--) {
                    SpenObjectBase object = objectList.get(index);
                    SpenPageDoc pageDoc = manager.getCurrentPageDoc();
                    pageDoc.moveObjectIndex(object, -pageDoc.getObjectIndex(object), false);
                }
                // The screen is refreshed once after all moves, and only when at least one object
                // was moved.
                manager.updateScreen();
            }
        }
    }

    @Override
    public final void setPan(float zoom, float x) {
        owner.originalX = zoom;
        owner.originalY = x;
        ObjectContextMenu menu = owner.editor;
        float first = owner.originalX;
        float second = owner.originalY;
        // Only the first present control is resized, in the order image, text, list, photo frame,
        // container; list controls use setListSize instead of centerRect.
        if (menu.imageObjectControl != null) {
            menu.imageObjectControl.centerRect(first, second);
        } else if (menu.textObjectControl != null) {
            menu.textObjectControl.centerRect(first, second);
        } else if (menu.listObjectControl != null) {
            menu.listObjectControl.setListSize(first, second);
        } else if (menu.photoFrameControl != null) {
            menu.photoFrameControl.centerRect(first, second);
        } else if (menu.containerObjectControl != null) {
            menu.containerObjectControl.centerRect(first, second);
        }
    }

    @Override
    public final void setEnabled(boolean enable) {
        ObjectContextMenu menu = owner.editor;
        if (menu.activeControl != null) {
            if (enable) {
                for (SpenObjectBase object : menu.activeControl.getObjectList()) {
                    // KeepRatio is 1 when the ratio lock is on and 2 when it is off; isLocked
                    // reads the value back.
                    object.setExtraDataInt("KeepRatio", 1);
                }
            } else {
                for (SpenObjectBase object : menu.activeControl.getObjectList()) {
                    object.setExtraDataInt("KeepRatio", 2);
                }
            }
        }
    }

    @Override
    public final boolean isLocked() {
        ObjectContextMenu menu = owner.editor;
        // An unset value (0) counts the same as 1.
        return menu.activeControl != null
                ? menu.activeControl.getObjectList().get(0).getExtraDataInt("KeepRatio") == 1
                || menu.activeControl.getObjectList().get(0).getExtraDataInt("KeepRatio") == 0 : false;
    }

    @Override
    public final void bringToFront() {
        ObjectContextMenu menu = owner.editor;
        if (menu.activeControl != null) {
            NoteHelper manager = menu.noteEditor;
            ArrayList<SpenObjectBase> objectList = menu.activeControl.getObjectList();
            if (objectList != null) {
                for (SpenObjectBase object : objectList) {
                    SpenPageDoc pageDoc = manager.getCurrentPageDoc();
                    // The step count - index - 1 lands each object at the last index. Walking
                    // forward leaves the last list object on top, so the selection keeps its
                    // order.
                    pageDoc.moveObjectIndex(object, pageDoc.getObjectCount(true) - pageDoc.getObjectIndex(object) - 1, false);
                }
                // Unlike sendToBack, this refreshes the screen even when the list is empty.
                manager.updateScreen();
            }
        }
    }
}
