/*
 * Loads images from paths in the background and places each one on the current note page as it
 * arrives, optionally inserting a pasted text box first. onPreExecute starts progress and inserts
 * the text; doInBackground decodes each path in order, adds the bitmap (null on failure) to a
 * shared list and publishes its index. onProgressUpdate, on the UI thread, reads that index from
 * the list and adds a cascaded image object. The volatile cancelled and failed flags stop both the
 * loop and later placements, and onPostExecute selects the last inserted object and finishes the
 * callback.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectImage;
import com.samsung.android.snote.control.core.note.NoteHelper;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

final class ImageInsertTask extends AsyncTask
{
    final ClipboardController host;
    /**
     * Last object placed, either the text box from onPreExecute or the latest image; onPostExecute
     * selects it.
     */
    private SpenObjectBase insertedObject;
    private final Context context;
    /**
     * Number of entries in paths, taken in the constructor; zero skips onStart and the whole load
     * loop.
     */
    int count;
    String path;
    String[] paths;
    /**
     * Read by the background loop and by placeImage on the UI thread, hence volatile; once true,
     * no further paths are loaded and pending placements are dropped.
     */
    volatile boolean cancelled;
    /**
     * Filled by the background thread and read by placeImage on the UI thread, so every access
     * locks on the list itself; position i holds the result for paths[i], null included.
     */
    ArrayList<Bitmap> bitmaps;
    private final ObjectManager objectManager;
    private final NoteHelper noteController;
    private final TaskCallback callback;
    /**
     * Set on the UI thread when the object manager rejects an image; the background loop reads it
     * to stop loading.
     */
    volatile boolean failed;
    
    
    @Override
    public final void onPostExecute(Object result) {
        super.onPostExecute((Void)result);
        // Null when no text was pasted and no image was placed, in which case only onFinished
        // runs.
        if (this.insertedObject != null)
        {
            this.noteController.getCurrentPageDoc().selectObject(this.insertedObject);
            this.noteController.refreshCanvas();
            this.callback.onProgress(1);
        }
        callback.onFinished();
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        placeImage((Integer[])values);
    }

    public ImageInsertTask(ClipboardController host, Context context,
            String pasteString, String[] paths2, NoteHelper controller,
            ObjectManager objectManager2, TaskCallback callback2)
    {
        this.cancelled = false;
        this.failed = false;
        this.bitmaps = new ArrayList<Bitmap>();
        this.host = host;
        this.context = context;
        this.path = pasteString;
        this.paths = paths2;
        this.count = this.paths.length;
        this.noteController = controller;
        this.objectManager = objectManager2;
        this.callback = callback2;
    }

    @Override
    public final void onPreExecute()
    {
        super.onPreExecute();
        // Progress starts only when there are image paths; a text-only paste still inserts its
        // text box below.
        if (!(this.count <= 0))
        	callback.onStart(1);
        
        // An empty string or a lone newline counts as no text to paste.
        if (path != null && !path.equals("") && !path.equals("\n"))
        {
            insertedObject = host.insertTextBox(path, false, true);
        }
    }

    @Override
    public final Object doInBackground(Object[] args0)
    {
        return loadBitmaps();
    }
    
    private Void loadBitmaps()
    {
        // Clears the current selection before images are added; skipped when no page is open.
        if (this.noteController.getCurrentPageDoc() != null)
        {
            this.noteController.getCurrentPageDoc().selectObject((SpenObjectBase)null);
        }
        this.bitmaps = new ArrayList<Bitmap>();

        // A negative index makes placeImage return right after its base call, so nothing is placed
        // here.
        placeImage(Integer.valueOf(-1));
        
        // Stops at the first path after cancelled or failed turns true; images already placed stay
        // on the page.
        for (int i = 0; i < this.count && !cancelled && !failed; i++)
        {
            String path = this.paths[i];
            Uri oldPath = path == null ? null : Uri.parse(path);
            Bitmap bitmap = null;
            
            
            try
            {
                if (path != null)
                {
                    // Only paths beginning with http are fetched over the network; everything else
                    // is a local file or a content Uri.
                    if (path.indexOf("http")==0)
                    {
                        final URL imageUrl;
                        try
                        {
                            imageUrl = new URL(paths[i]);

                            URLConnection conn;
                            BufferedInputStream bis;
                            InputStream is;
                            try {
                                conn = imageUrl.openConnection();
                                conn.setUseCaches(true);
                                conn.connect();
                                is = conn.getInputStream();
                                bis = new BufferedInputStream(is);
                                bitmap = BitmapFactory.decodeStream(bis);
                                bis.close();
                                is.close();
                            } 
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                            
                        }
                        catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // Recognised image files are decoded straight from the path; other strings
                        // are opened as content Uris through the resolver.
                        if (ImageUtil.isImageFile(path))
                        {
                            bitmap = BitmapFactory.decodeFile(path);
                        }
                        else
                        {
                            InputStream is = host.context.getContentResolver().openInputStream(oldPath);
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();
                        }
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {                
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The bitmap is added even when null, so list position matches the index published
            // next.
            synchronized (this.bitmaps)
            {
                this.bitmaps.add(bitmap);
            }
            // Runs placeImage on the UI thread with this index.
            publishProgress(new Integer[]{Integer.valueOf(i)});
        }
        return null;
    }

    
    private void placeImage(Integer... args)
    {
        super.onProgressUpdate(args);
        // Negative indexes, and any call after a cancel or a failure, place nothing.
        if (cancelled || failed || args[0] < 0) { return;}
        int index = args[0];
        Bitmap b;
        synchronized (bitmaps)
        {
            // An index not yet in the list is ignored rather than read out of range.
            if (bitmaps.size() <= index) return;
            b = bitmaps.get(index);
        }
        if (b == null) return;
        RectF oldRect = ImageUtil.getBitmapRect(context, b, noteController);
        PointF dropPoint = new PointF(oldRect.left, oldRect.top);

        // Ten images per row, each shifted by one spacing; rows are two spacings apart.
        int screenIndex = index / 10;
        int docIndex = index % 10; 
        float offset = docIndex * ImageUtil.getZoomedUnit(this.noteController);
        float width = oldRect.right - oldRect.left;
        float height = oldRect.bottom - oldRect.top;
        oldRect.left = dropPoint.x + offset;
        // Example with zoomed unit u: index 13 gives docIndex 3 and screenIndex 1, so the image
        // moves 3u right and 3u + 2u = 5u down from its drop point, keeping its width and height.
        oldRect.top = dropPoint.y + offset + screenIndex * ImageUtil.getZoomedUnit(this.noteController) * 2.0f;
        oldRect.right = oldRect.left + width;
        oldRect.bottom = oldRect.top + height;
        
        SpenObjectImage obj = new SpenObjectImage();
        obj.setRect(oldRect, true);
        obj.setImage(ImageUtil.resizeBySetting(b, context));
        // A rejected update sets failed, which ends the load loop and discards later placements; a
        // successful one becomes the object selected at the end.
        if (!objectManager.updateObject(obj, false))
        {
            failed = true;
        }
        else
        {
            this.insertedObject = obj;
        }
    }
}
