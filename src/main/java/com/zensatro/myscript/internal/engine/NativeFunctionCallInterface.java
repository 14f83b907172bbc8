/*
 * Calls the native function at a given pointer through Library.invokeNativeFunction, passing this
 * parameter list along. Void is an empty return slot whose get and set do nothing.
 */
package com.zensatro.myscript.internal.engine;

public class NativeFunctionCallInterface extends ParameterList {

  public final void invoke(long pointer) {

    // Passes -1 as the convention, where the other overload forwards the caller's value.
    Library.invokeNativeFunction(pointer, -1, this);

  }

  public final void invoke(long pointer, int convention) {

    Library.invokeNativeFunction(pointer, convention, this);

  }

  // Return slot of a native function that returns nothing.
  public static final class Void extends ParameterList.Parameter {

    public Void(final NativeFunctionCallInterface callInterface) {

      super(callInterface, 0, 10);

      // Any Void whose inherited offset is nonzero is rejected at construction.
      if (offset != 0) {
        throw new AssertionError("Void must only appear as the return value (the first declared field)");
      }

    }

    public final void get() {

    }

    public final void set() {

    }

  }

}
