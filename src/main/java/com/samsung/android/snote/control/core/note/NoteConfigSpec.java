/*
 * Holds the sketch replay speeds, numbered 0 for slow to 2 for fast, and the background image
 * modes that Note's setters accept.
 */
package com.samsung.android.snote.control.core.note;

public class NoteConfigSpec {
    public static final int SKETCH_REPLAY_SLOW = 0;
    public static final int SKETCH_REPLAY_NORMAL = 1;
    public static final int SKETCH_REPLAY_FAST = 2;

    public enum BackgroundImageMode {
        BACKGROUND_IMAGE_MODE_CENTER, BACKGROUND_IMAGE_MODE_FIT, BACKGROUND_IMAGE_MODE_STRETCH, BACKGROUND_IMAGE_MODE_TILE;
    }
}
