package com.samsung.android.snote.model.plugin.objectruntime;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * VideoFramePlayPauseListener is for playing/pausing the video in a canvas as touching the video. (if the execution of
 * media is done, it is started again.)
 * 
 */
final class VideoFramePlayPauseListener implements View.OnTouchListener
{
    final ObjectRuntimeVideoFrame frame;

    /**
     * @param frame VideoFrame object
     */
    VideoFramePlayPauseListener(ObjectRuntimeVideoFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Action 0 is ACTION_DOWN; only presses toggle playback, and a finished video is started
        // again.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (this.frame.mVideoView.isPlaying() && this.frame.mVideoView.canPause())
            {
                this.frame.mVideoView.pause();
            }
            else
            {
                this.frame.mVideoView.start();
            }
        }
        // The event is always consumed so touches do not reach the canvas underneath.
        return true;
    }
}
