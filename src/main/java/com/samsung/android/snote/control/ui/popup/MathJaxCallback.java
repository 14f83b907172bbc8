/*
 * Carries out the render steps for a MathJaxDialog by reaching into its package-private fields.
 * MathJaxHandler calls cancelProgress and showContent first, then capture, then close. capture
 * crops the WebView's drawing cache to the drawn equation and passes the result to the dialog's
 * result handler.
 */
package com.samsung.android.snote.control.ui.popup;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

final class MathJaxCallback implements MathJaxCallbackApi {

	final MathJaxDialog owner;

	MathJaxCallback(MathJaxDialog _owner) {
		this.owner = _owner;
	}

	@Override
	public final void close() {
		owner.dismiss();
	}

	@Override
	public final boolean capture() {

		// left crop edge of the rendered equation
		int minX=0;

		// crop the rendered equation to its content plus a border
		owner.webView.buildDrawingCache();
		// getDrawingCache may return null; cropping is then skipped and capture returns false.
		Bitmap newBitmap = owner.webView.getDrawingCache();
		if(newBitmap!=null) {
			minX = newBitmap.getWidth();
			int maxY = newBitmap.getHeight();

			int border = 10;

			// detect left edge of equation
			for (int i = 0; i < minX; i++) {
				// Columns are scanned left to right, each from bottom to top; the first
				// non-transparent pixel puts minX ten pixels left of it, or one pixel left (not
				// below 0) within the first ten columns, e.g. ink first at column 25 gives 15, at
				// column 5 gives 4; with no ink minX stays the full width.
				boolean done = false;
				for (int j = maxY - 1; j >= 0; j--) {
					if (newBitmap.getPixel(i, j) != Color.TRANSPARENT) {
						done = true;
						if (i < border) {
							minX = i - 1;
							if (minX < 0) {
								minX = 0;
							}
						} else {
							minX = i - border;
						}
						break;
					}
				}
				if (done) {
					break;
				}
			}

			// detect right edge of equation;
			boolean done = false;
			// Scans from the right edge down to column 1; ink at column i sets maxX to i + 10, or
			// to i + 1 if that passes the width, e.g. width 200 with ink at 180 gives 190, a crop
			// 175 wide from minX 15; ink at 195 gives 196. A fully transparent bitmap is left
			// uncropped.
			for (int i = newBitmap.getWidth() - 1; i > 0; i--) {
				for (int j = newBitmap.getHeight() - 1; j >= 0; j--) {
					if (newBitmap.getPixel(i, j) != Color.TRANSPARENT) {
						int maxX = i + border;
						if (maxX > newBitmap.getWidth()) {
							maxX = i + 1;
						}
						newBitmap = Bitmap.createBitmap(newBitmap, minX, 0, maxX - minX, newBitmap.getHeight());
						done = true;
						break;
					}
				}
				if (done) {
					break;
				}
			}
		}

		if (newBitmap == null) {
			return false; // not captured yet, the handler retries
		} else {
			// onComplete runs before onBitmapReady; the result rectangle keeps the dialog bounds'
			// top-left corner and takes the cropped bitmap's size.
			owner.resultHandler.onComplete();
			int abs_left = owner.bounds.left;
			int abs_top = owner.bounds.top;
			Rect absoluteBounds = new Rect(abs_left, abs_top, abs_left + newBitmap.getWidth(), abs_top + newBitmap.getHeight());
			owner.resultHandler.onBitmapReady(newBitmap, absoluteBounds);
		}

		return true;
	}

	@Override
	public final void showContent() {
		owner.layout.setVisibility(View.VISIBLE);
	}

	@Override
	public final void cancelProgress() {
		// Nulled so a later call, or the dialog's own dismiss, does not dismiss it again.
		if (owner.progressDialog != null){
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}
	}
}
