/*
 * Supplies the image-filter panel with the bitmap and crop rectangle of the selected image or
 * photo frame. It builds filtered thumbnails from a mutable copy of a source bitmap and forwards
 * the chosen effect to the dialog's handler. Image controls are preferred over photo frame
 * controls throughout, and any other object gives null results. After an effect is applied,
 * onEffectApplied refreshes the note screen.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;

import com.samsung.android.sdk.imagefilter.SifImageFilter;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.core.element.control.base.ImageControl;

final class ImageFilterBridge implements SketchCallback {
    final InsertObjectPropertyDialog owner;

    ImageFilterBridge(InsertObjectPropertyDialog dialog) {
        owner = dialog;
    }

    @Override
    public final Bitmap getSourceBitmap() {
        ObjectContextMenu menu = owner.editor;
        return menu.imageObjectControl != null ? menu.imageObjectControl.getObjectBitmap()
                : menu.photoFrameControl != null ? menu.photoFrameControl.getObjectBitmap() : null;
    }

    @Override
    public final RectF getCropRect2() {
        ObjectContextMenu menu = owner.editor;
        RectF result = null;
        // An image control always yields a RectF built from the object's crop rect; a photo frame
        // yields null when it has no crop rect.
        if (menu.imageObjectControl != null) {
            result = new RectF(menu.imageObjectControl.getObject().getCropRect());
        } else if (menu.photoFrameControl != null) {
            Rect cropRect = menu.photoFrameControl.getCropRect();
            if (cropRect != null) {
                result = new RectF(cropRect);
            }
        }
        return result;
    }

    @Override
    public final Bitmap createThumbnail(Bitmap source, int width, int height) {
        ObjectContextMenu menu = owner.editor;
        Bitmap result;
        if (menu.imageObjectControl != null) {
            ImageControl imageControl = menu.imageObjectControl;
            // Filtering works on a mutable copy, so the caller's source bitmap is never handed to
            // the filter. Bitmap.copy returns null on failure, and in that case the object's own
            // image is filtered instead.
            Bitmap copy = source.copy(source.getConfig(), true);
            result = SifImageFilter.filterImageCopy(copy == null ? imageControl.getObject().getImage() : copy, width, height);
        } else {
            // Photo frames filter a copy through their own filterCopy with no fallback; with
            // neither control present the result is null.
            result = menu.photoFrameControl != null
                    ? menu.photoFrameControl.filterCopy(source.copy(source.getConfig(), true), width, height) : null;
        }
        return result;
    }

    @Override
    public final void applyEffect(int effect) {
        Message msg = Message.obtain();
        // The effect index travels in arg1 of message 1005.
        msg.what = 1005;
        msg.arg1 = effect;
        owner.handler.sendMessage(msg);
    }

    @Override
    public final void onEffectApplied() {
        owner.noteInfo.updateScreen();
    }
}
