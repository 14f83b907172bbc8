package com.samsung.android.snote.control.ui.commom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.samsung.android.snote.control.ui.filemanager.MainHomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A screen behind the storage permission hands over to the permission popup when it is denied. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Before
    public void setUp() {
        MainHomeActivity.permissionPopupShown = false;
    }

    @Test
    public void deniedStoragePermissionOpensThePopupAndFinishes() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).create().get();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionPopupActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The first popup keeps the task; a later one clears it.
        assertEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertTrue(activity.isFinishing());
        assertTrue(MainHomeActivity.permissionPopupShown);

        PermissionActivity again = Robolectric.buildActivity(PermissionActivity.class).create().get();
        Intent second = Shadows.shadowOf(again).getNextStartedActivity();
        assertTrue((second.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void grantedStoragePermissionShowsTheScreen() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertFalse(MainHomeActivity.permissionPopupShown);
    }
}
