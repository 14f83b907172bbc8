/*
 * Callback for each new VoiceState and for the end of playback.
 */
package com.samsung.android.snote.control.core.voicememo;

public abstract interface VoiceStateListener
{
    public abstract void onChangeState(VoiceMemoControl.VoiceState state);

    public abstract void onPlayCompletion();
}
