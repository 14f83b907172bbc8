/*
 * Receives help-toolbar events: sensor shutdown, rebuild start, snap-button state, half-turn
 * rotation and dismissal.
 */
package com.samsung.android.snote.control.ui.help;

public interface HelpCallback {
    void onSensorDisabled();
    void onSnapButtonVisibility(int visibility);
    void onRebuildStart();
    void onRotationChanged();
    void onHelpDismissed();
}
