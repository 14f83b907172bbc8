/*
 * Wraps calls into a native engine's alphabet interface on an EngineObject: counting symbols,
 * fetching a symbol by index as a UTF-8 decoded String or as raw bytes in a given Charset, and
 * finding a symbol's position. Each public method checks its arguments, reads the engine and
 * target native references, looks up the interface identified by IFACE, fills a fresh parameter
 * list and invokes one function of that interface by index. No state is kept between calls; the
 * nested parameter classes only carry the arguments of a single invocation.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.ParameterList;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IAlphabetInvoker {
    /**
     * Function index 2 of the interface; getSymbolCount uses index 0 and both getSymbolAt
     * overloads use index 1.
     */
    private static final int FIND_SYMBOL = 2;
    /**
     * Interface identifier passed to Library.getInterface on every call; the interface is looked
     * up again each time rather than cached.
     */
    private static final int IFACE = VO_TEXT_I.VO_IAlphabet.getValue();

    /**
     * Returns the native result for the symbol, treating -1 as failure, which leads to
     * Library.getError(engine, false); the other methods use the one-argument getError instead.
     */
    public final int findSymbol(EngineObject target, String symbol) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (symbol == null) {
            throw new NullPointerException("invalid symbol: null is not allowed");
        }
        long engine = target.getEngine().getNativeReference();
        long nativeTarget = target.getNativeReference();
        long iface = Library.getInterface(engine, nativeTarget, IFACE);
        voString nativeSymbol = new voString();
        try {
            // The symbol is encoded as UTF-8 and handed over as a pointer to the first element of
            // an Int8 array plus its length, so "é" gives two bytes and a byteCount of 2.
            byte[] bytes = symbol.getBytes("UTF-8");
            nativeSymbol.bytes.set(Int8.newArray(bytes)[0]);
            nativeSymbol.byteCount.set(bytes.length);
        } catch (UnsupportedEncodingException unused) {
            // Every JVM is required to support UTF-8, so this branch is not expected to run.
            throw new AssertionError("Non conforming JVM");
        }
        FindSymbolParameters parameters = new FindSymbolParameters();
        parameters.engine.set(engine);
        parameters.target.set(nativeTarget);
        // The charset slot is set to 0, while the string carries the UTF-8 bytes encoded above.
        parameters.charset.set(0);
        parameters.string.set(nativeSymbol);
        int result = Library.invokeIntInterfaceFunction(engine, iface, FIND_SYMBOL, (ParameterList) parameters);
        if (result == -1) {
            Library.getError(engine, false);
        }
        return result;
    }

    public final String getSymbolAt(EngineObject target, int index) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        // Only negative indices are rejected here; an index past the last symbol is left for the
        // native call to report.
        if (index >= 0) {
            long engine = target.getEngine().getNativeReference();
            long nativeTarget = target.getNativeReference();
            long iface = Library.getInterface(engine, nativeTarget, IFACE);
            GetSymbolAtParameters parameters = new GetSymbolAtParameters();
            parameters.engine.set(engine);
            parameters.target.set(nativeTarget);
            parameters.index.set(index);
            voString nativeSymbol = new voString();
            nativeSymbol.byteCount.set(0);
            parameters.string.set(nativeSymbol);
            // first call only reports the required byte count, second call fills the buffer
            if (!Library.invokeBooleanInterfaceFunction(engine, iface, 1, (ParameterList) parameters)) {
                Library.getError(engine);
            }
            // Sized from the byte count written back by the first call; the same parameters
            // object, now pointing at this buffer, is passed again.
            Int8[] bytes = Int8.newArray((int) nativeSymbol.byteCount.get());
            nativeSymbol.bytes.set(bytes[0]);
            if (!Library.invokeBooleanInterfaceFunction(engine, iface, 1, (ParameterList) parameters)) {
                Library.getError(engine);
            }
            try {
                // The filled bytes are decoded as UTF-8 into the returned String.
                return new String(Int8.toByteArray(bytes), "UTF-8");
            } catch (UnsupportedEncodingException unused) {
                throw new AssertionError("unreachable code");
            }
        } else {
            throw new IndexOutOfBoundsException("invalid index: must be >= 0");
        }
    }

    /**
     * Uses the same two-call sequence as the String overload, but the native side receives the
     * given Charset's reference and the bytes are returned undecoded, in that charset's encoding.
     */
    public final byte[] getSymbolAt(EngineObject target, int index, Charset charset) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        } else if (charset == null) {
            throw new NullPointerException("invalid charset: null is not allowed");
        } else if (index >= 0) {
            // Runs before any native reference is read, so the target and charset are checked
            // together first.
            Library.checkEngine(target, charset);
            long engine = target.getEngine().getNativeReference();
            long nativeTarget = target.getNativeReference();
            long nativeCharset = charset.getNativeReference();
            long iface = Library.getInterface(engine, nativeTarget, IFACE);
            GetSymbolAtParameters parameters = new GetSymbolAtParameters();
            parameters.engine.set(engine);
            parameters.target.set(nativeTarget);
            parameters.index.set(index);
            parameters.charset.set(nativeCharset);
            voString nativeSymbol = new voString();
            nativeSymbol.byteCount.set(0);
            parameters.string.set(nativeSymbol);
            if (!Library.invokeBooleanInterfaceFunction(engine, iface, 1, (ParameterList) parameters)) {
                Library.getError(engine);
            }
            Int8[] bytes = Int8.newArray((int) nativeSymbol.byteCount.get());
            nativeSymbol.bytes.set(bytes[0]);
            if (!Library.invokeBooleanInterfaceFunction(engine, iface, 1, (ParameterList) parameters)) {
                Library.getError(engine);
            }
            return Int8.toByteArray(bytes);
        } else {
            throw new IndexOutOfBoundsException("invalid index: must be >= 0");
        }
    }

    public final int getSymbolCount(EngineObject target) {
        if (target != null) {
            long engine = target.getEngine().getNativeReference();
            long nativeTarget = target.getNativeReference();
            long iface = Library.getInterface(engine, nativeTarget, IFACE);
            GetSymbolCountParameters parameters = new GetSymbolCountParameters();
            parameters.engine.set(engine);
            parameters.target.set(nativeTarget);
            // Function 0 returns the count; -1 is the failure value that leads to
            // Library.getError.
            int result = Library.invokeIntInterfaceFunction(engine, iface, 0, (ParameterList) parameters);
            if (result == -1) {
                Library.getError(engine);
            }
            return result;
        }
        throw new NullPointerException("invalid target: null is not allowed");
    }

    /**
     * Holds the arguments for findSymbol; the fields are created with this list as owner in the
     * order engine, target, charset, string, which differs from their declaration order.
     */
    static final class FindSymbolParameters extends ParameterList {
        final OpaquePointer charset;
        final OpaquePointer engine;
        final Pointer string;
        final OpaquePointer target;

        private FindSymbolParameters() {
            this.engine = new OpaquePointer(this);
            this.target = new OpaquePointer(this);
            this.charset = new OpaquePointer(this);
            this.string = new Pointer(this);
        }
    }

    /**
     * Holds the arguments for both getSymbolAt overloads, created in the order engine, target,
     * index, charset, string; the String overload leaves charset unset.
     */
    static final class GetSymbolAtParameters extends ParameterList {
        final OpaquePointer charset;
        final OpaquePointer engine;
        final UInt32 index;
        final Pointer string;
        final OpaquePointer target;

        private GetSymbolAtParameters() {
            this.engine = new OpaquePointer(this);
            this.target = new OpaquePointer(this);
            this.index = new UInt32(this);
            this.charset = new OpaquePointer(this);
            this.string = new Pointer(this);
        }
    }

    /**
     * Holds the arguments for getSymbolCount, which are only the engine and target references.
     */
    static final class GetSymbolCountParameters extends ParameterList {
        final OpaquePointer engine;
        final OpaquePointer target;

        private GetSymbolCountParameters() {
            this.engine = new OpaquePointer(this);
            this.target = new OpaquePointer(this);
        }
    }
}
