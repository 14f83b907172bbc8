/*
 * Handles messages for a PickFragment held by weak reference and skips all work once the fragment
 * is gone. A message with what equal to 2 dismisses any progress dialog that is showing. When arg1
 * is also 100, it clears the shared refreshing flag and reloads the fragment's data.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.os.Message;

import com.samsung.android.snote.control.core.filemanager.RefreshManager;
import com.samsung.android.snote.control.core.filemanager.WeakReferenceHandler;
import com.samsung.android.snote.library.log.Logger;

/**
 * PickFragment를 레퍼런스로 가지는 핸들러
 */
public final class FragmentHandler2 extends WeakReferenceHandler<PickFragment>
{

	public FragmentHandler2(PickFragment fragment) {
		super(fragment);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		PickFragment fragment = this.reference.get();

		// The fragment can be collected while messages are still queued; even then, the message
		// still goes to the superclass below.
		if (fragment != null) {
			switch (msg.what) {
				case 2 : {
					int param = msg.arg1;
					if (fragment.progressDialog != null
							&& fragment.progressDialog.isShowing()) {
						fragment.progressDialog.dismiss();
						// Once dismissed, the dialog reference is dropped so the fragment no
						// longer holds it.
						fragment.progressDialog = null;
					}

					switch (param) {
						case 100 : {
							Logger.info("PickFragment", "PROGRESS_DIALOG_REFRESHING");
							RefreshManager.getInstance().setRefreshing(false);
							fragment.refreshData();
						}
							break;
						default :
				
							break;
					}
				}
				// Case 2 has no break and falls into this branch, which only breaks.
				default : 
					break;
			}
		}

		super.handleMessage(msg);
	}
}
