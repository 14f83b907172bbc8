/*
 * Recognition modes for the fragment; only the stroke mode adds extra fields to the contouring
 * request.
 */
package com.samsung.android.snote.control.ui.object.popup;

public enum RecognitionMode {
    MODE_RECOGNIZE_SNAPNOTE_TEXT,
    MODE_RECOGNIZE_SNAPNOTE_STROKE
}
