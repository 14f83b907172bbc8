package com.zensatro.myscript.engine;

import com.zensatro.myscript.internal.engine.NativeCallback;
import com.zensatro.myscript.internal.engine.NativeFunctionCallInterface;

final class OnDestroyCallback extends NativeCallback
{
    private final UserObject target;
    private final OnDestroyCallbackCallInterface callInterface;

    /**
     * Initialize the target UserObject for this callback.
     *
     * @param target the UserObject referenced to this callback.
     */
    public OnDestroyCallback(final UserObject target)
    {
        this.target = target;
        this.callInterface = new OnDestroyCallbackCallInterface();
    }

    @Override
    protected final NativeFunctionCallInterface getCallInterface()
    {
        return callInterface;
    }

    @Override
    protected final void invoke()
    {
        // Retrieve parameters.
        this.callInterface.engine.get();
        // Both arguments are read to consume the call frame, but their values are not used.
        this.callInterface.target.get();

        // Notify the target object.
        this.target.onDestroy();

        // No return value.
        this.callInterface.retval.set();
    }
}
