/*
 * Exposes the connected maker's public capture settings through Engine.MakerSettings, reading and
 * writing each key directly on the maker.
 */
package com.samsung.android.sdk.rclcamera.impl.core2.engine.request;

import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import com.samsung.android.camera.core2.MakerInterface;
import com.samsung.android.camera.core2.MakerPublicKey;
import com.samsung.android.sdk.rclcamera.impl.core2.interfaces.Engine;

import java.util.Objects;

public class MakerPublicSettings implements Engine.MakerSettings {
    private static final String TAG = "RCL/2.1.53/MakerPublicSettings";

    private MakerInterface mMaker;

    public MakerPublicSettings(MakerInterface maker) {
        mMaker = maker;
    }

    @Override
    public <T> boolean equals(CaptureRequest.Key<T> key, T value) {
        // Objects.equals makes the comparison null-safe, so a null result and a null value compare
        // equal.
        return Objects.equals(get(key), value);
    }

    @Override
    public <T> T get(CaptureRequest.Key<T> key) {
        return mMaker.getPublicSetting(key);
    }

    @Override
    public <T> void set(CaptureRequest.Key<T> key, T value) {
        // Keys in the secure set are logged by name only, so their values never reach the log;
        // other keys have their value logged when it is non-null.
        if (MakerPublicKey.SECURE_MAKER_PUBLIC_REQUEST_KEY.contains(key)) {
            Log.d(TAG, "set : key = " + key.toString());
        } else {
            if (value != null) {
                Log.d(TAG, "set : key = " + key.toString() + ", value = " + value.toString());
            } else {
                Log.d(TAG, "set : key = " + key.toString());
            }
        }
        mMaker.setPublicSetting(key, value);
    }
}
