/*
 * Stand-in for the recognition engine SDK's handwriting service initializer, which the shipped
 * binding lacks: loading it registers the Java class of each handwriting object type with the
 * engine object factory, as the shape and engine service initializers do for theirs.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.TypeSafeEnum;

public final class ServiceInitializer {

    private ServiceInitializer() {
    }

    /** Empty on purpose: calling it loads this class and so runs the registrations once. */
    public static final void initialize() {
    }

    private static void register(TypeSafeEnum type, String className) {
        try {
            EngineObjectFactory.register(type.getValue(), Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    static {
        register(VO_HWR_T.VO_HandwritingContext, "com.zensatro.myscript.hwr.HandwritingContext");
        register(VO_HWR_T.VO_Recognizer, "com.zensatro.myscript.hwr.Recognizer");
        register(VO_HWR_T.VO_StructuredInputRecognizer, "com.zensatro.myscript.hwr.StructuredInputRecognizer");
        register(VO_HWR_T.VO_TextRecognizer, "com.zensatro.myscript.hwr.TextRecognizer");
        register(VO_HWR_T.VO_DigitalTextMatcher, "com.zensatro.myscript.hwr.DigitalTextMatcher");
        register(VO_HWR_T.VO_Resource, "com.zensatro.myscript.hwr.Resource");
        register(VO_HWR_T.VO_AlphabetKnowledge, "com.zensatro.myscript.hwr.AlphabetKnowledge");
        register(VO_HWR_T.VO_CursiveAlphabetKnowledge, "com.zensatro.myscript.hwr.CursiveAlphabetKnowledge");
        register(VO_HWR_T.VO_HandPrintedAlphabetKnowledge, "com.zensatro.myscript.hwr.HandPrintedAlphabetKnowledge");
        register(VO_HWR_T.VO_IsolatedAlphabetKnowledge, "com.zensatro.myscript.hwr.IsolatedAlphabetKnowledge");
        register(VO_HWR_T.VO_LinguisticKnowledge, "com.zensatro.myscript.hwr.LinguisticKnowledge");
        register(VO_HWR_T.VO_Vocabulary, "com.zensatro.myscript.hwr.Vocabulary");
        register(VO_HWR_T.VO_LexicalUnit, "com.zensatro.myscript.hwr.LexicalUnit");
        register(VO_HWR_T.VO_Lexicon, "com.zensatro.myscript.hwr.Lexicon");
        register(VO_HWR_T.VO_Grammar, "com.zensatro.myscript.hwr.Grammar");
        register(VO_HWR_T.VO_SubsetKnowledge, "com.zensatro.myscript.hwr.SubsetKnowledge");
        register(VO_HWR_T.VO_Archive, "com.zensatro.myscript.hwr.Archive");
        register(VO_HWR_T.VO_WordIterator, "com.zensatro.myscript.hwr.WordIterator");
        register(VO_HWR_T.VO_RecognitionResult, "com.zensatro.myscript.hwr.RecognitionResult");
        register(VO_HWR_T.VO_CandidateIterator, "com.zensatro.myscript.hwr.CandidateIterator");
        register(VO_HWR_T.VO_SegmentIterator, "com.zensatro.myscript.hwr.SegmentIterator");
        register(VO_HWR_T.VO_DigitalInkTagger, "com.zensatro.myscript.hwr.DigitalInkTagger");
        register(VO_HWR_T.VO_TagList, "com.zensatro.myscript.hwr.TagList");
        register(VO_HWR_T.VO_TagIterator, "com.zensatro.myscript.hwr.TagIterator");
    }
}
