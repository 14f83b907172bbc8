/*
 * Takes the result of a recording for an ObjectRuntimeVideoFrame and either cancels the frame or
 * stores the video on the frame's object. There are four failure paths: a failed record, a null
 * path, a missing thumbnail and a failed play bitmap. Each one calls cancel2 with 1 when
 * recordMode is set and 0 otherwise. On success, invokeMethod writes the path, the image and the
 * resize option to objectBase, the update listener is told, and the video is closed.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.samsung.android.snote.library.log.Logger;

final class CameraCaptureListener implements RecordCallback
{
    final ObjectRuntimeVideoFrame frame;
    /**
     * Picks the cancel code on every failure path: true sends 1 and false sends 0.
     */
    final boolean recordMode;

    /**
     * @param frame video frame
     * @param recordMode recordMode
     */
    CameraCaptureListener(ObjectRuntimeVideoFrame frame, boolean recordMode)
    {
        this.frame = frame;
        this.recordMode = recordMode;
    }

    @Override
    public final void onRecordFailed()
    {
        Logger.debug("VideoFrame", "CameraView onCancel is called");
        if (!this.recordMode)
        {
            this.frame.cancel2(0);
        }
        else
        {
            this.frame.cancel2(1);
        }
    }

    /**
     * @param filePath  String
     */
    @Override
    public final void onRecordComplete(String filePath)
    {
        // A null path is handled the same way as a failed record, and no thumbnail is tried.
        if (filePath == null)
        {
            Logger.debug("VideoFrame", "complete filePath is null");
            if (!this.recordMode)
            {
                this.frame.cancel2(0);
            }
            else
            {
                this.frame.cancel2(1);
            }
        }
        else
        {
            // The path is stored on the frame before the thumbnail step, so it stays set even if a
            // later step cancels.
            this.frame.videoPath = filePath;
            Bitmap source = ThumbnailUtils.createVideoThumbnail(this.frame.videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            if (source == null)
            {
                Logger.debug("VideoFrame", "The bitmap of video is null");
                if (!this.recordMode)
                {
                    this.frame.cancel2(0);
                }
                else
                {
                    this.frame.cancel2(1);
                }
            }
            else
            {
                // The play bitmap is built from the MINI_KIND thumbnail; a null result cancels
                // just like a missing thumbnail.
                Bitmap bitmap = this.frame.createPlayVideoBitmap(source);
                if (bitmap == null)
                {
                    Logger.debug("VideoFrame", "PlayVideoBimtap Result Bitmap  is null");
                    if (!this.recordMode)
                    {
                        this.frame.cancel2(0);
                    }
                    else
                    {
                        this.frame.cancel2(1);
                    }
                }
                else
                {
                    // The object's setters run in this order: data string "VideoPath", then image,
                    // then resize option 1. The update listener is called only after all three.
                    this.frame.invokeMethod(this.frame.objectBase, "setSorDataString", ObjectRuntimeVideoFrame.twoStringParamTypes, new Object[] { "VideoPath", this.frame.videoPath });
                    this.frame.invokeMethod(this.frame.objectBase, "setImage", ObjectRuntimeVideoFrame.bitmapParamTypes, new Object[] { bitmap });
                    this.frame.invokeMethod(this.frame.objectBase, "setResizeOption", ObjectRuntimeVideoFrame.intParamTypes, new Object[] { Integer.valueOf(1) });
                    this.frame.updateListener.onObjectUpdated(this.frame.rect, this.frame.objectBase);
                    // Recycling comes after the update callback, so the listener still gets a live
                    // bitmap while it runs.
                    VideoObjectUtils.recycleBitmap(bitmap);
                    this.frame.closeVideo();
                }
            }
        }
    }
}
