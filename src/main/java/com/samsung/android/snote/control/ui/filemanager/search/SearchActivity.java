/*
 * Hosts the search screen. onCreate sets up a full-screen window that resizes for the keyboard,
 * puts a new SearchFragment under the tag search_fragment in place of any old one, and registers
 * SearchReceiver so broadcasts refresh that fragment. When CommonUtils.isChina() is true it also
 * sets up the voice-input helpers and may show a connection warning dialog. Activity results go to
 * the tagged fragment, the fragment decides back presses, and onDestroy unregisters the receiver
 * and shuts down the speech kit under the same China check.
 */
package com.samsung.android.snote.control.ui.filemanager.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch.DataInfoClickListener;
import com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch.HideInputAndFinishListener;
import com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch.NuanceVoiceUtil;
import com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch.SpeechKitWrapper;
import com.samsung.android.snote.control.ui.filemanager.search.nuancevoicesearch.VoiceInputLauncher;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.appinfo.CommonUtils;

public class SearchActivity extends Activity {

    SearchFragment searchFragment;
    private BroadcastReceiver refreshReceiver;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The LayoutHelper is built before the content view and the fragment exist, and the
        // instance itself is not kept.
        new com.samsung.android.snote.control.ui.filemanager.search.LayoutHelper(this);
        
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ADJUST_RESIZE makes the window shrink when the keyboard opens, instead of panning.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Extra window flags are merged into the attributes through DeviceExtras, and the
        // attributes are then written back to the window.
        DeviceExtras.addFlags(windowParams, "samsungFlags", 3);
        window.setAttributes(windowParams);
        
        setContentView(R.layout.search_activity);
        searchFragment = SearchFragment.newInstance(103);
        
        // display the fragment that contains the searchlist.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction ftForThisActivity = fragmentManager.beginTransaction();
        // A fragment restored under the same tag is removed in the same transaction, so only one
        // search fragment is shown and searchFragment refers to it.
        if (fragmentManager.findFragmentByTag("search_fragment") != null) {
            ftForThisActivity.remove(fragmentManager.findFragmentByTag("search_fragment"));
        }
        ftForThisActivity.add(R.id.search_activity_layout, this.searchFragment, "search_fragment");
        ftForThisActivity.commit();
        
        // The refresh action and the two private-mode actions are all registered here;
        // SearchReceiver ends each of them by calling searchFragment.refresh().
        refreshReceiver = new SearchReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.snote.control.ui.filemanager.search.refresh");
        filter.addAction("com.samsung.android.CloseServiceFromPrivateModeOff");
        filter.addAction("com.samsung.android.intent.action.PRIVATE_MODE_ON");
        registerReceiver(refreshReceiver, filter);
        
        if(CommonUtils.isChina()) {
            Context context = getApplicationContext();
            // VoiceInputLauncher's static fields are filled from the application context, not from
            // this activity.
            VoiceInputLauncher.appContext = context;
            NuanceVoiceUtil.initAppContext(context);
            SpeechKitWrapper.getSpeechKit(context);
            VoiceInputLauncher.inputMethodManager = (InputMethodManager) VoiceInputLauncher.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            final Context base = getApplicationContext();
            
            // The warning shows when getPolicyShown returns 0 for data while mobile data is
            // connected, or returns 0 for Wi-Fi while Wi-Fi is connected.
            if ((NuanceVoiceUtil.getPolicyShown(base, "show_data_info") == 0 && NuanceVoiceUtil.isMobileDataConnected(base))
                    || (NuanceVoiceUtil.getPolicyShown(base, "show_wifi_info") == 0 && NuanceVoiceUtil.isWifiConnected(base))) {
                // Instantiate an AlertDialog.Builder with its constructor
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Get the layout inflater
                View dataConnectionDialog = this.getLayoutInflater().inflate(R.layout.nuance_voice_data_connection_dialog_layout, null);
                String warn_msg = null;
                String warn_body = null;
                VoiceInputLauncher.dataCheckBox = (CheckBox) dataConnectionDialog.findViewById(R.id.check_warning_show_again_data);
                TextView warnText = (TextView) dataConnectionDialog.findViewById(R.id.warning_text_data);
                // Mobile data is checked first, so whenever it is connected the data title and
                // body are used, even if the dialog was triggered by Wi-Fi.
                if (NuanceVoiceUtil.isMobileDataConnected(base)) {
                    warn_msg = base.getString(R.string.nuancevoice_data_connection_title);
                    warn_body = base.getString(R.string.nuancevoice_data_connection_body);
                } else if (NuanceVoiceUtil.isWifiConnected(base)) {
                    warn_msg = base.getString(R.string.nuancevoice_wifi_connection_title);
                    warn_body = base.getString(R.string.nuancevoice_wifi_connection_body);
                }
                builder.setTitle(warn_msg);

                builder.setView(dataConnectionDialog);

                warnText.setText(warn_body);

                // OK goes to DataInfoClickListener and Cancel to HideInputAndFinishListener; each
                // listener is given this activity.
                builder.setPositiveButton(R.string.nuancevoice_data_connection_ok, new DataInfoClickListener(this));
                builder.setNegativeButton(R.string.string_cancel, new HideInputAndFinishListener(this));

                builder.show();
            }
            
            NuanceVoiceUtil.initAppContext(base);
            SpeechKitWrapper.getSpeechKit(base);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration c) {
        super.onConfigurationChanged(c);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded by tag so the fragment sees them; if no fragment is attached,
        // nothing happens.
        Fragment f = getFragmentManager().findFragmentByTag("search_fragment");
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
        
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The SearchMenuHandler is built around the inflated menu and is not kept here;
        // ViewStatus.setState later posts state changes to SearchMenuHandler.
        new SearchMenuHandler(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The fragment decides first: true lets the activity handle back as usual, and false means
        // the fragment consumed the press.
        if (searchFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
    
    @Override
    protected void onDestroy() {
        // The null check and reset keep the receiver from being unregistered twice.
        if(refreshReceiver!=null) {
            unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        // Shutdown uses the same isChina check as the setup in onCreate, so it pairs with those
        // getSpeechKit calls.
        if(CommonUtils.isChina()) {
            SpeechKitWrapper.shutdown();
        }
        super.onDestroy();
    }
}
