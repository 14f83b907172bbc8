/*
 * Stand-in for the device maker's hardware interface of the same name. The display panel's
 * timing-controller mode is a device setting that this machine lacks; the last mode asked for is
 * only kept.
 */
package com.sec.android.hardware;

public class SecHardwareInterface {
    private static int tconUiMode;

    public static boolean setTconUIMode(int mode) {
        tconUiMode = mode;
        return true;
    }
}
