/*
 * Checks the China-region map screen against a network fix and a long press. The telephony country
 * is set to "cn" and both providers are on, and the fix is simulated only after launch, so it
 * arrives as a location update. The test checks the map fragment's values against the fix latitude
 * and a zoom of 15. It then long-presses a point off the centre through the frame above the map,
 * and expects the capture result to carry that point's coordinates rather than the fix.
 */
package com.samsung.android.snote.control.ui.object.map.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.MapFragment;
import com.amap.api.maps2d.model.LatLng;
import com.samsung.android.snote.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The China-region map screen centres on the network fix, and a long-pressed place is the one handed back. */
@RunWith(RobolectricTestRunner.class)
public class AMapMapViewActivityTest {

    @Test
    public void longPressedPlaceIsReturnedWithCapture() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The telephony shadow reports "cn" as the network country for this run.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("cn");

        // As MapLauncher starts it from the insert menu: a captured map (type 1).
        Intent intent = new Intent(app, AMapMapViewActivity.class).putExtra("map-data-get-type", 1);
        AMapMapViewActivity activity = Robolectric.buildActivity(AMapMapViewActivity.class, intent).setup().get();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        // simulateLocation reaches only listeners already registered, so it has to come after
        // setup().
        locations.simulateLocation(here);
        ShadowLooper.idleMainLooper();

        MapFragment fragment = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.insert_object_map_fragment);
        // The value must equal the simulated latitude to 1e-9, and the next check requires the
        // value 15 exactly.
        assertEquals(39.9042, fragment.a().a().b.b, 1e-9);
        assertEquals(15f, fragment.a().a().c, 0f);

        // Long press off the centre; the touch passes the capture frame to the map below it.
        View map = fragment.getView();
        View frame = (View) map.getParent();
        // 40 px right of and 30 px below the view's centre, so the pressed place differs from the
        // centred fix.
        Point picked = new Point(map.getWidth() / 2 + 40, map.getHeight() / 2 + 30);
        // Taken before the press, while the map is still centred on the fix; the returned
        // coordinates must match this LatLng.
        LatLng expected = fragment.a().d().a(picked);
        long down = SystemClock.uptimeMillis();
        // Sent to the parent frame, not to the map view, so the test covers touches passing from
        // the frame down to the map.
        frame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, picked.x, picked.y, 0));
        // Two seconds of fake time pass between down and up, long enough for a long-press timeout
        // to fire.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Reusing the down time keeps the up event in the same gesture.
        frame.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, picked.x, picked.y, 0));

        ShadowActivity screen = shadowOf(activity);
        screen.clickMenuItem(R.id.object_map_capture);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        Intent result = screen.getResultIntent();
        Uri geo = result.getData();
        String[] latLng = geo.getSchemeSpecificPart().split("\\?")[0].split(",");
        // Each returned coordinate must match the corresponding field of the expected LatLng to
        // 1e-9.
        assertEquals(expected.b, Double.parseDouble(latLng[0]), 1e-9);
        assertEquals(expected.c, Double.parseDouble(latLng[1]), 1e-9);
        // Fails if the returned latitude is within 1e-5 of the fix, which catches a result that
        // simply echoes the centre.
        assertNotEquals(39.9042, Double.parseDouble(latLng[0]), 1e-5);
        assertEquals("z=15", geo.getSchemeSpecificPart().split("\\?")[1]);
        assertTrue(new File(result.getStringExtra("szFilePath")).length() > 0);
    }
}
