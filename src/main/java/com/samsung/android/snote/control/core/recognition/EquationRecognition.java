/*
 * Wraps a MyScript equation recognizer: strokes are collected into one equation, recognised, and
 * formatted as a LaTeX string. init must run before addStroke or process. The engine, recognizer
 * and equation that init creates live until dispose.
 */
package com.samsung.android.snote.control.core.recognition;

import android.content.Context;

import com.samsung.android.snote.control.core.common.Log;
import com.zensatro.myscript.edk.java.equation.ParseTreeToLaTeX;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.math.MathDocument;
import com.zensatro.myscript.math.MathAlphabetKnowledge;
import com.zensatro.myscript.math.MathGrammar;
import com.zensatro.myscript.math.MathNode;
import com.zensatro.myscript.math.MathRecognizer;

public class EquationRecognition {
	private static final String TAG = "recognition-EquationRecognition";
	private Engine mEngine;
    private MathRecognizer mRecognizer;

    private MathDocument mEquation;

    public EquationRecognition(Context context) {
        init(context);
    }

    public void init(Context context) {
        // Set before Engine.create so the property is already in place when the engine is created.
        System.setProperty("com.zensatro.myscript.engine.library",
                "/system/VODB/lib/libMyScriptEngine.so");

        mEngine = Engine.create(MyCertificate.getBytes());
        mRecognizer = MathRecognizer.create(mEngine);

        MathAlphabetKnowledge ak = (MathAlphabetKnowledge) EngineObject
                .load(mEngine, "system/VODB/lib/equation-ak.lite.res");
        mRecognizer.attach(ak);

        MathGrammar grm = (MathGrammar) EngineObject.load(mEngine,
                "system/VODB/lib/equation-grm-standard.res");
        mRecognizer.attach(grm);
        // The grammar and the alphabet knowledge are disposed only after both have been attached,
        // so this class holds neither afterwards.
        grm.dispose();
        ak.dispose();

        mEquation = MathDocument.create(mEngine);
    }

    public void addStroke(float[] x, float[] y) {
        mEquation.addStroke(x, y);
    }

    /**
     * Recognises all strokes added since the last call and returns the LaTeX text, or null if no
     * parse tree results. The equation is cleared either way, so strokes never carry over into the
     * next call.
     */
    public String process() {
		Log.d(TAG, "request() " + mEquation);

        String laTeX = null;

        mRecognizer.process(mEquation);

        if (mEquation.hasParseTree()) {
            MathNode n = mEquation.getParseTree();
            // The tree is formatted twice, once for the return value and once for the log, and
            // then disposed.
            laTeX = ParseTreeToLaTeX.format(n);

			Log.d(TAG, ParseTreeToLaTeX.format(n));
            n.dispose();
        } else {
			Log.e(TAG, "no recognition result");
        }
        mEquation.clear();

        return laTeX;
    }

    public void dispose() {
        // Disposes in reverse order of creation, with the engine last, because the other two were
        // created from it.
        mEquation.dispose();
        mRecognizer.dispose();
        mEngine.dispose();
    }
}
