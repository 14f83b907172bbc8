/*
 * Carries the engine handle, the target handle and the resolution float that
 * setCoordinateResolution fills for its native call, once it has checked that the resolution is
 * finite and above zero.
 */
package com.zensatro.myscript.internal.engine;

final class IFloatStructuredInputInvoker$SetCoordinateResolutionParameters extends ParameterList
{
   final ParameterList.OpaquePointer engine;
   final ParameterList.OpaquePointer target;
   final ParameterList.Float32 resolution;

   public IFloatStructuredInputInvoker$SetCoordinateResolutionParameters()
   {
      engine = new ParameterList.OpaquePointer(this);
      target = new ParameterList.OpaquePointer(this);
      resolution = new ParameterList.Float32(this);
   }
}
