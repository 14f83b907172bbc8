package com.samsung.android.sdk.rclcamera.impl.core2.interfaces;

import android.app.Activity;
import android.content.Context;

/**
 * Camera components reach the hosting activity, its context and audio focus through this interface
 * rather than holding the activity directly.
 */
public interface ActivityContext {
    Activity getActivity();

    /**
     * Gets the method whether the activity is containing the context
     *
     * @return True if alive
     */
    boolean isRunning();

    /**
     * General context of application context
     *
     * @return General context
     */
    Context getContext();

    /**
     * Audio focus is requested, held transiently, and abandoned through these calls; callers pair
     * a request with abandonAudioFocus.
     */
    void requestAudioFocus();

    void requestTransientAudioFocus();

    void abandonAudioFocus();
}
