/*
 * Covers two behaviours of the Baidu map screen. The first starts with both providers off and
 * clicks the dialog's negative button. It then moves the activity through pause, stop, restart and
 * resume, turning the providers on while it is stopped. It then simulates a network fix and
 * expects the map centre to follow. The second test builds the itemized overlay directly, sets a
 * start and an end point, clears them and checks the overlay's start/end string.
 */
package com.samsung.android.snote.control.ui.object.map.baidu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

/** The Chinese-model map screen finds the user once location is turned on in its settings, and clearing it forgets the start and end. */
@RunWith(RobolectricTestRunner.class)
public class BaiduMapViewActivityTest {

    @Test
    public void mapFindsTheUserAfterLocationIsTurnedOnInSettings() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // With both providers off, setup shows the dialog that the following steps click through.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        // As the insert menu starts it on Chinese models: a captured map (type 1).
        Intent intent = new Intent(app, BaiduMapViewActivity.class).putExtra("map-data-get-type", 1);
        ActivityController<BaiduMapViewActivity> controller = Robolectric.buildActivity(BaiduMapViewActivity.class, intent).setup();
        BaiduMapViewActivity activity = controller.get();

        // Location is off, so the screen offers its settings; the user turns it on there and comes back.
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Robolectric does not actually open another screen, so the test drives the
        // leave-and-return lifecycle itself; the providers come on only while stopped, so the
        // restart and resume path has to pick them up.
        controller.pause().stop();
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        controller.restart().resume();

        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        // Simulated after resume, so it reaches listeners registered on the way back.
        locations.simulateLocation(here);
        ShadowLooper.idleMainLooper();

        MapView map = (MapView) activity.findViewById(R.id.mapView);
        // GeoPoint holds whole microdegrees, so dividing by 1e6 gives degrees (39904200 / 1e6 =
        // 39.9042); the 1e-5 tolerance absorbs rounding to whole microdegrees.
        assertEquals(39.9042, map.getMapCenter().getLatitudeE6() / 1e6, 1e-5);
        assertEquals(116.4074, map.getMapCenter().getLongitudeE6() / 1e6, 1e-5);
    }

    @Test
    public void clearedMapKeepsNoStartOrEndPoint() {
        Application app = RuntimeEnvironment.getApplication();
        MapItemizedOverlay overlay = new MapItemizedOverlay(app.getResources().getDrawable(R.drawable.mapview_start_point), app);
        // Coordinates are integer microdegrees: 39915000 is 39.915 and 116404000 is 116.404.
        overlay.setSRCPoint(new GeoPoint(39915000, 116404000));
        overlay.setDESTPoint(new GeoPoint(39904200, 116407400));

        // As the clear-map menu item does.
        overlay.clearMarkers();

        // After the clear, both points read back as "null", preceded by an empty first field.
        assertEquals(",null,null", overlay.getSrcDestPoint());
    }
}
