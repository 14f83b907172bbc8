/*
 * Hosts the main settings screen: onCreate makes the window fullscreen, sets the action bar title
 * and up arrow, and puts a SettingPreferenceFragment in the content area. onResume then asks that
 * fragment to re-read four of its values each time the screen returns to the front. The up arrow
 * finishes the activity.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import com.samsung.android.snote.R;

/**
 * Activity Class for handling settings menu
 */
public class SettingActivity extends Activity {
	/**
	 * Public preference key strings for the settings screen; none of them is read in this class.
	 */
	public static final String KEY_PREFERENCE_ROOT = "snote_setting";
	public static final String KEY_SYNC_ACCOUNT = "settings_sync_account";
	public static final String KEY_DOWNLOADS = "settings_downloads";
	public static final String KEY_DEFAULT_COVER = "settings_default_cover";
	public static final String KEY_DEFAULT_TEMPLATE = "settings_default_template";
	public static final String KEY_ADD_PAGE = "settings_add_page";
	public static final String KEY_HANDWRITING_LANGUAGE = "settings_handwriting_language";
	public static final String KEY_GPS_TAG = "settings_gps_tag";
	public static final String KEY_INSERT_IMAGE_SIZE = "settings_insert_image_size";
	public static final String KEY_CHECK_FOR_UPDATES = "settings_check_for_updates";
	public static final String KEY_OPEN_SOURCE_LICENCES = "settings_open_source_licences";
	public static final String KEY_VRESION_INFO = "settings_version_info";
	public static final String KEY_SPEN_HAPTIC_FEEDBACK = "settings_spen_haptic_feedback";
	public static final String KEY_SPEN_WRITING_SOUND = "settings_spen_writing_sound";
	public static final String KEY_CATEGORY_INFORMATION = "settings_category_information";

	/**
	 * Created once in onCreate and used by onResume, which the activity lifecycle always runs
	 * after onCreate.
	 */
	private SettingPreferenceFragment mSettingPreferenceFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		layoutParams.privateFlags |= 0x2000;
		getWindow().setAttributes(layoutParams);

		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.string_settings);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		mSettingPreferenceFragment = new SettingPreferenceFragment();
		getFragmentManager().beginTransaction()
			.replace(android.R.id.content, mSettingPreferenceFragment).commit();
		invalidateOptionsMenu();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshing on every resume keeps the sync account, image resize rate, add-page and
		// location tag entries in step with any change made while this activity was paused.
		mSettingPreferenceFragment.refreshSyncAcount();
		mSettingPreferenceFragment.refreshImageResizeRate();
		mSettingPreferenceFragment.refreshAddPage();
		mSettingPreferenceFragment.refreshLocationTag();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			this.finish();
			break;

		default:
			break;
		}
		// Unlike the downloads screen, super is called for every item, including home after
		// finish, and its result is returned.
		return super.onOptionsItemSelected(menuItem);
	}
}
