/*
 * Exercises the pen setting layout wired to a canvas view. Each test starts from an ink pen of
 * size 10 and colour 0xff112233, set on the canvas and then on the layout. Size-bar moves,
 * gradation touches and preset clicks must update both the canvas's pen info and the layout's own
 * info. The tests also cover the listeners the layout calls, the toast shown at the preset limit,
 * and the rejection of null info.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpenSettingPenLayoutTest {
    private static final String INK_PEN = "com.samsung.android.sdk.pen.pen.preload.InkPen";
    // The add-preset button's fixed id.
    private static final int PRESET_ADD_ID = 12070905;

    private SpenSurfaceView mCanvas;
    private SpenSettingPenLayout mLayout;

    /**
     * A fresh activity, container, canvas and layout for every test. setCanvasView comes before
     * setInfo, so the layout already has a canvas to push the info to.
     */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        mCanvas = new SpenSurfaceView(activity);
        container.addView(mCanvas);
        mLayout = new SpenSettingPenLayout(activity, "", container);
        container.addView(mLayout);
        mLayout.setCanvasView(mCanvas);

        SpenSettingPenInfo info = new SpenSettingPenInfo();
        info.name = INK_PEN;
        info.size = 10.0f;
        info.color = 0xff112233;
        mCanvas.setPenSettingInfo(info);
        mLayout.setInfo(info);
    }

    @Test
    public void sizeBarSetsCanvasPenSizeAndTellsListener() {
        // A one-element array, because the anonymous listener cannot assign a local variable.
        final int[] calls = { 0 };
        mLayout.setSeekBarChangeListener(new SpenSettingPenLayout.SeekBarChangeListener() {
            @Override
            public void onProgressChanged() {
                calls[0]++;
            }
        });
        // Ten tenths add exactly one unit of pen size to the current position.
        int progress = mLayout.mPenSizeSeekbar.getProgress() + 10;
        mLayout.mPenSizeSeekbar.setProgress(progress);

        // The bar counts tenths above the pen's minimum, on a 360 base of the canvas size.
        float expected = (progress / 10.0f + mLayout.mMinPensize) * mLayout.mCanvasSize / 360.0f;
        // For example, progress 110, a minimum of 1 and a 720-px canvas give (11 + 1) × 2 = 24.
        assertEquals(expected, mCanvas.getPenSettingInfo().size, 0.001f);
        assertEquals(expected, mLayout.getInfo().size, 0.001f);
        // Only at least one call is required, not an exact count.
        assertTrue(calls[0] > 0);
    }

    @Test
    public void gradationTouchSetsCanvasPenColour() {
        SpenColorGradationView gradation = mLayout.mColorGradationView;
        // The gradation is laid out at 200 × 100 px so that the touch at (50, 75) falls inside it.
        gradation.layout(0, 0, 200, 100);
        long now = SystemClock.uptimeMillis();
        gradation.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 75, 0));

        // The colour keeps the RGB bits from colorAt for that point, and the test expects alpha
        // 0xfe, not 0xff.
        int expected = 0xfe000000 | (SpenColorGradationView.colorAt(50, 75, 200, 100) & 0xffffff);
        assertEquals(expected, mCanvas.getPenSettingInfo().color);
        assertEquals(expected, mLayout.getInfo().color);
    }

    @Test
    public void addPresetStoresCurrentPenOnceAndTellsListener() {
        final List<SpenSettingPenInfo> added = new ArrayList<SpenSettingPenInfo>();
        mLayout.setPresetListener(new SpenSettingPenLayout.PresetListener() {
            @Override
            public void onAdded(SpenSettingPenInfo info) {
                added.add(info);
            }

            @Override
            public void onDeleted(int index) {
            }

            @Override
            public void onSelected(int index) {
            }
        });
        int before = mLayout.getPenPresetInfoList().size();
        mLayout.findViewById(PRESET_ADD_ID).performClick();
        // An equal preset is not stored twice.
        mLayout.findViewById(PRESET_ADD_ID).performClick();

        // The listener hears only the first add, and the list grows by one. A second click with an
        // equal pen is therefore dropped.
        assertEquals(1, added.size());
        List<SpenPenPresetInfo> presets = mLayout.getPenPresetInfoList();
        assertEquals(before + 1, presets.size());
        SpenPenPresetInfo preset = presets.get(presets.size() - 1);
        assertEquals(INK_PEN, preset.getPenName());
        // The stored preset carries the layout's current pen size.
        assertEquals(mLayout.getInfo().size, preset.getPenSize(), 0.001f);
    }

    @Test
    public void sizeBarKeepsPlusAndMinusIconsOpaque() {
        SeekBar bar = mLayout.mPenSizeSeekbar;
        // Progress 1 and then 2 both stay away from the bar's ends.
        bar.setProgress(1);
        bar.setProgress(2);

        // Away from both ends the buttons' images stay fully opaque.
        assertEquals(255, mLayout.mPenSizeSeekbarView.mPlusButton.getImageAlpha());
        assertEquals(255, mLayout.mPenSizeSeekbarView.mMinusButton.getImageAlpha());
    }

    @Test
    public void addPresetAtLimitShowsMaximumToast() {
        // With a limit of 1, the first click fills the list and the second one must show the
        // toast, whose text names the limit.
        mLayout.setMaxPresetItem(1);
        try {
            View add = mLayout.findViewById(PRESET_ADD_ID);
            add.performClick();
            add.performClick();

            assertEquals("Maximum number of presets (1) reached", ShadowToast.getTextOfLatestToast());
        } finally {
            // The limit goes back to 9 in a finally block, so it is reset even when an assertion
            // fails.
            mLayout.setMaxPresetItem(9);
        }
    }

    /**
     * setInfo must reject null with IllegalArgumentException rather than keep it.
     */
    @Test(expected = IllegalArgumentException.class)
    public void setInfoRefusesMissingInfo() {
        mLayout.setInfo(null);
    }
}
