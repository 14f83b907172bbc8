/*
 * Starts inserting the bitmaps loaded for a batch. A null list is ignored. Otherwise the list
 * becomes editor.bitmaps, and when the editor reports images, segment progress is shown for images
 * plus videos. Message 10 with arg1 0 is then posted after 70 ms, so ImageInsertHandler inserts
 * the first image and chains the rest.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.graphics.Bitmap;
import android.os.Message;

import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

final class BitmapCompletionListener implements ImageListListener {
    final ExternalDataInserter editor;

    BitmapCompletionListener(ExternalDataInserter editor) {
        this.editor = editor;
    }

    @Override
    public final void onImagesLoaded(ArrayList<Bitmap> images) {
        Logger.info(this, "onGettingBitmapCompleted");
        if (images != null) {
            this.editor.bitmaps = images;
            if (this.editor.getImageCount() > 0) {
                this.editor.showSegmentProgress(this.editor.getImageCount() + this.editor.getVideoCount());
                Message message = this.editor.messageHandler.obtainMessage();
                message.what = 10;
                message.arg1 = 0;
                message.arg2 = 0;
                this.editor.messageHandler.sendMessageDelayed(message, 70L);
                Logger.info(this, "initObjectManager send inserting image message to handler and end");
            }
        }
    }
}
