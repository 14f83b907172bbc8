/*
 * Writes geotagged page rows straight into the page database, then opens the view-by screen in
 * location mode and inspects the markers on its map. Pages are read by a background task whose
 * result reaches the main looper later, so the tests poll the looper until markers appear or a
 * deadline passes. The first test reaches the screen through the home menu and expects one marker
 * per distinct place, not one per page. The other tests start ViewByActivity directly and check
 * that a pin tap, a pause and resume, a rotation, or missing Play services leave the screen open.
 */
package com.samsung.android.snote.control.ui.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.samsung.android.snote.R;
import com.samsung.android.snote.SNote;
import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.filemanager.FileInfo;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdPageInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** "View by location" from the home screen pins each place that has geotagged notes on the map. */
@RunWith(RobolectricTestRunner.class)
public class ViewByLocationsFragmentTest {

    /**
     * Stores one page row for name at index with its coordinates, then writes a geotag for it. The
     * page id is the name plus the index, so "trip.spd" at index 0 gives "trip.spd0" and two pages
     * of one file get distinct ids.
     */
    private static void addTaggedPage(Context context, String name, int index, double lat, double lng, String place) {
        SpdPageInfoItem page = new SpdPageInfoItem();
        page.m_strPath = Common.PATH_FULL_ROOT_NAME + "/" + name;
        page.m_nPageIndex = index;
        page.m_strPageId = name + index;
        page.m_dLatitude = lat;
        page.m_dLongitudu = lng;
        // The geotag update finds its row by path and index, so the insert is asserted to have
        // returned a result first.
        assertNotNull(PageDbManager.insertPageInfo(context, page));
        // Stored geotags read "<address> |<rest>"; the view lists the address part.
        PageDbManager.updateGeoTag(context, page.m_strPath, index, place + " |" + lat + "," + lng, 0);
    }

    @Test
    public void notesArePinnedAtTheirPlaces() {
        Context context = RuntimeEnvironment.getApplication();
        // Two pages of trip.spd share Seoul's coordinates and port.spd sits in Busan, so three
        // rows must yield two pins.
        addTaggedPage(context, "trip.spd", 0, 37.5665, 126.978, "Seoul");
        addTaggedPage(context, "trip.spd", 1, 37.5665, 126.978, "Seoul");
        addTaggedPage(context, "port.spd", 0, 35.1796, 129.0756, "Busan");

        // The home screen's "View by" menu, then its "Location" entry.
        context.getSharedPreferences("setupWizard", Context.MODE_PRIVATE).edit().putBoolean("isEnabled", true).commit();
        SNote.setCurViewMode(AbsMainHomeActivity.ViewMode.VIEW_MODE_LIBRARY);
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.menu_filemanager_context_option_view_by);
        android.widget.ListView entries = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Entry 2 is checked to be the Location label before it is clicked, so a reordered menu
        // fails here instead of opening another view.
        assertEquals(context.getString(R.string.string_location), entries.getItemAtPosition(2));
        shadowOf(entries).performItemClick(2);
        // Robolectric records the start instead of launching, so the activity is built from the
        // captured intent, which carries the location view-by type.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FileInfo.ViewByType.VIEW_BY_TYPE_LOCATION, intent.getSerializableExtra("ViewByType"));
        ViewByActivity activity = Robolectric.buildActivity(ViewByActivity.class, intent).setup().get();

        ViewByLocationsFragment fragment = (ViewByLocationsFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ViewByLocation");
        SupportMapFragment mapFragment = (SupportMapFragment) fragment.getChildFragmentManager()
                .findFragmentById(R.id.fragment_viewby_locations);
        GoogleMap map = mapFragment.getMap();
        // The pages are read by a background task that then posts the pins to the main thread.
        long end = System.currentTimeMillis() + 10000;
        // Sleeps 20 ms of wall time between passes so the background task can progress, then runs
        // posted main-thread work. An interrupt stops the wait early and leaves the assertions to
        // report.
        do {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
            ShadowLooper.idleMainLooper();
        } while (map.getMarkers().size() < 2 && System.currentTimeMillis() < end);

        List<Marker> pins = map.getMarkers();
        assertEquals(2, pins.size());
        // Each expected place must match exactly one marker within 1e-6 degrees. This rules out a
        // duplicate pin for trip.spd's second page as well as a missing pin.
        double[][] expected = { { 37.5665, 126.978 }, { 35.1796, 129.0756 } };
        for (double[] place : expected) {
            int found = 0;
            for (Marker pin : pins) {
                if (Math.abs(pin.getPosition().latitude - place[0]) < 1e-6
                        && Math.abs(pin.getPosition().longitude - place[1]) < 1e-6) {
                    found++;
                }
            }
            assertEquals(1, found);
        }
    }

    @Test
    public void rotatingAfterAResumeClearedThePinsKeepsTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        addTaggedPage(context, "trip.spd", 0, 37.5665, 126.978, "Seoul");
        // Started directly with the same extra the home menu sets, skipping the home screen.
        Intent intent = new Intent(context, ViewByActivity.class)
                .putExtra("ViewByType", FileInfo.ViewByType.VIEW_BY_TYPE_LOCATION);
        ActivityController<ViewByActivity> screen = Robolectric.buildActivity(ViewByActivity.class, intent).setup();
        ViewByLocationsFragment fragment = (ViewByLocationsFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("ViewByLocation");
        SupportMapFragment mapFragment = (SupportMapFragment) fragment.getChildFragmentManager()
                .findFragmentById(R.id.fragment_viewby_locations);
        GoogleMap map = mapFragment.getMap();
        long end = System.currentTimeMillis() + 10000;
        // Waits for the first marker, since the tap below needs a pin position.
        while (map.getMarkers().isEmpty() && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        // Tap the pin, then leave and come back while the new search has not returned yet.
        Point pin = map.getProjection().toScreenLocation(map.getMarkers().get(0).getPosition());
        long now = SystemClock.uptimeMillis();
        mapFragment.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pin.x, pin.y, 0));
        mapFragment.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, pin.x, pin.y, 0));
        // The tap must open the item list, which shows as the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ViewByLocationsItemListFragment);
        List<Runnable> pending = new ArrayList<Runnable>();
        // Queued tasks go into a list that is never run. The search started by the resume
        // therefore stays pending, with the item list open, when the configuration change arrives.
        ShadowPausedAsyncTask.overrideExecutor(pending::add);
        screen.pause().resume();

        Configuration landscape = new Configuration(context.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Called directly with a landscape copy of the current configuration; the test passes if
        // no exception escapes.
        fragment.onConfigurationChanged(landscape);
    }

    /** A device without Play services: the screen gets no map. */
    @Implements(GooglePlayServicesUtil.class)
    public static class ShadowNoPlayServices {
        /**
         * Replaces the Play services availability check with one that always reports
         * SERVICE_MISSING. The Config line on each test instruments that package so the shadow
         * applies.
         */
        @Implementation
        public static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /**
     * Opens ViewByActivity in location mode with no home screen in front of it.
     */
    private static ViewByActivity openWithoutPlayServices(Context context) {
        Intent intent = new Intent(context, ViewByActivity.class)
                .putExtra("ViewByType", FileInfo.ViewByType.VIEW_BY_TYPE_LOCATION);
        return Robolectric.buildActivity(ViewByActivity.class, intent).setup().get();
    }

    @Test
    @Config(shadows = ShadowNoPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
    public void locatedNotesWithoutPlayServicesKeepTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        addTaggedPage(context, "trip.spd", 0, 37.5665, 126.978, "Seoul");
        ViewByActivity activity = openWithoutPlayServices(context);

        // The pages are read by a background task that then posts its result to the main thread.
        long end = System.currentTimeMillis() + 3000;
        // Unlike the other waits, this one runs the full 3 s because there is no marker to stop
        // on. It only checks that the screen has not finished once the task's result is posted.
        while (System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(shadows = ShadowNoPlayServices.class, instrumentedPackages = "com.google.android.gms.common")
    public void aConnectionComingBackWithoutPlayServicesKeepsTheScreen() {
        Context context = RuntimeEnvironment.getApplication();
        // A last known network location at Seoul is set, so lookups on the network provider return
        // it.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(37.5665);
        here.setLongitude(126.978);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        ViewByActivity activity = openWithoutPlayServices(context);

        // Sends a connectivity change broadcast, then runs one pass of the main looper to deliver
        // it. The screen must still be open afterwards.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
    }
}
