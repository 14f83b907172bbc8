/*
 * Identifies a maker command by a display name and an ID value; the private constructor means only
 * this class can create instances, and two commands are equal when they are the same object or
 * hold equal names and equal IDs.
 */
package com.samsung.android.camera.core2;

import java.util.Locale;
import java.util.Objects;

public final class MakerPrivateCommand {
    private final String mName;
    private final ID mID;

    private MakerPrivateCommand(String name, ID id) {
        mName = name;
        mID = id;
    }

    public final boolean equals(Object other) {
        return super.equals(other) || checkPublicSettingEquality(other);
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
        // Locale.UK keeps formatting fixed; a command named x prints as MakerPrivateCommand(x).
        return String.format(Locale.UK, "%s(%s)", getClass().getSimpleName(), mName);
    }

    private boolean checkPublicSettingEquality(Object object) {
        return object instanceof MakerPrivateCommand && Objects.equals(((MakerPrivateCommand) object).mName, mName) && Objects.equals(((MakerPrivateCommand) object).mID, mID);
    }

    public enum ID {
        REQUEST_SLOWMOTION_EVENT_RESULT
    }
}
