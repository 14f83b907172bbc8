/*
 * Splits strokes into text and non-text by running the handwriting analyzer over them, and returns
 * the matching input objects in their original order. analysis takes the shared engine and
 * language resources for akLang from VoUtils and builds an analyzer with its own knowledge plus a
 * recognizer. It feeds each stroke in as one document stroke, classifies them, disposes what it
 * created, and filters the input by stroke index.
 */
package com.samsung.android.snote.control.core.recognition;

import android.graphics.PointF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.snote.control.core.common.Log;
import com.zensatro.myscript.analyzer.Analyzer;
import com.zensatro.myscript.analyzer.AnalyzerDocument;
import com.zensatro.myscript.analyzer.AnalyzerKnowledge;
import com.zensatro.myscript.analyzer.AnalyzerStrokeType;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;

import java.util.ArrayList;

public class VoAnalyzer {

	public ArrayList<SpenObjectBase> analysis(ArrayList<SpenObjectBase> input, String akLang, boolean bText) {
		Log.d(this, "analysis() start " + akLang);
		VoUtils voUtil = VoUtils.getInstance(akLang);
		Engine engine = voUtil.getEngine();
		Analyzer analyzer = Analyzer.create(engine);

		// The local knowledge handle is released right after attaching, so attaching must come
		// first; the recognizer's ak and lk resources belong to VoUtils and are not disposed here.
		final AnalyzerKnowledge ank = (AnalyzerKnowledge) EngineObject.load(engine, voUtil.getResourcePath());
		analyzer.attach(ank);
		ank.dispose();

		StructuredInputRecognizer hwrRecognizer = StructuredInputRecognizer.create(engine);
		hwrRecognizer.attach(voUtil.getAk());
		hwrRecognizer.attach(voUtil.getLk());

		analyzer.attach(hwrRecognizer);
		final AnalyzerDocument document = AnalyzerDocument.create(engine);

		for (SpenObjectBase stroke : input) {
			PointF[] pointArray = ((SpenObjectStroke) stroke).getPoints();
			int length = pointArray.length;

			float[] pointX = new float[length];
			float[] pointY = new float[length];
			for (int i = 0; i < length; i++) {
				float x = pointArray[i].x;
				float y = pointArray[i].y;
				int ix = (int)pointArray[i].x;
				int iy = (int)pointArray[i].y;

				// Coordinates snap down to a half-unit grid: 3.7 becomes 3.5 and 3.4 becomes 3.0.
				pointX[i] = (x - ix > 0.5f) ? ix + 0.5f : ix;
				pointY[i] = (y - iy > 0.5f) ? iy + 0.5f : iy;
			}
			document.addStroke(pointX, pointY);
		}

		Log.d(this, "analysis() process start");
		analyzer.process(document);
		Log.d(this, "analysis() process done");
		final int strokeCount = document.getStrokeCount();
		ArrayList<Integer> analyzedList = new ArrayList<Integer>();

		for (int i = 0; i < strokeCount; i++) {
			Log.d(this, "TYPE " + i + ":" + document.getStrokeTypeAt(i));
			// bText chooses the side kept: TEXT strokes when true, every other stroke type when
			// false.
			if (bText) {
				if (document.getStrokeTypeAt(i) == AnalyzerStrokeType.TEXT) {
					Log.i(this, "analysis text: " + i);
					analyzedList.add(i);
				}
			} else {
				if (document.getStrokeTypeAt(i) != AnalyzerStrokeType.TEXT) {
					Log.i(this, "analysis non-text: " + i);
					analyzedList.add(i);
				}
			}
		}

		document.dispose();
		hwrRecognizer.dispose();
		analyzer.dispose();

		ArrayList<SpenObjectBase> analyzedObject = new ArrayList<SpenObjectBase>();
		int size = input.size();

		// Document stroke i was added from input element i, so the collected indices select inputs
		// directly and keep input order.
		for (int i = 0; i < size; i++) {
			if (analyzedList.contains(i)) {
				analyzedObject.add(input.get(i));
			}
		}

		Log.d(this, "analysis() done");
		return analyzedObject;
	}
}
