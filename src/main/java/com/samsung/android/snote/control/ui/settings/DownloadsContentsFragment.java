/*
 * Builds the downloads preference list and opens the matching screen when an entry is tapped.
 * onCreate picks one of two preference XML files by the PackageInfo.ideaSketchExists check. When
 * the check is true, both the background and sketch entries get this fragment as their click
 * listener. Otherwise only the background entry does. onPreferenceClick dispatches on the tapped
 * key, and the sketch path may first go through a charge-notice dialog.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.ui.commom.ChargeNoticeDialog;
import com.samsung.android.snote.utils.PackageInfo;

/**
 * Fragment Class for handling Downloads From Menu
 */
public class DownloadsContentsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {
	private PreferenceScreen mDownloads;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PackageInfo.ideaSketchExists(getActivity().getApplicationContext())) {
			addPreferencesFromResource(R.xml.preference_setting_downloads);

			// mDownloads is reused for each lookup, so after onCreate it refers to the last
			// preference wired up.
			mDownloads = (PreferenceScreen) getPreferenceManager().
					findPreference(DownloadsContentsActivity.KEY_DOWNLOADS_BACKGROUND);
			mDownloads.setOnPreferenceClickListener(this);

			mDownloads = (PreferenceScreen) getPreferenceManager().
					findPreference(DownloadsContentsActivity.KEY_DOWNLOADS_IDEASKETCH);
			mDownloads.setOnPreferenceClickListener(this);
		} else {
			addPreferencesFromResource(R.xml.preference_setting_downloads2);

			mDownloads = (PreferenceScreen) getPreferenceManager().
					findPreference(DownloadsContentsActivity.KEY_DOWNLOADS_BACKGROUND);
			mDownloads.setOnPreferenceClickListener(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The custom layout replaces the default preference list view; it is inflated with no
		// parent, so its root layout attributes are not resolved against the container.
		View rootView = inflater.inflate(R.layout.preference_setting_layout, null);
		return rootView;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if (key.equals(DownloadsContentsActivity.KEY_DOWNLOADS_IDEASKETCH)) {
			// When IsChineseModel is true and the dialog both needs showing and was shown, the
			// launch waits for its OK button; if either check fails the launch happens at once, as
			// on other models.
			if (Common.IsChineseModel()) {
				ChargeNoticeDialog dlg = new ChargeNoticeDialog(getActivity(), 5);
				if (dlg != null && dlg.needShowDialog() && dlg.createAndShow()) {
					dlg.setOKButtonClickListener(new ChargeNoticeDialog.OnOKButtonClickListener() {
						@Override
						public void okClicked() {
							Intent intent = new Intent();
							intent.setClassName("com.samsung.sec.sketch", "com.samsung.sec.sketch.SketchReceivedCategoryActivity");
							intent.putExtra("currLang", "en_US");

							startActivity(intent);
						}
					});
				} else {
					Intent intent = new Intent();
					intent.setClassName("com.samsung.sec.sketch", "com.samsung.sec.sketch.SketchReceivedCategoryActivity");
					intent.putExtra("currLang", "en_US");

					startActivity(intent);
				}
			} else {
				Intent intent = new Intent();
				intent.setClassName("com.samsung.sec.sketch", "com.samsung.sec.sketch.SketchReceivedCategoryActivity");
				intent.putExtra("currLang", "en_US");

				startActivity(intent);
			}
		} else if(key.equals(DownloadsContentsActivity.KEY_DOWNLOADS_BACKGROUND)) {
			// The intent is built from the activity's static context rather than getActivity(),
			// and mode false is passed to the background screen.
			Intent intent = new Intent(DownloadsContentsActivity.mContext, SettingDownloadedBackgroundActivity.class);
			intent.putExtra("mode", false);
			startActivity(intent);
		}
		// Every click is reported as handled, including keys that match neither branch.
		return true;
	}
}
