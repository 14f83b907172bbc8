/*
 * Hands queue work to the looper thread it was built with: a message with what 1 drops any other
 * pending copies, then processes the queue head.
 */
package com.samsung.android.sdk.rclcamera.impl.sdl.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CommandHandler extends Handler {
    final CommandQueue commandQueue;

    CommandHandler(CommandQueue queue, Looper looper) {
        super(looper);
        this.commandQueue = queue;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (1 == msg.what) {
            removeMessages(1);
            commandQueue.processNextCommand();
        }
    }
}
