package com.evtatec.internal.engine;

public class NativeFunctionCallInterface extends ParameterList
{

   /**
    * Invoke the native function that resides at the given address
    */
   public final void invoke(long address)
   {
      // The index -1 is passed for a plain call, so this address is invoked directly as given.
      Library.invokeNativeFunction(address, -1, this);
   }

   /**
    * Invoke a native function
    *
    * The address and the index are handed to the native side together;
    * invoke(long) passes -1 as the index.
    */
   public final void invoke(long address, int vtableIndex)
   {
      Library.invokeNativeFunction(address, vtableIndex, this);
   }
}
