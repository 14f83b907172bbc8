/*
 * Steps MathJaxHandler runs on the dialog during rendering and capture.
 */
package com.samsung.android.snote.control.ui.popup;

interface MathJaxCallbackApi {

	void showContent();

	boolean capture();

	void cancelProgress();

	void close();
}
