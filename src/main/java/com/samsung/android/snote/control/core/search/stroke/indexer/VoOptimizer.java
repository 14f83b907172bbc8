/*
 * Finds the strokes in a stroke set that should be left out of text processing. It runs a layout
 * analyzer, with a handwriting recognizer attached, over every stroke and returns the indices of
 * strokes not classed as text. Engine resources come from the VoUtils instance for the set's
 * language, and the analyzer objects are created and disposed within one call to analysis.
 */
package com.samsung.android.snote.control.core.search.stroke.indexer;

import android.content.Context;

import com.samsung.android.snote.control.core.common.Log;
import com.samsung.android.snote.control.core.search.stroke.VoUtils;
import com.samsung.android.snote.control.core.search.stroke.data.Strokes;
import com.zensatro.myscript.analyzer.Analyzer;
import com.zensatro.myscript.analyzer.AnalyzerDocument;
import com.zensatro.myscript.analyzer.AnalyzerKnowledge;
import com.zensatro.myscript.analyzer.AnalyzerStrokeType;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;

import java.util.ArrayList;

public class VoOptimizer extends AbstractOptimizer {
	/**
	 * run analyzes only sets with more than this many strokes. Sets with 0 or 1 stroke give an
	 * empty list.
	 */
	public final static int MINIMUN_ALANYSIS_STROKE = 1; 
	private VoUtils mVoUtils;
	
	private final Context mContext;
	
	public VoOptimizer(Context context) {
		super(context);
		mContext = context;
	}

	@Override
    protected ArrayList<Integer> run() {
		return  mStrokes. getStrokeCount() > MINIMUN_ALANYSIS_STROKE ? analysis(mStrokes) : new ArrayList<Integer>();
	}
	
	/**
	 * Returns stroke indices in ascending order. Each stroke is included if the analyzer types it
	 * as neither TEXT nor ERASED_TEXT, or if the set marks it as a symbol.
	 */
	public ArrayList<Integer> analysis(Strokes strokes) {
		Log.i(this, "analysis() start " + strokes.getLanguage());
				
		mVoUtils = VoUtils.getInstance(mContext, strokes.getLanguage());
		Engine engine = mVoUtils.getEngine();
		
		Analyzer analyzer = Analyzer.create(engine);
		
		// The knowledge object is loaded from the language's resource path and disposed right
		// after it is attached.
		AnalyzerKnowledge ank = (AnalyzerKnowledge) EngineObject.load(engine, mVoUtils.getResourcePath());
        analyzer.attach(ank);
        ank.dispose();
		
		StructuredInputRecognizer hwrRecognizer = StructuredInputRecognizer.create(engine);		

	
		hwrRecognizer.attach(mVoUtils.getAk());
		hwrRecognizer.attach(mVoUtils.getLk());

        // The recognizer gets the Ak and Lk resources first, and is then attached to the analyzer
        // for use during process.
        analyzer.attach(hwrRecognizer);
    		
		AnalyzerDocument document = AnalyzerDocument.create(engine);
			
        int listSize = strokes.getStrokeCount();
        
        // Every stroke adds exactly one document stroke, so document index i matches stroke index
        // i in the loop below.
        for (int i = 0; i < listSize; i++){
        	if (strokes.isOptimized(i) == false &&  strokes.isSymbol(i) == false) {
				document.addStroke(strokes.getPointListX().get(i), strokes.getPointListY().get(i));
        	}else {
        		Log.i(this, "optimized stroke:" + i);
        		// Optimized and symbol strokes become a single point at (0, 0). This keeps their
        		// slot in the document without adding their shape.
        		float[] data = { 0 };
        		document.addStroke(data, data);
        	}
        }
        
        Log.d(this, "analysis() process start");
		analyzer.process(document);
		Log.d(this, "analysis() process done");
		
		
		int size = document.getStrokeCount();
		ArrayList<Integer> list = new ArrayList<Integer>();
			
		for(int i =0; i<size; i++){
		    // && binds tighter than ||. So stroke 3, typed as non-text, is added, and stroke 4,
		    // typed TEXT but a symbol, is also added.
		    if (document.getStrokeTypeAt(i) != AnalyzerStrokeType.TEXT && document.getStrokeTypeAt(i) != AnalyzerStrokeType.ERASED_TEXT  || strokes.isSymbol(i)) {
		    	Log.i(this, "Analyzed, TYPE " + i + ":" + document.getStrokeTypeAt(i) + ", isSymbol:" + strokes.isSymbol(i));
		    	list.add(i);
		    }
		}		    
		// The document, recognizer and analyzer are disposed here. The engine is left alone
		// because it came from VoUtils.
		document.dispose();
		
		hwrRecognizer.dispose();
			
		analyzer.dispose();

		Log.i(this, "analysis() done");

	    return list;

	}

}
