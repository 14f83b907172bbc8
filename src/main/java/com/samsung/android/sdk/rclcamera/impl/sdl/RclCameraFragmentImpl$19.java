/*
 * Runnable that switches the fragment between the camera preview and a message view for the given
 * message type. MESSAGE_NONE, or any type without its own case, restores the texture view and
 * changes only the message view. MESSAGE_MDM, MESSAGE_CALL and MESSAGE_UNABLE_TO_USE put the
 * matching string into error_status_text, then change the visibility of the preview, both control
 * UIs and the message view. When mMessageUI is null, it only logs a warning.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl;

import android.util.Log;
import android.widget.TextView;

class RclCameraFragmentImpl$19
implements Runnable {
    final RclCameraFragmentImpl impl;
    final RclCameraFragmentImpl$MSG_TYPE msg;

    RclCameraFragmentImpl$19(RclCameraFragmentImpl rclCameraFragmentImpl, RclCameraFragmentImpl$MSG_TYPE msgType) {
        this.impl = rclCameraFragmentImpl;
        this.msg = msgType;
    }

    @Override
    public void run() {
        if (this.impl.mMessageUI == null) {
            Log.w((String)RclCameraFragmentImpl.TAG, (String)"Message view is null. Unable to show message.");
            return;
        }
        TextView textView = (TextView)this.impl.mMessageUI.findViewById(R$id.error_status_text);
        // Any real message first calls showBlackOverlayWithAnimation(false) and unlocks the
        // expansion helper if it exists. MESSAGE_NONE skips both.
        if (this.msg != RclCameraFragmentImpl$MSG_TYPE.MESSAGE_NONE) {
            this.impl.showBlackOverlayWithAnimation(false);
            if (this.impl.mExpansionHelper != null) {
                this.impl.mExpansionHelper.unlock();
            }
        }
        // Default covers MESSAGE_NONE and returns early. The three message cases fall out of the
        // switch into the shared code below.
        switch (this.msg) {
            default: {
                if (this.impl.mTextureView != null) {
                    this.impl.mTextureView.setVisibility(0);
                }
                if (this.impl.mMessageUI == null) return;
                this.impl.mMessageUI.setVisibility(8);
                return;
            }
            case MESSAGE_MDM: {
                textView.setText(R$string.__cp__camera_security_enter);
                break;
            }
            case MESSAGE_CALL: {
                textView.setText(R$string.__cp__cannot_start_camera_msg_during_video_call);
                break;
            }
            case MESSAGE_UNABLE_TO_USE: {
                textView.setText(R$string.__cp__camera_unable_to_use);
            }
        }
        // Each view is null-checked on its own, so a missing view is skipped and the rest are
        // still updated.
        if (this.impl.mTextureView != null) {
            this.impl.mTextureView.setVisibility(4);
        }
        if (this.impl.mCameraUI != null) {
            this.impl.mCameraUI.setVisibility(4);
        }
        if (this.impl.mRecordingUI != null) {
            this.impl.mRecordingUI.setVisibility(4);
        }
        if (this.impl.mMessageUI == null) return;
        this.impl.mMessageUI.setVisibility(0);
    }
}
