/*
 * Drives the map-insert screen end to end under Robolectric. It turns on the GPS and network
 * providers with a last known GPS fix, then launches the activity asking for a captured map. It
 * checks that the map camera and a single marker sit on that fix. Then it clicks the capture menu
 * item and reads the result intent: a geo URI with latitude and longitude before "?" and the zoom
 * after it, plus a file path extra that must name a non-empty file.
 */
package com.samsung.android.snote.control.ui.object.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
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

/** The map object screen opens on the current place and hands the captured place back to the note. */
@RunWith(RobolectricTestRunner.class)
public class MapViewActivityTest {

    @Test
    public void mapShowsCurrentPlaceAndReturnsCapture() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow lets the test decide which providers are on and what fix they report, with no
        // device involved.
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5665);
        here.setLongitude(126.978);
        // Set before the activity is built, so the fix is already available as the last known
        // position during setup; no update is simulated in this test.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The note editor asks for a captured map (type 1).
        Intent intent = new Intent(app, MapViewActivity.class).putExtra("map-data-get-type", 1);
        MapViewActivity activity = Robolectric.buildActivity(MapViewActivity.class, intent).setup().get();
        // Runs work posted to the main thread during setup before the map is inspected.
        ShadowLooper.idleMainLooper();

        GoogleMap map = ((MapFragment) activity.getFragmentManager()
                .findFragmentById(R.id.insert_object_map_fragment)).getMap();
        // The 1e-9 tolerance means the camera target must be the fix itself, not just somewhere
        // near it.
        assertEquals(37.5665, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(126.978, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(1, map.getMarkers().size());

        ShadowActivity screen = shadowOf(activity);
        // clickMenuItem routes the item through the activity's options-menu handling, as a real
        // tap would.
        screen.clickMenuItem(R.id.object_map_capture);
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, screen.getResultCode());
        Intent result = screen.getResultIntent();
        // The capture area is centred on the map, so the returned place is the current one.
        Uri geo = result.getData();
        // For a part such as "37.5665,126.978?z=15", splitting on "?" gives "37.5665,126.978" and
        // "z=15", and the comma split then yields the two coordinates; the looser 1e-3 tolerance
        // allows for rounding in the returned text.
        String[] latLng = geo.getSchemeSpecificPart().split("\\?")[0].split(",");
        assertEquals(37.5665, Double.parseDouble(latLng[0]), 1e-3);
        assertEquals(126.978, Double.parseDouble(latLng[1]), 1e-3);
        assertEquals("z=15", geo.getSchemeSpecificPart().split("\\?")[1]);
        // File.length() is 0 for a file that does not exist, so this fails when no capture image
        // was written.
        assertTrue(new File(result.getStringExtra("szFilePath")).length() > 0);
    }
}
