/*
 * Drives manifest receivers and services the way the platform would, then checks what each leaves
 * behind in the page database, preferences, files or the broadcast log. Asynchronous work is
 * awaited by polling: each round sleeps and idles the main looper so posted work runs, and the
 * loop stops on a sign of completion or after a fixed number of rounds. The shadow geocoder
 * replaces the platform lookup with a fixed answer in the locale test only. The sent helper scans
 * the broadcasts that Robolectric recorded for the application.
 */
package com.samsung.android.snote.control.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.snote.control.core.common.Common;
import com.samsung.android.snote.control.core.init.ResourceInitManager;
import com.samsung.android.snote.control.core.download.http.service.DownloadStatusTypeService;
import com.samsung.android.snote.control.core.messenger.MessengerService;
import com.samsung.android.snote.control.core.resolver.PageDbManager;
import com.samsung.android.snote.control.core.resolver.item.SpdPageInfoItem;
import com.samsung.android.snote.library.plugin.PluginBroadcastReceiver;
import com.samsung.android.snote.library.plugin.montblanc.MontblancHelper;
import com.samsung.android.snote.library.utils.DebugToolReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.zip.ZipFile;

/** Receivers and services of the manifest that the system or another part of the app starts. */
@RunWith(RobolectricTestRunner.class)
public class SystemComponentsTest {

    /** The platform's geocoding service, answering one address for every place. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Ignores the coordinates and max, so every located page gets the same single address and
         * the expected tag can be written out in full.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1 Main St");
            address.setCountryName("Korea");
            return Collections.singletonList(address);
        }
    }

    /**
     * Inserts one page row of the same note file under PATH_FULL_ROOT_NAME; the pages differ only
     * by index, id and coordinates, and the index later picks the slot in the test's tag array.
     */
    private static void addPage(Context context, int index, double lat, double lng) {
        SpdPageInfoItem page = new SpdPageInfoItem();
        page.m_strPath = Common.PATH_FULL_ROOT_NAME + "/trip.spd";
        page.m_nPageIndex = index;
        page.m_strPageId = "trip" + index;
        page.m_dLatitude = lat;
        page.m_dLongitudu = lng;
        PageDbManager.insertPageInfo(context, page);
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void localeChangeRewritesTheAddressesOfLocatedPages() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        addPage(context, 0, 37.5665, 126.978);
        addPage(context, 1, 0, 0);

        // setPackage limits the broadcast to this app's own receivers.
        context.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED).setPackage(context.getPackageName()));
        // Waits at most 200 × 50 ms, about ten seconds; the loop itself asserts nothing, so a
        // timeout shows up as a wrong tag below.
        for (int i = 0; i < 200 && !sent(context, "GeoTag_Update_Complete"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        Cursor pages = PageDbManager.getPageNote(context, Common.PATH_FULL_ROOT_NAME + "/trip.spd");
        // Two slots, one for each page inserted above, filled by page_index.
        String[] tags = new String[2];
        while (pages.moveToNext()) {
            tags[pages.getInt(pages.getColumnIndex("page_index"))] = pages.getString(pages.getColumnIndex("geo_tag"));
        }
        pages.close();
        // This is an exact match, so any change in how the tag is built from an Address fails
        // here.
        assertEquals("1 Main St |Korea||||||", tags[0]);
        // A page at (0, 0) has no location and keeps no address.
        assertNull(tags[1]);
    }

    @Test
    public void montblancPluginInstallMarksTheCoverAttached() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        // The plugin is set up only after the first start's resource copy, which boot runs.
        ResourceInitManager init = ResourceInitManager.getInstance(context);
        // The wait ends once isInited reports the first-start copy as done, or after about ten
        // seconds.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
        for (int i = 0; i < 200 && !init.isInited(context); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Builds a fake installed package whose meta-data carries SNotePluginInfo = montblanc;
        // installPackage makes it visible to package lookups made through this context.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.example.montblanc";
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        plugin.applicationInfo.metaData = new Bundle();
        plugin.applicationInfo.metaData.putString("SNotePluginInfo", "montblanc");
        shadowOf(context.getPackageManager()).installPackage(plugin);

        // Robolectric's manifest filters hold actions only, so the package broadcast is handed over as the system does.
        new PluginBroadcastReceiver().onReceive(context,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + plugin.packageName)));

        assertTrue(MontblancHelper.isCoverAttachedPref(context));
    }

    @Test
    public void debugToolZipsThePreferences() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the probe key is stored before the receiver runs.
        context.getSharedPreferences("debug_probe", Context.MODE_PRIVATE).edit().putString("probe_key", "v").commit();

        new DebugToolReceiver().onReceive(context, new Intent());

        // The \\A delimiter matches only at the start of input, so next() returns the whole zip
        // entry as one token.
        try (ZipFile zip = new ZipFile(new File(context.getExternalFilesDir(null), "preferences.zip"));
             Scanner text = new Scanner(zip.getInputStream(zip.getEntry("preferences.txt"))).useDelimiter("\\A")) {
            // Only the key name is checked, not its value or the file's layout.
            assertTrue(text.next().contains("probe_key"));
        }
    }

    @Test
    public void messengerServiceBroadcastsTheBoundAction() {
        // IndexerService binds with this action when indexing ends, so that search screens refresh.
        Robolectric.buildService(MessengerService.class, new Intent("snote.intent.action.SEARCH_REFRESH")).create().bind();

        // This passes once binding has caused a broadcast with the same action the service was
        // bound with.
        assertTrue(sent(RuntimeEnvironment.getApplication(), "snote.intent.action.SEARCH_REFRESH"));
    }

    @Test
    public void downloadStatusTypeIsStoredAndTheServiceStops() {
        // startCommand(0, 1) passes no flags and start id 1; the service must store the type and
        // stop itself within that call.
        ServiceController<DownloadStatusTypeService> service = Robolectric.buildService(DownloadStatusTypeService.class,
                new Intent().putExtra("download_status_type", 2)).create().startCommand(0, 1);

        Context context = RuntimeEnvironment.getApplication();
        // A default of 0 would hide a missing key, but the expected 2 can only come from the
        // service.
        assertEquals(2, context.getSharedPreferences("download_status", Context.MODE_PRIVATE).getInt("dl_status_type", 0));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void clearedDownloadStatusTypeIsNotReadBack() {
        Robolectric.buildService(DownloadStatusTypeService.class,
                new Intent().putExtra("download_status_type", 2)).create().startCommand(0, 1);
        // A second run passes type 0 after the first run stored 2.
        Robolectric.buildService(DownloadStatusTypeService.class,
                new Intent().putExtra("download_status_type", 0)).create().startCommand(0, 2);

        Context context = RuntimeEnvironment.getApplication();
        // Reading with a default of 0 cannot tell a removed key from a stored 0; the test only
        // proves that the earlier 2 is gone.
        assertEquals(0, context.getSharedPreferences("download_status", Context.MODE_PRIVATE).getInt("dl_status_type", 0));
    }

    /**
     * Returns true on the first recorded broadcast whose action equals the given one; intents with
     * no action never match, since equals(null) is false.
     */
    private static boolean sent(Application context, String action) {
        for (Intent intent : shadowOf(context).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
