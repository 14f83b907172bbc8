/*
 * Checks that the app's resources resolve at runtime under Robolectric: the package name, the
 * app_name text looked up both through R and through a literal id, and the entry name that
 * R.string.app_name maps back to.
 */
package com.samsung.android.snote;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The packaged resources load under the ids that R.java gives them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void stringResolvesUnderTheIdFromR() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.samsung.android.snote", context.getPackageName());
        assertEquals(context.getString(R.string.app_name),
                context.getResources().getText(2131558403).toString());
        assertEquals("app_name", context.getResources().getResourceEntryName(R.string.app_name));
    }
}
