/*
 * Content observer that re-reads the pen-sound volume on every change notification, as long as the
 * activity holds a sound manager; with no handler, onChange runs on whatever thread delivers the
 * change.
 */
package com.samsung.android.snote.control.ui.note;

import android.database.ContentObserver;

public final class SettingsObserver extends ContentObserver {

    NoteActivity activity;

    @Override
    public final boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public final void onChange(boolean flag) {
        super.onChange(flag);
        if (activity.mSmpsAudioManager != null) {
            activity.mSmpsAudioManager.updateVolume();
        }
    }

    protected SettingsObserver() {
        super(null);
    }
}
