/*
 * Lists four property modes: frame, line, fill and font.
 */
package com.samsung.android.snote.view.object.panel.property;

public enum PropertyMode {
    MODE_FRAME,
    MODE_LINE,
    MODE_FILL,
    MODE_FONT
}
