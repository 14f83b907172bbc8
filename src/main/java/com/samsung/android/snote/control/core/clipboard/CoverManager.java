/*
 * Creates a cover SDK manager from the stored context and registers stateListener with it. An
 * SsdkUnsupportedException is caught and printed, so register returns normally. The context field
 * must be set before register runs, because the ScoverManager constructor takes it.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.ScoverManager;

public final class CoverManager {
    public Context context;
    public BroadcastReceiver receiver;
    public boolean isAttached;
    boolean isRegistered;
    public ObjectManager host;
    public ScoverManager coverManager;
    /**
     * Built with this instance at field initialisation, so the listener already exists when
     * register hands it to the cover manager.
     */
    public ScoverManager.CoverStateListener stateListener = new CoverSwitchReceiver(this);
    public final void register() {
        try {
            this.coverManager = new ScoverManager(this.context);
            this.coverManager.registerListener(this.stateListener);
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
        }
    }

    /** True while an external headset with a microphone is plugged in. */
    public final boolean isMicrophoneAttached() {
        return this.isRegistered;
    }
}
