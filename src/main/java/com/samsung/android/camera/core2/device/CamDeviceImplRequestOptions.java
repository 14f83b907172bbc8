/*
 * Holds a fixed set of capture request key/value options, built through a synchronized Builder.
 * build snapshots the builder's map into an unmodifiable copy, so later put or clear calls do not
 * change options that were already built. submitOptions writes every option into a
 * CaptureRequest.Builder and returns the values those keys had before, in the same order, so the
 * caller can restore them.
 */
package com.samsung.android.camera.core2.device;

import android.hardware.camera2.CaptureRequest;

import com.samsung.android.camera.core2.util.CLog;
import com.samsung.android.camera.core2.util.StringUtils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class CamDeviceImplRequestOptions {
    private static final CLog.Tag TAG = new CLog.Tag(CamDeviceImplRequestOptions.class.getSimpleName());

    /**
     * Unmodifiable and insertion-ordered, because it comes from build.
     */
    private final Map<CaptureRequest.Key, Object> mOptions;

    private CamDeviceImplRequestOptions(Map<CaptureRequest.Key, Object> options) {
        mOptions = options;
    }

    public static Builder createRequestOptions() {
        return new Builder();
    }

    public Map<CaptureRequest.Key<?>, Object> submitOptions(CaptureRequest.Builder requestBuilder) {
        // Insertion order matches mOptions, so the returned map lists old values in the order they
        // were overwritten.
        Map<CaptureRequest.Key<?>, Object> oldOptions = new LinkedHashMap<>();
        for (Map.Entry<CaptureRequest.Key, Object> entry: mOptions.entrySet()) {
            // The old value is read before it is overwritten; a key that was unset gives null,
            // which the LinkedHashMap stores as is.
            oldOptions.put(entry.getKey(), requestBuilder.get(entry.getKey()));
            requestBuilder.set(entry.getKey(), entry.getValue());
        }
        return oldOptions;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder(String.format(Locale.UK, "%s - ", getClass().getSimpleName()));
        if (mOptions.isEmpty()) {
            stringBuilder.append("empty");
        } else {
            for (Map.Entry<CaptureRequest.Key, Object> entry : mOptions.entrySet()) {
                stringBuilder.append(String.format(Locale.UK, "(%s : %s), ", Objects.toString(entry.getKey()), StringUtils.deepToString(entry.getValue())));
            }
            // Drops the trailing ", " after the last entry, giving text such as
            // "CamDeviceImplRequestOptions - (a : 1), (b : 2)".
            stringBuilder.delete(stringBuilder.length() - 2, stringBuilder.length());
        }

        return stringBuilder.toString();
    }

    public static class Builder {
        private final Map<CaptureRequest.Key, Object> mOptions;

        private Builder() {
            mOptions = new LinkedHashMap<>();
        }

        public synchronized CamDeviceImplRequestOptions build() {
            // Copying before wrapping keeps the built options apart from the builder's live map.
            return new CamDeviceImplRequestOptions(Collections.unmodifiableMap(new LinkedHashMap<>(mOptions)));
        }

        public synchronized void clear() {
            mOptions.clear();
        }

        /**
         * Putting a key again replaces its value but keeps the key's original position in the
         * order.
         */
        public synchronized <T> void put(CaptureRequest.Key<T> key, T value) {
            mOptions.put(key, value);
        }

        @SuppressWarnings("unchecked")
        public synchronized <T> T remove(CaptureRequest.Key<T> key) {
            // The cast matches put, which stores only values typed to the key's T; an absent key
            // returns null.
            return (T)mOptions.remove(key);
        }
    }

}
