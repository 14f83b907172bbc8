package com.samsung.android.sdk.pen.engine;

/**
 * Told when the pen is pulled out of (true) or put back in (false) the device.
 */
public interface SpenPenDetachmentListener {
    void onDetached(boolean detached);
}
