/*
 * Checks that copied objects live in storage shared by every ObjectClipboard instance and are
 * reported only while the static enabled flag is on.
 */
package com.samsung.android.snote.control.core.clipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectClipboardTest {

    /** Copied objects are shared by every clipboard, and count only once the clipboard is enabled. */
    @Test
    public void copiedObjectsAreSharedAndOfferedOnlyWhenEnabled() {
        ObjectClipboard copySide = new ObjectClipboard();
        // The flag and the contents are static, so both are reset first to avoid leftovers from
        // other tests.
        ObjectClipboard.setEnabled(false);
        ObjectClipboard.clear();
        SpenObjectStroke stroke = new SpenObjectStroke();
        SpenObjectTextBox text = new SpenObjectTextBox("memo");
        copySide.add2(stroke);
        copySide.add2(text);

        // Two objects are held, yet hasObjects is false while the clipboard is disabled.
        assertFalse(ObjectClipboard.hasObjects());
        ObjectClipboard.setEnabled(true);
        // A new instance neither clears nor hides what the first instance added.
        ObjectClipboard pasteSide = new ObjectClipboard();
        assertTrue(ObjectClipboard.hasObjects());
        assertEquals(2, ObjectClipboard.getObjectList().size());
        // Objects keep the order in which they were added.
        assertSame(stroke, ObjectClipboard.getObjectList().get(0));

        ObjectClipboard.clear();
        assertFalse(ObjectClipboard.hasObjects());
    }
}
