/*
 * Fragment that shows notes grouped by place on an AMap map and keeps that view in step with
 * network state, orientation and lifecycle. onCreate registers a connectivity receiver and a
 * geotag/locale receiver, and onDestroy unregisters both. onViewCreated checks the network, may
 * show the no-network dialog and takes the map from the activity's map fragment. Each onResume
 * clears fileGroups and, on Wi-Fi or mobile data, gives a new FileGroupLoader the list, handler
 * and geotag flag; onPause cancels a running load and clears that flag. selectedIndex,
 * lastCoordinates and the latOffset/lngOffset pair are shared with the listeners, so the camera
 * target can be shifted while itemListDialog shows.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemProperties;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.core.filemanager.FileGroupLoader;
import com.samsung.android.snote.control.core.filemanager.GeoTagLoadTask;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

public final class ViewByLocationFragment extends Fragment {
    /**
     * Preference file and key for the geotag-update flag; onPause writes false there and
     * loadLocationItems reads it.
     */
    private static final String PREF_NAME = "Viewbylocation";
    private static final String PREF_DATA_GEOTAG_UPDATE = "GeoTagUpdate";
    /**
     * Starts at -100, the same value computeNetworkState returns when nothing is connected.
     */
    int networkState = -100;
    AMap map;
    /**
     * Current location with latOffset and lngOffset already added; it is set only when coordinates
     * is non-null.
     */
    LatLng currentLatLng;
    LocationManager locationManager = null;
    LocationListener locationListener;
    LocationItemListDialog itemListDialog = null;
    Criteria criteria;
    ArrayList<FileGroup> fileGroups;
    public FileListView listView;
    /**
     * Index into fileGroups of the selected group. -1 means none, and updateMapOffsets and
     * onConfigurationChanged skip their work for negative values.
     */
    int selectedIndex = -1;
    MarkerHandler2 handler;
    private AlertDialog settingsDialog = null;
    private AlertDialog networkDialog = null;
    /**
     * Static, so the view outlives this instance; onCreateView detaches it from its old parent
     * before inflating again.
     */
    private static View cachedView;
    Context context;
    FragmentActivity activity;
    /**
     * Raw [latitude, longitude] of the last known device location, or null when
     * moveCameraToCurrentLocation found none.
     */
    double[] coordinates;
    /**
     * [latitude, longitude] that onConfigurationChanged recentres on, with fresh offsets added; it
     * is null after onCreate and after onDestroy.
     */
    double[] lastCoordinates;
    /**
     * In-memory copy of the stored geotag-update flag; loadLocationItems reloads it and hands it
     * to the loader.
     */
    boolean geoTagUpdate = false;
    /**
     * When true, onPrepareOptionsMenu hides the help item.
     */
    private boolean pendingHide;
    FileGroupLoader loader;
    /** Shown by a reload while groups load; the connectivity receiver closes it. */
    ProgressDialog progressDialog;
    /** Loads still allowed to report an empty result. */
    int retryCount;
    /**
     * Degrees added to a camera target to shift it in landscape. updateMapOffsets sets both
     * values, and both are zero outside landscape.
     */
    double latOffset = 0.0D;
    double lngOffset = 0.0D;
    private final BroadcastReceiver connectivityReceiver = new ConnectivityChangeReceiver(this);
    /**
     * Registered on the map in onViewCreated.
     */
    private com.amap.api.maps2d.i markerClickListener = new MarkerClickListener2(this);
    /**
     * Created in onCreate; onDestroy unregisters it only when it is non-null, then clears it.
     */
    private BroadcastReceiver localeReceiver = null;

    public ViewByLocationFragment() {
    }

    /*
     * Moves the map to the last known location, or requests location updates when none is known yet.
     */
    static void moveCameraToCurrentLocation(ViewByLocationFragment fragment) {
        // Criteria is built once and reused. Accuracy 2 is Criteria.ACCURACY_COARSE, and altitude,
        // bearing and speed are not required.
        if(fragment.criteria == null) {
            fragment.criteria = new Criteria();
            fragment.criteria.setAccuracy(2);
            fragment.criteria.setAltitudeRequired(false);
            fragment.criteria.setBearingRequired(false);
            fragment.criteria.setSpeedRequired(false);
        }
        fragment.locationManager = (LocationManager)fragment.context.getSystemService("location");
        // Only enabled providers are considered. A null result means none fits, and the code then
        // falls back to network when it is enabled, otherwise gps.
        String bestProvider = fragment.locationManager.getBestProvider(fragment.criteria, true);
        if(bestProvider == null) {
            if(fragment.locationManager.isProviderEnabled("network")) {
                bestProvider = "network";
            } else {
                bestProvider = "gps";
            }
        }
        Location lastKnownLocation = fragment.locationManager.getLastKnownLocation(bestProvider);
        double[] location;
        // With no cached fix from the best provider, the network-or-gps choice is tried again
        // before asking for updates.
        if(lastKnownLocation == null) {
            String provider;
            if(fragment.locationManager.isProviderEnabled("network")) {
                provider = "network";
            } else {
                provider = "gps";
            }
            lastKnownLocation = fragment.locationManager.getLastKnownLocation(provider);
            if(lastKnownLocation == null) {
                // Asks for fixes through locationListener with a 1000 ms minimum interval and a 1
                // m minimum distance. coordinates stays null, so the camera does not move now.
                fragment.locationManager.requestLocationUpdates(provider, 1000L, 1.0F, fragment.locationListener);
                location = null;
            } else {
                location = new double[]{lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()};
            }
        } else {
            location = new double[]{lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()};
        }
        fragment.coordinates = location;
        if(fragment.coordinates != null) {
            // The offsets are added here, so currentLatLng is already shifted for landscape.
            fragment.currentLatLng = new LatLng(fragment.coordinates[0] + fragment.latOffset, fragment.coordinates[1] + fragment.lngOffset);
            if(fragment.map != null) {
                // Wi-Fi-only devices and China networks get zoom 17; all others get zoom 7.
                if(fragment.isWifiOnlyDevice()) {
                    fragment.map.a(com.amap.api.maps2d.o.a(fragment.currentLatLng, 17.0F));
                } else if(isChinaNetwork()) {
                    fragment.map.a(com.amap.api.maps2d.o.a(fragment.currentLatLng, 17.0F));
                } else {
                    fragment.map.a(com.amap.api.maps2d.o.a(fragment.currentLatLng, 7.0F));
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and activity hold the same host activity, and each receiver is unregistered in
        // onDestroy through the same one it was registered on.
        context = this.getActivity();

        this.activity = this.getActivity();
        this.lastCoordinates = null;
        this.handler = new MarkerHandler2(this);

        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        // Both receivers registered here are unregistered in onDestroy; without that, the host
        // activity would keep them registered.
        this.context.registerReceiver(this.connectivityReceiver, intentFilter);
        this.localeReceiver = new LocaleChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("GeoTag_Update_Complete");
        filter.addAction("android.intent.action.LOCALE_CHANGED");
        this.activity.registerReceiver(this.localeReceiver, filter);

        if(this.activity != null) {
            ActionBar actionBar = this.activity.getActionBar();
            if(actionBar != null) {
                this.getResources().getString(R.string.string_location);
                int up_id = this.getResources().getIdentifier("up", "id", "android");
                this.activity.findViewById(up_id);
                // With selection-mode support the home icon is hidden, but a tablet configuration
                // shows it regardless.
                if (this.getResources().getBoolean(R.bool.support_selection_mode)) {
                    actionBar.setDisplayShowHomeEnabled(false);
                } else {
                    actionBar.setDisplayShowHomeEnabled(true);
                }
                if (this.getResources().getBoolean(R.bool.tablet_config)) {
                    actionBar.setDisplayShowHomeEnabled(true);
                }
                actionBar.setBackgroundDrawable(this.activity.getResources().getDrawable(R.color.filemanager_main_background_color));
            }
        }

        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);

    }
    @Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view left from an earlier instance may still be attached to a parent. Removing it
        // avoids returning a view that already has a parent.
        if(cachedView != null) {
            ViewGroup pare = (ViewGroup)cachedView.getParent();
            if(pare != null) {
                pare.removeView(cachedView);
            }
        }

        // If inflation fails, the earlier cachedView, just detached, is returned instead; on the
        // first call that is null.
        try {
            cachedView = inflater.inflate(R.layout.filemanager_viewby_locations_amap, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        return cachedView;
    }

    @Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The state is computed before anything else, because the dialog check below reads it.
        this.networkState = computeNetworkState();

        // This runs before the map is fetched; while fileGroups is still null it just zeroes both
        // offsets.
        this.updateMapOffsets(this.context.getResources().getConfiguration().orientation);

        // Created here; moveCameraToCurrentLocation passes it to requestLocationUpdates, and
        // onDestroy removes it.
        this.locationListener = new LocationUpdateListener(this);

        // Negative states and roaming (3) trigger the dialog.
        if(this.networkState < 0 || this.networkState == 3) {
            this.showNetworkDialog();
        }

        SupportMapFragment f;
        // Looks the map fragment up in the activity's fragment manager; map is left unchanged when
        // the fragment is absent.
        if((f = (SupportMapFragment)this.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_viewby_locations)) != null) {
            this.map = f.a();
        }

        if(this.map != null) {
            this.map.a(false);
            this.map.c().a(true);
            this.map.a(this.markerClickListener);
        } else {
            // Without a map, the listener setup above is skipped and only a debug line is logged.
            Logger.d("ViewByLocationFragment", "init() Google Play Service not available...");
        }

		super.onViewCreated(view, savedInstanceState);
    }

    @Override
	public final void onDestroy() {
        // Stops the updates that moveCameraToCurrentLocation may have requested.
        if(this.locationManager != null) {
            this.locationManager.removeUpdates(this.locationListener);
        }

        if(this.handler != null) {
            this.handler = null;
        }

        // A list that is still showing is dismissed together with the fragment.
        if(this.itemListDialog != null && this.itemListDialog.isShowing()) {
            this.itemListDialog.dismiss();
        }

        this.locationManager = null;
        this.lastCoordinates = null;

        // Pairs with the registrations in onCreate; each receiver is unregistered once.
        this.context.unregisterReceiver(this.connectivityReceiver);
        if(this.localeReceiver != null) {
            this.activity.unregisterReceiver(this.localeReceiver);
            this.localeReceiver = null;
        }

        super.onDestroy();
    }

    @Override
	public final void onPause() {
        // Clears the flag and its stored copy, so the next load is not forced into a geotag update
        // unless the flag is set again first.
        this.geoTagUpdate=false;
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= pref.edit();
        editor.putBoolean(PREF_DATA_GEOTAG_UPDATE, this.geoTagUpdate);
        editor.commit();

        if(this.loader != null) {
            GeoTagLoadTask task = this.loader.loadTask;
            // Only a running task is cancelled, with interruption allowed; a load that has
            // finished or never started is left as it is.
            if(task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
        }
        super.onPause();
    }

    @Override
	public final void onResume() {
        super.onResume();
        // Old groups and an open item list are dropped because every resume starts a fresh load.
        if(this.fileGroups != null) {
            this.fileGroups.clear();
        }
        if(this.itemListDialog != null && this.itemListDialog.isShowing()) {
            this.itemListDialog.dismiss();
        }
        this.networkState = computeNetworkState();

        // Loads only on Wi-Fi (1) or mobile data (2). Airplane mode (-10), no network (-100) and
        // roaming (3) show the dialog instead.
        if(this.networkState >= 0 && this.networkState != 3) {
            this.loadLocationItems();
        } else {
            this.showNetworkDialog();
        }
    }

    @Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added elsewhere before inflating, so the view-by menu is not doubled.
        menu.clear();
        inflater.inflate(R.menu.menu_filemanager_option_viewby, menu);

        // show or hide help menu
		if (PackageUtils.isHelpHubUpToDate(getActivity())) {
			menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(true);
		} else {
			menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(false);
		}

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
	public final void onPrepareOptionsMenu(Menu menu) {
        // Help stays hidden while pendingHide is true, even when the help hub is up to date.
        boolean isDuringActionMode = this.pendingHide;

				// show or hide help menu
				if (PackageUtils.isHelpHubUpToDate(getActivity()) && !isDuringActionMode) {
					menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(true);
				} else {
					menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(false);
				}
        super.onPrepareOptionsMenu(menu);
    }

    @Override
	public final boolean onOptionsItemSelected(MenuItem item) {
        Intent clickIntent;
        switch(item.getItemId()) {
        case R.id.menu_filemanager_viewby_setting:
            /* Defensive code to deal with ActivityNotFound exceptions. */
            clickIntent = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");

            if(clickIntent.resolveActivity(this.context.getPackageManager()) != null) {
                try {
                    this.startActivity(clickIntent);
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
            break;

        case R.id.menu_filemanager_viewby_option_help:
            // Help is opened by action name with the section extra. If no activity takes it, the
            // error is printed and the method falls through to the final super call.
            clickIntent = new Intent("com.samsung.helphub.HELP");
            clickIntent.putExtra("helphub:section", "snote");

            try {
                this.startActivity(clickIntent);
                return super.onOptionsItemSelected(item);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Converts a pixel pin offset into degree offsets when the orientation is landscape (2) and a
     * valid selection exists; every other case zeroes both offsets.
     */
    public final void updateMapOffsets(int orientation) {
        int offset = -1;
        if(orientation == 2) {
            if(this.fileGroups != null && selectedIndex >= 0 && this.fileGroups.size() > selectedIndex) {
                // Groups of more than five pages use the larger dimension; for example, 7 pages
                // takes pin_position_max and 5 takes pin_position_min.
                if(this.fileGroups.get(selectedIndex).pages.size() > 5) {
                    offset = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_location_pin_position_max);
                } else {
                    offset = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_location_pin_position_min);
                }
            }

            // map must be non-null here; offset is zero or more only when a selection exists.
            if(offset >= 0) {
                // When map.d() returns null, the offsets keep their previous values rather than
                // being zeroed.
                if(this.map.d() != null) {
                    // The offset in degrees is the difference, field by field, between the LatLngs
                    // the map returns for screen points (0,0) and (0,offset).
                    LatLng latLng0 = this.map.d().a(new Point(0, 0));
                    LatLng latLng1 = this.map.d().a(new Point(0, offset));

                    if(latLng1 != null && latLng0 != null) {
                        this.lngOffset = latLng0.c - latLng1.c;
                        this.latOffset = latLng0.b - latLng1.b;
                    } else {
                        this.lngOffset = 0.0D;
                        this.latOffset = 0.0D;
                    }
                }
            } else {
                this.lngOffset = 0.0D;
                this.latOffset = 0.0D;
            }
        } else {
            this.latOffset = 0.0D;
            this.lngOffset = 0.0D;
        }

    }

    /**
     * Starts a fresh group load: it reads the stored flag, empties fileGroups, and gives a new
     * FileGroupLoader the list, handler and flag.
     */
    final void loadLocationItems() {
        SharedPreferences pref = activity.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
        this.geoTagUpdate = pref.getBoolean(PREF_DATA_GEOTAG_UPDATE, false);
        // The list is created once and then reused, so its identity stays the same across reloads.
        if(this.fileGroups == null) {
            this.fileGroups = new ArrayList<FileGroup>();
        }
        this.fileGroups.clear();
        // A new loader is created on each call; onPause reaches its loadTask to cancel a running
        // load.
        this.loader = new FileGroupLoader(this.context);
        this.loader.startLoading(this.fileGroups, this.handler, geoTagUpdate);
    }

    @Override
	public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is adjusted unless the item list is showing.
        if(this.itemListDialog != null && this.itemListDialog.isShowing()) {
            // Offsets are recomputed for the new orientation before they are added to
            // lastCoordinates below.
            this.updateMapOffsets(newConfig.orientation);
            // The camera is recentred on lastCoordinates plus the new offsets, at the value held
            // in zoom.
            if(this.lastCoordinates != null && this.map.a() != null) {
                float zoom = this.map.a().c;
                double lat = this.lastCoordinates[0] + this.latOffset;
                double lon = this.lastCoordinates[1] + this.lngOffset;
                LatLng centerLocation = new LatLng(lat, lon);
                this.map.a(com.amap.api.maps2d.o.a(centerLocation, zoom));
            }

            // The dialog's top margins are re-read from resources under the new configuration and
            // reapplied.
            if(this.selectedIndex >= 0) {
                int topMarginMin = this.getResources().getDimensionPixelOffset(R.dimen.filemanager_viewby_location_itemlist_min_margin_top);
                int topMarginMax = this.getResources().getDimensionPixelOffset(R.dimen.filemanager_viewby_location_itemlist_max_margin_top);
                this.itemListDialog.setTopMargins(topMarginMin, topMarginMax);
            }
        }

    }

    /*
     * Method for finding out network connections.
     * @return One of the 1 ( Wifi network is connected)
     * 2 ( Mobile network is connected)
     * -10 ( Flight mode is enabled)
     * 3 ( Roaming network)
     * -100 ( No network is connected)
     */
    private int computeNetworkState() {
        boolean isMobileAvailable = false;
        boolean isMobileConnected = false;
        boolean isWifiNetworkAvailable = false;
        boolean isWifiNetworkConnected = false;
        boolean isRoamingActive = false;
        // getNetworkInfo(1) is TYPE_WIFI and getNetworkInfo(0) is TYPE_MOBILE; a missing manager
        // or info counts as unavailable.
        ConnectivityManager connectivityManager =  (ConnectivityManager)this.context.getSystemService("connectivity");
        NetworkInfo mobileNetworkInfo = null;
        NetworkInfo wifiNetworkInfo = null;
        if(connectivityManager != null) {
            wifiNetworkInfo = connectivityManager.getNetworkInfo(1);
            mobileNetworkInfo = connectivityManager.getNetworkInfo(0);
        }

        if(wifiNetworkInfo != null) {
            isWifiNetworkAvailable = wifiNetworkInfo.isAvailable();
            isWifiNetworkConnected = wifiNetworkInfo.isConnected();
        }

        if(mobileNetworkInfo != null) {
            isMobileAvailable = mobileNetworkInfo.isAvailable();
            isMobileConnected = mobileNetworkInfo.isConnected();
        }

        int netState = -100;
        // Checks run in priority order: Wi-Fi, mobile, airplane mode, then roaming. For example,
        // Wi-Fi and mobile both connected returns 1.
        if(isWifiNetworkAvailable && isWifiNetworkConnected) {
            netState = 1;
        } else if(isMobileAvailable && isMobileConnected) {
            netState = 2;
        } else if(this.isAirplaneModeOn()) {
            netState = -10;
        } else {
            // Roaming is tested only when nothing is connected and airplane mode is off. Either
            // property value marks it; for example, isroaming "true" gives 3.
            String operator = SystemProperties.get("ril.currentplmn");
            String isRoamingStr = SystemProperties.get("gsm.operator.isroaming");
            if("oversea".equals(operator) || "true".equals(isRoamingStr)) {
                isRoamingActive = true;
                Logger.log("TAG", "Roaming network is connected(" + operator + "/" + isRoamingStr + ")");
            }

            if(isRoamingActive) {
                netState = 3;
            }
        }

        // Anything not matched above stays -100.
        return netState;
    }

    /*
     * Create and show the dialog for enabling the location tags from settings.
     */
    void showEnableLocationTagDialog() {
        /*
         * Create and show the dialog for enabling the location tags from settings.
         */
        if(this.settingsDialog == null) {
            // The dialog is built on first use and kept in settingsDialog for later calls.
            this.settingsDialog =  (new AlertDialog.Builder(this.context)).setTitle(R.string.string_enable_location_tags).setMessage(R.string.string_enable_location_tags_in_settings_to_create_desc).setPositiveButton(R.string.string_settings, new SettingsOpenClickListener(this)).setNegativeButton(R.string.cancel, new NoOpClickListener1(this)).create();
        }

        // Calling show only when the dialog is hidden keeps repeated calls from reshowing it.
        if(!this.settingsDialog.isShowing()) {
            this.settingsDialog.show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
        // Request 1 rechecks location tagging: if it is enabled and fileGroups is empty, the
        // no-notes toast is shown; if it is disabled, the user is prompted again.
        case 1:
            if(CommonUtils.isLocationTagEnabled()) {
                // A null fileGroups shows no toast.
                if(this.fileGroups != null && this.fileGroups.size() == 0) {
                    Toast.makeText(this.context, R.string.string_view_by_location_no_notes, Toast.LENGTH_SHORT).show();
                }
            } else {
                this.showEnableLocationTagDialog();
            }
            break;
        default:
            break;
        }

    }

    /*
     * Create and show the no network connection dialog with a message for the current network state.
     */
    private void showNetworkDialog() {
        int messageId = 0;
        // The flight-mode text is the default, so states other than -10, -100 and 3, such as 1 or
        // 2, get it too; China builds use the _chn variants.
        messageId = CommonUtils.isChina() ? R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc_chn : R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc;

        if(this.networkState == -10) {
            messageId = CommonUtils.isChina() ? R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc_chn : R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc;
        } else if(this.networkState == -100) {
            messageId = CommonUtils.isChina() ? R.string.string_mobile_data_is_disabled_desc_chn : R.string.string_mobile_data_is_disabled_desc;
        } else if(this.networkState == 3) {
            messageId = R.string.string_roming_data_is_disabled_desc;
        }

        // The dialog is rebuilt on each call, replacing one that is still showing, so it carries
        // the message for the current state.
        View dialogLayout = LayoutInflater.from(this.context).inflate(R.layout.filemanager_view_by_location_netwok_dialog, (ViewGroup)null);
        CheckBox doNotShowAgain = (CheckBox)dialogLayout.findViewById(R.id.view_by_location_checkbox);
        TextView txtMsg = (TextView)dialogLayout.findViewById(R.id.view_by_location_description);
        TextView doNotShowAgainMSg = (TextView)dialogLayout.findViewById(R.id.view_by_location_tv);
        // The do-not-show-again checkbox and its label are hidden in this dialog.
        doNotShowAgain.setVisibility(View.GONE);
        doNotShowAgainMSg.setVisibility(View.GONE);
        txtMsg.setText(messageId);
        if(this.networkDialog != null && this.networkDialog.isShowing()) {
            this.networkDialog.dismiss();
        }
        this.networkDialog = (new AlertDialog.Builder(this.context)).setTitle(R.string.string_no_network_connection).setView(dialogLayout).setPositiveButton(R.string.string_cancel, new NoOpClickListener2(this)).create();

        this.networkDialog.show();
    }

    @TargetApi(17)
    private boolean isAirplaneModeOn() {
        boolean isAirplaneModeOn = false;

        try {
            // Reads the airplane_mode_on system setting with a default of 0; any failure is
            // printed and reported as off.
            if(Settings.System.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) != 0) {
                isAirplaneModeOn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAirplaneModeOn;
    }

    final boolean isWifiOnlyDevice() {
        // False when context is null; otherwise true only when ro.carrier equals wifi-only.
        return this.context != null &&   SystemProperties.get("ro.carrier").equals("wifi-only");
    }

    static boolean isChinaNetwork() {
        // Starts true, so the PAP sales code skips the checks and returns true.
        boolean isChinaNetwork = true;
        if(!"PAP".equals(SystemProperties.get("ro.csc.sales_code"))) {
            TelephonyManager manager = (TelephonyManager)SNoteApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Otherwise the network country ISO "cn" decides, unless the operator's first three
            // digits are 460, 455 or 454, which force true.
            isChinaNetwork = "cn".equalsIgnoreCase(manager.getNetworkCountryIso());
            String networkOperator = manager.getNetworkOperator();
            int operator = 0;
            // Operator strings shorter than five characters leave the code at 0, which matches
            // none; for example, "46000" yields 460.
            if(networkOperator.length() >= 5) {
                operator = Integer.parseInt(networkOperator.substring(0, 3));
            }

            if(operator == 460 || operator == 455 || operator == 454) {
                isChinaNetwork = true;
            }
        }

        return isChinaNetwork;
    }
}
