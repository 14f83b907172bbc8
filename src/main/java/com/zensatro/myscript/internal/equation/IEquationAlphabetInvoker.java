/*
 * Calls the native IEquationAlphabet interface of an engine object to read its characters. Each
 * method resolves the engine and target native references, looks up the interface by IFACE, fills
 * a parameter list and invokes a function by its id. Character lookup is a two-pass call. The
 * first pass, with a zero byte count and no buffer, reads the needed size from the voString, and
 * the second pass fills a buffer of exactly that size. Each failed call is followed by
 * Library.getError on the engine.
 */
package com.zensatro.myscript.internal.equation;


import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;

import java.io.UnsupportedEncodingException;

public final class IEquationAlphabetInvoker
{

    /* Public Service Methods */

    public final String getCharacterAt(final EngineObject target, final int index)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        // Only the lower bound is checked here, and no upper bound is tested before the native
        // call.
        if (index < 0)
            throw new IndexOutOfBoundsException("invalid index: must be >= 0");
        final long engine = target.getEngine().getNativeReference();
        final long nativeTarget = target.getNativeReference();
        // get interface
        final long iface = Library.getInterface(engine, nativeTarget, IEquationAlphabetInvoker.IFACE);

        final GetCharacterAtParameters params = new GetCharacterAtParameters();
        params.engine.set(engine);
        params.target.set(nativeTarget);
        // charset is left unset in this overload, and the result is decoded as UTF-8 below.
        params.index.set(index);

        final voString str = new voString();
        // A zero byte count with no buffer makes the first call a size query, and the length it
        // leaves in byteCount sizes the array below.
        str.byteCount.set(0L);
        params.string.set(str);
        String retVal = null;

        // get the string length
        if (!Library.invokeBooleanInterfaceFunction(engine, iface, IEquationAlphabetInvoker.GET_CHARACTER_AT, params))
            Library.getError(engine);

        // allocate required memory space and re-run the call
        final Int8[] bytes = Int8.newArray((int) str.byteCount.get());
        // The voString is changed after being placed in params and is not set again, so the second
        // call relies on params seeing the new pointer.
        str.bytes.set(bytes[0]);

        if (!Library.invokeBooleanInterfaceFunction(engine, iface, IEquationAlphabetInvoker.GET_CHARACTER_AT, params))
            Library.getError(engine);
        try
        {
            // The first pass sizes the array exactly, so, for example, a 3-byte UTF-8 character
            // yields a 3-element array that decodes to one char.
            retVal = new String(Int8.toByteArray(bytes), "UTF-8");
        }
        catch (final UnsupportedEncodingException e)
        {
            /*
             * never occurs: UTF-8 is an acceptable character encoding
             */
            throw new AssertionError("unreachable code");
        }
        return retVal;
    }

    public final byte[] getCharacterAt(final EngineObject target, final int index, final Charset code)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        if (code == null)
            throw new NullPointerException("invalid charset: null is not allowed");
        if (index < 0)
            throw new IndexOutOfBoundsException("invalid index: must be >= 0");

        // Library.checkEngine receives both target and charset before any native reference is read
        // or any call is made.
        Library.checkEngine(target, code);

        // retrieve engine, target and iface
        final long engine = target.getEngine().getNativeReference();
        final long nativeTarget = target.getNativeReference();
        final long codeRef = code.getNativeReference();
        final long iface = Library.getInterface(engine, nativeTarget, IEquationAlphabetInvoker.IFACE);

        final GetCharacterAtParameters params = new GetCharacterAtParameters();
        params.engine.set(engine);
        params.target.set(nativeTarget);
        params.index.set(index);
        params.charset.set(codeRef);

        final voString str = new voString();
        str.byteCount.set(0L);
        params.string.set(str);

        // get the string length
        if (!Library.invokeBooleanInterfaceFunction(engine, iface, IEquationAlphabetInvoker.GET_CHARACTER_AT, params))
            Library.getError(engine);

        // allocate required memory space and re-run the call
        final Int8[] bytes = Int8.newArray((int) str.byteCount.get());
        str.bytes.set(bytes[0]);

        if (!Library.invokeBooleanInterfaceFunction(engine, iface, IEquationAlphabetInvoker.GET_CHARACTER_AT, params))
            Library.getError(engine);
        // Returns the bytes as written, without decoding, unlike the String overload, which
        // assumes UTF-8.
        return Int8.toByteArray(bytes);
    }

    public final int getCharacterCount(final EngineObject target)
    {
        if (target == null)
            throw new NullPointerException("invalid target: null is not allowed");
        // retrieve engine, target and iface
        final long engine = target.getEngine().getNativeReference();
        final long nativeTarget = target.getNativeReference();
        final long iface = Library.getInterface(engine, nativeTarget, IEquationAlphabetInvoker.IFACE);
        final GetCharacterCountParameters params = new GetCharacterCountParameters();
        params.engine.set(engine);
        params.target.set(nativeTarget);
        final int retVal = Library.invokeIntInterfaceFunction(engine, iface,
                IEquationAlphabetInvoker.GET_CHARACTER_COUNT, params);
        // -1 marks failure. Any other value, 0 included, is returned as the count.
        if (retVal == -1)
            Library.getError(engine);
        return retVal;
    }

    /* private */
    private static final int IFACE = VO_EQUATION_I.VO_IEquationAlphabet.getValue();

    /* The IEquationAlphabet interface methods ids */
    private static final int GET_CHARACTER_COUNT = 0;
    /**
     * Ids passed as the function argument of the Library invoke calls.
     */
    private static final int GET_CHARACTER_AT = 1;

    /**
     * Field initializers run in declaration order, each given this list as owner, so the fields
     * are built as engine, target, index, charset and then the string pointer. Reordering them
     * changes that order.
     */
    private static final class GetCharacterAtParameters extends ParameterList
    {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
        /**
         * Declared as unsigned, but set from a Java int that has already been checked to be
         * non-negative.
         */
        final ParameterList.UInt32 index = new ParameterList.UInt32(this);
        final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
        final ParameterList.Pointer string = new ParameterList.Pointer(this);
    }

    /**
     * Only engine and target are passed, because the count comes back as the int result of the
     * invoke call rather than through a parameter.
     */
    private static final class GetCharacterCountParameters extends ParameterList
    {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    }

}
