/*
 * Stand-in for the device maker's writing buddy (handwriting input over a text field). The
 * handwriting window is a device feature this machine lacks, so no command ever reaches the
 * listener that a field registers.
 */
package com.samsung.android.writingbuddy;

import android.os.Bundle;

public class WritingBuddyImpl {
    public interface OnPrivateCommandListener {
        boolean onPrivateCommand(int focusedViewId, CharSequence action, Bundle data);
    }

    public void setPrivateCommnad(String command) {
    }

    public void setOnPrivateCommandListner(OnPrivateCommandListener listener) {
    }
}
