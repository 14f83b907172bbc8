/*
 * Supplies the content URIs for an NFC beam, using the same `beamState` dispatch as
 * `SbeamPushCallback` but sending its popups to the `AndroidBeamPopUp` action. States 2, 3 and 4
 * show a popup with a matching `POPUP_MODE` and return null, so no URIs are sent. Otherwise, when
 * `CommonUtils.getCoverFlag()` is true, the helper's `beamUris` are returned; when it is false, a
 * `does_not_saved` popup is shown. Each branch leaves `beamState` at 0, so a later
 * `SbeamPushCompleteCallback` call only resets the state and never starts the share service.
 */
package com.samsung.android.snote.control.core.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

final class SbeamUrisCallback implements NfcAdapter.CreateBeamUrisCallback {
    final SBeamHelper manager;

    private SbeamUrisCallback(SBeamHelper sBeamHelper) {
        this.manager = sBeamHelper;
    }

    /**
     * The byte parameter is ignored; this constructor only delegates to the private one.
     */
    SbeamUrisCallback(SBeamHelper sBeamHelper, byte b) {
        this(sBeamHelper);
    }

    @Override
    public final Uri[] createBeamUris(NfcEvent event) {
        CommonUtils.getCoverFlag();
        Logger.debug("[SMemo_SBeam]", "SbeamUrisCallback [" + this.manager.beamState + "]");
        if (2 == this.manager.beamState) {
            Intent intent = new Intent("com.android.nfc.AndroidBeamPopUp");
            intent.putExtra("POPUP_MODE", "no_file_selected");
            try {
                this.manager.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When the beam popup can't be resolved, a fixed `DisableApp` component is
                // launched instead, with the popup action string as `app_package_name`.
                intent = new Intent();
                intent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                intent.putExtra("app_package_name", "com.android.nfc.AndroidBeamPopUp");
                this.manager.context.startActivity(intent);
            }
            this.manager.beamState = 0;
            return null;
        } else if (3 == this.manager.beamState) {
            Intent intent2 = new Intent("com.android.nfc.AndroidBeamPopUp");
            intent2.putExtra("POPUP_MODE", "from_cloud_file");
            try {
                this.manager.context.startActivity(intent2);
            } catch (ActivityNotFoundException e2) {
                intent2 = new Intent();
                intent2.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                intent2.putExtra("app_package_name", "com.android.nfc.AndroidBeamPopUp");
                this.manager.context.startActivity(intent2);
            }
            this.manager.beamState = 0;
            return null;
        } else if (4 == this.manager.beamState) {
            Intent intent3 = new Intent("com.android.nfc.AndroidBeamPopUp");
            intent3.putExtra("POPUP_MODE", "from_drm_file");
            try {
                this.manager.context.startActivity(intent3);
            } catch (ActivityNotFoundException e3) {
                intent3 = new Intent();
                intent3.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                intent3.putExtra("app_package_name", "com.android.nfc.AndroidBeamPopUp");
                this.manager.context.startActivity(intent3);
            }
            this.manager.beamState = 0;
            return null;
        } else if (CommonUtils.getCoverFlag()) {
            // The state is reset before returning, so the array handed back is whatever `beamUris`
            // held at this moment, null included.
            this.manager.beamState = 0;
            return this.manager.beamUris;
        } else {
            Intent intent4 = new Intent("com.android.nfc.AndroidBeamPopUp");
            intent4.putExtra("POPUP_MODE", "does_not_saved");
            try {
                this.manager.context.startActivity(intent4);
            } catch (ActivityNotFoundException e4) {
                intent4 = new Intent();
                intent4.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                intent4.putExtra("app_package_name", "com.android.nfc.AndroidBeamPopUp");
                this.manager.context.startActivity(intent4);
            }
            this.manager.beamState = 0;
            return null;
        }
    }
}
