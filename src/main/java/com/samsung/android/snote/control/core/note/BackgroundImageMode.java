/*
 * Placement choices for a background image: center, fit, stretch or tile.
 */
package com.samsung.android.snote.control.core.note;

public enum BackgroundImageMode {
    BACKGROUND_IMAGE_MODE_CENTER,
    BACKGROUND_IMAGE_MODE_FIT,
    BACKGROUND_IMAGE_MODE_STRETCH,
    BACKGROUND_IMAGE_MODE_TILE;
}
