/*
 * Lists the canvas interaction modes: view-only, pen, stroke remover, text, select, temporary
 * stroke and color picker.
 */
package com.samsung.android.snote.control.core.note.settings;

public enum CanvasMode {
    CANVAS_MODE_VIEW,
    CANVAS_MODE_PEN,
    CANVAS_MODE_STROKE_REMOVER,
    CANVAS_MODE_TEXT,
    CANVAS_MODE_SELECT,
    CANVAS_MODE_TEMPORARY_STROKE,
    CANVAS_MODE_COLOR_PICKER;
}
