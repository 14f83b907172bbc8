package com.samsung.android.snote.library.recognition.engine;

import android.content.Context;

import com.samsung.android.snote.control.core.recognition.MyCertificate;
import com.samsung.android.snote.library.recognition.utils.VoPaths;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.math.MathDocument;
import com.zensatro.myscript.math.MathAlphabetKnowledge;
import com.zensatro.myscript.math.MathGrammar;
import com.zensatro.myscript.math.MathRecognizer;

/**
 * <p>Class for holding Equation Engine instance.<br>
 *
 */
public final class EquationEngine {
    public Engine engine;
    public MathRecognizer recognizer;
    public MathDocument equation;

    public EquationEngine(Context ctx) {
        // The native library path must be set as a system property before Engine.create loads it.
        System.setProperty("com.zensatro.myscript.engine.library",
                VoPaths.engineDirectory + "libMyScriptEngine.so");
        // create the MyScript (MS) engine with its dependent resources
        engine = Engine.create(MyCertificate.getBytes());

        // create the MS equation recognizer
        recognizer = MathRecognizer.create(engine);

        // create and attach the MS equation alphabet knowledge
        MathAlphabetKnowledge ak = (MathAlphabetKnowledge) EngineObject.load(engine, "/system/VODB/lib/equation-ak.lite.res");
        recognizer.attach(ak);

        // create and attach the MS equation grammar
        MathGrammar grammar = (MathGrammar) EngineObject.load(engine, "/system/VODB/lib/equation-grm-standard.res");
        recognizer.attach(grammar);

        // Release the grammar and knowledge once attached
        grammar.dispose();
        ak.dispose();

        // create the MS equation
        equation = MathDocument.create(engine);

    }
}
