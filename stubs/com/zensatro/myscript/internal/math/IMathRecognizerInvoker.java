/*
 * Stand-in for the recognition engine SDK's math document processor invoker, which the shipped
 * binding lacks; runs the native processing function like IShapeDocumentProcessorInvoker.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.engine.IProgress;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voNotifyProgressFunc;
import com.zensatro.myscript.math.MathDocument;

public final class IMathRecognizerInvoker {

    private static final int IFACE = VO_MATH_I.VO_IMathDocumentProcessor.getValue();

    private static final int PROCESS = 0;

    static final class ProcessParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer document = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer progress = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer param = new ParameterList.OpaquePointer(this);
    }

    public final void process(EngineObject target, MathDocument document, IProgress progress) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (document == null) {
            throw new NullPointerException("invalid document: null is not allowed");
        }
        Library.checkEngine(target, document);
        final long engine = target.getEngine().getNativeReference();
        final long reference = target.getNativeReference();
        final long address = Library.getInterface(engine, reference, IFACE);
        final ProcessParameters parameters = new ProcessParameters();
        parameters.engine.set(engine);
        parameters.target.set(reference);
        parameters.document.set(document.getNativeReference());
        final voNotifyProgressFunc callback = progress == null ? null : new voNotifyProgressFunc(progress);
        if (callback != null) {
            callback.initialize();
            parameters.progress.set(callback.getAddress());
        }
        final boolean result;
        try {
            result = Library.invokeBooleanInterfaceFunction(engine, address, PROCESS, parameters);
        } finally {
            if (callback != null) {
                callback.destroy();
            }
        }
        if (!result) {
            Library.getError(engine);
        }
    }
}
