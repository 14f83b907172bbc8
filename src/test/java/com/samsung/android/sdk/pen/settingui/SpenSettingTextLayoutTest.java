/*
 * Exercises the text setting layout attached to a canvas. It covers the font-size dropdown, the
 * colour palette driven by keys, the bold and underline style bits, and the alignment buttons. The
 * last test checks that setInfo shows the nearest listed size. Sizes travel to the canvas in
 * pixels, scaled by the screen's shorter side over 360, while the button shows the unscaled
 * number.
 */
package com.samsung.android.sdk.pen.settingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.engine.SpenSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpenSettingTextLayoutTest {
    private SpenSurfaceView mCanvas;
    private SpenSettingTextLayout mLayout;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout container = new RelativeLayout(activity);
        activity.setContentView(container);
        mCanvas = new SpenSurfaceView(activity);
        container.addView(mCanvas);
        mLayout = new SpenSettingTextLayout(activity, "", null, container);
        container.addView(mLayout);
        mLayout.setCanvasView(mCanvas);
        // The layout is made visible before the tests click it.
        mLayout.setVisibility(View.VISIBLE);
    }

    @Test
    public void fontSizeDropdownSetsCanvasTextSize() {
        mLayout.mFontSizeButton.performClick();
        // The size button's click must open the dropdown's popup window.
        assertTrue(mLayout.mFontSizeDropdown.window.isShowing());
        int index = mLayout.mTextFontSizeList.indexOf("24");

        // The item click is called directly, with null parent and view, passing the list index as
        // both position and id.
        mLayout.mFontSizeDropdown.onItemClick(null, null, index, index);

        // The ratio is the shorter screen side over 360. For example, 720 × 1280 gives 2, so "24"
        // becomes 48 px on the canvas.
        float ratio = Math.min(mLayout.localDisplayMetrics.widthPixels, mLayout.localDisplayMetrics.heightPixels) / 360.0f;
        assertEquals(24 * ratio, mCanvas.getTextSettingInfo().size, 0.01f);
        assertEquals("24", mLayout.mFontSizeButton.getText().toString());
        assertEquals(24 * ratio, mLayout.getInfo().size, 0.01f);
    }

    @Test
    public void paletteColourGoesToCanvas() {
        int before = mCanvas.getTextSettingInfo().color;

        // DPAD right moves the palette's focus one cell, and Enter picks that cell. The canvas
        // colour must change and the preview text must show the same colour.
        mLayout.mColorPaletteView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        mLayout.mColorPaletteView.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

        int after = mCanvas.getTextSettingInfo().color;
        assertNotEquals(before, after);
        assertEquals(after, mLayout.mTextPreView.getPreviewTextColor());
    }

    @Test
    public void styleButtonsToggleStyleBits() {
        mLayout.mBoldBtn.performClick();
        mLayout.mUnderlineBtn.performClick();
        // The style bits combine with OR, so bold and underline are both set.
        assertEquals(SpenSettingTextLayout.TEXT_STYLE_BOLD | SpenSettingTextLayout.TEXT_STYLE_UNDERLINE,
                mCanvas.getTextSettingInfo().style);

        mLayout.mBoldBtn.performClick();
        // A second bold click clears only the bold bit and leaves underline set.
        assertEquals(SpenSettingTextLayout.TEXT_STYLE_UNDERLINE, mCanvas.getTextSettingInfo().style);
    }

    @Test
    public void alignButtonsUseCanvasCodes() {
        mLayout.mAlignCenterBtn.performClick();
        // The canvas codes are 2 for centre and 1 for right, not the buttons' left-to-right order.
        assertEquals(2, mCanvas.getTextSettingInfo().align);
        mLayout.mAlignRightBtn.performClick();
        assertEquals(1, mCanvas.getTextSettingInfo().align);
        assertTrue(mLayout.mAlignRightBtn.isSelected());
    }

    @Test
    public void setInfoShowsNearestListedSize() {
        SpenSettingTextInfo info = new SpenSettingTextInfo();
        float ratio = Math.min(mLayout.localDisplayMetrics.widthPixels, mLayout.localDisplayMetrics.heightPixels) / 360.0f;
        // Dividing back by the ratio gives 17.2, and the button is expected to show the listed
        // entry "18".
        info.size = 17.2f * ratio;
        mLayout.setInfo(info);
        assertEquals("18", mLayout.mFontSizeButton.getText().toString());
    }
}
