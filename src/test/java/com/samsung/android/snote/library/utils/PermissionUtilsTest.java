/*
 * Runs PermissionPopupActivity through Robolectric, denies the storage permission it requests and
 * then cancels the dialog that PermissionUtils shows, checking the static state PermissionUtils
 * keeps.
 */
package com.samsung.android.snote.library.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.samsung.android.snote.control.ui.commom.PermissionPopupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    /**
     * Without storage access the popup asks the system under 253; once the system no longer asks,
     * the app's own dialog offers the settings, and cancelling it marks the permission denied and
     * closes the popup.
     */
    @Test
    public void popupAsksThenOffersSettingsAfterDenial() {
        PermissionPopupActivity activity = Robolectric.buildActivity(PermissionPopupActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(253, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);

        // Robolectric does not answer permission requests itself, so the denial is fed back by
        // hand under the same request code.
        activity.onRequestPermissionsResult(253, request.requestedPermissions,
                new int[] { PackageManager.PERMISSION_DENIED });
        assertTrue(PermissionUtils.isPopupShowing());

        // permissionDialog is a static field, so it holds the dialog raised by the denial above.
        PermissionUtils.permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work posted by the click before the denied flag and the finishing state are
        // read.
        ShadowLooper.idleMainLooper();
        assertTrue(PermissionUtils.isDenied());
        assertTrue(activity.isFinishing());
    }
}
