/*
 * Stand-in for the device maker's multi-window SDK class of the same name, which no registry
 * serves. This machine has no split-screen windows: an activity always runs in one normal,
 * full-screen window, so the mode and zone never change and no listener is called.
 */
package com.samsung.android.sdk.multiwindow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;

public class SMultiWindowActivity {
    public static final int ZONE_A = 1;
    public static final int ZONE_B = 2;
    public static final int ZONE_FULL = 15;

    public interface StateChangeListener {
        void onModeChanged(boolean isMultiWindow);

        void onZoneChanged(int zone);

        void onSizeChanged(Rect rect);
    }

    public interface ExitListener {
        boolean onWindowExit();
    }

    private final Activity activity;
    private StateChangeListener stateChangeListener;
    private ExitListener exitListener;
    private boolean multiWindowDisabled;

    public SMultiWindowActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isMultiWindow() {
        return false;
    }

    public boolean isNormalWindow() {
        return true;
    }

    public boolean isScaleWindow() {
        return false;
    }

    /** The window fills the display, so its rectangle is the display's. */
    public Rect getRectInfo() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    public int getZoneInfo() {
        return ZONE_FULL;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setExitListener(ExitListener listener) {
        this.exitListener = listener;
    }

    public void disableMultiWindow(boolean disable) {
        this.multiWindowDisabled = disable;
    }

    /** Split windows cannot be entered here; the window stays normal. */
    public void multiWindow() {
    }

    public void normalWindow() {
    }

    /** The intent is returned as given: it opens in the one full-screen window. */
    public static Intent makeMultiWindowIntent(Intent intent, int zone, Rect rect) {
        return intent;
    }
}
