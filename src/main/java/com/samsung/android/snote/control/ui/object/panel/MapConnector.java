/*
 * Runs as a headless fragment that opens a map picker activity once and hands the address it
 * returns to a PanelManager, then removes itself. The caller supplies the PanelManager through
 * setData, and optionally the host through setActivity, before the fragment resumes. The first
 * onResume that has a PanelManager launches the picker. If the process is recreated while the
 * picker is open, the PanelManager is gone. In that case onSaveInstanceState and onCreate carry a
 * restore string across, and onActivityResult stores the address in ExternalDataManager instead.
 * Every result ends with the fragment removing itself and closing the panel.
 */
package com.samsung.android.snote.control.ui.object.panel;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.object.ExternalDataManager;
import com.samsung.android.snote.control.core.object.ObjectManager;
import com.samsung.android.snote.control.core.object.panel.PanelManager;
import com.samsung.android.snote.control.ui.object.map.MapViewActivity;
import com.samsung.android.snote.control.ui.object.map.baidu.BaiduMapViewActivity;

public class MapConnector extends Fragment {
	private PanelManager mPanelManager;
	/**
	 * Filled only from the saved state in onCreate; it is read only when a result arrives with no
	 * PanelManager set.
	 */
	private String restoreObejctString;
	/**
	 * Makes the picker launch once per instance; without it, the onResume that follows the return
	 * from the picker would launch it again.
	 */
	private boolean isFirst = true;

	private Activity mActivity = null;

	private static final int INSERT_TEXT_FROM_MAP = 0;

	public MapConnector() {

	}

	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * Falls back to the fragment's attached activity when setActivity was never called, and caches
	 * that result.
	 */
	private Context getConnectActivity() {
		if (mActivity == null) {
			mActivity = this.getActivity();
		}

		return mActivity;
	}

	public void setData(PanelManager data) {
		mPanelManager = data;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d(this, "onDestroyView");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A non-null bundle means the fragment is being recreated; mPanelManager is not restored
		// here, so it stays null for this instance.
		if (savedInstanceState != null) {
			String tmp = savedInstanceState.getString("isChangingObject");
			restoreObejctString = tmp;
			Log.d(this, "onCreate / " + tmp);
		} else {
			Log.d(this, "onCreate");
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		Log.d(this, "onResume");
		// After recreation mPanelManager is null, so the picker is not relaunched; the pending
		// result still reaches onActivityResult.
		if (isFirst && mPanelManager != null) {
			sendIntentBaseOnType();
			isFirst = false;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(this, "onPause");
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d(this, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d(this, "onStop");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(this, "onStop");
	}

	/**
	 * Save external Data when java process is shut down during external action
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Log.d(this, "onSaveInstance");
		// get Object Restore String From ObjectManager
		String tmp = (new ObjectManager().setRestoreObject());

		// The key is written only for a non-null string, so onCreate reads null and the restore
		// branch in onActivityResult does nothing.
		if (tmp != null) {
			outState.putString("isChangingObject", tmp);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();

		Log.d(this, "onLowMemory");

	}

	public void sendIntentBaseOnType() {
		boolean isSpenOnly = false;
		Intent i;
		// BaiduMapViewActivity is chosen only when IsChineseModel is true and isKnoxEnabled is
		// false; every other combination opens MapViewActivity.
		if (Common.IsChineseModel()) {
			if (!SNote.getInstance().isKnoxEnabled()) {
				isSpenOnly = true;
			}
		}

		if (isSpenOnly) {
			i = new Intent(getConnectActivity(), BaiduMapViewActivity.class);
		} else {
			i = new Intent(getConnectActivity(), MapViewActivity.class);
		}

		i.putExtra("map-data-get-type", 2);
		// Started from the fragment, so the result comes back to this fragment's onActivityResult
		// under request code 0.
		startActivityForResult(i, INSERT_TEXT_FROM_MAP);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(this, "onActivityResult");
		switch (requestCode) {
			case INSERT_TEXT_FROM_MAP:
				if (data != null) {
					String map = data.getStringExtra("map-address");
					// A missing or empty address changes nothing, but the fragment is still
					// removed and the panel closed below.
					if (map != null && !map.isEmpty()) {
						ExternalDataManager externalDataManager = new ObjectManager().getExternalDataManager();
						if (mPanelManager != null) {
							mPanelManager.setAddress(map);
							externalDataManager.cleanrConnectorData();
						} else {
							// Without a PanelManager the address is parked in ExternalDataManager
							// together with the restore string and type 1, and only when a restore
							// string was saved.
							if (restoreObejctString != null) {
								externalDataManager.setRestoreObject(restoreObejctString);
								externalDataManager.setMapRestoreLocation(map);
								externalDataManager.setRestoreObejctType(1);
							}
						}
					}
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
		// Runs for every request code and result, so each connector instance serves exactly one
		// pick.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
		if (mPanelManager != null) {
			mPanelManager.closePanel();
		}
	}

}
