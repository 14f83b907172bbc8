package com.samsung.android.webview;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.webkit.WebView;

/**
 * Result callback for a pending pause of the given web view; the result is acted on only while the
 * fragment still has a pause pending.
 */
class WebFragment$1 extends ResultReceiver {
	final /* synthetic */ WebFragment this$0;
	final /* synthetic */ boolean val$ignoreResult;
	final /* synthetic */ WebView val$webView;

	WebFragment$1(WebFragment webfragment, Handler handler, boolean ignoreResult, WebView wv) {
		super(null);
		this.this$0 = webfragment;
		this.val$ignoreResult = ignoreResult;
		this.val$webView = wv;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		super.onReceiveResult(resultCode, resultData);
		// A result arriving after the pending pause was cleared is dropped, so onPause is not
		// called twice.
		if (!this.this$0.pausePending) {
			return;
		} else if (this.val$ignoreResult) {
			return;
		} else {
			this.val$webView.onPause();
			WebFragment.access$11000(this.this$0, this.val$webView);
			WebFragment.access$11300(this.this$0, false);
			return;
		}
	}
}
