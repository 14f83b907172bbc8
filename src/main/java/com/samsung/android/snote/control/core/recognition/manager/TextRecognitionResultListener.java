/*
 * Handles a finished text recognition. It hides the progress indicator and drops null or empty
 * results. For the text modes, it logs an analytics event, inserts the leading text box into the
 * note while the activity is still alive, and releases the recognition manager.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.app.Activity;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.library.analytics.Analytics;
import com.samsung.android.snote.library.log.Logger;

import java.util.List;

final class TextRecognitionResultListener implements RecognitionResultListener {
    final RecognitionTask manager;

    TextRecognitionResultListener(RecognitionTask manager) {
        this.manager = manager;
    }

    @Override
    public final void onRecognized(List<SpenObjectBase> strokeList) {
        // Dismissed before the empty check, so progress is hidden on failure too.
        manager.dismissProgress();

        if (strokeList == null || strokeList.size() == 0) {
            Logger.warn(this, "resultListener: text recognition failed.");
            return;
        }

        switch(manager.mRecognitionType) {
        case UUID_CHART:
            break;
        case UUID_FORMULA:
            break;
        case UUID_SHAPE:
        case UUID_COMBINATION_SHAPE:
            break;
        case UUID_COMBINATION_TEXT:
        case UUID_TEXT:
            String lang = InputLanguageManager.getCurrentLanguage2();
            String hwrMsg = "HWR_" + lang;
            Analytics.logEvent(manager.mContext, "TR05", "language", hwrMsg);

            if (manager.mContext != null && (Activity) manager.mContext != null
                    && !((Activity) manager.mContext).isFinishing() && !((Activity) manager.mContext).isDestroyed()) {
                // Element 0 is the text box holding the whole recognized string, as built by
                // TextRecognitionEventListener.
                RecognitionTask.handleTextResult(manager, (SpenObjectTextBox) strokeList.get(0));
            }

            // Released whether or not the activity was still alive.
            manager.mRecogManager.release();
            break;
        default:
            break;
        }
    }
}
