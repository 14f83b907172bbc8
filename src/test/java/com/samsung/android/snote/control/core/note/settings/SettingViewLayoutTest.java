/*
 * Builds SettingViewLayout on a new surface view and checks pen switching through replacePenInfo.
 * A second instance built afterwards shows whether the change was stored beyond the first
 * instance.
 */
package com.samsung.android.snote.control.core.note.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.samsung.android.sdk.pen.SpenSettingPenInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingViewLayoutTest {

    /**
     * Each call makes a new layout on a new surface view, so state seen through a second call is
     * not held in the first object.
     */
    private static SettingViewLayout newCanvasSettings(Context context) {
        return new SettingViewLayout(context, new SpenSurfaceView(context));
    }

    /** A pen picked with another colour and size becomes current and is what the next canvas opens with. */
    @Test
    public void chosenPenTypeSizeAndColourAreAppliedAndKept() {
        Context context = RuntimeEnvironment.getApplication();
        SettingViewLayout settings = newCanvasSettings(context);
        SpenSettingPenInfo current = settings.getCurrentAppPenInfo();
        SpenSettingPenInfo other = null;
        // Takes the first catalogue pen whose name differs from the current one and works on the
        // copy that copyPenInfo returns.
        for (SpenSettingPenInfo info : settings.settings.penSettings) {
            if (!info.name.equals(current.name)) {
                other = PenToolSettings.copyPenInfo(info);
                break;
            }
        }
        other.color = 0xFF1E6FD9;
        other.size = 42f;

        settings.replacePenInfo(other);

        assertEquals(other.name, settings.getCurrentAppPenInfo().name);
        // A new layout reporting the same name, colour and size shows that the choice outlived the
        // first layout.
        SpenSettingPenInfo reopened = newCanvasSettings(context).getCurrentAppPenInfo();
        assertEquals(other.name, reopened.name);
        assertEquals(0xFF1E6FD9, reopened.color);
        assertEquals(42f, reopened.size, 0.001f);
    }

    /** A pen name that is not in the catalogue changes nothing. */
    @Test
    public void unknownPenIsNotApplied() {
        Context context = RuntimeEnvironment.getApplication();
        SettingViewLayout settings = newCanvasSettings(context);
        SpenSettingPenInfo before = PenToolSettings.copyPenInfo(settings.getCurrentAppPenInfo());
        SpenSettingPenInfo unknown = PenToolSettings.copyPenInfo(before);
        // Any name missing from penSettings counts as unknown. The green colour lets the test see
        // whether any part of this copy was applied.
        unknown.name = "com.example.NoSuchPen";
        unknown.color = 0xFF00FF00;

        settings.replacePenInfo(unknown);

        SpenSettingPenInfo after = newCanvasSettings(context).getCurrentAppPenInfo();
        assertEquals(before.name, after.name);
        assertNotEquals(0xFF00FF00, after.color);
    }
}
