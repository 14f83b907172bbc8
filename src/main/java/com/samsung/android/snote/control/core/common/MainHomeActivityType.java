/*
 * Names the six modes the main home screen can run in, from plain browsing to picker, search,
 * other-app, favourite and paste.
 */
package com.samsung.android.snote.control.core.common;

public enum MainHomeActivityType {
    ACTIVITY_MAINHOME,
    ACTIVITY_MAINHOME_PICKER,
    ACTIVITY_MAINHOME_SEARCH,
    ACTIVITY_MAINHOME_OTHERAPP,
    ACTIVITY_MAINHOME_FAVOURITE,
    ACTIVITY_MAINHOME_PASTE
}
