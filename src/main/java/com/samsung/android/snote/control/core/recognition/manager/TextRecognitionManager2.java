/*
 * Feeds pen strokes to a text recognition session and relays its asynchronous result.
 * submitStrokes stores the strokes in a static field, converts them to integer points and commits
 * them. The session then calls TextRecognitionEventListener.onCommit, which reads the stored
 * strokes by index and posts the built objects through the static handler to the static listener.
 * Because handler, listener and strokes are static, the latest setResultListener and submitStrokes
 * calls apply across all instances.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.snote.control.core.note.NoteHelper;
import com.samsung.android.snote.library.recognition.engine.TextRecognitionSession;
import com.samsung.android.snote.library.recognition.utils.Stroke;
import com.samsung.android.snote.library.recognition.utils.StrokeList;
import com.zensatro.im.EventListener;

import java.util.List;

public final class TextRecognitionManager2 implements RecognitionManager {

    static Handler handler = new TextRecognitionHandler();

    static RecognitionResultListener listener;

    static List<SpenObjectBase> strokes;

    TextRecognitionSession recognizer;

    final NoteHelper note;

    /**
     * This initializer runs before the constructor body, so the listener is already non-null when
     * the constructor attaches it.
     */
    private final EventListener eventListener = new TextRecognitionEventListener(this);

    public TextRecognitionManager2(Context context, NoteHelper note) {
        if (this.recognizer == null) {
            this.recognizer = new TextRecognitionSession(context);
        }
        this.note = note;
        if (this.recognizer.recognizer != null && this.eventListener != null) {
            this.recognizer.recognizer.setEventListener(this.eventListener);
        }
    }

    @Override
    public final void setResultListener(RecognitionResultListener listener) {
        TextRecognitionManager2.listener = listener;
    }

    @Override
    public final void setLanguage(String languageCode, String fullLangCode) {
        if (this.recognizer == null) {
            return;
        }

        this.recognizer.setLanguage3(languageCode, fullLangCode);
    }

    @Override
    public final void submitStrokes(List<SpenObjectBase> unrecognizedStrokes) {
        StrokeList strokeList = new StrokeList();

        // Stored before the commit so that onCommit resolves the engine's stroke indices against
        // this same list, in submission order.
        TextRecognitionManager2.strokes = unrecognizedStrokes;

        for (SpenObjectBase obj : unrecognizedStrokes) {
            SpenObjectStroke currentStroke = (SpenObjectStroke) obj;
            PointF[] strokePoints = currentStroke.getPoints();

            Stroke stroke = new Stroke();

            for (int i = 0; i < strokePoints.length; i++) {
                // Coordinates are truncated toward zero, so (12.8, 3.2) becomes (12, 3).
                stroke.addPoint((int) strokePoints[i].x, (int) strokePoints[i].y);
            }

            strokeList.addStroke(stroke);
        }

        this.recognizer.commitStrokes(strokeList);
    }

    /**
     * Empty, because text results arrive asynchronously through the listener rather than in
     * outputList.
     */
    @Override
    public final void recognizeStrokes(List<SpenObjectBase> strokeList, List<SpenObjectBase> outputList) {
    }

    @Override
    public final void release() {
        if (this.recognizer == null) {
            return;
        }

        this.recognizer.release();
        this.recognizer = null;
    }
}
