/*
 * Reads the symbol alphabet of a native engine object through its IAlphabet interface: it counts
 * the symbols, fetches one symbol by index, and finds the index of a given symbol. Each method
 * takes the engine and object native references and gets the interface handle from
 * Library.getInterface. It then fills the matching parameter block and invokes the function chosen
 * by one of the slot constants. Strings cross the native boundary as voString structures. On a
 * failure result, each method calls Library.getError with the engine reference.
 */
package com.zensatro.myscript.internal.hwr;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IAlphabetInvoker {
    /**
     * Function slots within the IAlphabet interface, passed as the function index to the Library
     * invoke calls.
     */
    private static final int GET_SYMBOL_COUNT = 0;
    private static final int GET_SYMBOL_AT = 1;
    private static final int FIND_SYMBOL = 2;
    
    private static final int IFACE = VO_HWR_I.VO_IAlphabet.getValue();

    /**
     * Returns the symbol at index as a Java String by decoding the native bytes as UTF-8; no
     * charset reference is set in the parameters.
     */
    public final String getSymbolAt(final EngineObject target, final int index) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed"); //$NON-NLS-1$
        }
        if (index < 0) {
            throw new IndexOutOfBoundsException("invalid index: must be >= 0"); //$NON-NLS-1$
        }
        
        final long engine = target.getEngine().getNativeReference();
        final long object = target.getNativeReference();
        final long iface = Library.getInterface(engine, object, IFACE);
        final GetSymbolAtParameters parameters = new GetSymbolAtParameters(null);
        parameters.engine.set(engine);
        parameters.target.set(object);
        parameters.index.set(index);
        final voString string = new voString();
        // First pass: with byteCount 0 and no buffer, the call serves only to learn the required
        // size, which is read back from byteCount below.
        string.byteCount.set(0);
        parameters.string.set(string);
        if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_SYMBOL_AT, parameters)) {
            Library.getError(engine);
        }
        
        // Second pass: allocate exactly byteCount bytes and point the string at the first element,
        // so the same parameter block is now filled with the symbol.
        final Int8[] bytes = Int8.newArray((int) string.byteCount.get());
        string.bytes.set(bytes[0]);
        if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_SYMBOL_AT, parameters)) {
            Library.getError(engine);
        }
        try {
            // UTF-8 is a charset every JVM must support, so the catch branch is not expected to
            // run.
            return new String(Int8.toByteArray(bytes), "UTF-8"); //$NON-NLS-1$
        } catch (final UnsupportedEncodingException e) {
            throw new AssertionError("unreachable code"); //$NON-NLS-1$
        }
    }

    /**
     * Same two-pass retrieval as the String overload, but the charset reference is passed to the
     * native call and the raw bytes are returned without decoding.
     */
    public final byte[] getSymbolAt(final EngineObject target, final int index, final Charset charset) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed"); //$NON-NLS-1$
        }
        if (charset == null) {
            throw new NullPointerException("invalid charset: null is not allowed"); //$NON-NLS-1$
        }
        if (index < 0) {
            throw new IndexOutOfBoundsException("invalid index: must be >= 0"); //$NON-NLS-1$
        }
        
        Library.checkEngine(target, charset);
        final long engine = target.getEngine().getNativeReference();
        final long object = target.getNativeReference();
        final long charsetRef = charset.getNativeReference();
        final long iface = Library.getInterface(engine, object, IFACE);
        final GetSymbolAtParameters parameters = new GetSymbolAtParameters(null);
        parameters.engine.set(engine);
        parameters.target.set(object);
        parameters.index.set(index);
        parameters.charset.set(charsetRef);
        final voString string = new voString();
        string.byteCount.set(0);
        parameters.string.set(string);
        if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_SYMBOL_AT, parameters)) {
            Library.getError(engine);
        }
        
        final Int8[] bytes = Int8.newArray((int) string.byteCount.get());
        string.bytes.set(bytes[0]);
        if (!Library.invokeBooleanInterfaceFunction(engine, iface, GET_SYMBOL_AT, parameters)) {
            Library.getError(engine);
        }
        return Int8.toByteArray(bytes);
    }

    /**
     * Returns the number of symbols reported by the native interface in a single call; no string
     * buffer is involved.
     */
    public final int getSymbolCount(final EngineObject target) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed"); //$NON-NLS-1$
        }
        
        final long engine = target.getEngine().getNativeReference();
        final long object = target.getNativeReference();
        final long iface = Library.getInterface(engine, object, IFACE);
        final GetSymbolCountParameters parameters = new GetSymbolCountParameters(null);
        parameters.engine.set(engine);
        parameters.target.set(object);
        final int symbolCount = Library.invokeIntInterfaceFunction(engine, iface, GET_SYMBOL_COUNT, parameters);
        // A result of -1 signals failure, and that result is passed on to Library.getError.
        if (symbolCount == -1) {
            Library.getError(engine);
        }
        return symbolCount;
    }

    /**
     * Encodes symbol as UTF-8 and asks the engine for its index; charset is set to 0L, so no
     * explicit charset reference is passed.
     */
    public final int findSymbol(final EngineObject target, final String symbol) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed"); //$NON-NLS-1$
        }
        if (symbol == null) {
            throw new NullPointerException("invalid symbol: null is not allowed"); //$NON-NLS-1$
        }
        
        final long engine = target.getEngine().getNativeReference();
        final long object = target.getNativeReference();
        final long iface = Library.getInterface(engine, object, IFACE);
        final voString string = new voString();
        try {
            final byte[] bytes = symbol.getBytes("UTF-8"); //$NON-NLS-1$
            // The Int8 copy backs the voString bytes pointer, and byteCount carries the encoded
            // length, for example 3 for the single character "€".
            string.bytes.set(Int8.newArray(bytes)[0]);
            string.byteCount.set(bytes.length);
        } catch (final UnsupportedEncodingException e) {
            throw new AssertionError("Non conforming JVM"); //$NON-NLS-1$
        }

        final FindSymbolParameters parameters = new FindSymbolParameters(null);
        parameters.engine.set(engine);
        parameters.target.set(object);
        parameters.charset.set(0L);
        parameters.string.set(string);
        final int index = Library.invokeIntInterfaceFunction(engine, iface, FIND_SYMBOL, parameters);
        // A result of -1 marks failure. Unlike the other methods, getError is called here with
        // false, and if that call returns, the -1 reaches the caller.
        if (index == -1) {
            Library.getError(engine, false);
        }
        return index;
    }
}
