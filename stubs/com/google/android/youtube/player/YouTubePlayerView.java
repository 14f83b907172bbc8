/*
 * Stand-in for the YouTube Android player API (a client library that no package registry serves).
 * The YouTube service app is absent on this host, so the service reports itself missing and a
 * player view fails its initialisation with SERVICE_MISSING, as the library does on such a device.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reports the result at once: SERVICE_MISSING unless the YouTube app is installed. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext());
        if (result == YouTubeInitializationResult.SUCCESS) {
            // the app is there but this host has no binding to its player service
            result = YouTubeInitializationResult.ERROR_CONNECTING_TO_SERVICE;
        }
        listener.onInitializationFailure(this, result);
    }
}
