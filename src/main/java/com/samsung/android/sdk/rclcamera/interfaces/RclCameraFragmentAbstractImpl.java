package com.samsung.android.sdk.rclcamera.interfaces;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the platform implementations that the camera fragment delegates to: the public calls,
 * plus the fragment's lifecycle and expansion events, which the fragment forwards after its own
 * handling.
 */
public abstract class RclCameraFragmentAbstractImpl implements RclCameraFragmentAPIs {

    public abstract void perform_onAttach(Activity activity, RclCameraFragmentInterface.OnCameraBridgeListener listener);

    public abstract void perform_onConfigurationChanged(Configuration newConfig);

    public abstract void perform_onCreate(Bundle savedInstanceState);

    public abstract View perform_onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void perform_onDestroy();

    public abstract void perform_onDetach();

    public abstract void perform_onPause();

    public abstract void perform_onResume();

    public abstract void perform_onSaveInstanceState(Bundle outState);

    public abstract void perform_onStart();

    public abstract void perform_onStop();

    public abstract void perform_onExpansionFinish(boolean expanded);

    public abstract void perform_onExpansionStart(boolean expanded);

    /** Whether front pictures are saved mirrored; only implementations with that setting keep it. */
    public void setSaveAsFlipped(int flip) {
    }

    /** The user the pictures are saved for; only implementations that save per user keep it. */
    public void setUserID(int userId) {
    }
}
