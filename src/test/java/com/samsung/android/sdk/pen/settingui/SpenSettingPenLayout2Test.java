/*
 * Presses the plus button of the second pen setting layout and checks that the seek bar, the
 * canvas pen size and the size label all move by one step.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpenSettingPenLayout2Test {
    @Test
    public void plusButtonRaisesCanvasPenSizeByOneStep() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        SpenSurfaceView canvas = new SpenSurfaceView(activity);
        container.addView(canvas);
        SpenSettingPenLayout2 layout = new SpenSettingPenLayout2(activity, "", container, 1.0f);
        container.addView(layout);
        layout.setCanvasView(canvas);
        SpenSettingPenInfo info = new SpenSettingPenInfo();
        info.name = "com.samsung.android.sdk.pen.pen.preload.InkPen";
        info.size = 10.0f;
        // The canvas gets the info before the layout does, and the pen name chooses the plug-in
        // entry whose minimum size the assertions read.
        canvas.setPenSettingInfo(info);
        layout.setInfo(info);
        int progress = layout.mPenSizeSeekbar.getProgress();

        layout.mPenSizePlusButton.performClick();

        float min = layout.mPenPluginInfoList.get(layout.mPenNameIndex).getPenPluginObject().getMinSettingValue();
        assertEquals(progress + 1, layout.mPenSizeSeekbar.getProgress());
        // Size = (progress / 10 + min) × canvasSize / 360. For example, progress 50 becomes 51
        // after the click; with min 1 and a 720-px canvas that gives (5.1 + 1) × 2 = 12.2.
        assertEquals(((progress + 1) / 10.0f + min) * layout.mCanvasSize / 360.0f, canvas.getPenSettingInfo().size, 0.001f);
        // The cast applies to min before the multiply, so a fractional minimum is cut first. With
        // min 1 and new progress 51, the label reads 10 + 51 = "61".
        assertEquals(String.valueOf((int) min * 10 + progress + 1), layout.mPenSizeTextView.getText().toString());
    }
}
