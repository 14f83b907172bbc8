package com.samsung.android.snote.control.core.clipboard;

/**
 * Lets the host veto video SOR playback. loadSor2 asks it only for modes 2 and 3 on video SORs
 * that are not yet ready.
 */
public interface SorModeFilter {
    /**
     * Checks whether a SOR request in the given mode should be blocked.
     * @return <code>true</code> if the SOR Operation should be blocked, <code>false</code> otherwise
     */
    boolean isBlockedMode(int sorMode);
}
