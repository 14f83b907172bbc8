/*
 * Describes the native signature of the destroy callback: a void result plus two opaque pointer
 * parameters, the engine and the user object.
 */
package com.zensatro.myscript.engine;


import com.zensatro.myscript.internal.engine.NativeFunctionCallInterface;
import com.zensatro.myscript.internal.engine.ParameterList;

final class OnDestroyCallbackCallInterface extends NativeFunctionCallInterface
{
    /**
     * The result of the invocation.
     */
    final NativeFunctionCallInterface.Void retval;
    /**
     * The engine reference.
     */
    final ParameterList.OpaquePointer engine;
    /**
     * The userobject reference.
     */
    final ParameterList.OpaquePointer target;

    OnDestroyCallbackCallInterface() {
        // Each slot is given this so it belongs to this call interface. OnDestroyCallback.invoke
        // reads engine and target, then sets retval.
        this.retval = new NativeFunctionCallInterface.Void(this);
        this.engine = new ParameterList.OpaquePointer(this);
        this.target = new ParameterList.OpaquePointer(this);
    }
}
