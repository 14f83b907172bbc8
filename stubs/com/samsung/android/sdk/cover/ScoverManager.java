/*
 * Stand-in for the maker's flip cover SDK. This host has no cover attached: the cover state is null
 * and listeners are kept but never called.
 */
package com.samsung.android.sdk.cover;

import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;

import java.util.ArrayList;
import java.util.List;

public class ScoverManager {

    private final List<CoverStateListener> listeners = new ArrayList<CoverStateListener>();

    public ScoverManager(Context context) {
    }

    public ScoverState getCoverState() {
        return null;
    }

    public void registerListener(CoverStateListener listener) throws SsdkUnsupportedException {
        listeners.add(listener);
    }

    public void unregisterListener(CoverStateListener listener) throws SsdkUnsupportedException {
        listeners.remove(listener);
    }

    public abstract static class CoverStateListener {
        public void onCoverAttachStateChanged(boolean attached) {
        }

        public void onCoverSwitchStateChanged(boolean switchState) {
        }
    }
}
