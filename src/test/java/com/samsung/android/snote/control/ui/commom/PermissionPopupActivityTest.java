package com.samsung.android.snote.control.ui.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.samsung.android.snote.library.utils.PermissionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The permission popup asks for storage; a denial brings the app's own dialog, whose cancel closes the popup. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPopupActivityTest {

    @Test
    public void deniedThenCancelledClosesThePopup() {
        PermissionPopupActivity activity = Robolectric.buildActivity(PermissionPopupActivity.class).setup().get();
        String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);

        activity.onRequestPermissionsResult(PermissionUtils.REQUEST_CODE_DEFAULT, asked,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(PermissionUtils.isPopupShowing());
        assertFalse(activity.isFinishing());
        PermissionUtils.permissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertTrue(PermissionUtils.isDenied());
    }
}
