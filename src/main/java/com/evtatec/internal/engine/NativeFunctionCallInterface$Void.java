/*
 * A void return slot for a native call interface: get and set do nothing, and construction fails
 * unless the slot sits at offset zero.
 */
package com.evtatec.internal.engine;

public final class NativeFunctionCallInterface$Void extends ParameterList$Parameter
{
   public NativeFunctionCallInterface$Void(NativeFunctionCallInterface callInterface)
   {
      super(callInterface, 0, 10);
      this.callInterface = callInterface;
      // The check runs after super(), so offset already holds the position the superclass
      // assigned.
      if (offset != 0)
      {
         throw new AssertionError("Void must only appear as the return value (the first declared field)");
      }
   }

   public final void get()
   {
   }

   public final void set()
   {
   }

   private final NativeFunctionCallInterface callInterface;
}
