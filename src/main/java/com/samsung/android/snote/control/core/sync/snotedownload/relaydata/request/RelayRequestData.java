/*
 * Keeps the relay user's access token, user id, email and country in private shared preferences.
 * prepare fills email and country, then saves. save writes only the fields that are not null, so a
 * null field leaves the stored value as it was. load reads all four back. Callers that change one
 * field, as RelayDownloadTask does, load first, set the field and then save, so the other stored
 * values survive.
 */
package com.samsung.android.snote.control.core.sync.snotedownload.relaydata.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.util.RelayUtil;

import java.util.Locale;

/** The signed-in user's data for the relay requests, kept in the "RelayRequestData" preferences. */
public final class RelayRequestData {
    public String accessToken;
    public String userId;
    public String email;
    public String country;

    /** Stores the access token with the account's email and the device's country. */
    public void prepare(Context context) {
        this.email = RelayUtil.GetUserName(context);
        this.country = Locale.getDefault().getCountry();
        save(context);
    }

    /** Stores the fields that are set. */
    public void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("RelayRequestData", Context.MODE_PRIVATE).edit();
        // These null checks mean save can never erase a stored key; clearing a value needs a
        // different call.
        if (this.accessToken != null) {
            editor.putString("access_token", this.accessToken);
        }
        if (this.userId != null) {
            editor.putString("user_id", this.userId);
        }
        if (this.email != null) {
            editor.putString("email", this.email);
        }
        if (this.country != null) {
            editor.putString("country", this.country);
        }
        // commit writes on the calling thread and returns only once the values are stored.
        editor.commit();
    }

    /**
     * Overwrites every field, and a key that was never saved gives null, so call this before
     * setting fields that are about to be saved.
     */
    public void load(Context context) {
        SharedPreferences pref = context.getSharedPreferences("RelayRequestData", Context.MODE_PRIVATE);
        this.accessToken = pref.getString("access_token", null);
        this.userId = pref.getString("user_id", null);
        this.email = pref.getString("email", null);
        this.country = pref.getString("country", null);
    }
}
