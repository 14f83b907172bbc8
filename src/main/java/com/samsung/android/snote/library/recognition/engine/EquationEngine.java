package com.samsung.android.snote.library.recognition.engine;

import android.content.Context;

import com.samsung.android.snote.library.recognition.utils.EngineLicense;
import com.samsung.android.snote.library.recognition.utils.VoPaths;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.equation.Equation;
import com.zensatro.myscript.equation.EquationAlphabetKnowledge;
import com.zensatro.myscript.equation.EquationGrammar;
import com.zensatro.myscript.equation.EquationRecognizer;

/**
 * <p>Class for holding Equation Engine instance.<br>
 *
 */
public final class EquationEngine {
    public Engine engine;
    public EquationRecognizer recognizer;
    public Equation equation;

    public EquationEngine(Context ctx) {
        // The native library path must be set as a system property before Engine.create loads it.
        System.setProperty("com.zensatro.myscript.engine.library",
                VoPaths.engineDirectory + "libMyScriptEngine.so");
        // create the MyScript (MS) engine with its dependent resources
        engine = Engine.create(EngineLicense.getCertificate());

        // create the MS equation recognizer
        recognizer = EquationRecognizer.create(engine);

        // create and attach the MS equation alphabet knowledge
        EquationAlphabetKnowledge ak = (EquationAlphabetKnowledge) EngineObject.load(engine, "/system/VODB/lib/equation-ak.lite.res");
        recognizer.attach(ak);

        // create and attach the MS equation grammar
        EquationGrammar grammar = (EquationGrammar) EngineObject.load(engine, "/system/VODB/lib/equation-grm-standard.res");
        recognizer.attach(grammar);

        // Release the grammar and knowledge once attached
        grammar.dispose();
        ak.dispose();

        // create the MS equation
        equation = Equation.create(engine);

    }
}
