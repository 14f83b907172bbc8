/*
 * Handles a broadcast result for a pending text request. When the "caller" extra equals the
 * controller's pendingText and result_code is 1, lastObject's text is replaced by target_text and
 * the canvas refreshed. Any matching broadcast, applied or not, unregisters
 * controller.resultReceiver.
 */
package com.samsung.android.snote.control.core.clipboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.pen.document.SpenObjectTextBox;

final class TextResultReceiver extends BroadcastReceiver {
    final ObjectManager controller;

    TextResultReceiver(ObjectManager controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String caller = intent.getStringExtra("caller");

        // Only results addressed to the pending caller are handled
        if (controller.pendingText != null && caller != null && caller.equals(controller.pendingText)) {
            // A missing result_code reads as 0, so the text is left unchanged.
            int result = intent.getIntExtra("result_code", 0);

            if (result == 1) {
                SpenObjectTextBox textBox = (SpenObjectTextBox) controller.lastObject;
                String replaceText = intent.getStringExtra("target_text");

                if (replaceText != null) {
                    textBox.setText(replaceText);
                    // Places the cursor after the new text: "abc" puts it at 3.
                    textBox.setCursorPos(replaceText.length());

                    controller.noteHelper.refreshCanvas();
                }
            }

            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is caught and logged so a repeated broadcast does not crash.
                controller.context.unregisterReceiver(controller.resultReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
