/*
 * Lists download categories as preferences and opens the matching screen when one is tapped. The
 * background download entry is always present. The sketch entry appears only when
 * PackageUtils.isSketchAvailable returns true, in which case the preference XML that includes it
 * is loaded. When the full-screen background resource flag is on, two side layouts are shown or
 * hidden by orientation, rechecked on every resume and configuration change.
 */
package com.samsung.android.snote.control.ui.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.morefeatures.bgdownload.BgDownloadedActivity;
import com.samsung.android.snote.library.appinfo.PackageUtils;

/**
 * Download list setting fragment.
 * 
 */
public final class DownloadSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener {

    /** The screen. */
    private PreferenceScreen screen;
    /** The [left and right] layout. Used when full screen background is enabled.
     */
    private LinearLayout leftLayout;
    /** The right layout. */
    private LinearLayout rightLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The XML chosen here decides which keys exist. Either way, this fragment becomes the
        // click listener of every entry, and screen ends up holding the last entry found.
        if (PackageUtils.isSketchAvailable(getActivity().getApplicationContext())) {
            // add app preference xml file.
            addPreferencesFromResource(R.xml.preference_setting_downloads);
            this.screen = (PreferenceScreen) getPreferenceManager().findPreference("settings_downloads_background");
            this.screen.setOnPreferenceClickListener(this);
            this.screen = (PreferenceScreen) getPreferenceManager().findPreference("settings_downloads_ideasketch");
            this.screen.setOnPreferenceClickListener(this);
        } else {
            addPreferencesFromResource(R.xml.preference_setting_downloads2);
            this.screen = (PreferenceScreen) getPreferenceManager().findPreference("settings_downloads_background");
            this.screen.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A custom layout is inflated without a parent. The side layouts may be missing from it,
        // and updateLayoutVisibility allows for that.
        View view = inflater.inflate(R.layout.preference_setting_layout, null);
        if (null != view) {
            // for full screen background, we support 2 layouts as a background.
            this.leftLayout = (LinearLayout) view.findViewById(R.id.preference_setting_layout_left);
            this.rightLayout = (LinearLayout) view.findViewById(R.id.preference_setting_layout_right);
        }
        return view;
    }

    @Override
    public void onResume() {
        // Visibility is re-evaluated on each resume because the orientation may have changed while
        // the fragment was in the background.
        updateLayoutVisibility();
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateLayoutVisibility();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * update layout visibility for full screen background.
     */
    private void updateLayoutVisibility() {
        // Nothing changes when the resource flag is off or either side layout is missing.
        // Otherwise both are shown only in landscape; turning to portrait sets both to GONE.
        if (getResources().getBoolean(R.bool.support_full_screen_bg) && null != this.leftLayout
                && null != this.rightLayout) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.leftLayout.setVisibility(View.VISIBLE);
                this.rightLayout.setVisibility(View.VISIBLE);
            } else {
                this.leftLayout.setVisibility(View.GONE);
                this.rightLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The key is compared against the two known keys. Any other preference does nothing, but
        // its click is still reported as handled.
        if (preference.getKey().equals("settings_downloads_ideasketch")) {
            Intent intent = new Intent();
            intent.setClassName("com.samsung.sec.sketch", "com.samsung.sec.sketch.SketchReceivedCategoryActivity");
            intent.putExtra("currLang", "en_US");
            // resolveActivity checks that the sketch activity exists before starting it, so when
            // it is missing the click has no effect. The catch covers the case where the activity
            // cannot be started even so.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException exception) {
                    exception.printStackTrace();
                }
            }
        } else if (preference.getKey().equals("settings_downloads_background")) {
            Intent listIntent = new Intent(getActivity(), BgDownloadedActivity.class);
            listIntent.putExtra("mode", false);
            // Start background download list activity, it is called by settings.
            startActivity(listIntent);
        }
        // Returning true marks every click as handled, so no default preference action follows.
        return true;
    }
}
