/*
 * Runs handwritten text recognition through one text recognizer that all instances share through
 * static fields. submitStrokes saves the stroke list, converts the points to integer strokes, adds
 * them to the engine and commits. The engine then calls RecognitionEventListener, which posts a
 * message to RecognitionHandler, which in turn calls the static resultListener. setLanguage
 * chooses the engine language, and release destroys the engine parts and clears the shared
 * recognizer.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.snote.library.recognition.engine.TextRecognizer;
import com.samsung.android.snote.library.recognition.utils.Stroke;
import com.samsung.android.snote.library.recognition.utils.StrokeList;
import com.zensatro.im.EventListener;
import com.zensatro.im.IStroke;

import java.util.List;
import java.util.ListIterator;

public final class TextRecognitionManager implements RecognitionManager {
    private final EventListener eventListener;
    /**
     * Because this field is static, the latest setResultListener call on any instance applies to
     * all of them.
     */
    static RecognitionResultListener resultListener;
    /**
     * Holds the last submitted list; the commit callback copies strokes out of it by index, so the
     * list must not change until the results arrive.
     */
    static List<SpenObjectBase> strokes;
    static TextRecognizer recognizer;
    /**
     * Created when the class loads; the no-argument Handler constructor binds it to the looper of
     * the thread that loads this class.
     */
    static Handler handler = new RecognitionHandler();

    public TextRecognitionManager(Context context, float density) {
        // Each new instance sets its own event listener on the shared engine.
        this.eventListener = new RecognitionEventListener(this);
        
        // The recognizer is built once, by the first instance, and reused until release clears it.
        if (recognizer == null) {
        	TextRecognitionManager.recognizer = new TextRecognizer(context, density);
        }
        if (recognizer.recognizer != null && this.eventListener != null) {
            recognizer.recognizer.setEventListener(this.eventListener);
        }
    }

    @Override
    public final void setResultListener(RecognitionResultListener listener) {
		resultListener = listener;
	}
    
    @Override
    public final void setLanguage(String language, String salesCode) {
        if (recognizer != null) {
            String carrierCode = TextRecognizer.getSalesCode();
            // A null language falls back to en_GB.
            if (language == null) {
                Log.d("recognition-TextRecognitionManager", "Manager language : " + language);
                language = "en_GB";
            }
            // British English is replaced by American English on these carriers
            String resolvedLanguage = "en_GB".equals(language) && ("ATT".equals(carrierCode) || "VZW".equals(carrierCode)
                    || "SPR".equals(carrierCode) || "TMB".equals(carrierCode) || "USC".equals(carrierCode))
                    ? "en_US" : language;
            recognizer.setLanguage2(resolvedLanguage);
        }
    }
    
    @Override
    public final void submitStrokes(List<SpenObjectBase> list) {
        StrokeList strokesList;
        strokesList = new StrokeList();
        
        // The list is saved before conversion so the commit callback can map result stroke indexes
        // back to these objects.
        strokes = list;
        for (SpenObjectBase strokeItem : list) {
            SpenObjectStroke stroke = (SpenObjectStroke) strokeItem;
            PointF[] points = stroke.getPoints();
            Stroke strokeRec = new Stroke();
            for (int j = 0; j < points.length; j++) {
                // Coordinates are truncated to ints, so 10.7 becomes 10.
                strokeRec.addPoint((int) points[j].x, (int) points[j].y);
            }
            strokesList.addStroke(strokeRec);
        }

        TextRecognizer textRecognizer = recognizer;
        // Adding strokes and committing both hold the engine object's lock, which keeps one
        // submission's strokes together with its commit against other callers that use the same
        // lock.
        synchronized (textRecognizer.recognizer) {
            ListIterator<IStroke> iterator = strokesList.getStrokeIterator();
            while (iterator.hasNext()) {
                textRecognizer.recognizer.addStroke(iterator.next());
            }
            Log.d("recognition-TextRecognition", "request() : commited");
            textRecognizer.recognizer.commit();
        }
    }

    @Override
    public final void recognizeStrokes(List<SpenObjectBase> list, List<SpenObjectBase> notes) {}

    @Override
    public final void release() {
		// Parts are destroyed in this order: language manager, dictionary, recognizer, engine.
		// Each is destroyed only if present and not already destroyed, and then the data helper is
		// released.
		if (recognizer != null)
		{
			TextRecognizer textRecognizer = recognizer;
			if (textRecognizer.languageManager != null && !textRecognizer.languageManager.isDestroyed()) {
				textRecognizer.languageManager.destroy();
				textRecognizer.languageManager = null;
			}
			if (textRecognizer.dictionary != null && !textRecognizer.dictionary.isDestroyed()) {
				textRecognizer.dictionary.destroy();
				textRecognizer.dictionary = null;
			}
			if (textRecognizer.recognizer != null && !textRecognizer.recognizer.isDestroyed()) {
				textRecognizer.recognizer.destroy();
				textRecognizer.recognizer = null;
			}
			if (textRecognizer.engine != null && !textRecognizer.engine.isDestroyed()) {
				textRecognizer.engine.destroy();
				textRecognizer.engine = null;
			}
			if (textRecognizer.dataHelper != null) {
				textRecognizer.dataHelper.release();
			}
			// Clearing the shared field lets the next constructor build a new recognizer, but
			// every existing instance loses the old one too.
			recognizer = null;
		}
	}
}
