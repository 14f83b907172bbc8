package com.samsung.android.snote.model.plugin.objectruntime;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * PlayPauseTouchListener is for playing/pausing the video in a canvas as touching the video. (if the execution of media
 * is done, it is started again.)
 * 
 * 
 */
final class PlayPauseTouchListener implements View.OnTouchListener
{
    final ObjectRuntimeRecordVideo video;

    /**
     * @param view ObjectRuntimeRecordVideo object
     */
    PlayPauseTouchListener(ObjectRuntimeRecordVideo view)
    {
        this.video = view;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Action 0 is ACTION_DOWN; only presses toggle playback, and a finished video is started
        // again.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (this.video.mVideoView.isPlaying() && this.video.mVideoView.canPause())
            {
                this.video.mVideoView.pause();
            }
            else
            {
                this.video.mVideoView.start();
            }
        }
        // The event is always consumed so touches do not reach the canvas underneath.
        return true;
    }
}
