package com.samsung.android.snote.control.ui.popup;

import android.os.Handler;
import android.os.Message;

final class MathJaxHandler extends Handler {
		private final MathJaxCallbackApi callback;
		private int attempts;

		public MathJaxHandler(MathJaxCallbackApi _callback) {
			this.callback = _callback;
			this.attempts = 0;

		}

		@Override
		public final void dispatchMessage(Message msg) {
			// Message 1 reveals the content and schedules the first capture 100 ms later, so the
			// view gets drawn before capture.
			if (msg.what == 1) {
				callback.cancelProgress();
				callback.showContent();
				sendEmptyMessageDelayed(2, 100); // ensure render
			}

			if (msg.what == 2) {
				boolean done = callback.capture();
				if (!done) {
					this.attempts++;
					// After three failed captures the dialog is closed and no further retry is
					// posted.
					if (this.attempts >= 3) {
						callback.close();
					} else {
						sendEmptyMessageDelayed(2, 100); // reexecute if previous capture unsuccessful
					}
				} else {
					callback.close();
				}

			}

			super.dispatchMessage(msg);
		}
	}
