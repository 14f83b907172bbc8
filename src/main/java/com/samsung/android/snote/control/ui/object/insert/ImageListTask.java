/*
 * Decodes a batch of selected images off the UI thread and hands the resulting bitmaps to a
 * listener. loadImages walks the uri and path lists in step and picks a decode route for each
 * path. Paths starting with "http" go through the content resolver's bitmap loader, a few content
 * providers are decoded from a raw stream, and anything else is loaded as a file. onPostExecute
 * passes the collected list to the listener on the UI thread. onCancelled empties and drops the
 * three lists and the listener.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.library.log.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class ImageListTask extends AsyncTask {

    private ArrayList<Bitmap> bitmaps;
    private ImageListListener listener;
    private Context context;
    /**
     * Read alongside uris: paths.get(i) describes uris.get(i), so paths must hold at least as many
     * entries as uris.
     */
    private ArrayList<String> paths;
    private ArrayList<Uri> uris;

    public ImageListTask(final Context context, final ArrayList<Uri> uris, final ArrayList<String> paths, final ImageListListener listener) {
        super();
        this.context = context;
        this.uris = uris;
        this.paths = paths;
        bitmaps = new ArrayList<Bitmap>();
        this.listener = listener;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadImages();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // loadImages always returns null, so this cast only restates the Void result.
        Void voidResult = (Void) result;
        Logger.log(this, "GettingImageListTask onPostExecute");
        super.onPostExecute(voidResult);
        if (listener != null) {
            // The list can be shorter than uris, because a null bitmap or a caught exception adds
            // nothing for that index.
            listener.onImagesLoaded(bitmaps);
        }
    }

    private Void loadImages() {
        Logger.log(this, "getMultiImageList");
        int count = uris.size(), i;
        // The count comes from uris, and the cancel check ends the loop early without finishing
        // the remaining items.
        for (i = 0; i < count && !isCancelled(); i++) {
            String filePath = paths.get(i);
            Logger.log(this, "index:" + i + " path:" + filePath);
            // indexOf(...) == 0 is a starts-with test, so a path that only contains "http" further
            // in does not take this branch.
            if (filePath.indexOf("http") == 0) {

                Bitmap bmpImage = null;
                try {
                    bmpImage = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uris.get(i));
                    // A null result is skipped, so positions in bitmaps no longer match positions
                    // in uris.
                    if (bmpImage != null) {
                        bmpImage = ImageUtil.fitBitmapToScreen(context, bmpImage);
                        bmpImage = ImageUtil.resizeBySetting(bmpImage, context);
                        bitmaps.add(bmpImage);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (filePath.startsWith("content://gmail-ls") || filePath.startsWith("content://com.google.android.apps")
                    || filePath.contains("com.samsung.android.memo")) {
                // Content from these providers is decoded from its stream
                Bitmap bmpImage = null;
                InputStream fis = null;
                try {
                    fis = context.getContentResolver().openInputStream(uris.get(i));
                    bmpImage = BitmapFactory.decodeStream(fis);
                    bmpImage = ImageUtil.fitBitmapToScreen(context, bmpImage);
                    bmpImage = ImageUtil.resizeBySetting(bmpImage, context);
                    bitmaps.add(bmpImage);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else {
                // Any other path is treated as a file path, and the helper returns it already
                // resized.
                bitmaps.add(ImageUtil.loadResizedBitmap(filePath, context));
            }
        }

        return null;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        if (paths != null) {
            paths.clear();
            paths = null;
        }
        if (bitmaps != null) {
            bitmaps.clear();
            bitmaps = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (uris != null) {
            uris.clear();
            uris = null;
        }
    }
}
