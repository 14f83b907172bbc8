/*
 * Holds camera settings as one serialized string of key=value; entries, produced by a Builder and
 * pushed to a CameraDevice. createBuilder returns a builder that already holds a default for every
 * declared key. Callers override entries through setParameter, and build() flattens the map in
 * insertion order, skipping null values. applyToCameraDevice then hands the string from toString
 * to the device's setParameters method.
 */
package com.samsung.android.camera.core2.local.parameter;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class SemCameraParameter {

    private String mParameters;


    /**
     * Keys are compared by identity because equals is not overridden, and the private constructor
     * means only the constants below can serve as map keys.
     */
    public static class Key<T> {
        private String mKey;

        private Key(String key) {

            mKey = key;
        }

        public String getKey() {

            return mKey;
        }
    }

    private SemCameraParameter(String parameters) {

        mParameters = parameters;
    }

    public static final Key<Boolean> INFO_FIRST_ENTRANCE = new Key<>("first-entrance");
    public static final Key<Boolean> INFO_SAMSUNG_CAMERA = new Key<>("samsungcamera");
    public static final Key<Boolean> INFO_FACTORY_TEST = new Key<>("factorytest");
    public static final Key<Integer> CONTROL_SHOOTING_MODE = new Key<>("shootingmode");
    public static final Key<Integer> CONTROL_RECORDING_MAX_FPS = new Key<>("recording-fps");
    public static final Key<Boolean> CONTROL_SW_VDIS = new Key<>("sw-vdis");
    public static final Key<Boolean> CONTROL_VIDEO_BEAUTY_FACE = new Key<>("video-beautyface");
    public static final Key<Pair<Integer, Integer>> CONTROL_DEVICE_SWITCHING = new Key<>("device-switching");
    public static final Key<Integer> CONTROL_VT_MODE = new Key<>("vtmode");
    public static final Key<String> CONTROL_OPERATION_MODE = new Key<>("operation_mode");
    public static final String OPERATION_MODE_NONE = "none";
    public static final String OPERATION_MODE_CROSS_APP = "crossapp";
    public static final String OPERATION_MODE_SMART_STAY = "smartstay";
    public static final String OPERATION_MODE_DRAMTEST = "dramtest";


    public static Builder createBuilder() {
        return createDefaultBuilder();
    }

    public static class Builder {
        /**
         * LinkedHashMap keeps first-insertion order, and replacing the value of a key already put
         * by createDefaultBuilder leaves that key in place, so the output order follows the
         * default list.
         */
        private final Map<Key<?>, Object> mParametersMap = new LinkedHashMap<>();

        private Builder() {
        }

        /**
         * Unchecked cast; only the Key's type parameter, enforced by setParameter, keeps the
         * returned type correct.
         */
        public synchronized <T> T getParameter(Key<T> key) {
            return (T) mParametersMap.get(key);
        }

        public synchronized <T> void setParameter(Key<T> key, T value) {
            mParametersMap.put(key, value);
        }

        public synchronized SemCameraParameter build() {
            StringBuilder sb = new StringBuilder();
            for (Key<?> key : mParametersMap.keySet()) {
                Object value = mParametersMap.get(key);
                if (value == null) {
                    continue;
                } else if (value instanceof Pair) {
                    // Pairs are written as two %d values, so only Integer or null members format,
                    // and a Pair of other types throws IllegalFormatConversionException. For
                    // example, CONTROL_DEVICE_SWITCHING set to (0, 2) yields
                    // "device-switching=0,2;".
                    sb.append(String.format(Locale.ROOT, "%s=%d,%d;", key.getKey(), ((Pair) value).first,
                            ((Pair) value).second));
                } else {
                    // Defaults give entries such as "shootingmode=0;" and "operation_mode=none;".
                    // The full default string has nine entries because device-switching is null
                    // and skipped.
                    sb.append(String.format("%s=%s;", key.getKey(), Objects.toString(value)));
                }
            }
            return new SemCameraParameter(sb.toString());
        }
    }

    public static void applyToCameraDevice(CameraDevice cameraDevice, SemCameraParameter parameters)
            throws IllegalAccessException, CameraAccessException {
        // Null arguments are refused with an unchecked IllegalArgumentException before any
        // reflective lookup.
        if (cameraDevice == null) {
            throw new IllegalArgumentException("device must not be null");
        }
        if (parameters == null) {
            throw new IllegalArgumentException("parameters must not be null");
        }

        // setParameters is the vendor's extension of CameraDevice, absent from the public API, so
        // it is looked up at run time; a device without it fails like a refused call.
        try {
            cameraDevice.getClass().getMethod("setParameters", String.class)
                    .invoke(cameraDevice, parameters.toString());
        } catch (NoSuchMethodException e) {
            throw new IllegalAccessException("setParameters is not supported: " + e.getMessage());
        } catch (java.lang.reflect.InvocationTargetException e) {
            // A CameraAccessException thrown by the device's method is unwrapped and rethrown as
            // is; any other failure becomes an IllegalAccessException carrying the cause's
            // description.
            if (e.getCause() instanceof CameraAccessException) {
                throw (CameraAccessException) e.getCause();
            }
            throw new IllegalAccessException("setParameters failed: " + e.getCause());
        }
    }

    private static Builder createDefaultBuilder() {
        Builder builder = new Builder();
        builder.setParameter(INFO_FIRST_ENTRANCE, false);
        builder.setParameter(INFO_SAMSUNG_CAMERA, false);
        builder.setParameter(INFO_FACTORY_TEST, false);
        builder.setParameter(CONTROL_SHOOTING_MODE, 0);
        builder.setParameter(CONTROL_RECORDING_MAX_FPS, 0);
        builder.setParameter(CONTROL_SW_VDIS, false);
        builder.setParameter(CONTROL_VIDEO_BEAUTY_FACE, false);
        // Registered as null so the key keeps its slot in the order but stays out of build()
        // output until a value is set.
        builder.setParameter(CONTROL_DEVICE_SWITCHING, null);
        builder.setParameter(CONTROL_VT_MODE, 0);
        builder.setParameter(CONTROL_OPERATION_MODE, OPERATION_MODE_NONE);
        return builder;
    }

    @Override
    public String toString() {

        return mParameters;
    }
}
