/* Stand-in for the maker's quick connect service (the "quickconnect" system service that shares to nearby devices): this host has none, so getSystemService returns null and nothing is ever selected. */
package com.samsung.android.quickconnect;

public class QuickConnectManager {

    /** Told when the user picks quick connect. */
    public interface QuickConnectListener {
        void onItemSelected();
    }

    public void registerListener(QuickConnectListener listener) {
    }

    public void unregisterListener(QuickConnectListener listener) {
    }

    public void terminate() {
    }
}
