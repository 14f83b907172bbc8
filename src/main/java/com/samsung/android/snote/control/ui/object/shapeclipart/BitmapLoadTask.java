/*
 * Decodes one thumbnail off the UI thread and puts it into a grid cell and into the adapter's
 * cache, but only if the cell still shows the same position. When the adapter's sourceType is 1,
 * bundled items are decoded from a drawable resource found by name; otherwise they come from an
 * asset path. Custom items are decoded from their file path.
 */
package com.samsung.android.snote.control.ui.object.shapeclipart;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding task
 *
 */
final class BitmapLoadTask extends AsyncTask {

    final ClipartGridAdapter adapter;

    ClipartViewHolder holder;

    String path;

    int position;

    boolean fromResources = false;

    @Override
    protected final Object doInBackground(Object[] voidArray) {
        return decodeBitmap();
    }

    @Override
    protected final void onPostExecute(Object bitmap2) {
        Bitmap bitmap = (Bitmap) bitmap2;
        super.onPostExecute(bitmap);

        // The position is checked again because the cell may have been reused for another item
        // during decoding: a task for position 4 whose holder now shows 9 drops its result.
        if (bitmap != null && this.holder.position != -1 && this.position == this.holder.position) {
            this.holder.progressBar.setVisibility(View.GONE);
            this.holder.thumbnail.setImageBitmap(bitmap);
            // The bounds check covers a cache that was reset to a shorter list in the meantime.
            if (this.position < this.adapter.bitmaps.size()) {
                this.adapter.bitmaps.set(this.position, bitmap);
            }
        }
    }

    public BitmapLoadTask(ClipartGridAdapter adapter, ClipartViewHolder viewHolder, String path,
            int position2, boolean fromResources) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.path = path;
        this.position = position2;
        this.fromResources = fromResources;
    }

    private Bitmap decodeBitmap() {
        Bitmap bitmap = null;
        // The decode is skipped when the holder has already moved to another position.
        if (this.holder.position != -1 && this.position == this.holder.position) {
            if (this.fromResources) {
                if (this.adapter.sourceType == 1) {
                    int identifier = this.adapter.context.getResources().getIdentifier(this.path, "drawable",
                            this.adapter.context.getPackageName());
                    bitmap = BitmapFactory.decodeResource(this.adapter.context.getResources(), identifier);
                } else {
                    AssetManager assetManager = this.adapter.context.getAssets();
                    InputStream inputStream = null;
                    try {
                        Thread.sleep(25L);
                        inputStream = assetManager.open(this.path);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            } else if (new File(this.path).exists()) {
                bitmap = BitmapFactory.decodeFile(this.path);
            }
        }
        return bitmap;
    }
}
