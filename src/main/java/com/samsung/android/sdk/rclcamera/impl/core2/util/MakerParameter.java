/*
 * Static lookup tables turn small integer setting codes into integer request values. The private
 * constructor prevents instantiation, and every method maps unknown codes to a default instead of
 * failing.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.util;

// Maps setting values to the vendor maker-interface request values.
public class MakerParameter {
    private MakerParameter() {
    }

    /**
     * Front camera: only mode 2 maps to 103 and everything else to 0. Rear camera: 1 maps to 2, 2
     * maps to 3, and any other code maps to 1, so the two cameras have different defaults.
     */
    public static int getAeModeByFlashSetting(int mode, boolean isFrontCamera) {
        if (isFrontCamera) {
            return (mode == 2) ? 103 : 0;
        }
        switch (mode) {
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Codes 1 to 5 pass through unchanged, 6 and 7 become 101 and 102, and any other code,
     * including 0, becomes 0.
     */
    public static int getAfMode(int mode) {
        switch (mode) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 101;
            case 7:
                return 102;
            default:
                return 0;

        }

    }

    /**
     * Codes 1 and 2 swap to 2 and 1; any other code becomes 0.
     */
    public static int getExposureMetering(int mode) {
        switch (mode) {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Codes 1 and 2 map to 101 and 102, and others fall back to 1, unlike the front-camera default
     * of 0 in getAeModeByFlashSetting.
     */
    public static int getAeModeByFrontFlashSetting(int flashSetting) {
        switch (flashSetting) {
            case 1:
                return 101;
            case 2:
                return 102;
            default:
                return 1;
        }
    }

    /**
     * Only code 1 maps to 1; every other code maps to 0.
     */
    public static int getScalerFlipMode(int mode) {
        switch (mode) {
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Codes 1 and 2 map to 6 and 5; any other code maps to 4.
     */
    public static int getWeightedExposureMetering(int mode) {
        switch (mode) {
            case 1:
                return 6;
            case 2:
                return 5;
            default:
                return 4;
        }
    }

}
