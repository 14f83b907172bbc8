/*
 * Lets the user pick a spot on a map and returns either a cropped map image or just an address to
 * the activity that started it. A snapshot from the capture menu item is cropped to the rectangle
 * of the CaptureAreaView, written as a PNG to the external cache, and returned with a geo URI and,
 * when the geocoder finds one, an address. When CommonUtils.isHongKongOrTaiwan() is true and the
 * request type is 2, the same snapshot step returns only an address. Start and end markers are
 * placed by picking a menu item and then tapping the map, and a route between them is fetched on a
 * daemon thread and drawn as a polyline when onRouteReceived is called. The markers array, indexed
 * by the STATE constants, and pendingPointType are the state shared between the menu, the map
 * callbacks and the capture code.
 */
package com.samsung.android.snote.control.ui.object.map;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.object.map.CaptureAreaView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Registered as the map's click, long-click, marker and camera listener in onCreate, so the map
 * fragment calls this activity directly; RouteListener is the interface through which the route
 * polyline arrives.
 */
public class MapViewActivity extends Activity implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener, RouteListener
{
    /**
     * Result code set, with an empty intent, when Play services were missing at creation but are
     * found on a later resume; the activity then finishes instead of setting up the map late.
     */
    public static int RESULT_CODE = 0x1111;
    
    /**
     * These three values are both the modes of pendingPointType and the indexes into markers: 0 is
     * the long-press tap marker, 1 the start marker, 2 the end marker.
     */
    private static final int STATE_MAP_DEFAULT = 0;
    private static final int STATE_START_POINT = 1;
    private static final int STATE_END_POINT = 2;
    
    /**
     * At most one route line is kept; onRouteReceived removes the old one before adding a new one,
     * and the clear-map item removes it.
     */
    private Polyline routeLine;
    private MenuItem searchMenuItem;
    private SharedPreferences preferences;
    private SMultiWindowActivity multiWindowActivity;
    private DirectionsHandler directionsHelper;
    
    /**
     * Filled by updateSearchViewWidth and read again by onPrepareOptionsMenu for the landscape
     * multi-window check; it is 0 until updateSearchViewWidth first runs.
     */
    private int screenWidth;
    /**
     * Which marker the next map tap will place; reset to STATE_MAP_DEFAULT after each placement,
     * so every start or end menu choice places one point.
     */
    private int pendingPointType = STATE_MAP_DEFAULT;
    /**
     * When true the location-settings dialog is skipped at startup; it becomes true once the user
     * ticks the dialog's checkbox and presses either button.
     */
    private boolean showSetupDialogAgain;
    
    CaptureAreaView captureArea;
    /**
     * Set in the snapshot callback before either result path runs; isStartMarkerInCapture,
     * getCenterAddress and the crop all read it, so they must not run earlier.
     */
    RectF captureRect;                      // capture area on screen
    /**
     * Holds the full snapshot first and is then replaced by the cropped copy in
     * saveCaptureAndFinish.
     */
    Bitmap captureBitmap;
    
    SearchView searchView;
    /**
     * Read from the "map-data-get-type" intent extra, 0 when absent; the value 2, together with
     * CommonUtils.isHongKongOrTaiwan(), switches capture to the address-only result and renames
     * the capture item.
     */
    int requestType;
    // for "no available location setting" dialog
    CheckBox settingCheckBox;
    
    LatLng lastPosition;
    /**
     * Set by every location fix and overwritten by every camera move in onCameraChange, so after
     * the user pans it holds the camera target rather than the device position.
     */
    LatLng currentPosition;
    
    final Marker[] markers = new Marker[] { null, null, null }; // 0 : tap, 1 : start, 2 : end
    /**
     * A single pin for the device position; created on the first fix and only moved afterwards.
     */
    Marker currentMarker;
    
    Context context;
    /**
     * Holds the Play services update dialog from onResume; the location-settings dialog in
     * onCreate uses a local variable of the same name instead.
     */
    AlertDialog dialog = null;
    
    GoogleMap map;
    LocationManager locationManager;
    
    boolean gpsEnabled;
    boolean networkEnabled;
    
    /**
     * Decided in onCreate before the layout is set; while true no map, location manager or
     * directions helper exists, and onResume offers an update instead.
     */
    private boolean playServicesMissing = false;
    /**
     * Search text saved in onConfigurationChanged because the menu is rebuilt;
     * onPrepareOptionsMenu puts it back and clears this field.
     */
    private CharSequence pendingQuery = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        context = this;
        // Checked before setContentView because the layout holds the MapFragment; without Play
        // services no content view is set and only the action bar and the update dialog are shown.
        playServicesMissing = !isPlayServicesAvailable();
        
        if (!playServicesMissing)
        {
            setContentView(R.layout.insert_object_map);
        }
        
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        
        // Adds the full-screen flag to the existing window attributes, keeping any flags already
        // set.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(layoutParams);
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle(null);
        // Opening the overflow menu clears the search field's focus so the soft keyboard does not
        // stay over the menu.
        getActionBar().addOnMenuVisibilityListener(new ActionBar.OnMenuVisibilityListener()
        {
            
            @Override
            public void onMenuVisibilityChanged(boolean isVisible)
            {
                if (isVisible)
                {
                    searchView.clearFocus();
                }
            }
        });
        requestType = getIntent().getIntExtra("map-data-get-type", 0);
        
        // Multi-window mode and size changes rebuild the options menu through
        // multiWindowStateListener, which reapplies the search item's visibility rule.
        multiWindowActivity = new SMultiWindowActivity(this);
        if (multiWindowActivity != null)
        {
            multiWindowActivity.setStateChangeListener(multiWindowStateListener);
        }
        
        if (!playServicesMissing)
        {
            preferences = getSharedPreferences("mapview_activity_preference", Context.MODE_PRIVATE);
            
            // Defaults to false, so the dialog is offered until the user opts out once.
            showSetupDialogAgain = preferences.getBoolean("mapview_activity_preference_show_again", false);
            
            boolean initDone = false;
            
            // init map fragment
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.insert_object_map_fragment);
            if (mapFragment == null)
            {
                Logger.d(this, "Can't create mapFragment");
                finish();
                
                initDone = false;
            }
            else
            {
                map = mapFragment.getMap();
                
                if (map == null)
                {
                    finish();
                    
                    initDone = false;
                }
                else
                {
                    // The built-in zoom and my-location buttons are hidden; the menu's location
                    // item provides the latter.
                    final UiSettings uiSettings = map.getUiSettings();
                    uiSettings.setZoomControlsEnabled(false);
                    uiSettings.setMyLocationButtonEnabled(false);
                    
                    map.setOnMapClickListener(this);
                    map.setOnMapLongClickListener(this);
                    map.setOnMarkerClickListener(this);
                    
                    map.setOnCameraChangeListener(this);
                    
                    captureArea = (CaptureAreaView) findViewById(R.id.insert_object_map_crop_rect);
                    // Returning false lets the capture view still handle the touch; the listener
                    // only takes focus away from the search field.
                    captureArea.setOnTouchListener(new View.OnTouchListener()
                    {
                        @Override
                        public boolean onTouch(View v, MotionEvent event)
                        {
                            if (searchView != null)
                            {
                                searchView.clearFocus();
                            }
                            return false;
                        }
                    });
                    
                    initDone = true;
                }
                
            }
            
            if (initDone)
            {
                // The dialog message is built step by step: a common description, then one line
                // per problem found.
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                
                StringBuilder sb = new StringBuilder();
                boolean needToAlert = false;
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                
                sb.append(getString(R.string.string_not_all_location_sources_are_currently_enabled_desc));
                
                // One line covers both providers, added when either GPS or the network provider is
                // off.
                if (!gpsEnabled || !networkEnabled)
                {
                    sb.append("\n\n");
                    sb.append("- ");
                    sb.append(getString(R.string.string_turn_on_gps_and_enable_wireless_networks_in_location_settings));
                    needToAlert = true;
                }
                
                // A missing or unavailable network also shows a toast at once, even when the
                // dialog is skipped. With GPS off and no network the message is the description,
                // then "\n\n- " and the GPS text, then "\n\n- " and the Wi-Fi text.
                if (activeNetwork == null || !activeNetwork.isAvailable())
                {
                    showToast(getString(R.string.string_data_connection_failed));
                    sb.append("\n\n");
                    sb.append("- ");
                    sb.append(getString(R.string.string_turn_on_wifi));
                    needToAlert = true;
                }
                
                // The dialog appears only if something was found missing and the user has not
                // opted out; otherwise the map is centred on the last known position straight
                // away.
                if (needToAlert && !showSetupDialogAgain)
                {
                    final String message = sb.toString();
                    View dialogView;
                    
                    LayoutInflater inflater = LayoutInflater.from(context);
                    
                    dialogView = inflater.inflate(R.layout.insert_object_map_check_setting_dialog, null);
                    
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getString(R.string.string_pinpoint_my_location));
                    builder.setView(dialogView);
                    
                    // Kept in a field because the button listeners read its state after the dialog
                    // has been built.
                    settingCheckBox = (CheckBox) dialogView.findViewById(R.id.insert_object_map_check_setting_checkbox);
                    
                    TextView dialogTextView = (TextView) dialogView.findViewById(R.id.insert_object_map_check_setting_message);
                    TextView checkBoxTextView = (TextView) dialogView.findViewById(R.id.insert_object_map_check_setting_textview);
                    
                    dialogTextView.setText(message);
                    
                    settingCheckBox.setOnClickListener(new View.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(View v)
                        {
                            // the checkbox toggles its own state on click
                        }
                    });
                    
                    // Tapping the label text toggles the checkbox, so the text acts as part of the
                    // control.
                    checkBoxTextView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (!settingCheckBox.isChecked())
                            {
                                settingCheckBox.setChecked(true);
                            }
                            else
                            {
                                settingCheckBox.setChecked(false);
                            }
                        }
                    });
                    
                    // Skip stores the opt-out when the box is ticked, then centres the map on the
                    // current position.
                    builder.setPositiveButton(getString(R.string.string_skip), new DialogInterface.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (settingCheckBox.isChecked())
                            {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("mapview_activity_preference_show_again", true);
                                editor.apply();
                            }
                            showCurrentLocation();
                            dialog.dismiss();
                            
                        }
                    });
                    // Settings also stores the opt-out, then opens the system location settings
                    // with request code 0; onActivityResult reacts to that code by loading the
                    // position once the user comes back.
                    builder.setNegativeButton(getString(R.string.string_settings), new DialogInterface.OnClickListener()
                    {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (settingCheckBox.isChecked())
                            {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("mapview_activity_preference_show_again", true);
                                editor.apply();
                            }
                            
                            dialog.dismiss();
                            
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    });
                    
                    // Dismissing with back still loads the position but never stores the opt-out.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            showCurrentLocation();
                            
                        }
                    });
                    
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else
                {
                    showCurrentLocation();
                }
                
                // Created with this activity as its RouteListener; only exists when the map was
                // set up, which the directions menu item relies on.
                directionsHelper = new DirectionsHandler(context, this);
            }
        }
    }
    
    /**
     * Needs locationManager and map, so it is only called after a successful setup. It takes the
     * first provider in getAllProviders order that has a last known fix; if none has one, it
     * registers locationListener on both GPS and network with a 60000 ms minimum interval and 10 m
     * minimum distance, and the listener finishes the job when a fix arrives. With a fix it
     * animates the camera to zoom 15 and creates or moves the current-position marker.
     */
    final void showCurrentLocation()
    {
        List<String> providers = locationManager.getAllProviders();
        if (providers == null)
        {
            return;
        }
        
        Location location = null;
        
        for (String provider : providers)
        {
            location = locationManager.getLastKnownLocation(provider);
            if (location != null)
            {
                break;
            }
        }
        
        if (location == null)
        {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, locationListener);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, locationListener);
        }
        else
        {
            currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15));
            
            BitmapDescriptor image = BitmapDescriptorFactory.fromResource(R.drawable.location_pin);
            
            // The marker is created only when the icon descriptor was obtained; on later calls the
            // existing marker is just moved.
            if (currentMarker == null && image != null)
            {
                currentMarker = map.addMarker(new MarkerOptions().position(currentPosition).title(getString(R.string.string_current)).icon(image));
            }
            else if (currentMarker != null)
            {
                currentMarker.setPosition(currentPosition);
            }
        }
    }
    
    /**
     * Starts from the display width in pixels and, when MultiWindowUtils.isMultiWindowOnly is
     * true, switches to the width of the window rectangle if one is reported. Callers must have
     * searchView and searchMenuItem set; onCreateOptionsMenu calls it after both exist and
     * onConfigurationChanged only when searchView is set.
     */
    final void updateSearchViewWidth()
    {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        
        if (MultiWindowUtils.isMultiWindowOnly((Activity) context))
        {
            Rect rect = new SMultiWindowActivity((Activity) this).getRectInfo();
            
            screenWidth = (null != rect) ? rect.width() : screenWidth;
        }
        
        if (multiWindowActivity != null && multiWindowActivity.isMultiWindow())
        {
            // In multi-window landscape the search box gets whatever the menu items leave: with
            // screenWidth 800 and a menu width of 300 px, max is 500 and the item stays visible;
            // at 300 or less the search item is hidden.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                int max = screenWidth - (int) getResources().getDimension(R.dimen.insert_object_maps_menu_width);
                
                if (max > 0)
                {
                    searchMenuItem.setVisible(true);
                    searchView.setMaxWidth(max);
                }
                else
                {
                    searchMenuItem.setVisible(false);
                }
            }
            else
            {
                searchView.setMaxWidth((int) getResources().getDimension(R.dimen.insert_object_maps_searchview_width));
            }
        }
        else
        {
            // Outside multi-window a fixed width dimension is used, with a second dimension chosen
            // when CommonUtils.isCocktailBarSupported() is true.
            if (!CommonUtils.isCocktailBarSupported())
            {
                searchView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.insert_object_maps_searchview_width));
            }
            else
            {
                searchView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.insert_object_maps_searchview_width_bended));
            }
        }
    }
    
    /**
     * Runs again after every invalidateOptionsMenu. An existing SearchView is reattached to the
     * new menu item so its query and listener survive; only the first call configures and styles
     * it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_object_map, menu);
        
        searchMenuItem = menu.findItem(R.id.object_map_search);
        
        if (searchMenuItem != null)
        {
            if (searchView != null)
            {
                searchMenuItem.setActionView(searchView);
            }
            else
            {
                searchView = (SearchView) searchMenuItem.getActionView();
                
                searchView.setOnQueryTextListener(queryTextListener);
                searchView.setQueryHint(getString(R.string.string_search));
                int options = searchView.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
                searchView.setImeOptions(options);
                searchView.setIconifiedByDefault(true);
                // Iconified by default but expanded now, then clearFocus below keeps the keyboard
                // closed when the screen opens.
                searchView.setIconified(false);
                
                updateSearchViewWidth();
                searchView.clearFocus();
                
                // Styling reaches private SearchView fields by reflection; if a field is absent or
                // a cast fails, the exception is swallowed and the rest of the styling in this
                // block is not applied.
                try
                {
                    Field SearchBgField = SearchView.class.getDeclaredField("mSearchPlate");
                    SearchBgField.setAccessible(true);
                    LinearLayout SearchBgObj = (LinearLayout) SearchBgField.get(searchView);
                    SearchBgObj.setBackgroundResource(R.drawable.selector_snote_searchfield_background);
                    
                    int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
                    EditText textView = (EditText) searchView.findViewById(id);
                    textView.setTextColor(context.getResources().getColor(R.color.color_black));
                    textView.setHintTextColor(context.getResources().getColor(R.color.colorlist_c1c1c1));
                    
                    String hint = context.getResources().getString(R.string.string_search);
                    
                    // Three spaces are prefixed to the hint and the ImageSpan covers index 1 to 2,
                    // so the middle space is drawn as the search icon with a space on each side
                    // before the hint text.
                    SpannableStringBuilder ss = new SpannableStringBuilder("   ");
                    
                    ss.append(hint);
                    
                    Drawable drawable = context.getResources().getDrawable(R.drawable.snote_ic_search);
                    // The icon is sized from the text size: at 40 px text, specifiedSize is 50 and
                    // the bounds become (0, -10, 50, 42), an icon 50 wide and 52 tall raised 10
                    // px.
                    int specifiedSize = (int) (textView.getTextSize() * 1.25);
                    drawable.setBounds(0, -10, specifiedSize, specifiedSize - 8);
                    
                    ss.setSpan(new ImageSpan(drawable), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    textView.setHint(ss);
                    
                    textView.setPadding(0, 0, 0, 10);
                    
                    Field DeleteObj = SearchView.class.getDeclaredField("mCloseButton");
                    DeleteObj.setAccessible(true);
                    
                    ImageView deleteImageView = (ImageView) DeleteObj.get(searchView);
                    deleteImageView.setImageResource(R.drawable.snote_icon_textfield_close);
                    
                }
                catch (Exception e)
                {
                    
                }
            }
        }
        
        // On the address-only path the capture item is relabelled as a select action, because
        // pressing it returns an address instead of an image.
        if (CommonUtils.isHongKongOrTaiwan() && requestType == 2)
        {
            MenuItem item = menu.findItem(R.id.object_map_capture);
            item.setTitle(getString(R.string.string_select));
        }
        
        return true;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
        if (searchView != null)
        {
            // The query is saved before invalidateOptionsMenu rebuilds the menu and restored in
            // onPrepareOptionsMenu.
            pendingQuery = searchView.getQuery();
            updateSearchViewWidth();
        }
        invalidateOptionsMenu();
    }
    
    /**
     * Only does work while Play services were missing, and rechecks them on every resume, so
     * returning from the store listing is detected.
     */
    @Override
    protected void onResume()
    {
        if (playServicesMissing)
        {
            playServicesMissing = !isPlayServicesAvailable();
            if (playServicesMissing)
            {
                // Cancel, back and the negative button all finish the activity; only the update
                // button keeps it open, to show the dialog again on the next resume if services
                // are still missing.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.string_update);
                builder.setMessage(R.string.string_update_google_play_services);
                builder.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                });
                builder.setPositiveButton(R.string.string_update, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Any Throwable while starting the store intent, such as no app able to
                        // open the market URI, becomes a toast asking the user to act manually.
                        try
                        {
                            final String playServicesPackage = "com.google.android.gms";
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + playServicesPackage));
                            startActivity(intent);
                        }
                        catch (Throwable e)
                        {
                            Toast.makeText(MapViewActivity.this, R.string.string_settings_cannot_be_launched_check_the_settings_manually, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                
                dialog = builder.create();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                        finish();
                    }
                });
                
                dialog.show();
            }
            else
            {
                // Services are now present, but onCreate skipped the layout and map setup, so the
                // activity returns RESULT_CODE and finishes rather than continuing half
                // initialised.
                Intent changeIntent = new Intent();
                setResult(RESULT_CODE, changeIntent);
                finish();
            }
        }
        super.onResume();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
        {
            searchView.requestFocus();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Without Play services the main items are disabled and the route items hidden. Otherwise
     * start and end are always shown, clear appears when at least one of the two markers exists,
     * and directions only when both do.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (playServicesMissing)
        {
            menu.findItem(R.id.object_map_search).setEnabled(false);
            menu.findItem(R.id.object_map_location).setEnabled(false);
            menu.findItem(R.id.object_map_capture).setEnabled(false);
            
            menu.findItem(R.id.startpoint).setVisible(false);
            menu.findItem(R.id.endpoint).setVisible(false);
            menu.findItem(R.id.directions).setVisible(false);
            menu.findItem(R.id.clearmap).setVisible(false);
        }
        else
        {
            menu.findItem(R.id.startpoint).setVisible(true);
            menu.findItem(R.id.endpoint).setVisible(true);
            
            if (markers[STATE_START_POINT] == null && markers[STATE_END_POINT] == null)
            {
                menu.findItem(R.id.clearmap).setVisible(false);
            }
            else
            {
                menu.findItem(R.id.clearmap).setVisible(true);
            }
            
            if (markers[STATE_START_POINT] != null && markers[STATE_END_POINT] != null)
            {
                menu.findItem(R.id.directions).setVisible(true);
            }
            else
            {
                menu.findItem(R.id.directions).setVisible(false);
            }
        }
        
        // Repeats the landscape multi-window rule from updateSearchViewWidth using the cached
        // screenWidth, so a menu rebuilt after a size change re-evaluates the search item's
        // visibility without recomputing the width.
        if (multiWindowActivity.isMultiWindow() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            int maxWidth = screenWidth - (int) getResources().getDimension(R.dimen.insert_object_maps_menu_width);
            if (maxWidth > 0)
            {
                searchMenuItem.setVisible(true);
            }
            else
            {
                searchMenuItem.setVisible(false);
            }
        }
        
        // Restores the text saved in onConfigurationChanged; passing false puts the text back
        // without submitting a search.
        if (pendingQuery != null)
        {
            searchView.setQuery(pendingQuery, false);
            pendingQuery = null;
        }
        
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        List<String> providers;
        
        // Any menu action takes focus away from the search field first.
        if (searchView != null)
        {
            searchView.clearFocus();
        }
        
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            // Same lookup as showCurrentLocation, with one addition: when no provider has a last
            // known fix, a toast tells the user while updates are requested in the background.
            case R.id.object_map_location:
                Location location = null;
                providers = locationManager.getAllProviders();
                
                if (providers == null)
                {
                    break;
                }
                
                for (String provider : providers)
                {
                    location = locationManager.getLastKnownLocation(provider);
                    if (location != null)
                    {
                        break;
                    }
                }
                
                if (location == null)
                {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 10, locationListener);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 10, locationListener);
                    showToast(getString(R.string.string_failed_to_find_current_location));
                }
                else
                {
                    currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
                    map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15));
                    
                    BitmapDescriptor image = BitmapDescriptorFactory.fromResource(R.drawable.location_pin);
                    
                    if (currentMarker == null && image != null)
                    {
                        currentMarker = map.addMarker(new MarkerOptions().position(currentPosition).title(getString(R.string.string_current)).icon(image));
                    }
                    else if (currentMarker != null)
                    {
                        currentMarker.setPosition(currentPosition);
                    }
                }
                
                break;
            case R.id.object_map_capture:
                // The snapshot arrives asynchronously in snapshotCallback; the item is disabled
                // meanwhile so a second tap cannot start another capture.
                map.snapshot(snapshotCallback);
                item.setEnabled(false);
                break;
            case R.id.startpoint:
                // Only arms the next map tap; onMapClick places the marker and resets the mode.
                pendingPointType = STATE_START_POINT;
                break;
            case R.id.endpoint:
                pendingPointType = STATE_END_POINT;
                break;
            case R.id.directions:
                Marker startMarker = markers[STATE_START_POINT];
                Marker endMarker = markers[STATE_END_POINT];
                
                if (startMarker != null && endMarker != null)
                {
                    try
                    {
                        // The route is fetched on a separate daemon thread so the request does not
                        // block the UI thread and does not keep the process alive;
                        // directionsHelper receives the result. Failures to start the thread are
                        // only printed.
                        DirectionsFetcher DirectionsFetcher = new DirectionsFetcher(startMarker.getPosition(), endMarker.getPosition(), directionsHelper);
                        DirectionsFetcher.setDaemon(true);
                        DirectionsFetcher.start();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.clearmap:
                
                if (routeLine != null)
                {
                    routeLine.remove();
                    routeLine = null;
                }
                
                if (markers[STATE_START_POINT] != null)
                {
                    markers[STATE_START_POINT].remove();
                    markers[STATE_START_POINT] = null;
                }
                
                if (markers[STATE_END_POINT] != null)
                {
                    markers[STATE_END_POINT].remove();
                    markers[STATE_END_POINT] = null;
                }
                
                break;
            default:
                break;
        }
        
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onDestroy()
    {
        // Detaching the map listeners and location updates stops callbacks from reaching this
        // activity after it is destroyed.
        if (map != null)
        {
            map.setOnMapClickListener(null);
            map.setOnMapLongClickListener(null);
            map.setOnMarkerClickListener(null);
            map.setOnCameraChangeListener(null);
        }
        
        if (locationManager != null)
        {
            locationManager.removeUpdates(locationListener);
        }
        
        super.onDestroy();
    }
    
    /**
     * Tests the long-press marker at index 0, not the start marker at index 1: its position is
     * projected to screen pixels and checked against captureRect. Returns false when there is no
     * such marker, and needs captureRect to be set.
     */
    final boolean isStartMarkerInCapture()
    {     
        if (markers[STATE_MAP_DEFAULT] != null)
        {
            Point markerPoint = map.getProjection().toScreenLocation(markers[STATE_MAP_DEFAULT].getPosition());
            if (markerPoint != null)
            {
                return (captureRect.contains(markerPoint.x, markerPoint.y));
            }
        }
        return false;
    }
    
    /**
     * The address is looked up for the long-press marker when it lies inside the capture
     * rectangle, otherwise for the map point under the rectangle's centre.
     */
    final String getCenterAddress()
    {
        String ret = null;
        LatLng pos;
        if (isStartMarkerInCapture())
        {
            pos = markers[STATE_MAP_DEFAULT].getPosition();
        }
        else
        {
            // The centre is taken in screen pixels and projected back to map coordinates: for a
            // rectangle at left 100, top 200, 400 wide and 300 high, the point is (300, 350).
            pos = map.getProjection().fromScreenLocation(new Point((int) (captureRect.left + captureRect.width() / 2.f), (int) (captureRect.top + captureRect.height() / 2.f)));
        }
        
        if (pos == null)
        {
            Toast.makeText(context, getString(R.string.string_enable_to_find_address), Toast.LENGTH_SHORT).show();
            return null;
        }
        Geocoder geocoder = new Geocoder(context);
        StringBuffer address = new StringBuffer();
        double latitude = pos.latitude;
        double longitude = pos.longitude;
        
        try
        {
            // Up to 3 results are requested and only the first is used. The result is null when
            // the position or the list is null, an empty string when there are no results or the
            // lookup throws IOException, and otherwise the address lines joined by spaces with a
            // trailing space.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
            if (addresses == null)
            {
                return ret;
            }
            if (addresses.size() > 0)
            {
                Address addr = addresses.get(0);
                // getMaxAddressLineIndex returns -1 when the address has no lines, so the loop
                // does not run and the result is an empty string; null lines are skipped.
                int nMaxLines = addr.getMaxAddressLineIndex();
                
                for (int i = 0; i <= nMaxLines; i++)
                {
                    String str = addr.getAddressLine(i);
                    if (str != null)
                        address.append(str).append(' ');
                }
                
                ret = address.toString();
            }
            else
            {
                ret = "";
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.string_no_address_found), Toast.LENGTH_SHORT).show();
            ret = "";
        }
        
        return ret;
    }
    
    void saveCaptureAndFinish()
    {
        // crop the snapshot to the capture area
        captureBitmap = Bitmap.createBitmap(captureBitmap, (int) captureRect.left, (int) captureRect.top, (int) captureRect.width(), (int) captureRect.height());
        String filePath = context.getExternalCacheDir() + "/capture.png";
        File file = new File(filePath);
        
        try
        {
            // Makes sure the file starts empty: if it already exists it is deleted and created
            // again. Failures here are only logged, and the FileOutputStream below overwrites the
            // file in any case.
            if (!file.createNewFile())
            {
                if (!file.delete())
                {
                    Logger.d("SNote 3.0", "Map capture file do not delete!!!");
                }
                if (!file.createNewFile())
                {
                    Logger.d("SNote 3.0", "Map capture file do not Create!!!");
                }
            }
            
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
            
            Intent intent = new Intent();
            String address = null;
            
            // The inner try keeps an address or geo-URI failure from losing the saved image; the
            // file path is still returned.
            try
            {
                address = getCenterAddress();
                LatLng pos;
                // The position is chosen again with the same rule as getCenterAddress, so the URI
                // and the address refer to the same point.
                if (isStartMarkerInCapture())
                {
                    pos = markers[STATE_MAP_DEFAULT].getPosition();
                }
                else
                {
                    pos = map.getProjection().fromScreenLocation(new Point((int) (captureRect.left + captureRect.width() / 2.f), (int) (captureRect.top + captureRect.height() / 2.f)));
                }
                // Builds a geo URI with the zoom truncated to an int: latitude 10.5, longitude
                // 20.25 and zoom 15.7 give "geo:10.5,20.25?z=15".
                intent.setData(Uri.parse("geo:" + pos.latitude + "," + pos.longitude + "?z=" + (int) map.getCameraPosition().zoom));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // The "locations" extra is present only when getCenterAddress returned a string, which
            // may be empty; "szFilePath" is always added.
            if (address != null)
            {
                intent.putExtra("locations", address);
            }
            intent.putExtra("szFilePath", filePath);
            setResult(RESULT_OK, intent);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showToast(getString(R.string.error_message_failed));
            // Rebuilding the menu enables the capture item again so the user can retry.
            invalidateOptionsMenu();
        }
    }
    
    /**
     * Address-only result: it uses the same position rule and geocoder lookup as getCenterAddress,
     * then returns the text in the "map-address" extra and finishes. The snapshot bitmap is not
     * used here.
     */
    void returnCenterAddress()
    {
        LatLng pos;
        if (isStartMarkerInCapture())
        {
            pos = markers[STATE_MAP_DEFAULT].getPosition();
        }
        else
        {
            pos = map.getProjection().fromScreenLocation(new Point((int) (captureRect.left + captureRect.width() / 2.f), (int) (captureRect.top + captureRect.height() / 2.f)));
        }
        
        // When no position or no result list is available the method returns without setting a
        // result, so the activity stays open.
        if (pos == null)
        {
            Toast.makeText(context, getString(R.string.string_enable_to_find_address), Toast.LENGTH_SHORT).show();
            return;
        }
        
        Geocoder geocoder = new Geocoder(context);
        StringBuffer address = new StringBuffer();
        double latitude = pos.latitude;
        double longitude = pos.longitude;
        String ret;
        
        try
        {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
            if (addresses == null)
            {
                return;
            }
            if (addresses.size() > 0)
            {
                Address addr = addresses.get(0);
                int nMaxLines = addr.getMaxAddressLineIndex();
                
                for (int i = 0; i <= nMaxLines; i++)
                {
                    // Unlike getCenterAddress, null lines are not skipped here before being
                    // appended.
                    address.append(addr.getAddressLine(i)).append(' ');
                }
                
                ret = address.toString();
            }
            else
            {
                ret = "";
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            Toast.makeText(context, getString(R.string.string_enable_to_find_address), Toast.LENGTH_SHORT).show();
            ret = "";
        }
        
        Intent intent = new Intent();
        intent.putExtra("map-address", ret);
        setResult(RESULT_OK, intent);
        finish();
    }
    
    /**
     * Text changes return false so the SearchView keeps its default handling; each submit creates
     * a new SearchQueryListener bound to this activity and returns its answer.
     */
    private final SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener()
    {
        @Override
        public boolean onQueryTextChange(final String newText)
        {
            return false;
        }
        
        @Override
        public boolean onQueryTextSubmit(final String query)
        {
            return new SearchQueryListener(MapViewActivity.this).onQueryTextSubmit(query);
        }
    };
    
    /**
     * Replaces any previous route line with a blue polyline through the received points in their
     * given order.
     */
    @Override
    public final void onRouteReceived(final List<LatLng> route)
    {
        if (routeLine != null)
        {
            routeLine.remove();
        }
        PolylineOptions polylineOptions = new PolylineOptions().color(Color.BLUE);
        routeLine = map.addPolyline(polylineOptions.addAll(route));
    }
    
    @Override
    public void onMapClick(LatLng point)
    {
        if (searchView != null)
        {
            searchView.clearFocus();
        }
        
        // Taps do nothing beyond clearing search focus unless a start or end point is pending.
        if (pendingPointType != STATE_MAP_DEFAULT)
        {
            BitmapDescriptor image = null;
            String title = null;
            List<Address> addresses;
            
            Geocoder geocoder = new Geocoder(context);
            
            // A marker is built only the first time for each type, with the start or end icon and
            // title; an existing marker is just moved below and keeps its old snippet.
            if (markers[pendingPointType] == null)
            {
                if (pendingPointType == STATE_START_POINT)
                {
                    image = BitmapDescriptorFactory.fromResource(R.drawable.mapview_start_point);
                    title = getResources().getString(R.string.string_departure);
                }
                else if (pendingPointType == STATE_END_POINT)
                {
                    image = BitmapDescriptorFactory.fromResource(R.drawable.mapview_end_point);
                    title = getResources().getString(R.string.string_arrival);
                }
                
                try
                {
                    // Up to 5 results are requested; an IOException is logged and treated like no
                    // result, giving a marker without a snippet.
                    addresses = geocoder.getFromLocation(point.latitude, point.longitude, 5);
                }
                catch (IOException e)
                {
                    Logger.error("MapActivity", "getFromLocation failed");
                    addresses = null;
                }
                
                if (addresses != null && addresses.size() > 0)
                {
                    String address = addresses.get(0).getCountryName();
                    
                    if (addresses.size() > 0)
                    {
                        Address addr0 = addresses.get(0);
                        StringBuffer sb = new StringBuffer();
                        String str;
                        int i = 0;
                        
                        // Reads address lines from index 0 until the first null and joins them
                        // with newlines to form the marker snippet.
                        while (true)
                        {
                            str = addr0.getAddressLine(i);
                            if (!(str == null))
                            {
                                sb.append(str + "\n");
                                i++;
                            }
                            else
                            {
                                break;
                            }
                        }
                        address = sb.toString();
                    }
                    
                    markers[pendingPointType] = map.addMarker(new MarkerOptions().position(point).title(title).snippet(address).icon(image));
                }
                else
                {
                    markers[pendingPointType] = map.addMarker(new MarkerOptions().position(point).title(title).icon(image));
                }
            }
            
            // Moves an existing marker to the tap point, and for a new marker repeats the position
            // already set; the reset that follows means the next tap does nothing until a menu
            // item arms it again.
            markers[pendingPointType].setPosition(point);
            pendingPointType = STATE_MAP_DEFAULT;
        }
    }
    
    /**
     * Keeps a single long-press marker, replacing any earlier one; capture uses its position as
     * the address point when it lies inside the capture rectangle.
     */
    @Override
    public void onMapLongClick(LatLng point)
    {
        if (markers[STATE_MAP_DEFAULT] != null)
        {
            markers[STATE_MAP_DEFAULT].remove();
            markers[STATE_MAP_DEFAULT] = null;
        }
        
        try
        {
            BitmapDescriptor image = BitmapDescriptorFactory.fromResource(R.drawable.mapview_icon_tap);
            markers[STATE_MAP_DEFAULT] = map.addMarker(new MarkerOptions().position(point).icon(image));
        }
        catch (Exception e)
        {
            Logger.d(this, e.getMessage());
            e.printStackTrace();
        }
    }
    
    void showToast(String message)
    {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    
    private final SMultiWindowActivity.StateChangeListener multiWindowStateListener = new SMultiWindowActivity.StateChangeListener()
    {
        // Mode and size changes only rebuild the menu, so onPrepareOptionsMenu reapplies the
        // landscape visibility rule with the last computed screenWidth.
        @Override
        public void onModeChanged(boolean isMultiWindow)
        {
            invalidateOptionsMenu();
        }
        
        @Override
        public void onZoneChanged(int zoneInfo)
        {
        }
        
        @Override
        public void onSizeChanged(Rect rectInfo)
        {
            invalidateOptionsMenu();
        }
    };
    
    @Override
    public void onCameraChange(CameraPosition cameraPosition)
    {
        // Follows the camera target on every move, so currentPosition ends up as the map centre
        // rather than the last device fix.
        currentPosition = null;
        currentPosition = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }
    
    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // Returning true consumes the click, so the map neither opens the marker's info window nor
        // recentres on it.
        return true;
    }
    
    final LocationListener locationListener = new LocationListener()
    {
        @Override
        public void onLocationChanged(Location location)
        {
            // The listener is registered on both providers, so removing it on the first fix stops
            // both; the rest matches the centring and marker code in showCurrentLocation.
            locationManager.removeUpdates(locationListener);
            
            currentPosition = new LatLng(location.getLatitude(), location.getLongitude());
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentPosition, 15));
            
            BitmapDescriptor image = BitmapDescriptorFactory.fromResource(R.drawable.location_pin);
            
            if (currentMarker == null && image != null)
            {
                currentMarker = map.addMarker(new MarkerOptions().position(currentPosition).title(getString(R.string.string_current)).icon(image));
            }
            else if (currentMarker != null)
            {
                currentMarker.setPosition(currentPosition);
            }
        }
        
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
        }
        
        @Override
        public void onProviderEnabled(String provider)
        {
        }
        
        @Override
        public void onProviderDisabled(String provider)
        {
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request code 0 is the location settings screen opened from the startup dialog; returning
        // from it loads the position, unless Play services are missing and no map exists.
        if (requestCode == 0 && !playServicesMissing)
        {
            showCurrentLocation();
        }
    }
    
    private boolean isPlayServicesAvailable()
    {
        // Any status other than SUCCESS counts as missing, including those an update could
        // resolve, which onResume then offers.
        switch (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this))
        {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                break;
        }
        
        return false;
    }
    
    private final GoogleMap.SnapshotReadyCallback snapshotCallback = new GoogleMap.SnapshotReadyCallback()
    {
        @Override
        public void onSnapshotReady(Bitmap bitmap)
        {
            // Runs once per capture request. It stores the snapshot and fixes the capture
            // rectangle, then takes the same address-only test used for the menu title to choose
            // between returning an address and saving the cropped image.
            captureBitmap = bitmap;
            // Both result paths read the capture rectangle the user has set.
            captureRect = new RectF(captureArea.getCaptureArea());
            
            if (CommonUtils.isHongKongOrTaiwan() && requestType == 2)
            {
                returnCenterAddress();
            }
            else
            {
                saveCaptureAndFinish();
            }
        }
    };
    
}
