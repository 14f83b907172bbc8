/*
 * Builds the settings screen from an XML preference resource, removes entries according to device
 * and build checks, and routes clicks and value changes through onPreferenceClick and
 * onPreferenceChange. The location-tag setting lives in three places at once: a default shared
 * preference, the checkbox and a system setting. setGpsTagEnabled writes all three, and the small
 * listener classes of this package call back into it and into openLocationSettings. A
 * ContentObserver registered in onCreate and removed in onDestroy copies outside changes of the
 * system setting into the checkbox. The sync account screen is started with request code 10, and
 * onActivityResult uses that code to refresh the account summary.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.clipboard.ImageUtil;
import com.samsung.android.snote.control.core.resolver.ResolverUtils;
import com.samsung.android.snote.control.core.sync.SyncAccountHelper;
import com.samsung.android.snote.control.core.sync.proxy.ProxySyncAdapter;
import com.samsung.android.snote.control.ui.settings.sync.SettingSyncAccountActivity;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;
import com.samsung.android.snote.model.provider.SyncType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class SettingsFragment extends PreferenceFragment implements DialogInterface.OnClickListener,
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener
{
	/**
	 * Sync account entry. updateSyncAccountPreference drives its summary and refreshState.
	 */
	private SettingAccountPreference syncAccountPreference;

	/**
	 * Kept as fields so refreshLayout can remove and re-add them on each resume and configuration
	 * change.
	 */
	private PreferenceScreen defaultCoverScreen;
	private PreferenceScreen defaultTemplateScreen;
	/* package */ListPreference addPageList;
	private ListPreferenceBothButton imageSizePreference;
	/**
	 * Wifi-only checkbox. Its checked state mirrors the isOn flag that setWifiOnly writes to the
	 * scloudSyncWifiOnly preference file.
	 */
	private CheckBoxPreference wifiOnlyPreference;
	private CheckBoxPreference gpsTagPreference;

	private CheckBoxPreference spenWritingSoundPreference;
	private CheckBoxPreference spenHapticPreference;

	private PreferenceCategory informationCategory;
	private PreferenceScreen checkForUpdatesScreen;
	private PreferenceScreen versionInfoScreen;
	private PreferenceScreen openSourceScreen;

	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	/**
	 * The hosting activity, captured in onCreate and passed to the sync proxy calls.
	 */
	private Context context;

	/**
	 * The latest update check task, replaced on each click and cancelled in onDestroy.
	 */
	private UpdateCheckTask updateTask;
	AlertDialog licenceDialog;
	private WebView licenceWebView;
	
	/**
	 * GpsTagCheckListener sets this when the dialog checkbox is clicked, and GpsTagOkListener
	 * reads it to decide whether to store the skip flag.
	 */
	boolean gpsTagDontShowAgain = false;
	/**
	 * True between onResume and onPause.
	 */
	boolean resumed = false;

	/**
	 * Created with the fragment, so the Handler binds to the looper of the constructing thread and
	 * onChange is delivered there.
	 */
	private final ContentObserver locationObserver = new LocationSettingObserver(this, new Handler());

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Every findPreference result below is cast and dereferenced, so the XML must declare each
		// key with the matching preference type or onCreate throws.
		addPreferencesFromResource(R.xml.preference_setting);
		this.context = getActivity();

		this.syncAccountPreference = (SettingAccountPreference) getPreferenceManager().findPreference("settings_sync_account");
		this.syncAccountPreference.setOnPreferenceClickListener(this);
		this.syncAccountPreference.setOnPreferenceChangeListener(this);

		this.wifiOnlyPreference = (CheckBoxPreference) getPreferenceManager().findPreference("wifi_network_only");
		// When isChina reports true only the title changes to the WLAN wording; the key and the
		// behaviour stay the same.
		if (CommonUtils.isChina())
			this.wifiOnlyPreference.setTitle(R.string.wlan_network_only);
		this.wifiOnlyPreference.setOnPreferenceClickListener(this);

		// Reads the same file, mode and key that setWifiOnly writes, so a missing value reads as
		// off.
		SharedPreferences isOnPref = getActivity().getSharedPreferences("scloudSyncWifiOnly", Context.MODE_WORLD_READABLE);
		boolean isOn = isOnPref.getBoolean("isOn", false);
		this.wifiOnlyPreference.setChecked(isOn);

		this.defaultCoverScreen = (PreferenceScreen) getPreferenceManager().findPreference("settings_default_cover");
		this.defaultCoverScreen.setOnPreferenceClickListener(this);

		this.defaultTemplateScreen = (PreferenceScreen) getPreferenceManager().findPreference("settings_default_template");
		this.defaultTemplateScreen.setOnPreferenceClickListener(this);

		this.addPageList = (ListPreference) getPreferenceManager().findPreference("settings_add_page");
		this.addPageList.setOnPreferenceClickListener(this);
		this.addPageList.setOnPreferenceChangeListener(this);
		this.imageSizePreference = (ListPreferenceBothButton) getPreferenceManager().findPreference("settings_insert_image_size");
		this.imageSizePreference.setOnPreferenceClickListener(this);
		final String templateTitle = getResources().getString(R.string.string_image_resize);
		this.imageSizePreference.setDialogTitle(String.format(templateTitle));
		// After any size choice, ImageSizeCallback refreshes this preference's summary through
		// updateImageSizeSummary.
		this.imageSizePreference.setImageSizeListener(new ImageSizeCallback(this));

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		this.spenWritingSoundPreference = (CheckBoxPreference) getPreferenceManager().findPreference(
				"settings_spen_writing_sound");
		// Both pen feedback checkboxes are first set from the default shared preferences,
		// defaulting to off, and are then removed from the screen below.
		this.spenWritingSoundPreference.setChecked(sharedPref.getBoolean("settings_spen_writing_sound", false));
		this.spenWritingSoundPreference.setOnPreferenceChangeListener(this);
		this.spenHapticPreference = (CheckBoxPreference) getPreferenceManager().findPreference(
				"settings_spen_haptic_feedback");
		this.spenHapticPreference.setChecked(sharedPref.getBoolean("settings_spen_haptic_feedback", false));
		this.spenHapticPreference.setOnPreferenceChangeListener(this);

		this.informationCategory = (PreferenceCategory) getPreferenceManager().findPreference(
				"settings_category_information");

		this.checkForUpdatesScreen = (PreferenceScreen) getPreferenceManager().findPreference(
				"settings_check_for_updates");
		this.checkForUpdatesScreen.setOnPreferenceClickListener(this);

		this.openSourceScreen = (PreferenceScreen) getPreferenceManager().findPreference(
				"settings_open_source_licences");
		this.openSourceScreen.setOnPreferenceClickListener(this);

		this.versionInfoScreen = (PreferenceScreen) getPreferenceManager().findPreference("settings_version_info");
		this.versionInfoScreen.setSummary(CommonUtils.getAppVersion(SNoteApp.getInstance()));

		PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("snote_setting");
		boolean current = SNoteApp.sapaReady;
		// The pen feedback entries and the information category are taken off the screen on every
		// run; their fields stay set.
		preferenceScreen.removePreference(this.spenWritingSoundPreference);
		preferenceScreen.removePreference(this.spenHapticPreference);

		CommonUtils.isDisabledBuild();
		preferenceScreen.removePreference(this.informationCategory);

		// When account changes are blocked, both the account entry and its wifi-only option are
		// hidden.
		if (CommonUtils.isAccountsModificationBlocked(getActivity()))
		{
			preferenceScreen.removePreference(this.syncAccountPreference);
			preferenceScreen.removePreference(this.wifiOnlyPreference);
		}

		this.gpsTagPreference = (CheckBoxPreference) getPreferenceManager().findPreference("settings_gps_tag");
		// The GPS tag entry is null-checked here. setGpsTagEnabled dereferences it without a
		// check, so it must be set before any later call.
		if (this.gpsTagPreference != null)
		{
			if (CommonUtils.isKnoxMode(getActivity()))
				preferenceScreen.removePreference(this.gpsTagPreference);
			else
			{
				// Brings the checkbox and the default preference in line with the current system
				// value before the screen is shown.
				setGpsTagEnabled(isGpsTagOn());
				this.gpsTagPreference.setOnPreferenceChangeListener(this);
			}
		}
		
		if (CommonUtils.isInKnox(SNoteApp.getInstance()))
		{
			getPreferenceScreen().removePreference(this.syncAccountPreference);
		}

		// The wifi-only option is kept only for one sync type. updateSyncAccountPreference adds it
		// back when that type becomes active.
		if (CommonUtils.isKnoxMode(getActivity()) == true || SyncAccountHelper.getSyncType(getActivity()) != SyncType.SYNC_TYPE_SCLOUD)
		{
			getPreferenceScreen().removePreference(this.wifiOnlyPreference);
		}
		
		// Watches only this exact setting URI, with notifyForDescendants false; onDestroy
		// unregisters it.
		getActivity().getContentResolver().registerContentObserver(Settings.System.getUriFor("tag_current_location_snote"), false, 
				this.locationObserver);
		
		
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated without a parent. If the side layout ids are not found the fields stay null,
		// and refreshLayout checks for that.
		View v = inflater.inflate(R.layout.preference_setting_layout, null);
		if (v != null)
		{
			this.leftLayout = (LinearLayout) v.findViewById(R.id.preference_setting_layout_left);
			this.rightLayout = (LinearLayout) v.findViewById(R.id.preference_setting_layout_right);
		}
		return v;
	}

	@Override
	public final void onResume()
	{
		// Refreshing before super.onResume means the cover and template entries and the side
		// panels already match the note mode and orientation when the screen appears.
		this.refreshLayout();
		super.onResume();
		this.resumed = true;
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		this.resumed = false;
	}
	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		// Re-evaluates the side panel visibility for the new orientation.
		this.refreshLayout();
		super.onConfigurationChanged(newConfig);
	}

	private void refreshLayout()
	{
		// When isDefaultNote reports true the cover and template choices are hidden; otherwise
		// they are re-added, which is why both screens are kept in fields.
		if (MontblancHelper.isDefaultNote(getActivity()))
		{
			getPreferenceScreen().removePreference(this.defaultCoverScreen);
			getPreferenceScreen().removePreference(this.defaultTemplateScreen);
		}
		else
		{
			getPreferenceScreen().addPreference(this.defaultCoverScreen);
			getPreferenceScreen().addPreference(this.defaultTemplateScreen);
		}
		// The side panels show only in landscape and only when the full-screen background flag is
		// true. In portrait they are GONE, so they take no space.
		if (getResources().getBoolean(R.bool.support_full_screen_bg) == true)
		{
			if (this.leftLayout != null && this.rightLayout != null)
			{
				final int orientation = getActivity().getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					this.leftLayout.setVisibility(View.VISIBLE);
					this.rightLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					this.leftLayout.setVisibility(View.GONE);
					this.rightLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.preference.Preference.OnPreferenceChangeListener#
	 * onPreferenceChange(android.preference.Preference, java.lang.Object)
	 */
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// Returning true lets the framework store the new value. Keys not matched here, including
		// the pen feedback ones, return false and keep their old value.
		boolean result = false;
		if (preference.getKey().equals("settings_add_page"))
		{
			String value = (String) newValue;
			// newValue must be one of the list's entry values. Its index picks the matching
			// display entry; for example, the second value gives entries[1] as the summary.
			int index = this.addPageList.findIndexOfValue(value);
			this.addPageList.setSummary(this.addPageList.getEntries()[index]);
			result = true;
		}
		else if (preference.getKey().equals("settings_sync_account"))
		{
			// Recomputes the account summary and whether the wifi-only entry is shown for the
			// current sync type.
			updateSyncAccountPreference();
			result = true;
		}
		else if (preference.getKey().equals("settings_gps_tag"))
		{
			if (newValue instanceof Boolean)
			{
				Boolean value = (Boolean) newValue;
				// The system setting is written first, for both on and off. locationObserver
				// watches this same setting and copies its changes back into the checkbox.
				Settings.System.putInt(getActivity().getContentResolver(), "tag_current_location_snote", 
						value ? 1 : 0);
				
				if (value)
				{
					SharedPreferences pref = getActivity().getSharedPreferences("setting_activity_preference", 
							Context.MODE_PRIVATE);
					// The warning dialog appears only while the stored skip flag is false.
					// GpsTagOkListener sets it when the user ticks the box and presses OK.
					if (pref.getBoolean("setting_activity_preference_gps_tag_show_again", false) == false)
					{
						LayoutInflater inflater = LayoutInflater.from(getActivity());
						final View view = inflater.inflate(R.layout.setting_gps_tag_dialog, null);
						TextView messageText = (TextView) view.findViewById(R.id.setting_gps_tag_check_setting_message);
						messageText.setText(getString(R.string.string_enabling_gps_tag_will_attach_desc) + " " + 
								getString(R.string.string_use_caution_when_you_send_desc));
						CheckBox checkbox = (CheckBox) view.findViewById(R.id.setting_gps_tag_check_setting_checkbox);
						// Clicking the checkbox only records its state in gpsTagDontShowAgain;
						// nothing is saved until OK is pressed.
						checkbox.setOnClickListener(new GpsTagCheckListener(this, checkbox));
						
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setTitle(getString(R.string.string_enable_location_tags));
						builder.setView(view);
						builder.setPositiveButton(getString(R.string.string_ok), new GpsTagOkListener(this));
						// Cancel and back both call setGpsTagEnabled(false), which writes 0 to the
						// system setting and unchecks the entry.
						builder.setNegativeButton(getString(R.string.string_cancel), new GpsTagNegativeListener(this));
						builder.setOnCancelListener(new GpsTagDismissListener(this));
						
						AlertDialog dialog = builder.create();
						dialog.show();
					}
					else
					{
						// With the warning skipped, openLocationSettings runs at once, and it
						// opens the settings only when location is off.
						openLocationSettings();
					}
				}
			}
			// True even when newValue is not a Boolean, so a change to this key is always
			// accepted.
			result = true;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.preference.Preference.OnPreferenceClickListener#onPreferenceClick
	 * (android.preference.Preference)
	 */
	@Override
	public final boolean onPreferenceClick(Preference preference)
	{
		// Returns true for every handled key to mark the click consumed; unknown keys return
		// false.
		boolean result = false;
		final String key = preference.getKey();
		if (key.equals("settings_insert_image_size"))
		{
			// Nothing is done here; the preference handles the choice itself and ImageSizeCallback
			// updates the summary.
			result = true;
		}
		else if (key.equals("settings_default_cover"))
		{
			Intent intent = new Intent();
			intent.setAction("com.samsung.android.snote.CHANGE_DEFAULT_COVER");
			// resolveActivity checks that some activity handles the intent. If none does, the
			// click is still consumed and nothing opens.
			if (intent.resolveActivity(getActivity().getPackageManager()) != null)
			{
				try
				{
					startActivity(intent);
					return true;
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			result = true;
		}
		else if (key.equals("settings_default_template"))
		{
			Intent intent = new Intent();
			intent.setAction("com.samsung.android.snote.CHANGE_DEFAULT_TEMPLATE");
			if (intent.resolveActivity(getActivity().getPackageManager()) != null)
			{
				try
				{
					startActivity(intent);
					return true;
				}
				catch (ActivityNotFoundException e)
				{
					e.printStackTrace();
				}
			}
			result = true;
		}
		else if (key.equals("settings_sync_account"))
		{
			SharedPreferences saveAccountNotice = getActivity().getSharedPreferences("filemanager_preference",
				Context.MODE_PRIVATE);
			final boolean isShowAgainCheck = saveAccountNotice.getBoolean(
				"filemanager_setting_account_dialog_show_again", false);

			// The notice dialog is shown only when the user has not opted out and the
			// account-ready check in ResolverUtils fails; otherwise the account screen opens
			// directly.
			if (!isShowAgainCheck && !ResolverUtils.isSamsungAccountReady(getActivity()))
			{
				Activity activity = getActivity();
				LayoutInflater inflater = LayoutInflater.from(activity);
				final View view = inflater.inflate(R.layout.filemanager_samsung_account_attention_dialog, null);
				CheckBox checkbox = (CheckBox) view
					.findViewById(R.id.filemanager_samsung_account_attention_checkbox);
				// This listener's onClick does nothing; AccountDialogOkListener reads the checkbox
				// when OK is pressed.
				checkbox.setOnClickListener(new AccountDialogCheckListener(this));

				int message;
				int title;
				// The branding check in CommonUtils selects the _jpn title and message strings.
				if (CommonUtils.isGalaxyBranded())
				{
					message = R.string.string_dialog_samsung_account_setting_jpn;
					title = R.string.string_samsung_account_jpn;
				}
				else
				{
					message = R.string.string_dialog_samsung_account_setting;
					title = R.string.string_samsung_account;
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(activity.getString(title));
				builder.setMessage(getResources().getString(message));
				builder.setPositiveButton(activity.getString(R.string.string_ok), new AccountDialogOkListener(this, checkbox));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			else
			{
				// onActivityResult matches request code 10 to refresh the account summary.
				startActivityForResult(new Intent(getActivity(), SettingSyncAccountActivity.class), 10);
			}
			result = true;
		}
		else if (key.equals("wifi_network_only"))
		{
			// By the time this click listener runs the checkbox already holds its toggled state,
			// so isChecked returns the new value.
			if (this.wifiOnlyPreference.isChecked())
			{
				setWifiOnly(true);

				// With wifi-only on, a sync is requested at once if wifi is connected, and
				// otherwise any wifi-only sync is cancelled. Turning the option off only stores
				// the flag.
				boolean isWifiConnected = ProxySyncAdapter.isWifiConnected(this.context);
				if (isWifiConnected)
				{
					ProxySyncAdapter.requestWifiOnlySync(this.context, ResolverUtils.getSyncAccount(this.context),
							"com.samsung.android.snoteprovider4");
					result = true;
				}
				else
				{
					ProxySyncAdapter.cancelWifiOnlySync(this.context, ResolverUtils.getSyncAccount(this.context),
							"com.samsung.android.snoteprovider4");
					result = true;
				}
			}
			else
			{
				setWifiOnly(false);
				result = true;
			}
		}
		else if (key.equals("settings_open_source_licences"))
		{
			// The asset is read on every click, so the WebView always gets the current text.
			String webviewText = this.readAssetText("legal/NOTICE");
			// The dialog and the WebView are created once and reused on later clicks.
			if (this.licenceDialog == null)
			{
				if (this.licenceWebView == null)
				{
					this.licenceWebView = new WebView(getActivity());
				}
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
				alertBuilder.setCancelable(true).setView(this.licenceWebView);
				DialogInterface.OnClickListener dialogListener = new DismissDialogListener(this);
				alertBuilder.setPositiveButton(R.string.string_ok, dialogListener);
				this.licenceDialog = alertBuilder.create();
				this.licenceWebView.setWebViewClient(new SettingsWebViewClient(this));
			}

			try
			{
				if (this.licenceWebView != null)
				{
					// htmlEncode escapes the markup characters, so the licence text renders
					// literally inside the pre block.
					webviewText = "<html><head></head><meta name='viewport' content='width=device-width, user-scalable=no'/><body><pre>" + TextUtils.htmlEncode(webviewText) + "</pre></body></html>";
				
					// URLEncoder writes spaces as '+', which loadData does not read as a space, so
					// each '+' becomes %20. For example, 'a b' becomes 'a+b' and then 'a%20b'.
					// Literal plus signs were already encoded as %2B, so only spaces are affected.
					this.licenceWebView.loadData(URLEncoder.encode(webviewText, "utf-8").replaceAll("\\+", "%20"), "text/html", "utf-8");
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}

			if (this.licenceDialog != null)
			{
				this.licenceDialog.setTitle(R.string.string_open_source_licences);
			}
			result = true;
		}
		else if (key.equals("settings_check_for_updates"))
		{
			// Any previous check is cancelled before a new one starts, so the field always refers
			// to the latest task.
			if (this.updateTask != null)
			{
				this.updateTask.cancel(true);
			}
			this.updateTask = new UpdateCheckTask(getActivity());
			// The thread-pool executor lets the check run alongside other AsyncTasks instead of
			// waiting behind them on the default serial executor.
			this.updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			result = true;
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.SharedPreferences.OnSharedPreferenceChangeListener#
	 * onSharedPreferenceChanged(android.content.SharedPreferences,
	 * java.lang.String)
	 */
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
	}

	public final void updateSyncAccountPreference()
	{
		// Every case of the switch assigns summary, so -1 never reaches setSummary.
		int summary = -1;
		switch (SyncAccountHelper.getSyncType(getActivity()))
		{
		case SYNC_TYPE_SCLOUD:
			// The branding check picks the _jpn account string. The wifi-only entry is re-added
			// unless the same app-mode check that onCreate uses to remove the account entry is
			// true.
			if (CommonUtils.isGalaxyBranded())
				summary = R.string.string_samsung_account_jpn;
			else
				summary = R.string.string_samsung_account;
			
			if (!CommonUtils.isInKnox(SNoteApp.getInstance()))
			{
				getPreferenceScreen().addPreference(this.wifiOnlyPreference);
			}
			
			break;
		case SYNC_TYPE_EVERNOTE:
			summary = R.string.string_evernote;
			getPreferenceScreen().removePreference(this.wifiOnlyPreference);
			break;
		// Every sync type other than the two named ones shows the prompt to choose a server and
		// hides the wifi-only entry.
		default:
			summary = R.string.string_select_sync_server_to_sync_your_notes;
			getPreferenceScreen().removePreference(this.wifiOnlyPreference);
			break;
		}

		// Refreshes the preference's own state before the summary is set.
		this.syncAccountPreference.refreshState();
		this.syncAccountPreference.setSummary(summary);
	}

	public final void updateImageSizeSummary()
	{
		String summary = null;
		// Maps the stored resize option to a summary. 100 gives the original label; 70, 30 and 10
		// fill their templates with that number; 0 gives the always-ask text. For example, 30
		// formats the medium template with 30.
		int imageSize = ImageUtil.getResizeOpt(getActivity());
		if (imageSize == 100)
		{
			summary = getResources().getString(R.string.string_original);
		}
		else if (imageSize == 70)
		{
			String template = getResources().getString(R.string.string_large_pdp);
			summary = String.format(template, 70);
		}
		else if (imageSize == 30)
		{
			String template = getResources().getString(R.string.string_medium_pdp);
			summary = String.format(template, 30);
		}
		else if (imageSize == 10)
		{
			String template = getResources().getString(R.string.string_small_pdp);
			summary = String.format(template, 10);
		}
		else if (imageSize == 0)
		{
			String template = getResources().getString(R.string.string_always_ask);
			summary = String.format(template);
		}

		// Any other value leaves summary null, which clears the summary line.
		this.imageSizePreference.setSummary(summary);
	}

	@Override
	public final void onDestroy()
	{
		// Cancels a running update check and unregisters the observer added in onCreate, so it
		// stops calling setGpsTagEnabled once the fragment is destroyed.
		if (this.updateTask != null)
		{
			this.updateTask.cancel(true);
		}
		getActivity().getContentResolver().unregisterContentObserver(this.locationObserver);
		super.onDestroy();
	}
	
	boolean isLocationEnabled()
	{
		// A missing LOCATION_MODE reads as off, and any other mode counts as enabled.
		int mode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE, 
				Settings.Secure.LOCATION_MODE_OFF);
		return mode != Settings.Secure.LOCATION_MODE_OFF;
	}
	
	boolean isGpsTagOn()
	{
		// Only the exact value 1 counts as on, and a missing setting reads as 0.
		int snoteGls = Settings.System.getInt(getActivity().getContentResolver(), 
				"tag_current_location_snote",	0);
		return snoteGls == 1;
	}
	
	final void openLocationSettings()
	{
		// Opens the system location source settings only when location is off. If no activity
		// handles that action, the exception is printed and nothing opens.
		if (isLocationEnabled() == false)
		{
			try
			{
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public final void setGpsTagEnabled(Boolean enabled)
	{
		// Writes the default preference, the checkbox and the system setting together so all three
		// agree. enabled is unboxed, so it must not be null, and gpsTagPreference must already be
		// set.
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
		editor.putBoolean("settings_gps_tag", enabled);
		editor.commit();
		this.gpsTagPreference.setChecked(enabled);
		
		Settings.System.putInt(getActivity().getContentResolver(), "tag_current_location_snote", 
				enabled ? 1 : 0);
	}

	private void setWifiOnly(Boolean isOn)
	{
		// Writes the file and key that onCreate reads, then updates the checkbox to match.
		SharedPreferences isOnPref = getActivity().getSharedPreferences("scloudSyncWifiOnly",
			Context.MODE_WORLD_READABLE);
		SharedPreferences.Editor editorWifiOnly;
		editorWifiOnly = isOnPref.edit();
		editorWifiOnly.putBoolean("isOn", isOn);
		editorWifiOnly.commit();

		this.wifiOnlyPreference.setChecked(isOn);
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Both OK and cancel trigger the refresh, so the summary is recomputed however the account
		// screen was closed; other result codes are ignored.
		if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)
		{
			switch (requestCode)
			{
			case 10:
				updateSyncAccountPreference();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * legal/NOTICE 에 저장된 text를 받아온다.
	 * @param path
	 * @return
	 */
	private String readAssetText(String path)
	{
		BufferedReader reader = null;
		StringBuffer assetTextBuffer = new StringBuffer();
		try
		{
			// Each line, including the first, gets a leading newline, so lines A and B give a
			// newline, A, a newline, B. A read error returns whatever was gathered so far, and an
			// asset that cannot be opened gives an empty string.
			reader = new BufferedReader(new InputStreamReader(getActivity().getAssets().open(path), "UTF-8"));
			String str = reader.readLine();
			while (str != null)
			{
				assetTextBuffer.append("\n" + str);
				str = reader.readLine();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The reader is closed even after a read error, and a failure to close is only
			// printed.
			if (reader != null)
			{
				try
				{
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return assetTextBuffer.toString();
	}
}
