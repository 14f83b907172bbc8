/*
 * Finishes an NFC push by starting the share service, but only when `beamState` is 1, which
 * `SbeamPushCallback` sets after it builds a message. Every other state, such as 0 after
 * `SbeamUrisCallback` has run, is only reset. Either way `beamState` ends at 0, ready for the next
 * push.
 */
package com.samsung.android.snote.control.core.common;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.samsung.android.snote.library.log.Logger;

final class SbeamPushCompleteCallback implements NfcAdapter.OnNdefPushCompleteCallback {
    final SBeamHelper manager;

    private SbeamPushCompleteCallback(SBeamHelper sBeamHelper) {
        this.manager = sBeamHelper;
    }

    /**
     * The byte parameter is ignored; this constructor only delegates to the private one.
     */
    SbeamPushCompleteCallback(SBeamHelper sBeamHelper, byte b) {
        this(sBeamHelper);
    }

    @Override
    public final void onNdefPushComplete(NfcEvent event) {
        Logger.debug("[SMemo_SBeam]", "SbeamPushCompleteCallback [" + this.manager.beamState + "]");
        if (1 != this.manager.beamState) {
            this.manager.beamState = 0;
            return;
        }
        // The explicit `setPackage` restricts `startService` to a service in the share package.
        Intent intent = new Intent("com.sec.android.directshare.DIRECT_SHARE_START_ACTION");
        intent.setPackage("com.sec.android.directshare");
        this.manager.context.startService(intent);
        this.manager.beamState = 0;
    }
}
