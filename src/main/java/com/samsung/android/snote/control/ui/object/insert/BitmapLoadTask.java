/*
 * Loads one image from a URI into a Bitmap off the UI thread and hands it to a BitmapTaskListener.
 * onPreExecute resolves filePath on the UI thread, doInBackground decodes from that path or from
 * the URI, and onPostExecute applies EXIF rotation and calls onBitmapLoaded or onBitmapFailed. The
 * fields carry state between these three phases, and AsyncTask lets each instance execute only
 * once.
 */
package com.samsung.android.snote.control.ui.object.insert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.Display;
import android.view.WindowManager;

import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.library.log.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * AsyncTask to load a Bitmap from a URI on a background thread.
 * Handles file path resolution and EXIF orientation correction.
 */
public final class BitmapLoadTask extends AsyncTask<Void, Void, Void> {
    private Bitmap bitmap;
    private final BitmapTaskListener listener;
    private final Context context;
    /**
     * Set in onPreExecute. Null means no path could be resolved, so doInBackground decodes nothing
     * and the listener gets onBitmapFailed.
     */
    private String filePath;
    /**
     * Holds the last exception caught in doInBackground; a failure keeps whatever bitmap was
     * decoded before it was thrown.
     */
    private Exception error;
    private final Uri uri;

    private final int sampleSize;
    /**
     * When false, decoding is scaled down to the display size and EXIF rotation is applied
     * afterwards.
     */
    private final boolean useOriginalSize;

    /**
     * Creates a new BitmapLoadTask.
     *
     * @param uri the URI of the image to load
     * @param sampleSize unused
     * @param context the application context
     * @param listener callback for bitmap load completion or failure
     */
    public BitmapLoadTask(Uri uri, int sampleSize, Context context, BitmapTaskListener listener) {
        this.context = context;
        this.uri = uri;
        this.sampleSize = 0;
        this.listener = listener;
        this.useOriginalSize = false;
    }

    /**
     * Prepares the file path from the URI before background loading starts.
     */
    @Override
    protected final void onPreExecute() {
        String filePathStr = this.uri.toString();
        // Gmail and Google app content URIs keep the URI string itself as filePath instead of
        // going through getRealPathFromUri.
        boolean z = filePathStr.startsWith("content://gmail-ls") || filePathStr.startsWith("content://com.google.android.apps");
        if (z) {
            this.filePath = filePathStr;
        } else {
            this.filePath = ImageUtil.getRealPathFromUri(this.context, this.uri);
        }
        if (this.filePath == null) {
            Logger.debug(this, "Can't get filePath from uri : " + filePathStr);
        }
        super.onPreExecute();
    }

    /**
     * Loads the bitmap from the URI on a background thread.
     *
     * @param params unused parameters
     * @return null after loading
     */
    @Override
    protected final Void doInBackground(Void... params) {
        // With no path nothing is decoded, bitmap stays null and onPostExecute reports failure.
        if (this.filePath != null) {
            try {
                // indexOf equal to 0 means the path starts with http. MediaStore.getBitmap is
                // tried first, and a plain stream decode is the fallback when it yields null.
                if (this.filePath.indexOf("http") == 0) {
                    this.bitmap = MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), this.uri);
                    if (this.bitmap == null) {
                        InputStream inputStream = this.context.getContentResolver().openInputStream(this.uri);
                        this.bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                    }
                } else if (ImageUtil.isImageFile(this.filePath)) {
                    if (this.useOriginalSize) {
                        this.bitmap = BitmapFactory.decodeFile(this.filePath);
                        if (this.bitmap != null) {
                            Logger.log("SnapNote", "UtilBitmapGetter - doInBackground: path=[" + this.filePath + "], bitmap(" + this.bitmap.getWidth() + ", " + this.bitmap.getHeight() + ")");
                        }
                    } else {
                        WindowManager windowMgr = (WindowManager) this.context.getSystemService("window");
                        Display display = windowMgr.getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int windowWidth = size.x;
                        int windowHeight = size.y;
                        BitmapFactory.Options opt = new BitmapFactory.Options();
                        // The first decode only fills outWidth and outHeight and returns no
                        // pixels, so bitmap is null until the second decode replaces it.
                        opt.inJustDecodeBounds = true;
                        this.bitmap = BitmapFactory.decodeFile(this.filePath, opt);
                        opt.inJustDecodeBounds = false;
                        // Sampling applies only when the image exceeds the display on either axis.
                        // A 4000 x 3000 file on a 1080 x 1920 display gets a computed
                        // inSampleSize, while 800 x 600 keeps the default and decodes at full
                        // size.
                        if (windowWidth < opt.outWidth || windowHeight < opt.outHeight) {
                            opt.inSampleSize = ImageUtil.calcInSampleSize(opt, windowWidth, windowHeight);
                        }
                        this.bitmap = BitmapFactory.decodeFile(this.filePath, opt);
                    }
                } else {
                    // Paths that are neither http nor recognised image files are decoded straight
                    // from the content resolver stream.
                    InputStream inputStream2 = this.context.getContentResolver().openInputStream(this.uri);
                    this.bitmap = BitmapFactory.decodeStream(inputStream2);
                    inputStream2.close();
                }
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
                this.error = fnfe;
            } catch (IOException ioe) {
                ioe.printStackTrace();
                this.error = ioe;
            } catch (Exception ex) {
                ex.printStackTrace();
                this.error = ex;
            }
        }
        return null;
    }

    /**
     * Notifies the listener on the UI thread that loading is complete or failed.
     *
     * @param result unused result
     */
    @Override
    protected final void onPostExecute(Void result) {
        // Rotation runs on the UI thread and only for scaled decodes; a null result from
        // applyExifOrientation keeps the unrotated bitmap.
        if (this.bitmap != null && this.filePath != null && !this.useOriginalSize) {
            Bitmap rotated = ImageUtil.applyExifOrientation(this.filePath, this.bitmap);
            if (rotated != null) {
                this.bitmap = rotated;
            }
        }
        // onBitmapLoaded always gets a non-null path, because a null filePath skips decoding
        // entirely.
        if (this.bitmap != null) {
            this.listener.onBitmapLoaded(this.bitmap, this.filePath);
        } else {
            this.listener.onBitmapFailed();
        }
        super.onPostExecute(result);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }
}
