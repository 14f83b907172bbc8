/*
 * Receives the result of loading one picked image, identified by its index in the owner's list.
 * While the owner is paused, the result is parked with setPendingImage, with a null bitmap and
 * path for a failure. Otherwise a loaded bitmap is inserted as a segment, and a failure moves on
 * to the next index.
 */
package com.samsung.android.snote.control.ui.object;

import android.graphics.Bitmap;

import com.samsung.android.snote.control.ui.object.insert.BitmapTaskListener;

final class ImageLoadCallback implements BitmapTaskListener {

    final InsertObjectFragment owner;
    final int index;
    
    ImageLoadCallback(final InsertObjectFragment owner, int index) {
        super();
        this.owner = owner;
        this.index = index;
    }
    
    @Override
    public final void onBitmapFailed() {
        if (owner.paused) {
            owner.setPendingImage(null, null, this.index);
        } else {
            owner.onSnapNoteImageInsertedNext(this.index);
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, String filepath) {
        // Loaded bitmaps are dropped while snapNoteLoading is set; failures are not filtered this
        // way.
        if (!owner.snapNoteLoading) {
            if (owner.paused) {
                owner.setPendingImage(bitmap, filepath, this.index);
            } else {
                owner.insertBitmapSegment(bitmap, filepath, this.index);
            }
        }
    }

}
