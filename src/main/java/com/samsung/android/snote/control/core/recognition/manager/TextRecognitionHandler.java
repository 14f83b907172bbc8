/*
 * Delivers posted text recognition results: each message's obj, either a list of note objects or
 * null, goes to the listener stored in TextRecognitionManager2.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.os.Handler;
import android.os.Message;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.snote.library.log.Logger;

import java.util.ArrayList;

final class TextRecognitionHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        Logger.verbose("recognition-TextRecognitionManager", "mRecogHandler.handleMessage()");
        TextRecognitionManager2.listener.onRecognized((ArrayList<SpenObjectBase>) msg.obj);
    }
}
