/*
 * Stand-in for the device maker's writing buddy (handwriting input over a text field). The
 * handwriting window is a device feature this machine lacks; this keeps the command and the
 * listener that a field registers, and hands the listener the commands it is given.
 */
package com.samsung.android.writingbuddy;

import android.os.Bundle;

public class WritingBuddyImpl {
    public interface OnPrivateCommandListener {
        boolean onPrivateCommand(int focusedViewId, CharSequence action, Bundle data);
    }

    private String privateCommand;
    private OnPrivateCommandListener listener;

    public void setPrivateCommnad(String command) {
        this.privateCommand = command;
    }

    public void setOnPrivateCommandListner(OnPrivateCommandListener listener) {
        this.listener = listener;
    }

    /** Hands an action of the handwriting window to the registered listener. */
    public boolean sendPrivateCommand(int focusedViewId, CharSequence action, Bundle data) {
        return listener != null && privateCommand != null && listener.onPrivateCommand(focusedViewId, action, data);
    }
}
