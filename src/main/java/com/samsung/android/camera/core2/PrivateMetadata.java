/*
 * Negative gesture-detection error codes, inherited by implementers such as MakerPrivateKey.
 */
package com.samsung.android.camera.core2;

public interface PrivateMetadata {
    int GESTURE_DETECTION_ERROR_ENGINE_FAIL = -1;
    int GESTURE_DETECTION_ERROR_UNRECOGNIZED_MODE = -2;
    int GESTURE_DETECTION_ERROR_INCOMPATIBLE_IMAGE_BUFFER = -3;
}
