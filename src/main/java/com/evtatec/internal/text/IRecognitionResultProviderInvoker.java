/*
 * Gets a recognition result from an engine object through its native result-provider interface,
 * with or without a partial-match flag. Both methods follow the same sequence: null check, native
 * context from the target's engine, interface lookup by IFACE, and a parameter block filled with
 * the engine and target handles. The extended form also writes the flag into its block. After the
 * call by slot index, a zero handle leads to Library.getError. A non-zero handle is wrapped by
 * EngineObjectFactory as a RecognitionResult bound to the same engine.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Engine;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.EngineObjectFactory;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.text.RecognitionResult;

public final class IRecognitionResultProviderInvoker {
    private static final int IFACE = VO_TEXT_I.VO_IRecognitionResultProvider.getValue();


    /**
     * Slot 0 takes only the engine and target, while slot 1 also takes the partial-match flag.
     * Each slot is therefore paired with its own parameter class below.
     */
    private static final int GET_RESULT = 0;
    private static final int GET_RESULT_EX = 1;

    public final RecognitionResult getResult(EngineObject target) {
        if (target == null) throw new NullPointerException("invalid target: null is not allowed");
        Engine engine = target.getEngine();
        long context = engine.getNativeReference();
        long _target = target.getNativeReference();
        long iface = Library.getInterface(context, _target, IFACE);
        GetResultParameters out = new GetResultParameters();
        out.engine.set(context);
        out.target.set(_target);
        long _recognitionResult = Library.invokePointerInterfaceFunction(context, iface, GET_RESULT, out);
        if (_recognitionResult == 0) Library.getError(context);

        // Evaluated only when assertions are enabled; it compares the handle's native type with
        // the type id passed to the factory on the next line.
        assert(VO_TEXT_T.VO_RecognitionResult.getValue() == Library.getType(context, _recognitionResult));

        return (RecognitionResult) (EngineObjectFactory.create(engine, VO_TEXT_T.VO_RecognitionResult.getValue(), _recognitionResult));
    }

    public final RecognitionResult getResultEx(EngineObject target, boolean enablePartialMatches) {
        if (target == null) throw new NullPointerException("invalid target: null is not allowed");
        Engine engine = target.getEngine();
        long context = engine.getNativeReference();
        long _target = target.getNativeReference();
        long iface = Library.getInterface(context, _target, IFACE);
        GetResultExParameters out = new GetResultExParameters();
        out.engine.set(context);
        out.target.set(_target);
        // The boolean is passed as one signed byte: true becomes 1 and false becomes 0.
        out.enablePartialMatches.set(enablePartialMatches ? (byte)1 : 0);
        long _recognitionResult = Library.invokePointerInterfaceFunction(context, iface, GET_RESULT_EX, out);
        if (_recognitionResult == 0) Library.getError(context);

        assert(VO_TEXT_T.VO_RecognitionResult.getValue() == Library.getType(context, _recognitionResult));

        return (RecognitionResult) (EngineObjectFactory.create(engine, VO_TEXT_T.VO_RecognitionResult.getValue(), _recognitionResult));
    }




    /**
     * Parameters for GET_RESULT: the engine handle and the target handle.
     */
    final static class GetResultParameters extends ParameterList {
        public GetResultParameters() {

        }
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    }


    /**
     * Parameters for GET_RESULT_EX: the same two handles plus an Int8 flag, which matches the byte
     * written in getResultEx.
     */
    final static class GetResultExParameters extends ParameterList {
        public GetResultExParameters() {

        }
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
        final ParameterList.Int8 enablePartialMatches = new ParameterList.Int8(this);
    }
}
