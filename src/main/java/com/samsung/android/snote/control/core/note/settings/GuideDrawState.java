package com.samsung.android.snote.control.core.note.settings;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Holds the per-frame values drawGuide2 reads. Nothing here has a default, so viewRect and canvas
 * stay null until they are assigned.
 */
final class GuideDrawState {
	float scale; //zoom factor at the last drawing
	float shiftX; //X-axis shift applied after scaling
	float shiftY; //Y-axis shift applied after scaling
	float offsetX; //X-axis offset in document coordinates
	float offsetY; //Y-axis offset in document coordinates
	RectF viewRect; //visible area in view coordinates
	boolean enabled; //if true, guides are drawn in editing modes
	Canvas canvas; //canvas the guides are drawn on
}
