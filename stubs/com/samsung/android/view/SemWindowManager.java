/* Stand-in for the device maker's window manager extension (com.samsung.android.view.SemWindowManager), which no registry serves: it routes system keys to an activity; the platform here cannot, so each request is refused. */
package com.samsung.android.view;

import android.content.ComponentName;

public final class SemWindowManager {
    private static final SemWindowManager sInstance = new SemWindowManager();

    public static SemWindowManager getInstance() {
        return sInstance;
    }

    public boolean requestSystemKeyEvent(int keyCode, ComponentName componentName, boolean request) {
        return false;
    }
}
