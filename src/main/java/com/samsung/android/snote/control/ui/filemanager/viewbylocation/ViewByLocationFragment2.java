/*
 * Map screen that shows notes grouped by where they were tagged. onCreate registers a connectivity
 * receiver and a receiver for geotag-completion and locale broadcasts, sets up the action bar and
 * turns on the options menu. onViewCreated reads the network state, builds the location listener
 * and takes the map from a nested map fragment when Google Play services are available. onResume
 * clears the map, items and popup, then either starts FileGroupLoader, which fills items and is
 * handed MarkerHandler, or shows the network dialog. ConnectivityReceiver and
 * LocationUpdateListener2 write map, items, listPopup and coordinates directly, so these fields
 * are state shared across the callbacks.
 */
package com.samsung.android.snote.control.ui.filemanager.viewbylocation;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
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

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.filemanager.FileGroup;
import com.samsung.android.snote.control.core.filemanager.FileGroupLoader;
import com.samsung.android.snote.control.core.filemanager.GeoTagLoadTask;
import com.samsung.android.snote.control.ui.filemanager.views.FileListView;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.appinfo.PackageUtils;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

public final class ViewByLocationFragment2 extends Fragment {
    /**
     * Groups of notes per location, filled by FileGroupLoader.startLoading; loadItems empties and
     * refills this same list.
     */
    public ArrayList<FileGroup> items;
    public FileListView callback;

    /**
     * Code from getNetworkState: 1 Wi-Fi, 2 mobile data, 3 roaming with no connection, -10
     * airplane mode, -100 no connection. It starts at -100.
     */
    public int networkState;
    /**
     * When true, onPrepareOptionsMenu hides the help item.
     */
    public boolean pendingUpdate;

    Context context;
    GoogleMap map;
    MarkerHandler markerHelper;
    LatLng currentLatLng;
    /**
     * Raw latitude and longitude of the current fix, with no offsets. It is null until a fix is
     * known, which LocationUpdateListener2 checks before writing.
     */
    double[] coordinates;
    LocationManager locationManager;
    LocationListener locationListener;
    Criteria criteria;
    /**
     * Target that onConfigurationChanged recenters on while the popup shows; onCreate and
     * onDestroy reset it to null.
     */
    double[] lastCoordinates;

    public LocationItemListDialog listPopup;
    public FragmentActivity activity;

    public View contentView;
    /**
     * Static, so one inflated layout outlives fragment instances; onCreateView detaches it from
     * its old parent before inflating again.
     */
    private static View rootView;

    /**
     * Index into items of the selected group, or -1 for none. It drives computeCameraOffset and
     * the popup margins.
     */
    int selectedIndex;
    private AlertDialog settingsDialog;
    private AlertDialog networkDialog;

    private final BroadcastReceiver connectivityReceiver;
    private GoogleMap.OnMarkerClickListener markerClickListener;
    /**
     * Mirrors the GeoTagUpdate preference; it is passed to the loader and reset to false in
     * onPause.
     */
    boolean geoTagUpdate;
    private BroadcastReceiver geoTagReceiver;
    /**
     * Degree offsets added to camera targets by updateCurrentLocation and onConfigurationChanged.
     * computeCameraOffset sets them, and they are zero when no valid group is selected.
     */
    double latOffset;
    double lngOffset;
    /**
     * Most recent loader only; onPause cancels its running geotag task.
     */
    private FileGroupLoader loader;

    /**
     * The receiver and marker listener are built here, before onCreate registers them, so the
     * final receiver field is set before any lifecycle call.
     */
    public ViewByLocationFragment2() {
       this.networkState = -100;
        this.locationManager = null;
        this.listPopup = null;
        this.selectedIndex = -1;
        this.settingsDialog = null;
        this.networkDialog = null;
        this.latOffset = 0.0D;
        this.lngOffset = 0.0D;
        this.geoTagUpdate = false;
        this.connectivityReceiver = new ConnectivityReceiver(this);
        this.markerClickListener = new MarkerClickListener(this);
        this.geoTagReceiver = null;
    }

    // Centers the map on the last known location, or requests updates when none is known yet.
    void updateCurrentLocation() {
        if (this.criteria == null) {
            this.criteria = new Criteria();
            // Accuracy 2 is Criteria.ACCURACY_COARSE, so a coarse provider can qualify; altitude,
            // bearing and speed are not required.
            this.criteria.setAccuracy(2);
            this.criteria.setAltitudeRequired(false);
            this.criteria.setBearingRequired(false);
            this.criteria.setSpeedRequired(false);
        }

        this.locationManager = (LocationManager) this.context.getSystemService("location");
        // Passing true limits the choice to enabled providers. A null result falls back to network
        // if it is enabled, else to gps, even when gps is off.
        String locProvider = this.locationManager.getBestProvider(this.criteria, true);
        if (locProvider == null) {
            if (this.locationManager.isProviderEnabled("network")) {
                locProvider = "network";
            } else {
                locProvider = "gps";
            }
        }

        Location lastLocation = this.locationManager.getLastKnownLocation(locProvider);
        double[] result;
        // With no cached fix from the chosen provider, the network-or-gps fallback is tried. If
        // that also has none, updates are requested and coordinates stay null until
        // LocationUpdateListener2 gets a fix.
        if (lastLocation == null) {
            String fallbackProvider;
            if (this.locationManager.isProviderEnabled("network")) {
                fallbackProvider = "network";
            } else {
                fallbackProvider = "gps";
            }
            lastLocation = this.locationManager.getLastKnownLocation(fallbackProvider);
            if (lastLocation == null) {
                // Updates come at most every 1000 ms and after at least 1 m of movement.
                this.locationManager.requestLocationUpdates(fallbackProvider, 1000L, 1.0F, this.locationListener);
                result = null;
            } else {
                result = new double[] {lastLocation.getLatitude(), lastLocation.getLongitude()};
            }
        } else {
            result = new double[] {lastLocation.getLatitude(), lastLocation.getLongitude()};
        }

        this.coordinates = result;
        if (this.coordinates != null) {
            // Example: a fix at latitude 37.0 with latOffset 0.002 centers the camera at 37.002 at
            // zoom 17, so the real position sits off the screen center.
            this.currentLatLng = new LatLng(this.coordinates[0] + this.latOffset, this.coordinates[1] + this.lngOffset);
            if (this.map != null) {
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.currentLatLng, 17.0F));
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
       this.context = this.getActivity();
        this.activity = this.getActivity();

        this.lastCoordinates = null;

        this.markerHelper = new MarkerHandler(this);
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        // Registered on context here and unregistered on context in onDestroy. The two must stay
        // paired, since unregistering a receiver that is not registered throws.
        this.context.registerReceiver(this.connectivityReceiver, intentFilter);

        // Registered on activity; onDestroy unregisters it through the same object and then nulls
        // the field.
        this.geoTagReceiver = new LocaleAndGeoTagReceiver(this);
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("GeoTag_Update_Complete");
        intentFilter1.addAction("android.intent.action.LOCALE_CHANGED");
        this.activity.registerReceiver(this.geoTagReceiver, intentFilter1);

        setupActionBar();
        // Without this call the fragment's menu callbacks are not invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup vg;
        // The static view may still belong to a container from an earlier instance. A view with a
        // parent cannot be added again, so it is detached first.
        if (rootView != null && (vg = (ViewGroup) rootView.getParent())!= null) {
        	vg.removeView(rootView);
        }
        try {
       	 // If inflation throws, the trace is printed and the previous, now detached view is
       	 // returned, or null on the first call.
       	 rootView = inflater.inflate(R.layout.filemanager_viewby_locations, container, false);
        } catch(InflateException e) {
        	e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Read here so the dialog decision below uses the state at view creation.
        this.networkState = getNetworkState();

        int orientation = this.context.getResources().getConfiguration().orientation;

        // With no valid selected group, this only zeroes both offsets.
        this.computeCameraOffset();
        // updateCurrentLocation passes this listener to requestLocationUpdates, and onDestroy
        // removes it.
        this.locationListener = new LocationUpdateListener2(this);

        // A negative or roaming (3) state means no usable network, so the dialog is shown, but
        // map setup still continues.
        if (this.networkState < 0 || this.networkState == 3) {
            this.showNetworkDialog();
        }

        // 0 is ConnectionResult.SUCCESS. On any other result, map is not set here and the steps
        // that check map for null are skipped.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.context) == 0) {
            // The map lives in a nested fragment of the inflated layout and is looked up through
            // the activity's fragment manager.
            SupportMapFragment fragment = (SupportMapFragment) this.activity.getSupportFragmentManager().findFragmentById(R.id.fragment_viewby_locations);
            if (fragment != null) {
                this.map = fragment.getMap();
            }

            if (this.map != null) {
               // The built-in my-location layer and zoom buttons are turned off, and marker taps
               // go to markerClickListener.
               this.map.setMyLocationEnabled(false);
                this.map.getUiSettings().setZoomControlsEnabled(false);
            this.map.setOnMarkerClickListener(this.markerClickListener);
            } else {
                Logger.d("ViewByLocationFragment", "init() Google Play Service not available...");
            }
        } else {
            Logger.d("ViewByLocationFragment", "init() Google Play Service not available...");
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        if (this.locationManager != null) {
            // Stops updates requested by updateCurrentLocation; locationManager is only set once
            // that method has run.
            this.locationManager.removeUpdates(this.locationListener);
        }

        if (this.markerHelper != null) {
            this.markerHelper = null;
        }

        if (this.listPopup != null && this.listPopup.isShowing()) {
            this.listPopup.dismiss();
        }

        this.locationManager = null;
        this.lastCoordinates = null;
        this.context.unregisterReceiver(this.connectivityReceiver);
        if (this.geoTagReceiver != null) {
            this.activity.unregisterReceiver(this.geoTagReceiver);
            this.geoTagReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Persisting false means the next loadItems passes false to the loader unless the
        // preference is written again first.
        this.geoTagUpdate = false;
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("Viewbylocation", Context.MODE_PRIVATE).edit();
        editor.putBoolean("GeoTagUpdate", this.geoTagUpdate);
        // commit writes synchronously, so the value is stored before the pause completes.
        editor.commit();

        if (this.loader != null) {
            GeoTagLoadTask loadTask = this.loader.loadTask;

            // Only a running task is cancelled, with interruption allowed. A pending or finished
            // task is left alone.
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
        }

        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Everything from an earlier load is dropped before the reload below, so markers and
        // groups start empty.
        if (this.map != null) {
            this.map.clear();
        }

        if (this.items != null) {
            this.items.clear();
        }

        if (this.listPopup != null && this.listPopup.isShowing()) {
            this.listPopup.dismiss();
        }

        this.networkState = this.getNetworkState();

        // States 1 and 2 trigger a load. States 3, -10 and -100 show the network dialog instead,
        // leaving the map empty.
        if (this.networkState >= 0 && this.networkState != 3) {
            this.loadItems();
        } else {
            this.showNetworkDialog();
        }


    }

    /**
     * Clearing first drops any items already in the menu before this screen's menu is inflated.
     * The help item is visible only when PackageUtils.isHelpHubUpToDate is true.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_filemanager_option_viewby, menu);
        if (PackageUtils.isHelpHubUpToDate(getActivity())) {
            menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(true);
        } else {
            menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // pendingUpdate is read as an empty-list flag: when it is true, help stays hidden even if
        // the help check passes.
        boolean isListEmpty = this.pendingUpdate;
        if (PackageUtils.isHelpHubUpToDate(getActivity()) && !isListEmpty) {
            menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(true);
        } else {
            menu.findItem(R.id.menu_filemanager_viewby_option_help).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_filemanager_viewby_setting:
                Intent intent = new Intent("com.samsung.android.snote.control.ui.settings.SettingActivity");
                // A null result means no activity handles the action, so the tap does nothing; the
                // catch covers a start that still fails.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    try {
                        this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.menu_filemanager_viewby_option_help:
                // help
                Intent helpIntent = new Intent("com.samsung.helphub.HELP");
                helpIntent.putExtra("helphub:section", "snote");
                try {
                    this.startActivity(helpIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void computeCameraOffset() {
        int cameraOffset = -1;
        // Only a selectedIndex inside items yields an offset. Otherwise cameraOffset stays -1 and
        // both offsets become zero.
        if (this.items != null && this.selectedIndex >= 0 && this.items.size() > this.selectedIndex) {
            int pinPos, pagesUnderThePin;
            // Groups with more than 5 pages use the max pin position dimension and smaller ones
            // the min, so 6 pages picks max and 5 picks min.
            if ((pagesUnderThePin = this.items.get(this.selectedIndex).pages.size()) > 5) {
                pinPos = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_location_pin_position_max);
            } else {
                pinPos = this.context.getResources().getDimensionPixelSize(R.dimen.filemanager_viewby_location_pin_position_min);
            }

            cameraOffset = pinPos;
        }

        if (cameraOffset >= 0) {
            if (map.getProjection() != null) {
                // The pixel offset becomes degrees by projecting screen points (0,0) and
                // (0,cameraOffset). Example: if they map to latitude 37.010 and 37.008, latOffset
                // is 0.002, and centering on a fix plus 0.002 places the fix cameraOffset pixels
                // below the center.
                LatLng normal = map.getProjection().fromScreenLocation(new Point(0, 0));
                LatLng offset = map.getProjection().fromScreenLocation(new Point(0, cameraOffset));
                if (offset != null && normal != null) {
                    this.lngOffset = normal.longitude - offset.longitude;
                    this.latOffset = normal.latitude - offset.latitude;
                } else {
                    this.lngOffset = 0.0;
                    this.latOffset = 0.0;
                }
            }
        } else {
            this.lngOffset = 0.0;
            this.latOffset = 0.0;
        }
    }

    public final void setupActionBar() {
        if (this.activity != null) {
            ActionBar actionBar = this.activity.getActionBar();
            if (actionBar != null) {
                this.getResources().getString(R.string.string_location);


                this.activity.findViewById(this.getResources().getIdentifier("up", "id", "android"));

                // Selection-mode builds hide the home icon, but the tablet flag below overrides
                // that and shows it.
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
    }

    public void loadItems() {
        // The flag comes from the stored preference, which onPause resets to false.
        this.geoTagUpdate = this.activity.getSharedPreferences("Viewbylocation", Context.MODE_PRIVATE).getBoolean("GeoTagUpdate", false);

        // The list object is kept and emptied rather than replaced, so the loader and anything
        // holding items share one instance.
        if (this.items == null) {
            this.items = new ArrayList<FileGroup>();
        }

        this.items.clear();
        // Each call makes a new loader, and the field keeps only the latest, which is the one
        // onPause cancels.
        this.loader = new FileGroupLoader(this.context);
        this.loader.startLoading(this.items, markerHelper, this.geoTagUpdate);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // This runs only while the popup is open. Offsets are recomputed for the new screen, and
        // the camera is recentered at its current zoom.
        if (this.listPopup != null && this.listPopup.isShowing()) {
            int orientation = newConfig.orientation;

            this.computeCameraOffset();
            if (this.lastCoordinates != null && this.map.getCameraPosition() != null) {
                float zoom = this.map.getCameraPosition().zoom;
                double lat = this.lastCoordinates[0];
                double lng = this.lastCoordinates[1];
                // Example: lastCoordinates (37.0, 127.0) with latOffset 0.002 and lngOffset 0
                // gives a target of (37.002, 127.0).
                LatLng latlng = new LatLng(lat + this.latOffset, lng + this.lngOffset);

                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoom));
            }

            // The margins come from dimension resources, which resolve against the new
            // configuration.
            if (this.selectedIndex >= 0) {
                Resources resources = this.getResources();
                int minMargin = resources.getDimensionPixelOffset(R.dimen.filemanager_viewby_location_itemlist_min_margin_top);
                int maxMargin = resources.getDimensionPixelOffset(R.dimen.filemanager_viewby_location_itemlist_max_margin_top);
                this.listPopup.setTopMargins(minMargin, maxMargin);
            }
        }

    }

    public int getNetworkState() {
       ConnectivityManager manager = (ConnectivityManager) this.context.getSystemService("connectivity");
        NetworkInfo wifiInfo = null;
        NetworkInfo mobileInfo = null;
        boolean roaming = false;
        boolean wifiAvailable = false;
        boolean wifiConnected = false;
        boolean mobileAvailable = false;
        boolean mobileConnected = false;

        if (manager != null) {
          // Types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE; a null manager leaves
          // both infos null.
          wifiInfo = manager.getNetworkInfo(1);
            mobileInfo = manager.getNetworkInfo(0);
        }

        if (wifiInfo != null) {
            wifiAvailable = wifiInfo.isAvailable();
            wifiConnected = wifiInfo.isConnected();
        }

        if (mobileInfo != null) {
            mobileAvailable = mobileInfo.isAvailable();
            mobileConnected = mobileInfo.isConnected();
        }

        byte state;
        // The order sets precedence: Wi-Fi beats mobile, and airplane mode is checked only when
        // neither is connected. So airplane mode with Wi-Fi connected still returns 1.
        if (wifiAvailable && wifiConnected) {
            state = 1;
        } else if (mobileAvailable && mobileConnected) {
            state = 2;
        } else {
            if (this.isAirplaneModeOn()) {
                state = -10;
            } else {
                // Roaming is detected when the current PLMN property reads "oversea" or the
                // roaming property reads "true"; with neither, the result is -100.
                String currentPlmn = SystemProperties.get("ril.currentplmn");
                String isRoaming = SystemProperties.get("gsm.operator.isroaming");
                if ("oversea".equals(currentPlmn) || "true".equals(isRoaming)) {
                    roaming = true;
                    Logger.log("TAG", "Roaming network is connected(" + currentPlmn + "/" + isRoaming + ")");
                }

                if (roaming) {
                    state = 3;
                } else {
                    state = -100;
                }
            }
        }

        // The byte value widens to the int return. Callers treat negative values and 3 as
        // unusable.
        return state;
    }

    void showLocationTagDialog() {
        // Built once and reused; the isShowing check keeps a repeat call from showing the same
        // dialog again.
        if (this.settingsDialog == null) {
            this.settingsDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_enable_location_tags).setMessage(R.string.string_enable_location_tags_in_settings_to_create_desc).setPositiveButton(R.string.string_settings, new StartSettingsActivityListener(this)).setNegativeButton(R.string.cancel, new IgnoreClickListener(this)).create();
        }

        if (!this.settingsDialog.isShowing()) {
            this.settingsDialog.show();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request code 1 rechecks location tags. If they are on and the list is empty, a
            // no-notes toast appears; if they are off, the settings prompt is shown again.
            case 1:
                if (CommonUtils.isLocationTagEnabled()) {
                    // A null items list shows no toast; items stays null until loadItems first
                    // runs.
                    if (this.items != null && this.items.size() == 0) {
                        Toast.makeText(this.context, R.string.string_view_by_location_no_notes, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    this.showLocationTagDialog();
                }
            default:
        }

    }

    public void showNetworkDialog() {
        int message = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc;
        int defaultMessage;
        if (CommonUtils.isChina()) {
            defaultMessage = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc_chn;
        } else {
            defaultMessage = message;
        }

        // Message by state: -10 airplane mode, -100 mobile data off, 3 roaming. The first two use
        // a regional variant when CommonUtils.isChina is true, and any other state gets the
        // default airplane text.
        if (this.networkState == -10) {
            if (CommonUtils.isChina()) {
                message = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc_chn;
            } else {
                message = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc;
            }
        } else if (this.networkState == -100) {
            if (CommonUtils.isChina()) {
                message = R.string.string_mobile_data_is_disabled_desc_chn;
            } else {
                message = R.string.string_mobile_data_is_disabled_desc;
            }
        } else if (this.networkState == 3) {
            message = R.string.string_roming_data_is_disabled_desc;
        } else {
            message = defaultMessage;
        }

        TextView title;
       // The shared layout's checkbox and extra text view are hidden below, leaving only the
       // description.
       View inflView = LayoutInflater.from(this.context).inflate(R.layout.filemanager_view_by_location_netwok_dialog, null);
        ((CheckBox) inflView.findViewById(R.id.view_by_location_checkbox)).setVisibility(View.GONE);
        ((TextView) inflView.findViewById(R.id.view_by_location_tv)).setVisibility(View.GONE);
        title = (TextView) inflView.findViewById(R.id.view_by_location_description);
        title.setText(message);
        // The dialog is rebuilt with the new view on each call, replacing one that is still
        // showing, so the current message is shown.
        if (this.networkDialog != null && this.networkDialog.isShowing()) {
            this.networkDialog.dismiss();
        }
        this.networkDialog = new AlertDialog.Builder(this.context).setTitle(R.string.string_no_network_connection).setView(inflView).setPositiveButton(R.string.string_cancel, new ClosePromptListener(this)).create();

        this.networkDialog.show();

    }

    @TargetApi(17)
    private boolean isAirplaneModeOn() {
        boolean airplaneModeOn = false;

        try {
            // Any nonzero airplane_mode_on value counts as on, the default is 0, and an exception
            // leaves the result false.
            if (Settings.System.getInt(this.context.getContentResolver(), "airplane_mode_on", 0) != 0) {
                airplaneModeOn = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return airplaneModeOn;
    }
}
