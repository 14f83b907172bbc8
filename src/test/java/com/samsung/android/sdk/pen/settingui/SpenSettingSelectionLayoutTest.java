/*
 * Clicks the selection layout's two type buttons and checks that the canvas's selection type, and
 * the layout's own info, follow each click.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpenSettingSelectionLayoutTest {
    @Test
    public void typeButtonsSetCanvasSelectionType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        SpenSurfaceView canvas = new SpenSurfaceView(activity);
        container.addView(canvas);
        SpenSettingSelectionLayout layout = new SpenSettingSelectionLayout(activity, "", container);
        container.addView(layout);
        layout.setCanvasView(canvas);

        // The body holds the lasso button, then the rectangle button.
        ViewGroup body = (ViewGroup) layout.getChildAt(1);
        // The rectangle button selects type 1 on the canvas and in the layout's info.
        body.getChildAt(1).performClick();
        assertEquals(1, canvas.getSelectionSettingInfo().type);
        assertEquals(1, layout.getInfo().type);

        // Going back to the lasso button sets type 0 again.
        body.getChildAt(0).performClick();
        assertEquals(0, canvas.getSelectionSettingInfo().type);
    }
}
