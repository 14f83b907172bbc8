/*
 * Stand-in for the recognition engine SDK's string list callback, which the shipped binding lacks:
 * the engine calls it once per listed name (bundles, configurations) with a pointer to a voString,
 * and it hands the decoded UTF-8 name to its listener, whose answer (1 = go on) it returns.
 */
package com.evtatec.internal.configurationmanager;

import com.zensatro.myscript.internal.engine.Int8;
import com.zensatro.myscript.internal.engine.NativeCallback;
import com.zensatro.myscript.internal.engine.NativeFunctionCallInterface;
import com.zensatro.myscript.internal.engine.ParameterList;
import com.zensatro.myscript.internal.engine.Structure;

import java.io.UnsupportedEncodingException;

final class voStringListCallback extends NativeCallback {

    interface Listener {
        int notify(String string);
    }

    private final Listener listener;
    private final CallInterface callInterface = new CallInterface();

    voStringListCallback(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected final NativeFunctionCallInterface getCallInterface() {
        return callInterface;
    }

    @Override
    protected final void invoke() {
        callInterface.charset.get();
        callInterface.userParam.get();
        // The voString lies in the engine's memory: map its two pointer-sized fields, then its bytes.
        StringView view = new StringView();
        view.mapAddress(callInterface.string.get());
        long bytes = view.bytes.get();
        byte[] value = new byte[(int) view.byteCount.get()];
        for (int i = 0; i < value.length; i++) {
            Int8 b = new Int8();
            b.mapAddress(bytes + i);
            value[i] = b.get();
        }
        try {
            callInterface.retval.set(listener.notify(new String(value, "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError("Non conforming JVM");
        }
    }

    /** Layout of a voString read through its address: bytes, then byteCount. */
    private static final class StringView extends Structure {
        final Structure.OpaquePointer bytes = new Structure.OpaquePointer(this);
        final Structure.OpaquePointer byteCount = new Structure.OpaquePointer(this);
    }

    /** Return value first, then the arguments in native order. */
    private static final class CallInterface extends NativeFunctionCallInterface {
        final ParameterList.Int32 retval = new ParameterList.Int32(this);
        final ParameterList.OpaquePointer charset = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer string = new ParameterList.OpaquePointer(this);
        final ParameterList.OpaquePointer userParam = new ParameterList.OpaquePointer(this);
    }
}
