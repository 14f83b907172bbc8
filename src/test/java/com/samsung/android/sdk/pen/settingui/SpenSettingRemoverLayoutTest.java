/*
 * Exercises the eraser setting layout attached to a canvas. It checks that its size bar sets a
 * scaled eraser size, that the "cut all" box switches the eraser type and locks the size bar, and
 * that "clear all" calls the listener and hides the layout.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingRemoverInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpenSettingRemoverLayoutTest {
    private SpenSurfaceView mCanvas;
    private SpenSettingRemoverLayout mLayout;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        mCanvas = new SpenSurfaceView(activity);
        container.addView(mCanvas);
        mLayout = new SpenSettingRemoverLayout(activity, "", container);
        container.addView(mLayout);
        mLayout.setCanvasView(mCanvas);
        // The layout is made visible first, so the clear-all test can see it turn GONE.
        mLayout.setVisibility(View.VISIBLE);
    }

    @Test
    public void sizeBarSetsCanvasEraserSize() {
        // The progress is zero-based, so 4 selects step 5.
        mLayout.mCutterSizeSeekBar.setProgress(4);

        // Step 5 of 10, scaled from the standard canvas to this one.
        float expected = 5.0f * mLayout.mCanvasSize / mLayout.mStandardCanvasSize;
        assertEquals(expected, mCanvas.getRemoverSettingInfo().size, 0.001f);
        assertEquals(expected, mLayout.getInfo().size, 0.001f);
    }

    @Test
    public void eraseWholeStrokesSetsTypeAndLocksSize() {
        // One click checks the box, which selects whole-stroke erasing on the canvas.
        mLayout.mCutterAllCheckBox.performClick();

        assertEquals(SpenSettingRemoverInfo.CUTTER_TYPE_CUT_ALL, mCanvas.getRemoverSettingInfo().type);
        // A whole-stroke eraser has no size, so the size bar must be disabled.
        assertFalse(mLayout.mCutterSizeSeekBar.isEnabled());
    }

    @Test
    public void clearAllTellsListenerAndHides() {
        final int[] cleared = { 0 };
        mLayout.setRemoverListener(new SpenSettingRemoverLayout.EventListener() {
            @Override
            public void onClearAll() {
                cleared[0]++;
            }
        });
        // Child 1 of the layout is taken as its body, and the clear-all control is that body's
        // last child.
        View body = ((android.view.ViewGroup) mLayout.getChildAt(1));
        android.view.ViewGroup group = (android.view.ViewGroup) body;
        group.getChildAt(group.getChildCount() - 1).performClick();

        // Exactly one onClearAll call per click.
        assertEquals(1, cleared[0]);
        assertEquals(View.GONE, mLayout.getVisibility());
    }
}
