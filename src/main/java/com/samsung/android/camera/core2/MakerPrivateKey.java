/*
 * Typed keys for maker-specific settings, each pairing a snake_case name with the ID value of the
 * same spelling and exposed as a static constant. The type parameter T records the value type a
 * key expects, such as Integer for levels, Boolean for switches and Point for a direction, but it
 * exists only at compile time. Equality follows the same rule as the command class: the same
 * object, or an equal name and an equal ID.
 */
package com.samsung.android.camera.core2;

import android.graphics.Point;

import java.util.Locale;
import java.util.Objects;

public final class MakerPrivateKey<T> implements PrivateMetadata {
    private final String mName;
    private final ID mID;

    private MakerPrivateKey(String name, ID id) {
        mName = name;
        mID = id;
    }

    /**
     * The instanceof check uses the raw type, so T plays no part: two keys with the same name and
     * ID but different type arguments compare equal.
     */
    public final boolean equals(Object other) {
        return super.equals(other) || checkPrivateSettingEquality(other);
    }

    public ID getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public final int hashCode() {
        return super.hashCode();
    }

    public String toString() {
        return String.format(Locale.UK, "%s(%s)", getClass().getSimpleName(), mName);
    }

    private boolean checkPrivateSettingEquality(Object object) {
        return object instanceof MakerPrivateKey && Objects.equals(((MakerPrivateKey) object).mName, mName) && Objects.equals(((MakerPrivateKey) object).mID, mID);
    }


    public enum ID {
        DEVICE_ORIENTATION,
        ENABLE_SW_FACE_DETECTION,
        BEAUTY_FACE_RETOUCH_LEVEL,
        BEAUTY_SLIM_FACE_LEVEL,
        BEAUTY_EYE_ENLARGE_LEVEL,
        ENABLE_RELIGHT_BEAUTY,
        BEAUTY_RELIGHT_LEVEL,
        BEAUTY_RELIGHT_DIRECTION,
        ENABLE_GESTURE_DETECTION,
        GESTURE_DETECTION_INTERVAL,
        GESTURE_DETECTION_MODE,
        ENABLE_BEAUTY_GESTURE
    }

    /**
     * Constants are created once when the class loads; the string is the key's name and the ID
     * ties it to the enum, e.g. DEVICE_ORIENTATION carries "device_orientation" and
     * ID.DEVICE_ORIENTATION.
     */
    public static final MakerPrivateKey<Integer> DEVICE_ORIENTATION = new MakerPrivateKey<>("device_orientation", MakerPrivateKey.ID.DEVICE_ORIENTATION);
    public static final MakerPrivateKey<Boolean> ENABLE_SW_FACE_DETECTION = new MakerPrivateKey<>("enable_sw_face_detection", MakerPrivateKey.ID.ENABLE_SW_FACE_DETECTION);
    public static final MakerPrivateKey<Integer> BEAUTY_FACE_RETOUCH_LEVEL = new MakerPrivateKey<>("beauty_face_retouch_level", MakerPrivateKey.ID.BEAUTY_FACE_RETOUCH_LEVEL);
    public static final MakerPrivateKey<Integer> BEAUTY_SLIM_FACE_LEVEL = new MakerPrivateKey<>("beauty_slim_face_level", MakerPrivateKey.ID.BEAUTY_SLIM_FACE_LEVEL);
    public static final MakerPrivateKey<Integer> BEAUTY_EYE_ENLARGE_LEVEL = new MakerPrivateKey<>("beauty_eye_enlarge_level", MakerPrivateKey.ID.BEAUTY_EYE_ENLARGE_LEVEL);
    public static final MakerPrivateKey<Boolean> ENABLE_RELIGHT_BEAUTY = new MakerPrivateKey<>("enable_relight_beauty", MakerPrivateKey.ID.ENABLE_RELIGHT_BEAUTY);
    public static final MakerPrivateKey<Integer> BEAUTY_RELIGHT_LEVEL = new MakerPrivateKey<>("beauty_relight_level", MakerPrivateKey.ID.BEAUTY_RELIGHT_LEVEL);
    /**
     * Typed as android.graphics.Point, so the direction is carried as an integer x,y pair.
     */
    public static final MakerPrivateKey<Point> BEAUTY_RELIGHT_DIRECTION = new MakerPrivateKey<>("beauty_relight_direction", MakerPrivateKey.ID.BEAUTY_RELIGHT_DIRECTION);
    public static final MakerPrivateKey<Boolean> ENABLE_BEAUTY_GESTURE = new MakerPrivateKey<>("enable_beauty_gesture", MakerPrivateKey.ID.ENABLE_BEAUTY_GESTURE);

}
