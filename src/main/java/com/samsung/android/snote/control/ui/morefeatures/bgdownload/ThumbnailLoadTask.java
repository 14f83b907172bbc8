/*
 * Decodes a DownloadedItem's thumbnail on a background thread through
 * BgDownloadedActivity.decodeThumbnail, then sets it on an ImageView on the main thread. The
 * caller must set item and imageView before execute, since both are read unchecked. The bitmap
 * stays on the item, so later loads of it skip decoding.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;

final class ThumbnailLoadTask extends AsyncTask {
    ImageView imageView;
    DownloadedItem item;
    final BgDownloadedActivity activity;

    ThumbnailLoadTask(BgDownloadedActivity bgDownloadedActivity, byte b) {
        this(bgDownloadedActivity);
    }

    private ThumbnailLoadTask(BgDownloadedActivity bgDownloadedActivity) {
        this.activity = bgDownloadedActivity;
        this.item = null;
        this.imageView = null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        // Decode the thumbnail only once per item
        if (this.item.thumbnailPath != null && this.item.thumbnail == null) {
            this.item.thumbnail = this.activity.decodeThumbnail(new File(this.item.thumbnailPath));
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Void argObj = (Void) result;
        // With no thumbnail path the ImageView keeps whatever image it showed before.
        if (this.item.thumbnailPath != null) {
            this.imageView.setImageBitmap(this.item.thumbnail);
        }
        super.onPostExecute(argObj);
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        super.onProgressUpdate(new Void[0]);
    }
}
