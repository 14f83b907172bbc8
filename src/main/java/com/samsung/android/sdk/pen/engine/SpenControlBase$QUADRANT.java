/*
 * Names four quadrants; QUADRANT_MAX comes last, and its ordinal of 4 equals their count.
 */
package com.samsung.android.sdk.pen.engine;

enum SpenControlBase$QUADRANT {
    QUADRANT_1,
    QUADRANT_2,
    QUADRANT_3,
    QUADRANT_4,
    QUADRANT_MAX
}
