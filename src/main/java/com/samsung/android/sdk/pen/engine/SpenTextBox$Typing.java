/*
 * Debounces typing. startInput cancels any pending end-of-input message and posts a new one 100 ms
 * later, so measureText and updateSettingInfo run once input pauses, and then mIsTyping is
 * cleared. stopInput drops the pending message without running them. The text box is held weakly,
 * and a message that arrives after the box is collected does nothing.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SpenTextBox$Typing extends Handler {
    /**
     * Delay in milliseconds; startInput passes the same value as a literal.
     */
    private static final int INPUT_DELAY = 100;
    public static final int INPUT_END_MESSAGE = 1;
    private final WeakReference mTextBox;

    SpenTextBox$Typing(SpenTextBox box) {
        super();
        this.mTextBox = new WeakReference(box);
    }

    public void handleMessage(Message msg) {
        if(this.mTextBox != null) {
            SpenTextBox textBox = (SpenTextBox)this.mTextBox.get();
            if(textBox != null) {
                switch(msg.what) {
                    case 1: {
                        textBox.measureText();
                        textBox.updateSettingInfo();
                        textBox.mIsTyping = false;
                        break;
                    }
                }

                super.handleMessage(msg);
            }
        }
    }

    public void startInput() {
        // Example: calls at 0, 50 and 120 ms leave only the last message, which fires at 220 ms.
        this.removeMessages(1);
        this.sendEmptyMessageDelayed(1, 100);
    }

    public void stopInput() {
        this.removeMessages(1);
    }
}
