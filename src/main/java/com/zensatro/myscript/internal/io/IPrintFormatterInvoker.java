/*
 * Sends one engine object to the print-formatter interface of a target engine object. It looks up
 * that interface on the target, then builds a parameter list of engine, target, a zero-terminated
 * format string and the object. It calls function 0, which returns a boolean, and a false result
 * is handed to Library.getError for the engine.
 */
package com.zensatro.myscript.internal.io;

import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;

@SuppressWarnings("unused")
public final class IPrintFormatterInvoker {

    private static final int PRINT = 0;
    /**
     * Interface identifier, read once when the class loads and reused for every lookup.
     */
    private static final int IFACE = VO_IO_I.VO_IPrintFormatter.getValue();

    public final void printObject(EngineObject target, EngineObject object) {
        final long engine = target.getEngine().getNativeReference();
        final long t = target.getNativeReference();
        final long obj = object.getNativeReference();
        final long ptr = Library.getInterface(engine, t, IFACE);
        // The format is built byte by byte as a C-style string of three characters followed by a
        // zero byte, so it needs four elements.
        final Int8[] format = Int8.newArray(4);
        format[0].set((byte) '%');
        format[1].set((byte) '!');
        format[2].set((byte) 'p');
        format[3].set(0);
        final IPrintFormatterInvoker.PrintObjectParameters params = new IPrintFormatterInvoker.PrintObjectParameters();
        params.engine.set(engine);
        params.target.set(t);
        // Only the first element is passed, so the native side reads the format from that address
        // up to the zero byte.
        params.format.set(format[0]);
        params.object.set(obj);
        if (!Library.invokeBooleanInterfaceFunction(engine, ptr, PRINT, params)) {
            Library.getError(engine);
        }
    }

    private final static class PrintObjectParameters extends ParameterList {

        final OpaquePointer engine = new OpaquePointer(this);
        final OpaquePointer target = new OpaquePointer(this);
        final Pointer format = new Pointer(this);
        final OpaquePointer object = new OpaquePointer(this);
        private PrintObjectParameters() {}
    }
}
