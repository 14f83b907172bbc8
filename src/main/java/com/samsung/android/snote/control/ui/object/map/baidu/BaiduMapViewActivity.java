/*
 * Runs a full-screen Baidu map screen that centres on the device location or on a location passed
 * in the intent, geocodes typed addresses, plans walking routes between chosen points and can
 * return a cropped screenshot of the map. onCreate sets up the map manager, search and location
 * listener, then checks the location and network settings and registers for location updates.
 * Location fixes, geocode results and route results arrive through listener callbacks and are
 * applied to the shared overlays, partly through mHandler messages. The capture path hides the
 * soft keyboard, grabs and crops the screen, saves a PNG and returns its path and the map centre
 * through setResult before finishing.
 */
package com.samsung.android.snote.control.ui.object.map.baidu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKLocationManager;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the map view and receives position-selection callbacks from the MapItemizedOverlay it
 * creates, so it can drop a displayed route whenever a new point is picked.
 */
public class BaiduMapViewActivity extends MapActivity implements MapItemizedOverlay.OnPositionSelectListener{
    private MapView mMapView;
    /**
     * Pixel width of the crop rectangle's border, trimmed from each side when the screenshot is
     * cut to the crop area.
     */
    private final int CROP_RECT_STROKE_WIDTH = 5;
    private MenuItem mSearchMenu;
    private SearchView mSearchView;
    private ImageView mCropRect;
    private Context mContext;
    private MapController mMapCtrl;
    private MapItemizedOverlay mMapItemOverlay;
    private MapOverlay mMyLocationOverlay;
    private List<Overlay> mOverlays;
    /**
     * Once true, MOVE_TO_MYLOCATION messages no longer recentre the map; it is set when a location
     * came in the intent or after the first recentre, and cleared by the my-location menu item.
     */
    private boolean m_firstFind;
    private RouteOverlay routeOverlay;
    private LocationManager mLocationManager;
    private InputMethodManager mInputMethodManager;
    /**
     * Start and end points read from the intent's third and fourth location fields; findLocation
     * hands them to the item overlay.
     */
    private GeoPoint pointSRC;
    private GeoPoint pointDEST;

    /**
     * Set in onDestroy when finishing; while true, findLocation and updateMapView skip adding
     * overlays to the map.
     */
    private boolean bFinished;
    
    private static final String mapview_activity_preference = "mapview_activity_preference";
    private static final String mapview_activity_preference_show_again = "mapview_activity_preference_show_again";
    /**
     * True once the user ticked the checkbox in the settings dialog; it suppresses that dialog on
     * later launches.
     */
    private boolean mEnableDialog;
    private SharedPreferences mSharePreference;

    private boolean mIsNetworKOn;

    private boolean mIsGpsOn;

    private CheckBox mCheckBox;

    /**
     * Read from the "map-data-get-type" extra with default 0; saveScreen does nothing unless this
     * is 1.
     */
    private int mMapGetType;
    
    /**
     * Message codes handled by mHandler; onPause removes any of them still queued.
     */
    private static final int MOVE_TO_MYLOCATION = 10001;
    private static final int SUCCESS_FIND_PATH = 10002;
    private static final int MAP_ROUTE_ERROR = 10003;
    private static final int MAP_POS_ERROR = 10004;
    private static final int MOVE_TO_GEOPOINT = 10005;

    private static final String key = "YOUR_BAIDU_MAP_API_KEY";
    private BMapManager mapManager = null;
    
    private MKSearch mSearch = null;
    /**
     * Marks that a geocode was started from the search box, so onGetAddrResult handles only those
     * results and clears the flag after the first successful one.
     */
    private boolean searchFlag = false;
    private MKLocationManager mBaiDuLocationManager = null;
    
    
    /**
     * Public way to close the activity, the same as calling finish.
     */
    public void mapActivityFinish(){
        finish();
    }
    /**
     * The order matters: doInitMapView creates the map manager, search object and location
     * listener that checkSetting's dialog and findLocation's update request rely on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insert_object_map_baidu);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setTitle(getString(R.string.string_maps));
        mMapGetType = getIntent().getIntExtra("map-data-get-type",0);
        doInitMapView();
        checkSetting();
        findLocation();
    }

    /**
     * Destroys the map manager, and releases the overlays and map references only when the
     * activity is really finishing, not when it is destroyed for a configuration change.
     */
    @Override
    protected void onDestroy() {
        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }
        super.onDestroy();
        
        if (isFinishing()) {
            bFinished = true;
            release();
        }
    }
    
    /**
     * While the search field has focus, Back leaves search mode and rebuilds the menu without the
     * search view instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if(mSearchView != null && mSearchView.hasFocus()){
            isSearchMode = false;
            invalidateOptionsMenu();
        }
        else
            super.onBackPressed();
    }
    
    /**
     * Stops location updates and drops every queued handler message, so no recentre or error toast
     * runs while the screen is paused.
     */
    @Override
    protected void onPause() {
    	super.onPause();
    	if(mBaiDuLocationManager != null)
    	    mBaiDuLocationManager.removeUpdates(mLocationListener);
    	
        mHandler.removeMessages(MOVE_TO_MYLOCATION);
        mHandler.removeMessages(SUCCESS_FIND_PATH);
        mHandler.removeMessages(MAP_ROUTE_ERROR);
        mHandler.removeMessages(MAP_POS_ERROR);
        mHandler.removeMessages(MOVE_TO_GEOPOINT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mBaiDuLocationManager != null) {
            mBaiDuLocationManager.removeUpdates(mLocationListener);
            mBaiDuLocationManager.requestLocationUpdates(mLocationListener);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    
    /**
     * Builds the map manager, map view, search object and location listener, and when a "location"
     * extra is present, centres the map on it and parses optional start and end points.
     */
    public void doInitMapView(){
        bFinished = false;

        mContext = this;

        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mSharePreference = getSharedPreferences(mapview_activity_preference, Activity.MODE_PRIVATE);
        // The preference defaults to false, so the settings dialog can show until the user opts
        // out.
        mEnableDialog = mSharePreference.getBoolean(mapview_activity_preference_show_again, false);
        
        // The map manager is created and initialised with the API key only once; start is called
        // on every pass.
        if (mapManager == null) {
            mapManager = new BMapManager(getApplication());
            mapManager.init(key,new MyGeneralListener());
        }
        mapManager.start();
        
        // Registers the started manager with the MapActivity base before the MapView is fetched
        // and configured.
        super.initMapActivity(mapManager);
        mMapView = (MapView) findViewById(R.id.mapView);
        // 不显示内置缩放控件
        mMapView.setBuiltInZoomControls(false);
        
        //设置卫星图
        mMapView.setSatellite(false);
        
        // Geocode and walking-route results from this search object are delivered to
        // myMKSearchListener.
        mSearch = new MKSearch();
        mSearch.init(mapManager, new myMKSearchListener());
        
        mCropRect = (ImageView) findViewById(R.id.insert_object_map_crop_rect);
        // The location listener is created here but only registered later, in findLocation.
        mBaiDuLocationManager = mapManager.getLocationManager();
        mLocationListener = new MyBaiDuLocationListener();
        
        // With no "location" extra the map waits for the first location fix to centre itself.
        String locStr = getIntent().getStringExtra("location");
        
        m_firstFind = false;
        // Marks the map as already placed, so later location fixes do not pull it away from the
        // supplied point.
        if (locStr != null) {
            m_firstFind = true;
            Location location = mLocationListener.mLastLocation;
            if (location == null) {
                location = new Location("");
            }
            // latitude,longitude[,source][,destination]
            String[] latNlon = locStr.split(",");
            // The extra holds comma-separated fields: field 0 is latitude and field 1 longitude in
            // decimal degrees, and a missing or non-numeric field makes parseDouble or the array
            // access throw here. The listener was created just above, so its last location is null
            // and a fresh Location is filled in. updateMapView also performs the first-time map
            // controller and overlay setup.
            location.setLatitude(Double.parseDouble(latNlon[0]) + getResources().getDimension(R.dimen.map_add_Latitude));
            location.setLongitude(Double.parseDouble(latNlon[1]));
            updateMapView(location);
            GeoPoint point = new GeoPoint((int)(location.getLatitude() * 1e6), (int)(location.getLongitude() * 1e6));
            mMapCtrl.animateTo(point);
            
            // An optional third field is split on '-', and it must give at least three parts. A
            // field like "p-12-34" sets latitude 12 and longitude 34, which are truncated straight
            // to int with no 1e6 scaling. Fewer parts leave pointSRC null.
            if(latNlon != null && latNlon.length > 2){
                String[] cutSRC = latNlon[2].split("-");
                if(cutSRC != null && cutSRC.length > 2){
                    location.setLatitude(Double.parseDouble(cutSRC[1]));
                    location.setLongitude(Double.parseDouble(cutSRC[2]));
                    pointSRC = new GeoPoint((int) location.getLatitude(), (int) location.getLongitude());
                }
            }

            // The fourth field follows the same dash-separated format and fills pointDEST. It
            // reuses the same Location object, which is overwritten each time.
            if(latNlon != null && latNlon.length > 3){
                String[] cutDEST = latNlon[3].split("-");
                if(cutDEST != null && cutDEST.length > 2){
                    location.setLatitude(Double.parseDouble(cutDEST[1]));
                    location.setLongitude(Double.parseDouble(cutDEST[2]));
                    pointDEST = new GeoPoint((int) location.getLatitude(), (int) location.getLongitude());
                }
            }
        }
    }
    
    /**
     * release all of the resources used.
     */
    public void release() {
        // Drops the controller, the overlays and the map view reference; the overlay list is
        // cleared first so the map no longer holds the markers.
        mMapCtrl = null;
        mMapItemOverlay = null;
        if (mOverlays != null) {
            mOverlays.clear();
            mOverlays = null;
        }
        
        mMapView = null;
    }
    
    /**
     * Starts location updates and completes the first-time map setup if updateMapView has not
     * already done it. It then passes any intent-supplied start and end points to the item
     * overlay. It always returns true.
     */
    public boolean findLocation(){
        // Fixes arrive in MyBaiDuLocationListener.onLocationChanged until onPause removes the
        // listener.
        if(mBaiDuLocationManager != null)
            mBaiDuLocationManager.requestLocationUpdates(mLocationListener);
        
        if (mMyLocationOverlay == null) {
            mMyLocationOverlay = new MapOverlay(null);
        }
        
        // The setup block runs only while mMapCtrl is null, so whichever of this method and
        // updateMapView runs first adds the overlays, and they are never added twice.
        if (mMapCtrl == null) {
            mMapCtrl = mMapView.getController();
          //设置卫星图
            mMapView.setSatellite(false);
            mMapView.displayZoomControls(false);
            int mZoomLevel = 16;
            mMapCtrl.setZoom(mZoomLevel);
            mOverlays = mMapView.getOverlays();
            // Once the activity is finishing, no overlays are added to a map that is being
            // released.
            if (!bFinished) {
                mOverlays.add(mMyLocationOverlay);
            
                Drawable marker = getResources().getDrawable(R.drawable.mapview_icon_tap);
                int width = marker.getIntrinsicWidth();
                int height = marker.getIntrinsicHeight();
                // Centres the marker on its point: a 48×48 drawable gets bounds (-24, -24, 24,
                // 24).
                marker.setBounds(-width / 2, -height / 2, width / 2, height / 2);
            
                if (mMapItemOverlay == null) {
                    mMapItemOverlay = new MapItemizedOverlay(marker, this);
                    mMapItemOverlay.setOnPositionSelectListener(this);
                    mOverlays.add(mMapItemOverlay);
                    // The overlay starts in mode 0, the same value the directions and clear-map
                    // menu items restore.
                    mMapItemOverlay.setMode(0);
                }
            }
        }
        mMapView.postInvalidate();
        // Applied on every call, after the overlay exists, so intent-supplied start and end
        // markers appear on the map.
        if(pointSRC != null)
            mMapItemOverlay.setSRCPoint(pointSRC);
        if(pointDEST != null)
            mMapItemOverlay.setDESTPoint(pointDEST);
        
        return true;
    }
    
    /**
     * Stores the location in the my-location overlay and performs the same one-time controller,
     * zoom and overlay setup as findLocation when mMapCtrl is still null.
     */
    private void updateMapView(Location loc) {
        if (mMyLocationOverlay == null) {
            mMyLocationOverlay = new MapOverlay(null);
        }
        mMyLocationOverlay.setLocation(loc);
        
        if (mMapCtrl == null) {
            mMapCtrl = mMapView.getController();
          //设置卫星图
            mMapView.setSatellite(false);
            mMapView.displayZoomControls(false);
            int mZoomLevel = 16;
            mMapCtrl.setZoom(mZoomLevel);
            mOverlays = mMapView.getOverlays();
            if (!bFinished) {
                mOverlays.add(mMyLocationOverlay);
                
                Drawable marker = getResources().getDrawable(R.drawable.mapview_icon_tap);
                int width = marker.getIntrinsicWidth();
                int height = marker.getIntrinsicHeight();
                marker.setBounds(-width / 2, -height / 2, width / 2, height / 2);
            
                if (mMapItemOverlay == null) {
                    mMapItemOverlay = new MapItemizedOverlay(marker, this);
                    mMapItemOverlay.setOnPositionSelectListener(this);
                    mOverlays.add(mMapItemOverlay);
                    mMapItemOverlay.setMode(0);
                }
            }
        }
        
        mMapView.postInvalidate();
    }
    
    
    /**
     * Asks for a walking route between the overlay's start and end points when a Wi-Fi, mobile or
     * WiMAX connection is up; otherwise it shows a toast. When only one point is set, the last
     * location fix stands in for the missing one. The route is drawn later, in
     * onGetWalkingRouteResult.
     */
    private void DrawPath() {
   
        ConnectivityManager connectManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo wifiNetworkInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
              NetworkInfo mobileNetworkInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
              NetworkInfo wimaxNetworkInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
              // The null checks reduce to: at least one of the three network types exists and is
              // connected.
              if((wifiNetworkInfo != null) && (wifiNetworkInfo == null || wifiNetworkInfo.isConnected())||
                       (mobileNetworkInfo != null) && (mobileNetworkInfo == null || mobileNetworkInfo.isConnected()) ||
                       (wimaxNetworkInfo != null) && (wimaxNetworkInfo == null || wimaxNetworkInfo.isConnected())) {
                   GeoPoint startPoint = mMapItemOverlay.getSrcGP();
                   GeoPoint endPoint = mMapItemOverlay.getDestGP();
                   GeoPoint myLocation = null;
                   
                   // With neither point chosen there is nothing to route, so MAP_ROUTE_ERROR shows
                   // a toast.
                   if (startPoint == null && endPoint == null) {
                       mHandler.sendEmptyMessage(MAP_ROUTE_ERROR);
                       return;
                   } else if (startPoint == null || endPoint == null) {
                       Location location = mLocationListener.current();
                       if (location != null) {
                           // GeoPoint takes integer microdegrees: latitude 39.915 becomes
                           // 39915000.
                           myLocation = new GeoPoint((int)(location.getLatitude() * 1e6), (int)(location.getLongitude() * 1e6));
                       }
                       if (myLocation == null) {
                           mHandler.sendEmptyMessage(MAP_POS_ERROR);
                           return;
                       }
                       if (startPoint == null) {
                           startPoint = myLocation;
                       } else {
                           endPoint = myLocation;
                       }
                       
                   }
                   MKPlanNode stPoint = new MKPlanNode();
                   stPoint.pt = startPoint;
                   MKPlanNode edPoint = new MKPlanNode();
                   edPoint.pt = endPoint;
                   // The search runs asynchronously, and its result or error code arrives in
                   // myMKSearchListener.onGetWalkingRouteResult.
                   mSearch.walkingSearch(null, stPoint, null, edPoint);
              }else{
                  Toast.makeText(this, R.string.string_mobile_data_is_disabled_desc_chn, Toast.LENGTH_LONG).show();
              }
             }
    
    /**
     * Inflates the menu on every invalidateOptionsMenu and attaches a new, expanded SearchView
     * only in search mode.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_object_map, menu);
        // Clearing the reference outside search mode lets onBackPressed and onConfigurationChanged
        // tell that no search field is shown.
        mSearchView = null;
        if(isSearchMode){
            mSearchMenu = menu.findItem(R.id.object_map_search);
            mSearchView = new SearchView(mContext);
            mSearchMenu.setActionView(mSearchView);
            mSearchView.setOnQueryTextListener(mOnQueryTextListener);
            mSearchView.setQueryHint(getString(R.string.string_search));
            int v = mSearchView.getImeOptions();
            // Adds the no-extract-UI flag to the existing IME options, which keeps the keyboard
            // from taking over the full screen in landscape.
            mSearchView.setImeOptions(v | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            mSearchView.setIconifiedByDefault(true);
            mSearchView.setIconified(false);
            mSearchView.setMaxWidth((int) getResources().getDimension(R.dimen.insert_object_mapview_activity_action_bar_search_view_width));
            
        }
        return true;
    }
    
    /**
     * Runs on the main thread and serialises map moves and error toasts posted from the listeners
     * and menu handlers; SUCCESS_FIND_PATH is accepted but does nothing.
     */
    private final Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MOVE_TO_MYLOCATION) {
                Location loc = mLocationListener.current();
                // Recentres only once per reset of m_firstFind, so repeated location fixes do not
                // keep snapping the map back to the device position.
                if (loc != null && !m_firstFind) {
                    m_firstFind = true;
                    GeoPoint point = new GeoPoint((int)(loc.getLatitude() * 1e6), (int)(loc.getLongitude() * 1e6));
                    mMapCtrl.animateTo(point);
                }
            }else if(msg.what == MOVE_TO_GEOPOINT){
                if (mMapCtrl != null) {
                    mMapCtrl.animateTo((GeoPoint)msg.obj);
                }
            }else if (msg.what == SUCCESS_FIND_PATH) {
            } else if (msg.what == MAP_ROUTE_ERROR) {
                Toast.makeText(BaiduMapViewActivity.this, R.string.string_unable_to_find_directions, Toast.LENGTH_LONG).show();
            } else if (msg.what == MAP_POS_ERROR) {
                Toast.makeText(mContext, R.string.string_wrong_position, Toast.LENGTH_LONG).show();
            }
        }
    };
    
    // waits until the soft keyboard is hidden, then captures the screen
    private final Thread mCaptureThread = new Thread()
    {
         @Override
         public void run() {
             // Each try forces the keyboard closed and waits 200 ms, so after 50 tries, about 10
             // seconds, the capture is abandoned.
             int cnt = 0;
             // As soon as the keyboard is gone the screenshot is taken on the UI thread, since
             // saveScreen touches views.
             while(cnt <50){
                 if(mInputMethodManager.isAcceptingText()){
                     mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                     cnt++;
                     try {
                        Thread.sleep(200);
                     } catch (InterruptedException e) {
                         e.printStackTrace();
                     }
                 }else{
                     runOnUiThread(new Runnable()
                     {
                        @Override
                        public void run() {
                            saveScreen();
                        }
                    });

                     break;
                }
             }
             
             // Clears the in-progress flag after giving up, so the capture menu item works again.
             if(cnt >= 50)
                 isCapture = false;
        }
    };
    
    /**
     * On submit it hides the keyboard and starts a geocode for a non-empty query when a network is
     * connected; otherwise it shows a toast.
     */
    private final SearchView.OnQueryTextListener mOnQueryTextListener = new SearchView.OnQueryTextListener() {
        
        @Override
        public boolean onQueryTextSubmit(String query) {
            if(mInputMethodManager != null){
                if(mInputMethodManager.isAcceptingText())
                mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            ConnectivityManager connectivityManager = (ConnectivityManager)mContext.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            
            // Without a connected active network the query is not sent.
            if(activeNetworkInfo != null && activeNetworkInfo.isConnected()){
                if(query != null && !query.equals("")){
                    doSearchAddress(query);
                }
            }else{
	            MyToast(R.string.string_no_network_connection);
            }
            // Returning false leaves the SearchView to perform its default submit handling.
            return false;
        }
        
        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    };
    
    
    /**
     * Each case changes overlay mode, search mode or capture state, then falls through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
        case android.R.id.home:
            finish();
            break;
        case R.id.object_map_search:
            isSearchMode = true;
            invalidateOptionsMenu();
            break;
        case R.id.object_map_location:      //my location
            // Clears the once-only guard so the message sent next recentres the map on the last
            // fix, if there is one.
            m_firstFind = false;
            mHandler.sendEmptyMessage(MOVE_TO_MYLOCATION);
            break;
        case R.id.object_map_capture:      //show save screen
            // isCapture blocks repeated captures; when the keyboard is up, the background thread
            // waits for it to close before capturing.
            if(!isCapture){
                isCapture = true;
                if(!mCaptureThread.isAlive()){
	                if(!mInputMethodManager.isAcceptingText())
	                    saveScreen();
	                else{
	                    mInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	                    Thread captureThread = new Thread(mCaptureThread);
	                    captureThread.setDaemon(true);
	                    captureThread.start();
	                }
                }
            }
            break;
        case R.id.startpoint:
            // Puts the item overlay in mode 1000 for the start-point item; mode 1001 below is used
            // for the end-point item.
            mMapItemOverlay.setMode(1000);
            break;
        case R.id.endpoint:
            mMapItemOverlay.setMode(1001);
            break;
        case R.id.directions:
            mMapItemOverlay.setMode(0);
            // An empty overlay has no point to route from; otherwise DrawPath decides whether the
            // current location is needed.
            if (mMapItemOverlay.size() <= 0) {
                Toast.makeText(this, R.string.string_wrong_position, Toast.LENGTH_LONG).show();
            } else {
                DrawPath();
            }
            break;
        // Removes all markers and any drawn route, then redraws the map.
        case R.id.clearmap:
            mMapItemOverlay.setMode(0);
            mMapItemOverlay.clearMarkers();
            if(routeOverlay != null)
                mOverlays.remove(routeOverlay);
            mMapView.postInvalidate();
            break;
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Enables clear-map when any marker exists. Directions needs more than one marker and at least
     * one of start or end set; the branches reduce to disabling it only when both are null.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(mMapItemOverlay.size() <= 0){
            menu.findItem(R.id.clearmap).setEnabled(false);
        } else{
            menu.findItem(R.id.clearmap).setEnabled(true);
        }
        if (mMapItemOverlay.size() <= 1) {
            menu.findItem(R.id.directions).setEnabled(false);
        } else {
            if(mMapItemOverlay.getSrcGP() != null && mMapItemOverlay.getDestGP() == null)
                menu.findItem(R.id.directions).setEnabled(true);
            else if(mMapItemOverlay.getSrcGP() == null && mMapItemOverlay.getDestGP() != null)
                menu.findItem(R.id.directions).setEnabled(true);
            else if(mMapItemOverlay.getSrcGP() == null && mMapItemOverlay.getDestGP() == null)
                menu.findItem(R.id.directions).setEnabled(false);
            else
                menu.findItem(R.id.directions).setEnabled(true);
        }
        return true;
    }
    
    /**
     * Tells the map framework that no route is being displayed.
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }
    
    /**
     * Consumes the search key without opening the system search UI; searching goes through the
     * action-bar SearchView.
     */
    @Override
    public boolean onSearchRequested() {
        return true;
    }
    
    /**
     * Selecting a new position removes any drawn route, since it no longer matches the chosen
     * points.
     */
    @Override
    public void onPositionSelect(GeoPoint p) {
        if (routeOverlay != null) {
            mOverlays.remove(routeOverlay);
        }
        routeOverlay = null;
    }
    
    private MyBaiDuLocationListener mLocationListener;
    private boolean isSearchMode = false;
    /**
     * Empty or null queries are ignored.
     */
    public void doSearchAddress(String query) {
        if (query == null || query.length() == 0) {
            return;
        } else {
            // The geocode runs with no city restriction, and its result arrives in
            // onGetAddrResult.
            searchFlag = true;
            mSearch.geocode(query , null);
        }
         
    }
    
    /**
     * Keeps the most recent non-zero fix, shared with DrawPath and the MOVE_TO_MYLOCATION handler.
     */
    private class MyBaiDuLocationListener implements LocationListener {
        Location mLastLocation = null;
        
        @Override
        public void onLocationChanged(Location newLocation) {
            if (newLocation != null) {
                Double latitude = newLocation.getLatitude();
                Double longitude = newLocation.getLongitude();
                // A fix at exactly 0,0 is discarded and never replaces the stored location.
                if (latitude != 0 || longitude != 0) {
                    mLastLocation = newLocation;
                    
                    // Note: set current location to location overlay while updating map.
                    mHandler.sendEmptyMessage(MOVE_TO_MYLOCATION);
                    
                    // The recentre message is only queued, so the overlay location is updated here
                    // before the handler runs.
                    mMyLocationOverlay.setLocation(newLocation);
                }
            }
        }
        
        /**
         * get the saved current location.
         * @return the last received location, or null
         */
        public Location current() {
            return mLastLocation;
        }
    }
    

    /**
     * The activity handles configuration changes itself: it resets the search field width and
     * rebuilds the menu.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mSearchView != null){
            if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
                mSearchView.setMaxWidth((int) getResources().getDimension(R.dimen.insert_object_mapview_activity_action_bar_search_view_width));
            } else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                mSearchView.setMaxWidth((int) getResources().getDimension(R.dimen.insert_object_mapview_activity_action_bar_search_view_width));
            }
        }
        invalidateOptionsMenu();
    }
    
    /**
     * Receives geocode and walking-route results from mSearch; the other result types are ignored.
     */
    private class myMKSearchListener implements MKSearchListener {

        @Override
        public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
            
            if (error != 0) {
                ErrorMsg(error);
            } else {
                // Only a result started from doSearchAddress is placed on the map; the flag is
                // cleared at once, so a later result without a new search is dropped.
                if(searchFlag){
                    searchFlag = false;
                if (addrInfo != null) {
                        ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
                        int nLat = addrInfo.geoPt.getLatitudeE6();
                        int nLon = addrInfo.geoPt.getLongitudeE6();
                        GeoPoint geoPoint = new GeoPoint(nLat,nLon);
                        if(!BaiduMapViewActivity.this.isFinishing()){
                            // The move goes through mHandler, and it is skipped while the activity
                            // is finishing.
                            Message msg = mHandler.obtainMessage(MOVE_TO_GEOPOINT, geoPoint);
                            mHandler.sendMessage(msg);
                        }

                        items.add(new OverlayItem(geoPoint, "SERCHED_SPOT", null));
                    
                        if(mMapView != null){
                            MapController mc = mMapView.getController();
                            // Zooms four levels below the map's maximum, for example level 14 when
                            // the maximum is 18.
                            int zoomlevel = mMapView.getMaxZoomLevel();
                            mc.setZoom(zoomlevel - 4);
                        }

                        Drawable marker = getResources().getDrawable(R.drawable.mapview_icon_tap);
                        int width = marker.getIntrinsicWidth();
                        int height = marker.getIntrinsicHeight();
                        marker.setBounds(-width / 2, -height / 2, width / 2, height / 2);
                        
                        // The overlay normally exists from the first setup. When it is recreated
                        // here and the overlay list is gone, the method returns without inserting
                        // the result.
                        if (mMapItemOverlay == null) {
                            mMapItemOverlay = new MapItemizedOverlay(marker, mContext);
                            if(mOverlays == null )
                                return;
                            mOverlays.add(mMapItemOverlay);
                            mMapItemOverlay.setMode(0);
                        }
                        // The result is given to the overlay as a marker tagged "SERCHED_SPOT".
                        mMapItemOverlay.insertSearchResult(items);
    
                    } else {
                        // no search result
                        MyToast(R.string.string_no_results_found);
                    }
                }
            }
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {
            
        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result,
                int error) {
            
        }

        @Override
        public void onGetPoiDetailSearchResult(int arg0, int arg1) {

        }

        @Override
        public void onGetPoiResult(MKPoiResult poiResult, int type, int iError) {

        }

        @Override
        public void onGetRGCShareUrlResult(String arg0, int arg1) {
            
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {
            
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult resu,
                int iError) {

        }

        /**
         * Draws only the first route of the first plan; on an error code or a null result nothing
         * is drawn.
         */
        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result,
                int error) {
            
            if (error != 0 || result == null) {
                ErrorMsg(error);
                return;
            }

            if (routeOverlay != null) {
                mOverlays.remove(routeOverlay);
            }
            routeOverlay = new RouteOverlay(BaiduMapViewActivity.this, mMapView);
            // 此处仅展示一个方案作为示例
            routeOverlay.setData(result.getPlan(0).getRoute(0));
            // The route is kept in routeOverlay so clear-map and onPositionSelect can remove it
            // later.
            mOverlays.add(routeOverlay);
            mMapView.postInvalidate();
        }
        
    }
    
    /**
     * Short toast from a string resource, used for search feedback.
     */
    private void MyToast(int resid) {
        Toast.makeText(mContext, resid, Toast.LENGTH_SHORT).show();
    }
    
    private void ErrorMsg(int error) {
    }
    
    // make result map
    private void makeResultMap(String szFilePath) {

        // Finishes with RESULT_OK and an intent holding a geo: URI and a "location" extra for the
        // map centre, plus the captured file path.
        String szUri = "geo:";
        // Takes the point at half the view width and half its bottom coordinate as the map centre.
        GeoPoint point = mMapView.getProjection().fromPixels(mMapView.getWidth() / 2, mMapView.getBottom() / 2);

        // Converts microdegrees to decimal degrees: 39915000 and 116404000 give "39.915,116.404".
        String szLocation = point.getLatitudeE6() / 1e6 + "," + point.getLongitudeE6() / 1e6;
        szUri += szLocation;
        Intent oIntent = new Intent();
        Uri oUri = Uri.parse(szUri);
        oIntent.setData(oUri);
        if (szLocation != null) {
            oIntent.putExtra("location", szLocation);
        }

        oIntent.putExtra("szFilePath", szFilePath);


        setResult(RESULT_OK, oIntent);
        finish();
    }
    
    // -- save screen
    private boolean isCapture = false;

    /**
     * Full shot of this screen: the window's views drawn into a bitmap of the given size.
     */
    private Bitmap screenshot(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        getWindow().getDecorView().draw(new Canvas(bitmap));
        return bitmap;
    }
    /**
     * Only when mMapGetType is 1, it grabs the whole screen, crops it to the inside of
     * mCropRect and draws the logo. It then saves the result as capture.png and returns
     * through makeResultMap.
     */
    private void saveScreen() {
        if(mMapGetType == 1){
            Context context = mContext;
            WindowManager mWindowManager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = mWindowManager.getDefaultDisplay();
            Point sz = new Point();
            display.getSize(sz);
            int nWidth = sz.x;
            int nHeight = sz.y;   
            int[] nLoc = new int[2];
            // The crop rectangle's screen position gives the crop origin within the screenshot.
            mCropRect.getLocationOnScreen(nLoc);
            int x = nLoc[0];
            int y = nLoc[1];
            //  Get full shot of the screen.
            // The window is drawn in its current orientation and already matches what is on
            // screen, so the screenshot uses the current display size and is not turned.
            Bitmap mBitmap = screenshot(nWidth,nHeight);

            // Trims the border on every side: a rectangle at (100, 200) of 600×400 gives a 590×390
            // cut starting at (105, 205).
            mBitmap = Bitmap.createBitmap(mBitmap, x + CROP_RECT_STROKE_WIDTH, y + CROP_RECT_STROKE_WIDTH, mCropRect.getWidth() - 2 * CROP_RECT_STROKE_WIDTH, mCropRect.getHeight() - 2 * CROP_RECT_STROKE_WIDTH);

            Canvas canvas = new Canvas(mBitmap);
         // Paint the logo.
         Bitmap bmLogo = BitmapFactory.decodeResource(getResources(), R.drawable.maps_baidu_logo);
         canvas.save();
         // Places the logo 20 pixels from the left and its bottom 20 pixels above the crop
         // rectangle's height.
         canvas.translate(20, mCropRect.getHeight() - bmLogo.getHeight() - 20);
         canvas.drawBitmap(bmLogo, 0, 0, null);
         canvas.restore();
         bmLogo.recycle();
         
            // The same file in the external cache directory is reused for every capture.
            String nCapturedFilePath =  mContext.getExternalCacheDir() + "/capture.png";
            File file = new File(nCapturedFilePath);
            
            try {
                // When createNewFile reports the file already exists, it is deleted and created
                // again; failures are only logged.
                if (file.createNewFile() != true){
                    boolean b = file.delete();
                    if(b == false)
                        Log.e("SNote 3.0", "Map capture file do not delete!!!");
                    b = file.createNewFile();
                    if(b == false)
                        Log.e("SNote 3.0", "Map capture file do not Create!!!");
                }
                FileOutputStream ostream = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream); 
                ostream.close();
                // Reached only after a successful write; on any exception the activity stays open
                // and capture can be tried again.
                makeResultMap(nCapturedFilePath);
            } catch (Exception e) {
            	e.printStackTrace();   
            	MyToast(R.string.error_message_failed);
            	isCapture = false;
            }
        }
    }
    /**
     * Collects warnings for disabled GPS or network location providers and for a missing data
     * connection, then shows one dialog unless the user opted out. Returns true when no dialog is
     * shown.
     */
    private boolean checkSetting() {
        String message;
        boolean isShowDialog = false;
        StringBuilder dialogString = new StringBuilder();

        boolean result = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // The provider flags are kept in fields so the dialog's Settings button can choose which
        // settings screen to open.
        mIsGpsOn = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        mIsNetworKOn = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // check if gps network is disabled
        dialogString.append(getString(R.string.string_not_all_location_sources_are_currently_enabled_desc));
        // The first line of the message is always added, but it only counts when a provider is off
        // or the network is missing.
        if (!mIsGpsOn || !mIsNetworKOn) {
            dialogString.append("\n\n");
            dialogString.append(getString(R.string.string_turn_on_gps_and_enable_wireless_networks_in_location_settings));
            isShowDialog = true;
        }
        
        // check if network is disabled
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            // there is no active network
            message = getString(R.string.string_data_connection_failed);
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            
            // No active or available network also shows a short toast right away, whether or not
            // the dialog appears.
            dialogString.append("\n\n");
            dialogString.append(getString(R.string.string_turn_on_wlan_chn));
            isShowDialog = true;
        }

        // Both the Skip and Settings buttons can store the opt-out that mEnableDialog reflects.
        if (isShowDialog && !mEnableDialog) {
            showCheckSettingDialog(dialogString.toString());
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Builds the settings dialog from a custom layout with a message and a "don't show again"
     * checkbox; both buttons save the opt-out when it is ticked.
     */
    private void showCheckSettingDialog(String dialogString) {

        View mContentView = LayoutInflater.from(mContext).inflate(R.layout.insert_object_map_check_setting_dialog, null /*root*/);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        
        builder.setTitle(getString(R.string.string_pinpoint_my_location));
        builder.setView(mContentView);

        mCheckBox = (CheckBox) mContentView.findViewById(R.id.insert_object_map_check_setting_checkbox);
        TextView mMessageText = (TextView) mContentView.findViewById(R.id.insert_object_map_check_setting_message);
        TextView checkSettingText = (TextView) mContentView.findViewById(R.id.insert_object_map_check_setting_textview);

        mMessageText.setText(dialogString);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            }
        });

        // Tapping the label toggles the checkbox.
        checkSettingText.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(mCheckBox.isChecked()){
                    mCheckBox.setChecked(false);
                } else {
                    mCheckBox.setChecked(true);
                }                
            }
        });
        
        // Skip only records the opt-out when ticked, then drops the checkbox reference.
        builder.setPositiveButton(getString(R.string.string_skip), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dlg, int which) {

                // Storing true under the show-again key is what suppresses the dialog on later
                // launches.
                if (mCheckBox != null && mCheckBox.isChecked()) {
                    SharedPreferences sensorPref = getSharedPreferences(mapview_activity_preference, Activity.MODE_PRIVATE);
                    if (sensorPref != null) {

                        SharedPreferences.Editor mPreferenceEditor = sensorPref.edit();
                        mPreferenceEditor.putBoolean(mapview_activity_preference_show_again, true);
                        mPreferenceEditor.commit();
                    }
                }

                // The checkbox reference is cleared on every way the dialog closes.
                mCheckBox = null;
            }
        });

        // Settings records the opt-out when ticked, then opens the screen matching the problem
        // found.
        builder.setNegativeButton(getString(R.string.string_settings), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dlg, int which) {

                if (mCheckBox != null && mCheckBox.isChecked()) {
                    SharedPreferences sensorPref = getSharedPreferences(mapview_activity_preference, Activity.MODE_PRIVATE);
                    if (sensorPref != null) {

                        SharedPreferences.Editor mPreferenceEditor = sensorPref.edit();
                        mPreferenceEditor.putBoolean(mapview_activity_preference_show_again, true);
                        mPreferenceEditor.commit();
                    }
                }

                // With both location providers on, the dialog can only have been caused by the
                // network check, so Wi-Fi settings open; otherwise location source settings open.
                if (mIsGpsOn && mIsNetworKOn) {
                    // WIFI is turned off, here goes the code that will open the WiFi settings.
                    startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
                } else {
                    // Location source is turned off. This opens Location Source setting.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                }

                mCheckBox = null;
            }
        });
        
        // Cancelling saves nothing and only clears the checkbox reference.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                mCheckBox = null;
            }
        });
        
        AlertDialog checkDlg = builder.create();
        checkDlg.show();
    }
    
    /**
     * Passed to BMapManager.init as the general listener; network and permission state reports are
     * ignored.
     */
    private static class MyGeneralListener implements MKGeneralListener {
        
        @Override
        public void onGetNetworkState(int iError) {
        }

        @Override
        public void onGetPermissionState(int iError) {
        }
    }
    
}
