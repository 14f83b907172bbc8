/*
 * Keeps the relay account's user id, access token, registration id and base URL in one lazily
 * created shared instance, and turns them into query strings for GET and PUT requests.
 * updateAuthInformation fills every field at once, and accountRemoved clears them all.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.auth;

import android.content.Context;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.common.RelayConstants;

import java.util.ArrayList;

public class AuthManager {
	private String mUserId = null;
	private String mAccessToken = null;
	private String mRegistrationID = null;
	private String mBaseUrlPrimary = null;
	private String mGetAPIparms = null;
	private String mPutAPIparms = null;
	
	private static AuthManager sAuthManager = null;

	private AuthManager() {
	}

	public void accountRemoved(Context context) {
		mUserId = null;
		mAccessToken = null;
		mRegistrationID = null;
		mBaseUrlPrimary = null;
		mGetAPIparms = null;
		mPutAPIparms = null;
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static AuthManager create() {		
		if( sAuthManager == null ){
			sAuthManager = new AuthManager();
		}
		return sAuthManager;
	}
	public String getGetApiParams(String cid) {
		return mGetAPIparms + "&cid=" + cid;
	}
	public String getPutApiParams(String cid) {
		return mPutAPIparms + "&cid=" + cid;
	}
	public String getBaseUrl() {
		return mBaseUrlPrimary;
	}

	public String getDeviceID() {
		return mRegistrationID;
	}
	/**
	 * Needs at least three entries in the order token, registration id, user id. The base URL is
	 * always the first entry of RelayConstants.BASE_URL.
	 */
	public synchronized void updateAuthInformation(ArrayList<String> authInfo) {
		mBaseUrlPrimary = RelayConstants.BASE_URL.get(0);
		mAccessToken = authInfo.get(0);
		mRegistrationID = authInfo.get(1);
		mUserId = authInfo.get(2);
		// Example: user u, token t and id d give GET params "&uid=u&access_token=t" and PUT params
		// "&uid=u&access_token=t&did=d". getPutApiParams("c") then appends "&cid=c".
		mGetAPIparms = "&uid=" + mUserId + "&access_token=" + mAccessToken;
		mPutAPIparms = mGetAPIparms + "&did=" + mRegistrationID;		
	}
}
