package com.samsung.android.webview;

import android.app.Fragment;
import android.webkit.WebView;

/**
 * Fragment that shows a web view. A pause of the web view may be pending on a result; when that result
 * comes (WebFragment$1), the web view's timers are paused and the pending pause is cleared.
 */
public class WebFragment extends Fragment {

	/** True while a pause of the web view waits for its result. */
	boolean pausePending;

	static void access$11000(WebFragment fragment, WebView webView) {
		fragment.pauseTimers(webView);
	}

	static void access$11300(WebFragment fragment, boolean pending) {
		fragment.setPausePending(pending);
	}

	private void pauseTimers(WebView webView) {
		webView.pauseTimers();
	}

	private void setPausePending(boolean pending) {
		pausePending = pending;
	}
}
