package com.samsung.android.snote.control.core.note.settings;

/**
 * Direction of a panel transition.
 */
public enum TransitionEffect {
    TRANSITION_EFFECT_NONE,
    TRANSITION_EFFECT_LEFT,
    TRANSITION_EFFECT_RIGHT;
}
