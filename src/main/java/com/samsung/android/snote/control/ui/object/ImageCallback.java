/*
 * Receives the result of a bitmap load and, unless the fragment is loading a snap note, inserts
 * the image into the note through the fragment's ObjectManager. The source bitmap's size chooses
 * the placement rectangle, while a screen-fitted, setting-resized copy becomes the inserted
 * pixels. A failed or null load, and every handled load, reports one progress step; the failure
 * paths also show the invalid-image toast.
 */
package com.samsung.android.snote.control.ui.object;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.common.ObjectType;
import com.samsung.android.snote.control.ui.object.insert.BitmapTaskListener;

final class ImageCallback implements BitmapTaskListener {
    final InsertObjectFragment owner;

    ImageCallback(InsertObjectFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String imagePath) {
        // While snapNoteLoading is set, the result is dropped entirely, with no insert and no
        // progress update.
        if (!this.owner.snapNoteLoading) {
            if (bitmap == null) {
                this.owner.updateProgress(1);
                this.owner.showInvalidImageToast();
                return;
            }
            // The size is captured before resizing, so the rectangle is computed from the source
            // dimensions and not from the resized copy.
            Point size = new Point(bitmap.getWidth(), bitmap.getHeight());
            Bitmap croppedBit = ImageUtil.resizeBySetting(ImageUtil.fitBitmapToScreen(this.owner.hostActivity, bitmap), this.owner.hostActivity);
            ObjectManager objectManager = this.owner.noteControl;
            objectManager.insertImage(ImageUtil.getFittedObjectRect(objectManager.context, size.x, size.y, objectManager.noteHelper), croppedBit, imagePath, ObjectType.TYPE_IMAGE_BASIC, true);
            this.owner.updateProgress(1);
        }
    }

    @Override
    public final void onBitmapFailed() {
        this.owner.updateProgress(1);
        this.owner.showInvalidImageToast();
    }
}
