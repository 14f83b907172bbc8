/*
 * Kinds of page sound; their order matters because ordinals index the player's resources.
 */
package com.samsung.android.snote.control.ui.note;

enum PageSoundType {
    TYPE_NONE,
    TYPE_TURN_PAGE
}
