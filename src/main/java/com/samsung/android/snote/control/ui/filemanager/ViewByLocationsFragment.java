/*
 * Shows notes grouped by location as pins on a map and opens an item list for a tapped pin.
 * onCreate registers the network and geotag receivers, and onDestroy unregisters them. onResume
 * checks connectivity and, when a network is usable, hands mViewByItemList and the inner handler
 * to ViewBy. The handler then gets UPDATE_VIEWBY and either posts UPDATE_VIEWBY_SEARCH_LIST to add
 * one marker per item or posts UPDATE_VIEWBY_GPS_TAG to check the location-tagging setting. The
 * receivers, onPause and each search share the GeoTagUpdate flag through the "Viewbylocation"
 * preferences. In landscape, camera targets are shifted by a pixel gap converted to degrees, so a
 * selected pin sits below the screen centre.
 */
package com.samsung.android.snote.control.ui.filemanager;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.filemanager.InnerHandler;
import com.samsung.android.snote.control.core.filemanager.ViewBy;
import com.samsung.android.snote.control.ui.settings.SettingActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lifecycle callbacks, broadcast receivers, the marker listener and handler messages all reach the
 * same fields, and all of them run on the main thread.
 */
public class ViewByLocationsFragment extends Fragment {

	/**
	 * Zoom level used when centring on the device position and as the fallback zoom for a tapped
	 * pin.
	 */
	private static final float DEFAULT_ZOOM_SCALE = 17F;

	/**
	 * What codes handled by handlerViewByLoc; UPDATE_VIEWBY is the entry point and posts one of
	 * the other two.
	 */
	private static final int UPDATE_VIEWBY_GPS_TAG = 1;
	private static final int UPDATE_VIEWBY = 2;

	private static final int UPDATE_VIEWBY_SEARCH_LIST = 0;

	/**
	 * Positive codes mean a usable connection, and negative codes mean none; onResume treats any
	 * value >= 0 as online.
	 */
	private static final int NETWORK_WIFI_ON = 1;
	private static final int NETWORK_MOBILE_DATA_ON = 2;
	private static final int NETWORK_ROAMING_ON = 3;
	private static final int NETWORK_DISCONNECT = -100;
	private static final int NETWORK_FLIGHT_ON = -10;

	private static final int REQUEST_GPS_TAG_SETTING = 1;

	private Context mContext;
	private FragmentActivity mActivity;

	private ViewByLocationsInnerHandler mInnerHandler;

	private GoogleMap mMap;
	private LatLng mMyLocation;
	double[] mMyPosition;
	double[] mDocPosition;
	/**
	 * Starts as "no network" until init or onResume measures the real state.
	 */
	private int mNetworkMode = NETWORK_DISCONNECT;
	/**
	 * Degree offsets added to a pin's coordinates before moving the camera; both stay 0 outside
	 * landscape or when no pin is selected.
	 */
	private double mMoveLatitude = 0;
	private double mMoveLongitude = 0;

	private LocationManager mLocationManager = null;
	private Criteria criteria;
	private LocationListener mLocationListner;

	private ViewBy mViewBySearch;
	private ArrayList<ViewBy.ViewByItem> mViewByItemList;
	private ViewByLocationsItemListFragment mItemListFragment = null;

	/**
	 * Index into mViewByItemList of the pin last matched by a tap; -1 until a pin is tapped and
	 * again whenever the list is cleared.
	 */
	private int mMarkerIdx = -1;

	/**
	 * Static, so one inflated view outlives a fragment instance and can still be attached to an
	 * old container.
	 */
	private static View view;
	/**
	 * Each dialog is built on first use and then reused, so repeated prompts never stack
	 * duplicates.
	 */
	AlertDialog mGpsTagDialog = null;
	AlertDialog mNetworkDialog = null;

	/**
	 * True when a locale change or refresh broadcast has asked for the next search to refresh
	 * geotags.
	 */
	private boolean mGeoTagUpdate = false;
	private BroadcastReceiver mGeotagUpdateReceiver = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext and mActivity are the same object; mActivity is needed for the fragment
		// manager, action bar and receivers.
		mContext = getActivity();
		mActivity = getActivity();
		mDocPosition = null;
		// The handler keeps only a weak reference, so pending messages do not hold the fragment in
		// memory.
		mInnerHandler = new ViewByLocationsInnerHandler(this);
		// Both registrations here are undone in onDestroy; moving either to another callback would
		// unbalance register and unregister.
		regNetworkReceiver();
		registerForGeotagUpdate();
		displayActionBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The static view may still belong to a previous container, and adding a view that already
		// has a parent throws, so it is detached first.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		// If inflation fails, the earlier static view, or null, is returned instead.
		try {
			view = inflater.inflate(R.layout.filemanager_viewby_locations,
					container, false);
		} catch (InflateException e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs after the layout exists so the map fragment inside it can be found by id.
		init();
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Stops the listener that getMyLocation may have registered when no cached fix was
		// available.
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(mLocationListner);
		}
		if (mInnerHandler != null) {
			mInnerHandler = null;
		}
		this.mLocationManager = null;
		this.mDocPosition = null;
		unregNetworkReceiver();
		unRegisterForGeotagUpdate();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Leaving the screen clears the pending refresh request, both in the field and in the
		// stored preference.
		mGeoTagUpdate = false;
		SharedPreferences prefs = mActivity.getSharedPreferences("Viewbylocation",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("GeoTagUpdate", mGeoTagUpdate);
		editor.commit();

		// A running reverse-geocoding task is cancelled so it does not deliver results to a paused
		// fragment.
		if (mViewBySearch != null) {
			ViewBy.ReverseGeocoderTask async = mViewBySearch.getGecoderTask();
			if (async != null && async.getStatus() == AsyncTask.Status.RUNNING) {
				Log.d("msgu", "ReverseGeocoderTask cancel");
				async.cancel(true);
			}
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Markers, the item list and any open item list are reset so the search below rebuilds
		// everything; a stale list could point at an index that no longer exists.
		if (mMap != null) {
			mMap.clear();
		}

		if (mViewByItemList != null) {
			mViewByItemList.clear();
		}
		mMarkerIdx = -1;

		if (mItemListFragment != null && mItemListFragment.isShowing()) {
			mItemListFragment.dismiss();
		}

		mNetworkMode = checkNetWorkState();

		// Roaming (3) counts as online here, while flight mode and disconnected lead to the
		// explanatory dialog.
		if (mNetworkMode >= 0) {
			getLocationInfoSearch();
		} else {
			displayNetworkConfig();
		}

	}

	/**
	 * Turns the vertical pixel gap from getCenterPointGapFromItemListFrag into latitude and
	 * longitude deltas through the map projection. For example, if screen y=0 maps to latitude
	 * 37.5010 and y=290 maps to 37.5000, mMoveLatitude becomes 0.0010. Adding that to a pin's
	 * latitude centres the camera north of the pin, so the pin shows 290 px below centre.
	 */
	public void setLatitudeLongitudePlus(int orientation) {

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

			int cancelPinCenter = getCenterPointGapFromItemListFrag();

			if (cancelPinCenter > -1) {

				// With no projection, the offsets keep whatever values they had before.
				if (mMap.getProjection() != null) {
					LatLng zeroPointLatLng = mMap.getProjection().fromScreenLocation(
						new Point(0, 0));

					LatLng gapPointLatLng = mMap.getProjection().fromScreenLocation(
						new Point(0, cancelPinCenter));

					if (gapPointLatLng != null && zeroPointLatLng != null) {
						mMoveLongitude = zeroPointLatLng.longitude - gapPointLatLng.longitude;
						mMoveLatitude = zeroPointLatLng.latitude - gapPointLatLng.latitude;

					} else {
						mMoveLongitude = 0;
						mMoveLatitude = 0;
					}
				}

			} else {
				this.mMoveLongitude = 0;
				this.mMoveLatitude = 0;
			}

		} else {
			this.mMoveLatitude = 0;
			this.mMoveLongitude = 0;
		}

	}

	/**
	 * Returns -1 when there is no list or no selected pin. Otherwise it returns half of the grid
	 * minimum height plus the title height, then adds the gap and the pin height. For example,
	 * (400 + 60) / 2 + 20 + 40 = 290 px.
	 */
	private int getCenterPointGapFromItemListFrag() {
		int cancelPinCenter = -1;
		int fragGap;

		if (mViewByItemList != null) {
			if (mMarkerIdx > -1) {
				int gridViewMinHeight = mContext.getResources().getDimensionPixelSize(
						R.dimen.filemanager_viewby_location_itemlist_gridview_min_height);
				int titleHeight = mContext.getResources().getDimensionPixelOffset(
						R.dimen.filemanager_viewby_location_itemlist_title_height);
				int pinHeight = mContext.getResources().getDimensionPixelOffset(
						R.dimen.filemanager_viewby_location_pin_height);
				// Lists of up to five items use the smaller gap, and longer lists use the larger
				// one.
				if (mViewByItemList.get(mMarkerIdx).itemList.size() <= 5) {
					fragGap = getResources().getDimensionPixelOffset(
							R.dimen.filemanager_viewby_location_itemlist_gridview_min_gap);
				} else {
					fragGap = getResources().getDimensionPixelOffset(
							R.dimen.filemanager_viewby_location_itemlist_gridview_max_gap);
				}

				cancelPinCenter = (gridViewMinHeight + titleHeight) / 2 + fragGap + pinHeight;
			}
		}
		return cancelPinCenter;
	}

	public void displayActionBar() {

		CharSequence title = null;

		if (mActivity != null) {

			title = getResources().getString(R.string.string_location_view);

			ActionBar mActionBar = mActivity.getActionBar();

			mActionBar.show();

			if (title != null) {
				mActionBar.setTitle(title);
			}

			mActionBar.setDisplayHomeAsUpEnabled(true);
			mActionBar.setHomeButtonEnabled(true);

			if (getResources().getBoolean(R.bool.support_selection_mode)) {
				mActionBar.setDisplayShowHomeEnabled(false);
			} else {
				mActionBar.setDisplayShowHomeEnabled(true);
			}
			// Tablets and product 0 always show the home icon, overriding the selection-mode
			// choice above.
			if (getResources().getBoolean(R.bool.tablet_config) || (Common.getProductName() == 0)) {
				mActionBar.setDisplayShowHomeEnabled(true);
			}
		}
	}

	private static class ViewByLocationsInnerHandler extends
			InnerHandler<ViewByLocationsFragment> {
		public ViewByLocationsInnerHandler(ViewByLocationsFragment ref) {
			super(ref);
		}

		@Override
		public void handleMessage(Message msg) {
			// Once the fragment is gone the reference is null and the message is dropped.
			ViewByLocationsFragment viewByLocationFrag = getWeakRef();
			if (viewByLocationFrag != null) {
				viewByLocationFrag.handlerViewByLoc(msg);
			}
			super.handleMessage(msg);
		}
	}

	private void init() {
		mNetworkMode = checkNetWorkState();
		// mMarkerIdx is normally -1 at this point, so this resets both offsets to 0.
		setLatitudeLongitudePlus(mContext.getResources().getConfiguration().orientation);

		// Only the first fix is used: once mMyPosition is set, later updates are ignored. That
		// first fix centres the camera with no landscape offset.
		mLocationListner = new LocationListener() {

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}

			public void onLocationChanged(Location location) {

				if (mMyPosition == null) {
					mMyPosition = new double[] { location.getLatitude(),
							location.getLongitude() };

					if (mMyPosition != null) {
						mMyLocation = new LatLng(mMyPosition[0], mMyPosition[1]);
						if (mMap != null) {
							mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
								mMyLocation, DEFAULT_ZOOM_SCALE));
						}
					}
				}
			}
		};

		// The network dialog is shown before the map is set up, and setup still continues.
		if (mNetworkMode < 0) {
			displayNetworkConfig();
		}

		int isAvailable_GooglePlay = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mContext);
		// mMap is only obtained when Play services report SUCCESS; otherwise it stays null.
		if (isAvailable_GooglePlay == ConnectionResult.SUCCESS) {
			SupportMapFragment supportMapFrag = (SupportMapFragment) mActivity
					.getSupportFragmentManager().findFragmentById(
						R.id.fragment_viewby_locations);
			// The layout's map fragment is inflated into this fragment's child manager.
			if (supportMapFrag == null) {
				supportMapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(
						R.id.fragment_viewby_locations);
			}
			if (supportMapFrag != null) {
				mMap = supportMapFrag.getMap();
			}

			if (mMap != null) {
				// The built-in my-location layer and zoom buttons are turned off, and taps on pins
				// go to markerClickListener.
				mMap.setMyLocationEnabled(false);
				mMap.getUiSettings().setZoomControlsEnabled(false);
				mMap.setOnMarkerClickListener(this.markerClickListener);
			} else {
				Log.e("ViewByLocationFragment",
						"init() Google Play Service not available...");
			}
		} else {
			Log.e("ViewByLocationFragment", "init() Google Play Service not available...");

		}
	}

	/**
	 * If getMyLocation finds no cached fix, it returns null after registering the listener, and
	 * the camera moves later from onLocationChanged.
	 */
	private void moveToMyLocation() {

		mMyPosition = getMyLocation();
		if (mMyPosition != null) {
			mMyLocation = new LatLng(mMyPosition[0] + mMoveLatitude, mMyPosition[1]
					+ mMoveLongitude);
			if (mMap != null) {
				mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMyLocation,
						DEFAULT_ZOOM_SCALE));
			}
		}
	}

	private void getLocationInfoSearch() {
		SharedPreferences prefs = mActivity.getSharedPreferences("Viewbylocation",
				Context.MODE_PRIVATE);
		// Reads the refresh flag stored by the geotag receiver so this search can pass it on.
		mGeoTagUpdate = prefs.getBoolean("GeoTagUpdate", false);

		if (mViewByItemList == null) {
			mViewByItemList = new ArrayList<ViewBy.ViewByItem>();
		}
		// The same list object is reused and emptied, because the handler and marker listener read
		// this field.
		mViewByItemList.clear();

		mViewBySearch = new ViewBy(mContext);
		// Passes the shared list and handler to ViewBy; handlerViewByLoc reads the same list when
		// UPDATE_VIEWBY arrives.
		mViewBySearch.runlocationUpdate(mViewByItemList, mInnerHandler, mGeoTagUpdate);

	}

	/**
	 * Matches the tapped marker to an item by coordinates, shifts the camera and opens that item's
	 * list.
	 */
	GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {

			mItemListFragment = null;
			mDocPosition = null;

			float scale = DEFAULT_ZOOM_SCALE;
			// Rounded to seven decimals in Locale.ENGLISH so the decimal separator is always '.'
			// and parseDouble succeeds. The 0.0000005 tolerance below is half of that last digit.
			// For example, 37.12345674 becomes 37.1234567 and matches an item at 37.1234567.
			double selLatitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.7f",
					marker.getPosition().latitude));
			double selLongitude = Double.parseDouble(String.format(Locale.ENGLISH, "%.7f",
					marker.getPosition().longitude));

			// The screen point of the current camera target is captured before the camera moves
			// and is given to the item list.
			LatLng zoomLatLng = mMap.getCameraPosition().target;
			Point zoomPoint = mMap.getProjection().toScreenLocation(zoomLatLng);

			if (mMap.getCameraPosition() != null) {
				scale = mMap.getCameraPosition().zoom;
			}

			for (int ii = 0; ii < mViewByItemList.size(); ii++) {
				// Set before the match test because setLatitudeLongitudePlus reads it to choose
				// the gap for this item's list size.
				mMarkerIdx = ii;

				double latitude = mViewByItemList.get(ii).itemLatitude;
				double longitude = mViewByItemList.get(ii).itemLongitude;

				if ((Math.abs(selLatitude - latitude) <= 0.0000005)
						&& (Math.abs(selLongitude - longitude) <= 0.0000005)) {

					int orientation = mContext.getResources().getConfiguration().orientation;

					setLatitudeLongitudePlus(orientation);

					double markerLatitude = marker.getPosition().latitude;
					double markerLongitude = marker.getPosition().longitude;

					LatLng latLng = new LatLng(markerLatitude + mMoveLatitude, markerLongitude
							+ mMoveLongitude);

					// Keeps the unshifted pin position so a rotation can recompute the offset from
					// the true pin.
					mDocPosition = new double[] { marker.getPosition().latitude,
							marker.getPosition().longitude };

					mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, scale));

					mItemListFragment = new ViewByLocationsItemListFragment(mContext,
							mViewByItemList.get(ii).itemName, mViewByItemList.get(ii).itemList,
							zoomPoint);
					mItemListFragment.show();

					break;
				}

			}
			// Returning true consumes the tap, so the map's default marker handling does not also
			// move the camera.
			return true;
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Recomputes the offsets for the new orientation; in portrait they drop to 0.
		setLatitudeLongitudePlus(newConfig.orientation);

		// Re-centres on the stored pin with the new offsets, keeping the current zoom.
		if (mItemListFragment != null && mDocPosition != null
				&& mItemListFragment.isShowing() && mMap.getCameraPosition() != null) {

			float scale = mMap.getCameraPosition().zoom;
			double markerLatitude = mDocPosition[0];
			double markerLongitude = mDocPosition[1];

			LatLng latLng = new LatLng(markerLatitude + mMoveLatitude, markerLongitude
					+ mMoveLongitude);

			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, scale));
		}

		// The open list's top margin is also adjusted for the new screen shape.
		if (mItemListFragment != null && mItemListFragment.isShowing() && mMarkerIdx > -1) {

			int topMinHeight = getResources().getDimensionPixelOffset(
					R.dimen.filemanager_viewby_location_itemlist_min_margin_top);
			int topMaxHeight = getResources().getDimensionPixelOffset(
					R.dimen.filemanager_viewby_location_itemlist_max_margin_top);

			mItemListFragment.setTopMargin(topMinHeight, topMaxHeight);
		}
	}

	private double[] getMyLocation() {

		double[] myPosition = null;

		// The coarse criteria are built once and reused on later calls.
		if (this.criteria == null) {
			this.criteria = new Criteria();
			this.criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			this.criteria.setAltitudeRequired(false);
			this.criteria.setBearingRequired(false);
			this.criteria.setSpeedRequired(false);
		}

		mLocationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);

		// Takes the best enabled provider for the criteria and falls back to the network provider
		// when none matches.
		String strProvider = mLocationManager.getBestProvider(this.criteria, true);
		if (strProvider == null)
			strProvider = LocationManager.NETWORK_PROVIDER;

		Location location = mLocationManager.getLastKnownLocation(strProvider);
		if (location == null) {
			// Coarse criteria Location provider가 사용가능하지 않을 수 있음으로 NETWORK로 하여 다시 받아온다
			strProvider = LocationManager.NETWORK_PROVIDER;
			location = mLocationManager.getLastKnownLocation(strProvider);
			if (location != null) {
				myPosition = new double[] { location.getLatitude(),
						location.getLongitude() };
			} else {
				// No cached location: wait for one through the listener
				mLocationManager.requestLocationUpdates(strProvider, 1000,
					1, mLocationListner);
			}
		} else {
			// A cached fix from the best provider is used directly, with no listener registered.
			myPosition = new double[] { location.getLatitude(), location.getLongitude() };
		}

		return myPosition;
	}

	/**
	 * Checks in priority order: connected Wi-Fi, then connected mobile data, then flight mode,
	 * then roaming, and otherwise disconnected. Roaming is only reported when neither network is
	 * connected.
	 */
	private int checkNetWorkState() {

		int result = NETWORK_MOBILE_DATA_ON;

		ConnectivityManager connManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		 boolean bIsWifiAvailable = false;
		 boolean bIsWifiConnected = false;
		 boolean bIsMobileDataAvailable = false;
		 boolean bIsMobileDataConnected = false;

		 NetworkInfo networkInfoWifi = null;
		 NetworkInfo networkInfoMobile = null;

		if (connManager != null) {

			networkInfoWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			networkInfoMobile = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		}

		if (networkInfoWifi != null) {
			bIsWifiAvailable = networkInfoWifi.isAvailable();
			bIsWifiConnected = networkInfoWifi.isConnected();
		}

		if (networkInfoMobile != null) {
			bIsMobileDataAvailable = networkInfoMobile.isAvailable();
			bIsMobileDataConnected = networkInfoMobile.isConnected();
		}

		if (bIsWifiAvailable && bIsWifiConnected) {
			result = NETWORK_WIFI_ON;
		} else if (bIsMobileDataAvailable && bIsMobileDataConnected) {
			result = NETWORK_MOBILE_DATA_ON;
		} else if (isAirPlaneMode()) {

			result = NETWORK_FLIGHT_ON;

		} else if (isRoaming()) {
			result = NETWORK_ROAMING_ON;
		} else {
			result = NETWORK_DISCONNECT;
		}

		return result;
	}

	private void displayGpsTagDialog() {

		// The positive button opens settings with REQUEST_GPS_TAG_SETTING; onActivityResult
		// re-checks the setting when the user returns.
		if (mGpsTagDialog == null) {
			mGpsTagDialog = new AlertDialog.Builder(mContext)
					.setTitle(R.string.string_attention)
					.setMessage(R.string.string_view_by_location_gps_dialog_message)
					.setPositiveButton(R.string.string_settings,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent(mContext,
											SettingActivity.class);
									startActivityForResult(intent, REQUEST_GPS_TAG_SETTING);
								}
							})
					.setNegativeButton(R.string.string_ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).create();
		}

		// Avoids calling show again on a dialog that is already visible.
		if (mGpsTagDialog != null && mGpsTagDialog.isShowing() == false) {
			mGpsTagDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUEST_GPS_TAG_SETTING: {
			boolean geoTagSet = false;
			// Reads the "tag_current_location_snote" system setting, using 0 when it is absent. A
			// value of 1 shows the no-notes toast; any other value shows the prompt again.
			int value = android.provider.Settings.System.getInt(
					mContext.getContentResolver(),
					"tag_current_location_snote",
					(geoTagSet ? 1 : 0));

			if (value == 1) {
				Toast.makeText(mContext, R.string.string_view_by_location_no_notes,
					Toast.LENGTH_SHORT).show();
			} else {
				displayGpsTagDialog();
			}
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Guards on null so a second call does not unregister twice.
	 */
	private void unRegisterForGeotagUpdate() {

		if (mGeotagUpdateReceiver != null) {
			mActivity.unregisterReceiver(mGeotagUpdateReceiver);
			mGeotagUpdateReceiver = null;
		}
	}

	private void registerForGeotagUpdate() {

		// A locale change or refresh broadcast sets the refresh flag for the next search, and
		// "GeoTag_Update_Complete" clears it. Each change is committed to preferences so
		// getLocationInfoSearch sees it.
		mGeotagUpdateReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())
						|| "com.samsung.android.snote.control.ui.filemanager.search.refresh"
								.equals(intent.getAction())) {

					mGeoTagUpdate = true;

					SharedPreferences prefs = mActivity.getSharedPreferences(
						"Viewbylocation", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("GeoTagUpdate", mGeoTagUpdate);
					editor.commit();
				} else if ("GeoTag_Update_Complete".equals(intent.getAction())) {
					mGeoTagUpdate = false;

					SharedPreferences prefs = mActivity.getSharedPreferences(
						"Viewbylocation", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("GeoTagUpdate", mGeoTagUpdate);
					editor.commit();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("GeoTag_Update_Complete");
		intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		intentFilter.addAction("com.samsung.android.snote.control.ui.filemanager.search.refresh");
		mActivity.registerReceiver(mGeotagUpdateReceiver, intentFilter);
	}

	private void regNetworkReceiver() {

		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);

		// Listens for connectivity and Wi-Fi state changes; unregNetworkReceiver in onDestroy
		// removes it.
		mContext.registerReceiver(networkReceiver, intentFilter);
	}

	private void unregNetworkReceiver() {
		mContext.unregisterReceiver(networkReceiver);
	}

	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			 NetworkInfo wifiNetwork = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			String strAction = intent.getAction();

			if (strAction.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {

				if (wifiNetwork != null && wifiNetwork.isAvailable() == true
						&& wifiNetwork.getState() == NetworkInfo.State.CONNECTED) {

				}
			} else if (strAction.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

				// When a connection becomes active, the map and list are rebuilt from a new search
				// and the camera moves to the device position.
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				if (activeNetworkInfo != null) {
					if (activeNetworkInfo.isConnected()) {

						if (mMap != null) {
							mMap.clear();
						}

						if (mViewByItemList != null) {
							mViewByItemList.clear();
						}
						mMarkerIdx = -1;

						getLocationInfoSearch();

						moveToMyLocation();
					}
				}
			}
		}
	};

	/**
	 * Picks the message by mNetworkMode, with regional variants chosen by Common.IsChineseModel;
	 * the title is always "no network connection".
	 */
	private void displayNetworkConfig() {

		int id_title = R.string.string_no_network_connection;
		int id_message = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc;

		if (Common.IsChineseModel() == true) {
			id_message = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc_chn;
		}

		if (mNetworkMode == NETWORK_FLIGHT_ON) {
			if (Common.IsChineseModel() == true) {
				id_message = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc_chn;
			} else {
				id_message = R.string.string_unable_to_connect_to_mobile_networks_while_flight_mode_is_enabled_desc;
			}

		} else if (mNetworkMode == NETWORK_DISCONNECT) {
			if (Common.IsChineseModel() == true) {
				id_message = R.string.string_mobile_data_is_disabled_desc_chn;
			} else {
				id_message = R.string.string_mobile_data_is_disabled_desc;
			}

		} else if (mNetworkMode == NETWORK_ROAMING_ON) {
			id_message = R.string.string_roming_data_is_disabled_desc;
		}

		LayoutInflater checkBox = LayoutInflater.from(mContext);
		TextView description;

		TextView tv;

		View v = checkBox
				.inflate(R.layout.filemanager_view_by_location_netwok_dialog, null);
		CheckBox cb = (CheckBox) v.findViewById(R.id.view_by_location_checkbox);
		description = (TextView) v.findViewById(R.id.view_by_location_description);

		tv = (TextView) v.findViewById(R.id.view_by_location_tv);

		// The layout's checkbox and extra text are hidden, so only the description shows.
		cb.setVisibility(View.GONE);
		tv.setVisibility(View.GONE);
		description.setText(id_message);

		// The dialog is built on the first call, and later calls show the same instance.
		if (mNetworkDialog == null) {
			mNetworkDialog = new AlertDialog.Builder(mContext)
					.setTitle(id_title)
					.setView(v)
					.setPositiveButton(R.string.string_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create();
		}

		if (mNetworkDialog != null && mNetworkDialog.isShowing() == false) {
			mNetworkDialog.show();
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private boolean isAirPlaneMode() {
		boolean isEnabled = false;
		try {
			// Any non-zero value of the airplane setting means on; a failed read counts as off.
			if (Settings.System.getInt(mContext.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0) {
				isEnabled = true;
			} else {
				isEnabled = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isEnabled = false;
		}
		return isEnabled;
	}

	private boolean isRoaming() {
		boolean result = false;

		// Reports roaming when either system property gives the roaming value; empty or missing
		// properties count as not roaming.
		String currentplmn = SystemProperties.get("ril.currentplmn");
		String isroaming = SystemProperties.get("gsm.operator.isroaming");

		if ("oversea".equals(currentplmn) || "true".equals(isroaming)) {
			Log.d("TAG", "Roaming network is connected(" + currentplmn + "/" + isroaming
					+ ")");
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public void handlerViewByLoc(Message msg) {

		switch (msg.what) {
		// With the tagging setting at 1, the search found no located notes and a toast says so;
		// otherwise the user is asked to enable tagging.
		case UPDATE_VIEWBY_GPS_TAG: {
			int value = android.provider.Settings.System.getInt(
					mContext.getContentResolver(),
					"tag_current_location_snote", 0);
			if (value == 1) {
				Toast.makeText(mContext, R.string.string_view_by_location_no_notes,
					Toast.LENGTH_SHORT).show();
			} else {
				displayGpsTagDialog();
			}
		}

			break;
		// Adds one pin per item at its stored coordinates; the marker listener later matches taps
		// back to these items.
		case UPDATE_VIEWBY_SEARCH_LIST: {

			for (int ii = 0; ii < mViewByItemList.size(); ii++) {

				double latitude = mViewByItemList.get(ii).itemLatitude;
				double longitude = mViewByItemList.get(ii).itemLongitude;

				LatLng latLng = new LatLng(latitude, longitude);
				if (mMap != null) {
					mMap.addMarker(new MarkerOptions()
							.position(latLng)
							.icon(BitmapDescriptorFactory
									.fromResource(R.drawable.location_pin)));
				}

			}

		}
			break;
		// A non-empty list leads to pins. An empty list only prompts about tagging when the
		// network code is positive, so flight mode and disconnected stay silent. Each follow-up is
		// posted as a new message, so it runs on a later pass of the message loop.
		case UPDATE_VIEWBY:

			if (mViewByItemList != null) {
				if (mViewByItemList.size() > 0) {
					mInnerHandler.sendEmptyMessage(UPDATE_VIEWBY_SEARCH_LIST);
				} else {

					if (mNetworkMode > 0) {
						mInnerHandler.sendEmptyMessage(UPDATE_VIEWBY_GPS_TAG);
					}

				}
			}

			break;
		default:
			break;
		}
	}

}
