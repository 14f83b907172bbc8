package com.samsung.android.snote.model.plugin.objectruntime;

import android.media.MediaPlayer;

/**
 * 
 * VideoFrameCompletionListener is about playing a video in a canvas. After the playing is done, this is called.
 * 
 */
final class VideoFrameCompletionListener implements MediaPlayer.OnCompletionListener
{
    final ObjectRuntimeVideoFrame frame;

    /**
     * @param frame VideoFrame object
     */
    VideoFrameCompletionListener(ObjectRuntimeVideoFrame frame)
    {
        this.frame = frame;
    }

    /**
     * When playback ends, the video frame is closed.
     */
    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        this.frame.complete();
    }
}
