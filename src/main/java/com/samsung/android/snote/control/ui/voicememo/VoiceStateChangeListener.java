package com.samsung.android.snote.control.ui.voicememo;

import android.media.AudioManager;

import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.core.voicememo.VoiceStateListener;

/**
 * Tracks record and playback state changes, taking audio focus for recording and playback and
 * giving it up on stop.
 */
final class VoiceStateChangeListener implements VoiceStateListener
{
    final VoiceMemoFragment fragment;

    VoiceStateChangeListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    @Override
    public final void onPlayCompletion() {
        this.fragment.refreshVoiceList(false);
        // Once playback completes, the dialog is hidden unless edit mode is on in either the
        // service or the controller.
        if (!this.fragment.voiceService.isEditMode()
        		&& !this.fragment.editModeController.isEditModeActive()) {
            this.fragment.hideDialog(true);
        }
    }

    @Override
    public final void onChangeState(VoiceMemoControl.VoiceState state) {
        if (state == VoiceMemoControl.VoiceState.STATE_RECORD) {
            // Music stream focus is requested for recording just as for playback.
            this.fragment.audioManager.requestAudioFocus(this.fragment.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            this.fragment.editModeController.onRecordStarted();
        } else if (state == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE) {
            this.fragment.editModeController.onRecordPaused();
        } else if (state == VoiceMemoControl.VoiceState.STATE_STOP) {
            this.fragment.stateReceiverHolder.reset();
            this.fragment.editModeController.onStopped();
            // Focus is given up on every stop, so a later recording or playback must request it
            // again.
            this.fragment.audioManager.abandonAudioFocus(this.fragment.audioFocusListener);
            this.fragment.updateBottomMargin(this.fragment.editMode);
            if (this.fragment.playbackButtons != null) {
                this.fragment.editModeController.onPlaybackStopped();
            }
            this.fragment.reloadVoiceData();
            // Message 0 to the fragment's handler comes after the voice data has been reloaded.
            this.fragment.handler.sendEmptyMessage(0);
        } else if (state == VoiceMemoControl.VoiceState.STATE_PLAY) {
            this.fragment.audioManager.requestAudioFocus(this.fragment.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            this.fragment.editModeController.onPlayStarted();
            this.fragment.refreshVoiceList(false);
        }
    }
}
