/*
 * Reacts to audio focus changes for an ObjectRuntimeVideoFrame. A permanent loss calls complete on
 * the frame. Transient losses, ducking and regained focus are only logged under the VideoFrame
 * tag, and any other code is logged as a warning.
 */
package com.samsung.android.snote.model.plugin.objectruntime;

import android.media.AudioManager;

import com.samsung.android.snote.library.log.Logger;

/**
 * 
 * VideoFrameAudioFocusListener is for the audio focus. If Music player is playing, the video is closed in a canvas.
 * 
 */
final class VideoFrameAudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
    final ObjectRuntimeVideoFrame frame;

    /**
     * @param frame ObjectRuntimeVideoFrame(video)
     */
    VideoFrameAudioFocusListener(ObjectRuntimeVideoFrame frame)
    {
        this.frame = frame;
    }

    @Override
    public final void onAudioFocusChange(int focusChange)
    {
        switch (focusChange)
        {
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            Logger.debug("VideoFrame", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            Logger.debug("VideoFrame", "AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
            break;

        case AudioManager.AUDIOFOCUS_LOSS:
            // This is the same call VideoFrameCompletionListener makes when playback reaches its
            // end, so losing focus closes the frame the same way.
            this.frame.complete();
            Logger.debug("VideoFrame", "AudioFocus: received AUDIOFOCUS_LOSS");
            break;
        case AudioManager.AUDIOFOCUS_GAIN:
            Logger.debug("VideoFrame", "AudioFocus: received AUDIOFOCUS_GAIN");
            break;
        default:
            Logger.warn("VideoFrame", "Unknown audio focus change code " + focusChange);
        }
    }
}
