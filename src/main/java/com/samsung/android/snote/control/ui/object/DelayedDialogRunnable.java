/*
 * When run, asks the owning fragment's callbackListener for data with command 1 and does nothing
 * else.
 */
package com.samsung.android.snote.control.ui.object;

final class DelayedDialogRunnable implements java.lang.Runnable {
    final InsertObjectFragment owner;

    DelayedDialogRunnable(InsertObjectFragment outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        owner.callbackListener.requestData(1);
    }
}
