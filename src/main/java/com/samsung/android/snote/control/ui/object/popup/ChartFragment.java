/*
 * Fragment that starts the external chart builder activity on its first resume and delivers the
 * chart it returns. The package fields listener, chartData, userData, chartType and info are read
 * here, and nothing launches unless listener is non-null. A returned chart URI goes to listener
 * when present. After the activity was recreated listener is null, so the result is parked in
 * ClipboardHolder under the object id kept in the saved state. The fragment removes itself
 * whenever a result arrives.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.ClipboardHolder;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.element.control.ObjectContextMenu;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.PackageUtils;

public final class ChartFragment extends Fragment {

	/**
	 * Payloads sent as the chart_data and user_data extras; either may be null.
	 */
	byte[] chartData;
	byte[] userData;
	/**
	 * Chart type extra; when null the intent is built but never started.
	 */
	String chartType;
	/**
	 * Object id restored from the saved state, used to route a result when listener is null.
	 */
	private String changingObjectId;

	ObjectContextMenu listener;
	ObjectManager info;

	// 첫번째 resume인지 여부
	private boolean firstResume = true;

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
		// firstResume is cleared only when listener was set, so resumes that happen before
		// listener is assigned try again.
		if (firstResume == true) {
			if (listener != null) {
				// When the chart builder is not installed nothing is launched, yet firstResume is
				// still cleared, so later resumes do not retry.
				if (PackageUtils.isChartBuilderInstalled(getActivity())) {
					Logger.log(this, "chartBuilder is enabled, send intent to chartbuilder");

					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					intent.putExtra("chart_data",
							(chartData != null ? chartData : null));
					intent.putExtra("user_data",
							(userData != null ? userData : null));
					intent.putExtra("package_name", SNoteApp.getInstance()
							.getPackageName());

					if (chartType != null) {
						intent.setAction("android.intent.action.CHARTBUILDER_CREATE_CHART");
						intent.setClassName(
								"com.samsung.android.chartbuilder",
								"com.samsung.android.chartbuilder.control.main.ChartBuilderActivity");
						intent.putExtra("chart_type", chartType);
						try {
							// Request code 34 comes back to onActivityResult, which handles 33 and
							// 34 the same way.
							startActivityForResult(intent, 34);
						} catch (ActivityNotFoundException e) {
							// When no activity is found the error is only printed; no result will
							// arrive, so the removal in onActivityResult does not run.
							e.printStackTrace();
						}
					}
				}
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
		// After recreation info is not restored, so the id kept from the earlier save is reused.
		final String changing = info != null ? info.createChangingKey() : changingObjectId;
		// Nothing is saved when neither info nor an earlier restored id yields a key.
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
		Logger.log(this, "onActivityResult() chart received from chartbuilder");
		// Cancelled results and results without data skip delivery but still reach the removal
		// below.
		if (data != null && resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 33:
			case 34: {
				if (listener != null) {
					// is_template falls back to false when the extra is absent.
					listener.setImageUri(Uri.parse(data
							.getStringExtra("chart_uri")), data
							.getBooleanExtra("is_template", false));
				} else if (changingObjectId != null) {
					// Without a listener the result is parked in the shared ClipboardHolder: text
					// holds the object id, uri the chart, isCut the template flag, and index is 2,
					// where the map fragment uses 1.
					final ClipboardHolder holder = ClipboardHolder.getInstance();
					holder.text = changingObjectId;
					holder.uri = Uri.parse(data.getStringExtra("chart_uri"));
					holder.isCut = data.getBooleanExtra("is_template", false);
					holder.index = 2;
				}
			}
				break;
			default: {
				super.onActivityResult(requestCode, resultCode, data);
			}
				break;
			}
		}
		// Runs after every result, including cancelled ones and unknown request codes.
		final FragmentTransaction FT = getFragmentManager().beginTransaction();
		FT.remove(this);
		FT.commit();
	}
}
