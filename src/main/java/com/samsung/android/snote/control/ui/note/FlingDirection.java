package com.samsung.android.snote.control.ui.note;

/**
 * The class represents fling gesture direction
 */
public enum FlingDirection {

    /**
     * Flick to the right.
     */
    FLING_RIGHT,

    /**
     * Flick to the left.
     */
    FLING_LEFT;

}
