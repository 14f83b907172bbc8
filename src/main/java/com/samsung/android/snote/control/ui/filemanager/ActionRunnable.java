/*
 * Runnable that, when run, resyncs the drawer toggle of the activity it was built with; it keeps
 * no other state.
 */
package com.samsung.android.snote.control.ui.filemanager;

final class ActionRunnable implements Runnable {
    final MainHomeActivity activity;

    ActionRunnable(MainHomeActivity mainHomeActivity) {
        this.activity = mainHomeActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.activity.drawerToggle.syncState();
    }
}
