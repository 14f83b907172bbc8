/*
 * Reads per-segment data from an engine object through its native segment-iterator interface: the
 * candidate list, the input range, the resemblance score and the index of the selected candidate.
 * Each method gets the native context from the target's engine, looks up the interface by IFACE,
 * fills a parameter block with the engine and target handles, and calls a function by slot index.
 * A zero handle, false, a negative score or -1 counts as failure, and the context is then passed
 * to Library.getError. Only getInputRange makes two calls: the first gets the element count and
 * the second fills an array of that size.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.IIteratorInvoker;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.text.CandidateIterator;

public final class ISegmentIteratorInvoker extends IIteratorInvoker {
    private static final int IFACE = VO_TEXT_I.VO_ISegmentIterator.getValue();


    /**
     * Slot numbering in this class starts at 2; none of these methods uses indices 0 or 1.
     */
    private static final int GET_INPUT_RANGE = 2;
    private static final int GET_SELECTED_CANDIDATE_INDEX = 3;
    private static final int GET_RESEMBLANCE_SCORE = 4;
    private static final int GET_CANDIDATES = 5;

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

        // Evaluated only when assertions are enabled; it checks that the handle is a candidate
        // iterator before it is wrapped.
        assert(VO_TEXT_T.VO_CandidateIterator.getValue() == Library.getType(context, _candidateIterator));

        return (CandidateIterator) (EngineObjectFactory.create(engine, VO_TEXT_T.VO_CandidateIterator.getValue(), _candidateIterator));
    }

    public final voInputRangeElement[] getInputRange(EngineObject target) throws Throwable {
        if (target == null) throw new NullPointerException("invalid target: null is not allowed");
        long context = target.getEngine().getNativeReference();
        long _target = target.getNativeReference();
        long iface = Library.getInterface(context, _target, IFACE);
        GetInputRangeParameters out = new GetInputRangeParameters();
        out.engine.set(context);
        out.target.set(_target);
        // The range starts with a count of 0 and no elements, so the first call can only report
        // how many elements exist.
        voInputRange _range = new voInputRange(); // initialize output value
        _range.count.set(0); // initialize output value
        out.range.set(_range);
        boolean result = Library.invokeBooleanInterfaceFunction(context, iface, GET_INPUT_RANGE, out);
        if (!result) Library.getError(context);

        // if allocated elements is not enough, realloc elements then call again
        voInputRangeElement[] elements = voInputRangeElement.newArray((int) _range.count.get());
        if(elements.length>0) {
            // The first element marks the start of the buffer handed to the native side.
            _range.elements.set(elements[0]);
            // This call reuses the same out, whose range was set to _range before _range.elements
            // was assigned.
            result = Library.invokeBooleanInterfaceFunction(context, iface, GET_INPUT_RANGE, out);
            if (!result) Library.getError(context);
        }

        return elements;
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
        // A negative score signals failure; valid scores are zero or greater.
        if (_resemblanceScore < 0) Library.getError(context);

        return _resemblanceScore;
    }

    public final int getSelectedCandidateIndex(EngineObject target) {
        if (target == null) throw new NullPointerException("invalid target: null is not allowed");
        long context = target.getEngine().getNativeReference();
        long _target = target.getNativeReference();
        long iface = Library.getInterface(context, _target, IFACE);
        GetParameters out = new GetParameters();
        out.engine.set(context);
        out.target.set(_target);
        int _selectedCandidateIndex = Library.invokeIntInterfaceFunction(context, iface, GET_SELECTED_CANDIDATE_INDEX, out);
        // For this slot -1 signals failure; any other value is returned as the index.
        if (_selectedCandidateIndex == -1) Library.getError(context);

        return _selectedCandidateIndex;
    }




    /**
     * Shared by the candidates, score and selected-index calls, which need only the two handles.
     */
    final static class GetParameters extends ParameterList {
        public GetParameters() {

        }
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    }


    final static class GetInputRangeParameters extends ParameterList {
        public GetInputRangeParameters() {

        }
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
        /**
         * Refers to the voInputRange whose count and elements the native call reads and fills.
         */
        final ParameterList.Pointer range = new ParameterList.Pointer(this);
    }
}
