/*
 * Runs a map screen that ends by returning a result: either a cropped PNG of the map with a geo
 * URI and street address, or only a reverse-geocoded address, passed back through setResult before
 * the activity finishes. onCreate gets the map from its fragment, registers this activity for the
 * map callbacks, and checks location sources and connectivity; it then either shows a settings
 * dialog or starts location updates. The markers array is the shared state: slot 0 holds a
 * searched or placed point, and slots 1 and 2 hold route start and end points. The options menu
 * shows, hides and acts on items based on those slots. Route searches show a progress dialog, and
 * the route result handlers dismiss it and draw the first path returned.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.MapFragment;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.maps2d.s;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.samsung.android.sdk.multiwindow.SMultiWindowActivity;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.SNoteApp;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.control.ui.util.DeviceExtras;
import com.samsung.android.snote.library.appinfo.CommonUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.view.object.map.CaptureAreaView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The activity implements the map, geocoder and route listener interfaces itself, so every a/b
 * override below reads and writes the same marker slots, route fields and progress dialog. The
 * helper listener objects made in the constructor are given this instance.
 */
public class AMapMapViewActivity extends Activity implements com.amap.api.maps2d.c, com.amap.api.maps2d.e,
        com.amap.api.maps2d.g, com.amap.api.maps2d.i, com.amap.api.services.geocoder.e, com.amap.api.services.route.h,
        RoutePointsCallback {
    public static int ACTIVITY_CODE = 4369;
    CaptureAreaView captureAreaView;
    Context context;
    com.amap.api.services.geocoder.c geocodeSearch;
    private int busMode;
    private int driveMode;
    private int walkMode;
    private int routeType;
    private com.amap.api.services.route.a_2 routeSearch;
    private DriveRouteResult driveRouteResult;
    private com.amap.api.maps2d.model.m routePolyline;
    private BusRouteResult busRouteResult;
    private WalkRouteResult walkRouteResult;
    private ProgressDialog progressDialog;
    /**
     * Index into markers that the next a(LatLng) call fills: 0 means none is pending, 1 is the
     * start slot and 2 the end slot. The startpoint and endpoint menu items set it, and a(LatLng)
     * resets it to 0 after one use.
     */
    private int selectingPoint;
    boolean gpsEnabled;
    private LatLng searchedLocation;
    /**
     * Three fixed slots: 0 for the point from b(LatLng) or a geocode search, 1 for the departure
     * marker and 2 for the arrival marker. A null slot means no marker. The directions item
     * appears only when slots 1 and 2 are both set.
     */
    final com.amap.api.maps2d.model.j[] markers;
    com.amap.api.maps2d.model.j mapMarker;
    String address;
    LatLng cameraCenter;
    /**
     * A rectangle in screen pixels. It crops captureBitmap, and its centre is the point used when
     * the slot 0 marker lies outside it.
     */
    RectF cropRect;
    Bitmap captureBitmap;
    boolean lbsEnabled;
    SearchView searchView;
    private MenuItem searchMenuItem;
    private SharedPreferences preferences;
    private boolean dontShowAgain;
    int mapDataType;
    /**
     * When true, onCreate skips all map and location setup, onPrepareOptionsMenu disables or hides
     * every map item, and onActivityResult starts no location updates.
     */
    private boolean menusDisabled;
    /**
     * Holds the search text across a configuration change. onPrepareOptionsMenu writes it back
     * into the search view and then clears it, so it is restored only once.
     */
    private CharSequence savedQuery;
    com.amap.api.location.b_2 locationManager;
    LatLng currentLocation;
    public CurrentLocationListener locationListener;
    private RouteHandler routeHandler;
    private int screenWidth;
    private SMultiWindowActivity mSMultiWindowActivity;
    private final SMultiWindowActivity.StateChangeListener multiWindowStateListener;
    private final SearchView.OnQueryTextListener queryTextListener;
    private final com.amap.api.maps2d.h snapshotCallback;
    AlertDialog settingsDialog;
    com.amap.api.maps2d.a_2 aMap;
    CheckBox dontShowAgainBox;
    long lastClickTime;

    public AMapMapViewActivity() {
        this.busMode = 0;
        this.driveMode = 0;
        this.walkMode = 0;
        this.routeType = 2;
        this.progressDialog = null;
        this.selectingPoint = 0;
        // The array reference is final, so the three slots persist for the activity's life; only
        // their contents change.
        this.markers = new com.amap.api.maps2d.model.j[]{null, null, null};
        this.settingsDialog = null;
        this.menusDisabled = false;
        this.savedQuery = null;
        this.lastClickTime = 0L;
        // These listeners are built once and kept in final fields, so each menu rebuild reuses the
        // same instances instead of making new ones.
        this.multiWindowStateListener = new MultiWindowStateListener(this);
        this.queryTextListener = new QueryTextListener(this);
        this.snapshotCallback = new AMapSnapshotCallback(this);
    }

    /**
     * Ignores the box argument. It always clears dontShowAgainBox on the given activity and always
     * returns null.
     */
    static CheckBox clearDontShowAgainBox(AMapMapViewActivity activity, CheckBox box) {
        activity.dontShowAgainBox = null;
        return null;
    }

    static void showToast(AMapMapViewActivity activity, String text) {
        activity.showToast(text);
    }

    /**
     * Returns false before onCreate has set context. Otherwise it compares the carrier system
     * property with the literal "wifi-only".
     */
    static boolean isWifiOnly(AMapMapViewActivity activity) {
        return activity.context != null && SystemProperties.get("ro.carrier").equals("wifi-only");
    }

    /**
     * Crops the activity's captureBitmap to cropRect and writes it as capture.png in the external
     * cache directory. It then puts a geo URI, the address text and the file path into the result
     * intent and finishes. If any step of cropping or writing throws, it shows a failure toast and
     * rebuilds the options menu, so the capture item disabled in onOptionsItemSelected is offered
     * again.
     */
    static void saveCaptureAndFinish(AMapMapViewActivity activity) {
        String filePath = activity.context.getExternalCacheDir() + "/capture.png";
        File file = new File(filePath);
        try {
            // The rectangle's float edges are cut to ints, so left 10.7 and width 300.9 give x 10
            // and width 300. A rectangle that reaches past the bitmap makes createBitmap throw,
            // and the outer catch handles it.
            activity.captureBitmap = Bitmap.createBitmap(activity.captureBitmap, (int) activity.cropRect.left,
                    (int) activity.cropRect.top, (int) activity.cropRect.width(), (int) activity.cropRect.height());
            // createNewFile returns false when capture.png already exists, so the old file is
            // deleted and made again. Failures here are only logged; the FileOutputStream below
            // truncates any file it opens.
            if (!file.createNewFile()) {
                if (!file.delete()) {
                    Logger.d("SNote 3.0", "Map capture file do not delete!!!");
                }
                if (!file.createNewFile()) {
                    Logger.d("SNote 3.0", "Map capture file do not Create!!!");
                }
            }
            FileOutputStream stream = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            activity.captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            Intent intent = new Intent();
            String locations = null;
            // This inner try means that a failed address lookup or point conversion leaves the
            // intent without data and the locations extra, but the capture is still returned.
            try {
                locations = activity.getCenterAddress();
                LatLng latLng;
                // The slot 0 marker's own position is used if it projects inside cropRect.
                // Otherwise the crop centre is used: a rectangle from (100,200) to (500,600) gives
                // the pixel (300,400), which is converted through aMap.d().a.
                if (activity.isMarkerInCropRect()) {
                    latLng = activity.markers[0].b();
                } else {
                    latLng = activity.aMap.d()
                            .a(new Point((int) (activity.cropRect.left + activity.cropRect.width() / 2.0F),
                            (int) (activity.cropRect.top + activity.cropRect.height() / 2.0F)));
                }
                // LatLng.b is written first and LatLng.c second, and aMap.a().c is cut to an int
                // for z. For example, b=31.25, c=121.5 and 15.7 give "geo:31.25,121.5?z=15".
                intent.setData(Uri.parse("geo:" + latLng.b + "," + latLng.c + "?z=" + (int) activity.aMap.a().c));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getCenterAddress returns null when there is no point or the geocoder returns null,
            // and then the extra is left out. An empty string is still added.
            if (locations != null) {
                intent.putExtra("locations", locations);
            }
            intent.putExtra("szFilePath", filePath);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.error_message_failed));
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Picks the point the same way as saveCaptureAndFinish, reverse-geocodes it and returns the
     * text under "map-address". Address line indexes 0 through getMaxAddressLineIndex are each
     * followed by a space, so lines "A" and "B" give "A B ". A null result list returns early
     * without setting a result or finishing. An IOException shows a toast and still finishes with
     * an empty address.
     */
    static void returnAddressAndFinish(AMapMapViewActivity activity) {
        LatLng latLng;
        if (activity.isMarkerInCropRect()) {
            latLng = activity.markers[0].b();
        } else {
            latLng = activity.aMap.d()
                    .a(new Point((int) (activity.cropRect.left + activity.cropRect.width() / 2.0F),
                    (int) (activity.cropRect.top + activity.cropRect.height() / 2.0F)));
        }
        if (latLng == null) {
            Toast.makeText(activity.context, activity.getString(R.string.string_enable_to_find_address), Toast.LENGTH_SHORT).show();
        } else {
            Geocoder geocoder = new Geocoder(activity.context);
            StringBuffer stringBuffer = new StringBuffer();
            double d = latLng.b;
            double d2 = latLng.c;
            String result;
            try {
                // Up to three matches are requested, but only the first is read. b is passed as
                // the latitude argument and c as the longitude argument.
                List<Address> fromLocation = geocoder.getFromLocation(d, d2, 3);
                if (fromLocation == null) {
                    return;
                }
                if (fromLocation.size() > 0) {
                    Address address = fromLocation.get(0);
                    int maxAddressLineIndex = address.getMaxAddressLineIndex();
                    for (int i = 0; i <= maxAddressLineIndex; i++) {
                        stringBuffer.append(address.getAddressLine(i)).append(' ');
                    }
                    result = stringBuffer.toString();
                } else {
                    result = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(activity.context, activity.getString(R.string.string_enable_to_find_address), Toast.LENGTH_SHORT).show();
                result = "";
            }
            Intent intent = new Intent();
            intent.putExtra("map-address", result);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * Makes the same locationManager.a call as the location menu item. onCreate calls it when no
     * settings dialog is shown, and onActivityResult calls it for request code 0.
     */
    final void requestLocationUpdates() {
        this.locationManager.a("lbs", 60000, 10.0f, this.locationListener);
    }

    /**
     * Sets the search view's maximum width. screenWidth starts as the display width and is
     * replaced by the window rectangle width when the app runs only in multi-window. Outside
     * multi-window a fixed dimension is used, with a separate one on cocktail-bar devices. In
     * landscape multi-window the width is screenWidth minus the menu width: 1280 minus 400 gives
     * 880, while 360 minus 400 is negative and hides the search item. This needs searchView, and
     * in that branch searchMenuItem, already set.
     */
    final void updateSearchViewWidth() {
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        if (MultiWindowUtils.isMultiWindowOnly((Activity) this.context)) {
            Rect rectInfo = new SMultiWindowActivity(this).getRectInfo();
            if (rectInfo != null) {
                this.screenWidth = rectInfo.width();
            }
        }
        // mSMultiWindowActivity is assigned in onCreate; before that, the null check sends the
        // call to the single-window branch.
        if (this.mSMultiWindowActivity == null || !this.mSMultiWindowActivity.isMultiWindow()) {
            if (!CommonUtils.isCocktailBarSupported()) {
                this.searchView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.insert_object_maps_searchview_width));
            } else {
                this.searchView.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.insert_object_maps_searchview_width_bended));
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int dimension = this.screenWidth - ((int) getResources().getDimension(R.dimen.insert_object_maps_menu_width));
            if (dimension > 0) {
                this.searchMenuItem.setVisible(true);
                this.searchView.setMaxWidth(dimension);
                return;
            }
            this.searchMenuItem.setVisible(false);
        } else {
            this.searchView.setMaxWidth((int) getResources().getDimension(R.dimen.insert_object_maps_searchview_width));
        }
    }

    /**
     * Inflates the menu. On later calls, for example after invalidateOptionsMenu, the existing
     * searchView is attached again, so its listener and text are kept. Only the first call builds
     * and styles the view. updateSearchViewWidth runs after searchMenuItem is assigned, which its
     * landscape branch needs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_object_map, menu);
        this.searchMenuItem = menu.findItem(R.id.object_map_search);
        if (this.searchMenuItem != null) {
            if (this.searchView != null) {
                this.searchMenuItem.setActionView(this.searchView);
            } else {
                this.searchView = (SearchView) this.searchMenuItem.getActionView();
                this.searchView.setOnQueryTextListener(this.queryTextListener);
                this.searchView.setQueryHint(getString(R.string.string_search));
                this.searchView.setImeOptions(this.searchView.getImeOptions() | 268435456);
                this.searchView.setIconifiedByDefault(true);
                this.searchView.setIconified(false);
                updateSearchViewWidth();
                this.searchView.clearFocus();
                // Styling the search view's internal widgets is best effort.
                try {
                    Field declaredField = SearchView.class.getDeclaredField("mSearchPlate");
                    declaredField.setAccessible(true);
                    ((LinearLayout) declaredField.get(this.searchView)).setBackgroundResource(R.drawable.selector_snote_searchfield_background);
                    int identifier = this.searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
                    EditText editText = (EditText) this.searchView.findViewById(identifier);
                    editText.setTextColor(this.context.getResources().getColor(R.color.color_black));
                    editText.setHintTextColor(this.context.getResources().getColor(R.color.colorlist_c1c1c1));
                    String string = this.context.getResources().getString(R.string.string_search);
                    // The hint is three spaces followed by the search text. The image span covers
                    // index 1 to 2, the middle space, so the icon has a space on each side.
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("   ");
                    spannableStringBuilder.append(string);
                    Drawable drawable = this.context.getResources().getDrawable(R.drawable.snote_ic_search);
                    // The icon is scaled to 1.25 times the text size. A 40px text size gives 50,
                    // and bounds of (0,-10,50,42) shift the icon up against the text baseline.
                    int textSize = (int) (editText.getTextSize() * 1.25d);
                    drawable.setBounds(0, -10, textSize, textSize - 8);
                    spannableStringBuilder.setSpan(new ImageSpan(drawable), 1, 2, 33);
                    editText.setHint(spannableStringBuilder);
                    editText.setPadding(0, 0, 0, 10);
                    Field declaredField2 = SearchView.class.getDeclaredField("mCloseButton");
                    declaredField2.setAccessible(true);
                    ImageView imageView = (ImageView) declaredField2.get(this.searchView);
                    imageView.setImageResource(R.drawable.snote_icon_textfield_close);
                    imageView.setOnClickListener(new SearchClickListener(this));
                } catch (Exception e) {
                }
            }
        }
        // mapDataType comes from the "map-data-get-type" extra, which defaults to 0. Only type 2
        // in these regions changes the capture item's title to the select string.
        if (CommonUtils.isHongKongOrTaiwan() && this.mapDataType == 2) {
            menu.findItem(R.id.object_map_capture).setTitle(getString(R.string.string_select));
        }
        return true;
    }

    /**
     * Sets up the window flags and action bar, reads mapDataType and registers the multi-window
     * listener before any map work. The map block runs only when menusDisabled is false. The
     * location and route setup that follows it runs only when a map object was actually obtained.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        setContentView(R.layout.insert_object_map_amap);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= 1024;
        DeviceExtras.addFlags(attributes, "samsungFlags", 2);
        getWindow().setAttributes(attributes);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle(null);
        getActionBar().addOnMenuVisibilityListener(new MenuVisibilityListener(this));
        this.mapDataType = getIntent().getIntExtra("map-data-get-type", 0);
        mSMultiWindowActivity = new SMultiWindowActivity(this);
        if (mSMultiWindowActivity != null) {
            mSMultiWindowActivity.setStateChangeListener(this.multiWindowStateListener);
        }
        if (!this.menusDisabled) {
            // dontShowAgain defaults to false, so the location settings dialog can appear on the
            // first run.
            this.preferences = getSharedPreferences("mapview_activity_preference", Context.MODE_PRIVATE);
            this.dontShowAgain = this.preferences.getBoolean("mapview_activity_preference_show_again", false);
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.insert_object_map_fragment);
            if (mapFragment == null) {
                Logger.d(this, "Can't create mapFragment");
                // finish() does not end onCreate. aMap stays null, so the location block below is
                // skipped.
                finish();
            } else {
                this.aMap = mapFragment.a();
                if (this.aMap == null) {
                    finish();
                } else {
                    // The map listener registrations here pass this activity for each of the four
                    // interfaces. onDestroy undoes them with null using the same casts.
                    s uiSettings = this.aMap.c();
                    uiSettings.a(true);
                    uiSettings.b(false);
                    this.aMap.a((com.amap.api.maps2d.e) this);
                    this.aMap.a((com.amap.api.maps2d.g) this);
                    this.aMap.a((com.amap.api.maps2d.i) this);
                    this.aMap.a((com.amap.api.maps2d.c) this);
                    this.captureAreaView = (CaptureAreaView) findViewById(R.id.insert_object_map_crop_rect);
                    this.captureAreaView.setOnTouchListener(new ClearFocusCallback(this));
                }
            }
            if (this.aMap != null) {
                this.locationManager = com.amap.api.location.b_2.a(this);
                this.locationListener = new CurrentLocationListener(this);
                StringBuilder stringBuilder = new StringBuilder();
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // Each source is checked separately. If either GPS or "lbs" is off, the
                // GPS/wireless line is added to the message and the flag i is set.
                this.gpsEnabled = this.locationManager.a("gps");
                this.lbsEnabled = this.locationManager.a("lbs");
                int i = 0;
                stringBuilder.append(getString(R.string.string_not_all_location_sources_are_currently_enabled_desc));
                if (!this.gpsEnabled || !this.lbsEnabled) {
                    i = 1;
                    stringBuilder.append("\n\n- ").append(getString(R.string.string_turn_on_gps_and_enable_wireless_networks_in_location_settings));
                }
                // A missing or unavailable network shows a toast at once and also adds the WLAN
                // line to the dialog text.
                if (!(activeNetworkInfo != null && activeNetworkInfo.isAvailable())) {
                    Toast.makeText(this.context, getString(R.string.string_data_connection_failed), Toast.LENGTH_SHORT).show();
                    i = 1;
                    stringBuilder.append("\n\n- ").append(getString(R.string.string_turn_on_wlan_chn));
                }
                // Location updates start right away unless the settings dialog is shown.
                boolean startUpdates = true;
                // The dialog appears only when something is missing and the user has not opted
                // out. In that case onCreate itself does not request updates; the dialog's button
                // and cancel listeners are left to handle it.
                if (i != 0 && !this.dontShowAgain) {
                    String message = stringBuilder.toString();
                    View inflate = LayoutInflater.from(this.context).inflate(R.layout.insert_object_map_check_setting_dialog, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle(getString(R.string.string_pinpoint_my_location));
                    builder.setView(inflate);
                    this.dontShowAgainBox = (CheckBox) inflate.findViewById(R.id.insert_object_map_check_setting_checkbox);
                    TextView textView = (TextView) inflate.findViewById(R.id.insert_object_map_check_setting_message);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.insert_object_map_check_setting_textview);
                    textView.setText(message);
                    this.dontShowAgainBox.setOnClickListener(new EmptyClickListener(this));
                    textView2.setOnClickListener(new CheckBoxToggleListener(this));
                    builder.setPositiveButton(getString(R.string.string_skip), new SettingsDialogOkListener(this));
                    builder.setNegativeButton(getString(R.string.string_settings), new LocationSettingsOkListener(this));
                    builder.setOnCancelListener(new LocationSettingsCancelListener(this));
                    builder.create().show();
                    startUpdates = false;
                }
                if (startUpdates) {
                    requestLocationUpdates();
                }
                // This activity is passed as the RoutePointsCallback, whose onRoutePointsReady
                // draws the polyline.
                this.routeHandler = new RouteHandler(this.context, this);
                this.routeSearch = new com.amap.api.services.route.a_2(this);
                // The route search's a field is set directly to this activity.
                this.routeSearch.a = this;
            }
        }
    }

    /**
     * Saves the search text before the width is recalculated. invalidateOptionsMenu then rebuilds
     * the menu, and onPrepareOptionsMenu restores the saved text.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.searchView != null) {
            this.savedQuery = this.searchView.getQuery();
            updateSearchViewWidth();
        }
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // The key is still passed to super, so the default handling for the search key also runs.
        if (i == KeyEvent.KEYCODE_SEARCH) {
            this.searchView.requestFocus();
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Projects the slot 0 marker to a screen Point through aMap.d().a. It returns true only when
     * that point is non-null and lies inside cropRect. With no slot 0 marker it returns false
     * without touching cropRect.
     */
    final boolean isMarkerInCropRect() {
        if (this.markers[0] != null) {
            Point point = this.aMap.d().a(this.markers[0].b());
            if (point != null && this.cropRect.contains(point.x, point.y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Chooses the point the same way as isMarkerInCropRect and the static helpers, then
     * reverse-geocodes it. It returns null, with a toast, when there is no point, and null when
     * the geocoder returns null. It returns an empty string for an empty list or an IOException,
     * which also shows a toast. Otherwise it joins the first match's non-null lines, each followed
     * by a space.
     */
    final String getCenterAddress() {
        LatLng latLng;
        if (isMarkerInCropRect()) {
            latLng = this.markers[0].b();
        } else {
            latLng = this.aMap.d().a(new Point((int) (this.cropRect.left + (this.cropRect.width() / 2.0f)), (int) (this.cropRect.top + (this.cropRect.height() / 2.0f))));
        }
        if (latLng == null) {
            Toast.makeText(this.context, getString(R.string.string_enable_to_find_address), Toast.LENGTH_SHORT).show();
            return null;
        }
        Geocoder geocoder = new Geocoder(this.context);
        StringBuffer stringBuffer = new StringBuffer();
        double d = latLng.b;
        double d2 = latLng.c;
        try {
            List<Address> fromLocation = geocoder.getFromLocation(d, d2, 3);
            if (fromLocation == null) {
                return null;
            }
            if (fromLocation.size() > 0) {
                Address address = fromLocation.get(0);
                int maxAddressLineIndex = address.getMaxAddressLineIndex();
                int i = 0;
                // Null lines are skipped rather than appended, so lines "A", null, "C" give "A C
                // ".
                while (i <= maxAddressLineIndex) {
                    String addressLine = address.getAddressLine(i);
                    if (addressLine != null) {
                        stringBuffer.append(addressLine).append(' ');
                    }
                    i++;
                }
                return stringBuffer.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.context, getString(R.string.string_no_address_found), Toast.LENGTH_SHORT).show();
        }
        return "";
    }

    @Override
    public final void a(CameraPosition cameraPosition) {
        // The null assignment is overwritten on the next line. cameraCenter always ends up as a
        // new LatLng copied from cameraPosition.b.
        this.cameraCenter = null;
        LatLng latLng = cameraPosition.b;
        this.cameraCenter = new LatLng(latLng.b, latLng.c);
    }

    @Override
    public final void a(com.amap.api.services.geocoder.f fVar) {
        this.address = fVar.a.a;
    }

    /**
     * Uses the last element of the geocode list. An empty list makes get(-1) throw, and the catch
     * shows the no-search-result toast. Any old slot 0 marker is given to a() and cleared before a
     * new one is added at searchedLocation, which is then passed with 15.0f to aMap.b.
     */
    @Override
    public final void a(com.amap.api.services.geocoder.b_2 bVar) {
        try {
            GeocodeAddress geocodeAddress = bVar.a.get(bVar.a.size() - 1);
            double d = geocodeAddress.i.a;
            double d2 = geocodeAddress.i.b;
            this.searchedLocation = new LatLng(d, d2);
            if (this.markers[0] != null) {
                this.markers[0].a();
                this.markers[0] = null;
            }
            BitmapDescriptor descriptor = com.amap.api.maps2d.model.b_2.a(R.drawable.mapview_icon_tap);
            com.amap.api.maps2d.model.j[] markerArray = this.markers;
            com.amap.api.maps2d.a_2 aMap = this.aMap;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.b = this.searchedLocation;
            markerArray[0] = aMap.a(markerOptions.a(descriptor));
            this.aMap.b(com.amap.api.maps2d.o.a(this.searchedLocation, 15.0f));
        } catch (Exception e) {
            showToast(getString(R.string.string_no_search_result));
            e.printStackTrace();
        }
    }

    /**
     * With menusDisabled set, search, location and capture are disabled and the route items
     * hidden. Otherwise the start and end items are shown. Clear appears when at least one route
     * slot is set, and directions only when both are. For example, only a start point shows clear
     * and hides directions.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (this.menusDisabled) {
            menu.findItem(R.id.object_map_search).setEnabled(false);
            menu.findItem(R.id.object_map_location).setEnabled(false);
            menu.findItem(R.id.object_map_capture).setEnabled(false);
            menu.findItem(R.id.startpoint).setVisible(false);
            menu.findItem(R.id.endpoint).setVisible(false);
            menu.findItem(R.id.directions).setVisible(false);
            menu.findItem(R.id.clearmap).setVisible(false);
        } else {
            menu.findItem(R.id.startpoint).setVisible(true);
            menu.findItem(R.id.endpoint).setVisible(true);
            if (this.markers[1] != null || this.markers[2] != null) {
                menu.findItem(R.id.clearmap).setVisible(true);
            } else {
                menu.findItem(R.id.clearmap).setVisible(false);
            }
            if (this.markers[1] == null || this.markers[2] == null) {
                menu.findItem(R.id.directions).setVisible(false);
            } else {
                menu.findItem(R.id.directions).setVisible(true);
            }
        }
        // Repeats the landscape width rule from updateSearchViewWidth using the stored
        // screenWidth, so the search item stays hidden on narrow windows after a menu rebuild.
        if (this.mSMultiWindowActivity.isMultiWindow() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (this.screenWidth - ((int) getResources().getDimension(R.dimen.insert_object_maps_menu_width)) > 0) {
                this.searchMenuItem.setVisible(true);
            } else {
                this.searchMenuItem.setVisible(false);
            }
        }
        if (this.savedQuery != null) {
            this.searchView.setQuery(this.savedQuery, false);
            this.savedQuery = null;
        }
        return true;
    }

    /**
     * Clears search focus before acting. Every item, handled here or not, is still passed to
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (this.searchView != null) {
            this.searchView.clearFocus();
        }
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.object_map_location:
                this.locationManager.a("lbs", 60000, 10.0f, this.locationListener);
                break;
            // snapshotCallback is handed to aMap.a before aMap.a.n() is called. The item is then
            // disabled so it cannot be pressed again until the menu is rebuilt.
            case R.id.object_map_capture:
                com.amap.api.maps2d.a_2 aMap = this.aMap;
                com.amap.api.maps2d.h callback = this.snapshotCallback;
                aMap.a.a(callback);
                this.aMap.a.n();
                menuItem.setEnabled(false);
                break;
            case R.id.clearmap:
                clearMap();
                break;
            case R.id.directions:
                // Does nothing unless both route markers exist and both return a non-null LatLng.
                // The progress dialog is created once and reused for later searches.
                if (this.markers[1] != null && this.markers[2] != null) {
                    LatLng start = this.markers[1].b();
                    LatLng end = this.markers[2].b();
                    if (!(start == null || end == null)) {
                        LatLonPoint latLonPoint = new LatLonPoint(start.b, start.c);
                        LatLonPoint latLonPoint2 = new LatLonPoint(end.b, end.c);
                        if (this.progressDialog == null) {
                            this.progressDialog = new ProgressDialog(this);
                        }
                        this.progressDialog.setProgressStyle(0);
                        this.progressDialog.setIndeterminate(false);
                        this.progressDialog.setCancelable(true);
                        this.progressDialog.setMessage("正在搜索");
                        this.progressDialog.show();
                        com.amap.api.services.route.g fromAndTo = new com.amap.api.services.route.g(latLonPoint, latLonPoint2);
                        // routeType starts at 2. Values 1, 2 and 3 each build their own query from
                        // the same start and end points and start it with routeSearch. The first
                        // branch uses a fixed string literal and mode 0, and each branch passes
                        // its own mode field.
                        if (this.routeType == 1) {
                            com.amap.api.services.route.e busQuery = new com.amap.api.services.route.e(fromAndTo, this.busMode, "北京", 0);
                            com.amap.api.services.route.a_2 search = this.routeSearch;
                            new com.amap.api.services.route.c(search, busQuery).start();
                            break;
                        } else if (this.routeType == 2) {
                            com.amap.api.services.route.f driveQuery = new com.amap.api.services.route.f(fromAndTo, this.driveMode, null, null, "");
                            com.amap.api.services.route.a_2 search = this.routeSearch;
                            new com.amap.api.services.route.d(search, driveQuery).start();
                            break;
                        } else if (this.routeType == 3) {
                            com.amap.api.services.route.i walkQuery = new com.amap.api.services.route.i(fromAndTo, this.walkMode);
                            com.amap.api.services.route.a_2 search = this.routeSearch;
                            new com.amap.api.services.route.b_2(search, walkQuery).start();
                            break;
                        }
                    }
                }
                break;
            case R.id.startpoint:
                this.selectingPoint = 1;
                break;
            case R.id.endpoint:
                this.selectingPoint = 2;
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Only request code 0 restarts location updates; the result code and the intent are ignored.
     */
    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 0 && !this.menusDisabled) {
            requestLocationUpdates();
        }
    }

    /**
     * Returns true for every marker.
     */
    @Override
    public final boolean a(com.amap.api.maps2d.model.j marker) {
        return true;
    }

    /**
     * Registers null with the map for each of the four listener casts, removes locationListener,
     * and then releases the location manager's internal state. Every Throwable from that release
     * is caught and printed, so onDestroy always reaches super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (this.aMap != null) {
            this.aMap.a((com.amap.api.maps2d.e) null);
            this.aMap.a((com.amap.api.maps2d.g) null);
            this.aMap.a((com.amap.api.maps2d.i) null);
            this.aMap.a((com.amap.api.maps2d.c) null);
        }
        if (this.locationManager != null) {
            this.locationManager.a(this.locationListener);
            com.amap.api.location.b_2 manager = this.locationManager;
            // Releases the location manager's listeners and pending update requests.
            try {
                if (manager.c_3 != null) {
                    manager.c_3.a();
                }
                if (manager.e != null) {
                    manager.e.clear();
                }
                if (manager.f != null) {
                    manager.f.clear();
                }
                // Each non-null PendingIntent in d_3, and g if set, is passed to
                // manager.a.removeUpdates before d_3 is cleared.
                if (manager.a != null) {
                    if (manager.g != null) {
                        manager.a.removeUpdates(manager.g);
                    }
                    if (manager.d_3 != null) {
                        for (int i = 0; i < manager.d_3.size(); i++) {
                            PendingIntent pendingIntent = manager.d_3.get(i);
                            if (pendingIntent != null) {
                                manager.a.removeUpdates(pendingIntent);
                            }
                        }
                    }
                }
                if (manager.d_3 != null) {
                    manager.d_3.clear();
                }
                manager.c_3 = null;
                // b is static, so clearing it affects the class as a whole, not only this manager
                // instance.
                com.amap.api.location.b_2.b = null;
                manager.h = null;
                manager.g = null;
            } catch (Throwable e) {
                try {
                    e.printStackTrace();
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
            this.locationManager = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps the slot 0 position, calls aMap.b(), and removes the route polyline and both route
     * markers. It then adds a slot 0 marker at the saved position and a current-location marker
     * titled with the current string. That last marker is not stored anywhere, so later clears
     * cannot reach it through this class.
     */
    private void clearMap() {
        LatLng latLng2 = null;
        if (this.markers[0] != null) {
            latLng2 = this.markers[0].b();
        }
        this.aMap.b();
        if (this.routePolyline != null) {
            this.routePolyline.a();
            this.routePolyline = null;
        }
        if (this.markers[1] != null) {
            this.markers[1].a();
            this.markers[1] = null;
        }
        if (this.markers[2] != null) {
            this.markers[2].a();
            this.markers[2] = null;
        }
        if (latLng2 != null) {
            BitmapDescriptor descriptor = com.amap.api.maps2d.model.b_2.a(R.drawable.mapview_icon_tap);
            com.amap.api.maps2d.a_2 aMap = this.aMap;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.b = latLng2;
            // The redrawn tap marker is stored back into markers[0], replacing the marker object
            // from before the clear.
            this.markers[0] = aMap.a(markerOptions.a(descriptor));
        }
        BitmapDescriptor descriptor2 = com.amap.api.maps2d.model.b_2.a(R.drawable.location_pin);
        com.amap.api.maps2d.a_2 aMap2 = this.aMap;
        MarkerOptions markerOptions2 = new MarkerOptions();
        markerOptions2.b = this.currentLocation;
        markerOptions2.c = getString(R.string.string_current);
        aMap2.a(markerOptions2.a(descriptor2));
    }

    /**
     * Passes any earlier polyline to a() before storing the new one, so routePolyline always
     * refers to the most recent line, which clearMap uses.
     */
    @Override
    public final void onRoutePointsReady(List<LatLng> list) {
        if (this.routePolyline != null) {
            this.routePolyline.a();
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        // The polyline's d field is set to a fixed colour int.
        polylineOptions.d = -16776961;
        this.routePolyline = this.aMap.a(polylineOptions.a(list));
    }

    /**
     * Returns after clearing focus when selectingPoint is 0. If a drive result is stored, a new
     * start or end point first clears the map and forgets that result. A marker is created only
     * when the chosen slot is empty. Either way the slot's marker is given latLng, and
     * selectingPoint goes back to 0, so each menu choice affects one call.
     */
    @Override
    public final void a(LatLng latLng) {
        List<Address> list = null;
        if (this.searchView != null) {
            this.searchView.clearFocus();
        }
        if (this.selectingPoint != 0) {
            if ((this.selectingPoint == 1 || this.selectingPoint == 2) && this.driveRouteResult != null) {
                clearMap();
                this.driveRouteResult = null;
            }
            Geocoder geocoder = new Geocoder(this.context);
            if (this.markers[this.selectingPoint] == null) {
                BitmapDescriptor descriptor = null;
                String title = null;
                // Slot 1 gets the start drawable and departure title, and slot 2 the end drawable
                // and arrival title.
                if (this.selectingPoint == 1) {
                    descriptor = com.amap.api.maps2d.model.b_2.a(R.drawable.mapview_start_point);
                    title = getResources().getString(R.string.string_departure);
                } else if (this.selectingPoint == 2) {
                    descriptor = com.amap.api.maps2d.model.b_2.a(R.drawable.mapview_end_point);
                    title = getResources().getString(R.string.string_arrival);
                }
                try {
                    // An IOException is only logged, so list stays null and the marker is added
                    // without a snippet.
                    list = geocoder.getFromLocation(latLng.b, latLng.c, 5);
                } catch (IOException e) {
                    Logger.error("MapActivity", "getFromLocation failed");
                }
                if (list != null && list.size() > 0) {
                    String snippet = list.get(0).getCountryName();
                    if (list.size() > 0) {
                        Address address = list.get(0);
                        StringBuffer stringBuffer = new StringBuffer();
                        int i = 0;
                        // Reads lines from index 0 until the first null, each followed by a
                        // newline. Lines "A", "B", then null give "A\nB\n".
                        while (true) {
                            String addressLine = address.getAddressLine(i);
                            if (addressLine == null) {
                                break;
                            }
                            stringBuffer.append(addressLine + "\n");
                            i++;
                        }
                        snippet = stringBuffer.toString();
                    }
                    com.amap.api.maps2d.model.j[] markerArray = this.markers;
                    int point = this.selectingPoint;
                    com.amap.api.maps2d.a_2 aMap = this.aMap;
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.b = latLng;
                    markerOptions.c = title;
                    markerOptions.d = snippet;
                    markerArray[point] = aMap.a(markerOptions.a(descriptor));
                } else {
                    com.amap.api.maps2d.model.j[] markerArray = this.markers;
                    int point = this.selectingPoint;
                    com.amap.api.maps2d.a_2 aMap = this.aMap;
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.b = latLng;
                    markerOptions.c = title;
                    markerArray[point] = aMap.a(markerOptions.a(descriptor));
                }
            }
            this.markers[this.selectingPoint].a(latLng);
            this.selectingPoint = 0;
        }
    }

    private void showToast(String str) {
        Toast.makeText(this.context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes any existing slot 0 marker to a() and then adds a new one at latLng. If adding fails,
     * the exception is logged and slot 0 stays null.
     */
    @Override
    public final void b(LatLng latLng) {
        if (this.markers[0] != null) {
            this.markers[0].a();
            this.markers[0] = null;
        }
        try {
            BitmapDescriptor descriptor = com.amap.api.maps2d.model.b_2.a(R.drawable.mapview_icon_tap);
            com.amap.api.maps2d.model.j[] markerArray = this.markers;
            com.amap.api.maps2d.a_2 aMap = this.aMap;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.b = latLng;
            markerArray[0] = aMap.a(markerOptions.a(descriptor));
        } catch (Exception e) {
            Logger.d(this, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Always dismisses the progress dialog. Code 0 with at least one path stores the result, calls
     * aMap.b(), and builds an overlay from the first path and the result's d and e fields. Code 27
     * shows the no-network toast and code 32 the failed toast. Any other code is added to the end
     * of the unknown-error text, so 21 shows that text followed by "21".
     */
    @Override
    public final void a(BusRouteResult busRouteResult, int i) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (i == 0) {
            // The bus result keeps its paths in field b, while the drive and walk results use
            // field a.
            if (busRouteResult == null || busRouteResult.b == null || busRouteResult.b.size() <= 0) {
                showToast(getString(R.string.string_no_results_found));
                return;
            }
            this.busRouteResult = busRouteResult;
            BusPath busPath = this.busRouteResult.b.get(0);
            this.aMap.b();
            com.amap.api.maps2d.a.a_2 busRouteOverlay = new com.amap.api.maps2d.a.a_2(this, this.aMap, busPath, this.busRouteResult.d, this.busRouteResult.e);
            busRouteOverlay.b();
            busRouteOverlay.a();
            busRouteOverlay.e();
        } else if (i == 27) {
            showToast(getString(R.string.string_no_network_connection));
        } else if (i == 32) {
            showToast(getString(R.string.error_message_failed));
        } else {
            showToast(getString(R.string.error_unknown_error) + i);
        }
    }

    @Override
    public final void a(DriveRouteResult driveRouteResult, int i) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (i == 0) {
            if (driveRouteResult == null || driveRouteResult.a == null || driveRouteResult.a.size() <= 0) {
                showToast(getString(R.string.string_no_results_found));
                return;
            }
            // Storing the drive result is what makes a(LatLng) clear the map on the next start or
            // end selection.
            this.driveRouteResult = driveRouteResult;
            DrivePath drivePath = this.driveRouteResult.a.get(0);
            this.aMap.b();
            com.amap.api.maps2d.a.b_2 driveRouteOverlay = new com.amap.api.maps2d.a.b_2(this, this.aMap, drivePath, this.driveRouteResult.d, this.driveRouteResult.e);
            driveRouteOverlay.b();
            driveRouteOverlay.a();
            driveRouteOverlay.e();
        } else if (i == 27) {
            showToast(getString(R.string.string_no_network_connection));
        } else if (i == 32) {
            showToast(getString(R.string.error_message_failed));
        } else {
            showToast(getString(R.string.error_unknown_error) + i);
        }
    }

    @Override
    public final void a(WalkRouteResult walkRouteResult, int i) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (i == 0) {
            if (walkRouteResult == null || walkRouteResult.a == null || walkRouteResult.a.size() <= 0) {
                showToast(getString(R.string.string_no_results_found));
                return;
            }
            // The walk result is stored, but only driveRouteResult is read by a(LatLng) for the
            // clear-before-new-point check.
            this.walkRouteResult = walkRouteResult;
            WalkPath walkPath = this.walkRouteResult.a.get(0);
            this.aMap.b();
            com.amap.api.maps2d.a.d walkRouteOverlay = new com.amap.api.maps2d.a.d(this, this.aMap, walkPath, this.walkRouteResult.d, this.walkRouteResult.e);
            walkRouteOverlay.b();
            walkRouteOverlay.a();
            walkRouteOverlay.e();
        } else if (i == 27) {
            showToast(getString(R.string.string_no_network_connection));
        } else if (i == 32) {
            showToast(getString(R.string.error_message_failed));
        } else {
            showToast(getString(R.string.error_unknown_error) + i);
        }
    }

    /**
     * Returns true if the sales code is "PAP". Otherwise it returns true if the operator code
     * starts with 460, 455 or 454, and failing that, if the network country ISO is "cn". Operator
     * "46001" gives 460 and returns true. "310260" gives 310 and falls through to the ISO check.
     * Codes shorter than 5 characters, such as an empty one, give 0.
     */
    static boolean isChinaRegion() {
        if ("PAP".equals(SystemProperties.get("ro.csc.sales_code"))) {
            return true;
        }
        TelephonyManager telephonyManager = (TelephonyManager) SNoteApp.getInstance().getSystemService("phone");
        boolean equalsIgnoreCase = "cn".equalsIgnoreCase(telephonyManager.getNetworkCountryIso());
        String networkOperator = telephonyManager.getNetworkOperator();
        // The first three digits of the operator code are the mobile country code.
        int parseInt = networkOperator.length() >= 5 ? Integer.parseInt(networkOperator.substring(0, 3)) : 0;
        if (parseInt == 460 || parseInt == 455 || parseInt == 454) {
            return true;
        }
        return equalsIgnoreCase;
    }
}
