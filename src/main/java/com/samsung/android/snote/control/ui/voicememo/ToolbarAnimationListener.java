/*
 * Listens to the toolbar show animation. At start it marks the fragment visible and repositions
 * the dialog. At end it detaches itself, starts the recorder timer if the service is recording,
 * and clears the visible flag.
 */
package com.samsung.android.snote.control.ui.voicememo;

import android.view.animation.Animation;

import com.samsung.android.snote.control.core.voicememo.VoiceMemoControl;

final class ToolbarAnimationListener implements Animation.AnimationListener
{
    final VoiceMemoFragment fragment;

    ToolbarAnimationListener(VoiceMemoFragment voiceMemoFragment)
    {
        this.fragment = voiceMemoFragment;
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        this.fragment.visible = true;
        this.fragment.updateDialogPosition();
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // After detaching, a later reuse of the same Animation object no longer calls back into
        // this listener.
        animation.setAnimationListener(null);
        // While recording, the recorder's timer is started.
        if (this.fragment.mService.getState() == VoiceMemoControl.VoiceState.STATE_RECORD) {
            this.fragment.mRecorder.recorderTimerStart();
        }
        this.fragment.visible = false;
    }
}
