/*
 * Fragment that starts a map activity on its first resume with a listener and passes back the
 * address it returns. The address goes to listener.setText. When listener is null after
 * recreation, the address goes into ClipboardHolder under the object id restored from the saved
 * state. After any result the fragment removes itself and, if a listener exists, closes the active
 * control.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.ClipboardHolder;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.control.ui.object.map.MapViewActivity;
import com.samsung.android.snote.control.ui.object.map.amap.AMapMapViewActivity;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public final class MapFragment2 extends Fragment {
	/**
	 * Cleared only once the map activity has been started, so resumes before listener is set try
	 * again.
	 */
	private boolean firstResume = true;
	/**
	 * Id restored from the saved state, used to route the address when listener is null.
	 */
	private String changingObjectId;

	/**
	 * Falls back to getActivity() in onResume when not set.
	 */
	Activity activity;
	ObjectContextMenu listener;
	ObjectManager info;

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.log(this, "onDestroyView");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			changingObjectId = savedInstanceState.getString("isChangingObject");
			Logger.log(this, "onCreate / " + changingObjectId);
		} else {
			Logger.log(this, "onCreate");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log(this, "onResume");
		if (firstResume == true) {
			if (listener != null) {
				if (activity == null) {
					activity = getActivity();
				}
				// The AMap activity is chosen when CommonUtils.isChina() is true and Knox mode is
				// off; otherwise MapViewActivity is used.
				final Intent intent = new Intent(
						activity,
						(CommonUtils.isChina() && !CommonUtils.isKnoxMode(SNoteApp.getInstance())) ? AMapMapViewActivity.class
								: MapViewActivity.class);
				intent.putExtra("map-data-get-type", 2);
				// Request code 0 is the only code onActivityResult delivers; others go to the
				// superclass.
				startActivityForResult(intent, 0);
				firstResume = false;
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log(this, "onPause");
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.log(this, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.log(this, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log(this, "onStop");
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		Logger.log(this, "onSaveInstance");
		final String changing = info.createChangingKey();
		// Nothing is saved when createChangingKey returns null.
		if (changing != null) {
			savedInstanceState.putString("isChangingObject", changing);
		}
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Logger.log(this, "onLowMemory");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(this, "onActivityResult");
		// The result code is not inspected: any data carrying a non-empty map-address extra is
		// delivered.
		switch (requestCode) {
		case 0: {
			if (data != null) {
				String location = data.getStringExtra("map-address");
				if (location != null && !location.isEmpty()) {
					if (listener != null) {
						listener.setText(location);
					} else if (changingObjectId != null) {
						// Parked in ClipboardHolder with text as the object id, path as the
						// address and index 1, where the chart fragment uses 2.
						final ClipboardHolder holder = ClipboardHolder.getInstance();
						holder.text = changingObjectId;
						holder.path = location;
						holder.index = 1;
					}
				}
			}
		}
			break;
		default: {
			super.onActivityResult(requestCode, resultCode, data);
		}
			break;
		}
		// Runs for every request code, even when no address came back.
		final FragmentTransaction FT = getFragmentManager().beginTransaction();
		FT.remove(this);
		FT.commit();

		// With no listener the active control is left as it is.
		if (listener != null) {
			listener.closeActiveControl();
		}
	}
}
