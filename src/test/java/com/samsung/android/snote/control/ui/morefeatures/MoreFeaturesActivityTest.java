package com.samsung.android.snote.control.ui.morefeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.background.BackgroundPaths;
import com.samsung.android.snote.control.ui.morefeatures.bgdownload.BgDownloadedActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The More Features list opens the background images: downloaded ones first, else a notice offline. */
@RunWith(RobolectricTestRunner.class)
public class MoreFeaturesActivityTest {

    private void tapBackgroundImages() {
        MoreFeaturesActivity activity = Robolectric.buildActivity(MoreFeaturesActivity.class).create().start().resume().get();
        ListView list = (ListView) activity.findViewById(R.id.features_list_view);
        for (int i = 0; i < list.getCount(); i++) {
            if (((FeatureItem) list.getItemAtPosition(i)).titleRes == R.string.string_background_image) {
                list.getOnItemClickListener().onItemClick(list, null, i, i);
                return;
            }
        }
        throw new AssertionError("no background images entry");
    }

    @After
    public void removeDownloads() {
        File[] files = new File(BackgroundPaths.previewPortDir).listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    @Test
    public void offlineWithNothingDownloadedOnlyShowsANotice() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);

        tapBackgroundImages();

        assertEquals(app.getString(R.string.string_bg_no_network_connection), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void downloadedImagesOpenTheDownloadedScreen() throws Exception {
        File dir = new File(BackgroundPaths.previewPortDir);
        dir.mkdirs();
        new File(dir, "1.png").createNewFile();

        tapBackgroundImages();

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BgDownloadedActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("mode", true));
    }
}
