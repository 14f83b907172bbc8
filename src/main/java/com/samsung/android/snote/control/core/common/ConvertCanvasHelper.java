/*
 * Wraps one SpenSurfaceView for rendering a note page into an image. createCanvasView must run
 * first to create the view and add it to the given layout. setPageDoc then shows a page, and
 * compressImage or capturePage turn it into a JPEG file or a Bitmap. destroyCanvasView closes the
 * view and drops the reference. Every other method uses mCanvasView directly, so calling one
 * before createCanvasView or after destroyCanvasView throws NullPointerException.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.document.SpenPageDoc;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ConvertCanvasHelper
 */
public class ConvertCanvasHelper {
    private Context mContext = null;
    private SpenSurfaceView mCanvasView = null;

    /**
     * ConvertCanvasHelper.
     * @param context the context to be set
     */
    public ConvertCanvasHelper(Context context) {
        mContext = context;
    }


    /**
     * CreateCanvasView.
     * @param root the root to be set
     */
    public void createCanvasView(RelativeLayout root) {
        // Create SpenSurfaceView.
        mCanvasView = new SpenSurfaceView(mContext);
        root.addView(mCanvasView);
    }

    /**
     * set pagDoc.
     * @param mPageDoc the pagDoc to be set
     */
    public void setPageDoc(SpenPageDoc mPageDoc) {
        mCanvasView.setPageDoc(mPageDoc, false);
    }

    /**
     * compressImage.
     * @param fileName the fileName to be set
     */
    public void compressImage(String fileName) {
        FileOutputStream fileOut = null;
        // Capture SpenSurfaceView to bitmap.
        try {
            // Opening the stream creates or truncates the file before capture. If
            // captureCurrentView returns null, the file is left empty.
            fileOut = new FileOutputStream(fileName);
            Bitmap bitmap = mCanvasView.captureCurrentView(false);

            if (bitmap != null) {
                // Quality 100 is the highest JPEG setting. Any failure, including failing to open
                // the file, is caught and only printed.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @SuppressWarnings("unused")
        Bitmap bitmap = mCanvasView.captureCurrentView(false);

    }

    /**
     * getCanvasView.
     * @return SpenSurfaceView
     */
    public SpenSurfaceView getCanvasView() {
        return mCanvasView;
    }


    /**
     * destroyCanvasView.
     */

    public void destroyCanvasView() {

        // Guarded so that repeated calls, or a call before createCanvasView, do nothing.
        if (mCanvasView != null) {
            mCanvasView.close();
            mCanvasView = null;
        }
    }


    /**
     * capturePage.
     * @return Bitmap
     */
    public Bitmap capturePage() {

        return mCanvasView.capturePage(1f);
    }


}
