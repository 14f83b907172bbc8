/*
 * Acts as a Runnable posted on its own Handler that ends the cursor-handle display. When run, it
 * clears mCursorHandleVisible and hides handle button 1 if it is visible, along with any context
 * menu that is showing. It then removes other pending posts of itself. The text box is held
 * weakly, so a pending post does not keep it reachable.
 */
package com.samsung.android.sdk.pen.engine;

import android.os.Handler;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Hiding the context menu happens only when handle 1 was visible at the time of the run.
 */
class SpenTextBox$HandleDuration extends Handler implements Runnable {
    private final WeakReference mTextBox;

    SpenTextBox$HandleDuration(SpenTextBox box) {
        super();
        this.mTextBox = new WeakReference(box);
    }

    public void run() {
        if(this.mTextBox != null) {
            SpenTextBox textBox = (SpenTextBox)this.mTextBox.get();
            if(textBox != null) {
                textBox.mCursorHandleVisible = false;
                if(textBox.mHandleButton[1].getVisibility() == View.VISIBLE) {
                    textBox.mHandleButton[1].setVisibility(View.GONE);
                    if(textBox.mContextMenu != null && (textBox.mContextMenu.isShowing())) {
                        textBox.mContextMenu.hide();
                    }
                }

                this.removeCallbacks(((Runnable)this));
            }
        }
    }
}
