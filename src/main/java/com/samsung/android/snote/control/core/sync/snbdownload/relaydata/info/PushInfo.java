/*
 * Holds push-account settings and mirrors them to the private "PushInformation" preferences, with
 * -1 and null marking a field as unset. save writes only the set fields, so it merges into what is
 * stored instead of replacing it, and load reads every key back. start persists the current values
 * and then launches a RelayTask that fetches user info for the access token. RelayTask later loads
 * and saves this same store to track retries and keep the parsed answer.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.common.RelayConstants;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request.DownloadHolder;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request.RelayRequest;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.request.RelayTask;

public final class PushInfo {
    /**
     * Ints use -1 and strings null as unset, and save skips such values, so -1 can never be stored
     * as a real status, sKey or failure count.
     */
    public int status = -1;
    public int sKey = -1;
    public String masterKey = null;
    public String userId = null;
    public String deviceId = null;
    public String registrationId = null;
    public String accessToken = null;
    public String baseUrl1 = null;
    public String baseUrl2 = null;
    public int userInfoFailed = -1;

    /**
     * Example: a PushInfo with only userId set writes just UserID and leaves the stored status,
     * tokens and URLs as they were, so save cannot remove a stored key.
     */
    public final void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("PushInformation", Context.MODE_PRIVATE).edit();
        if (this.status != -1) {
            editor.putInt("status", this.status);
        }
        if (this.sKey != -1) {
            editor.putInt("sKey", this.sKey);
        }
        if (this.masterKey != null) {
            editor.putString("mKey", this.masterKey);
        }
        if (this.userId != null) {
            editor.putString("UserID", this.userId);
        }
        if (this.registrationId != null) {
            editor.putString("RegistrationID", this.registrationId);
        }
        if (this.accessToken != null) {
            editor.putString("Access_Token", this.accessToken);
        }
        if (this.baseUrl1 != null) {
            editor.putString("BASE_URL_1", this.baseUrl1);
        }
        if (this.baseUrl2 != null) {
            editor.putString("BASE_URL_2", this.baseUrl2);
        }
        if (this.deviceId != null) {
            editor.putString("did", this.deviceId);
        }
        if (this.userInfoFailed != -1) {
            editor.putInt("userInfoFailed", this.userInfoFailed);
        }
        // commit writes synchronously, so a load right after save sees the new values.
        editor.commit();
    }

    /**
     * Every field is overwritten, with -1 or null for missing keys.
     */
    public final void load(Context context) {
        SharedPreferences pref = context.getSharedPreferences("PushInformation", Context.MODE_PRIVATE);
        this.status = pref.getInt("status", -1);
        this.sKey = pref.getInt("sKey", -1);
        this.masterKey = pref.getString("mKey", null);
        this.userId = pref.getString("UserID", null);
        this.registrationId = pref.getString("RegistrationID", null);
        this.accessToken = pref.getString("Access_Token", null);
        this.baseUrl1 = pref.getString("BASE_URL_1", null);
        this.baseUrl2 = pref.getString("BASE_URL_2", null);
        this.deviceId = pref.getString("did", null);
        this.userInfoFailed = pref.getInt("userInfoFailed", -1);
    }

    /**
     * Stores what is set, then asks the auth server for the user info of this access token as
     * request 0; RelayTask stores the answer and reports it.
     */
    @SuppressWarnings("unchecked")
    public final void start(Context context) {
        // Saving first stores the access token that RelayTask reloads when it retries after a
        // failed request.
        save(context);
        DownloadHolder holder = DownloadHolder.getInstance(context);
        // A system property can override the auth server; otherwise the default constant is used.
        String server = System.getProperty(RelayConstants.AUTH_SERVER_SETTING, RelayConstants.DEFAULT_AUTH_SERVER);
        holder.task = new RelayTask(holder, (byte) 0);
        // Method 1 makes RelayTask send a GET with no body, and id 0 becomes the result's
        // operation, which selects the user-info handling in onPostExecute.
        holder.task.execute(new RelayRequest(holder, server + RelayConstants.USER_INFO_PATH + this.accessToken, null, null, 1, 0));
    }
}
