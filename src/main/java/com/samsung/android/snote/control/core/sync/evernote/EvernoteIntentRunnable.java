/*
 * Handles one Evernote broadcast intent per run, taking a separate branch for logout, login
 * result, metadata-ready and, for the "samsung.snote" content class, note sync events. A login
 * result with status 1 is stored in preferences. A later metadata-done event reads that flag back,
 * clears it and creates notes, so creation needs the two events in that order. Logout deletes
 * Evernote sync data only when the receiver reports no logged-in account.
 */
package com.samsung.android.snote.control.core.sync.evernote;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.snote.control.core.resolver.EvernoteSync;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.core.sync.evernote2.SyncSwitchManager;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.model.provider.ProviderPreferences;

final class EvernoteIntentRunnable implements Runnable {
	
	final ReceiverEvernote receiver;
	final Intent intent;
	final Context context;

	EvernoteIntentRunnable(final ReceiverEvernote _receiver, final Intent _intent, final Context _context) {
		this.receiver = _receiver;
		this.intent = _intent;
		this.context = _context;
	}

	@Override
	public void run() {
        Logger.debug(ReceiverEvernote.TAG, "onReceive");
        Logger.debug(ReceiverEvernote.TAG, "action = " + this.intent.getAction());
        Logger.debug(ReceiverEvernote.TAG, "contentClass = " + this.intent.getStringExtra("CONTENT_CLASS"));

        final String action = this.intent.getAction();
      
        final Context appContext = this.context.getApplicationContext();
        final String contentClass = this.intent.getStringExtra("CONTENT_CLASS");

        // Logout is handled here only while Evernote is active. Otherwise the action falls through
        // to the last branch, where an "samsung.snote" content class can still route it to
        // handleSnoteSync.
        if ("com.evernote.action.LOGOUT_DONE".equals(action) && ResolverUtils.isEvernoteActive(appContext)) {
            Logger.debug(ReceiverEvernote.TAG, "EVERNOTE_LOGOUT");
            // A logout broadcast is ignored if the receiver still sees a logged-in account, so
            // existing data is kept.
            if (ReceiverEvernote.isEvernoteLoggedIn(receiver, appContext)) {
                Logger.debug(ReceiverEvernote.TAG, "EVERNOTE is not logged out. return!!!");
            } else {
                SyncSwitchManager.deleteForEvernote(appContext, false);
            }
        } else if ("com.evernote.action.LOGIN_RESULT".equals(action) && ResolverUtils.isEvernoteActive(appContext)) {
            Logger.debug(ReceiverEvernote.TAG, "EVERNOTE_LOGIN");
            // The status defaults to 0 when the extra is missing, so only an explicit 1 is
            // recorded. Any other value leaves the stored flag unchanged.
            final int status = this.intent.getIntExtra("status", 0);
            if (status == 1) {
                final ProviderPreferences evernotePref = ProviderPreferences.getInstance(appContext);
                evernotePref.setEvernoteLoggedIn(status);
            }
        } else {
            if (ResolverUtils.isEvernoteReady(appContext)) {
                if ("com.evernote.action.METADATA_DONE".equals(action) && ResolverUtils.isEvernoteActive(appContext)) {
                    Logger.debug(ReceiverEvernote.TAG, "EVERNOTE_READYTOSYNC");
                    final ProviderPreferences evernotePref = ProviderPreferences.getInstance(appContext);
                    // Reads the stored login flag, which is 0 if nothing was ever written.
                    final int logInStatus = evernotePref.preferences.getInt("ENLoggedIn", 0);
                    if (logInStatus == 1) {
                        // re login state true!!
                        ProviderPreferences.getInstance(appContext).setEvernoteLoggedIn(0);
                        EvernoteSync.getInstance().createMultipleNote(appContext);
                    }
                } else if ("samsung.snote".equals(contentClass)) {
                	// Passes the original context rather than the application context used
                	// elsewhere in this method.
                	ReceiverEvernote.handleSnoteSync(receiver, context, intent, action);
                }
            }
        }
	}

}
