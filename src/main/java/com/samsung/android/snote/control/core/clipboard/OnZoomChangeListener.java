/*
 * Callback given the zoom ratio before and after a change; CanvasPanZoomHelper calls it ahead of
 * setting the zoom.
 */
package com.samsung.android.snote.control.core.clipboard;

public interface OnZoomChangeListener {
   void onZoomChanged(float fromRatio, float toRatio);
}
