/*
 * Bridges a native progress callback to an IProgress. When the native side calls back, invoke
 * reads the amount done and the amount to do from the call interface and passes them to
 * IProgress.update. It then writes update's boolean answer back as the return value, 1 or 0. The
 * call interface is created once per callback and handed out by getCallInterface, so invoke reads
 * the arguments the native call just filled in.
 */
package com.zensatro.myscript.internal.engine;

import com.zensatro.myscript.engine.IProgress;

public final class voNotifyProgressFunc extends NativeCallback
{
    public voNotifyProgressFunc(final IProgress progress )
    {
        this.target = progress;
        this.callInterface = new CallInterface();
    }
    
     /* (non-Javadoc)
     * @see com.zensatro.myscript.internal.engine.NativeCallback#getCallInterface()
     */
    @Override
    protected final NativeFunctionCallInterface getCallInterface()
    {
        return this.callInterface;
    }

    /* (non-Javadoc)
     * @see com.zensatro.myscript.internal.engine.NativeCallback#invoke()
     */
    @Override
    protected final void invoke()
    {
        final int amountDone = this.callInterface.amountDone.get();
        final int amountToDo = this.callInterface.amountToDo.get();
        // the user parameter is read but not passed on
        this.callInterface.userParam.get();
        boolean bRetval = target.update (amountDone, amountToDo);
        this.callInterface.retval.set(bRetval ? (short) 1 : (short) 0);
    }
    
    private final IProgress target;
    private final CallInterface callInterface;

    private static final class CallInterface extends NativeFunctionCallInterface
    {
        private CallInterface()
        {
            super();
        }

        /**
         * Declared before the arguments. Field initializers run in declaration order, so the
         * return slot is built first.
         */
        final ParameterList.UInt8 retval = new ParameterList.UInt8(this);
        final ParameterList.Int32 amountDone = new ParameterList.Int32(this);
        final ParameterList.Int32 amountToDo = new ParameterList.Int32(this);
        final ParameterList.OpaquePointer userParam = new ParameterList.OpaquePointer(this);
    }
}
