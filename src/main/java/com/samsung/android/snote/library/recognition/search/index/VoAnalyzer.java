/*
 * Finds the strokes of the inherited note that the handwriting analyzer does not classify as text.
 * collectIds builds an analyzer with the default knowledge and a structured-input recognizer from
 * the language's resources. It feeds every note stroke into an analyzer document in index order,
 * runs the analysis, reads back a type for each stroke and then disposes the engine objects it
 * created. Notes with fewer than two strokes, or whose language gives no VoUtils instance, produce
 * an empty list.
 */
package com.samsung.android.snote.library.recognition.search.index;

import android.content.Context;

import com.samsung.android.snote.library.logging.Logger;
import com.samsung.android.snote.library.recognition.utils.VoUtils;
import com.zensatro.myscript.analyzer.Analyzer;
import com.zensatro.myscript.analyzer.AnalyzerDocument;
import com.zensatro.myscript.analyzer.AnalyzerKnowledge;
import com.zensatro.myscript.analyzer.AnalyzerStrokeType;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;

import java.util.ArrayList;

/**
 * The VoAnalyzer class uses the Vision Objects analyzer.
 */
public final class VoAnalyzer extends SearchIndexer {
	private final Context context;

	public VoAnalyzer(Context context) {
		super(context);

		this.context = context;
	}

	/**
	 * Returns stroke indices in ascending order; both branches assign a new list, so the result is
	 * never null.
	 */
	@Override
	protected ArrayList<Integer> collectIds() {
        ArrayList<Integer> ids;

        if (note.getStrokeCount() > 1) {
			Logger.verbose(this, "analysis() start " + note.getLanguage());

			VoUtils voUtils = VoUtils.getInstance(context, note.getLanguage());
			ids = new ArrayList<Integer>();

			if (voUtils != null) {
				// prepare
				{
                    Analyzer analyzer;
                    AnalyzerDocument document;
                    AnalyzerKnowledge defaultKnowledge;
                    StructuredInputRecognizer recognizer;

					Engine engine = voUtils.engine;
					analyzer = Analyzer.create(engine);
					defaultKnowledge = (AnalyzerKnowledge) EngineObject.load(engine, VoUtils.getDefaultResourcePath());
					analyzer.attach(defaultKnowledge);
					defaultKnowledge.dispose();

					recognizer = StructuredInputRecognizer.create(engine);
					// The ak and lk resources belong to the VoUtils instance and are only attached
					// here; the release step below disposes just the objects this method created.
					recognizer.attach(voUtils.akResource);
					recognizer.attach(voUtils.lkResource);
					analyzer.attach(recognizer);

					document = AnalyzerDocument.create(engine);

					int size = note.getStrokeCount();
					// Each note stroke adds exactly one document stroke, so document index i
					// refers to note stroke i in the filter below.
					for (int i = 0; i < size; i++) {
						if (note.hasSymbolId(i) || note.hasSymbolInfoId(i)) {
							Logger.verbose(this, "optimized stroke:" + i);

							// a one-point placeholder keeps the stroke indices aligned
							float[] trf = {0.0f};
							document.addStroke(trf, trf);
						} else {
							document.addStroke(note.getXPoints().get(i), note.getYPoints().get(i));
						}
					}

				// process
				Logger.debug(this, "analysis() process start");
                analyzer.process(document);
				Logger.debug(this, "analysis() process done");

				// getResults - filter
				{
					// Types are read only after process has run, and the count equals the note's
					// stroke count because of the one-to-one adds above.
					int count = document.getStrokeCount();
					for (int i = 0; i < count; i++) {

						// Because && binds tighter than ||, a stroke is kept if its type is
						// neither TEXT nor ERASED_TEXT, or if it has a symbol info id whatever its
						// type. For example, a TEXT stroke with a symbol info id is kept, while a
						// plain ERASED_TEXT stroke is not.
						if ((document.getStrokeTypeAt(i) != AnalyzerStrokeType.TEXT)
								&& (document.getStrokeTypeAt(i) != AnalyzerStrokeType.ERASED_TEXT)
								|| note.hasSymbolInfoId(i)) {
							Logger.verbose(this, "Analyzed, TYPE " + i + ":" + document.getStrokeTypeAt(i)
									+ ", isSymbol:" + note.hasSymbolInfoId(i));
							ids.add(i);
						}
					}
				}

				// release
				document.dispose();
				recognizer.dispose();
				analyzer.dispose();
				}

				Logger.verbose(this, "analysis() done");
			}
		} else {
			ids = new ArrayList<Integer>();
		}

		return ids;
	}
}
