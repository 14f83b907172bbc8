/*
 * Selects the given text inside the text box picked in the note, for editing. It reads the object
 * and ObjectManager that TextActionDialog.newInstance stored in static fields. It reselects the
 * box so a text control is in place, then marks the matching range as the selection.
 */
package com.samsung.android.snote.control.ui.note.actions;

import android.app.Activity;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.R;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;

final class SelectTextAction extends ActionItem {
    SelectTextAction(int resId) {
        super(R.string.string_select_text);
    }

    @Override
    public final void execute(Activity activity, String text) {
        ObjectManager controller = TextActionDialog.noteController;
        Object selectedObj = TextActionDialog.selectedObject;
        if (selectedObj != null && selectedObj instanceof SpenObjectTextBox) {
            SpenObjectTextBox obj = (SpenObjectTextBox) selectedObj;
            String objText = obj.getText();
            // Returns silently when the box has no text or does not contain the string.
            if (objText == null || objText.indexOf(text) == -1) {
                return;
            }

            // Only the first occurrence is selected; for example "ab" in "xabab" gives the range 1
            // to 3.
            int selStart = objText.indexOf(text);
            int selEnd = selStart + text.length();
            controller.setSelectedObject((SpenObjectBase) obj);
            controller.reselectObjects();
            controller.noteHelper.refreshCanvas();

            // Read after reselecting and refreshing, so it belongs to the box just selected.
            SpenControlBase control = controller.getCurrentControl();
            if (control != null && control instanceof SpenControlTextBox) {
                SpenControlTextBox textControl = (SpenControlTextBox) control;
                textControl.setEditable(true);
                textControl.setSelection(selStart, selEnd);
                controller.noteHelper.refreshCanvas();
            }
        }
    }
}
