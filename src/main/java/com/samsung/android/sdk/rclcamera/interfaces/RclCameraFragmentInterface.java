package com.samsung.android.sdk.rclcamera.interfaces;

import android.app.Fragment;
import android.net.Uri;

/**
 * Callbacks that a platform implementation of the camera fragment sends back to the fragment,
 * which narrows the plain Fragment to its own type and hands each on to its OnCameraListener.
 */
public interface RclCameraFragmentInterface {

    interface OnCameraBridgeListener {

        void onCameraOpened(Fragment fragment);

        void onSurfaceTextureAvailable();

        boolean onCaptureAvailable();

        boolean onRecordAvailable();

        void onPictureTaken(Fragment fragment, Uri mediaContentUri);

        void onGalleryButtonClicked(Fragment fragment);

        void onRecordButtonClicked(Fragment fragment);

        void onRecordingStarted(Fragment fragment);

        void onVideoTaken(Fragment fragment, Uri mediaContentUri);

        void onRecordingFinished(Fragment fragment);

        void onError(Fragment fragment, int errorCode);

        void onSwitchButtonClicked(Fragment fragment);

        void onShutterButtonClicked(Fragment fragment);

        /** The preview has started; the fragment's own listener has no such callback. */
        default void onStartPreviewCompleted(Fragment fragment) {
        }
    }
}
