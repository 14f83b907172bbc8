/*
 * Shows a status message in place of the camera preview, or, for MESSAGE_NONE, restores the
 * preview and hides the message view.
 */
package com.samsung.android.sdk.rclcamera.impl.se;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class ShowMessageRunnable implements Runnable {

    final RclCameraFragmentImpl impl;

    final MSG_TYPE msg;

    ShowMessageRunnable(RclCameraFragmentImpl impl, MSG_TYPE msg) {
        this.impl = impl;
        this.msg = msg;
    }

    @Override
    public void run() {

        // Without the message view nothing changes, not even the overlay or the expansion lock.
        if (impl.mMessageUI == null) {
            Log.w(RclCameraFragmentImpl.TAG, "Message view is null. Unable to show message.");
            return;
        }

        TextView msgText = (TextView) impl.mMessageUI.findViewById(R.id.error_status_text);

        // Any message other than MESSAGE_NONE first fades out the black overlay and unlocks the
        // expansion helper.
        if (msg != MSG_TYPE.MESSAGE_NONE) {

            impl.showBlackOverlayWithAnimation(false);

            if (impl.mExpansionHelper != null) {
                impl.mExpansionHelper.unlock();
            }
        }

        switch (msg) {

            case MESSAGE_CALL:
                msgText.setText(R.string.__cp__cannot_start_camera_msg_during_video_call);
                break;

            case MESSAGE_UNABLE_TO_USE:
                msgText.setText(R.string.__cp__camera_unable_to_use);
                break;

            case MESSAGE_MDM:
                msgText.setText(R.string.__cp__camera_security_enter);
                break;

            // MESSAGE_NONE and any type without its own case end here: the preview returns, the
            // message view is hidden and the code below is skipped.
            default:

                if (impl.mTextureView != null) {
                    impl.mTextureView.setVisibility(View.VISIBLE);
                }

                if (impl.mMessageUI != null) {
                    impl.mMessageUI.setVisibility(View.GONE);
                }

                return;

        }

        // Reached only after one of the three texts is set; preview, camera UI and recording UI
        // are hidden behind the message.
        if (impl.mTextureView != null) {
            impl.mTextureView.setVisibility(View.INVISIBLE);
        }

        if (impl.mCameraUI != null) {
            impl.mCameraUI.setVisibility(View.INVISIBLE);
        }

        if (impl.mRecordingUI != null) {
            impl.mRecordingUI.setVisibility(View.INVISIBLE);
        }

        if (impl.mMessageUI != null) {
            impl.mMessageUI.setVisibility(View.VISIBLE);
        }
    }
}
