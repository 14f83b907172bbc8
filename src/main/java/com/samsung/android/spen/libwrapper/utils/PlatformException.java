package com.samsung.android.spen.libwrapper.utils;

/**
 * Raised when none of the platform libraries behind a wrapper is on the device.
 */
public class PlatformException extends Exception {
    public PlatformException(String message) {
        super(message);
    }

    public PlatformException(String message, Throwable cause) {
        super(message, cause);
    }
}
