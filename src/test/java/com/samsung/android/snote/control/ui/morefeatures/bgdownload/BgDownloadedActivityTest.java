/*
 * Puts one empty preview file in the portrait preview folder and opens the downloaded-backgrounds
 * screen with mode false, which lists it in the portrait grid. It then enters select mode, checks
 * the item and asks to delete twice. The first dialog is cancelled and the file must remain; the
 * second is confirmed and the file must be gone. The looper is idled after each button so the
 * dialog's result is handled before the file is checked.
 */
package com.samsung.android.snote.control.ui.morefeatures.bgdownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;

import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.background.BackgroundPaths;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The downloaded backgrounds screen (as More Features opens it) deletes a chosen image only once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class BgDownloadedActivityTest {

    @Test
    public void deleteAsksFirstAndCancelKeepsTheImage() throws Exception {
        File preview = new File(BackgroundPaths.previewPortDir, "BGPR_7.png");
        preview.getParentFile().mkdirs();
        preview.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BgDownloadedActivity.class).putExtra("mode", false);
        BgDownloadedActivity activity = Robolectric.buildActivity(BgDownloadedActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.template_portrait_grid);
        assertEquals(1, grid.getAdapter().getCount());

        Shadows.shadowOf(activity).clickMenuItem(R.id.template_select);
        grid.setItemChecked(0, true);
        Shadows.shadowOf(activity).clickMenuItem(R.id.template_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(preview.exists());

        // Nothing is checked again before this second delete; the test expects the earlier choice
        // to still apply after the cancel.
        Shadows.shadowOf(activity).clickMenuItem(R.id.template_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(preview.exists());
    }
}
