/*
 * Settings screen for the montblanc plugin with a default-note checkbox and a download entry.
 * onCreate loads the preferences, wires both to this fragment and registers a cover listener;
 * onResume enables and checks the box from plugin state. The click and change callbacks open the
 * store page or record the user's choice, and onDestroy unregisters the cover listener.
 */
package com.samsung.android.snote.control.ui.morefeatures.montblanc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.commom.PluginPrefs;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;
import com.samsung.android.snote.library.plugin.PluginRegistry;

public final class MontblancPreferenceFragment extends PreferenceFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener
{

    CheckBoxPreference defaultNotePref;
    private PreferenceScreen downloadPagePref;

    private ScoverManager scoverManager;
    /**
     * Built once with the fragment, so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    public ScoverManager.CoverStateListener coverStateListener = new MontblancCoverStateListener(this);

    @Override
    public final void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);

        addPreferencesFromResource(R.xml.preference_montblanc);

        // Both keys must exist in preference_montblanc, since the listeners are set on the results
        // without a null check.
        defaultNotePref = (CheckBoxPreference) findPreference2("montblanc_set_default_note");
        downloadPagePref = (PreferenceScreen) findPreference2("montblanc_download_page");

        downloadPagePref.setOnPreferenceClickListener(this);
        defaultNotePref.setOnPreferenceChangeListener(this);

        try
        {
            scoverManager = new ScoverManager(this.getActivity());
            scoverManager.registerListener(coverStateListener);
        } catch (SsdkUnsupportedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onResume()
    {
        PluginPrefs prefs = new PluginPrefs(getActivity());

        // The registry is obtained for this activity first; its return value is not kept, and the
        // package lookup below is static.
        PluginRegistry.getInstance(getActivity());
        String packageName = PluginRegistry.getPackageNameByType("montblanc");

        // The checkbox is usable only when the hidden file exists and a package is registered for
        // the montblanc type; otherwise it is greyed out.
        if (prefs.isHiddenFileExist() && packageName != null)
            defaultNotePref.setEnabled(true);
        else
            defaultNotePref.setEnabled(false);

        // The checked state is always reloaded from MontblancHelper, so it reflects the stored
        // choice even when the box is disabled.
        defaultNotePref.setChecked(MontblancHelper.isDefaultNote(getActivity()));

        super.onResume();
    }

    @Override
    public final void onDestroy()
    {
        try
        {
            if (scoverManager != null)
                scoverManager.unregisterListener(coverStateListener);
        }
        catch (SsdkUnsupportedException e)
        {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public final boolean onPreferenceClick(Preference paramPreference)
    {
        String key = paramPreference.getKey();
        if (key.equals("montblanc_download_page"))
        {
            Intent localIntent = new Intent();
            localIntent.setClassName("com.sec.android.app.samsungapps", "com.sec.android.app.samsungapps.Main");
            localIntent.putExtra("directcall", true);
            localIntent.putExtra("callerType", 1);
            localIntent.putExtra("GUID", "com.sec.android.app.montblanc");
            // The explicit class name and extras are read by the store app; if it is not
            // installed, the ActivityNotFoundException is only logged.
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            try
            {
                startActivity(localIntent);
            }
            catch (ActivityNotFoundException e)
            {
                Logger.d("MontblancActivity", "Failed to start Activity");
            }
        }
        // Returns true for every preference, so clicks on other keys are also reported as handled.
        return true;
    }

    @Override
    public final boolean onPreferenceChange(Preference paramPreference, Object paramObject)
    {
        String key = paramPreference.getKey();
        if (key.equals("montblanc_set_default_note"))
        {
            boolean val = (Boolean) paramObject;
            // Checked maps to 1 and unchecked to 2 when passed to setDefaultNoteByUser.
            if (val)
                MontblancHelper.setDefaultNoteByUser(getActivity(), 1);
            else
                MontblancHelper.setDefaultNoteByUser(getActivity(), 2);
        }
        // Returning true lets the checkbox store the new value, whatever the key.
        return true;
    }

    private Preference findPreference2(String key)
    {
        return getPreferenceManager().findPreference(key);
    }
}
