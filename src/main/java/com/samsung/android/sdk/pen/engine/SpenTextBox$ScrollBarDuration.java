/*
 * Acts as a Runnable posted on its own Handler that hides the scroll bar. It clears
 * mScrollBarVisible, invalidates so the next draw leaves the bar out, and drops other pending
 * posts of itself. The text box is held weakly.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;

import java.lang.ref.WeakReference;

class SpenTextBox$ScrollBarDuration extends Handler implements Runnable {
    private final WeakReference mTextBox;

    SpenTextBox$ScrollBarDuration(SpenTextBox box) {
        super();
        this.mTextBox = new WeakReference(box);
    }

    public void run() {
        if(this.mTextBox != null) {
            SpenTextBox textBox = (SpenTextBox)this.mTextBox.get();
            if(textBox != null) {
                textBox.mScrollBarVisible = false;
                textBox.invalidate();
                this.removeCallbacks(((Runnable)this));
            }
        }
    }
}
