/*
 * Calls the native recognition-result interface of an engine object to read either its resemblance
 * score or its candidates. Each method first gets the native context from the target's engine and
 * looks up the interface by IFACE on the target's native handle. It then fills a GetParameters
 * with the engine and target handles and invokes a function by slot index. A failure value,
 * meaning a zero handle or a negative score, makes it call Library.getError with the same context.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.text.CandidateIterator;

public final class IRecognitionResultInvoker {
    private static final int IFACE = VO_TEXT_I.VO_IRecognitionResult.getValue();


    /**
     * Slot indices within the interface; they choose which native function each invoke call runs.
     */
    private static final int GET_RESEMBLANCE_SCORE = 0;
    private static final int GET_CANDIDATES = 1;

    public final CandidateIterator getCandidates(EngineObject target) {
        if (target == null) throw new NullPointerException("invalid target: null is not allowed");
        Engine engine = target.getEngine();
        long context = engine.getNativeReference();
        long _target = target.getNativeReference();
        long iface = Library.getInterface(context, _target, IFACE);
        GetParameters out = new GetParameters();
        out.engine.set(context);
        out.target.set(_target);
        long _candidateIterator = Library.invokePointerInterfaceFunction(context, iface, GET_CANDIDATES, out);
        if (_candidateIterator == 0) Library.getError(context);

        // Evaluated only when assertions are enabled; it checks that the returned handle has the
        // candidate-iterator type before the factory wraps it.
        assert(VO_TEXT_T.VO_CandidateIterator.getValue() == Library.getType(context, _candidateIterator));

        return (CandidateIterator) (EngineObjectFactory.create(engine, VO_TEXT_T.VO_CandidateIterator.getValue(), _candidateIterator));
    }

    public final float getResemblanceScore(EngineObject target) {
        if (target == null) throw new NullPointerException("invalid target: null is not allowed");
        long context = target.getEngine().getNativeReference();
        long _target = target.getNativeReference();
        long iface = Library.getInterface(context, _target, IFACE);
        GetParameters out = new GetParameters();
        out.engine.set(context);
        out.target.set(_target);
        float _resemblanceScore = Library.invokeFloatInterfaceFunction(context, iface, GET_RESEMBLANCE_SCORE, out);
        // A negative score signals failure, so a valid score is zero or greater.
        if (_resemblanceScore < 0) Library.getError(context);

        return _resemblanceScore;
    }




    /**
     * Argument block shared by both calls: the engine handle and the target handle, both set
     * before each invocation.
     */
    final static class GetParameters extends ParameterList {
        public GetParameters() {

        }
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    }
}
