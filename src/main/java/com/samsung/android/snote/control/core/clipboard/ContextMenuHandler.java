/*
 * Applies a text-box context menu choice to the ObjectManager's current control, then hides the
 * edit UI. The menu provider gates each id through canApply and supplies the text for id 3. The
 * chosen action may also read menuState or the text box object's "Type" extra, both held on the
 * controller.
 */
package com.samsung.android.snote.control.core.clipboard;

import com.samsung.android.sdk.pen.engine.SpenContextMenu;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.control.core.common.ObjectType;

final class ContextMenuHandler implements SpenContextMenu.ContextMenuListener {
    final ObjectManager controller;

    ContextMenuHandler(ObjectManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onSelected(int selectedMenuId) {
        if (controller.menuProvider != null) {
            // The current control is expected to be a text box; with no control, the method
            // returns before the edit listener is hidden.
            SpenControlTextBox textBox = (SpenControlTextBox) controller.getCurrentControl();

            if (textBox == null) {
                return;
            }

            // Ids the provider rejects, and ids other than 0 to 3, change nothing but still reach
            // the hide call below.
            if (controller.menuProvider.canApply(selectedMenuId)) {
                switch (selectedMenuId) {
                case 0:
                    textBox.selectAllText();
                    break;
                case 1:
                    textBox.removeText();
                    break;
                case 2:
                    // Collapses the selection to a caret at menuState, e.g. 5 gives selection
                    // 5..5.
                    int pos = controller.menuState;
                    textBox.setSelection(pos, pos);
                    break;
                case 3:
                    String text = controller.menuProvider.getText();

                    if (text != null) {
                        // Account-type boxes get only the ImageUtil.extractDigits output, skipped
                        // when null; other boxes get the text through prependSpaceIfNeeded.
                        if (textBox.getObject().getExtraDataInt("Type") == ObjectType.TYPE_TEXT_ACCOUNT.value) {
                            String textdata = ImageUtil.extractDigits(text);

                            if (textdata != null) {
                                textBox.appendText(textdata);
                            }
                        } else {
                            textBox.appendText(ImageUtil.prependSpaceIfNeeded(textBox.getObject(), text, true));
                        }
                    }

                    break;
                }
            }
        }

        if (controller.editListener != null) {
            controller.editListener.hide();
        }
    }
}
