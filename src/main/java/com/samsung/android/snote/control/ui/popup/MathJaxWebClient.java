/*
 * Starts the timed MathJaxHandler sequence once the WebView finishes loading the MathJax page,
 * passing on the dialog's callback.
 */
package com.samsung.android.snote.control.ui.popup;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MathJaxWebClient extends WebViewClient {

	private final MathJaxCallbackApi callback;

	public MathJaxWebClient(MathJaxCallbackApi _callback) {
		this.callback = _callback;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// Each finished load creates its own handler with a fresh attempt count; message 1, after
		// 1800 ms, shows the content and schedules the capture.
		new MathJaxHandler(callback).sendEmptyMessageDelayed(1, 1800);
	}
}
