/*
 * Plain holder for a point's x and y and its rotated_x and rotated_y; all four start at zero.
 */
package com.samsung.android.sdk.pen.engine;

public class SpenControlBase$CPositionBackup {
    float rotated_x;
    float rotated_y;
    float x;
    float y;

    protected SpenControlBase$CPositionBackup() {
    }
}
