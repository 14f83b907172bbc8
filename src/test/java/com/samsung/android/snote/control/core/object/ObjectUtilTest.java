package com.samsung.android.snote.control.core.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image inserted from a file is scaled by the resize rate that the settings screen saves. */
@RunWith(RobolectricTestRunner.class)
public class ObjectUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void insertedImageTakesTheSavedResizeRate() {
        ObjectUtil.setImageResizeDiscuss(context, false);
        ObjectUtil.setImageResizeRate(context, 30);
        assertEquals(30, ObjectUtil.getImageResizeRate(context));

        Bitmap source = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        Bitmap resized = ObjectUtil.getSettingResizedImageFromBitmap(source, context);

        // 30 is a share of the area: each side is scaled by sqrt(0.3).
        assertEquals(547, resized.getWidth());
        assertEquals(438, resized.getHeight());
        assertFalse(source.isRecycled());
    }

    @Test
    public void defaultRateKeepsTheImage() {
        ObjectUtil.setImageResizeDiscuss(context, false);
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

        assertEquals(100, ObjectUtil.getImageResizeRate(context));
        assertSame(source, ObjectUtil.getSettingResizedImageFromBitmap(source, context));
    }

    @Test
    public void noCallServiceMeansNoCall() {
        assertFalse(CallStatusChecker.isCalling());
    }
}
