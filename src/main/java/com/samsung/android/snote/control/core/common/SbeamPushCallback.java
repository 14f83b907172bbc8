/*
 * Builds the NDEF message sent when an NFC push starts, steering the result through the shared
 * `beamState` of the `SBeamHelper` it wraps. `createNdefMessage` gets the files from the helper
 * and hands them to `createRecord`. States 2, 3 and 4 only open a popup and yield no record.
 * Otherwise, when `CommonUtils.getCoverFlag()` is true, a MIME record carries a JSON payload with
 * a MAC string, the helper's `name` and a list of the files. A built message sets `beamState` to
 * 1, which the push-complete callback checks before starting the share service.
 */
package com.samsung.android.snote.control.core.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;

final class SbeamPushCallback implements NfcAdapter.CreateNdefMessageCallback {
    /**
     * Shared helper whose `beamState`, `context`, `name` and beam files are read here, and whose
     * `beamState` this callback also writes.
     */
    final SBeamHelper manager;

    SbeamPushCallback(SBeamHelper sBeamHelper) {
        this.manager = sBeamHelper;
    }

    @Override
    public final NdefMessage createNdefMessage(NfcEvent event) {
        Logger.debug("[SMemo_SBeam]", "SbeamPushCallback.createNdefMessage");
        CommonUtils.getCoverFlag();
        NdefMessage ndefMessage = null;
        // No files means no message: the method returns null and `createRecord` never runs, so
        // `beamState` is left as it was.
        File[] file = this.manager.getBeamFiles();
        if (file != null) {
            NdefRecord record = createRecord(file);
            if (record == null) {
                Logger.debug("[SMemo_SBeam]", "SbeamPushCallback.createNdefMessage : fail to crate[" + this.manager.beamState + "]");
            } else {
                // Marks a message as built; `SbeamPushCompleteCallback` starts the share service
                // only in this state.
                this.manager.beamState = 1;
                // The second record is an application record naming the receiving package, sent
                // after the MIME record that holds the file data.
                ndefMessage = new NdefMessage(new NdefRecord[]{record, NdefRecord.createApplicationRecord("com.sec.android.directshare")});
            }
        }
        return ndefMessage;
    }

    private NdefRecord createRecord(File[] file) {
        // States 2, 3 and 4 each open the same popup activity with a different `POPUP_MODE`, reset
        // `beamState` to 0 and return null, so the push carries no message.
        if (2 == this.manager.beamState) {
            Intent intent = new Intent("com.sec.android.directshare.DirectSharePopUp");
            intent.putExtra("POPUP_MODE", "no_file_selected");
            try {
                this.manager.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When the popup activity can't be resolved, a fixed `DisableApp` component is
                // launched instead, and the popup's action string is passed as `app_package_name`.
                intent = new Intent();
                intent.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                intent.putExtra("app_package_name", "com.sec.android.directshare.DirectSharePopUp");
                this.manager.context.startActivity(intent);
            }
            this.manager.beamState = 0;
            return null;
        } else if (3 == this.manager.beamState) {
            Intent intent2 = new Intent("com.sec.android.directshare.DirectSharePopUp");
            intent2.putExtra("POPUP_MODE", "from_cloud_file");
            try {
                this.manager.context.startActivity(intent2);
            } catch (ActivityNotFoundException e2) {
                intent2 = new Intent();
                intent2.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                intent2.putExtra("app_package_name", "com.sec.android.directshare.DirectSharePopUp");
                this.manager.context.startActivity(intent2);
            }
            this.manager.beamState = 0;
            return null;
        } else if (4 == this.manager.beamState) {
            Intent intent3 = new Intent("com.sec.android.directshare.DirectSharePopUp");
            intent3.putExtra("POPUP_MODE", "from_drm_file");
            try {
                this.manager.context.startActivity(intent3);
            } catch (ActivityNotFoundException e3) {
                intent3 = new Intent();
                intent3.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                intent3.putExtra("app_package_name", "com.sec.android.directshare.DirectSharePopUp");
                this.manager.context.startActivity(intent3);
            }
            this.manager.beamState = 0;
            return null;
        } else if (CommonUtils.getCoverFlag()) {
            // TNF value 2 is `NdefRecord.TNF_MIME_MEDIA`, so the record's type is the helper's
            // `name` bytes, its id is empty, and its payload is the JSON text.
            return new NdefRecord((short) 2, this.manager.name.getBytes(), new byte[0], createPayload(file));
        } else {
            Logger.error("kestrel", "kestrel test");
            Intent intent4 = new Intent("com.sec.android.directshare.DirectSharePopUp");
            intent4.putExtra("POPUP_MODE", "does_not_saved");
            try {
                this.manager.context.startActivity(intent4);
            } catch (ActivityNotFoundException e4) {
                intent4 = new Intent();
                intent4.setClassName("com.sec.android.app.popupuireceiver", "com.sec.android.app.popupuireceiver.DisableApp");
                intent4.putExtra("app_package_name", "com.sec.android.directshare.DirectSharePopUp");
                this.manager.context.startActivity(intent4);
            }
            this.manager.beamState = 0;
            return null;
        }
    }

    /**
     * Assembles the JSON object `{mac, mimeType, list}` and returns its string form as bytes. If a
     * `put` throws, the error is logged and only the keys set so far are returned.
     */
    private byte[] createPayload(File[] files) {
        String mac = null;
        JSONObject jSONObject = new JSONObject();
        String macAddress;
        String macSuffix;
        try {
            String formattedMac;
            WifiInfo connectionInfo = ((WifiManager) this.manager.context.getSystemService("wifi")).getConnectionInfo();
            // Without connection info, `mac` stays null and the object is still built from it.
            if (connectionInfo == null) {
                Logger.debug("get wifiinfo", "Invalid wifiInfo");
            } else {
                macAddress = connectionInfo.getMacAddress();
                // The MAC is split into its first two hex digits and the rest. For "a4:5e:..." the
                // prefix "a4" parses to 0xa4, 0xa4 | 2 = 0xa6, and the result is "a6:5e:...".
                macAddress = macAddress.substring(0, 2);
                macSuffix = connectionInfo.getMacAddress().substring(2, connectionInfo.getMacAddress().length());
                // Set the locally administered bit of the first octet, keeping its leading zero
                if (macAddress.substring(0, 1).equals("0")) {
                    // `toHexString` drops a leading zero: for "08", 0x08 | 2 = 0x0a gives "a", so
                    // the "0" is put back to make "0a".
                    formattedMac = "0" + Integer.toHexString(Integer.parseInt(macAddress, 16) | 2) + macSuffix;
                } else {
                    formattedMac = Integer.toHexString(Integer.parseInt(macAddress, 16) | 2) + macSuffix;
                }
                // Lower-casing keeps the hex digits in one case, whatever case `getMacAddress`
                // returned.
                mac = formattedMac.toLowerCase(Locale.getDefault());
            }
            jSONObject.put("mac", mac);
            jSONObject.put("mimeType", this.manager.name);
            jSONObject.put("list", buildFileList(files));
        } catch (JSONException e) {
            Logger.error("[SMemo_SBeam]", "SbeamHelper.SbeamPushCallback.getJSONObject : " + this.manager.name + File.separator + e);
        }
        return jSONObject.toString().getBytes();
    }

    /**
     * Gives one JSON object per file, in array order. An empty array yields an empty list.
     */
    private static JSONArray buildFileList(File[] roots) throws JSONException {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        JSONArray jSONArray = new JSONArray();
        for (File file : roots) {
            String filePath = file.getAbsolutePath();
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("fileName", file.getName());
            jSONObject.put("fileLen", file.length());
            jSONObject.put("filepath", filePath);
            // `subPath` is the absolute path with the external-storage root removed, e.g.
            // "/storage/emulated/0/SNote/a.snb" becomes "/SNote/a.snb". `replace` removes every
            // occurrence, and a path outside that root is kept whole.
            jSONObject.put("subPath", filePath.replace(path, ""));
            jSONArray.put(jSONObject);
        }
        return jSONArray;
    }
}
