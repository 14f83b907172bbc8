/*
 * Stand-in for the AMap map SDK's UI settings under their short name (UiSettings is the plain
 * name): keeps the switches the app sets; the stand-in's plain map view draws no controls.
 */
package com.amap.api.maps2d;

import android.os.RemoteException;

public class s {

    /** The switches, as the SDK's remote settings object holds them. */
    public final Switches a = new Switches();

    s() {
    }

    /** Shows or hides the zoom controls. */
    public final void a(boolean enabled) {
        a.zoomControls = enabled;
    }

    /** Shows or hides the my-location button. */
    public final void b(boolean enabled) {
        a.myLocationButton = enabled;
    }

    public static final class Switches {

        boolean zoomControls = true;
        boolean myLocationButton = true;
        boolean gestures = true;

        Switches() {
        }

        /** Turns all map gestures on or off. */
        public void g(boolean enabled) throws RemoteException {
            gestures = enabled;
        }
    }
}
