package com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

/**
 * The voice input dialog of the search: a microphone that pulses while listening, a rotating
 * icon while the speech is recognized, and the recognized text or a retry button at the end. Its
 * handler, runnables and animation listeners drive the states below.
 */
public class VoiceInputActivity extends Activity {
    /** Set while the microphone springs back to its normal size after a pulse. */
    static boolean forceScale;
    private static View micView;
    private static MicAnimatorListener micListener;

    View micButton;
    TextView messageView;
    View retryButton;
    View bottomDividerView;
    View recognizingAnimationView;
    ViewPropertyAnimator recognizingAnimator;
    /** The recognizer of the speech service; null while no service is connected. */
    Recognizer recognizer;
    private VoiceInputState state = VoiceInputState.PREPARING;

    /** A connection to the speech service that reports its level and results when updated. */
    interface Recognizer {
        void update();
    }

    static void animateMicScale(float scale, long duration) {
        if (micView != null) {
            micView.animate().scaleX(scale).scaleY(scale).setDuration(duration).setListener(micListener);
        }
    }

    /** Shows the views of state: the rotating icon only while recognizing; the retry button is hidden outside idle and ShowResultRunnable shows it with a result. */
    static void setState(VoiceInputActivity activity, VoiceInputState state) {
        activity.state = state;
        if (activity.recognizingAnimationView != null) {
            activity.recognizingAnimationView.setVisibility(state == VoiceInputState.RECOGNIZING ? View.VISIBLE : View.GONE);
        }
        if (activity.retryButton != null && state != VoiceInputState.IDLE) {
            activity.retryButton.setVisibility(View.GONE);
        }
        if (state == VoiceInputState.RECOGNIZING) {
            activity.updateRecognizingAnimation();
        }
    }

    /** Turns the icon again while recognition goes on. */
    static void onRotationEnded(VoiceInputActivity activity, Object unused) {
        if (activity.state == VoiceInputState.RECOGNIZING) {
            activity.updateRecognizingAnimation();
        }
    }

    static void finishRecognition(VoiceInputActivity activity) {
        setState(activity, VoiceInputState.IDLE);
        activity.finish();
    }

    final void startRecognition() {
        setState(this, VoiceInputState.LISTENING);
        if (this.recognizer != null) {
            this.recognizer.update();
        }
    }

    /** Pulses the microphone once; MicAnimatorListener springs it back. */
    final void animateVolume() {
        if (micListener == null || micView != this.micButton) {
            micListener = new MicAnimatorListener(this);
        }
        micView = this.micButton;
        forceScale = false;
        animateMicScale(1.1f, 100L);
    }

    @Override
    protected void onDestroy() {
        if (micView != null && micView == this.micButton) {
            micView = null;
            micListener = null;
        }
        super.onDestroy();
    }

    /** Plays the icon's frames, then RotatingIconDrawable turns it half a circle. */
    final void updateRecognizingAnimation() {
        if (this.recognizingAnimationView == null) {
            return;
        }
        Drawable background = this.recognizingAnimationView.getBackground();
        AnimationDrawable frames = background instanceof AnimationDrawable ? (AnimationDrawable) background : null;
        if (frames != null) {
            frames.start();
        }
        new RotatingIconDrawable(this, frames);
    }
}
