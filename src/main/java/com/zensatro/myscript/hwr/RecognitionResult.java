package com.zensatro.myscript.hwr;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.hwr.IRecognitionResultInvoker;

/**
 * A RecognitionResult is the object returned by the recognizer engine. It
 * stores recognition results as a list of candidates and provides means to
 * access it. A RecognitionResult is associated with an input unit and is
 * normally inserted as a recognition engine resultant in data structures
 * describing input data. It can be retrieved using an IRecognitionResultProvider
 * interface.
 */
public final class RecognitionResult
    extends EngineObject
{
    // static initialization
    private static final IRecognitionResultInvoker iRecognitionResultInvoker = new IRecognitionResultInvoker();

    ///
    ///     P R I V A T E    M E M B E R S
    ///

    /**
     * Internal constructor.
     * 
     * @param engine The parent engine (this object will be kept in a list of
     *        handled objects by the engine).
     * 
     * @param reference The native reference of the object.
     */
    RecognitionResult(Engine engine, long reference)
    {
        // The engine keeps this result in its list of handled objects.
        super(engine, reference);
    }

    ///
    ///     M E T H O D S
    ///

    /**
     * Gets the iterator over the sorted recognition candidate list.
     * 
     * @return Candidate iterator
     */
    public final CandidateIterator getCandidates()
    {
        // Candidates come back already sorted by the engine.
        return iRecognitionResultInvoker.getCandidates(this);
    }

    /**
     * Gets the resemblance score of an input unit.
     * 
     * @return The input unit's resemblance score.
     */
    public final float getResemblanceScore()
    {
        // The score is read from the native result each call and is not cached here.
        return iRecognitionResultInvoker.getResemblanceScore(this);
    }
}
