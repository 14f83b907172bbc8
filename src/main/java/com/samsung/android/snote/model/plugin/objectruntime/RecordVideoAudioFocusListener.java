/*
 * Reacts to audio focus changes for an ObjectRuntimeRecordVideo. Only a permanent loss ends
 * playback; transient losses, ducking and regained focus are just logged. On loss it stops the
 * video, removes the video and dummy views from the view group, and reports completion with the
 * video's object.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.media.AudioManager;

import com.samsung.android.snote.library.log.Logger;

/**
 * 
 * RecordVideoAudioFocusListener is for the audio focus. If Music player is playing, the video is closed in a canvas.
 * 
 */
final class RecordVideoAudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
    final ObjectRuntimeRecordVideo video;

    /**
     * @param video ObjectRuntimeRecordVideo(video)
     */
    RecordVideoAudioFocusListener(ObjectRuntimeRecordVideo video)
    {
        this.video = video;
    }

    @Override
    public final void onAudioFocusChange(int focusChange)
    {
        switch (focusChange)
        {
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            Logger.debug(this, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            Logger.debug(this, "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
            break;

        case AudioManager.AUDIOFOCUS_LOSS:
            // Stopping comes before the views are removed and before onCompleted, so the listener
            // is told only after playback has ended and its views are gone.
            this.video.stop(true);
            this.video.mViewGroup.removeView(this.video.mVideoView);
            this.video.mViewGroup.removeView(this.video.mDummyView);
            this.video.mListener.onCompleted(this.video.mObject);
            Logger.debug(this, "AudioFocus: received AUDIOFOCUS_LOSS");
            break;
        case AudioManager.AUDIOFOCUS_GAIN:
            Logger.debug(this, "AudioFocus: received AUDIOFOCUS_GAIN");
            break;
        default:
            Logger.warn(this, "Unknown audio focus change code " + focusChange);
        }
    }
}
