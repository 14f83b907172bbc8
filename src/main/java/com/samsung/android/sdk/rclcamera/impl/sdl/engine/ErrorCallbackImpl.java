/*
 * Handles camera errors from SecCamera: it flags the engine as errored, shows the unable-to-use
 * message, forwards a mapped error code to the provider, drops any pending focus reset and posts
 * ErrorRecoveryRunnable to the UI handler, which does the teardown.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.util.Log;

import com.samsung.android.sdk.rclcamera.impl.sdl.RclCameraFragmentImpl;
import com.sec.android.seccamera.SecCamera;

class ErrorCallbackImpl implements SecCamera.ErrorCallback {
    final CameraEngine this$0;

    ErrorCallbackImpl(CameraEngine this$0) {
        this.this$0 = this$0;
    }

    public void onError(int error, SecCamera camera) {
        Log.d(CameraEngine.TAG, Thread.currentThread().getStackTrace()[2].getMethodName() + ": " + "error=" + error);
        this.this$0.mOnError = true;
        this.this$0.mProvider.showErrorMessage(RclCameraFragmentImpl.MSG_TYPE.MESSAGE_UNABLE_TO_USE);
        // Error 2 maps to code 7, error 100 to code 3, and every other value to code 4.
        switch (error) {
            case 2:
                this.this$0.mProvider.onErrorOccurred(7);
                break;
            case 100:
                this.this$0.mProvider.onErrorOccurred(3);
                break;
            default:
                this.this$0.mProvider.onErrorOccurred(4);
                break;
        }
        // Dropping the pending reset keeps EngineHandler from changing camera parameters after the
        // failure.
        this.this$0.mEngineHandler.removeMessages(CameraEngine$ENGINE_MESSAGE.RESET_AUTO_FOCUS_COMPLETE);
        this.this$0.mUIHandler.post(new ErrorRecoveryRunnable(this, error));
    }
}
