/*
 * Builds the settings screen from an XML preference resource and binds each preference by key to
 * this fragment, which handles all their clicks and value changes. Clicks start other screens by
 * intent action, start an update check, or show licence text in a web-view dialog. Value changes
 * update summaries or store state. The GPS tag option is kept the same in three places (default
 * shared preferences, its checkbox and a system setting) through setGpsTagCheckbox. A content
 * observer, registered in onCreate and removed in onDestroy, brings outside changes to that system
 * setting back into the UI.
 */
package com.samsung.android.snote.control.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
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
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.object.ObjectUtil;
import com.samsung.android.snote.control.core.sync.SyncAccount;
import com.samsung.android.snote.control.ui.settings.sync.SettingSyncAccountActivity;
import com.samsung.audio.SmpsAudioManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Class to manage all items in settings screen
 * 
 */
public class SettingPreferenceFragment extends PreferenceFragment implements DialogInterface.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
    /** Flag for account setting request */
    public static final int REQUEST_ACCOUNT_SETTING = 10;
    /** Flag for GPS setting request */
    public static final int REQUEST_GPS_SETTING = 20;

    /**
     * List of page-adding choices; its summary shows the chosen entry's label, kept current by
     * refreshAddPage and onPreferenceChange.
     */
    private ListPreference mAddPage;
    /**
     * Image size picker whose own listener calls refreshImageResizeRate, so the summary follows
     * the stored resize rate.
     */
    private ListPreferenceBothButton mInsertImageSize;
    /**
     * Checkbox mirroring the "tag_current_location_snote" system setting; write to it only through
     * setGpsTagCheckbox so the three stored copies stay equal.
     */
    private CheckBoxPreference mGpsTag;
    private CheckBoxPreference mSpenWritingSound;
    private CheckBoxPreference mSpenHapticFeedback;

    private PreferenceScreen mDefaultCover;
    private PreferenceScreen mDefaultTemplate;
    private PreferenceScreen mSyncAccount;
    private PreferenceScreen mOpenSourceLicences;
    private PreferenceScreen mVersionInfo;
    private PreferenceScreen mCheckForUpdates;
    private PreferenceCategory mCategoryInformation;
    private PreferenceScreen mDownloads;

    /**
     * Side panels of the inflated layout, shown only in landscape when full-screen backgrounds are
     * supported; they stay null if the layout lacks them.
     */
    private LinearLayout mPreferenceSettingLayoutLeft;
    private LinearLayout mPreferenceSettingLayoutRight;

    /**
     * Licence dialog and its web view are built once, on first use, and reused for later clicks.
     */
    private AlertDialog mDialogWithWebView;
    private WebView mWebView;

    /**
     * Most recent update check; it is cancelled before a new one starts and again in onDestroy.
     */
    private CheckForUpdatesTask mUpdateTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findPreference lookup below relies on this resource defining the matching key; a
        // missing key would leave the field null and fail at the first call on it.
        addPreferencesFromResource(R.xml.preference_setting);

        // Sync account is both clickable (opens the account screen) and change-listened (refreshes
        // its summary).
        mSyncAccount = (PreferenceScreen) getPreferenceManager().findPreference(
                "settings_sync_account");
        mSyncAccount.setOnPreferenceClickListener(this);
        mSyncAccount.setOnPreferenceChangeListener(this);
        mDefaultCover = (PreferenceScreen) getPreferenceManager().findPreference(
                "settings_default_cover");
        mDefaultCover.setOnPreferenceClickListener(this);
        mDefaultTemplate = (PreferenceScreen) getPreferenceManager().findPreference(
                "settings_default_template");
        mDefaultTemplate.setOnPreferenceClickListener(this);
        mAddPage = (ListPreference) getPreferenceManager()
                .findPreference("settings_add_page");
        mAddPage.setOnPreferenceClickListener(this);
        mAddPage.setOnPreferenceChangeListener(this);

        mInsertImageSize = (ListPreferenceBothButton) getPreferenceManager().findPreference(
                "settings_insert_image_size");
        mInsertImageSize.setOnPreferenceClickListener(this);
        // String.format with no arguments returns the resource text, apart from format escapes
        // such as "%%", which it turns into plain characters.
        mInsertImageSize.setDialogTitle(String.format(getResources().getString(
                R.string.string_image_resize)));
        // ListPreferenceBothButton reports size changes through this callback, not through
        // onPreferenceChange, so the summary is refreshed here.
        mInsertImageSize.setImageSizeListener(new ListPreferenceBothButton.ImageSizeListener() {
            @Override
            public void onChanged() {
                refreshImageResizeRate();
            }
        });
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mSpenWritingSound = (CheckBoxPreference) getPreferenceManager().findPreference(
                "settings_spen_writing_sound");
        // Both S Pen checkboxes read their state from the default shared preferences, with false
        // when the key was never written.
        mSpenWritingSound.setChecked(pref.getBoolean("settings_spen_writing_sound", false));
        mSpenWritingSound.setOnPreferenceChangeListener(this);
        mSpenHapticFeedback = (CheckBoxPreference) getPreferenceManager().findPreference(
                "settings_spen_haptic_feedback");
        mSpenHapticFeedback
                .setChecked(pref.getBoolean("settings_spen_haptic_feedback", false));
        mSpenHapticFeedback.setOnPreferenceChangeListener(this);

        mCategoryInformation = (PreferenceCategory) getPreferenceManager().findPreference(
                "settings_category_information");
        mCheckForUpdates = (PreferenceScreen) getPreferenceManager().findPreference(
                "settings_check_for_updates");
        mCheckForUpdates.setOnPreferenceClickListener(this);
        mOpenSourceLicences = (PreferenceScreen) getPreferenceManager().findPreference(
                "settings_open_source_licences");
        mOpenSourceLicences.setOnPreferenceClickListener(this);
        mVersionInfo = (PreferenceScreen) getPreferenceManager().findPreference(
                "settings_version_info");
        mVersionInfo.setSummary(Common.getVersionInfo());

        // Optional items are removed after all lookups, so the fields stay set even for
        // preferences that are no longer on screen.
        PreferenceScreen prefScreen = (PreferenceScreen) findPreference("snote_setting");
        if (!SNote.isJamSupport) {
            prefScreen.removePreference(mSpenWritingSound);
            prefScreen.removePreference(mSpenHapticFeedback);
        }
        if (!Common.isEnabledAppUpdate()) {
            prefScreen.removePreference(mCategoryInformation);
        }
        mGpsTag = (CheckBoxPreference) getPreferenceManager().findPreference(
                "settings_gps_tag");
        // System value 1 means on; any other value, including a missing setting (default 0), means
        // off.
        setGpsTagCheckbox(Settings.System.getInt(getActivity().getContentResolver(),
                "tag_current_location_snote", 0) == 1 ? true : false);
        mGpsTag.setOnPreferenceChangeListener(this);
        // GPS tag and sync account are removed from the root screen, while the S Pen items and
        // information category are removed from the "snote_setting" screen.
        if (Common.IsChineseModel()) {
            getPreferenceScreen().removePreference(mGpsTag);
        }
        if (Common.isDisableEvernoteSync()) {
            getPreferenceScreen().removePreference(mSyncAccount);
        }
        mDownloads = (PreferenceScreen) getPreferenceManager().findPreference(
                "settings_downloads");
        mDownloads.setOnPreferenceClickListener(this);
        // Watching only this exact URI (no descendants) keeps the checkbox in step when the
        // setting changes elsewhere; this registration is paired with the unregister call in
        // onDestroy.
        getActivity().getContentResolver().registerContentObserver(
                Settings.System.getUriFor("tag_current_location_snote"),
                false, mLocationTagObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied from a
        // container.
        View view = inflater.inflate(R.layout.preference_setting_layout, null);
        if (view != null) {
            mPreferenceSettingLayoutLeft = (LinearLayout)view.findViewById(R.id.preference_setting_layout_left);
            mPreferenceSettingLayoutRight = (LinearLayout)view.findViewById(R.id.preference_setting_layout_right);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Run on every resume as well as on rotation, because orientation may have changed while
        // the fragment was hidden.
        configurePreferenceSettingLayout();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        configurePreferenceSettingLayout();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Applies only when the support_full_screen_bg resource is true; otherwise panel visibility is
     * left as inflated. Example: landscape shows both side panels, portrait hides both with GONE
     * so they take no space.
     */
    private void configurePreferenceSettingLayout() {
        if (getResources().getBoolean(R.bool.support_full_screen_bg)) {
            if (mPreferenceSettingLayoutLeft != null && mPreferenceSettingLayoutRight != null) {
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mPreferenceSettingLayoutLeft.setVisibility(View.VISIBLE);
                    mPreferenceSettingLayoutRight.setVisibility(View.VISIBLE);
                } else {
                    mPreferenceSettingLayoutLeft.setVisibility(View.GONE);
                    mPreferenceSettingLayoutRight.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * getEntry returns null when the stored value matches no entry. In that case the list is cut
     * down to a single "always ask" entry with value "0", which is then selected, so the summary
     * below is never based on an unmatched value.
     */
    public void refreshAddPage() {
        if(mAddPage.getEntry() == null) {
            String [] entries = new String[1];
            String [] values = new String[1];
            String entryString = getString(R.string.string_always_ask);

            if(entryString != null) {
                entries[0] = entryString;
                mAddPage.setEntries(entries);
            }

            values[0] = "0";
            mAddPage.setEntryValues(values);
            mAddPage.setValue(values[0]);
        }

        mAddPage.setSummary(mAddPage.getEntry());
    }

    /**
     * Starts from the "select a sync server" prompt. Each of the two known sync types replaces it
     * with that account's name, and any other type keeps the prompt.
     */
    public void refreshSyncAcount() {
        int strId = R.string.string_select_sync_server_to_sync_your_notes;
        switch (SyncAccount.getSyncType(getActivity())) {
            case SYNC_TYPE_SCLOUD:
                strId = R.string.string_samsung_account;
                break;
            case SYNC_TYPE_EVERNOTE:
                strId = R.string.string_evernote;
                break;
        }
        mSyncAccount.setSummary(strId);
    }

    /**
     * Maps the stored rate to a label. 100 gives "original", 70 and 30 give large and medium with
     * that percentage, and every other value, for example 50, falls through to the small label
     * formatted with 10.
     */
    public void refreshImageResizeRate() {
        String string;
        int mSelectedSizeMax = ObjectUtil.getImageResizeRate(getActivity());
        if (mSelectedSizeMax == 100) {
            string = getResources().getString(R.string.string_original);
        } else if (mSelectedSizeMax == 70) {
            string = String.format(getResources().getString(R.string.string_large_pdp),
                    70);
        } else if (mSelectedSizeMax == 30) {
            string = String.format(getResources().getString(R.string.string_medium_pdp),
                    30);
        } else {
            string = String.format(getResources().getString(R.string.string_small_pdp),
                    10);
        }
        mInsertImageSize.setSummary(string);
    }

    /**
     * Updates the GPS tag checkbox from the current system location tag setting.
     */
    public void refreshLocationTag() {
        // Goes through setGpsTagCheckbox, so refreshing also rewrites the shared preference and
        // the system setting with the value just read.
        setGpsTagCheckbox(Settings.System.getInt(getActivity().getContentResolver(),
                "tag_current_location_snote", 0) == 1 ? true : false);
    }

    /*
     * (non-Javadoc)
     * @see
     * android.content.DialogInterface.OnClickListener#onClick(android.content
     * .DialogInterface, int)
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Follows interface OnPreferenceChangeListener used to verify and respond to
     * preference change
     * A new value is being set for the preference. updating summary under the preference
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference store newValue. Keys not handled here return false,
        // and the change is rejected.
        boolean ret = true;
        if (preference.getKey().equals("settings_add_page")) {
            // newValue is the chosen entry value; its index in the value array picks the matching
            // label for the summary.
            int idx = mAddPage.findIndexOfValue((String)newValue);
            mAddPage.setSummary(mAddPage.getEntries()[idx]);
        } else if (preference.getKey().equals("settings_sync_account")) {
            refreshSyncAcount();
        } else if (preference.getKey().equals("settings_gps_tag")) {
            // On or Off GPS
            if (newValue instanceof Boolean) {
                Boolean boolVal = (Boolean) newValue;
                // The system setting is written before the dialog appears. Choosing cancel later
                // sets it back to 0 through setGpsTagCheckbox(false).
                Settings.System.putInt(getActivity().getContentResolver(),
                        "tag_current_location_snote",
                        boolVal ? 1 : 0);

                if (boolVal) {
                    showGpsTagSettingDialog();
                }
            }
        } else if (preference.getKey().equals("settings_spen_writing_sound")) {
            if (newValue instanceof Boolean) {
                Boolean boolVal = (Boolean) newValue;
                if (boolVal && SmpsAudioManager.isConnectedBTHeadset()) {
                }
            }
        } else if (preference.getKey().equals("settings_spen_haptic_feedback")) {
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * The flag is false until the user ticks "do not show again". Until then, turning the tag on
     * shows the attention dialog first; after that, it goes straight to the location check.
     */
    private void showGpsTagSettingDialog() {
        boolean mEnableDialog = getActivity().getSharedPreferences(
                "setting_activity_preference", Context.MODE_PRIVATE)
                .getBoolean("setting_activity_preference_gps_tag_show_again", false);
        if (!mEnableDialog) {
            this.showGPSTagAttention();
        } else {
            this.showGPSTagsetting();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.preference.Preference.OnPreferenceClickListener#onPreferenceClick (android.preference.Preference)
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Returning true marks the click as handled; unknown keys return false so the default
        // click handling still runs.
        boolean ret = true;
        String preferenceKey = preference.getKey();
        if (preferenceKey.equals("settings_insert_image_size")) {
        } else if (preferenceKey.equals("settings_default_cover")) {
            // These screens are reached by implicit intent actions, so they must be declared under
            // these actions to be started.
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.snote.CHANGE_DEFAULT_COVER");
            startActivity(intent);
        } else if (preferenceKey.equals("settings_default_template")) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.snote.CHANGE_DEFAULT_TEMPLATE");
            startActivity(intent);
        } else if (preferenceKey.equals("settings_sync_account")) {
            Intent intent = new Intent(getActivity(), SettingSyncAccountActivity.class);
            // Started for a result so onActivityResult can refresh the sync summary when the
            // account screen closes.
            startActivityForResult(intent, REQUEST_ACCOUNT_SETTING);
        } else if (preferenceKey.equals("settings_downloads")) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.android.snote.DOWNLOADS_CONTENTS");
            startActivity(intent);
        } else if (preferenceKey.equals("settings_open_source_licences")) {
            // Loads the licence notice from the assets and shows it in the reusable web-view
            // dialog under the licences title.
            String text = readTextFromAsset("legal/NOTICE");
            showDialogWithWebView(text, R.string.string_open_source_licences);
        } else if (preferenceKey.equals("settings_check_for_updates")) {
            // Cancelling with interrupt before replacing the reference keeps at most one check
            // running from this fragment.
            if (mUpdateTask != null) {
                mUpdateTask.cancel(true);
            }

            mUpdateTask = new CheckForUpdatesTask(getActivity(), null);
            // Runs on the thread pool executor, not the default serial one, so it does not wait
            // behind other AsyncTasks in the process.
            mUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Follows interface OnSharedPreferenceChangeListener; nothing is done here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
            String key) {

    }

    /** Check is location setting on or off */
    public boolean isLocationmodeOn() {
        // Location is treated as on for any LOCATION_MODE other than 0 (off); a missing value
        // defaults to 0.
        boolean state;
        // gps on or off
        if (Settings.Secure.getInt(((ContextWrapper) (getActivity()))
                .getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE, 0) != 0) {
            state = true;
        } else {
            state = false;
        }

        if (!state) {
            return false;
        }
        return true;
    }

    /**
     * Opens the system location settings only when location is off; if it is already on, nothing
     * happens.
     */
    private void showGPSTagsetting() {
        if (isLocationmodeOn() == false) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(intent);
        }
    }

    private void showGPSTagAttention() {
        // Builds the one-time notice: a message, a "do not show again" checkbox, OK to continue to
        // the location check, and cancel or back to switch the tag off again.
        View mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.setting_gps_tag_dialog, null);

        TextView mMessageText = (TextView) mContentView.findViewById(R.id.setting_gps_tag_check_setting_message);
        mMessageText.setText(getString(R.string.string_enabling_gps_tag_will_attach_desc));

        final CheckBox mCheckBox = (CheckBox) mContentView.findViewById(R.id.setting_gps_tag_check_setting_checkbox);
        mCheckBox.setText(getString(R.string.string_do_not_show_again));
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean mbIsChecked = mCheckBox.isChecked();
                // Only ticking stores the flag. Unticking does not clear it, so once stored, the
                // dialog stays suppressed.
                if (mbIsChecked) {
                    SharedPreferences.Editor mPreferenceEditor = getActivity()
                            .getSharedPreferences("setting_activity_preference",
                            Context.MODE_PRIVATE).edit();
                    mPreferenceEditor.putBoolean(
                            "setting_activity_preference_gps_tag_show_again", true
                    );
                    // commit writes synchronously, so the flag is stored before the dialog can
                    // close.
                    mPreferenceEditor.commit();
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.string_attention));
        builder.setView(mContentView);
        builder.setPositiveButton(getString(R.string.string_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        showGPSTagsetting();
                    }
                }
        );
        builder.setNegativeButton(getString(R.string.string_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int which) {
                        // Cancel and back-dismiss both undo the switch-on that onPreferenceChange
                        // already stored.
                        setGpsTagCheckbox(false);
                    }
                }
        );
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setGpsTagCheckbox(false);
            }
        });
        AlertDialog checkDlg = builder.create();
        checkDlg.show();
    }

    /**
     * Writes the value to the default shared preferences, the checkbox and the system setting.
     * Updating the checkbox directly does not call onPreferenceChange, so no dialog appears from
     * here.
     */
    public void setGpsTagCheckbox(Boolean value) {
        SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("settings_gps_tag", value);
        editor.commit();
        mGpsTag.setChecked(value);
        Settings.System.putInt(getActivity().getContentResolver(),
                "tag_current_location_snote", value ? 1 : 0);
    }

    /**
     * Call back for activities launched from this activity to get result and continue
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result also triggers the refresh, because the account screen may have
        // changed the sync type before closing without OK.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_ACCOUNT_SETTING: {
                    refreshSyncAcount();
                    break;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Content observer refreshing the GPS tag UI when the system
     * location tag setting changes.
     */
    private final ContentObserver mLocationTagObserver =
            new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            setGpsTagCheckbox(Settings.System.getInt(getActivity().getContentResolver(),
                    "tag_current_location_snote", 0) == 1 ? true : false);
        }
    };

    @Override
    public void onDestroy() {
        // Cancels a pending update check before the fragment goes away; the observer is
        // unregistered here to match its registration in onCreate.
        if (mUpdateTask != null) {
            mUpdateTask.cancel(true);
        }
        getActivity().getContentResolver().unregisterContentObserver(mLocationTagObserver);
        super.onDestroy();
    }

    /**
     * Reads the asset line by line with the platform default charset. Each line is prefixed with a
     * newline, so the result starts with "\n". On an IOException, the text read so far is
     * returned, possibly empty.
     */
    private String readTextFromAsset(String assetName) {
        StringBuffer strBuffer = new StringBuffer();
        BufferedReader input = null;

        try {
            input = new BufferedReader(new InputStreamReader(getActivity().getAssets().open(assetName)));

            String str;
            while ((str = input.readLine()) != null) {
                strBuffer.append("\n" + str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }

        return strBuffer.toString();
    }

    /**
     * On first call it creates the web view and dialog. The dialog is shown from onPageFinished,
     * so it appears only after the content has loaded and only if the activity is still resumed.
     */
    private void showDialogWithWebView(String text, int titleId) {
        if (mDialogWithWebView == null) {
            if (mWebView == null) {
                mWebView = new WebView(getActivity());
            }

            // Create the dialog hosting the web view
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true).setView(mWebView);
            builder.setPositiveButton(R.string.string_ok,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (mDialogWithWebView != null) {
                                mDialogWithWebView.dismiss();
                            }
                        }
                    });

            mDialogWithWebView = builder.create();
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (getActivity().isResumed()) {
                        mDialogWithWebView.show();
                    }
                }
            });
        }

        try {
            if (mWebView != null) {
                // Wrapping in pre keeps the line breaks and spacing of the plain-text notice
                // inside the HTML page; the text is HTML-escaped so that <, > and & show as typed.
                String newLicencesData = String.format("<html><body><pre>%s</pre></body></html>",
                        TextUtils.htmlEncode(text));
                // URLEncoder encodes spaces as "+", which loadData would display literally, so
                // each "+" is changed to "%20". A real plus is already encoded as "%2B" and is not
                // affected.
                mWebView.loadData(URLEncoder.encode(newLicencesData, "utf-8").replaceAll("\\+", "%20"), "text/html", "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if (mDialogWithWebView != null) {
            // The title is set on every call, so one reused dialog can show a different title for
            // each text.
            mDialogWithWebView.setTitle(titleId);
        }
    }
}
