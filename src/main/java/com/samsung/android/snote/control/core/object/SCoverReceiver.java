/*
 * Force-stops sor playback without a dialog whenever a cover-open broadcast reports the cover as
 * not open.
 */
package com.samsung.android.snote.control.core.object;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.snote.control.core.common.Log;

public class SCoverReceiver extends BroadcastReceiver {

	public SCoverReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(this, "SCoverReceiver received");
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
		if ( action != null ) {
	        if ("com.samsung.cover.OPEN".equals(action)) {
	        	boolean bCoverOpened = false;
	        	if ( bundle != null ) {
		        	// A missing bundle or missing key leaves false, so such an event is handled as
		        	// a closed cover.
		        	bCoverOpened = bundle.getBoolean("coverOpen");
	        	}
	        	if ( bCoverOpened == false ) {
	        		Log.d(this, "SCover closed, stop sor");
					// The new instance reaches the shared static delegate, so the stop acts on the
					// running state.
					ObjectManager objMan = new ObjectManager();
					objMan.forceStopSor(false);
	        	}
	        }
			
		}
	}

}
