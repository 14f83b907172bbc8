/*
 * Keeps the fragment's UI and audio focus in step with voice service callbacks. Record and play
 * states request music-stream audio focus and notify the record interface. The stop state hides
 * the quick panel notification, stops the interface, gives up focus, resets the container margin,
 * refreshes the list and posts message 0 to the fragment's handler. Record pause only notifies the
 * interface, and other states, including play pause, change nothing.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.media.AudioManager;

import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;
import com.samsung.android.snote.control.core.voicememo.VoiceStateListener;

final class VoiceStateChangeListener implements VoiceStateListener
{
    final VoiceMemoFragment fragment;

    VoiceStateChangeListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    @Override
    public final void onPlayCompletion() {
        this.fragment.mList.updateView();
        // After playback ends the panel is hidden unless the service is in edit mode or the
        // show-all check is on.
        if (!this.fragment.mService.isEditMode()
        		&& !this.fragment.mVoiceRecordInterface.isCheckShowAll()) {
            this.fragment.hide();
        }
    }

    @Override
    public final void onChangeState(VoiceMemoControl.VoiceState state) {
        if (state == VoiceMemoControl.VoiceState.STATE_RECORD) {
            this.fragment.mAudioManager.requestAudioFocus(this.fragment.mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            this.fragment.mVoiceRecordInterface.voiceStart();
        } else if (state == VoiceMemoControl.VoiceState.STATE_RECORD_PAUSE) {
            this.fragment.mVoiceRecordInterface.voicePause();
        } else if (state == VoiceMemoControl.VoiceState.STATE_STOP) {
            this.fragment.mQuickPanelManager.hideNotification();
            this.fragment.mVoiceRecordInterface.voiceStop();
            this.fragment.mAudioManager.abandonAudioFocus(this.fragment.mAudioFocusListener);
            this.fragment.setContainerMargin(this.fragment.isEdit);
            // voicePlayStop is sent only when the fragment has a player.
            if (this.fragment.mPlayer != null) {
                this.fragment.mVoiceRecordInterface.voicePlayStop();
            }
            this.fragment.mList.updateView();
            this.fragment.handler.sendEmptyMessage(0);
        } else if (state == VoiceMemoControl.VoiceState.STATE_PLAY) {
            this.fragment.mAudioManager.requestAudioFocus(this.fragment.mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            this.fragment.mVoiceRecordInterface.voicePlayStart();
            this.fragment.mList.updateView();
        }
    }
}
