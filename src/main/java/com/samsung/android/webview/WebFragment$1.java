/*
 * Runs when a result arrives and, only if the fragment still has pausePending set and this
 * instance was not built with ignoreResult, pauses the captured WebView and then calls two
 * fragment helpers, one with the WebView and one with false.
 */
package com.samsung.android.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.webkit.WebView;

class WebFragment$1 extends ResultReceiver {
	final /* synthetic */ WebFragment fragment;
	final /* synthetic */ boolean ignoreResult;
	final /* synthetic */ WebView webView;

	WebFragment$1(WebFragment webfragment, Handler handler, boolean ignoreResult, WebView wv) {
		super(null);
		this.fragment = webfragment;
		this.ignoreResult = ignoreResult;
		this.webView = wv;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);
		// pausePending is read when the result arrives, not when the receiver was built, so
		// clearing it in the meantime turns delivery into a no-op.
		if (!this.fragment.pausePending) {
			return;
		} else if (this.ignoreResult) {
			return;
		} else {
			this.webView.onPause();
			WebFragment.access$11000(this.fragment, this.webView);
			WebFragment.access$11300(this.fragment, false);
			return;
		}
	}
}
