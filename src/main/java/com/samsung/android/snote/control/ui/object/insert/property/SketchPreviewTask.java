/*
 * Builds one thumbnail per sketch effect off the UI thread. It crops the source bitmap, scales it
 * down and asks the callback for a thumbnail of each effect type. It then publishes each item's
 * index so onProgressUpdate can show that thumbnail and label on the UI thread.
 */
package com.samsung.android.snote.control.ui.object.insert.property;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;

/**
 * Builds the thumbnail of every sketch effect in the background.
 */
final class SketchPreviewTask extends AsyncTask {
    private final ArrayList<SketchItemHolder> items;
    private final SketchCallback callback;
    private final Context context;
    private Bitmap bitmap;
    final SketchPanel owner;

    public SketchPreviewTask(SketchPanel panel, Context context, SketchCallback callback, ArrayList items) {
        this.owner = panel;
        this.context = context;
        this.callback = callback;
        this.items = items;
    }

    @Override
    protected final Object doInBackground(Object[] v) {
        RectF cropRect = this.callback.getCropRect2();
        Bitmap sourceBitmap = this.callback.getSourceBitmap();

        if (sourceBitmap == null) {
            bitmap = null;
        } else {
            // A null or empty crop rect uses the whole source bitmap.
            if (cropRect != null && !cropRect.isEmpty()) {
                sourceBitmap = Bitmap.createBitmap(sourceBitmap, (int) cropRect.left, (int) cropRect.top, (int) cropRect.width(), (int) cropRect.height());
            }

            // The width is capped at thumbHeight and the height at thumbWidth. For example, a 1000
            // by 800 source with thumbHeight 120 and thumbWidth 150 becomes 120 by 150.
            bitmap = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth() > SketchPanel.thumbHeight ? SketchPanel.thumbHeight : sourceBitmap.getWidth(), sourceBitmap.getHeight() > SketchPanel.thumbWidth ? SketchPanel.thumbWidth : sourceBitmap.getHeight(), true);
        }

        // With no source bitmap nothing is published, so every item keeps its progress bar.
        if (bitmap != null) {
            // The loop runs over typeIds and reads items at the same index, so items needs at
            // least typeIds.length entries.
            for (int i = 0; i < PropertyResourceIds.typeIds.length; i++) {
                SketchItemHolder holder = this.items.get(i);
                holder.label = this.context.getResources().getString(PropertyResourceIds.labelResIds[i]);
                // Type 70 is rendered with flag 4, every other type with flag 2.
                if (PropertyResourceIds.typeIds[i] == 70) {
                    holder.thumbnail = this.callback.createThumbnail(bitmap, PropertyResourceIds.typeIds[i], 4);
                } else {
                    holder.thumbnail = this.callback.createThumbnail(bitmap, PropertyResourceIds.typeIds[i], 2);
                }

                // publishProgress hands the index to onProgressUpdate on the UI thread.
                publishProgress(new Integer[]{i});
            }

        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object value) {
        super.onPostExecute((Void) value);
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
        Integer[] param = (Integer[]) progress;
        super.onProgressUpdate(param);

        SketchItemHolder holder = items.get(param[0]);
        // The progress bar is hidden only when a thumbnail was produced; the label is set
        // separately.
        if (holder.imageView != null && holder.thumbnail != null) {
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.imageView.setImageBitmap(holder.thumbnail);
        }

        if (holder.labelView != null && holder.label != null) {
            holder.labelView.setText(holder.label);
        }

    }
}
