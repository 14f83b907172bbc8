/*
 * Starts sign-in and relay sync for the note app. getAccessToken broadcasts a background token
 * request to the package of the registered sign-in authenticator. startService stores a received
 * token both in RelayUtil and in a saved PushInfo before it starts ClientService.
 * updateAuthInformation hands that stored token, with a registration id and a user id, to the
 * AuthManager given at construction. Each constructor call also replaces the static instance that
 * getInstance returns.
 */
package com.samsung.android.snote.control.core.sync.snbdownload.sync.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.info.PushInfo;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.scloud.ClientService;
import com.samsung.android.snote.control.core.sync.snbdownload.relaydata.util.RelayUtil;

import java.util.ArrayList;

public class AuthControl {
	private AuthManager mAuthManager = null;
	/**
	 * Last constructed instance; getInstance returns null until the constructor has run once.
	 */
	private static AuthControl mAuthControl = null;
	private Context mContext;

	public AuthControl(AuthManager authManager) {
		mAuthManager = authManager;
		mAuthControl = this;
	}

	public void getAccessToken(Context ctx, String expired_accesstoken) {
		final String mClientId = "YOUR_CLIENT_ID";
		final String mClientSecret = "YOUR_CLIENT_SECRET";
		final String mPkgName = "com.samsung.android.snote";
		final String ACTION_REQUEST_ACCESSTOKEN = "com.msc.action.ACCESSTOKEN_V02_REQUEST";		
		final AccountManager mgr = AccountManager.get(ctx);
		final Account[] accts = mgr.getAccountsByType("com.osp.app.signin");

		// With no account of the sign-in type, nothing is sent and the call simply returns.
		if (accts.length > 0) {
			Intent intent = new Intent(ACTION_REQUEST_ACCESSTOKEN);
			intent.putExtra("client_id", mClientId);
			intent.putExtra("client_secret", mClientSecret);
			intent.putExtra("mypackage", mPkgName);
			intent.putExtra("OSP_VER", "OSP_02");
			intent.putExtra("MODE", "BACKGROUND");
			if (expired_accesstoken != null) {
				intent.putExtra("expired_access_token", expired_accesstoken);
			}
			// Restricts the broadcast to the authenticator's package. If several authenticators
			// match, the last one listed wins; if none match, the intent keeps no package.
			for (AuthenticatorDescription desc : mgr.getAuthenticatorTypes()) {
				if ("com.osp.app.signin".equals(desc.type)) {
					intent.setPackage(desc.packageName);
				}
			}
			ctx.sendBroadcast(intent);
		}
	}

	public void startService(final String token, final Context ctx) {
		mContext = ctx;
		RelayUtil.setAccessToken(token);

		PushInfo authinfo = new PushInfo();
		authinfo.accessToken = token;
		authinfo.save(mContext);		
		Intent mIntent = new Intent(ctx, ClientService.class);		
		ctx.startService(mIntent);
	}

	/**
	 * AuthManager reads this list by position: 0 is the token, 1 the registration id and 2 the
	 * user id. The token is whatever startService last stored in RelayUtil.
	 */
	public void updateAuthInformation(String registrationID, String userId) {
		ArrayList<String> authinfo = new ArrayList<String>();
		authinfo.add(RelayUtil.getAccessToken());
		authinfo.add(registrationID);
		authinfo.add(userId);
		mAuthManager.updateAuthInformation(authinfo);
	}
	
	public static AuthControl getInstance() {
		return mAuthControl;
	}	
}
