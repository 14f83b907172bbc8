/*
 * Wraps a native string print formatter as an engine object so that another engine object's
 * printed form can be read as a Java string. create sets up the formatter with a zero charset
 * pointer and UNIX line endings. toString calls clear, printObject and then the string read,
 * always in that order and always on this same formatter. The two invokers hold only constants, so
 * sharing them as static instances carries no per-call state.
 */
package com.zensatro.myscript.internal.io;

import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.Pointer;

@SuppressWarnings("unused")
public class ToStringHelper extends EngineObject {

    private static final IPrintFormatterInvoker iPrintFormatterInvoker
        = new IPrintFormatterInvoker();
    private static final IStringPrintFormatterInvoker iStringPrintFormatterInvoker
        = new IStringPrintFormatterInvoker();

    @SuppressWarnings("hiding")
    ToStringHelper(Engine engine, long nativeReference) {
        super(engine, nativeReference);
    }

    public static final ToStringHelper create(Engine engine) {
        final long eng = engine.getNativeReference();
        final voStringPrintFormatterInitializer init;
        init = new voStringPrintFormatterInitializer();
        init.charset.set(0L);
        init.eolType.set(voEolType.UNIX.getValue());
        // The initializer is passed by pointer, together with the identifier of the string
        // print-formatter type.
        final long object = Library.createObject(eng,
                VO_IO_T.VO_StringPrintFormatter.getValue(), new Pointer(init));
        // A zero handle is handed to getError. If that returns, a helper is still built around the
        // zero handle.
        if (object == 0L) {
            Library.getError(eng);
        }
        return new ToStringHelper(engine, object);
    }

    public String toString(EngineObject obj) {
        iStringPrintFormatterInvoker.clear(this);
        iPrintFormatterInvoker.printObject(this, obj);
        return iStringPrintFormatterInvoker.toString(this);
    }
}
