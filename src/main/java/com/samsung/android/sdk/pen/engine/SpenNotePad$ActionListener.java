/*
 * Callbacks a SpenNotePad sends to its owner for touch, update, pan, crop, stop and size events.
 * The last three methods have empty default bodies, so an implementer must provide only the first
 * eight.
 */
package com.samsung.android.sdk.pen.engine;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

public interface SpenNotePad$ActionListener {
	void onCropBitmap(Bitmap bitmap, RectF rect, float x, float y);

	void onChangePan(float deltaX, float deltaY);

	void onViewTouchEvent(MotionEvent event, float x, float y, float width, float height);

	boolean onPreTouch(MotionEvent event);

	boolean onPostTouch(MotionEvent event);

	void onUpdate(MotionEvent event);

	void onStop();

	void onSizeChanged();

	default void onLayerChanged() {
	}

	default void onRemovalFinished(RectF rect, RectF updateRect, RectF relativeRect) {
	}

	default void onClose() {
	}
}
