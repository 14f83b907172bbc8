package com.samsung.android.snote.control.core.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.WindowManager;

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
    public void wideImageFitsTwoThirdsOfTheDisplayWidth() {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        int limitWidth = size.x / 3 * 2;
        int limitHeight = size.y / 3 * 2;
        // Wider than the width limit and taller than the height limit, but short once scaled to
        // the width limit.
        Bitmap source = Bitmap.createBitmap(limitWidth * 5, limitHeight + 10, Bitmap.Config.ARGB_8888);

        Bitmap fitted = ObjectUtil.changeBitmapToFitAtDev(context, source);

        assertEquals(limitWidth, fitted.getWidth());
        assertEquals((limitHeight + 10) / 5, fitted.getHeight());
    }

    @Test
    public void noCallServiceMeansNoCall() {
        assertFalse(CallStatusChecker.isCalling());
    }
}
