/*
 * Runs a ShowSoftInputRunnable on AddTagActivity's UI thread; that runnable reaches the activity
 * through this object's field.
 */
package com.samsung.android.snote.control.ui.commom;

final class PostShowInputRunnable implements Runnable {
    final AddTagActivity activity;

    PostShowInputRunnable(AddTagActivity addTagActivity) {
        this.activity = addTagActivity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new ShowSoftInputRunnable(this));
    }
}
