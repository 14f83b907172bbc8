/*
 * Stand-in helper for the recognition engine SDK's math node invokers that the shipped binding
 * lacks (non-terminal and rule nodes): the native calls they share, made through the binding's
 * Library the same way as IMathTerminalNodeInvoker.
 */
package com.zensatro.myscript.internal.math;

import com.zensatro.myscript.engine.Charset;
import com.zensatro.myscript.engine.Engine;
import com.zensatro.myscript.engine.EngineObject;
import com.zensatro.myscript.internal.engine.EngineObjectFactory;
import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.Library;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.voString;
import com.zensatro.myscript.math.MathNode;

import java.nio.charset.StandardCharsets;

final class MathNodeCalls {

    private MathNodeCalls() {
    }

    static final class TargetParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
    }

    static final class IndexParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
        final ParameterList.UInt32 index = new ParameterList.UInt32(this);
    }

    static final class NameParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
        final ParameterList.Pointer string = new ParameterList.Pointer(this);
    }

    static final class InkRangeAtParameters extends ParameterList {
        final ParameterList.OpaquePointer engine = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer target = new ParameterList.OpaquePointer(this);
        final ParameterList.UInt32 index = new ParameterList.UInt32(this);
        final ParameterList.Pointer range = new ParameterList.Pointer(this);
    }

    private static void checkTarget(EngineObject target) {
        if (target == null) {
            throw new NullPointerException("invalid target: null is not allowed");
        }
    }

    /** Count read by an int function; -1 means failure. */
    static int count(EngineObject target, int iface, int function) {
        checkTarget(target);
        final long engine = target.getEngine().getNativeReference();
        final long reference = target.getNativeReference();
        final long address = Library.getInterface(engine, reference, iface);
        final TargetParameters parameters = new TargetParameters();
        parameters.engine.set(engine);
        parameters.target.set(reference);
        final int result = Library.invokeIntInterfaceFunction(engine, address, function, parameters);
        if (result == -1) {
            Library.getError(engine);
        }
        return result;
    }

    /** Node at index, wrapped in the class registered for its native type. */
    static MathNode nodeAt(EngineObject target, int iface, int function, int index) {
        checkTarget(target);
        if (index < 0) {
            throw new IndexOutOfBoundsException("invalid index: must be >= 0");
        }
        final Engine engine = target.getEngine();
        final long e = engine.getNativeReference();
        final long reference = target.getNativeReference();
        final long address = Library.getInterface(e, reference, iface);
        final IndexParameters parameters = new IndexParameters();
        parameters.engine.set(e);
        parameters.target.set(reference);
        parameters.index.set(index);
        final long node = Library.invokePointerInterfaceFunction(e, address, function, parameters);
        if (node == 0) {
            Library.getError(e);
        }
        return (MathNode) EngineObjectFactory.create(engine, Library.getType(e, node), node);
    }

    static voMathInputRange inkRangeAt(EngineObject target, int iface, int function, int index) {
        checkTarget(target);
        if (index < 0) {
            throw new IndexOutOfBoundsException("invalid index: must be >= 0");
        }
        final long engine = target.getEngine().getNativeReference();
        final long reference = target.getNativeReference();
        final long address = Library.getInterface(engine, reference, iface);
        final InkRangeAtParameters parameters = new InkRangeAtParameters();
        parameters.engine.set(engine);
        parameters.target.set(reference);
        parameters.index.set(index);
        final voMathInputRange range = new voMathInputRange();
        parameters.range.set(range);
        if (!Library.invokeBooleanInterfaceFunction(engine, address, function, parameters)) {
            Library.getError(engine);
        }
        return range;
    }

    /** Two-pass read: the first call learns the byte count, the second fills the bytes. */
    static byte[] name(EngineObject target, int iface, int function, Charset charset) {
        checkTarget(target);
        final long engine = target.getEngine().getNativeReference();
        final long reference = target.getNativeReference();
        final long address = Library.getInterface(engine, reference, iface);
        final NameParameters parameters = new NameParameters();
        parameters.engine.set(engine);
        parameters.target.set(reference);
        if (charset != null) {
            Library.checkEngine(target, charset);
            parameters.charset.set(charset.getNativeReference());
        }
        final voString string = new voString();
        string.byteCount.set(0);
        parameters.string.set(string);
        if (!Library.invokeBooleanInterfaceFunction(engine, address, function, parameters)) {
            Library.getError(engine);
        }
        final int length = (int) string.byteCount.get();
        if (length == 0) {
            return new byte[0];
        }
        final Int8[] bytes = Int8.newArray(length);
        string.bytes.set(bytes[0]);
        if (!Library.invokeBooleanInterfaceFunction(engine, address, function, parameters)) {
            Library.getError(engine);
        }
        return Int8.toByteArray(bytes);
    }

    static String name(EngineObject target, int iface, int function) {
        return new String(name(target, iface, function, null), StandardCharsets.UTF_8);
    }
}
