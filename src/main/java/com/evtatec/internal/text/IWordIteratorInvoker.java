/*
 * Fetches the current word of a word iterator from the native engine in two native calls. The
 * first, with a byte count of zero, learns the size; the second fills a buffer of that size. The
 * String overload decodes the bytes as UTF-8, while the byte overload also passes a charset
 * pointer and returns the raw bytes. Both overloads first resolve the engine, target and interface
 * pointers, then reuse one parameter block for both calls.
 */
package com.evtatec.internal.text;

import com.evtatec.engine.Charset;
import com.evtatec.engine.EngineObject;
import com.evtatec.internal.engine.IIteratorInvoker;
import com.evtatec.internal.engine.Int8;
import com.evtatec.internal.engine.Library;
import com.evtatec.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IWordIteratorInvoker extends IIteratorInvoker {
    
    //
    // properties
    //
    private static final int GET = 2;
    /**
     * Interface id passed to Library.getInterface on each call to obtain the word-iterator
     * interface pointer.
     */
    private static final int IFACE =
        VO_TEXT_I.VO_IWordIterator.getValue();
    
    
    //
    // methods
    //
    public final String get(EngineObject target) {
        // Checked first, because target.getEngine() on the next line would otherwise fail without
        // this message.
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        long enginePointer = target.getEngine().getNativeReference();
        long targetPointer = target.getNativeReference();
        long iFacePointer = Library.getInterface(enginePointer, targetPointer, IFACE);
        IWordIteratorInvoker$GetParameters parameters = new IWordIteratorInvoker$GetParameters();
        parameters.engine.set(enginePointer);
        parameters.target.set(targetPointer);
        voString string = new voString();
        // Starting at zero makes the first call a size query, and that call writes the needed
        // count back into byteCount.
        string.byteCount.set(0L);
        parameters.string.set(string);
        // first call retrieves the byte count, second call fills the buffer
        if (!Library.invokeBooleanInterfaceFunction(enginePointer, iFacePointer, GET, parameters)) {
            Library.getError(enginePointer);
        }
        // The count from the first call sizes the buffer; for example, a count of 5 gives five
        // Int8 cells, and the first cell is handed to the engine as the buffer start for the
        // second call.
        Int8[] bytes = Int8.newArray((int) string.byteCount.get());
        string.bytes.set(bytes[0]);
        if (!Library.invokeBooleanInterfaceFunction(enginePointer, iFacePointer, GET, parameters)) {
            Library.getError(enginePointer);
        }
        try {
            // Every Java platform must support UTF-8, so the checked exception cannot occur, and
            // it is turned into an AssertionError only to satisfy the compiler.
            return new String(Int8.toByteArray(bytes), "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            throw new AssertionError("i hate Java checked exceptions !");
        }
    }
    
    public final byte[] get(EngineObject target, Charset charset) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
        if (charset == null) {
            throw new NullPointerException("invalid charset: null is not allowed");
        }
        Library.checkEngine(target, charset);
        long enginePointer = target.getEngine().getNativeReference();
        long targetPointer = target.getNativeReference();
        long charsetPointer = charset.getNativeReference();
        long iFacePointer = Library.getInterface(enginePointer, targetPointer, IFACE);
        IWordIteratorInvoker$GetParameters parameters = new IWordIteratorInvoker$GetParameters();
        parameters.engine.set(enginePointer);
        parameters.target.set(targetPointer);
        // This charset pointer is the only parameter this overload adds to the block the String
        // overload builds.
        parameters.charset.set(charsetPointer);
        voString string = new voString();
        string.byteCount.set(0L);
        parameters.string.set(string);
        if (!Library.invokeBooleanInterfaceFunction(enginePointer, iFacePointer, GET, parameters)) {
            Library.getError(enginePointer);
        }
        Int8[] bytes = Int8.newArray((int) string.byteCount.get());
        string.bytes.set(bytes[0]);
        if (!Library.invokeBooleanInterfaceFunction(enginePointer, iFacePointer, GET, parameters)) {
            Library.getError(enginePointer);
        }
        // The bytes are returned undecoded, for the caller to interpret in the requested charset.
        return Int8.toByteArray(bytes);
    }
}
