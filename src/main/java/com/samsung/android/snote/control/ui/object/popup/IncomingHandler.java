/*
 * Receives the contouring service's replies through the messenger that the fragment passes as
 * replyTo. A message with what 3 carries an intermediate progress rate, which is rescaled onto the
 * dialog. A message with what 1 carries the final result, which goes to substituteWithStrokes.
 * After a cancel, the content of both is ignored, and every handled reply ends with deferRemoval.
 */
package com.samsung.android.snote.control.ui.object.popup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.samsung.android.snote.library.log.Logger;

import java.lang.ref.WeakReference;

final class IncomingHandler extends Handler {

    private final WeakReference<ContouringFragment> fragmentRef;

    public IncomingHandler(ContouringFragment fragment) {
        super();
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final void handleMessage(Message message) {
        // Replies that arrive after the fragment is gone are ignored.
        ContouringFragment fragment = this.fragmentRef.get();
        if(fragment == null) {
            return;
        }
        switch(message.what) {
            case 1: 
            case 3: {
                // After a cancel the result is dropped, but removal is still deferred if the
                // fragment is paused.
                if(fragment.bIsCanceld) {
                    Logger.debug("SnapNote", "IncomingHandler:handleMessage - canceled");
                    fragment.deferRemoval();
                }
                else {
                    Bundle data = message.getData();
                    Intent resultIntent = new Intent();
                    // Copying the bundle into an intent lets substituteWithStrokes handle it the
                    // same way as an activity result.
                    resultIntent.putExtras(data);
                    if(message.what != 3) {
                        Logger.warn("SnapNote", "== SNAPNOTE_END_CONTOURING_SERVICE ==");
                        fragment.substituteWithStrokes(resultIntent);
                    }
                    else {
                        Logger.warn("SnapNote", "== SNAPNOTE_UPDATE_CONTOURING_SERVICE ==");
                        Logger.debug(fragment, "updateIntermediateProgress()");
                        float progressRate = resultIntent.getFloatExtra("progress_rate", -1f);
                        // A negative rate, including the -1 default when the extra is absent, is
                        // only logged and is still mapped, giving round(-0.81) + 2 = 1.
                        if(progressRate < 0f) {
                            Logger.warn("SnapNote", "invalid progress delta");
                        }

                        // The service's 0-100 rate is mapped onto the 2-83 range of the dialog.
                        Logger.debug("SnapNote", "Progress update: " + progressRate + " %");
                        Logger.debug("SnapNote", "Progress update: mapped to " + (Math.round(0.81f * progressRate) + 2) + " %");
                        // For example, a rate of 50 maps to round(40.5) + 2 = 43, and a rate of
                        // 100 maps to 83, the value substituteWithStrokes sets before insertion.
                        fragment.objectManager.updateContouringProgress(Math.round(0.81f * progressRate) + 2);
                    }

                    // Runs after each handled reply, so a reply that arrives while the fragment is
                    // paused leads to removal on resume.
                    fragment.deferRemoval();
                }

                break;
            }
            default: {
                super.handleMessage(message);
                break;
            }
        }
    }
}
