/*
 * Receives handwriting recognition results. A non-empty list passes its first object, cast to a
 * text box, to parseRecognizedText; a null or empty list counts as a failure.
 */
package com.samsung.android.snote.control.ui.quickmemo.service;

import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.R;

import java.util.List;

final class TextRecognitionListener implements com.samsung.android.snote.control.core.recognition.manager.RecognitionResultListener
{
    TextRecognitionListener(QuickMemo_Service service)
    {
        this.service = service;
    }

    @Override
    public final void onRecognized(List<SpenObjectBase> list)
    {
        if (list != null
                && list.size() != 0)
        {
            // Only the first element is used, and it must be a text box, since the cast throws for
            // any other object type.
            service.parseRecognizedText((SpenObjectTextBox)list.get(0));
        } else
        {
            Log.e("QuickMemo", "resultListener: text recognition failed.");
            Toast.makeText(new ContextThemeWrapper(service.context, android.R.style.Theme_DeviceDefault_Light), R.string.recognition_failed, Toast.LENGTH_LONG).show();
            // Failure resets state so the user can try again: recognizeFlag is set, the recognize
            // and link pending flags are cleared, and a progress dialog that is showing gets
            // dismissed.
            service.recognizeFlag = true;
            service.recognizePending = false;
            service.linkPending = false;
            if (service.progressDialog != null
                    && service.progressDialog.isShowing())
                service.progressDialog.dismiss();
        }
    }

    final QuickMemo_Service service;
}
