/*
 * Tracks the gesture service connection for the owning NoteTouchListener. Connecting marks air
 * motion ready and starts it only when the page controller reports more than one page;
 * disconnecting stops air motion before clearing the ready flag.
 */
package com.samsung.android.snote.control.ui.note.actions;

import com.samsung.android.service.gesture.GestureManager;

final class ServiceConnectionHandler implements GestureManager.ServiceConnectionListener {
    final NoteTouchListener owner;

    ServiceConnectionHandler(NoteTouchListener outer) {
        this.owner = outer;
    }

    public final void onServiceConnected() {
        this.owner.airMotionReady = true;
        if ((this.owner.pageController != null) && (this.owner.pageController.getPageCount() > 1)) {
            this.owner.startAirMotion();
        }
    }

    public final void onServiceDisconnected() {
        this.owner.stopAirMotion();
        this.owner.airMotionReady = false;
    }
}
