/* Stand-in for the device maker's window manager extension (com.samsung.android.view.SemWindowManager), which no registry serves: it routes system keys to an activity; the platform here cannot, so the requests are only kept. */
package com.samsung.android.view;

import android.content.ComponentName;

import java.util.HashMap;
import java.util.Map;

public final class SemWindowManager {
    private static final SemWindowManager sInstance = new SemWindowManager();
    private final Map<Integer, ComponentName> mRequested = new HashMap<>();

    public static SemWindowManager getInstance() {
        return sInstance;
    }

    public boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request) {
        if (request) {
            mRequested.put(keyCode, componentName);
        } else {
            mRequested.remove(keyCode);
        }
        return false;
    }
}
