/*
 * Checks with Robolectric that once storage permission is granted, the permission activity starts
 * the quick memo service with the phone numbers extra it was given, and then finishes.
 */
package com.samsung.android.snote.control.ui.quickmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Once storage access is granted the quick memo window opens, with the caller's numbers. */
@RunWith(RobolectricTestRunner.class)
public class QuickMemoPermissionActivityTest {

    @Test
    public void grantOpensQuickMemo() {
        QuickMemoPermissionActivity activity = Robolectric.buildActivity(QuickMemoPermissionActivity.class,
                new Intent().putExtra("phonenumbers", "0101")).setup().get();
        // Delivers the result directly to the callback with request code 253 and one granted read
        // storage permission, so no real permission dialog is needed.
        activity.onRequestPermissionsResult(253, new String[] {"android.permission.READ_EXTERNAL_STORAGE"},
                new int[] {PackageManager.PERMISSION_GRANTED});

        Intent started = null;
        // Scans every started service rather than taking the next one, so another service the
        // activity also starts cannot hide the quick memo one; if several match, the last one
        // wins.
        for (Intent service : shadowOf(activity.getApplication()).getAllStartedServices()) {
            if (service.getComponent().getClassName().endsWith(".QuickMemo_Service")) started = service;
        }
        assertTrue(started != null);
        // The extra must come through unchanged, here the string 0101 set on the launching intent.
        assertEquals("0101", started.getStringExtra("phonenumbers"));
        assertTrue(activity.isFinishing());
    }
}
