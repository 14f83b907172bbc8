/*
 * Checks the text box control on a canvas. Once made editable, it puts an editing view into the
 * canvas's parent layout, and that view's input connection edits the box's text at its cursor. A
 * selection is replaced by appended text. A text setting that is read, changed in one field and
 * written back keeps its other fields. Each test builds its own activity, note and page.
 */
package com.samsung.android.sdk.pen.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import com.samsung.android.sdk.pen.SpenSettingTextInfo;
import com.samsung.android.sdk.pen.document.SpenNoteDoc;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.document.SpenPageDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpenControlTextBoxTest {
    @Test
    public void keyboardTypesIntoTheEditedTextBoxAtItsCursor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        SpenSurfaceView view = new SpenSurfaceView(activity);
        layout.addView(view);
        activity.setContentView(layout);
        // Laid out by hand at 400 by 500, the same size as the page.
        view.layout(0, 0, 400, 500);
        SpenPageDoc page = new SpenNoteDoc(activity, 400, 500).appendPage();
        view.setPageDoc(page, true);
        SpenObjectTextBox box = new SpenObjectTextBox("Hello");
        box.setRect(new RectF(10, 10, 300, 100), true);
        box.setCursorPos(5);
        page.appendObject(box);

        SpenControlTextBox control = new SpenControlTextBox(activity, page);
        control.setObject(box);
        view.setControl(control);
        // The SpenTextBox child is looked for only after setEditable(true); the loop keeps the
        // last one found in the frame.
        control.setEditable(true);

        SpenTextBox textBox = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof SpenTextBox) {
                textBox = (SpenTextBox) child;
            }
        }
        assertNotNull(textBox);
        // commitText inserts at the cursor, 5: "Hello" plus " world", and the cursor moves past
        // the 6 new chars to 11.
        InputConnection input = textBox.onCreateInputConnection(new EditorInfo());
        input.commitText(" world", 1);
        assertEquals("Hello world", box.getText());
        assertEquals(11, box.getCursorPos());

        // Deletes the 6 chars before the cursor at 11, which are " world".
        input.deleteSurroundingText(6, 0);
        assertEquals("Hello", box.getText());

        // The selection 0..5 covers all of "Hello", so appendText replaces it rather than adding
        // to it.
        control.setSelection(0, 5);
        control.appendText("Bye");
        assertEquals("Bye", box.getText());
        assertEquals("Bye", control.getText(false));
    }

    /** A text setting read from the box, changed in one field and written back keeps the box's line spacing. */
    @Test
    public void textSettingWrittenBackKeepsTheLineSpacing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpenPageDoc page = new SpenNoteDoc(activity, 400, 500).appendPage();
        SpenObjectTextBox box = new SpenObjectTextBox("Hello");
        box.setRect(new RectF(10, 10, 300, 100), true);
        page.appendObject(box);
        SpenControlTextBox control = new SpenControlTextBox(activity, page);
        control.setObject(box);
        SpenSettingTextInfo info = control.getTextSettingInfo();
        // Line spacing is set to 40 pixels and written back first; the second round changes only
        // the size.
        info.lineSpacingType = SpenObjectTextBox.LINE_SPACING_PIXEL;
        info.lineSpacing = 40.0f;
        control.setTextSettingInfo(info);

        info = control.getTextSettingInfo();
        info.size = 30.0f;
        control.setTextSettingInfo(info);

        SpenObjectTextBox.LineSpacingParagraphInfo spacing = null;
        // Keeps the last line spacing paragraph the box holds.
        for (SpenObjectTextBox.TextParagraphInfo paragraph : box.getParagraph()) {
            if (paragraph instanceof SpenObjectTextBox.LineSpacingParagraphInfo) {
                spacing = (SpenObjectTextBox.LineSpacingParagraphInfo) paragraph;
            }
        }
        assertEquals(30.0f, box.getFontSize(), 0.0f);
        assertEquals(SpenObjectTextBox.LINE_SPACING_PIXEL, spacing.type);
        assertEquals(40.0f, spacing.lineSpacing, 0.0f);
    }
}
