/*
 * Builds a recognition pipeline on the engine that VoUtils shares for a language. The analyzer
 * gets default knowledge loaded from the resource path. A structured input recognizer then gets
 * the two VoUtils resources before it is itself attached to the analyzer. An empty document is
 * created on the same engine for later input.
 */
package com.samsung.android.snote.library.recognition.utils;

import android.content.Context;

import com.samsung.android.snote.library.log.Logger;
import com.zensatro.myscript.analyzer.Analyzer;
import com.zensatro.myscript.analyzer.AnalyzerDocument;
import com.zensatro.myscript.analyzer.AnalyzerKnowledge;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.hwr.StructuredInputRecognizer;

public final class VoAnalyzer {
    public Analyzer analyzer;
    private final Context context;
    public AnalyzerDocument document;
    public StructuredInputRecognizer recognizer;

    public VoAnalyzer(Context context, String language) {
        Logger.debug(this, "VoAnalyzer() " + language);
        this.context = context;
        VoUtils voUtils = VoUtils.getInstance(this.context, language);
        Engine engine = voUtils.engine;
        this.analyzer = Analyzer.create(engine);
        AnalyzerKnowledge analyzerKnowledge = (AnalyzerKnowledge) EngineObject.load(engine, VoUtils.getDefaultResourcePath());
        this.analyzer.attach(analyzerKnowledge);
        // The local knowledge handle is disposed right after attaching and is not used again here.
        analyzerKnowledge.dispose();
        this.recognizer = StructuredInputRecognizer.create(engine);
        this.recognizer.attach(voUtils.akResource);
        this.recognizer.attach(voUtils.lkResource);
        this.analyzer.attach(this.recognizer);
        this.document = AnalyzerDocument.create(engine);
    }
}
