/*
 * Recognizes handwritten math synchronously. recognizeStrokes feeds each stroke's points to an
 * equation engine and runs recognition. Any resulting parse tree is turned into LaTeX and appended
 * as a text box to the caller's notes list. release disposes the engine parts and leaves the
 * recognizer field null. The listener and submit methods do nothing here, so results come only
 * from recognizeStrokes.
 */
package com.samsung.android.snote.control.core.recognition.manager;

import android.content.Context;
import android.graphics.PointF;

import com.samsung.android.sdk.pen.document.SpenObjectBase;
import com.samsung.android.sdk.pen.document.SpenObjectStroke;
import com.samsung.android.sdk.pen.document.SpenObjectTextBox;
import com.samsung.android.snote.library.log.Logger;
import com.samsung.android.snote.library.recognition.engine.EquationEngine;
import com.zensatro.myscript.edk.java.equation.ParseTreeToLaTeX;
import com.zensatro.myscript.math.MathNode;

import java.util.List;

public final class EquationRecognizer2 implements RecognitionEngine {
	
    /**
     * This field is null after release, so recognizeStrokes must not be called after release.
     */
    private EquationEngine recognizer;

    public EquationRecognizer2(Context context) {
        if (recognizer == null) {
        	this.recognizer = new EquationEngine(context);
        }
    }

    @Override
    public final void setResultListener(RecognitionResultListener listener) {}

    @Override
    public final void submitStrokes(List<SpenObjectBase> list) { }
    
    @Override
    public final void release() {
    	// Each engine part is disposed only if it is present and not yet disposed, then set to
    	// null, so a second release does nothing.
    	if(this.recognizer != null)
    	{
    		EquationEngine equationEngine = this.recognizer;
    		if (equationEngine.equation != null && !equationEngine.equation.isDisposed()) {
    			equationEngine.equation.dispose();
    			equationEngine.equation = null;
    		}
    		if (equationEngine.recognizer != null && !equationEngine.recognizer.isDisposed()) {
    			equationEngine.recognizer.dispose();
    			equationEngine.recognizer = null;
    		}
    		if (equationEngine.engine != null && !equationEngine.engine.isDisposed()) {
    			equationEngine.engine.dispose();
    			equationEngine.engine = null;
    		}
    		this.recognizer = null;
    	}
    }

    @Override
    public final void recognizeStrokes(List<SpenObjectBase> strokeList, List<SpenObjectBase> notes) {
        for (SpenObjectBase stroketemp : strokeList) {
        	// Every item must be a stroke object, because any other kind fails the cast.
        	SpenObjectStroke stroke = (SpenObjectStroke) stroketemp;
            
            PointF[] points = stroke.getPoints();
            // Points are split into parallel x and y arrays; for example, a stroke of three points
            // gives two arrays of length three.
            float[] x_points = new float[points.length];
            float[] y_points = new float[points.length];
            for (int j = 0; j < points.length; j++) {
                x_points[j] = points[j].x;
                y_points[j] = points[j].y;
            }
            recognizer.equation.addStroke(x_points, y_points);
        }

        EquationEngine equationEngine = recognizer;
        Logger.trace(equationEngine, "request() " + equationEngine.equation);
        equationEngine.recognizer.process(equationEngine.equation);
        String recoText;
        if (equationEngine.equation.hasParseTree()) {
            MathNode parseTree = equationEngine.equation.getParseTree();
            recoText = ParseTreeToLaTeX.format(parseTree);
            Logger.trace(equationEngine, ParseTreeToLaTeX.format(parseTree));
            // The parse tree is disposed once its LaTeX text has been built.
            parseTree.dispose();
        } else {
            recoText = null;
            Logger.warn(equationEngine, "no recognition result");
        }
        // The equation is cleared whether or not a result came back, so the next call starts
        // empty.
        equationEngine.equation.clear();

        // Without a parse tree, nothing is added to notes.
        if (recoText != null) {
            Logger.info(this, "result = " + recoText);
            notes.add(new SpenObjectTextBox(recoText));
        }
    }
}
