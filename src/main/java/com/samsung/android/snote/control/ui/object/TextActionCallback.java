/*
 * Runs a text action chosen by index against the current text box of the fragment's ObjectManager
 * and reports whether the action counts as applied. The selected text is read once from the
 * current control when it is a SpenControlTextBox and otherwise stays null. Depending on the
 * index, that text is copied to the clipboard, shared, looked up in a dictionary or sent to a
 * translator. getText supplies the clipboard text from the fragment's callback listener.
 */
package com.samsung.android.snote.control.ui.object;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.samsung.android.sdk.pen.engine.SpenControlBase;
import com.samsung.android.sdk.pen.engine.SpenControlTextBox;
import com.samsung.android.snote.control.core.clipboard.MenuProvider;
import com.samsung.android.snote.control.core.clipboard.ObjectManager;
import com.samsung.android.snote.control.core.sound.FeedbackPlayer;
import com.samsung.android.snote.control.core.init.MultiWindowUtils;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.appinfo.tables.ByteTableOne;
import com.samsung.android.snote.library.appinfo.tables.ByteTableTwo;

final class TextActionCallback implements MenuProvider {
    final InsertObjectFragment owner;

    TextActionCallback(InsertObjectFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean canApply(int index) {
        Intent over;
        // Only indices 0 to 3 can make this true; indices 4 to 7 return false even when they start
        // an activity or broadcast.
        boolean canApply = false;
        ObjectManager menuProvider = this.owner.noteControl;
        int actionId = index;
        String selectedContent = null;
        SpenControlBase control = menuProvider.getCurrentControl();
        if (control != null && (control instanceof SpenControlTextBox)) {
            // getText(true) supplies the text for every later case; a non-text control leaves it
            // null, which blocks the copy cases and puts null into the share, dictionary and
            // translate extras.
            selectedContent = ((SpenControlTextBox) control).getText(true);
        }
        switch (actionId) {
            case 0:
                canApply = true;
                break;
            case 1:
                // Copying needs both clipboard permission from the callback listener and some
                // selected text; otherwise nothing is copied and false is returned.
                if (this.owner.callbackListener.isClipboardAllowed(true) && selectedContent != null) {
                    this.owner.callbackListener.copyText(selectedContent);
                    canApply = true;
                }
                break;
            case 2:
                // Haptic feedback fires first, whether or not the copy below succeeds; the copy
                // rule is the same as in case 1.
                FeedbackPlayer.vibrate(this.owner.hostActivity, ByteTableOne.data);
                if (this.owner.callbackListener.isClipboardAllowed(true) && selectedContent != null) {
                    this.owner.callbackListener.copyText(selectedContent);
                    canApply = true;
                }
                break;
            case 3:
                // Plays feedback only and always reports success.
                FeedbackPlayer.vibrate(this.owner.hostActivity, ByteTableTwo.data);
                canApply = true;
                break;
            case 4:
                // Delegates to the callback listener and still returns false.
                this.owner.callbackListener.requestData(2);
                break;
            case 5:
                // With no app able to handle ACTION_SEND for text, the exception is printed and
                // the action does nothing.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/*");
                intent.putExtra("android.intent.extra.TEXT", selectedContent);
                try {
                    this.owner.startActivity(intent);
                    break;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            case 6:
                ObjectManager objManager = this.owner.noteControl;
                SpenControlTextBox control2 = (SpenControlTextBox) objManager.getCurrentControl();
                if (control2 != null) {
                    // The selection collapses to the cursor position before the lookup, so the
                    // text box no longer shows a highlighted range.
                    int selectionStart = control2.getCursorPos();
                    control2.setSelection(selectionStart, selectionStart);
                }
                over = new Intent("com.sec.android.app.dictionary.SEARCH");
                // Only one path runs: in multi-window mode the dictionary starts as an activity in
                // a new task, and otherwise the intent is broadcast below; both branches break
                // before reaching the other.
                if (MultiWindowUtils.isMultiWindow2(this.owner.hostActivity)) {
                    // FLAG_ACTIVITY_NEW_TASK
                    over.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    over.putExtra("keyword", selectedContent);
                    try {
                        this.owner.startActivity(over);
                        break;
                    } catch (ActivityNotFoundException e2) {
                        Logger.debug(this, "onSelected(), no dictionary package found");
                        break;
                    }
                }
                // FLAG_INCLUDE_STOPPED_PACKAGES
                over.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach receivers in apps
                // that are in the stopped state.
                over.putExtra("keyword", selectedContent);
                over.putExtra("force", "true");
                this.owner.getHostActivity().sendBroadcast(over);
                break;
            case 7:
                over = new Intent();
                over.setAction("com.sec.android.app.translator.TRANSLATE");
                over.putExtra("mode", "input");
                over.putExtra("source_text", selectedContent);
                over.putExtra("auto_start_translation", true);
                try {
                    // Started for a result, so the reply comes back to the fragment's
                    // onActivityResult with request code 35.
                    this.owner.startActivityForResult(over, 35);
                    break;
                } catch (ActivityNotFoundException e3) {
                    e3.printStackTrace();
                    break;
                }
            default:
                break;
        }
        return canApply;
    }

    @Override
    public final String getText() {
        // Reads the clipboard through the callback listener rather than from the text box.
        return this.owner.callbackListener.getClipboardText();
    }
}
