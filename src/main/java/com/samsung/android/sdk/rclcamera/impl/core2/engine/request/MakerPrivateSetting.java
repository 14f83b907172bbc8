/*
 * Pairs a maker private key with a value; the generic constructor ties the value's type to the
 * key's type, and both are then stored untyped.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import com.samsung.android.camera.core2.MakerPrivateKey;

public class MakerPrivateSetting {
    private static final String TAG = "MakerPrivateSetting";

    private MakerPrivateKey mKey;
    private Object mValue;

    public <T> MakerPrivateSetting(MakerPrivateKey<T> key, T value) {
        mKey = key;
        mValue = value;
    }

    public MakerPrivateKey getKey() {
        return mKey;
    }

    public Object getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return mKey.getName() + " : " + mValue.toString();
    }
}
