/*
 * Calls two functions on the string print-formatter interface of an engine object. clear calls
 * function 0 and reads a one-byte result. toString calls function 1 and reads back a pointer,
 * which it turns into a Java string. Both methods look up the interface again on each call and
 * report failures through Library.getError.
 */
package com.zensatro.myscript.internal.io;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.NativeFunctionCallInterface;

@SuppressWarnings("unused")
public final class IStringPrintFormatterInvoker {

    private static final int CLEAR = 0;
    private static final int TO_STRING = 1;
    private static final int IFACE = VO_IO_I.VO_IStringPrintFormatter.getValue();

    public final void clear(EngineObject target) {
        final long engine = target.getEngine().getNativeReference();
        final long t = target.getNativeReference();
        final long ptr = Library.getInterface(engine, t, IFACE);
        final IStringPrintFormatterInvoker.ClearCallInterface cci = new IStringPrintFormatterInvoker.ClearCallInterface();
        cci.engine.set(engine);
        cci.target.set(t);
        // After invoke, the retval field holds the native function's result, so it is read only
        // after this call.
        cci.invoke(ptr, CLEAR);
        // Only the exact value 1 counts as success; 0, or any other byte such as 2, goes to
        // getError.
        final boolean res = cci.retval.get() == 1 ? true : false;
        if (!res) {
            Library.getError(engine);
        }
    }

    public final String toString(EngineObject target) {
        String res = null;
        final long engine = target.getEngine().getNativeReference();
        final long t = target.getNativeReference();
        final long ptr = Library.getInterface(engine, t, IFACE);
        final IStringPrintFormatterInvoker.ToStringCallInterface tsci = new IStringPrintFormatterInvoker.ToStringCallInterface();
        tsci.engine.set(engine);
        tsci.target.set(t);
        tsci.invoke(ptr, TO_STRING);
        final long voStr = tsci.retval.get();
        // A zero pointer skips the conversion, which leaves res null.
        if (voStr != 0L) {
            res = Library.voNewStringUTF(voStr);
        }
        // This check covers both a zero pointer and a conversion that returned null. If getError
        // returns normally, the caller receives null.
        if (res == null) {
            Library.getError(engine);
        }
        return res;
    }

    /**
     * retval is declared before the arguments and carries the one-byte result of function 0.
     */
    private final static class ClearCallInterface extends NativeFunctionCallInterface {

        final UInt8 retval = new UInt8(this);
        final OpaquePointer engine = new OpaquePointer(this);
        final OpaquePointer target = new OpaquePointer(this);
        private ClearCallInterface() {}
    }
    /**
     * Same layout as ClearCallInterface, except that the result is a pointer to the produced
     * string.
     */
    private final static class ToStringCallInterface extends NativeFunctionCallInterface {

        final OpaquePointer retval = new OpaquePointer(this);
        final OpaquePointer engine = new OpaquePointer(this);
        final OpaquePointer target = new OpaquePointer(this);
        private ToStringCallInterface() {}
    }
}
