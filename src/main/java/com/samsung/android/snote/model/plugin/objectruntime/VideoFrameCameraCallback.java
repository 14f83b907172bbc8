/*
 * Handles frame events for an ObjectRuntimeVideoFrame. When a frame rect is settled, it removes
 * the frame view, detaches the listener, applies the rect and starts the camera. A frame event
 * cancels with code 0.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.graphics.RectF;

import com.samsung.android.snote.library.log.Logger;

final class VideoFrameCameraCallback implements FrameListener
{
    final ObjectRuntimeVideoFrame frame;

    VideoFrameCameraCallback(ObjectRuntimeVideoFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final void onFrameChanged(RectF rect)
    {
        this.frame.viewGroup.removeView(this.frame.frameView);
        this.frame.setFrameListener(null);
        this.frame.setRect(rect);
        boolean isResultSuccess = this.frame.startCamera(false);
        if (!isResultSuccess)
        {
            Logger.debug("VideoFrame", "Camera Start is failed");
            if (this.frame.cameraView != null && !this.frame.cameraView.getInitialize())
            {
                // Code 32 is sent only when a camera view exists but reports it is not
                // initialized; any other start failure sends 0.
                this.frame.cancel2(32);
            }
            else
            {
                this.frame.cancel2(0);
            }
        }
    }

    @Override
    public final void onFrameEvent(int state)
    {
        Logger.debug("VideoFrame", "VideoFrame canceled, state:" + state);
        this.frame.cancel2(0);
    }
}
