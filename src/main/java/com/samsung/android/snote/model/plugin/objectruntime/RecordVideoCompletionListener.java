package com.samsung.android.snote.model.plugin.objectruntime;

import android.media.MediaPlayer;

/**
 * 
 * RecordVideoCompletionListener is about playing a video in a canvas. After the playing is done, this is called.
 * 
 */
final class RecordVideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    final ObjectRuntimeRecordVideo video;

    /**
     * @param video
     *            ObjectRuntimeRecordVideo object
     */
    RecordVideoCompletionListener(ObjectRuntimeRecordVideo video)
    {
        this.video = video;
    }

    /**
     * When playback ends, both the video view and its touch overlay are removed before completion
     * is reported, so the canvas gets control back.
     */
    @Override
    public final void onCompletion(MediaPlayer mp)
    {
        this.video.mViewGroup.removeView(this.video.mVideoView);
        this.video.mViewGroup.removeView(this.video.mDummyView);
        this.video.mListener.onCompleted(this.video.mObject);
    }
}
